/*
 * Wires a TimingAdapter.MyViewHolder's itemView field to the required rl_item view in the holder's
 * layout, and clears that field again on unbind.
 */
package solrorix.com.wifi.smartsocket.timing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

public class TimingAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TimingAdapter.MyViewHolder target;

  @UiThread
  public TimingAdapter$MyViewHolder_ViewBinding(TimingAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.itemView = Utils.findRequiredView(source, R.id.rl_item, "field 'itemView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TimingAdapter.MyViewHolder target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
  }
}
