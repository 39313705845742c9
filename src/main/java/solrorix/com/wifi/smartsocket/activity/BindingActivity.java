/*
 * Pairs a found device with the user account after a device search. The found devices arrive as an
 * intent extra and are shown in a list. On start, and again when the button is pressed, the screen
 * drives a chain through BindingDevicePresenter: register the first device's did, log in with the
 * returned or stored user ID, save the login data, then bind this app's ID to the account. Each
 * reply comes back through a BindingDeviceView callback; on success the did is posted on EventBus
 * and the control screen opens.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.eric.jar.appdidutil.APPDidUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.adapter.SearchDeviceResultAdapter;
import solrorix.com.wifi.smartsocket.bean.DeviceInfo;
import solrorix.com.wifi.smartsocket.bean.LoginResult;
import solrorix.com.wifi.smartsocket.bean.RegisterResult;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

public class BindingActivity
        extends BaseActivity<BindingDevicePresenter, BindingDevicePresenter.BindingDeviceView>
        implements BindingDevicePresenter.BindingDeviceView {


    /**
     * Holds the devices passed in by getIntent under the "device_list" key.
     */
    private ArrayList<DeviceInfo> mDeviceList;
    private SearchDeviceResultAdapter mAdapter;
    /**
     * Holds the did of the device being paired. It is set before each register call and posted on
     * EventBus once binding succeeds.
     */
    private String mCurrentDid;

    @BindView(R.id.lstview_device)
    ListView mLvDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device_result);
        mBind = ButterKnife.bind(this);
    }

    @Override
    protected BindingDevicePresenter getPresenter() {
        return new BindingDevicePresenter();
    }

    @Override
    public void initView() {
        getTitleView().setTitle(getString(R.string.start_configuration));
        getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);

        mDeviceList = getIntent().getParcelableArrayListExtra("device_list");

        mAdapter = new SearchDeviceResultAdapter(mDeviceList);
        mLvDevice.setAdapter(mAdapter);
    }

    @Override
    protected void onLeftTitleButtonClick() {
        onBackPressed();
    }

    /**
     * Callers open this screen through this method so that initView finds the device list under
     * the same key.
     */
    public static Intent getIntent(Context baseContext, ArrayList<DeviceInfo> deviceList) {
        Intent intent = new Intent(baseContext, BindingActivity.class);
        intent.putParcelableArrayListExtra("device_list", deviceList);
        return intent;
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Assumes the adapter built in initView holds at least one device; get(0) throws on an
        // empty list.
        DeviceInfo deviceInfo = mAdapter.getDids().get(0);
        mCurrentDid = deviceInfo.getDid();
        // The progress dialog stays up through register, login and bind. Each failure callback,
        // and the final success, dismisses it.
        showProgress(BindingActivity.this);
        mPresenter.register(mCurrentDid);
        LogUtils.e(mCurrentDid);
    }

    @OnClick(R.id.button)
    public void onViewClicked() {
        // Retries the same pairing chain with the first listed device.
        DeviceInfo deviceInfo = mAdapter.getDids().get(0);
        mCurrentDid = deviceInfo.getDid();
        showProgress(BindingActivity.this);
        mPresenter.register(mCurrentDid);
        LogUtils.e(mCurrentDid);
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void showBindDeviceError() {
        dismissDialog();
        showToast(R.string.network_error);
    }

    @Override
    public void showRegisterOk(RegisterResult registerResult) {
        // Error 0 means the device was registered. Any other code only closes the progress dialog
        // and shows no message.
        if (registerResult.getError() == 0){
            // On a first pairing, the server's user ID is saved under both "zzino_id" and
            // "LOCAL_ZZINO_ID" and used to log in. SocketApplication.solrorixId is set later, by
            // saveLocalData.
            if (TextUtils.isEmpty(SocketApplication.solrorixId)){
                String solrorixId = registerResult.getParams().get(0).getSolrorix();
                PreferenceUtils.setStringPref(getBaseContext(), "zzino_id", solrorixId);
                PreferenceUtils.setStringPref(getBaseContext(), "LOCAL_ZZINO_ID", solrorixId);
                mPresenter.login(solrorixId);
            }else {
                mPresenter.login(SocketApplication.solrorixId);
            }
        }else {
            dismissDialog();
        }

    }

    /**
     * Copies the first login params entry into SocketApplication.solrorixId and the preferences.
     * bindDevice reads solrorixId, so it then sends the logged-in ID.
     */
    private void saveLocalData(LoginResult loginResult){
        LoginResult.ParamsBean paramsBean = loginResult.getParams().get(0);
        SocketApplication.solrorixId = paramsBean.getSolrorix();
        PreferenceUtils.setStringPref(getBaseContext(),
                "zzino_id",
                paramsBean.getSolrorix());
        PreferenceUtils.setStringPref(getBaseContext(),
                "zzino_name",
                paramsBean.getNickname());
        PreferenceUtils.setStringPref(getBaseContext(),
                "zzino_email",
                paramsBean.getEmail());
        PreferenceUtils.setPasswordPref(getBaseContext(), paramsBean.getPassword());
    }

    @Override
    public void showLoginSuccessful(LoginResult loginResult) {
        saveLocalData(loginResult);
        // This binds the app ID, not the device did, to the account.
        mPresenter.bindDevice(APPDidUtil.getAppDid());
    }

    @Override
    public void showBindDeviceOk(String respond) {
        // Posts the did with the tag "DEVICE_NUMBER_OR_STATUS_CHANGE" so that subscribers on that
        // tag can refresh.
        EventBus.getDefault().post(mCurrentDid,"DEVICE_NUMBER_OR_STATUS_CHANGE");
        startActivity(ControlDeviceActivity.getIntent(getBaseContext()));
        showToast(R.string.bind_success);
        dismissDialog();
        // The screen finishes after starting the control screen, so pressing back there does not
        // return here.
        finish();

    }

    @Override
    public void showNetwordError() {
        dismissDialog();
        showToast(R.string.network_error);
    }
}
