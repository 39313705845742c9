/*
 * initView starts the send as soon as the title bar is set up. If the device answers, the bssid in
 * the result goes to the presenter's searchDevice. The presenter then calls back
 * showGetDeviceDidOk or showGetDeviceDidError. mEsptouchDisposable ties the running send to the
 * activity: onDestroy disposes it, and that triggers the Cancellable, which interrupts the task.
 * Every outcome path except a cancelled send ends with finish().
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.bean.DeviceInfo;
import solrorix.com.wifi.smartsocket.bean.DidBean;
import solrorix.com.wifi.smartsocket.bean.LoginResult;
import solrorix.com.wifi.smartsocket.bean.RegisterResult;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;
import solrorix.com.wifi.smartsocket.sdk8266.EsptouchTask;
import solrorix.com.wifi.smartsocket.sdk8266.IEsptouchResult;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

/**
 * 给插座配网: sends the Wi-Fi name, its stored password and the access point's BSSID to the socket by ESPTouch,
 * asks the cloud which socket answered (checkdid) and opens BindingActivity with it; when no socket answers,
 * NoDeviceActivity.
 */
public class SendWiFiDataToDeviceActivity
        extends BaseActivity<SendWIFIDataActivityPresenter, SendWIFIDataActivityPresenter.SendWIFIDataActivityView>
        implements SendWIFIDataActivityPresenter.SendWIFIDataActivityView {

    /**
     * Progress text; set in onCreate after setContentView, so it is ready before the send writes
     * to it.
     */
    private TextView mTvStatus;
    /**
     * The subscription to the running send; null until sendWiFiData has run, and disposed in
     * onDestroy.
     */
    private Disposable mEsptouchDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_wifi_data);
        mTvStatus = (TextView) findViewById(R.id.tv_send_status);
    }

    @Override
    protected SendWIFIDataActivityPresenter getPresenter() {
        return new SendWIFIDataActivityPresenter();
    }

    @Override
    public void initView() {
        getTitleView().setTitle(getString(R.string.setting_wifi_for_device));
        getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);
        // Sending starts with no user action, right after the title bar is configured.
        sendWiFiData();
    }

    @Override
    protected void onLeftTitleButtonClick() {
        // The title's back arrow behaves like the system back key.
        onBackPressed();
    }

    /**
     * Carries no extras; the Wi-Fi name comes from SocketApplication.WIFIName and the password
     * from preferences stored under that name.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, SendWiFiDataToDeviceActivity.class);
    }

    /**
     * ESPTouch blocks while it runs, so it runs on an io thread; its result comes back on the main thread.
     */
    private void sendWiFiData() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = SocketApplication.WIFIName;
        // The password is stored with the SSID as its key; when none was stored, an empty password
        // is sent.
        String password = PreferenceUtils.getStringPref(getBaseContext(), ssid, "");
        // Taken from the phone's current connection, not from stored data.
        String bssid = wifiManager.getConnectionInfo().getBSSID();
        mTvStatus.setText(getString(R.string.esptouch_sending_wifi, ssid));
        // final so the Cancellable below can interrupt this same task.
        final EsptouchTask task = new EsptouchTask(ssid, bssid, password);
        mEsptouchDisposable = Observable.create(new ObservableOnSubscribe<IEsptouchResult>() {
            @Override
            public void subscribe(ObservableEmitter<IEsptouchResult> e) throws Exception {
                // leaving the screen disposes the subscription, which stops the sending
                e.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        task.interrupt();
                    }
                });
                // executeForResult blocks the io thread until it returns; one result is emitted,
                // then completion.
                e.onNext(task.executeForResult());
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IEsptouchResult>() {
                    @Override
                    public void accept(IEsptouchResult result) throws Exception {
                        Logger.i(result.toString());
                        // On success the status text changes, and the screen stays open until the
                        // presenter answers.
                        if (result.isSuc()) {
                            mTvStatus.setText(R.string.esptouch_socket_found);
                            // The lookup uses the bssid from the result, not the access point's
                            // bssid read above; its answer arrives in showGetDeviceDidOk or
                            // showGetDeviceDidError.
                            mPresenter.searchDevice(result.getBssid());
                        } else if (!result.isCancelled()) {
                            showNoDevice();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Exceptions from the task reach this handler on the main thread and are
                        // handled like finding no device.
                        Logger.e(String.valueOf(throwable));
                        showNoDevice();
                    }
                });
    }

    private void showNoDevice() {
        // finish() drops this screen, so back from NoDeviceActivity does not return here.
        startActivity(NoDeviceActivity.getIntent(getBaseContext()));
        finish();
    }

    @Override
    public void showGetDeviceDidOk(DidBean networkBean) {
        // A non-zero error or an empty params list both count as finding no device, e.g. error 0
        // with zero params still goes to NoDeviceActivity.
        if (networkBean.getError() != 0 || networkBean.getParams().isEmpty()) {
            // the cloud does not know the socket that answered
            showNoDevice();
            return;
        }
        ArrayList<DeviceInfo> deviceList = new ArrayList<>();
        // Each params entry becomes one DeviceInfo of did and name, in order, e.g. two entries
        // give a two-item list.
        for (DidBean.ParamsBean paramsBean : networkBean.getParams()) {
            deviceList.add(new DeviceInfo(paramsBean.getDid(), paramsBean.getName()));
        }
        startActivity(BindingActivity.getIntent(getBaseContext(), deviceList));
        // RESULT_OK closes PrepareActivity and SetWIFIActivity behind this screen
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showGetDeviceDidError() {
        // The send itself succeeded, but the cloud lookup failed; no result is set, so the caller
        // gets RESULT_CANCELED.
        showNetErrorToast();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Guards against a destroy before sendWiFiData has subscribed; disposing here stops a send
        // that is still blocked.
        if (mEsptouchDisposable != null) {
            mEsptouchDisposable.dispose();
        }
        super.onDestroy();
    }

    // This screen asks the presenter only for searchDevice; its other answers are only logged or reported.

    @Override
    public void showGetDidOK(DidBean networkBean) {
        Logger.i("get_did: " + networkBean.getError());
    }

    @Override
    public void showGetDidError() {
        showNetErrorToast();
    }

    @Override
    public void showRegisterOk(RegisterResult registerResult) {
        Logger.i("register: " + registerResult.getError());
    }

    @Override
    public void showRegisterError() {
        showNetErrorToast();
    }

    @Override
    public void showLoginSuccessful(LoginResult loginResult) {
        Logger.i("login: " + loginResult.getError());
    }

    @Override
    public void showLoginError() {
        showNetErrorToast();
    }

    @Override
    public void showBindDeviceOk(String respond) {
        Logger.i(respond);
    }

    @Override
    public void showBindDeviceError() {
        showNetErrorToast();
    }

    @Override
    public void showChangeDeviceNameOk(String name) {
        Logger.i("edit_device: " + name);
    }

    @Override
    public void showChangeDeviceNameError() {
        showNetErrorToast();
    }
}
