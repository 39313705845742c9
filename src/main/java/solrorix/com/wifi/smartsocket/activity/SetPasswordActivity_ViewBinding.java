/*
 * A Butter Knife binding for SetPasswordActivity. It fills the password and verify-password
 * EditTexts in the activity. The next button gets a debouncing listener that calls
 * onSettingPasswordClicked. unbind() nulls both fields, then detaches that listener.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

/**
 * Binds SetPasswordActivity's two password fields and its next button. unbind() may run only
 * once.
 */
public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  /**
   * Kept only so unbind() can remove the listener.
   */
  private View btnNextStepView;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // Lookups start at the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is missing or the view is not an EditText.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etVerifyPassword = Utils.findRequiredViewAsType(source, R.id.et_verify_password, "field 'etVerifyPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "method 'onSettingPasswordClicked'");
    btnNextStepView = view;
    // Debounced, so a double tap calls onSettingPasswordClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingPasswordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etVerifyPassword = null;

    // The listener captures the activity; detaching it lets the activity be collected.
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
  }
}
