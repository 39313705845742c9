package solrorix.com.wifi.smartsocket;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import solrorix.com.wifi.smartsocket.activity.ControlDeviceActivity;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

import static org.robolectric.Shadows.shadowOf;

/** Alice's main screen with her sockets in the strip. */
abstract class ControlScreens extends AppTest {

    /** Logged in as alice (id, password, e-mail stored), waits for her two sockets in the strip. */
    protected ControlDeviceActivity openControl() throws Exception {
        logIn("10001");
        PreferenceUtils.setStringPref(app, "zzino_PASSWORD", "secret1");
        PreferenceUtils.setStringPref(app, "zzino_email", "alice@example.com");
        ControlDeviceActivity control = open(ControlDeviceActivity.class, null);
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

    /** The resource of the main screen's switch image (on, off or offline). */
    protected static int image(ControlDeviceActivity control) {
        return shadowOf(((ImageView) control.findViewById(R.id.civ_device_switch)).getDrawable()).getCreatedFromResId();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
