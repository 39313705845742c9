/*
 * Shows which Wi-Fi network the phone is on, lets the user type its password, and saves that
 * password in preferences keyed by SSID before opening PrepareActivity. The network name and any
 * saved password are reloaded on every resume, so coming back after switching networks shows the
 * new one. A search_device extra switches to a mode with a back button and no login link, and
 * otherwise the login link is offered. When either child activity finishes with RESULT_OK, this
 * screen closes too.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

public class SetWIFIActivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult uses to tell the login result from the prepare result.
	 */
	private static final int RQ_LOGIN = 100;
	private static final int RQ_PREPARE = 101;
	/**
	 * Intent extra key, where any non-empty value selects search mode in initView.
	 */
	private static final String SEARCH_DEVICE = "search_device";
	@BindView(R.id.cl)
	View group;
	@BindView(R.id.tv_warm_tip)
	TextView tvWarmTip;
	@BindView(R.id.tv_login)
	TextView tvLogin;
	@BindView(R.id.tv_wifi_name)
	TextView mTvWifiName ;
	@BindView(R.id.et_wifi_password)
	EditText mEtWifiPassword ;
	@BindView(R.id.cb_isshownum)
	CheckBox mCbShowPws;
	@BindView(R.id.btn_next_step)
	Button btnNext;
	/**
	 * SSID with its surrounding quotes removed, also used as the preference key for the saved
	 * password.
	 */
	private String              mConnectedSsid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_wifi);
		mBind = ButterKnife.bind(this);
	}

	@Override
	public void initView() {
		getTitleView().setTitle(getString(R.string.setting_wifi_for_device));
		String searchTag = getIntent().getStringExtra(SEARCH_DEVICE);
		if (!TextUtils.isEmpty(searchTag)) {
			tvLogin.setVisibility(View.GONE);
			getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return,R.drawable.bg_white);
		} else {
			// Non-search mode clears the inherited isShow flag and leaves the login link visible.
			isShow = false;
		}
	}

	/**
	 * 设置（输入）wifi密码时放键盘键盘遮盖问题
	 *
	 * @param main   根布局
	 * @param scroll 需要显示在可视区域的view
	 */
	public void addLayoutListener(final View main, final View scroll) {
		final Rect rect = new Rect();
		main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				main.getWindowVisibleDisplayFrame(rect);//获取可视区域
				// The part of the root view below the visible frame is treated as covered by the
				// keyboard, and more than 150 px counts as the keyboard being open.
				int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
				//判断main的不可见高度
				if (mainInvisibleHeight > 150) {
					int[] location = new int[2];
					//获取scroll的窗体坐标，算出main需要滚动的高度
					scroll.getLocationInWindow(location);
					// Example: a root height of 1920 with rect.bottom at 1200 leaves 720 hidden. A
					// scroll view at y 1100 with height 200 ends at 1300, so the root scrolls up
					// 1300 - 1200 = 100.
					int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
					//让界面整体上移键盘的高度
					main.scrollTo(0, srollHeight);
				} else {
					//界面归位
					main.scrollTo(0, 0);
				}
			}
		});
	}


	@Override
	protected void onLeftTitleButtonClick() {
		onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading Wi-Fi state here rather than in onCreate keeps the shown SSID current after the
		// user changes networks and returns.
		initWIFI();
	}

	@OnClick(R.id.btn_next_step)
	public void onNextStep() {
		// 把这个wifi的密码存入sp
		if(TextUtils.equals(mTvWifiName.getText().toString(),getString(R.string.phone_didnot_connect_wifi))){
			showToast(getString(R.string.phone_didnot_connect_wifi));
		}else {
			String password = mEtWifiPassword.getText().toString();
			LogUtils.i(mConnectedSsid);
			// Saved under the SSID so initWIFI can prefill it the next time this network is seen.
			// An empty password is saved too but never restored.
			PreferenceUtils.setStringPref(getBaseContext(), mConnectedSsid, password);
			startActivityForResult(PrepareActivity.getIntent(getBaseContext()), RQ_PREPARE, true);
		}
	}

	@OnClick(R.id.tv_login)
	public void onLogin() {
		startActivityForResult(LoginActivity.getIntent(getBaseContext(),"SetWIFIActivity"), RQ_LOGIN, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful login or prepare closes this screen as well, while other codes and
		// cancelled results leave it open.
		if (requestCode == RQ_LOGIN && resultCode == Activity.RESULT_OK) {
			finish();
		} else if (requestCode == RQ_PREPARE && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

	private void initWIFI() {

		WifiManager wifiManager = (WifiManager) getBaseContext().getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo connectionInfo = wifiManager.getConnectionInfo();
		// Disabled Wi-Fi and WifiManager's UNKNOWN_SSID both lead to the not-connected text.
		if (wifiManager.isWifiEnabled() && !WifiManager.UNKNOWN_SSID.equals(connectionInfo.getSSID())) {
			mConnectedSsid = connectionInfo.getSSID();
			int iLen = mConnectedSsid.length();
			// An empty SSID returns early, leaving the label and password as they were and
			// skipping the text watcher below.
			if (iLen == 0) {
				return;
			}
			// Android wraps UTF-8 network names in double quotes, so a name reported as "Office"
			// with quotes becomes Office. A name without quotes at both ends is kept as is.
			if (mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\""))
				mConnectedSsid = mConnectedSsid.substring(1, iLen - 1);
			// Stored on SocketApplication so other code can read the current network name.
			SocketApplication.WIFIName = mConnectedSsid;
			mTvWifiName.setText(mConnectedSsid);
			//显示密码
			String password = PreferenceUtils.getStringPref(getBaseContext(), mConnectedSsid, "");
			if (!TextUtils.isEmpty(password)) {
				mEtWifiPassword.setText(password);
			}
		}else {
			mTvWifiName.setText(R.string.phone_didnot_connect_wifi);
		}
		mEtWifiPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A space anywhere in the password shows a warning but does not block the next
				// step.
				if (s.toString().contains(" ")) {
					tvWarmTip.setText(getString(R.string.password_containers_space));
					tvWarmTip.setVisibility(View.VISIBLE);
				} else {
					tvWarmTip.setVisibility(View.INVISIBLE);
					tvWarmTip.setText("");
				}
			}
		});
	}

	public static Intent getIntent(Context baseContext) {
		return new Intent(baseContext,SetWIFIActivity.class);
	}

	/**
	 * Same as the one-argument form but adds the search_device extra, which turns on search mode.
	 */
	public static Intent getIntent(Context baseContext,String search) {
		Intent intent = new Intent(baseContext,SetWIFIActivity.class);
		intent.putExtra(SEARCH_DEVICE,search);
		return intent;
	}
}
