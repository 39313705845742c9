/*
 * Binds and unbinds the three view fields of MyDeviceActivity by id, and is the binding the
 * ButterKnife.bind(this) call in onCreate uses. The one-argument constructor searches the window's
 * decor view, and unbind nulls the fields.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

public class MyDeviceActivity_ViewBinding implements Unbinder {
  private MyDeviceActivity target;

  @UiThread
  public MyDeviceActivity_ViewBinding(MyDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDeviceActivity_ViewBinding(MyDeviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or has another type, naming
    // the field in the message.
    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    target.mEditNameLayout = Utils.findRequiredViewAsType(source, R.id.ll_group_edit_name, "field 'mEditNameLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDeviceActivity target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDeviceName = null;
    target.tvDeviceId = null;
    target.mEditNameLayout = null;
  }
}
