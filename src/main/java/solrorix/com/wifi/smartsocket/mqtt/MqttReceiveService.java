/*
 * Runs an MQTT client as a background service that connects, subscribes to a topic named by the
 * app's own id, and turns incoming device replies into EventBus posts. The client and the query
 * timer are static, so the static helpers can publish device commands and heartbeats from anywhere
 * without binding. Each helper first schedules a delayed service start, then publishes at once.
 * Connection state lives in isConnected, which both the connect routine and the client callbacks
 * read and change. A failed or lost connection retries every 10 seconds while the network check or
 * the ping fails.
 */
package solrorix.com.wifi.smartsocket.mqtt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.eric.jar.appdidutil.APPDidUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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
import solrorix.com.wifi.smartsocket.bean.BaseNetworkResult;
import solrorix.com.wifi.smartsocket.bean.QueryBean;
import solrorix.com.wifi.smartsocket.util.Tools;

/**
 * Started and never bound: onBind returns null, and callers reach it only through the static
 * methods below.
 */
public class MqttReceiveService extends Service {
    /**
     * The action strings are matched against the "action" field of incoming payloads and reused
     * when outgoing commands are built.
     */
    private static final String ACTION_ONLEN = "onlen";//倒计时 开
    private static final String ACTION_OFFLEN = "offlen";//倒计时 关
    public static final String ACTION_ONOFF = "onoff";//开关
    private static final String ACTION_QUERY = "query";//查询
    private static final String ACTION_STATUS = "status";//设备状态改变
    /**
     * Static so publish() and the other static helpers can reach it; onDestroy sets it to null,
     * which makes pending retries stop and publishes be dropped.
     */
    private static MqttAndroidClient mMqttAndroidClient;
    private MqttConnectOptions mConOpts;
    private static String mTopic; //订阅的topic
    private String heartTopic = BuildConfig.MQTT_HEART_TOPIC; //心跳topic
    /**
     * Holds at most one pending query timeout, shared by queryData and receiveQueryData.
     */
    private static CountDownTimer mCountDownTimer;
    private Gson mGson;
    /**
     * Set to true before a connect attempt starts, not only once it succeeds, so a second connect
     * is not launched while one is already in progress.
     */
    private boolean isConnected = false;

