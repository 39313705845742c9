/*
 * A static help screen that shows the echo usage layout with a title and a back button returning
 * to the previous screen.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.os.Bundle;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;

public class EcohContrlDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_echo_use);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.echo_use));
        setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);
    }

    @Override
    protected void onLeftTitleButtonClick() {
        onBackPressed();
    }
}
