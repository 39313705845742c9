/*
 * A Butter Knife binding for LoginActivity. It fills three activity fields: the show-password
 * CheckBox and the name and password EditTexts. The login button and the forget-password text each
 * get a debouncing listener, which calls onLoginClicked or onForgetPasswordClicked. Both clickable
 * views are kept so unbind() can detach them after the fields are nulled.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

/**
 * Binds LoginActivity's fields, the login button and the forget-password link. unbind() may
 * run only once.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Clickable views held only for unbind().
   */
  private View btnLoginView;
  private View tvForgetPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Lookups start at the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is missing or the view has another type, so a layout change
    // shows up at bind time.
    target.mCbShowPsw = Utils.findRequiredViewAsType(source, R.id.cb_isshownum, "field 'mCbShowPsw'", CheckBox.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    // If btn_login is missing, the error names onLoginClicked.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginClicked'");
    btnLoginView = view;
    // Debounced: a double tap calls onLoginClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    // view is reused; the login button is already held in btnLoginView.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onForgetPasswordClicked'");
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPasswordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbShowPsw = null;
    target.mEtName = null;
    target.mEtPassword = null;

    // Both listeners capture the activity, so both are removed.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
  }
}
