/*
 * Shows a login form, hands the entered name and password to LoginActivityPresenter, and reacts to
 * its result. The presenter pulls the credentials through getAccountName and getAccountPassword,
 * then calls back showProgressDialog, showLoginOk or showLoginError. On a zero error code, the
 * account's first params entry is stored in SocketApplication.solrorixId and in preferences. This
 * happens before the presenter's bindDevice and getEchoBindingState run, since both send that
 * static id. A checkbox switches the password field between hidden and visible text.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.List;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.bean.Account;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

/**
 * 文件名： LoginActivity
 * 描述：	 登陆界面
 */
public class LoginActivity
        extends BaseActivity<LoginActivityPresenter, LoginActivityPresenter.LoginActivityView>
        implements LoginActivityPresenter.LoginActivityView {

    @BindView(R.id.cb_isshownum)
    CheckBox mCbShowPsw;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_password)
    EditText mEtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logini);
        mBind = ButterKnife.bind(this);
        // A non-empty TAG extra, as set by getIntent, makes isShow true; a missing extra or an
        // empty string leaves it false.
        String tag = getIntent().getStringExtra("TAG");
        isShow = !TextUtils.isEmpty(tag);
    }

    @Override
    protected LoginActivityPresenter getPresenter() {
        return new LoginActivityPresenter();
    }

    @Override
    public void initView() {
        getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);
        getTitleView().setTitle(getString(R.string.title_login));
        // Checked shows the password as plain text and unchecked masks it; each variation is
        // combined with TYPE_CLASS_TEXT, the class it belongs to.
        mCbShowPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    @Override
    protected void onLeftTitleButtonClick() {
        super.onBackPressed();
    }

    /**
     * Builds the launch intent; tag travels as the TAG extra that onCreate turns into isShow.
     */
    public static Intent getIntent(Context baseContext, String tag) {
        Intent intent = new Intent(baseContext, LoginActivity.class);
        intent.putExtra("TAG", tag);
        return intent;
    }


    @OnClick(R.id.btn_login)
    public void onLoginClicked() {
        // Validation, the request and the progress dialog are all handled by the presenter, which
        // reads the fields back through this view.
        mPresenter.login();
    }

    @OnClick(R.id.tv_forget_password)
    public void onForgetPasswordClicked() {
        startActivity(ForgetPasswordActivity.getIntent(getBaseContext()));
    }


    @Override
    public String getAccountName() {
        return mEtName.getText().toString().trim();
    }

    @Override
    public String getAccountPassword() {
        // Trimmed, so leading or trailing spaces are not sent, and a password of only spaces
        // counts as empty in the presenter's check.
        return mEtPassword.getText().toString().trim();
    }

    /**
     * Called only for a parsed reply, and the server's error code picks the outcome. A code of 0
     * stores the account, opens ControlDeviceActivity, asks for the echo state and closes this
     * screen with RESULT_OK. Codes -10, -9, -3 and -1 show a message, and any other code only
     * dismisses the dialog.
     */
    @Override
    public void showLoginOk(Account account) {
        dismissDialog();
        switch (account.getError()) {
            case 0:
                setResult(RESULT_OK);
                Toast.makeText(getContext(), getString(R.string.login_successful), Toast.LENGTH_SHORT).show();
                // Must run before getEchoBindingState below, because it assigns the
                // SocketApplication.solrorixId that request sends.
                saveAccountData(account);
                startActivity(ControlDeviceActivity.getIntent(getBaseContext()));
                mPresenter.getEchoBindingState(getContext());
                finish();
                break;
            case -10:
                showToast(getString(R.string.password_error));
                break;
            case -9:
                showToast(getString(R.string.user_donot_exist));
                break;
            case -3:
                showToast(getString(R.string.account_or_password_error));
                break;
            case -1:
                showToast(getString(R.string.password_error));
                break;

        }
    }


    private void saveAccountData(Account account) {
        List<Account.ParamsBean> params = account.getParams();
        // Assumes the reply carries at least one params entry; an empty list throws
        // IndexOutOfBoundsException here.
        Account.ParamsBean paramsBean = params.get(0);
        SocketApplication.solrorixId = paramsBean.getSolrorix();
        Logger.e(paramsBean.getNickname());
        PreferenceUtils.setStringPref(this, "zzino_id", paramsBean.getSolrorix());
        PreferenceUtils.setStringPref(this, "zzino_name", paramsBean.getNickname());
        PreferenceUtils.setPasswordPref(this, paramsBean.getPassword());
        PreferenceUtils.setStringPref(this, "zzino_email", paramsBean.getEmail());
        // Called after solrorixId is assigned above, since bindDevice sends that value.
        mPresenter.bindDevice();
    }

    @Override
    public void showLoginError(String msg) {
        dismissDialog();
        // Every transport failure shows the same generic network toast; the detail only goes to
        // the log.
        showNetErrorToast();
        Logger.e(msg);
    }

    @Override
    public void showProgressDialog() {
        showProgress(this, getString(R.string.login_ing));
    }

    @Override
    public String getViewString(int id) {
        return getString(id);
    }


}
