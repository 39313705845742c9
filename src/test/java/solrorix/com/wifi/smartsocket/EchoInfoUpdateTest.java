package solrorix.com.wifi.smartsocket;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import solrorix.com.wifi.smartsocket.activity.*;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;
import solrorix.com.wifi.smartsocket.widget.DownloadingDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Echo link, the menu's info screens and the app update. */
public class EchoInfoUpdateTest extends ScreenTest {

    /** The Echo screen's state text and whether it offers the remove button. */
    private static String shown(Activity echo) {
        // The " +" suffix appears only while the remove button is shown, so one string covers both
        // the text and the button.
        return text(echo, R.id.tv_binding_state) + (echo.findViewById(R.id.btn_remove_binding).isShown() ? " +" : "");
    }

    @Test
    public void aLinkedEchoIsShownAndRemoved() throws Exception {
        logIn("10001");
        // Stored before opening, since the screen shows the state it finds when it opens.
        PreferenceUtils.setIntPref(app, "ECHO_STATE", -2);
        Activity echo = open(EchoControlActivity.class, null);
        assertEquals(app.getString(R.string.echo_binding_ok) + " +", shown(echo));
        click(echo, R.id.btn_remove_binding);
        // Removal writes 0. Reading with the default -2 means a missing key would not end the
        // wait.
        waitFor("the link removed", 10000, () -> PreferenceUtils.getIntPref(app, "ECHO_STATE", -2) == 0);
        assertFalse(cloud.accounts.get("10001").echo);
        assertEquals(app.getString(R.string.echo_unbind), shown(echo));
        click(echo, R.id.ll_echo_detail);
        assertEquals(EcohContrlDetailActivity.class, nextScreen(echo, 5000).getClass());
        // any state but -2 is unlinked, without the button
        assertEquals(app.getString(R.string.echo_unbind), shown(open(EchoControlActivity.class, null)));
    }

    @Test
    public void theMenuOpensAboutAndCommonProblemsAndHidesTheCatOutsideChinese() throws Exception {
        ControlDeviceActivity control = control("10001");
        // In the default locale the cat entry test6 is hidden, while the tap on test4 goes on to
        // open About.
        assertEquals(View.GONE, menu(control, R.id.test4).getRootView().findViewById(R.id.test6).getVisibility());
        Activity about = nextScreen(control, 5000);
        assertEquals(AboutActivity.class, about.getClass());
        assertEquals("V2.9", text(about, R.id.tv_verson));
        menu(control, R.id.test5);
        assertEquals(CommonProblemActivity.class, nextScreen(control, 5000).getClass());
    }

    /**
     * Runs with Chinese resources, where the cat entry is visible and opens CatActivity.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void inChineseTheMenuOffersTheCat() throws Exception {
        ControlDeviceActivity control = control("10001");
        assertEquals(View.VISIBLE, menu(control, R.id.test6).getVisibility());
        assertEquals(CatActivity.class, nextScreen(control, 5000).getClass());
    }

    @Test
    public void aNewerVersionIsDownloadedWithProgressOnceAndAnUnsignedFileIsNotInstalled() throws Exception {
        // a control screen that a log-out closed before this log-in gets no progress
        ControlDeviceActivity closed = control("10001");
        dialog(R.id.widget_ios_positive, app.getString(R.string.update_now)).dismiss();
        waitForAnswers();
        // The first screen's offer is dismissed and its calls answered before it is destroyed.
        // Only then does the second screen open.
        close(closed);
        List<Throwable> errors = new ArrayList<>();
        // Collects RxJava errors that no subscriber took, instead of letting them be thrown. The
        // list must be empty at the end.
        RxJavaPlugins.setErrorHandler(errors::add);
        ControlDeviceActivity control = control("10001");
        // Grants both storage permissions before the update is accepted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog(R.id.widget_ios_positive, app.getString(R.string.update_now)).findViewById(R.id.widget_ios_positive).performClick();

        // The main looper runs one task at a time, to see the notification's progress before it goes.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        DownloadingDialog downloading = (DownloadingDialog) ShadowDialog.getLatestDialog();
        // The file whose appearance ends the loop below.
        File apk = new File(app.getExternalFilesDir("upgrade_apk"), "12.apk");
        int notified = 0;
        // Loops until the file exists, nothing is queued on the looper and the downloading dialog
        // has closed. While the looper is idle it sleeps 10 ms so the download thread can post
        // more work.
        for (long end = System.currentTimeMillis() + 20000; !apk.isFile() || !looper.isIdle() || downloading.isShowing(); ) {
            assertTrue("download timed out", System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
                Notification n = shadowOf(notifications).getNotification(1);
                // Keeps the highest progress seen, because notification 1 is gone once the
                // download is done, so a later read would return null.
                notified = n == null ? notified : Math.max(notified, n.extras.getInt(Notification.EXTRA_PROGRESS));
            }
        }
        assertEquals(100, notified);
        assertEquals(100, ((ProgressBar) downloading.findViewById(R.id.widget_download_bar)).getProgress());
        assertEquals(65536, apk.length());
        assertNull("done: the notification is gone", shadowOf(notifications).getNotification(1));
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals("the unsigned file goes to no installer", Intent.ACTION_VIEW, started.getAction());
        }

        // the same version again: kept, not fetched
        ShadowDialog.reset();
        // Called directly, with the file already present. If no downloading dialog appears, the
        // file was not fetched again.
        control.downloadApkFile();
        looper.idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Comparing the list's string form prints any collected error in the failure message.
        assertEquals("[]", errors.toString());
    }
}
