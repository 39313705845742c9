/*
 * Butter Knife binding that finds TimingActivity's RecyclerView and Toolbar by id, stores them in
 * the activity's fields, and sets those fields back to null on unbind.
 */
package solrorix.com.wifi.smartsocket.timing.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

/**
 * Binds TimingActivity's timer list and its own toolbar. unbind() may run only once.
 */
public class TimingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and checks for null to catch a second call.
   */
  private TimingActivity target;

  @UiThread
  public TimingActivity_ViewBinding(TimingActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimingActivity_ViewBinding(TimingActivity target, View source) {
    this.target = target;

    // Throws if rv_timing is missing or is not a RecyclerView; the quoted text names the field in
    // that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_timing, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}
