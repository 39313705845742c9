/*
 * Drives the control screen, the My devices grid and the single-device screen through renames and
 * deletes, and checks each change both in the cloud's socket records and on every screen still
 * open. Each test opens the control screen, reaches the grid through the control screen's menu
 * (myDevices) and a device screen by tapping a grid cell (open). The test keeps references to the
 * earlier screens, so its checks see updates that reach screens other than the one acted on.
 * Changes reach the cloud asynchronously, so the check after each action is a waitFor condition
 * rather than a plain assertion.
 */
package solrorix.com.wifi.smartsocket;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import solrorix.com.wifi.smartsocket.activity.ControlDeviceActivity;
import solrorix.com.wifi.smartsocket.activity.MyDeviceActivity;
import solrorix.com.wifi.smartsocket.activity.MyDevicesActivity;
import solrorix.com.wifi.smartsocket.activity.SetWIFIActivity;
import solrorix.com.wifi.smartsocket.bean.DidBean;
import standin.SocketStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Renaming and deleting sockets from the main screen, My devices and the device screen. */
public class RenameDeleteTest extends ControlScreens {

    @Test
    public void renamesOnTheMainScreenAndOnTheDeviceScreen() throws Exception {
        // Socket 20001 is the one shown first: its name fills et_device_name and its row is item 0
        // of the control screen's strip.
        ControlDeviceActivity control = openControl();
        SocketStandIn lamp = cloud.sockets.get("20001");
        EditText name = (EditText) control.findViewById(R.id.et_device_name);

        // The layout pass below plays the keyboard closing; the wait then expects the new name
        // both in the cloud's record and in strip row 0, written as name plus state ("Desk lamp
        // Off").
        name.setText("Desk lamp");
        View window = control.getWindow().getDecorView();
        window.requestLayout();   // the keyboard closes: a layout pass with no keyboard
        waitFor("the name at the cloud and in the strip", 10000,
                () -> "Desk lamp".equals(lamp.name) && "Desk lamp Off".equals(item(control, 0)));

        // An empty name: after the layout pass the field must go back to the last accepted name,
        // and the cloud's record must still read "Desk lamp", which is checked once the device
        // screen is open.
        name.setText("");
        window.requestLayout();
        waitFor("the old name back", 10000, () -> "Desk lamp".equals(name.getText().toString()));

        MyDevicesActivity devices = myDevices(control);
        MyDeviceActivity device = open(devices, 0);
        // The device screen shows the id behind an "ID:" prefix, followed by the current name in
        // its field.
        assertEquals("ID:20001 Desk lamp", text(device, R.id.tv_device_id) + " " + text(device, R.id.et_device_name));
        assertEquals("the empty name was not sent", "Desk lamp", lamp.name);

        ((EditText) device.findViewById(R.id.et_device_name)).setText("Night lamp");
        // Tapping the title's left button closes the device screen, and the edited name is then
        // expected at the cloud, in the control screen's field and strip, and in cell 0 of the
        // still open grid.
        device.findViewById(R.id.widget_title_left).performClick();
        assertTrue(device.isFinishing());
        waitFor("the name at the cloud and on the screens", 10000,
                () -> "Night lamp".equals(lamp.name) && "Night lamp".equals(name.getText().toString())
                        && "Night lamp Off".equals(item(control, 0)) && "Night lamp".equals(gridName(devices, 0)));

        // a socket other than the selected one: the selection moves to it, the lamp keeps its name
        SocketStandIn heater = cloud.sockets.get("20002");
        // Cell 1 holds socket 20002, as the name checked at the cloud below shows.
        device = open(devices, 1);
        ((EditText) device.findViewById(R.id.et_device_name)).setText("Garage heater");
        device.findViewById(R.id.widget_title_left).performClick();
        window.requestLayout();   // a layout pass of the main screen before the cloud's answer
        waitFor("the heater's name at the cloud", 10000, () -> "Garage heater".equals(heater.name));
        // After the waits, the field shows the heater's name, strip row 0 still shows the lamp and
        // row 1 shows the heater as Offline.
        waitForAnswers();
        assertEquals("Night lamp Garage heater", lamp.name + " " + heater.name);
        assertEquals("Garage heater|Night lamp Off|Garage heater Offline",
                name.getText() + "|" + item(control, 0) + "|" + item(control, 1));
        assertEquals("the heater's own state", R.mipmap.main_bg_offline, image(control));
    }

