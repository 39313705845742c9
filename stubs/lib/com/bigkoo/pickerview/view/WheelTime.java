package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Replacement for WheelTime of Android-PickerView (com.bigkoo.pickerview), which no registry serves: the
 * wheels of a time picker, handed on to android.widget.NumberPicker. It adds to the ViewGroup it is given a
 * centred row of an hour wheel (00-23) and a minute wheel (00-59), each followed by a label that shows after
 * {@link #setLabelVisiable()}. HOURS_MINS has no date wheels: the date set through setPicker is only kept
 * for {@link #getDate()}.
 */
public class WheelTime {

    private final NumberPicker mHourWheel;
    private final NumberPicker mMinuteWheel;
    private final TextView mHourLabel;
    private final TextView mMinuteLabel;
    private final Calendar mDate = Calendar.getInstance();

    /**
     * @param view a ViewGroup (for example an empty FrameLayout or LinearLayout) that takes the wheels
     * @param type HOURS_MINS, the only type: hour and minute wheels
     */
    public WheelTime(View view, TimePickerView.Type type) {
        LinearLayout row = new LinearLayout(view.getContext());
        row.setGravity(Gravity.CENTER);
        boolean chinese = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
        mHourWheel = addWheel(row, 23);
        mHourLabel = addLabel(row, chinese ? "时" : "h");
        mMinuteWheel = addWheel(row, 59);
        mMinuteLabel = addLabel(row, chinese ? "分" : "min");
        ((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static NumberPicker addWheel(LinearLayout row, int max) {
        String[] values = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            values[i] = String.format(Locale.US, "%02d", i);
        }
        NumberPicker wheel = new NumberPicker(row.getContext());
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(values);
        row.addView(wheel);
        return wheel;
    }

    private static TextView addLabel(LinearLayout row, String text) {
        TextView label = new TextView(row.getContext());
        label.setText(text);
        label.setVisibility(View.GONE);
        row.addView(label);
        return label;
    }

    /**
     * Sets the date (month from 0) and turns the wheels to the hour and minute.
     */
    public void setPicker(int year, int month, int day, int hour, int minute) {
        setPicker(year, month, day);
        mHourWheel.setValue(hour);
        mMinuteWheel.setValue(minute);
    }

    /**
     * Sets only the date (month from 0); the wheels keep their hour and minute.
     */
    public void setPicker(int year, int month, int day) {
        mDate.set(year, month, day);
    }

    public void setLabelVisiable() {
        mHourLabel.setVisibility(View.VISIBLE);
        mMinuteLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Whether the wheels run round from their last value to their first.
     */
    public void setCyclic(boolean cyclic) {
        mHourWheel.setWrapSelectorWheel(cyclic);
        mMinuteWheel.setWrapSelectorWheel(cyclic);
    }

    public int getHour() {
        return mHourWheel.getValue();
    }

    public int getMinute() {
        return mMinuteWheel.getValue();
    }

    /**
     * @return the date set through setPicker at the hour and minute of the wheels, second 0
     */
    public Date getDate() {
        mDate.set(Calendar.HOUR_OF_DAY, getHour());
        mDate.set(Calendar.MINUTE, getMinute());
        mDate.set(Calendar.SECOND, 0);
        mDate.set(Calendar.MILLISECOND, 0);
        return mDate.getTime();
    }
}
