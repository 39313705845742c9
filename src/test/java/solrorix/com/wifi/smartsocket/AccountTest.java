package solrorix.com.wifi.smartsocket;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.eric.jar.appdidutil.APPDidUtil;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import solrorix.com.wifi.smartsocket.activity.*;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;
import standin.CloudStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The forgotten password, account safety and the first-run prompt, log out, and the log-in screen's error toasts. */
public class AccountTest extends ScreenTest {

    /**
     * Waits up to 10 s instead of checking at once, because the toast often comes only after the
     * cloud's answer has reached the main looper.
     */
    private void tap(Activity screen, int button, int toast) throws Exception {
        click(screen, button);
        waitFor(app.getString(toast), 10000, () -> app.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
    }

    private String account(String solrorix) {
        CloudStandIn.Account a = cloud.accounts.get(solrorix);
        return a.nickname + " " + a.password + " " + a.email;
    }

    private static String shown(Activity safe) {
        return text(safe, R.id.tv_account_id) + " " + text(safe, R.id.tv_account_name) + " "
                + text(safe, R.id.tv_password_state) + " " + text(safe, R.id.tv_email);
    }

    /**
     * Leaves the address typed but unsent, so a caller can first check whether the send button is
     * clickable.
     */
    private Activity forgetPassword(String email) throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_forget_password);
        Activity screen = nextScreen(login, 5000);
        type(screen, R.id.et_binding_email, email);
        return screen;
    }

    /** The account screen for alice's stored account, as a log-in stores it. */
    private SafeActivity safe(String password) {
        // The password preference holds whatever the caller passes, not necessarily the real
        // password: "" shows as Password not set, and any other value shows as Password set.
        logIn("10001");
        PreferenceUtils.setStringPref(app, "zzino_name", "alice");
        PreferenceUtils.setStringPref(app, "zzino_PASSWORD", password);
        PreferenceUtils.setStringPref(app, "zzino_email", "alice@example.com");
        // The screen shows these values as soon as it is open, so they must be stored before it is
        // opened.
        return open(SafeActivity.class, null);
    }

    /** Opens a row's screen from the account screen, acts there, and hands its result back. */
    private void change(SafeActivity safe, int row, Consumer<Activity> act) throws Exception {
        click(safe, row);
        Activity child = nextScreen(safe, 5000);
        act.accept(child);
        // The child finishing is what marks the change as accepted. An input the child refuses
        // keeps it open, so the wait would fail after 10 s.
        waitFor("the screen closing", 10000, child::isFinishing);
        // Robolectric does not pass a finished child's result to its parent on its own.
        // receiveResult delivers the child's result code and intent, and that is what lets the
        // next shown() see the new name or address.
        shadowOf(safe).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void aForgottenPasswordIsSentToTheBoundAddress() throws Exception {
        Activity screen = forgetPassword("alice@example.com");
        assertTrue(screen.findViewById(R.id.btn_sure).isClickable());
        click(screen, R.id.btn_sure);
        waitFor("the mail", 10000, () -> cloud.outbox.contains("alice@example.com 437"));
        dialog(R.id.tv_msg, app.getString(R.string.password_has_send_to_email)).findViewById(R.id.btn_yes).performClick();
        // Confirming the sent-mail dialog closes the forgotten-password screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theAccountScreenShowsTheAccountAndTakesBackEachChange() throws Exception {
        SafeActivity safe = safe("secret1");
        assertEquals("10001 alice Password set alice@example.com", shown(safe));
        // Name and email each go through their own child screen, and their save buttons differ:
        // btn_save and button.
        change(safe, R.id.ll_name, s -> { type(s, R.id.et_name, "alicia"); click(s, R.id.btn_save); });
        change(safe, R.id.ll_email, s -> { type(s, R.id.et_email, "al@example.org"); click(s, R.id.button); });
        assertEquals("10001 alicia Password set al@example.org", shown(safe));
        assertEquals("alicia secret1 al@example.org", account("10001"));

        safe = safe("");
        assertEquals("10001 alice Password not set alice@example.com", shown(safe));
        change(safe, R.id.ll_password, s -> {
            type(s, R.id.et_password, "new1", R.id.et_verify_password, "new1");
            click(s, R.id.btn_next_step);
        });
        assertEquals("10001 alice Password set alice@example.com", shown(safe));
        assertEquals("alicia new1 al@example.org", account("10001"));
    }

    @Test
    public void anAccountWithoutPasswordAndEmailIsAskedOnceForNameAndPassword() throws Exception {
        // a main screen destroyed within the 2 s (as a rotation does) asks nothing
        close(control("10002"));
        // Sleeps 2.2 s, just past the 2 s window, then idles the looper so any delayed task left
        // by the destroyed screen gets to run. The flag must still be unset after that.
        Thread.sleep(2200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no prompt", PreferenceUtils.getBooleanPref(app, "SHOW_NOTICE_BINDING_EMAIL_SETTING_PASSWORD", false));
        // A second main screen for the same account stays open this time. It raises the prompt and
        // sets the flag.
        ControlDeviceActivity control = control("10002");
        waitFor("the prompt", 10000, () -> PreferenceUtils.getBooleanPref(app, "SHOW_NOTICE_BINDING_EMAIL_SETTING_PASSWORD", false));
        Dialog prompt = dialog(R.id.et_password, null);
        ((EditText) prompt.findViewById(R.id.et_name)).setText("bobby");
        ((EditText) prompt.findViewById(R.id.et_password)).setText("pw2");
        prompt.findViewById(R.id.btn_yes).performClick();
        waitFor("name and password", 10000, () -> account("10002").equals("bobby pw2 ")
                && "1".equals(PreferenceUtils.getStringPref(app, "zzino_PASSWORD", ""))
                && "bobby".equals(PreferenceUtils.getStringPref(app, "zzino_name", "")));
        menu(control, R.id.test2);
        // The account screen opened from the menu shows the new name and that no email is bound.
        assertEquals("10002 bobby Password set Email not bound", shown(nextScreen(control, 5000)));
    }

    @Test
    public void logOutUnbindsTheAppClearsTheAccountAndOpensLogin() throws Exception {
        safe("secret1");
        cloud.accounts.get("10001").apps.add(APPDidUtil.getAppDid());
        ControlDeviceActivity control = control("10001");
        menu(control, R.id.tv_login_out);
        assertEquals(LoginActivity.class, nextScreen(control, 10000).getClass());
        assertTrue(control.isFinishing());
        assertTrue(cloud.accounts.get("10001").apps.isEmpty());
        assertNull(SocketApplication.solrorixId);
        for (String key : new String[]{"zzino_id", "zzino_name", "zzino_PASSWORD", "zzino_email"}) {
            // Each key reads as "" rather than the null default, so log-out writes empty values
            // instead of removing the keys.
            assertEquals(key, "", PreferenceUtils.getStringPref(app, key, null));
        }
    }

    @Test
    public void errorsAndRefusalsKeepTheirScreens() throws Exception {
        // Log-in: no such user (-9), empty password
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_name, "nobody", R.id.et_password, "x");
        tap(login, R.id.btn_login, R.string.user_donot_exist);
        type(login, R.id.et_password, "");
        tap(login, R.id.btn_login, R.string.password_cannot_empty);

        // Forgotten password: no button for a non-address; -3 unknown address; -7 mail not sendable
        assertFalse(forgetPassword("alice@").findViewById(R.id.btn_sure).isClickable());
        tap(forgetPassword("nobody@example.com"), R.id.btn_sure, R.string.email_donot_be_bound);
        cloud.accounts.get("10002").email = "bob@elsewhere.org";
        tap(forgetPassword("bob@elsewhere.org"), R.id.btn_sure, R.string.send_email_error);
        // Neither refusal put anything into the outbox.
        assertTrue(cloud.outbox.isEmpty());

        // Account safety: empty name, name taken (-2), empty or mismatched password, empty or non-address email
        SafeActivity safe = safe("");
        click(safe, R.id.ll_name);
        Activity name = nextScreen(safe, 5000);
        // A name of blanks counts as empty, so the check trims the input first.
        type(name, R.id.et_name, "  ");
        tap(name, R.id.btn_save, R.string.nickname_empty);
        type(name, R.id.et_name, "bob");
        tap(name, R.id.btn_save, R.string.this_name_has_been_use);
        // The refused name keeps the screen open.
        assertFalse(name.isFinishing());
        // the cloud out of reach: the progress closes
        type(name, R.id.et_name, "alicia");
        offline(() -> tap(name, R.id.btn_save, R.string.network_error));
        // The failed call closes the progress dialog and leaves the name screen open.
        assertFalse(name.isFinishing() || ShadowDialog.getLatestDialog().isShowing());

        click(safe, R.id.ll_password);
        Activity password = nextScreen(safe, 5000);
        tap(password, R.id.btn_next_step, R.string.password_cannot_empty);
        type(password, R.id.et_password, "a1", R.id.et_verify_password, "a2");
        tap(password, R.id.btn_next_step, R.string.passwords_donot_match);

        // with no password stored, the email screen first offers to set one
        ShadowDialog.reset();
        click(safe, R.id.ll_email);
        Activity email = nextScreen(safe, 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Accepting the offer starts the password screen. The test only reads the started intent
        // without opening that screen.
        assertEquals(SetPasswordActivity.class.getName(), shadowOf(email).getNextStartedActivity().getComponent().getClassName());
        tap(email, R.id.button, R.string.account_can_not_be_empty);
        type(email, R.id.et_email, "not-an-address");
        tap(email, R.id.button, R.string.illegal_mail_account_re_enter);
        // refused by the cloud (no such account, -9), then out of reach
        type(email, R.id.et_email, "al@example.org");
        SocketApplication.solrorixId = "99999";
        tap(email, R.id.button, R.string.data_table_error);
        offline(() -> tap(email, R.id.button, R.string.network_error));
        assertFalse(email.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        assertEquals("alice secret1 alice@example.com", account("10001"));
    }
}
