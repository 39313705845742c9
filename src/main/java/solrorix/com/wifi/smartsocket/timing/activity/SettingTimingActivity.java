/*
 * Screen for creating or editing one device timer: an hour/minute wheel, seven weekday check
 * boxes, an on/off switch and a save button. A caller builds the intent with a getIntent factory,
 * which stores the device id (and the timer id) in static fields and may pass an existing
 * CommandBean. onCreate reads that bean and initView fills the controls from it. saveSetting
 * chooses add or edit by whether a bean was passed. The presenter then reads the form back through
 * getH, getM, getRT, getSW, getDid and getZ, and reports through the four result callbacks.
 */
package solrorix.com.wifi.smartsocket.timing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.blankj.utilcode.util.BarUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;
import solrorix.com.wifi.smartsocket.timing.bean.CommandBean;
import solrorix.com.wifi.smartsocket.timing.bean.QueryTimerBean;

public class SettingTimingActivity extends BaseActivity<SettingTimingPresenter, SettingTimingPresenter.SettingTimingView>
        implements View.OnClickListener, SettingTimingPresenter.SettingTimingView {
    private static String COMMAND = "COMMAND";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.timepicker)
    View timepickerview;
    /**
     * cb_0 is bound to checkBox7, so in both initView and getRT this box stands for day value "7".
     */
    @BindView(R.id.cb_0)
    CheckBox checkBox7;
    @BindView(R.id.cb_1)
    CheckBox checkBox1;
    @BindView(R.id.cb_2)
    CheckBox checkBox2;
    @BindView(R.id.cb_3)
    CheckBox checkBox3;
    @BindView(R.id.cb_4)
    CheckBox checkBox4;
    @BindView(R.id.cb_5)
    CheckBox checkBox5;
    @BindView(R.id.cb_6)
    CheckBox checkBox6;
    @BindView(R.id.cb_switch)
    CheckBox cbSwitch;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.btn_save)
    Button btnSave;

    private WheelTime mWheelTime;
    private CommandBean mCommandBean;
    /**
     * The field is static, so the value set by getIntent before the activity starts is what getDid
     * returns; a later getIntent call for another device overwrites it for every instance.
     */
    private static String sDeviceDid;
    /**
     * Only the four-argument getIntent sets this, and the edit path passes it to the presenter.
     */
    private static String sTimerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_timing);
        mBind = ButterKnife.bind(this);
        getTitleView().setVisibility(View.GONE);
        BarUtils.setColor(this, getResources().getColor(R.color.colorPrimary));

        Intent intent = getIntent();
        // This is null when the two-argument getIntent was used, which puts the screen in add
        // mode.
        mCommandBean = intent.getParcelableExtra(COMMAND);
        mPresenter = new SettingTimingPresenter();
    }

    @Override
    public void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        timepickerview = findViewById(R.id.timepicker);
        mWheelTime = new WheelTime(timepickerview, TimePickerView.Type.HOURS_MINS);
        // 时间默认值
        Calendar calendar = Calendar.getInstance();
        // The current date and time are read from a default-zone Calendar and handed to the wheel
        // as its starting values.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        mWheelTime.setPicker(year, month, day, hours, minute);
        mWheelTime.setPicker(0, 0, 0);
        tvTip.setText(getString(R.string.setting_timing_a_repeat_once));
        if (mCommandBean != null) {
            // Index n-1 holds the box for day value n, which is why checkBox7 goes last.
            final CheckBox[] checkBoxes = new CheckBox[7];
            checkBoxes[0] = checkBox1;
            checkBoxes[1] = checkBox2;
            checkBoxes[2] = checkBox3;
            checkBoxes[3] = checkBox4;
            checkBoxes[4] = checkBox5;
            checkBoxes[5] = checkBox6;
            checkBoxes[6] = checkBox7;
            // H and M must be numeric strings, or parseInt throws NumberFormatException; for
            // example, "07" gives 7.
            mWheelTime.setPicker(0, 0, 0, Integer.parseInt(mCommandBean.getH()), Integer.parseInt(mCommandBean.getM()));
            // The switch is checked only for exactly "1"; "0", null or any other value leaves it
            // off.
            cbSwitch.setChecked(TextUtils.equals(mCommandBean.getSW(), "1"));
            final List<String> rt = mCommandBean.getRT();
            for (int i = 0; i < rt.size(); i++) {
                if (rt.get(i) != null) {
                    // RT holds "1" to "7"; value n checks checkBoxes[n-1], and anything outside
                    // 1..7 throws ArrayIndexOutOfBoundsException. Null entries are skipped, and if
                    // no entry is set the tip stays at "repeat once".
                    int weekDay = Integer.parseInt(rt.get(i));
                    checkBoxes[weekDay - 1].setChecked(true);
                    tvTip.setText(getString(R.string.setting_timing_a_repeat));
                }
            }
        } else {
            tvTip.setText(getString(R.string.setting_timing_a_repeat_once));
        }
        // 显示label
        mWheelTime.setLabelVisiable();
    }

    @Override
    public void onClick(View v) {
        // The toolbar navigation icon is the only view registered with this listener, so any click
        // here acts as back.
        super.onBackPressed();
    }

    /**
     * Builds a "GMT+hh:mm" label from the default zone's raw offset, which leaves out daylight
     * saving.
     */
    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return createGmtOffsetString(true, true, tz.getRawOffset());
    }

    /**
     * Converts an offset in milliseconds to text. For example, -18000000 gives -300 minutes, sign
     * '-', 5 hours and 0 minutes, so the result is "GMT-05:00" with both flags set or "-0500" with
     * neither. Integer division drops any leftover seconds.
     */
    public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        // The sign is taken out first so that the hour and minute parts below are never negative.
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, offsetMinutes % 60);
        Logger.e(builder.toString() + "  正负值" + sign + "  " + offsetMinutes / 60);
        return builder.toString();
    }

    /**
     * Left-pads to two digits: 5 becomes "05" and 12 stays "12"; a three-digit value is appended
     * unpadded because the loop bound goes negative.
     */
    private static void appendNumber(StringBuilder builder, int value) {
        String digits = Integer.toString(value);
        for (int i = 0; i < 2 - digits.length(); i++) {
            builder.append('0');
        }
        builder.append(digits);
    }


    @Override
    public String getH() {
        // A single-digit hour is zero-padded before it goes to the presenter; for example, 9
        // becomes "09".
        String hour = String.valueOf(mWheelTime.getHour());
        if (hour.length() < 2) {
            hour = "0" + hour;
        }
        return hour;
    }

    @Override
    public String getM() {
        // The minute gets the same padding; for example, 5 becomes "05".
        String minute = String.valueOf(mWheelTime.getMinute());
        if (minute.length() < 2) {
            minute = "0" + minute;
        }
        return minute;
    }

    @Override
    public String getSW() {
        // The switch is encoded as "1" or "0", the same strings initView compares against when it
        // loads a bean.
        return cbSwitch.isChecked() ? "1" : "0";
    }

    @Override
    public List<String> getRT() {
        // Days are added in ascending order from "1" to "7", and an empty list is returned when no
        // box is checked.
        List<String> list = new ArrayList<>();
        if (checkBox1.isChecked()) {
            list.add("1");
        }
        if (checkBox2.isChecked()) {
            list.add("2");
        }
        if (checkBox3.isChecked()) {
            list.add("3");
        }
        if (checkBox4.isChecked()) {
            list.add("4");
        }
        if (checkBox5.isChecked()) {
            list.add("5");
        }
        if (checkBox6.isChecked()) {
            list.add("6");
        }
        if (checkBox7.isChecked()) {
            list.add("7");
        }
        return list;
    }

    @Override
    public String getDid() {
        return sDeviceDid;
    }

    @Override
    public String getZ() {
        // The zone is sent as whole hours of the raw offset, truncated toward zero: +05:30 is 330
        // minutes and gives "5", and -03:30 gives "-3".
        TimeZone tz = TimeZone.getDefault();
        int offsetMinutes = tz.getRawOffset() / 60000;
        return String.valueOf(offsetMinutes / 60);
    }

    @OnClick(R.id.btn_save)
    public void saveSetting() {
        // No bean means add mode; otherwise the timer id stored by getIntent names the timer to
        // edit.
        if (mCommandBean == null) {
            mPresenter.addTimer();
        } else {
            mPresenter.editerTimer(sTimerId);
        }
        // The button stays unclickable until one of the four callbacks below re-enables it, so a
        // second save cannot be sent while one is pending.
        btnSave.setClickable(false);
        showProgress(this, getString(R.string.setting_timing_a_loading));
    }

    @Override
    public void addTimerOK() {
        dismissDialog();
        btnSave.setClickable(true);
        // RESULT_OK reports success to the launching screen before this screen closes.
        setResult(RESULT_OK);
        showToast(getString(R.string.setting_timing_a_add_ok));
        onBackPressed();
    }

    @Override
    public void addTimerError(String msg) {
        // A failure only closes the dialog and re-enables the button, leaving the form as entered
        // so the user can try again.
        dismissDialog();
        btnSave.setClickable(true);
    }

    @Override
    public void editTimerOk(QueryTimerBean result) {
        dismissDialog();
        btnSave.setClickable(true);
        setResult(RESULT_OK);
        showToast(getString(R.string.setting_timing_a_edit_ok));
        onBackPressed();
    }

    @Override
    public void editTimerError(String msg) {
        dismissDialog();
        btnSave.setClickable(true);
    }


    /**
     * This factory must be used to start the activity in edit mode: it sets the shared device and
     * timer ids, and commandBean fills the form.
     */
    public static Intent getIntent(Context context, String sDviceDid, String timerId, CommandBean commandBean) {
        sDeviceDid = sDviceDid;
        sTimerId = timerId;
        Intent intent = new Intent(context, SettingTimingActivity.class);
        intent.putExtra(COMMAND, commandBean);
        return intent;
    }

    /**
     * Add-mode factory: it sets only the device id and passes no bean, so saveSetting will call
     * addTimer.
     */
    public static Intent getIntent(Context context, String sDviceDid) {
        sDeviceDid = sDviceDid;
        return new Intent(context, SettingTimingActivity.class);
    }
}
