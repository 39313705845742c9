/*
 * Binds EchoControlActivity's status text and remove button, and routes clicks on the remove
 * button and the detail row to removeBindingState and viewEcohDetail. The clickable views are also
 * kept here so that unbind can detach their listeners. unbind nulls the activity's fields and
 * throws if called twice.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

public class EchoControlActivity_ViewBinding implements Unbinder {
  private EchoControlActivity target;

  private View btnRemoveBindingView;
  private View llEchoDetailView;

  @UiThread
  public EchoControlActivity_ViewBinding(EchoControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EchoControlActivity_ViewBinding(final EchoControlActivity target, View source) {
    this.target = target;

    View view;
    target.tvBindingState =
        Utils.findRequiredViewAsType(source, R.id.tv_binding_state, "field 'tvBindingState'", TextView.class);
    // A single lookup feeds both the btnRemoveBinding field and its click handler.
    view = Utils.findRequiredView(source, R.id.btn_remove_binding, "field 'btnRemoveBinding' and method 'removeBindingState'");
    target.btnRemoveBinding = Utils.castView(view, R.id.btn_remove_binding, "field 'btnRemoveBinding'", Button.class);
    btnRemoveBindingView = view;
    // Debounced, so quick repeated taps on remove send one request rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeBindingState();
      }
    });
    // The detail row has no field on the activity; only this binding keeps the view, for unbind.
    view = Utils.findRequiredView(source, R.id.ll_echo_detail, "method 'viewEcohDetail'");
    llEchoDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewEcohDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EchoControlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind fail at the check above.
    this.target = null;

    target.tvBindingState = null;
    target.btnRemoveBinding = null;

    btnRemoveBindingView.setOnClickListener(null);
    btnRemoveBindingView = null;
    llEchoDetailView.setOnClickListener(null);
    llEchoDetailView = null;
  }
}
