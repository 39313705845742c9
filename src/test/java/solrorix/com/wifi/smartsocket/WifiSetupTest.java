/*
 * Walks a new socket through Wi-Fi setup, the ESPTouch broadcast and binding, against the cloud of
 * the test base, and checks the ESPTouch encoder directly. connectWifi gives Robolectric's Wi-Fi
 * manager a connection to "Home" so the setup screen has a network name. The first test follows
 * the screens from SetWIFIActivity to the control screen, passing results back by hand to close
 * the screens behind. The other tests cover a refused log-in and binding, a run where no socket
 * answers, and the datagram lengths the encoder produces.
 */
package solrorix.com.wifi.smartsocket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eric.jar.appdidutil.APPDidUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import solrorix.com.wifi.smartsocket.activity.BindingActivity;
import solrorix.com.wifi.smartsocket.activity.ControlDeviceActivity;
import solrorix.com.wifi.smartsocket.activity.LoginActivity;
import solrorix.com.wifi.smartsocket.activity.NoDeviceActivity;
import solrorix.com.wifi.smartsocket.activity.SendWiFiDataToDeviceActivity;
import solrorix.com.wifi.smartsocket.activity.SetWIFIActivity;
import solrorix.com.wifi.smartsocket.bean.DeviceInfo;
import solrorix.com.wifi.smartsocket.sdk8266.DataCode;
import solrorix.com.wifi.smartsocket.sdk8266.EsptouchGenerator;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new socket put on the home Wi-Fi by ESPTouch and bound to the account. */
public class WifiSetupTest extends AppTest {

