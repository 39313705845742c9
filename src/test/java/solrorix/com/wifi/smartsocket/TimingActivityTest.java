/*
 * Exercises the timer list of socket 20001 and the edit screen behind it, checking the shown rows
 * against the cloud's timers and the greenDAO cache. row waits until the RecyclerView has laid out
 * a position, shown reads the time of every timer row, and cached reads the cache afresh. save
 * drives the edit screen from the intent the list recorded and hands its result back with
 * receiveResult. The first test builds the list through the cloud; the second fills the cache
 * directly and points the API at an address where no cloud answers, so only the cache can supply
 * the rows.
 */
package solrorix.com.wifi.smartsocket;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solrorix.com.wifi.smartsocket.timing.CommandBeanDao;
import solrorix.com.wifi.smartsocket.timing.activity.SettingTimingActivity;
import solrorix.com.wifi.smartsocket.timing.activity.TimingActivity;
import solrorix.com.wifi.smartsocket.timing.bean.CommandBean;
import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A socket's timers, listed, added, edited, deleted and disabled, and cached with greenDAO. */
public class TimingActivityTest extends AppTest {

    /**
     * The screen under test; row, shown and save all read from it, so each test opens it before
     * calling them.
     */
    private TimingActivity timing;

    private View row(int position) throws Exception {
        RecyclerView list = (RecyclerView) timing.findViewById(R.id.rv_timing);
        View[] row = new View[1];
        waitFor("row " + position, 10000, () -> {
            // Idling the main looper by 50 ms on each try lets pending adapter and layout work
            // run; findViewByPosition gives null until the row is laid out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return (row[0] = list.getLayoutManager().findViewByPosition(position)) != null;
        });
        return row[0];
    }

