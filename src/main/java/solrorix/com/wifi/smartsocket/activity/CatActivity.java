/*
 * Shows a screen with a title and a back button, using the activity_cat layout with no further
 * behavior; getIntent builds the intent used to open it.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;

public class CatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat);
        mBind = ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        getTitleView().setTitle(getString(R.string.title_cat));
        getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);


    }

    @Override
    protected void onLeftTitleButtonClick() {
        onBackPressed();
    }
    /**
     * Takes any Context and returns an intent that targets this activity with no extras.
     */
    public static Intent getIntent(Context context){
        return new Intent(context, CatActivity.class);
    }


}