    private MqttCallback mMqttCallback = new MqttCallback() {

        @Override
        public void connectionLost(Throwable throwable) {
            Logger.e("MQTT 连接丢失~~~");
            // Clearing the flag first is required, because doClientConnectionFirstTime does
            // nothing but schedule a retry while the flag is true.
            isConnected = false;
            doClientConnectionFirstTime();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            if (mGson == null) {
                mGson = new Gson();
            }
            // Decodes the payload with the platform default charset, then parses it twice: once
            // here for the action and again as a QueryBean in the handler.
            String result = new String(message.getPayload());
            BaseNetworkResult baseNetworkResult = mGson.fromJson(result, BaseNetworkResult.class);
            Logger.i(result + "     action" + baseNetworkResult.getAction());
            // Payloads with an action not listed here are ignored by the default branch.
            switch (baseNetworkResult.getAction()) {
                case ACTION_QUERY:
                    receiveQueryData(result);
                    break;
                case ACTION_ONLEN:
                    receiveOnlenData(result);
                    break;
                case ACTION_OFFLEN:
                    receiveOfflenData(result);
                    break;
                case ACTION_ONOFF:
                    receiveOnOffData(result);
                    break;
                case ACTION_STATUS:
                    receiveDeviceStatusChange(result);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
            Log.i("MqttService", "deliveryComplete");
        }
    };

    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Log.i("MqttService", "连接成功");
            mConOpts.setCleanSession(true);
            try {
                // Subscribes at QoS 1 to the app-id topic, which is the same topic the will
                // message is set on in initMqtt.
                mMqttAndroidClient.subscribe(mTopic, 1);
            } catch (MqttException e) {
                e.printStackTrace();
            }
            isConnected = true;
            // Sends one heartbeat right after each successful connect or reconnect.
            sendHeartByMqtt();
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            exception.printStackTrace();
            isConnected = false;
            // Resetting the flag and reconnecting makes failed attempts loop through the 10-second
            // retry until one succeeds.
            doClientConnectionFirstTime();
            LogUtils.e("断开重新来连接");
        }
    };

    /**
     * 收到某个设备状态改变
     *
     * @param result
     */
    private void receiveDeviceStatusChange(String result) {
        QueryBean queryBean = mGson.fromJson(result, QueryBean.class);
        // Posts only the device id, as a string, so listeners on this tag get the id, not the full
        // bean.
        EventBus.getDefault().post(String.valueOf(queryBean.getParams().getDid()), "DEVICE_NUMBER_OR_STATUS_CHANGE");
    }

    /**
     * 接收到返回的数据后返回给设备通信界面
     */
    private void receiveQueryData(String result) {
        //取值
        if (mCountDownTimer != null) {
            // A query reply within 10 seconds cancels the pending timeout, so DEVICE_DELETE is not
            // posted. Any reply cancels it, whichever device sent it.
            mCountDownTimer.cancel();
        }
        QueryBean queryBean = mGson.fromJson(result, QueryBean.class);
        EventBus.getDefault().post(queryBean, "QUERY_DEVICE_STATUS");
    }

    /**
     * onlen, offlen and onoff replies are posted under the same tag as query replies, but they do
     * not cancel the query timeout.
     */
    private void receiveOfflenData(String result) {
        QueryBean queryBean = mGson.fromJson(result, QueryBean.class);
        EventBus.getDefault().post(queryBean, "QUERY_DEVICE_STATUS");
    }

    private void receiveOnlenData(String result) {
        QueryBean queryBean = mGson.fromJson(result, QueryBean.class);
        EventBus.getDefault().post(queryBean, "QUERY_DEVICE_STATUS");
    }

    private void receiveOnOffData(String result) {
        QueryBean queryBean = mGson.fromJson(result, QueryBean.class);
        EventBus.getDefault().post(queryBean, "QUERY_DEVICE_STATUS");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        initMqtt();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the system kills the process, the service is recreated and onCreate runs
        // initMqtt again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        try {
            if (mMqttAndroidClient.isConnected()) {
                mMqttAndroidClient.disconnect();
            }
            mMqttAndroidClient.unregisterResources();
            // Clearing the static reference is what the retry consumer and publish() check to see
            // that the service is gone.
            mMqttAndroidClient = null;
        } catch (MqttException e) {
            e.printStackTrace();
        }
        Logger.e("停止服务");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initMqtt() {
        mTopic = APPDidUtil.getAppDid();
        // The client id is the heartbeat topic followed by the app id. For example, heartbeat
        // topic "h/" and id "42" give "h/42".
        String clientId = heartTopic + mTopic;
        mMqttAndroidClient = new MqttAndroidClient(this, Tools.mqttHost(), clientId);
        //订阅回调
        mMqttAndroidClient.setCallback(mMqttCallback);
        //连接选项
        mConOpts = new MqttConnectOptions();
        mConOpts.setCleanSession(true);
        // Timeout in seconds for each connect attempt.
        mConOpts.setConnectionTimeout(60);
        mConOpts.setKeepAliveInterval(BuildConfig.MQTT_KEEP_ALIVE_TIME);
        mConOpts.setUserName(BuildConfig.MQTT_USER_NAME);
        mConOpts.setPassword(BuildConfig.MQTT_USER_PASSWORD.toCharArray());
        boolean doConnect = true;
        // The app id goes into this JSON without quotes, so the broker publishes it as given when
        // this client drops without a clean disconnect.
        String message = "{\"action\":\"applastwill\",\"params\":{\"appdid\":" + mTopic + "}}";

        String topic = mTopic; //遗愿消息topic
        try {
            // The will is sent to the app-id topic at QoS 0 and is not retained.
            mConOpts.setWill(topic, message.getBytes(), 0, false);
        } catch (Exception e) {
            Log.i("MqttService", "Exception Occured", e);
            doConnect = false;
            // Passing a null token is fine here because onFailure reads only the exception; it
            // then starts the retry cycle itself.
            iMqttActionListener.onFailure(null, e);
        }
        if (doConnect) {
            isConnected = false;
            doClientConnectionFirstTime();

        }
    }

    private void doClientConnectionFirstTime() {
        // A connect is tried only when no attempt is in progress, the device reports a network,
        // and Tools.ping passes. Otherwise the else branch re-runs this method after 10000 ms, and
        // it keeps doing so until the conditions hold.
        if (!isConnected && NetworkUtils.isConnected() && Tools.ping()) {
            Logger.e("难道是这里0");
            isConnected = true;
            try {
                mMqttAndroidClient.connect(mConOpts, null, iMqttActionListener);
            } catch (MqttException e) {
                isConnected = false;
                e.printStackTrace();
            }
            Logger.e("难道是这里1");
        } else {
            // 10秒后重试连接
            Observable.just(isConnected).delay(10000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean wasConnected) throws Exception {
                    // a service destroyed meanwhile has no client left to connect
                    if (!wasConnected && mMqttAndroidClient != null) {
                        // The value checked above is the isConnected captured when the retry was
                        // scheduled, not its current value.
                        doClientConnectionFirstTime();
                        LogUtils.e("第一次连接服务器失败尝试再是连接");
                    }
                }
            });
        }
    }

    /**
     * MQTT发布消息
     *
     * @param topic 发布的topic
     * @param msg   发布消息的信息
     */
    public static void publish(String topic, String msg) {
        try {
            // With no client, because the service is not created yet or was destroyed, the message
            // is logged and dropped rather than thrown to the caller.
            if (mMqttAndroidClient == null) {
                throw new Exception("这是一个空值");
            }
            LogUtils.e("发送指令~~topic--" + topic + "--msg--" + msg);
            // Every command and heartbeat is sent at QoS 0 and not retained.
            mMqttAndroidClient.publish(topic, msg.getBytes(), 0, false);
        } catch (Exception e) {
            Logger.e("not sent to " + topic + ": " + e);
        }
    }

    /**
     * 通过MQTT发送心跳包
     */
    public void sendHeartByMqtt() {
        LogUtils.e("通过MQTT发送心跳~~~");
        String heartTemplate = "{\"action\":\"appheart\",\"params\":{\"appdid\":\"uuid\"}}";
        // Replaces the "uuid" placeholder with the app id, e.g. id 42 gives
        // {"action":"appheart","params":{"appdid":"42"}}.
        String heartMessage = heartTemplate.replace("uuid", APPDidUtil.getAppDid());
        Logger.json(heartMessage);
        MqttReceiveService.publish(heartTopic, heartMessage);
    }

    /**
     * 打开或闭合设备
     *
     * @param deviceDid
     */
    public static void closeOrOpenDevice(final String deviceDid, Context context) {
        startService(context);
        // The service start is delayed by 200 ms while this publish runs at once, so it reaches
        // the broker only if the client already exists.
        MqttReceiveService.publish(deviceDid, " {\"action\":\"onoff\",\"params\":[]}");
    }

    /**
     * 设置执行time后的延时 开关操作
     *
     * @param time
     */
    public static void setDelayCloseOrOpenDeviceTime(int time, boolean deviceStatus, String deviceDid, Context context) {
        startService(context);
        JSONObject json = new JSONObject();
        JSONObject param = new JSONObject();
        // true selects an off countdown, false an on countdown. For example, time 30 with true
        // builds {"action":"offlen","params":{"offdlen":30}}.
        if (deviceStatus) {
            try {
                json.accumulate("action", MqttReceiveService.ACTION_OFFLEN);
                json.accumulate("params", param);
                // The key is added after param is placed in json; this still appears in the output
                // because json holds param itself and is serialised only later.
                param.accumulate("offdlen", time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                json.accumulate("action", MqttReceiveService.ACTION_ONLEN);
                json.accumulate("params", param);
                param.accumulate("ondlen", time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String message = json.toString();
        Logger.json(message);
        MqttReceiveService.publish(deviceDid, message);
    }

    /**
     * 查询当前设备的状态
     *
     * @param deviceDid
     */
    public static void queryData(final String deviceDid, Context context) {
        startService(context);
        //启动定时器 倒计时
        if (mCountDownTimer != null) {
            // Cancelling first keeps a single timeout: a new query restarts the 10-second window
            // instead of adding a second one.
            mCountDownTimer.cancel();
        }
        // Counts 10000 ms with unused 1000 ms ticks. If no query reply arrives in time, onFinish
        // posts the device id under DEVICE_DELETE.
        mCountDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Skips the post for an empty or null id.
                if (!TextUtils.isEmpty(deviceDid)) {
                    EventBus.getDefault().post(deviceDid, "DEVICE_DELETE");
                }
            }
        };
        mCountDownTimer.start();
        String qurey = "{\"action\":\"query\",\"params\":{\"appdid\":\"uuid\"}}";
        MqttReceiveService.publish(deviceDid, qurey.replace("uuid", APPDidUtil.getAppDid()));
    }

    /**
     * 开启MqttReceiveService  启动服务需要两百毫秒才行
     */
    public static void startService(final Context context) {
        // Waits 200 ms on an io thread, then starts the service only if a service with this class
        // name is not already running.
        Observable
                .timer(200, TimeUnit.MILLISECONDS)//延迟一点点启动服务
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        boolean serviceRunning = ServiceUtils.isServiceRunning("solrorix.com.wifi.smartsocket.mqtt.MqttReceiveService");
                        if (!serviceRunning) {//判断服务是否运行
                            context.startService(new Intent(context, MqttReceiveService.class));
                        }
                    }
                });
    }
}