    /** The phone is on Wi-Fi "Home" through the access point aa:bb:cc:dd:ee:01. */
    private void connectWifi() {
        // setConnectionInfo makes this filled-in WifiInfo the one WifiManager.getConnectionInfo
        // returns to the app.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void newSocketGetsTheWifiAndIsBoundToANewAccount() throws Exception {
        // Wi-Fi on, no network joined: no network name to go on with
        SetWIFIActivity unjoined = open(SetWIFIActivity.class, null);
        // Before connectWifi the screen shows the not-connected text in place of a name; a second
        // screen is opened after connecting to read the name.
        assertEquals(app.getString(R.string.phone_didnot_connect_wifi), text(unjoined, R.id.tv_wifi_name));
        connectWifi();
        SetWIFIActivity setWifi = open(SetWIFIActivity.class, null);
        assertEquals("Home", ((TextView) setWifi.findViewById(R.id.tv_wifi_name)).getText().toString());
        EditText password = (EditText) setWifi.findViewById(R.id.et_wifi_password);
        TextView tip = (TextView) setWifi.findViewById(R.id.tv_warm_tip);
        // A password containing a space shows the warning tip, and one without a space hides it
        // again.
        password.setText("my pass");
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(setWifi.getString(R.string.password_containers_space), tip.getText().toString());
        password.setText("secret88");
        assertNotEquals(View.VISIBLE, tip.getVisibility());

        setWifi.findViewById(R.id.btn_next_step).performClick();
        // Each nextScreen takes the screen the previous one started: prepare, then the sending
        // screen, then binding, which gets the longest limit as it comes only after the ESPTouch
        // exchange.
        Activity prepare = nextScreen(setWifi, 5000);
        prepare.findViewById(R.id.btn_next_step).performClick();
        Activity send = nextScreen(prepare, 5000);
        Activity binding = nextScreen(send, 30000);
        assertEquals(BindingActivity.class, binding.getClass());
        // the socket heard the Wi-Fi the user chose
        assertEquals("Home", cloud.esptouch.ssid);
        assertEquals("secret88", cloud.esptouch.password);
        assertEquals("aa:bb:cc:dd:ee:01", cloud.esptouch.bssid);
        // RESULT_OK closes the screens behind
        assertTrue(send.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        // Robolectric does not pass results back by itself: each receiveResult hands the finished
        // screen's result to the one behind it, and prepare passes its own result code on to the
        // Wi-Fi screen.
        shadowOf(prepare).receiveResult(send.getIntent(), Activity.RESULT_OK, null);
        assertTrue(prepare.isFinishing());
        shadowOf(setWifi).receiveResult(prepare.getIntent(), shadowOf(prepare).getResultCode(), null);
        assertTrue(setWifi.isFinishing());

        Activity control = nextScreen(binding, 10000);
        assertEquals(ControlDeviceActivity.class, control.getClass());
        // Binding to a new account must store its id under zzino_id, set
        // SocketApplication.solrorixId, make that account the owner of socket 20003 and add this
        // app's did to the account.
        String account = PreferenceUtils.getStringPref(app, "zzino_id", "");
        assertFalse(account.isEmpty());
        assertEquals(account, SocketApplication.solrorixId);
        assertEquals(account, cloud.sockets.get("20003").owner);
        assertTrue(cloud.sockets.get("20003").online);
        assertTrue(cloud.accounts.get(account).apps.contains(APPDidUtil.getAppDid()));
        RecyclerView devices = control.findViewById(R.id.rl_device);
        EditText name = control.findViewById(R.id.et_device_name);
        // The control screen lists exactly one socket, the new one, named Socket.
        waitFor("the new socket listed", 10000, () -> devices.getAdapter().getItemCount() == 1
                && "Socket".equals(name.getText().toString()));
    }

    @Test
    public void aRefusedLogInOrBindingClosesTheProgressAndGoesNoFurther() throws Exception {
        // One DeviceInfo for socket 20003 named Socket; the same intent is used for all three
        // bindings.
        Intent socket = BindingActivity.getIntent(app, new ArrayList<>(Collections.singletonList(new DeviceInfo("20003", "Socket"))));
        // another screen closed while the cloud is silent leaves this screen's progress dialog up
        try (ServerSocket silent = new ServerSocket(0)) {
            cloudAt(silent.getLocalPort(), () -> {
                open(BindingActivity.class, socket);
                close(open(LoginActivity.class, null));
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
            });
        }
        waitForAnswers();
        // Forgetting earlier toasts means refused sees only a toast raised by the binding that
        // follows.
        ShadowToast.reset();
        // the stored account is unknown to the cloud: the log-in after registering is refused (-9)
        logIn("99999");
        refused(open(BindingActivity.class, socket));
        // the log-in gives an id the cloud holds no account under: binding the app is refused (-9)
        cloud.accounts.get("10001").solrorix = "99998";
        logIn("10001");
        refused(open(BindingActivity.class, socket));
        // The account's app list stays empty because add_app carried the other id.
        assertTrue(cloud.accounts.get("10001").apps.isEmpty());
    }

    /**
     * Each refusal must show the network_error toast, close the progress dialog and start no
     * screen; the toast is reset for the next call.
     */
    private void refused(BindingActivity binding) throws Exception {
        waitFor("the error", 10000, () -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(binding).getNextStartedActivity());
        ShadowToast.reset();
    }

    @Test
    public void withNoSocketInReachNoDeviceOpensAndAStrayReplyIsNotTaken() throws Exception {
        // the one new socket is on a Wi-Fi already: no socket listens for ESPTouch
        cloud.sockets.get("20003").online = true;
        connectWifi();
        // The sending screen is opened directly, so the network name and its password are put in
        // SocketApplication.WIFIName and in a preference keyed by the name.
        SocketApplication.WIFIName = "Home";
        PreferenceUtils.setStringPref(app, "Home", "secret88");
        Activity send = open(SendWiFiDataToDeviceActivity.class, null);
        // a reply from a socket the cloud knows, whose first byte is not S + P + 9 = 21
        byte[] stray = {20, 0x5c, (byte) 0xcf, 0x7f, 0, 0, 2, 127, 0, 0, 1};
        try (DatagramSocket udp = new DatagramSocket()) {
            // Twenty datagrams, 100 ms apart, to port 18266 on the loopback address; the screen
            // must ignore them all and still end on NoDeviceActivity.
            for (int k = 0; k < 20; k++) {
                udp.send(new DatagramPacket(stray, stray.length, InetAddress.getLoopbackAddress(), 18266));
                Thread.sleep(100);
            }
        }
        assertEquals(NoDeviceActivity.class, nextScreen(send, 40000).getClass());
        assertTrue(send.isFinishing());
    }

    @Test
    public void esptouchEncodingFollowsTheRules() throws Exception {
        // the CRC-8/MAXIM check value
        assertEquals(0xA1, DataCode.crc8("123456789".getBytes("US-ASCII")));
        EsptouchGenerator generator = new EsptouchGenerator("Home", "aa:bb:cc:dd:ee:ff", "pw",
                InetAddress.getByName("192.168.1.5"));
        // Only the datagram lengths are compared: the guide code is four datagrams of the expected
        // lengths.
        assertArrayEquals(new int[]{515, 514, 513, 512}, lengths(generator.getGCBytes2()));
        int[] data = lengths(generator.getDCBytes2());
        // T = 9 + 2 + 4 data bytes and the 6 BSSID bytes, three datagrams each
        assertEquals(3 * (15 + 6), data.length);
        // D0 = T = 15 with index 0: CRC8(15, 0) = 0x18
        assertArrayEquals(new int[]{40 + 0x10, 40 + 256, 40 + 0x8F}, Arrays.copyOfRange(data, 0, 3));
        // after D0..D3 the first BSSID byte 0xaa with index T: CRC8(0xaa, 15) = 0x48
        assertArrayEquals(new int[]{40 + 0x4A, 40 + 256 + 15, 40 + 0x8A}, Arrays.copyOfRange(data, 12, 15));
    }

    /**
     * Reduces each datagram to its length, as the assertions compare only lengths.
     */
    private static int[] lengths(byte[][] datagrams) {
        int[] lengths = new int[datagrams.length];
        for (int k = 0; k < datagrams.length; k++) {
            lengths[k] = datagrams[k].length;
        }
        return lengths;
    }
}
