/*
 * Builds a centered dialog from dialog_ios with a chained API. builder() must run before any
 * setter or show(), because it inflates the views and creates the AlertDialog that they all use.
 * Each button gets a wrapper listener that dismisses the dialog first and then calls the caller's
 * listener with the clicked view. A null listener only dismisses.
 */
package solrorix.com.wifi.smartsocket.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import solrorix.com.wifi.smartsocket.R;

/**
 * iOS 风格的提示框. new IosDialog(context).builder() creates the dialog; the setters chain and
 * show() opens it. Title, message and each button stay hidden until they are set. A button
 * closes the dialog, then runs its listener.
 */
public class IosDialog {
    /**
     * Used only by builder() to inflate the layout and build the dialog.
     */
    private Context mContext;
    /**
     * Null until builder() runs; every setter and show() use it.
     */
    private AlertDialog mDialog;
    private TextView mTvTitle;
    private TextView mTvMsg;
    private Button mBtnNegative;
    private Button mBtnPositive;

    public IosDialog(Context context) {
        mContext = context;
    }

    public IosDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ios, null, false);
        mTvTitle = (TextView) view.findViewById(R.id.widget_ios_title);
        mTvMsg = (TextView) view.findViewById(R.id.widget_ios_msg);
        mBtnNegative = (Button) view.findViewById(R.id.widget_ios_negative);
        mBtnPositive = (Button) view.findViewById(R.id.widget_ios_positive);
        // Calling builder() again replaces this dialog and all the view fields.
        mDialog = new AlertDialog.Builder(mContext).setView(view).create();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Only the layout's own rounded background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        return this;
    }

    /**
     * Calling it again only replaces the text.
     */
    public IosDialog setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public IosDialog setMsg(String msg) {
        mTvMsg.setText(msg);
        mTvMsg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Passing false also stops the back key from closing the dialog.
     */
    public IosDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public IosDialog setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(mBtnPositive, text, listener);
        return this;
    }

    public IosDialog setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(mBtnNegative, text, listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Each call replaces the button's previous listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is gone before the listener runs, even if that
                // listener throws.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void show() {
        // The same IosDialog can be shown again after a button has dismissed it.
        mDialog.show();
    }
}
