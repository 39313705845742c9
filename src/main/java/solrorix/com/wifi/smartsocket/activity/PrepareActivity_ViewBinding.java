/*
 * Binds PrepareActivity's next-step button to onNextStep, looking it up in the decor view by
 * default or in a given root. The button id must be present, since findRequiredView fails
 * otherwise, and unbind drops both the listener and the references.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

public class PrepareActivity_ViewBinding implements Unbinder {
  private PrepareActivity target;

  private View nextStepView;

  @UiThread
  public PrepareActivity_ViewBinding(PrepareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrepareActivity_ViewBinding(final PrepareActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next_step, "method 'onNextStep'");
    nextStepView = view;
    // A debouncing listener swallows rapid repeat taps, so only one Wi-Fi check and one activity
    // start happen per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStep();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The null target marks bindings as cleared, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
