/*
 * A Butter Knife binding for BindingEmailActivity. It puts the email EditText into the activity's
 * field. It also attaches a click listener to the button that forwards to onViewClicked. unbind()
 * clears the field and detaches the listener, in that order.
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
 * Binds BindingEmailActivity's email field and its submit button. unbind() may run only
 * once.
 */
public class BindingEmailActivity_ViewBinding implements Unbinder {
  private BindingEmailActivity target;

  /**
   * Kept only so unbind() can take the listener off the button again.
   */
  private View buttonView;

  @UiThread
  public BindingEmailActivity_ViewBinding(BindingEmailActivity target) {
    // The decor view is the root for every lookup, so the layout must be inflated first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingEmailActivity_ViewBinding(final BindingEmailActivity target, View source) {
    this.target = target;

    View view;
    // Throws when et_email is missing or is not an EditText.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button, "method 'onViewClicked'");
    buttonView = view;
    // Debounced, so a double tap submits once.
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
    BindingEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;

    // Without this, the button would keep a listener that refers to the unbound activity.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
