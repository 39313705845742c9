/*
 * Connects the next-step button of NoDeviceActivity to its onNextStep method, searching the
 * window's decor view unless another root is given. The button must be in the layout, since
 * findRequiredView fails when the id is absent.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

public class NoDeviceActivity_ViewBinding implements Unbinder {
  private NoDeviceActivity target;

  private View nextStepView;

  @UiThread
  public NoDeviceActivity_ViewBinding(NoDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoDeviceActivity_ViewBinding(final NoDeviceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next_step, "method 'onNextStep'");
    nextStepView = view;
    // The debouncing listener ignores quick repeat taps, so onNextStep runs once for a burst of
    // clicks.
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
    // Unbinding can happen only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
