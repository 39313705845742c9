/*
 * Binds SetWIFIActivity's annotated fields to views found under a given root, and wires the
 * next-step and login clicks to its handlers through debouncing listeners. unbind reverses this by
 * clearing every bound field and removing both click listeners, and it may run only once.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

public class SetWIFIActivity_ViewBinding implements Unbinder {
  private SetWIFIActivity target;

  private View btnNextView;
  private View tvLoginView;

  @UiThread
  public SetWIFIActivity_ViewBinding(SetWIFIActivity target) {
    // The activity form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetWIFIActivity_ViewBinding(final SetWIFIActivity target, View source) {
    this.target = target;

    // Each required lookup throws with the field named if the id is missing or the view has the
    // wrong type, so layout mismatches show up at bind time.
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    target.group = Utils.findRequiredView(source, R.id.cl, "field 'group'");
    target.mEtWifiPassword = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'mEtWifiPassword'", EditText.class);
    target.mCbShowPws = Utils.findRequiredViewAsType(source, R.id.cb_isshownum, "field 'mCbShowPws'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNext' and method 'onNextStep'");
    target.btnNext = Utils.castView(view, R.id.btn_next_step, "field 'btnNext'", Button.class);
    // The raw views are kept so unbind can detach their listeners after the fields are cleared.
    btnNextView = view;
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a quick double tap runs onNextStep once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onLogin'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    target.tvWarmTip = Utils.findRequiredViewAsType(source, R.id.tv_warm_tip, "field 'tvWarmTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetWIFIActivity target = this.target;
    // target doubles as the bound flag, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWifiName = null;
    target.group = null;
    target.mEtWifiPassword = null;
    target.mCbShowPws = null;
    target.btnNext = null;
    target.tvLogin = null;
    target.tvWarmTip = null;

    // Removing the listeners drops the anonymous handlers, which hold references to the activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