    @Test
    public void deletesFromTheDeviceScreenAndByALongPressInMyDevices() throws Exception {
        // Errors that RxJava hands to its global handler are collected here; the test ends by
        // requiring the list to be empty, so an error raised after a screen has closed still fails
        // the test.
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        ControlDeviceActivity control = openControl();
        SocketStandIn lamp = cloud.sockets.get("20001");
        SocketStandIn heater = cloud.sockets.get("20002");
        MyDevicesActivity devices = myDevices(control);
        // The grid starts with the lamp and the heater, so cell 2 is the add tile.
        assertEquals("Lamp Heater", gridName(devices, 0) + " " + gridName(devices, 1));

        // Tapping the add tile starts the Wi-Fi setup screen with the extra search_device set to
        // "search"; the started intent is only inspected, not opened.
        cell(devices, 2).findViewById(R.id.civ_user_icon).performClick();
        Intent add = shadowOf(devices).getNextStartedActivity();
        assertEquals(SetWIFIActivity.class.getName() + " search", add.getComponent().getClassName() + " "
                + add.getStringExtra("search_device"));

        // a delete the cloud refuses (the heater is no longer alice's) closes the progress, keeps the screen
        heater.owner = "10002";
        MyDeviceActivity refused = open(devices, 1);
        refused.findViewById(R.id.widget_title_right).performClick();
        confirm();
        waitFor("the refusal", 10000, () -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // One assertion covers both: the device screen must still be open and the latest dialog
        // must be closed.
        assertFalse(refused.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        // The owner is put back so that the rest of the test runs with both sockets belonging to
        // the logged-in account.
        heater.owner = "10001";

        MyDeviceActivity device = open(devices, 0);
        device.findViewById(R.id.widget_title_right).performClick();
        confirm();
        // After the lamp is deleted, the heater moves to strip row 0, row 1 is gone, and the grid
        // holds only the heater and the add tile, which is now cell 1, so cell 2 is null.
        waitFor("the lamp gone at the cloud and on the screens", 10000,
                () -> lamp.owner.isEmpty() && device.isFinishing() && "Heater Offline".equals(item(control, 0))
                        && item(control, 1) == null && "Heater".equals(gridName(devices, 0)) && cell(devices, 2) == null);

        // performLongClick returns false when no long-click listener consumes the press, so the
        // add tile, now in cell 1, must have none.
        assertFalse("the add tile takes no long press", cell(devices, 1).findViewById(R.id.civ_user_icon).performLongClick());
        // A long press on the heater's cell asks for the same confirmation as the device screen's
        // delete button.
        cell(devices, 0).findViewById(R.id.civ_user_icon).performLongClick();
        confirm();
        // With no sockets left, the strip is empty and the name field shows the
        // no_connected_device string.
        waitFor("the heater gone at the cloud and on the screens", 10000,
                () -> heater.owner.isEmpty() && item(control, 0) == null && cell(devices, 1) == null
                        && text(control, R.id.et_device_name).equals(control.getString(R.string.no_connected_device)));

        // alice's again, the third socket is listed by a refresh as a socket's status message starts one;
        // deleted, a refresh that already leaves it out comes before the cloud's answer
        SocketStandIn third = cloud.sockets.get("20003");
        // 10001 is the account the earlier deletes ran under, so socket 20003 counts as that
        // account's socket on the next list from the cloud.
        third.owner = "10001";
        EventBus.getDefault().post("20003", "DEVICE_NUMBER_OR_STATUS_CHANGE");
        // With the grid down to the add tile alone in cell 0, cell 1 becomes non-null only once a
        // socket is listed ahead of it.
        waitFor("the third socket listed", 10000, () -> cell(devices, 1) != null);
        cell(devices, 0).findViewById(R.id.civ_user_icon).performLongClick();
        confirm();
        EventBus.getDefault().post(new ArrayList<DidBean.ParamsBean>(), "GET_DEVICE_LIST");
        // Cell 1 null again means only one cell, the add tile, is left.
        waitFor("the third socket gone", 10000, () -> third.owner.isEmpty() && cell(devices, 1) == null);
        Thread.sleep(1100);   // the main screen queries its sockets 1 s apart
        // ArrayList prints an empty list as "[]"; comparing strings puts any collected errors into
        // the failure message.
        assertEquals("[]", errors.toString());
    }

    /**
     * The title's right button shows a popup whose entry test1 starts My devices; nextScreen
     * returns the started screen, and the wait for cell 0 ensures the grid is filled before
     * callers index it.
     */
    private MyDevicesActivity myDevices(ControlDeviceActivity control) throws Exception {
        control.findViewById(R.id.widget_title_right).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.test1).performClick();
        MyDevicesActivity devices = nextScreen(control, 5000);
        waitFor("the grid", 10000, () -> cell(devices, 0) != null);
        return devices;
    }

    /**
     * Positions count from 0 in grid order, with the add tile after the sockets.
     */
    private MyDeviceActivity open(MyDevicesActivity devices, int position) throws Exception {
        cell(devices, position).findViewById(R.id.civ_user_icon).performClick();
        return nextScreen(devices, 5000);
    }

    /**
     * Callers must pass a position that exists, since cell gives null past the last cell.
     */
    private static String gridName(MyDevicesActivity devices, int position) {
        return text(cell(devices, position), R.id.tv_device_name);
    }

    /**
     * Assumes the confirmation is the most recently shown dialog and taps its positive button.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_ios_positive).performClick();
    }
}
