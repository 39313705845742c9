/*
 * Shows account details stored in preferences: the id, the name, the email, and whether a password
 * is set. Tapping a row opens the screen that edits the name, sets a password or binds an email,
 * each started for a result. onActivityResult updates only the matching text view from what comes
 * back and writes nothing to preferences.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

/**
 * 设备安全页面
 */

public class SafeActivity extends BaseActivity<SafeActivityPresenter, SafeActivityPresenter.SafeActivityView>
        implements
        SafeActivityPresenter.SafeActivityView {
    @BindView(R.id.tv_account_id)
    TextView tvAccountId;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.tv_email)
    TextView tvEmail;


    @BindView(R.id.tv_password_state)
    TextView tvPasswordState;

    /**
     * The three request codes, 100 to 102, tell onActivityResult which screen returned, so they
     * must stay distinct.
     */
    private final int RQ_NAME = 100;
    private final int RQ_BINDING_EMAIL = 101;
    private static final int RQ_SETTING_PASSWORD = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        mBind = ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.device_safe));
        getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);
        // An empty default means a missing preference shows as blank text, not null.
        String zzino = PreferenceUtils.getStringPref(this, "zzino_id", "");
        tvAccountId.setText(zzino);

        String name = PreferenceUtils.getStringPref(this, "zzino_name", "");
        tvAccountName.setText(name);


        String password = PreferenceUtils.getStringPref(this, "zzino_PASSWORD", "");
        // The password itself is never shown; only its presence switches the label, otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(password)) {
            tvPasswordState.setText(getString(R.string.password_already_setting));
        }


        String email = PreferenceUtils.getStringPref(this, "zzino_email", "");
        // An empty email keeps whatever text the layout gives the field.
        if (!TextUtils.isEmpty(email)) {
            tvEmail.setText(email);

        }

    }

    @Override
    protected SafeActivityPresenter getPresenter() {
        return new SafeActivityPresenter();
    }


    @Override
    protected void onLeftTitleButtonClick() {
        onBackPressed();
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, SafeActivity.class);
    }

    @OnClick({R.id.ll_name, R.id.ll_password, R.id.ll_email})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_name:

                //绑定用户名
                startActivityForResult(EditNameActivity.getIntent(getBaseContext(), true), RQ_NAME);
                break;
            case R.id.ll_password:
                //设置密码

                startActivityForResult(SetPasswordActivity.getIntent(getBaseContext()), RQ_SETTING_PASSWORD);
                break;
            case R.id.ll_email:
                //绑定邮箱
                startActivityForResult(BindingEmailActivity.getIntent(getBaseContext()), RQ_BINDING_EMAIL);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RQ_NAME:
                // The name changes only when the result is RESULT_OK and the NICKNAME extra is
                // non-empty.
                if (resultCode == RESULT_OK) {
                    if (data != null) {

                        String name = data.getStringExtra(EditNameActivity.NICKNAME);
                        Logger.e(name);
                        if (!TextUtils.isEmpty(name)) {
                            tvAccountName.setText(name);
                            Logger.e(tvAccountName + "tvAccountName" + name);
                        }
                    }
                }
                break;
            case RQ_BINDING_EMAIL:
                // The result code is not checked here: any returned intent with a non-empty
                // "binding.email" extra updates the field.
                if (data != null) {
                    String emailName = data.getStringExtra("binding.email");
                    if (!TextUtils.isEmpty(emailName)) {
                        tvEmail.setText(emailName);
                    }
                }

                break;
            case RQ_SETTING_PASSWORD:
                // The password case needs only RESULT_OK and reads no data from the returned
                // intent.
                if (resultCode == RESULT_OK) {
                    tvPasswordState.setText(getString(R.string.password_already_setting));
                }
                break;
            default:
                break;
        }
    }
}
