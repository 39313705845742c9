/*
 * A title bar built from an inflated layout, with a left button, a title text, a content area and
 * a right button. Clicks on the two buttons and the content area are forwarded to one
 * OnTitleClickListener, and the setters change text, size, color, custom content and button images
 * at any time after construction.
 */
package solrorix.com.wifi.smartsocket.mvp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solrorix.com.wifi.smartsocket.R;

/**
 * 标题栏: left image button, title (text or a custom view), right image button.
 * The buttons stay hidden until an image is set for them.
 */
public class TitleView extends RelativeLayout {
    private ImageButton mLeftButton;
    private ImageButton mRightButton;
    private TextView mTitle;
    private FrameLayout mTitleContent;
    private OnTitleClickListener mListener;

    /**
     * Each constructor passes on to the three-argument one, so the inflation and listener wiring
     * happen whichever one the framework or code calls.
     */
    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this view; the
        // findViewById calls below rely on that and would return null before it.
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        mLeftButton = (ImageButton) findViewById(R.id.widget_title_left);
        mRightButton = (ImageButton) findViewById(R.id.widget_title_right);
        mTitle = (TextView) findViewById(R.id.widget_title_text);
        mTitleContent = (FrameLayout) findViewById(R.id.widget_title_content);

        // The listener is read at click time, so it may be set after the views exist.
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftTitleButtonClick();
                }
            }
        });
        mRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightTitleButtonClick();
                }
            }
        });
        mTitleContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTitleClick();
                }
            }
        });
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        mListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /**
     * titleId is a string resource id.
     */
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    /**
     * Units are scaled pixels: 18 gives 18sp, which grows with the user's font scale setting.
     */
    public void setTitleTextSize(int textSizeSP) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSP);
    }

    /**
     * Takes a color value, not a resource id; the top byte is alpha, so 0xFFFFFFFF is opaque white
     * while 0x00FFFFFF draws nothing.
     */
    public void setTitleColor(int textColorRGB) {
        mTitle.setTextColor(textColorRGB);
    }

    /**
     * 自定义标题: the view takes the place of the title text.
     */
    public void setTitleContent(View view) {
        // Clearing first keeps only the newest custom view in the content area when this is called
        // again.
        mTitleContent.removeAllViews();
        mTitleContent.addView(view);
    }

    public void setLeftTitleImageButton(int imageId, int normalBg) {
        setImageButton(mLeftButton, imageId, normalBg);
    }

    public void setRightTitleImageButton(int imageId, int normalBg) {
        setImageButton(mRightButton, imageId, normalBg);
    }

    private void setImageButton(ImageButton button, int imageId, int normalBg) {
        button.setImageResource(imageId);
        button.setBackgroundResource(normalBg);
        button.setVisibility(VISIBLE);
    }

    public interface OnTitleClickListener {
        void onLeftTitleButtonClick();

        void onRightTitleButtonClick();

        void onTitleClick();
    }
}
