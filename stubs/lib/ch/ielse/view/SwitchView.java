package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Replacement for SwitchView (ch.ielse.view), which no registry serves: an on/off switch drawn as a rounded
 * track, green when opened and grey when closed, with a white knob at the right or left end. A tap does not
 * change the state itself: it asks the listener (toggleToOn when closed, toggleToOff when opened), which
 * decides through {@link #toggleSwitch(boolean)}.
 */
public class SwitchView extends View {

    private static final int COLOR_OPENED = 0xFF4CAF50;
    private static final int COLOR_CLOSED = 0xFFBDBDBD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private boolean mOpened;
    private OnStateChangedListener mListener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    /**
     * The listener's answer to a tap: sets the switch opened or closed.
     */
    public void toggleSwitch(boolean opened) {
        setOpened(opened);
    }

    public void setOpened(boolean opened) {
        mOpened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return mOpened;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (mOpened) {
            mListener.toggleToOff(this);
        } else {
            mListener.toggleToOn(this);
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 52 x 32 dp unless the layout gives a size.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mTrack.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(mOpened ? COLOR_OPENED : COLOR_CLOSED);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mOpened ? getWidth() - radius : radius, radius, radius * 0.8f, mPaint);
    }
}
