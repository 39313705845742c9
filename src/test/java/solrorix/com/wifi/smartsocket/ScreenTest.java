package solrorix.com.wifi.smartsocket;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import solrorix.com.wifi.smartsocket.activity.ControlDeviceActivity;

import static org.robolectric.Shadows.shadowOf;

/** Taps, texts, dialogs and the control screen with its menu, for AccountTest and EchoInfoUpdateTest. */
public abstract class ScreenTest extends AppTest {

    private ActivityController<ControlDeviceActivity> controller;

    /** The control screen goes as it would, with its subscriptions and its menu. */
    @After
    public void destroyControl() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected ControlDeviceActivity control(String solrorix) {
        logIn(solrorix);
        return (controller = Robolectric.buildActivity(ControlDeviceActivity.class).setup()).get();
    }

    /** Taps an entry of the control screen's menu; returns the entry. */
    protected static TextView menu(ControlDeviceActivity control, int entry) {
        control.findViewById(R.id.widget_title_right).performClick();
        TextView item = shadowOf(control.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry);
        item.performClick();
        return item;
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types each text into the view whose id comes before it. */
    protected static void type(Activity screen, Object... idThenText) {
        for (int i = 0; i < idThenText.length; i += 2) {
            ((EditText) screen.findViewById((Integer) idThenText[i])).setText((String) idThenText[i + 1]);
        }
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The latest showing dialog whose view {@code id} reads {@code label} (any, when null). */
    protected static Dialog dialog(int id, String label) throws Exception {
        Dialog[] found = new Dialog[1];
        waitFor("a dialog with " + label, 10000, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView v = d.isShowing() ? d.findViewById(id) : null;
                found[0] = v != null && (label == null || label.contentEquals(v.getText())) ? d : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }
}
