package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;

import java.io.FileReader;
import java.io.Reader;
import java.net.URI;
import java.util.Collections;
import java.util.Properties;

import solrorix.com.wifi.smartsocket.BuildConfig;
import solrorix.com.wifi.smartsocket.confing.Constant;

/**
 * Starts what the app talks to and that can't be had here, all on this machine: a real MQTT broker
 * (Moquette) at the port of the MQTT server, with the app's user name and password; the cloud
 * stand-in (HTTP) and the socket stand-ins (MQTT, and ESPTouch on UDP 7001), seeded from stubs/cloud/seed.json.
 * The addresses are the app's settings smartsocket.api, smartsocket.mqtt and smartsocket.esptouch.
 * Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandIns
 */
public class StandIns {

    private static Server broker;
    private static CloudStandIn cloud;

    public static synchronized CloudStandIn start() throws Exception {
        if (broker == null) {
            URI mqtt = URI.create(mqttUrl());
            Properties properties = new Properties();
            properties.setProperty("host", mqtt.getHost());
            properties.setProperty("port", String.valueOf(mqtt.getPort()));
            properties.setProperty("allow_anonymous", "false");
            properties.setProperty("telemetry_enabled", "false");
            properties.setProperty("persistence_enabled", "false");
            properties.setProperty("netty.epoll", "false");
            broker = new Server();
            broker.startServer(new MemoryConfig(properties), Collections.emptyList(), null, new IAuthenticator() {
                @Override
                public boolean checkValid(String clientId, String username, byte[] password) {
                    return BuildConfig.MQTT_USER_NAME.equals(username) && password != null
                            && BuildConfig.MQTT_USER_PASSWORD.equals(new String(password));
                }
            }, new PermitAllAuthorizatorPolicy());
        }
        return reset();
    }

    /** Stops the cloud and sockets and starts them anew from the seed; the broker stays. */
    public static synchronized CloudStandIn reset() throws Exception {
        if (cloud != null) {
            cloud.stop();
        }
        try (Reader seed = new FileReader(System.getProperty("smartsocket.seed", "stubs/cloud/seed.json"))) {
            JsonObject data = JsonParser.parseReader(seed).getAsJsonObject();
            cloud = new CloudStandIn(data);
        }
        cloud.start(System.getProperty("smartsocket.api", Constant.UrlStr), mqttUrl());
        return cloud;
    }

    /**
     * Waits until the broker takes a client as connected. Moquette 0.17 does so only after its CONNACK has
     * gone out, and drops a connection whose SUBSCRIBE arrives before that, as one sent on reading the
     * CONNACK can; a client that the broker doesn't take within 10 s fails the start.
     */
    static void awaitConnected(String clientId) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (broker.listConnectedClients().stream().noneMatch(c -> clientId.equals(c.getClientID()))) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the MQTT broker has not taken " + clientId + " as connected");
            }
            Thread.sleep(5);
        }
    }

    static String mqttUrl() {
        return System.getProperty("smartsocket.mqtt", BuildConfig.MQTT_HOST);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-ins up: api " + System.getProperty("smartsocket.api", Constant.UrlStr)
                + ", mqtt " + mqttUrl() + "; Ctrl-C stops them");
        Thread.currentThread().join();
    }
}
