/*
 * Screen that shows the common-problem page. Its static factory builds the launch Intent, onCreate
 * inflates the layout and binds the views, and initView sets a titled bar whose left button acts
 * like the system back key.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;

/**
 * 常见问题
 */

public class CommonProblemActivity extends BaseActivity {

    /**
     * Callers pass this Intent to startActivity; it carries no extras, so the screen needs no
     * input.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, CommonProblemActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        mBind = ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        getTitleView().setTitle(getString(R.string.common_problem));
        getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);
    }

    @Override
    protected void onLeftTitleButtonClick() {
        onBackPressed();
    }
}
