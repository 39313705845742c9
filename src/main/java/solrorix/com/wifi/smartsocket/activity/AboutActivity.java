/*
 * Shows the About screen: a title bar with a back button that leaves the screen, and the app
 * version read from BuildConfig.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import solrorix.com.wifi.smartsocket.BuildConfig;
import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_verson)
    TextView tvVerson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        mBind = ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        getTitleView().setTitle(getString(R.string.about));
        getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);

        // The version is formatted as "V" followed by VERSION_NAME; for example, "2.9" shows as
        // "V2.9".
        tvVerson.setText(String.format("V%s", BuildConfig.VERSION_NAME));
    }

    @Override
    protected void onLeftTitleButtonClick() {
        onBackPressed();
    }

        /**
         * Builds the intent that callers pass to startActivity to open this screen.
         */
        public static Intent getIntent(Context baseContext) {
        return new Intent(baseContext, AboutActivity.class);
    }
}
