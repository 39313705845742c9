package solrorix.com.wifi.smartsocket;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import solrorix.com.wifi.smartsocket.activity.ControlDeviceActivity;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

import static org.robolectric.Shadows.shadowOf;

/** Alice's main screen and the screens it opens; all are destroyed after the test (EventBus, menu). */
abstract class ControlScreens extends AppTest {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.remove(i).pause().stop().destroy();
        }
    }

    @SuppressWarnings("unchecked")
    protected <A extends Activity> A next(Activity from) throws Exception {
        Intent[] next = {null};
        waitFor("a started screen", 5000, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(Robolectric.buildActivity(type, next[0]).setup());
        return (A) screens.get(screens.size() - 1).get();
    }

    /** Logged in as alice (id, password, e-mail stored), waits for her two sockets in the strip. */
    protected ControlDeviceActivity openControl() throws Exception {
        logIn("10001");
        PreferenceUtils.setStringPref(app, "zzino_PASSWORD", "secret1");
        PreferenceUtils.setStringPref(app, "zzino_email", "alice@example.com");
        screens.add(Robolectric.buildActivity(ControlDeviceActivity.class).setup());
        ControlDeviceActivity control = (ControlDeviceActivity) screens.get(screens.size() - 1).get();
        waitFor("the socket strip", 10000, () -> item(control, 1) != null);
        return control;
    }

    /** An item of the strip or grid (null while not laid out); a strip item as "name state". */
    protected static View cell(Activity screen, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) screen.findViewById(R.id.rl_device))
                .findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    protected static String item(Activity control, int position) {
        View cell = cell(control, position);
        return cell == null ? null : text(cell, R.id.tv_device_item_name) + " " + text(cell, R.id.tv_device_item_status);
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
