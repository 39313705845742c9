/*
 * A Butter Knife binding for ForgetPasswordActivity. The sure button is looked up once and used in
 * two ways. It is stored in the activity as a Button, and it gets the click listener that calls
 * onViewClicked. unbind() clears both activity fields and removes the listener.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

/**
 * Binds ForgetPasswordActivity's email field and its sure button. unbind() may run only once.
 */
public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * The same view as target.mBtnSure, kept here so the listener can be detached even after that
   * field is cleared.
   */
  private View btnSureView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // The decor view is the lookup root, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_binding_email, "field 'mEtEmail'", EditText.class);
    // A single lookup serves both the field and the click handler, as the error text says.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onViewClicked'");
    // castView throws when btn_sure is not a Button.
    target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmail = null;
    target.mBtnSure = null;

    // This runs after mBtnSure is nulled; btnSureView still refers to the same view.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
