/*
 * A centered AlertDialog with a transparent window background that shows a custom layout with a
 * title, a message and two buttons, and passes button clicks to a single listener. Both
 * constructors run initData, which inflates the layout, keeps its views and installs it with
 * setView, so the setters work right after construction. The text setters ignore null or empty
 * strings and keep the layout's defaults. The click handlers only notify the listener and never
 * close the dialog themselves.
 */
package solrorix.com.wifi.smartsocket.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import solrorix.com.wifi.smartsocket.R;

public class NormalDialog extends AlertDialog {
    private TextView mTvMsg;
    private TextView mTvTitle;
    private Button mBtnNegative;
    private Button mBtnPositve;
    private OnButtonClickListener listener;


    public NormalDialog(@NonNull Context context) {
        super(context);
        initData();
    }

    public NormalDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initData();
    }

    public void initData(){
        // The dialog's window already exists in the constructor; the transparent background lets
        // the layout's own background show instead of the default frame.
        Window window=getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater=getLayoutInflater();
        // With a null root, layout params on the layout's root element are not applied to any
        // parent.
        View view=inflater.inflate(R.layout.dialog,null,false);
        mTvMsg=view.findViewById(R.id.tv_msg);
        mTvTitle=view.findViewById(R.id.tv_title);
        mBtnNegative=view.findViewById(R.id.btn_no);
        mBtnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after construction; clicks
                // made before one is set are ignored.
                if(listener!=null){
                    listener.onNegativeClicked();
                }
            }
        });
        mBtnPositve=view.findViewById(R.id.btn_yes);
        mBtnPositve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onPositiveClicked();
                }
            }
        });
        // The custom view must be in place before show, because AlertDialog builds its content
        // when it is created.
        setView(view);
    }


    public void setMsg(String msg){
        if(!TextUtils.isEmpty(msg)){
            mTvMsg.setText(msg);
        }
    }

    /**
     * A String argument selects this overload over Dialog's setTitle(CharSequence), so the text
     * goes into the custom title view and not the built-in title.
     */
    public void setTitle(String msg){
        if(!TextUtils.isEmpty(msg)){
            mTvTitle.setText(msg);
        }
    }

    public void setNegativeVisibility(boolean isVisibility){
        if(isVisibility){
            mBtnNegative.setVisibility(View.VISIBLE);
        }else{
            // GONE also removes the button's space from the layout, not just its drawing.
            mBtnNegative.setVisibility(View.GONE);
        }
    }

    public void setNegativeText(String msg){
        if(!TextUtils.isEmpty(msg)){
            mBtnNegative.setText(msg);
        }
    }

    public void setPositveText(String msg){
        if(!TextUtils.isEmpty(msg)){
            mBtnPositve.setText(msg);
        }
    }



    public interface OnButtonClickListener{
        void onNegativeClicked();
        void onPositiveClicked();
    }

    /**
     * Replaces any earlier listener; passing null turns off both callbacks.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener){
        this.listener=listener;
    }

}
