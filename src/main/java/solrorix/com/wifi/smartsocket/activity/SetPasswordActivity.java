/*
 * Lets the user pick a new password, checks it locally, and sends it with the stored solrorixId
 * under action set_password. On a reply with error 0 it saves the password in preferences, reports
 * RESULT_OK to the caller and closes, while transport failures show a generic network toast.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.bean.BaseNetworkResult;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;
import solrorix.com.wifi.smartsocket.net.NetCallBack;
import solrorix.com.wifi.smartsocket.net.OkHttpUtils;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

public class SetPasswordActivity extends BaseActivity {
	@BindView(R.id.et_password)
	EditText etPassword;
	@BindView(R.id.et_verify_password)
	EditText etVerifyPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		// Keeps the ButterKnife unbinder in the inherited mBind field.
		mBind=ButterKnife.bind(this);
	}

	@Override
	public void initView() {
		getTitleView().setTitle(getString(R.string.setting_password));

		getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return,R.drawable.bg_white);
	}

	@Override
	protected void onLeftTitleButtonClick() {
		onBackPressed();
	}

	/**
	 * Factory for callers, and no extras are needed.
	 */
	public static Intent getIntent(Context baseContext) {
		return new Intent(baseContext,SetPasswordActivity.class);
	}

	@OnClick(R.id.btn_next_step)
	public void onSettingPasswordClicked() {
		// password is final because the success callback stores this exact value.
		final String password = etPassword.getText().toString();
		String verifyPassword = etVerifyPassword.getText().toString();
		// The checks run in order, so when both fields are empty the empty-password message shows
		// instead of a mismatch.
		if (TextUtils.isEmpty(password)) {
			showToast(getString(R.string.password_cannot_empty));
		} else if(!TextUtils.equals(password,verifyPassword)){
			showToast(getString(R.string.passwords_donot_match));
		} else {
			final JSONObject json = new JSONObject();
			final JSONObject params = new JSONObject();
			try {
				json.accumulate("action", "set_password");
				json.accumulate("params", params);
				params.accumulate("solrorix", SocketApplication.solrorixId);
				params.accumulate("password", password);
			} catch (JSONException e) {

				e.printStackTrace();
			}
			OkHttpUtils.getInstance().postEnqueue("https://socket-api.example/",
					json.toString(), BaseNetworkResult.class,
					new NetCallBack<BaseNetworkResult>() {
						@Override
						public void successful(BaseNetworkResult respond) {
							// Only error 0 is acted on. The password is saved locally only after
							// the server accepts it, and RESULT_OK is set before finish so the
							// caller can react.
							if(0==respond.getError()){
								PreferenceUtils.setPasswordPref(getBaseContext(),password);
								SetPasswordActivity.this.showToast(SetPasswordActivity.this.getString(R.string.set_password_successful));
								setResult(Activity.RESULT_OK);
								finish();
							}
						}

						@Override
						public void failure(String msg) {
							// Logged and shown as the shared network error toast, with the typed
							// fields left in place so the user can retry.
							Logger.e(msg);
							showNetErrorToast();
						}
					});
		}
	}

}
