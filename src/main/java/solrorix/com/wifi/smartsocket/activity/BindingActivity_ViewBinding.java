/*
 * A Butter Knife binding for BindingActivity. It stores the device ListView in the activity's
 * field. It also puts a debouncing click listener on the button that calls onViewClicked. It keeps
 * the button view so unbind() can remove that listener and clear the field.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

/**
 * Binds BindingActivity's device list and its bind button. unbind() may run only once.
 */
public class BindingActivity_ViewBinding implements Unbinder {
  private BindingActivity target;

  /**
   * Held only so unbind() can detach the listener.
   */
  private View buttonView;

  @UiThread
  public BindingActivity_ViewBinding(BindingActivity target) {
    // The decor view is the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingActivity_ViewBinding(final BindingActivity target, View source) {
    this.target = target;

    View view;
    target.mLvDevice = Utils.findRequiredViewAsType(source, R.id.lstview_device, "field 'mLvDevice'", ListView.class);
    // The quoted text appears in the exception thrown when R.id.button is absent.
    view = Utils.findRequiredView(source, R.id.button, "method 'onViewClicked'");
    buttonView = view;
    // The debouncing listener drops a repeat tap that comes before the first has been handled, so
    // a quick double tap calls onViewClicked once.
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
    BindingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvDevice = null;

    // Removing the listener drops the anonymous class, which holds the activity, from the button.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
