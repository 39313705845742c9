/*
 * A Butter Knife binding for one item of the device list. It assigns five views from the item
 * layout to the holder's fields: the container, the state icon, the name text, the status text and
 * the selection mark. unbind() sets them back to null. Unlike the activity bindings, it has only
 * the constructor that takes an explicit source view, because a holder has no window.
 */
package solrorix.com.wifi.smartsocket.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

/**
 * Fills the holder's fields from the item view. Each lookup throws if its id is missing or the
 * view has the wrong type.
 */
public class DeviceRecyclerViewAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; set to null by unbind().
   */
  private DeviceRecyclerViewAdapter.DeviceViewHolder target;

  @UiThread
  public DeviceRecyclerViewAdapter$DeviceViewHolder_ViewBinding(
      DeviceRecyclerViewAdapter.DeviceViewHolder target, View source) {
    this.target = target;

    // The container, state icon and selection mark are bound as plain Views with no type check,
    // because only generic View methods are used on them.
    target.container = Utils.findRequiredView(source, R.id.ll_device_item, "field 'container'");
    target.ivDeviceState = Utils.findRequiredView(source, R.id.iv_device_state, "field 'ivDeviceState'");
    // The two text views are type-checked and throw when they are not TextViews.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_item_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_item_status, "field 'tvDeviceStatus'", TextView.class);
    target.vSelected = Utils.findRequiredView(source, R.id.v_device_selected, "field 'vSelected'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceRecyclerViewAdapter.DeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind() fails at the check above.
    this.target = null;

    target.container = null;
    target.ivDeviceState = null;
    target.tvDeviceName = null;
    target.tvDeviceStatus = null;
    target.vSelected = null;
  }
}
