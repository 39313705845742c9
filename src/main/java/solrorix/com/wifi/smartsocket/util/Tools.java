/*
 * Small helpers: a TCP reachability check of the MQTT broker, the broker address, email
 * validation, and a language tag from the current locale. ping blocks its caller for up to about
 * four seconds while a separate thread makes the connection.
 */
package solrorix.com.wifi.smartsocket.util;

import android.content.Context;
import android.util.Patterns;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import solrorix.com.wifi.smartsocket.BuildConfig;

public class Tools {

    /**
     * Used as the connect timeout, and, plus one second, as how long ping waits for the thread.
     */
    private static final int PING_TIMEOUT_MS = 3000;
    /**
     * Used when the host URI has no port; 1883 is the standard unencrypted MQTT port.
     */
    private static final int MQTT_DEFAULT_PORT = 1883;

    /**
     * MQTT 服务器能否连上：在 host:port 上建一个 TCP 连接（超时 3 秒）。
     * 调用者有时在主线程（MQTT 的回调里），所以连接放在一个工作线程里做，这里等它的结果。
     */
    public static boolean ping() {
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                URI uri = URI.create(mqttHost());
                int port = uri.getPort() == -1 ? MQTT_DEFAULT_PORT : uri.getPort();
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(uri.getHost(), port), PING_TIMEOUT_MS);
                    // Reached only once the TCP handshake finishes within the timeout; the finally
                    // block closes the socket right away.
                    return true;
                } finally {
                    socket.close();
                }
            }
        });
        // Starts a new thread for each call; task.get below waits for it.
        new Thread(task, "mqtt-ping").start();
        try {
            // Waits one second longer than the connect timeout; a timeout, an interrupt, or any
            // exception from call cancels the task and returns false.
            return task.get(PING_TIMEOUT_MS + 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            task.cancel(true);
            return false;
        }
    }

    /**
     * MQTT 服务器地址：BuildConfig.MQTT_HOST，可用系统属性 smartsocket.mqtt 改掉
     */
    public static String mqttHost() {
        return System.getProperty("smartsocket.mqtt", BuildConfig.MQTT_HOST);
    }

    public static boolean isEmail(String email) {
        // A null email returns false instead of reaching the matcher.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 当前界面语言，如 "zh_CN"、"en_US"（没有国家时只有语言，如 "fr"）
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }
}
