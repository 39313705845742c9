/*
 * Wires the views of a device-control screen into a ControlDeviceActivity and routes five click
 * targets to its handler methods. The constructor looks up each required view by id in the source
 * tree and assigns typed fields on the target. It also keeps the clickable views in its own fields
 * so that unbind can later detach their listeners. unbind must run at most once: it nulls the
 * target's fields and listeners, and a second call throws.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import de.hdodenhof.circleimageview.CircleImageView;

import solrorix.com.wifi.smartsocket.R;

public class ControlDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ControlDeviceActivity target;

  /**
   * Held only so unbind can remove the listener; the target has no field for most of these views.
   */
  private View civDeviceSwitchView;
  private View llLeftView;
  private View llRightView;
  private View llDelayView;
  private View rl4View;

  @UiThread
  public ControlDeviceActivity_ViewBinding(ControlDeviceActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in the
    // activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ControlDeviceActivity_ViewBinding(final ControlDeviceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout missing
    // any of these ids breaks construction rather than leaving a null field.
    target.content = Utils.findRequiredView(source, R.id.content_container, "field 'content'");
    target.mRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.rl_device, "field 'mRecyclerView'", RecyclerView.class);
    target.sDelaySetting =
        Utils.findRequiredViewAsType(source, R.id.s_delay_setting, "field 'sDelaySetting'", SwitchView.class);
    target.llMainTop = Utils.findRequiredView(source, R.id.ll_main_top, "field 'llMainTop'");
    target.etDeviceName =
        Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.mEditNameLayout =
        Utils.findRequiredViewAsType(source, R.id.ll_edit_name, "field 'mEditNameLayout'", RelativeLayout.class);
    // One lookup serves both the mCivBgDeviceStatus field and the click handler, so the same view
    // is cast and listened to.
    view = Utils.findRequiredView(source, R.id.civ_device_switch, "field 'mCivBgDeviceStatus' and method 'onSwitchDeviceClick'");
    target.mCivBgDeviceStatus = Utils.castView(view, R.id.civ_device_switch, "field 'mCivBgDeviceStatus'", CircleImageView.class);
    civDeviceSwitchView = view;
    // Debouncing listeners drop clicks that arrive in quick succession, so a fast double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchDeviceClick();
      }
    });
    target.mDelayIocn =
        Utils.findRequiredViewAsType(source, R.id.icon_time, "field 'mDelayIocn'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'onLeftOrRightClick'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The left and right areas share one handler and pass the clicked view, which lets the
        // handler tell them apart by id.
        target.onLeftOrRightClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'onLeftOrRightClick'");
    llRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftOrRightClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delay, "method 'onTimeClicked'");
    llDelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl4, "method 'timingSetting'");
    rl4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timingSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlDeviceActivity target = this.target;
    // Reads into a local first so that the check and the clearing act on the same reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.mRecyclerView = null;
    target.sDelaySetting = null;
    target.llMainTop = null;
    target.etDeviceName = null;
    target.tvTime = null;
    target.mEditNameLayout = null;
    target.mCivBgDeviceStatus = null;
    target.mDelayIocn = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners, which capture the target.
    civDeviceSwitchView.setOnClickListener(null);
    civDeviceSwitchView = null;
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;
    llDelayView.setOnClickListener(null);
    llDelayView = null;
    rl4View.setOnClickListener(null);
    rl4View = null;
  }
}
