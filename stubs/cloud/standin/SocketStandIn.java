package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

import solrorix.com.wifi.smartsocket.BuildConfig;

/**
 * Stand-in for one smart socket, a device that can't be had here. Once online it is an MQTT client on
 * its did topic: it keeps its switch state and its on/off delays, and answers query, onoff, onlen and
 * offlen with its state on the topics of the apps that have queried it. A delay that runs out
 * switches it.
 */
public class SocketStandIn {

    public final String did;
    public final String mac;
    public volatile String name;
    public volatile String owner;
    public volatile boolean online;
    public volatile boolean switchOn;
    /** Delay lengths set (minutes, 0 = none) and the times they run out. */
    public volatile int ondlen, offdlen;
    public volatile long onAt, offAt;
    /** The app topics that have queried this socket (it answers on them). */
    public final Set<String> apps = java.util.Collections.synchronizedSet(new LinkedHashSet<String>());
    private MqttAsyncClient client;
    private String mqttUrl;
    private final java.util.Timer clock = new java.util.Timer(true);

    SocketStandIn(String did, String mac, String name, boolean online, boolean switchOn, String owner) {
        this.did = did;
        this.mac = mac;
        this.name = name;
        this.online = online;
        this.switchOn = switchOn;
        this.owner = owner;
    }

    /** Publishes go out without waiting, since the stand-ins publish from within their message callbacks. */
    static MqttAsyncClient connect(String mqttUrl, String clientId) throws MqttException, InterruptedException {
        // A new id each time: the broker may still hold the session of the client a reset stopped.
        MqttAsyncClient client = new MqttAsyncClient(mqttUrl, clientId + "-" + System.nanoTime(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(BuildConfig.MQTT_USER_NAME);
        options.setPassword(BuildConfig.MQTT_USER_PASSWORD.toCharArray());
        client.connect(options).waitForCompletion();
        StandIns.awaitConnected(client.getClientId());
        return client;
    }

    static MqttMessage qos0(String text) {
        MqttMessage message = new MqttMessage(text.getBytes(StandardCharsets.UTF_8));
        message.setQos(0);
        return message;
    }

    /** Remembers the broker; a socket that is online connects to it now, another when it goes online. */
    void start(String mqttUrl) throws MqttException, InterruptedException {
        this.mqttUrl = mqttUrl;
        if (online) {
            goOnline();
        }
    }

    synchronized void goOnline() throws MqttException, InterruptedException {
        online = true;
        if (client != null) {
            return;
        }
        client = connect(mqttUrl, "socket-" + did);
        client.subscribe(did, 0, new IMqttMessageListener() {
            @Override
            public void messageArrived(String topic, MqttMessage message) {
                receive(new String(message.getPayload(), StandardCharsets.UTF_8));
            }
        }).waitForCompletion();
    }

    synchronized void stop() throws MqttException {
        clock.cancel();
        if (client != null) {
            try {
                client.disconnectForcibly(0, 1000);
            } finally {
                client.close();
            }
        }
    }

    JsonObject listJson() {
        JsonObject o = new JsonObject();
        o.addProperty("did", did);
        o.addProperty("name", name);
        o.addProperty("online", online ? "1" : "0");
        o.addProperty("switch", switchOn ? 1 : 0);
        return o;
    }

    private synchronized void receive(String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String action = message.get("action").getAsString();
        JsonObject params = message.get("params").isJsonObject() ? message.getAsJsonObject("params") : new JsonObject();
        switch (action) {
            case "query":
                apps.add(params.get("appdid").getAsString());
                break;
            case "onoff":
                switchOn = !switchOn;
                break;
            case "onlen":
                ondlen = params.get("ondlen").getAsInt();
                onAt = System.currentTimeMillis() + ondlen * 60000L;
                schedule();
                break;
            case "offlen":
                offdlen = params.get("offdlen").getAsInt();
                offAt = System.currentTimeMillis() + offdlen * 60000L;
                schedule();
                break;
            default:
                return;
        }
        report(action);
    }

    /** Checks the delays when the nearer one is due. */
    private void schedule() {
        long now = System.currentTimeMillis();
        for (long at : new long[]{ondlen > 0 ? onAt : 0, offdlen > 0 ? offAt : 0}) {
            if (at > 0) {
                clock.schedule(new java.util.TimerTask() {
                    @Override
                    public void run() {
                        runOut();
                    }
                }, Math.max(0, at - now));
            }
        }
    }

    private synchronized void runOut() {
        long now = System.currentTimeMillis();
        if (ondlen > 0 && onAt <= now) {
            ondlen = 0;
            switchOn = true;
            report("onoff");
        }
        if (offdlen > 0 && offAt <= now) {
            offdlen = 0;
            switchOn = false;
            report("onoff");
        }
    }

    private static int minutesLeft(int length, long at) {
        return length == 0 ? 0 : (int) Math.max(0, (at - System.currentTimeMillis() + 59999) / 60000);
    }

    private void report(String action) {
        JsonObject state = new JsonObject();
        state.addProperty("did", Long.parseLong(did));
        state.addProperty("switch", switchOn ? 1 : 0);
        state.addProperty("ondlen", ondlen);
        state.addProperty("offdlen", offdlen);
        state.addProperty("ontlen", minutesLeft(ondlen, onAt));
        state.addProperty("offtlen", minutesLeft(offdlen, offAt));
        JsonObject message = new JsonObject();
        message.addProperty("action", action);
        message.add("params", state);
        for (String app : apps) {
            try {
                client.publish(app, qos0(message.toString()));
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }
}
