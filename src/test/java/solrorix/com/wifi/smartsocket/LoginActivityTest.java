package solrorix.com.wifi.smartsocket;

import android.widget.EditText;

import com.eric.jar.appdidutil.APPDidUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import solrorix.com.wifi.smartsocket.activity.ControlDeviceActivity;
import solrorix.com.wifi.smartsocket.activity.LoginActivity;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logging in with a seeded account, and the errors that keep the screen. */
public class LoginActivityTest extends AppTest {

    private LoginActivity login(String name, String password) {
        LoginActivity screen = open(LoginActivity.class, null);
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void aSeededAccountReachesControlWithItsDataStoredAndTheAppBound() throws Exception {
        LoginActivity screen = login("alice", "secret1");
        assertEquals(ControlDeviceActivity.class, nextScreen(screen, 10000).getClass());
        assertEquals("10001", SocketApplication.solrorixId);
        assertEquals("10001", PreferenceUtils.getStringPref(app, "zzino_id", ""));
        assertEquals("alice", PreferenceUtils.getStringPref(app, "zzino_name", ""));
        assertEquals("alice@example.com", PreferenceUtils.getStringPref(app, "zzino_email", ""));
        assertEquals("that a password is set, not the password", "1", PreferenceUtils.getStringPref(app, "zzino_PASSWORD", ""));
        waitFor("add_app", 10000, () -> cloud.accounts.get("10001").apps.contains(APPDidUtil.getAppDid()));
    }

    @Test
    public void aWrongPasswordOrAnEmptyNameKeepsTheScreen() throws Exception {
        LoginActivity screen = login("alice", "wrong");
        waitFor("the password error", 10000,
                () -> app.getString(R.string.password_error).equals(ShadowToast.getTextOfLatestToast()));
        // A refused password stores no id.
        assertTrue(PreferenceUtils.getStringPref(app, "zzino_id", "").isEmpty());

        // Clears dialogs from the first attempt, so the null check below sees only the second tap.
        ShadowDialog.reset();
        screen = login("", "secret1");
        // Checked at once without waiting, because the empty name is refused before any call is
        // made.
        assertEquals(app.getString(R.string.account_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        assertNull("nothing is sent: no progress dialog", ShadowDialog.getLatestDialog());
        // No screen was started either.
        assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
