/*
 * ButterKnife binding for SettingTimingActivity. The constructor finds each annotated view in the
 * given root, casts it, stores it in the activity's fields, and wires the save button to
 * saveSetting; unbind clears all of it. ButterKnife.bind in onCreate creates this binding, and the
 * activity keeps the returned Unbinder in mBind.
 */
package solrorix.com.wifi.smartsocket.timing.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

public class SettingTimingActivity_ViewBinding implements Unbinder {
  private SettingTimingActivity target;

  /**
   * Holds the save button so that unbind can remove its click listener.
   */
  private View view2131296294;

  @UiThread
  public SettingTimingActivity_ViewBinding(SettingTimingActivity target) {
    // When built from an activity, the window's decor view serves as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingTimingActivity_ViewBinding(final SettingTimingActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView calls throw IllegalStateException naming the field when an id is
    // missing from the layout, so a layout mismatch surfaces at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.timepickerview = Utils.findRequiredView(source, R.id.timepicker, "field 'timepickerview'");
    target.checkBox7 = Utils.findRequiredViewAsType(source, R.id.cb_0, "field 'checkBox7'", CheckBox.class);
    target.checkBox1 = Utils.findRequiredViewAsType(source, R.id.cb_1, "field 'checkBox1'", CheckBox.class);
    target.checkBox2 = Utils.findRequiredViewAsType(source, R.id.cb_2, "field 'checkBox2'", CheckBox.class);
    target.checkBox3 = Utils.findRequiredViewAsType(source, R.id.cb_3, "field 'checkBox3'", CheckBox.class);
    target.checkBox4 = Utils.findRequiredViewAsType(source, R.id.cb_4, "field 'checkBox4'", CheckBox.class);
    target.checkBox5 = Utils.findRequiredViewAsType(source, R.id.cb_5, "field 'checkBox5'", CheckBox.class);
    target.checkBox6 = Utils.findRequiredViewAsType(source, R.id.cb_6, "field 'checkBox6'", CheckBox.class);
    target.cbSwitch = Utils.findRequiredViewAsType(source, R.id.cb_switch, "field 'cbSwitch'", CheckBox.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'saveSetting'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131296294 = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
    // handled, which adds to the clickable guard in saveSetting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingTimingActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.timepickerview = null;
    target.checkBox7 = null;
    target.checkBox1 = null;
    target.checkBox2 = null;
    target.checkBox3 = null;
    target.checkBox4 = null;
    target.checkBox5 = null;
    target.checkBox6 = null;
    target.cbSwitch = null;
    target.tvTip = null;
    target.btnSave = null;

    // Removing the listener drops its reference to the activity through the anonymous class.
    view2131296294.setOnClickListener(null);
    view2131296294 = null;
  }
}
