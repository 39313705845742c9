/*
 * Splash screen that waits one second, then reads the stored id from preferences and opens the
 * Wi-Fi setup screen if the id is empty or the device control screen otherwise, and then finishes
 * itself. The id is copied into SocketApplication.solrorixId before routing, and
 * getEchoBindingState reads it from there. When an id exists, an asynchronous request is also
 * sent, and its returned code is saved under ECHO_STATE. The pending routing lives in mDisposable,
 * which onDestroy disposes.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.BarUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.bean.BaseNetworkResult;
import solrorix.com.wifi.smartsocket.confing.Constant;
import solrorix.com.wifi.smartsocket.confing.PreferenceEvent;
import solrorix.com.wifi.smartsocket.net.NetCallBack;
import solrorix.com.wifi.smartsocket.net.OkHttpUtils;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Assigned in initData, which onCreate calls, so onDestroy's dispose relies on onCreate having
     * run first.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        BarUtils.setTranslucentForImageView(this, 0, null);

        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void finish() {
        super.finish();
    }

    // Leaving within the delay (back) stops the routing: no next screen is opened.
    @Override
    protected void onDestroy() {
        mDisposable.dispose();
        super.onDestroy();
    }

    private void initData() {
        // Captured only for the elapsed-time log in the consumer, which reads about 1000 ms plus
        // the time the preference read took.
        final long timStart = System.currentTimeMillis();

        // Subscribing on the main thread runs the preference read there, and delay(1000 ms) holds
        // the single Boolean back before the consumer receives it.
        mDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // A missing key falls back to "", which TextUtils.isEmpty treats the same as a
                // stored empty id, so both route to Wi-Fi setup.
                String zzinoId = PreferenceUtils.getStringPref(getBaseContext(),
                        PreferenceEvent.ZZINO_ID, "");
                // Set even when empty, and before emitting, so getEchoBindingState in the consumer
                // reads the id loaded here.
                SocketApplication.solrorixId = zzinoId;
                // The emitted Boolean means "id is empty": true selects setup and false selects
                // device control.
                if (TextUtils.isEmpty(zzinoId)) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .delay(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isZzinoIdEmpty) throws Exception {
                        if (isZzinoIdEmpty) {
                            startActivity(SetWIFIActivity.getIntent(getBaseContext()));
                        } else {
                            startActivity(ControlDeviceActivity.getIntent(getBaseContext()));
                            // Only a device with a stored id queries the echo state; the request
                            // is enqueued, so its reply can arrive after this activity has
                            // finished.
                            getEchoBindingState();
                        }
                        Log.e("huang", (System.currentTimeMillis() - timStart) + " ");

                        // Removes the splash from the back stack; the routing already ran, so the
                        // dispose in onDestroy acts on a completed subscription.
                        finish();

                    }
                });

    }

    /**
     * Posts {"action":"get_amazon_echo","params":{"solrorix":id}} and stores the returned error code
     * under ECHO_STATE. On failure it only logs, so the earlier stored value stays.
     */
    public void getEchoBindingState() {
        JSONObject jsonObject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            jsonObject.accumulate("action", "get_amazon_echo");
            jsonObject.accumulate("params", params);
            // The params object was already placed under "params", and the request is serialized
            // only afterwards, so this key still appears in the body.
            params.accumulate("solrorix", SocketApplication.solrorixId);
        } catch (JSONException e) {
            // The error is only printed, and the request is still sent with whatever keys were
            // added.
            e.printStackTrace();
        }
        Logger.json(jsonObject.toString());
        OkHttpUtils.getInstance().postEnqueue(Constant.UrlStr, jsonObject.toString(), BaseNetworkResult.class,
                new NetCallBack<BaseNetworkResult>() {
                    @Override
                    public void successful(BaseNetworkResult result) {
                        // The application context still works when the reply arrives after this
                        // activity has finished.
                        PreferenceUtils.setIntPref(getApplicationContext(), PreferenceEvent.ECHO_STATE, result.getError());
                        Log.e("huang-welcomeActivity", result.getError() + "  successful");
                    }

                    @Override
                    public void failure(String msg) {
                        Logger.e(msg);
                    }
                });

    }

}
