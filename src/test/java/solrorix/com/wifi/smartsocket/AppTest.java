package solrorix.com.wifi.smartsocket;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import solrorix.com.wifi.smartsocket.net.OkHttpUtils;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;
import standin.CloudStandIn;
import standin.StandIns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-ins fresh from their seed for each test, the system's part of
 * binding Paho's MqttService, the screens a test opens, and waiting while the main looper runs what arrives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected CloudStandIn cloud;
    protected Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startStandIns() throws Exception {
        cloud = StandIns.start();
        app = RuntimeEnvironment.getApplication();
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
    }

    /**
     * Lets the cloud's answers still on their way reach the screens, and runs what the test left queued, such
     * as ButterKnife's re-enabling of clicks, which is static; then destroys the screens the test opened, so
     * that their EventBus registrations and the menu go with them, and drops an RxJava error handler a test set.
     */
    @After
    public void closeScreens() throws Exception {
        waitForAnswers();
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.remove(i).pause().stop().destroy();
        }
        RxJavaPlugins.reset();
    }

    /** Waits until the cloud has answered every call in flight and the answers have reached the screens. */
    protected static void waitForAnswers() throws Exception {
        Field client = OkHttpUtils.class.getDeclaredField("mClient");
        client.setAccessible(true);
        Dispatcher http = ((OkHttpClient) client.get(OkHttpUtils.getInstance())).dispatcher();
        waitFor("the cloud's answers", 10000, () -> http.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Destroys a screen that the test opened, as a log-out or a rotation does. */
    protected void close(Activity screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                screens.remove(controller);
                controller.pause().stop().destroy();
                return;
            }
        }
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the cloud out of reach (its address a closed port): the calls the step makes fail. */
    protected static void offline(Step step) throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        cloudAt(port, step);
    }

    /** Runs the step with the cloud's address pointed at the given port of this machine, then points it back. */
    protected static void cloudAt(int port, Step step) throws Exception {
        String api = System.getProperty("smartsocket.api");
        System.setProperty("smartsocket.api", "http://127.0.0.1:" + port + "/");
        try {
            step.run();
        } finally {
            System.setProperty("smartsocket.api", api);
        }
    }

    /** Creates and shows a screen; it is destroyed after the test. */
    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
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
    protected <A extends Activity> A nextScreen(Activity from, long timeoutMillis) throws Exception {
        Intent[] next = new Intent[1];
        waitFor("a started screen", timeoutMillis, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<A> type = (Class<A>) Class.forName(next[0].getComponent().getClassName());
        return open(type, next[0]);
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
