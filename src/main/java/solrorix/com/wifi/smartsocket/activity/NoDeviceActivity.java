/*
 * Tells the user that no device exists yet. Both the back title button and the next-step button
 * only close this screen, returning to whatever started it without setting a result.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;

/**
 * 提示用户没有设备，然后下一步
 */

public class NoDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_device);
        mBind = ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        getTitleView().setTitle(getString(R.string.setting_wifi_for_device));
        getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);
    }

    @Override
    protected void onLeftTitleButtonClick() {
        onBackPressed();
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, NoDeviceActivity.class);
    }


    /**
     * The click is wired by NoDeviceActivity_ViewBinding.
     */
    @OnClick(R.id.btn_next_step)
    public void onNextStep() {
        finish();
    }
}
