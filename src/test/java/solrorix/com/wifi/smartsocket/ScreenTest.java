package solrorix.com.wifi.smartsocket;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import solrorix.com.wifi.smartsocket.activity.ControlDeviceActivity;

import static org.robolectric.Shadows.shadowOf;

/** Taps, texts, dialogs and the control screen with its menu, for AccountTest and EchoInfoUpdateTest. */
public abstract class ScreenTest extends AppTest {

    protected ControlDeviceActivity control(String solrorix) {
        logIn(solrorix);
        return open(ControlDeviceActivity.class, null);
    }

    /** Taps an entry of the control screen's menu; returns the entry. */
    protected static TextView menu(ControlDeviceActivity control, int entry) {
        control.findViewById(R.id.widget_title_right).performClick();
        TextView item = shadowOf(control.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry);
        item.performClick();
        return item;
    }

    /** Types each text into the view whose id comes before it. */
    protected static void type(Activity screen, Object... idThenText) {
        for (int i = 0; i < idThenText.length; i += 2) {
            ((EditText) screen.findViewById((Integer) idThenText[i])).setText((String) idThenText[i + 1]);
        }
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
