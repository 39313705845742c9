/*
 * A Butter Knife binding for MyDevicesActivity. It looks up the RecyclerView and assigns it to the
 * activity's mRecyclerView field. unbind() sets that field back to null. This binding attaches no
 * listeners.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

/**
 * Binds MyDevicesActivity's device grid. unbind() may run only once.
 */
public class MyDevicesActivity_ViewBinding implements Unbinder {
  private MyDevicesActivity target;

  @UiThread
  public MyDevicesActivity_ViewBinding(MyDevicesActivity target) {
    // Uses the decor view as root; setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDevicesActivity_ViewBinding(MyDevicesActivity target, View source) {
    this.target = target;

    // Throws when rl_device is missing or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_device, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDevicesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind() throws at the check above.
    this.target = null;

    target.mRecyclerView = null;
  }
}
