/*
 * Links a device-control screen to a JSON-over-HTTP API and to an MQTT broker. The HTTP methods
 * post an action/params JSON body and report back through ControlView, mostly only while a view is
 * attached. The MQTT client, topic, options, Gson and connected flag are static, so all instances
 * share one connection. initMqtt builds the client and options, doClientConnectionFirstTime
 * connects, the action listener subscribes and sends a heartbeat, and the message callback turns
 * each arriving payload into an EventBus post or a view call. Device commands leave through
 * publish, with the device did as the topic.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.eric.jar.appdidutil.APPDidUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import solrorix.com.wifi.smartsocket.BuildConfig;
import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.bean.BaseNetworkResult;
import solrorix.com.wifi.smartsocket.bean.DidBean;
import solrorix.com.wifi.smartsocket.bean.QueryBean;
import solrorix.com.wifi.smartsocket.bean.Verson;
import solrorix.com.wifi.smartsocket.mqtt.MqttReceiveService;
import solrorix.com.wifi.smartsocket.mvp.presenter.BasePresenter;
import solrorix.com.wifi.smartsocket.mvp.presenter.BaseView;
import solrorix.com.wifi.smartsocket.net.NetCallBack;
import solrorix.com.wifi.smartsocket.net.OkHttpUtils;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;
import solrorix.com.wifi.smartsocket.util.Tools;

public class ControlDeviceActivityPresenter extends BasePresenter<ControlDeviceActivityPresenter.ControlView> {


    /**
     * Values of the "action" field that messageArrived dispatches on; ONLEN and OFFLEN are also
     * the actions of outgoing timer commands.
     */
    private static final String ACTION_QUERY = "query";
    private static final String ACTION_ONLEN = "onlen";
    private static final String ACTION_OFFLEN = "offlen";
    static final String ACTION_ONOFF = "onoff";
    private static final String ACTION_HEART = "appheart";
    private static final String ACTION_STATUS = "status";
    /**
     * Shared by every presenter instance: initMqtt creates the client only once and afterwards
     * reuses it, while mTopic, the app did, is both the subscription topic and the last-will
     * topic.
     */
    private static MqttAndroidClient mMqttAndroidClient;
    private static String mTopic;
    private static MqttConnectOptions mConOpts;
    private static Gson mGson;

    /**
     * Heartbeats are published here, and the client id is this prefix followed by the app did.
     */
    private static String heartTopic = BuildConfig.MQTT_HEART_TOPIC;
    /**
     * Called with the result of each connect attempt; on failure it also receives exceptions
     * raised while initMqtt builds the options.
     */
    private static IMqttActionListener iMqttActionListener = new IMqttActionListener() {

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Log.i("huang", "连接成功");
            mConOpts.setCleanSession(true);
            try {
                // QoS 1 subscription to the app's own did, so device replies addressed to this app
                // reach messageArrived.
                mMqttAndroidClient.subscribe(mTopic, 1);
            } catch (MqttException e) {
                e.printStackTrace();
            }
            isConnected=true;
            // The heartbeat is sent only after subscribing; the broker's appheart reply is what
            // triggers the view's first device query.
            sendHeartByMqtt();
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            exception.printStackTrace();
            isConnected=false;
            // Clears the flag before retrying, because doClientConnectionFirstTime only attempts a
            // connect while the flag is false.
            reconnectInBackground();
            LogUtils.e("断开重新来连接");
        }
    };

    /**
     * Set to true before a connect completes, so repeated calls do not start a second connect;
     * every failure path resets it to false.
     */
    private static boolean isConnected=false;
    //MQTT回掉
    private MqttCallback mMqttCallback = new MqttCallback() {

        // A dropped connection is retried on the io scheduler instead of on the MQTT callback
        // thread.
        @Override
        public void connectionLost(Throwable cause) {
            Logger.e("MQTT 连接丢失~~~");
            isConnected=false;
            reconnectInBackground();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {

            // Gson is created lazily on the first message; the static receive methods use this
            // same instance.
            if (mGson == null) {
                mGson = new Gson();
            }
            String data = new String(message.getPayload());
            BaseNetworkResult baseNetworkResult = mGson.fromJson(data, BaseNetworkResult.class);
            Logger.i(data + "     action" + baseNetworkResult.getAction());
            // Each payload is first parsed only for its action and then parsed again into
            // QueryBean by the matching handler; any action not listed is ignored.
            switch (baseNetworkResult.getAction()) {
                case ACTION_QUERY:
                    receiveQueryData(data);
                    break;
                case ACTION_ONLEN:
                    receiveOnlenData(data);
                    break;
                case ACTION_OFFLEN:
                    receiveOfflenData(data);
                    break;
                case ACTION_ONOFF:
                    receiveOnOffData(data);
                    break;
                case ACTION_STATUS:
                    receiveDeviceStatusChange(data);
                    break;
                // The heartbeat reply comes back on the subscribed topic and starts the view's
                // initial device query.
                case ACTION_HEART:
                    if (isViewAttached())
                        getView().firstTimeQuerDeviceData();
                    break;
            }

        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.i("huang", "deliveryComplete");
        }


    };

    /**
     * Asks the server for version data; failures are dropped without notifying the view.
     */
    public void getVersonData() {
        JSONObject json = new JSONObject();
        try {
            json.accumulate("action", "get_version");
            json.accumulate("params", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.getInstance().postEnqueue("https://socket.example/", json.toString(), new OkHttpUtils.CallBack() {
            @Override
            public void successful(String respond) {
                if (isViewAttached()) {
                    Gson gson = new Gson();
                    Verson result = gson.fromJson(respond, Verson.class);
                    getView().showGetVersonOk(result);
                }
            }

            @Override
            public void failure(String msg) {

            }
        });

    }

    /**
     * Fetches the bound devices for the current account id.
     */
    public void getDid() {
        Log.e("huang", SocketApplication.solrorixId + "solrorix");

        JSONObject json = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            param.accumulate("solrorix", SocketApplication.solrorixId);
            json.accumulate("action", "get_did");
            json.accumulate("params", param);
            Logger.json(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.getInstance().postEnqueue("https://socket.example/", json.toString(), DidBean.class, new NetCallBack<DidBean>() {
            @Override
            public void successful(DidBean didBean) {
                // Error code 0 is success; a null bean, a nonzero code or a detached view all go
                // to failure, which logs and shows an error only if a view is still attached.
                if (isViewAttached() && didBean != null && didBean.getError() == 0) {
                    // Caches the whole result under a key that includes the account id, so each
                    // account keeps its own device list.
                    PreferenceUtils.setObjectToShare(getView().getContext(), didBean, "DEVICE_DATA" + SocketApplication.solrorixId);
                    getView().showGetDeviceOK(didBean.getParams());
                } else
                    failure("u  got  a  null");
            }

            @Override
            public void failure(String msg) {
                Logger.e(msg);
                if (isViewAttached()) {
                    getView().showGetDeviceError();
                }
            }
        });
    }

    public void changeDeviceName(final String name, String did) {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.accumulate("action", "edit_device");
            // params is attached before it is filled; the nested object is serialized only at
            // toString, so the keys added afterwards still appear in the body.
            json.accumulate("params", params);
            params.accumulate("solrorix", SocketApplication.solrorixId);
            params.accumulate("did", did);
            params.accumulate("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.json(json.toString());
        OkHttpUtils.getInstance().postEnqueue("https://socket.example/", json.toString(), BaseNetworkResult.class, new NetCallBack<BaseNetworkResult>() {
            @Override
            public void successful(BaseNetworkResult result) {
                // A nonzero error code is passed to failure with the code in its message, so the
                // view sees the same error callback as for a network failure.
                if (isViewAttached() && result.getError() == 0) {
                    getView().showChangeDeviceNameOk(name);
                } else {
                    failure("edit_device error " + result.getError());
                }
            }

            @Override
            public void failure(String msg) {
                if (isViewAttached())
                    getView().showChangeDeviceNameError();
            }
        });
    }

    /**
     * Unbinds this app installation, identified by its app did, from the account on the server.
     */
    void delectAppDid() {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.accumulate("action", "delete_app");
            json.accumulate("params", params);
            params.accumulate("solrorix", SocketApplication.solrorixId);
            params.accumulate("appdid", APPDidUtil.getAppDid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.getInstance().postEnqueue("https://socket.example/", json.toString(), BaseNetworkResult.class, new NetCallBack<BaseNetworkResult>() {
            @Override
            public void successful(BaseNetworkResult baseNetworkResult) {
                if (isViewAttached()) {
                    if (baseNetworkResult.getError() == 0) {
                        getView().showLoginOutSuccessful();
                    } else {
                        // Nonzero codes reuse failure with a resource string, so the view gets one
                        // error path whatever the cause.
                        failure(getView().getContext().getString(R.string.data_table_error));
                    }
                }
            }

            @Override
            public void failure(String msg) {
                Logger.e(msg);
                if (isViewAttached()) {
                    getView().showLoginOutError(msg);
                }
            }
        });
    }


    /**
     * Clears the session only locally: the static id becomes null and the stored credentials are
     * blanked, with no server call made here.
     */
    void loginOut(Context baseContext) {
        SocketApplication.solrorixId = null;
        PreferenceUtils.setStringPref(baseContext, "zzino_id", "");
        PreferenceUtils.setStringPref(baseContext, "zzino_name", "");
        PreferenceUtils.setStringPref(baseContext, "zzino_PASSWORD", "");
        PreferenceUtils.setStringPref(baseContext, "zzino_email", "");
        PreferenceUtils.setIntPref(baseContext, "ECHO_STATE", -3);
        PreferenceUtils.setBooleanPref(baseContext, "SHOW_NOTICE_BINDING_EMAIL_SETTING_PASSWORD", false);
    }

    /**
     * Does nothing unless a client exists and is connected; the flag is reset so a later
     * doClientConnectionFirstTime may connect again.
     */
    public void disConnect() throws MqttException {
        if (mMqttAndroidClient != null && mMqttAndroidClient.isConnected()) {
            mMqttAndroidClient.disconnect();
            isConnected=false;
        }
    }

    public void setPassword(final String password) {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.accumulate("action", "set_password");
            json.accumulate("params", params);
            params.accumulate("solrorix", SocketApplication.solrorixId);
            params.accumulate("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.getInstance().postEnqueue("https://socket.example/", json.toString(), BaseNetworkResult.class, new NetCallBack<BaseNetworkResult>() {
            @Override
            public void successful(BaseNetworkResult result) {
                // The password is stored locally only after the server reports code 0; failures
                // are only logged.
                if (isViewAttached() && result.getError() == 0) {
                    PreferenceUtils.setPasswordPref(getView().getContext(), password);
                }
            }

            @Override
            public void failure(String msg) {
                Logger.e(msg);
            }
        });

    }

    public void setZzinoName(final String name) {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.accumulate("action", "set_nickname");
            params.accumulate("solrorix", SocketApplication.solrorixId);
            params.accumulate("nickname", name);
            json.accumulate("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.e(json.toString());
        // Code 0 stores the new name; codes -1 and -2 show a toast; any other code leaves the
        // screen unchanged.
        OkHttpUtils.getInstance().postEnqueue("https://socket.example/", json.toString(), BaseNetworkResult.class, new NetCallBack<BaseNetworkResult>() {
            @Override
            public void successful(BaseNetworkResult result) {
                if (!isViewAttached()) {
                    return;
                }
                if (result.getError() == 0) {
                    PreferenceUtils.setStringPref(getView().getContext(), "zzino_name", name);
                } else if (result.getError() == -1) {
                    getView().showToast("返回码等于-1， 数据表操作错误");
                } else if (result.getError() == -2) {
                    getView().showToast("该用户名已被使用");
                }
            }

            @Override
            public void failure(String msg) {
                if (isViewAttached()) {
                    getView().showToast("设置账号名称失败-----原因" + msg);
                }
                Logger.e(msg);
            }
        });
    }

    /**
     * Sends two independent requests without waiting, so either may finish first, and one may
     * succeed while the other fails.
     */
    void setNameAndPassword(String name, String password) {
        setZzinoName(name);
        setPassword(password);
    }


    /**
     * Callbacks the presenter invokes on the main screen; firstTimeQuerDeviceData fires when a
     * heartbeat reply arrives.
     */
    interface ControlView extends BaseView {
        void showGetVersonOk(Verson result);

        void showGetDeviceOK(List<DidBean.ParamsBean> deviceLists);

        void showGetDeviceError();

        void showChangeDeviceNameOk(String name);

        void showChangeDeviceNameError();

        void showLoginOutSuccessful();

        void showLoginOutError(String msg);

        void firstTimeQuerDeviceData();
    }

    ControlDeviceActivityPresenter() {
    }

    public void receiveDeviceStatusChange(String data) {
        QueryBean queryBean = mGson.fromJson(data, QueryBean.class);
        // Posts only the device did, as a string, under the change tag, so subscribers get the id
        // but not the new state.
        EventBus.getDefault().post(String.valueOf(queryBean.getParams().getDid()), "DEVICE_NUMBER_OR_STATUS_CHANGE");
    }

    public static void receiveQueryData(String data) {
        QueryBean queryBean = mGson.fromJson(data, QueryBean.class);
        // Query replies are forwarded unchanged to subscribers of QUERY_DEVICE_STATUS.
        EventBus.getDefault().post(queryBean, "QUERY_DEVICE_STATUS");
    }

    public static void receiveOfflenData(String data) {
        QueryBean queryBean = mGson.fromJson(data, QueryBean.class);
        // An offlen reply is posted under the same tag as a query, with deviceStatus forced to 1;
        // an onlen reply uses 0.
        queryBean.getParams().setDeviceStatus(1);
        EventBus.getDefault().post(queryBean, "QUERY_DEVICE_STATUS");
    }

    public static void receiveOnlenData(String data) {
        QueryBean queryBean = mGson.fromJson(data, QueryBean.class);
        queryBean.getParams().setDeviceStatus(0);
        EventBus.getDefault().post(queryBean, "QUERY_DEVICE_STATUS");
    }

    public static void receiveOnOffData(String data) {
        QueryBean queryBean = mGson.fromJson(data, QueryBean.class);
        EventBus.getDefault().post(queryBean, "QUERY_DEVICE_STATUS");
    }


    public void initMqtt(final Context context) {
        // Setup takes two new threads: the first creates or reuses the client, the second
        // configures the options and starts the first connect.
        Observable.create(new ObservableOnSubscribe<MqttAndroidClient>() {
            @Override
            public void subscribe(ObservableEmitter<MqttAndroidClient> emitter) throws Exception {
                mTopic = APPDidUtil.getAppDid();
                String clientId;
                // With prefix P and app did D, the client id is "PD", and the subscription topic
                // is D.
                clientId = heartTopic + mTopic;
                if (mMqttAndroidClient == null) {
                    mMqttAndroidClient = new MqttAndroidClient(context, Tools.mqttHost(), clientId);
                }

                emitter.onNext(mMqttAndroidClient);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<MqttAndroidClient>() {
                    @Override
                    public void accept(MqttAndroidClient client) throws Exception {
                        // The callback is reattached on every call, so incoming messages go to
                        // this instance.
                        mMqttAndroidClient.setCallback(mMqttCallback);

                        // New options replace the shared ones each time; reconnects read mConOpts,
                        // so they use these settings.
                        mConOpts = new MqttConnectOptions();
                        mConOpts.setCleanSession(true);
                        mConOpts.setConnectionTimeout(60);
                        mConOpts.setKeepAliveInterval(BuildConfig.MQTT_KEEP_ALIVE_TIME);
                        mConOpts.setUserName(BuildConfig.MQTT_USER_NAME);
                        mConOpts.setPassword(BuildConfig.MQTT_USER_PASSWORD.toCharArray());
                        boolean doConnect = true;
                        // Last will on the app's own topic at QoS 0, not retained; the broker
                        // sends it when this client drops without a clean disconnect.
                        String message = "{\"action\":\"applastwill\",\"params\":{\"appdid\":\"" + mTopic + "\"}}";
                        String topic = mTopic;

                        // last will sent by the broker when this client drops
                        try {
                            mConOpts.setWill(topic, message.getBytes(), 0, false);
                        } catch (Exception e) {
                            Log.i("huang", "Exception Occured", e);
                            doConnect = false;
                            // A failure while building the will goes through the listener's
                            // failure path, which schedules a background reconnect.
                            iMqttActionListener.onFailure(null, e);
                        }
                        if (doConnect) {
                            isConnected = false;
                            doClientConnectionFirstTime();

                        }
                    }

                });


    }

    /**
     * Moves the retry loop off the thread that reported the failure or the lost connection.
     */
    private static void reconnectInBackground() {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                doClientConnectionFirstTime();
            }
        });
    }

    /**
     * synchronized together with the flag check keeps two threads from calling connect at the same
     * time.
     */
    private static synchronized void doClientConnectionFirstTime() {
        // Connects only while not flagged as connected, the network is up and the broker host
        // answers a ping.
        if ((!isConnected) && NetworkUtils.isConnected() && Tools.ping()) {
            // The flag is raised before the asynchronous connect; the listener's onFailure and the
            // catch below lower it again.
            isConnected = true;
            try {
                mMqttAndroidClient.connect(mConOpts, null, iMqttActionListener);
            } catch (MqttException e) {
                isConnected = false;
                e.printStackTrace();
            }
        } else {
            // In every other case, including when the flag is already true, the method calls
            // itself again after 10 000 ms.
            Observable.just(isConnected)
                    .delay(10000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean wasConnected) throws Exception {
                            doClientConnectionFirstTime();
                            Logger.e("第一次连接服务器失败尝试再是连接");
                        }
                    });
        }
    }

    /**
     * 发布消息
     */
    public static void publish(String topic, String msg) {
        // Publishes at QoS 0, not retained; when there is no client yet, or publishing throws, the
        // error is logged and the message is dropped.
        try {
            if(mMqttAndroidClient==null){
                throw new Exception("这是一个空值");
            }
            LogUtils.i("发送指令~~topic--" + topic + "--msg--" + msg);
            mMqttAndroidClient.publish(topic, msg.getBytes(), 0, false);
        } catch (Exception e) {
            Logger.e("not sent to " + topic + ": " + e);
        }
    }

    private static void sendHeartByMqtt() {
        LogUtils.e("通过MQTT发送心跳~~~");
        String dataString = "{\"action\":\"appheart\",\"params\":{\"appdid\":\"uuid\"}}";
        // Puts the app did in place of the "uuid" placeholder, so the heartbeat tells the server
        // which app is alive.
        dataString = dataString.replace("uuid", APPDidUtil.getAppDid());
        Logger.json(dataString);
        publish(heartTopic, dataString);

    }

     //开关设备    对外设备 did
     public static void closeOrOpenDevice(String deviceDid){
        // Toggle command sent to the device's own did topic; params is an empty array.
        publish(deviceDid, " {\"action\":\"onoff\",\"params\":[]}");
    }


    //对外设备 did
    void setDelayCloseOrOpenDeviceTime(int time, boolean deviceStatus,String deviceDid,Context context) {
        // Only starts the asynchronous setup when there is no client; the publish below still runs
        // at once on this thread.
        if(mMqttAndroidClient==null){
            initMqtt(context);
        }
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        // true builds an offlen command with key offdlen, false builds onlen with ondlen; for
        // example, time 30 and true produce {"action":"offlen","params":{"offdlen":30}}.
        if (deviceStatus) {
            try {
                json.accumulate("action", ACTION_OFFLEN);
                json.accumulate("params", params);
                params.accumulate("offdlen", time);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            try {
                json.accumulate("action", ACTION_ONLEN);
                json.accumulate("params", params);
                params.accumulate("ondlen", time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String msgStr = json.toString();
        Logger.json(msgStr);

        // The device did is the topic, so the command reaches that device directly.
        publish(deviceDid, msgStr);
    }


    void queryData(String deviceDid,Context context) {
        if(mMqttAndroidClient==null){
            initMqtt(context);
        }
        String qurey = "{\"action\":\"query\",\"params\":{\"appdid\":\"uuid\"}}";
        // The app did goes into the query body, which lets the device answer on this app's own
        // subscribed topic.
        publish(deviceDid, qurey.replace("uuid", APPDidUtil.getAppDid()));

    }


    /**
     * Waits 200 ms on the io scheduler and then starts MqttReceiveService, but only if a service
     * with that class name is not already running.
     */
    public  static void startService(final Context context){
        Observable.timer(200,TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        boolean servicesUp= ServiceUtils.isServiceRunning("solrorix.com.wifi.smartsocket.mqtt.MqttReceiveService");
                        if(!servicesUp) {
                            context.startService(new Intent(context, MqttReceiveService.class));
                        }
                    }
                });
    }
}
