/*
 * Finds the four views of a NormalTextViewHolder by id in its item view and later clears them.
 * Binding happens once in the constructor, and unbind may run only once, because a second call
 * throws.
 */
package solrorix.com.wifi.smartsocket.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import solrorix.com.wifi.smartsocket.R;

public class AllDeviceAdapter$NormalTextViewHolder_ViewBinding implements Unbinder {
  private AllDeviceAdapter.NormalTextViewHolder target;

  @UiThread
  public AllDeviceAdapter$NormalTextViewHolder_ViewBinding(
      AllDeviceAdapter.NormalTextViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout, and names the field in the
    // message.
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.civ_user_icon, "field 'circleImageView'", CircleImageView.class);
    target.container = Utils.findRequiredView(source, R.id.ll_item, "field 'container'");
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'tvDeviceStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllDeviceAdapter.NormalTextViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleImageView = null;
    target.container = null;
    target.tvDeviceName = null;
    target.tvDeviceStatus = null;
  }
}
