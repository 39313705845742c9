/*
 * A Butter Knife binding for SafeActivity. It fills four TextViews in the activity: account id,
 * account name, email and password state. It also attaches a separate debouncing listener to each
 * of the three rows: name, password and email. All three forward to the same handler. The row
 * views are kept so unbind() can detach every listener after the text fields are nulled.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

/**
 * Binds SafeActivity's account texts. The three rows share onViewClicked, which tells them apart
 * by the view passed in. unbind() may run only once.
 */
public class SafeActivity_ViewBinding implements Unbinder {
  private SafeActivity target;

  /**
   * One field per clickable row, held only so unbind() can detach its listener.
   */
  private View llNameView;
  private View llPasswordView;
  private View llEmailView;

  @UiThread
  public SafeActivity_ViewBinding(SafeActivity target) {
    // The decor view is the root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeActivity_ViewBinding(final SafeActivity target, View source) {
    this.target = target;

    View view;
    // Each text lookup throws when its id is missing or the view is not a TextView.
    target.tvAccountId = Utils.findRequiredViewAsType(source, R.id.tv_account_id, "field 'tvAccountId'", TextView.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvPasswordState = Utils.findRequiredViewAsType(source, R.id.tv_password_state, "field 'tvPasswordState'", TextView.class);
    // The three rows use the same handler name, which the error text reports if ll_name is
    // missing.
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onViewClicked'");
    llNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked row itself, e.g. the ll_name view, so SafeActivity can compare its id.
        target.onViewClicked(p0);
      }
    });
    // view is reused for the next row; the name row is already held in llNameView.
    view = Utils.findRequiredView(source, R.id.ll_password, "method 'onViewClicked'");
    llPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_email, "method 'onViewClicked'");
    llEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccountId = null;
    target.tvAccountName = null;
    target.tvEmail = null;
    target.tvPasswordState = null;

    // Each row's listener captures the activity, so all three are removed.
    llNameView.setOnClickListener(null);
    llNameView = null;
    llPasswordView.setOnClickListener(null);
    llPasswordView = null;
    llEmailView.setOnClickListener(null);
    llEmailView = null;
  }
}
