/*
 * Opens the start screen and follows it to the screen it starts, once with no stored account and
 * once after logIn, checking which screen is reached and that the start screen finishes.
 */
package solrorix.com.wifi.smartsocket;

import android.app.Activity;

import org.junit.Test;

import solrorix.com.wifi.smartsocket.activity.ControlDeviceActivity;
import solrorix.com.wifi.smartsocket.activity.SetWIFIActivity;
import solrorix.com.wifi.smartsocket.activity.WelcomeActivity;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start screen routes by the stored account id (the README's start command runs this). */
public class WelcomeActivityTest extends AppTest {

    private Activity start() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        Activity reached = nextScreen(welcome, 5000);
        assertTrue(welcome.isFinishing());
        // The reached screen's name goes to standard output.
        System.out.println("The app reached " + reached.getClass().getSimpleName());
        return reached;
    }

    @Test
    public void withoutAccountItEndsOnWifiSetup() throws Exception {
        assertEquals(SetWIFIActivity.class, start().getClass());
    }

    @Test
    public void withAccountItEndsOnControlAndStoresTheEchoState() throws Exception {
        logIn("10001");
        assertEquals(ControlDeviceActivity.class, start().getClass());
        // 0 is only the default read when ECHO_STATE is absent; the wait requires -2 to have been
        // stored.
        waitFor("ECHO_STATE", 5000, () -> PreferenceUtils.getIntPref(app, "ECHO_STATE", 0) == -2);
    }
}
