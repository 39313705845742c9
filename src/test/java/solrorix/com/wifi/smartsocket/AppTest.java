package solrorix.com.wifi.smartsocket;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import solrorix.com.wifi.smartsocket.util.PreferenceUtils;
import standin.CloudStandIn;
import standin.StandIns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-ins fresh from their seed for each test, the system's part of
 * binding Paho's MqttService, and waiting while the main looper runs what arrives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected CloudStandIn cloud;
    protected Application app;

    @Before
    public void startStandIns() throws Exception {
        cloud = StandIns.start();
        app = RuntimeEnvironment.getApplication();
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
    }

    /** Runs what the test left queued, such as ButterKnife's re-enabling of clicks, which is static. */
    @After
    public void runPendingTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores an account as a log-in does. */
    protected void logIn(String solrorix) {
        PreferenceUtils.setStringPref(app, "zzino_id", solrorix);
        SocketApplication.solrorixId = solrorix;
    }

    /** Runs the main looper until the condition holds, or fails after the timeout. */
    protected static void waitFor(String what, long timeoutMillis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The activity that the given one started last, created and shown. */
    protected static <A extends Activity> A nextScreen(Activity from, long timeoutMillis) throws Exception {
        Intent[] next = new Intent[1];
        waitFor("a started screen", timeoutMillis, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<A> type = (Class<A>) Class.forName(next[0].getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, next[0]).setup();
        return controller.get();
    }
}