    private List<String> shown() throws Exception {
        RecyclerView list = (RecyclerView) timing.findViewById(R.id.rv_timing);
        List<String> times = new ArrayList<>();
        // The last adapter item is the add row, not a timer: save taps it at a position equal to
        // the number of timers (0 for the first, 1 for the second), so the loop stops one short.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            times.add(((TextView) row(i).findViewById(R.id.tv_time)).getText().toString());
        }
        return times;
    }

    /** The cached rows of the socket, read afresh from the database. */
    private List<CommandBean> cached(String did) {
        // detachAll empties greenDAO's identity scope, so the query builds new entities from the
        // stored rows instead of handing back objects already in memory.
        SocketApplication.getCommandBeanDao().detachAll();
        List<CommandBean> rows = SocketApplication.getCommandBeanDao().queryBuilder()
                .where(CommandBeanDao.Properties.Did.eq(did)).list();
        for (CommandBean bean : rows) {
            bean.loadDate();
        }
        return rows;
    }

    /** Taps a row (or the add row), sets the wheels and the given day boxes, saves and hands the result back. */
    private void save(int position, int hour, int minute, int... days) throws Exception {
        // A position equal to the number of timers taps the add row; a lower position edits that
        // timer.
        row(position).findViewById(R.id.rl_item).performClick();
        Intent request = shadowOf(timing).getNextStartedActivity();
        // The edit screen is opened from the very intent the list started, so it sees the extras
        // the list put in.
        Activity setting = open(SettingTimingActivity.class, request);
        // The time picker's first child holds the wheels: child 0 takes the hour and child 2 the
        // minute.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) setting.findViewById(R.id.timepicker)).getChildAt(0);
        ((NumberPicker) wheels.getChildAt(0)).setValue(hour);
        ((NumberPicker) wheels.getChildAt(2)).setValue(minute);
        // Boxes not named keep the state the screen opened with, which for an edit is the timer's
        // own.
        for (int day : days) {
            ((CheckBox) setting.findViewById(day)).setChecked(true);
        }
        setting.findViewById(R.id.btn_save).performClick();
        waitFor("the timer saved", 10000, setting::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // The following waits expect the list to change only after this result has been delivered.
        shadowOf(timing).receiveResult(request, Activity.RESULT_OK, null);
    }

    @Test
    public void timersAreAddedSortedEditedDeletedAndDisabled() throws Exception {
        logIn("10001");
        timing = open(TimingActivity.class, TimingActivity.getIntent(app, "20001"));
        save(0, 21, 5, R.id.cb_1, R.id.cb_0, R.id.cb_switch);
        waitFor("the first timer", 10000, () -> shown().equals(Arrays.asList("21:05")));
        save(1, 7, 30);
        // The list is sorted by time, so 07:30 comes first although it was saved second, and hours
        // show with two digits.
        waitFor("both timers, sorted", 10000, () -> shown().equals(Arrays.asList("07:30", "21:05")));
        // Row 1 is now the 21:05 timer saved with day boxes and the switch box, so its day labels
        // and switch text are checked there.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tv_7).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_2).getVisibility());
        assertEquals(app.getString(R.string.turn_on), ((TextView) row(1).findViewById(R.id.tv_switch)).getText());
        assertEquals(2, cached("20001").size());

        // Editing opens with the timer's settings and stores what is saved.
        row(1).findViewById(R.id.rl_item).performClick();
        Intent request = shadowOf(timing).getNextStartedActivity();
        Activity setting = open(SettingTimingActivity.class, request);
        assertTrue(((CheckBox) setting.findViewById(R.id.cb_0)).isChecked());
        assertTrue(((CheckBox) setting.findViewById(R.id.cb_switch)).isChecked());
        // This first edit screen is only inspected and then finished without a result; save opens
        // a second one from a new tap.
        setting.finish();
        save(1, 22, 10);
        waitFor("the edited timer", 10000, () -> shown().equals(Arrays.asList("07:30", "22:10")));
        // Still two timers at the cloud: the edit changed one instead of adding one.
        assertEquals(2, cloud.timers.size());

        // A long press asks, then deletes from the list, the cache and the cloud.
        String first = cached("20001").get(0).getTimerId();
        row(0).findViewById(R.id.rl_item).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_ios_positive).performClick();
        waitFor("the deleted timer", 10000, () -> shown().equals(Arrays.asList("22:10")));
        assertEquals(1, cached("20001").size());
        assertFalse(cloud.timers.containsKey(first));

        // Its switch disables the timer in the cloud and in the cache.
        row(0).findViewById(R.id.sv_timing_swich).performClick();
        // One timer is left, so the map's first value is the one whose switch was tapped; its
        // allow goes from the default "1" to "0".
        CloudStandIn.Timer left = cloud.timers.values().iterator().next();
        waitFor("allow 0 stored", 10000, () -> "0".equals(left.allow) && "0".equals(cached("20001").get(0).getAllow()));
    }

    @Test
    public void withoutTheCloudTheCachedTimersShowWithTheirDays() throws Exception {
        // Two cached timers for 20001: 09:15 with days "2" and "7", and 08:00 with no days.
        for (CommandBean bean : Arrays.asList(new CommandBean("09", "15", "8", "0", Arrays.asList("2", "7")),
                new CommandBean("08", "00", "8", "1", new ArrayList<>()))) {
            bean.setDid("20001");
            bean.initDate();
            SocketApplication.getCommandBeanDao().insert(bean);
        }
        // Detaching after the inserts means the screen gets rows read back from the database, not
        // the inserted objects.
        SocketApplication.getCommandBeanDao().detachAll();
        logIn("10001");
        String api = System.getProperty("smartsocket.api");
        // The old setting is restored in finally, and cleared if there was none, so later tests
        // reach the cloud again.
        System.setProperty("smartsocket.api", "http://127.0.0.1:9/");
        try {
            timing = open(TimingActivity.class, TimingActivity.getIntent(app, "20001"));
            // The cached rows show in their stored order, 09:15 before 08:00.
            assertEquals(Arrays.asList("09:15", "08:00"), shown());
            // Day "2" shows tv_2 and day "7" shows tv_7, tv_1 stays hidden, and the timer with no
            // days shows no day labels.
            assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_2).getVisibility());
            assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_7).getVisibility());
            assertEquals(View.GONE, row(0).findViewById(R.id.tv_1).getVisibility());
            assertEquals(View.GONE, row(1).findViewById(R.id.tv_2).getVisibility());

            // A timer without days opens as one that runs once.
            row(1).findViewById(R.id.rl_item).performClick();
            Activity setting = open(SettingTimingActivity.class, shadowOf(timing).getNextStartedActivity());
            assertEquals(app.getString(R.string.setting_timing_a_repeat_once),
                    ((TextView) setting.findViewById(R.id.tv_tip)).getText().toString());
        } finally {
            if (api == null) {
                System.clearProperty("smartsocket.api");
            } else {
                System.setProperty("smartsocket.api", api);
            }
        }
    }
}
