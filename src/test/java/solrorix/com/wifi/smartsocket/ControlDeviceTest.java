package solrorix.com.wifi.smartsocket;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.eric.jar.appdidutil.APPDidUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ch.ielse.view.SwitchView;
import solrorix.com.wifi.smartsocket.activity.ControlDeviceActivity;
import standin.SocketStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen switches sockets and delays a switch over MQTT. */
public class ControlDeviceTest extends ControlScreens {

    @Test
    public void listsTheSocketsSwitchesTheOnlineOneAndOnlyWarnsForTheOfflineOne() throws Exception {
        ControlDeviceActivity control = openControl();
        assertEquals("Lamp Off, Heater Offline: Lamp", item(control, 0) + ", " + item(control, 1) + ": "
                + text(control, R.id.et_device_name));
        waitForMqtt();
        SocketStandIn lamp = cloud.sockets.get("20001");

        control.findViewById(R.id.civ_device_switch).performClick();
        waitFor("the lamp on, at the socket and on screen", 10000,
                () -> lamp.switchOn && "Lamp On".equals(item(control, 0)) && image(control) == R.mipmap.on);

        cell(control, 1).performClick();
        control.findViewById(R.id.civ_device_switch).performClick();
        assertEquals(control.getString(R.string.no_device_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("an offline socket is not switched", R.mipmap.main_bg_offline, image(control));
        assertTrue(lamp.switchOn);

        closeScreens();   // opened again later, it selects the socket selected last
        assertEquals("Heater", text(openControl(), R.id.et_device_name));
    }

    @Test
    public void delaySendsItsMinutesAndShowsTheTimeLeftTheSocketReports() throws Exception {
        ControlDeviceActivity control = openControl();
        waitForMqtt();
        SocketStandIn lamp = cloud.sockets.get("20001");
        SwitchView delay = (SwitchView) control.findViewById(R.id.s_delay_setting);

        control.findViewById(R.id.ll_delay).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(1);
        wheels.get(1).setValue(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only up to the picker's answer: a socket's answer before the next tap resets the time it sends.
        while (picker.isShowing()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        delay.performClick();
        waitFor("onlen 90 at the socket", 10000, () -> lamp.ondlen == 90);
        lamp.onAt -= 60 * 60000;   // an hour passes at the socket
        cell(control, 0).performClick();   // the selected socket again: a query
        waitFor("the time left the socket reports", 10000,
                () -> "Turns on in 0h 30min".equals(text(control, R.id.tv_time)) && delay.isOpened());

        // While a delay is set, switching asks first; cancelled, nothing is sent.
        control.findViewById(R.id.civ_device_switch).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(control.getString(R.string.device_switch_top2), text(ask.getWindow().getDecorView(), R.id.widget_ios_msg));
        ask.findViewById(R.id.widget_ios_negative).performClick();
        // Turning the delay switch off sends 0 (the cancelled switch would have gone before it).
        delay.performClick();
        waitFor("onlen 0 at the socket", 10000, () -> lamp.ondlen == 0 && !delay.isOpened());
        assertFalse(lamp.switchOn);
        assertEquals("Turns on in 0h 0min", text(control, R.id.tv_time));
    }

    /** Until the socket has had the app's query: it answers the app from then on. */
    private void waitForMqtt() throws Exception {
        String appdid = APPDidUtil.getAppDid();
        waitFor("the app's query at the socket", 15000, () -> cloud.sockets.get("20001").apps.contains(appdid));
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), wheels);
        }
    }
}
