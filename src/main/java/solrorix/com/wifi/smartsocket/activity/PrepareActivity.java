/*
 * Step before sending Wi-Fi data to a device. The next-step button checks that Wi-Fi is on: if it
 * is, SendWiFiDataToDeviceActivity starts for a result; if not, a tip is shown and the screen
 * closes with RESULT_OK. When the started screen returns, RESULT_OK is passed on to this screen's
 * caller and the screen closes. A result code of 100 closes it without a result, and any other
 * code leaves it open.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;

public class PrepareActivity extends BaseActivity {

    private static final int RQ_SEND_WIFI_DATA = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_wifi);
        mBind = ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);
    }

    @Override
    protected void onLeftTitleButtonClick() {
        onBackPressed();
    }


    @OnClick(R.id.btn_next_step)
    public void onNextStep() {
        // Taken from the application context, so the service is not tied to this activity's
        // lifetime.
        WifiManager wifiManager = (WifiManager) getBaseContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 检测Wi-Fi是否已开启
        if (wifiManager.isWifiEnabled()) {
            startActivityForResult(SendWiFiDataToDeviceActivity.getIntent(getBaseContext()), RQ_SEND_WIFI_DATA);
        } else {
            //提示用户没wifi
            showToast(getString(R.string.no_wifi_tip));
            //关闭页面
            setResult(RESULT_OK);
            // RESULT_OK is set before closing, so the caller is told to finish as well, in the
            // same way as after a successful send.
            onBackPressed();
        }
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, PrepareActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RQ_SEND_WIFI_DATA) {
            finish();
        }
    }
}
