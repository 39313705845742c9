/*
 * Lets the user attach an email address to the account. On open, the screen checks for a stored
 * password and, if there is none, shows a dialog that leads to SetPasswordActivity. The button
 * validates the typed address and sends a set_email request with the current user ID. On success
 * it stores the address and returns it to the caller as a result.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.bean.BaseNetworkResult;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;
import solrorix.com.wifi.smartsocket.net.NetCallBack;
import solrorix.com.wifi.smartsocket.net.OkHttpUtils;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;
import solrorix.com.wifi.smartsocket.util.Tools;
import solrorix.com.wifi.smartsocket.widget.NormalDialog;

public class BindingEmailActivity extends BaseActivity {
    @BindView(R.id.et_email)
    EditText etEmail;
    /**
     * Extra key under which the bound address is returned in the result intent.
     */
    public static final String EMAIL_NAME="binding.email";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_email);
        mBind = ButterKnife.bind(this);
        // A missing or empty "zzino_PASSWORD" preference triggers the set-password prompt.
        String userPassword = PreferenceUtils.getStringPref(
                BindingEmailActivity.this, "zzino_PASSWORD", "");
        if (TextUtils.isEmpty(userPassword)){
            showNotice();
        }
    }


    @Override
    public void initView() {

        getTitleView().setTitle(getString(R.string.binding_email));
        getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);

    }


    @Override
    protected void onLeftTitleButtonClick() {
        onBackPressed();
    }

    public static Intent getIntent(Context baseContext) {
        return new Intent(baseContext, BindingEmailActivity.class);
    }

    private void showNotice() {
        final NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setCancelable(false);
        normalDialog.setCanceledOnTouchOutside(true);
        normalDialog.setMsg(getString(R.string.bind_emailactivity_notice_tip));
        normalDialog.setOnButtonClickListener(new NormalDialog.OnButtonClickListener() {
            @Override
            public void onPositiveClicked() {
                normalDialog.dismiss();
                // Starts SetPasswordActivity on top of this screen, which stays open beneath it.
                startActivity(SetPasswordActivity.getIntent(getBaseContext()));
            }

            @Override
            public void onNegativeClicked() {
               normalDialog.dismiss();
            }
        });
        // Only the positive button is shown, so the prompt offers a single way forward.
        normalDialog.setNegativeVisibility(false);
        normalDialog.setPositveText(getString(R.string.setting_password));
        normalDialog.getWindow().setWindowAnimations(R.style.CustomDialog);
        normalDialog.show();
    }

    @OnClick(R.id.button)
    public void onViewClicked() {
        final String email = etEmail.getText().toString();
        // Empty input and input that fails Tools.isEmail each stop with their own message before
        // any request is sent.
        if (TextUtils.isEmpty(email)) {
            showToast(getString(R.string.account_can_not_be_empty));
            return;
        }
        if (!Tools.isEmail(email)) {
            showToast(getString(R.string.illegal_mail_account_re_enter));
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            jsonObject.accumulate("action", "set_email");
            jsonObject.accumulate("params", param);
            param.accumulate("solrorix", SocketApplication.solrorixId);
            // The request sends the address trimmed, while the preference and the result extra
            // below keep the text exactly as typed.
            param.accumulate("email", email.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks dismiss this dialog before doing anything else.
        showProgress(BindingEmailActivity.this, getString(R.string.binding_email_ing));
        OkHttpUtils.getInstance().postEnqueue("https://api.example/", jsonObject.toString(),
                BaseNetworkResult.class, new NetCallBack<BaseNetworkResult>() {
            @Override
            public void successful(BaseNetworkResult result) {
                dismissDialog();
                // Error 0 means the email was bound. Any other code shows the data-table error and
                // keeps the screen open for another try.
                if (result.getError() == 0){
                    showToast(getString(R.string.binding_email_successful));
                    PreferenceUtils.setStringPref(getContext(), "zzino_email",
                            email);
                    Intent intent = new Intent();
                    intent.putExtra(EMAIL_NAME, email);
                    // RESULT_OK with the EMAIL_NAME extra lets a caller that used
                    // startActivityForResult show the new address.
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    showToast(getString(R.string.data_table_error));
                }
            }

            @Override
            public void failure(String msg) {
                dismissDialog();
                showNetErrorToast();
            }
        });


    }
}
