package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.view.WheelTime;

import java.util.Date;

/**
 * Replacement for TimePickerView of Android-PickerView (com.bigkoo.pickerview), which no registry serves: a
 * dialog with a title, the hour and minute wheels of a {@link WheelTime} and an OK button that hands the picked
 * time to {@link OnTimeSelectListener#onTimeSelect(Date)}.
 */
public class TimePickerView {

    public enum Type {
        HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final WheelTime mWheelTime;
    private final AlertDialog mDialog;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        FrameLayout wheels = new FrameLayout(context);
        mWheelTime = new WheelTime(wheels, type);
        mWheelTime.setLabelVisiable();
        mDialog = new AlertDialog.Builder(context)
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onTimeSelect(mWheelTime.getDate());
                    }
                })
                .create();
    }

    public void setCyclic(boolean cyclic) {
        mWheelTime.setCyclic(cyclic);
    }

    /**
     * Whether back or a touch outside closes the dialog without an answer.
     */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    /**
     * Sets the date (month from 0) the answer carries and the hour and minute the wheels start at.
     */
    public void setTime(int year, int month, int day, int hour, int minute) {
        mWheelTime.setPicker(year, month, day, hour, minute);
    }

    public void setTitle(String title) {
        mDialog.setTitle(title);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }
}
