/*
 * A Butter Knife binding for EditNameActivity. It stores the name EditText in the activity. It
 * also gives the save button and the clear area their own debouncing listeners, which call
 * onSaveClicked and onClearClicked. Both clickable views are held in fields so that unbind() can
 * detach each listener.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import solrorix.com.wifi.smartsocket.R;

/**
 * Binds EditNameActivity's name field, its save button and its clear area. unbind() may run
 * only once.
 */
public class EditNameActivity_ViewBinding implements Unbinder {
  private EditNameActivity target;

  /**
   * The two views that get listeners, held for unbind().
   */
  private View btnSaveView;
  private View llClearView;

  @UiThread
  public EditNameActivity_ViewBinding(EditNameActivity target) {
    // Uses the decor view as root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNameActivity_ViewBinding(final EditNameActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // If btn_save is missing, the exception text names the handler onSaveClicked.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    // view is reused for the second lookup; the save button is already kept in btnSaveView.
    view = Utils.findRequiredView(source, R.id.ll_clear, "method 'onClearClicked'");
    llClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;

    // Each listener captures the activity, so both views are detached.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    llClearView.setOnClickListener(null);
    llClearView = null;
  }
}
