/*
 * Wraps the default SharedPreferences with typed getters and setters. Every setter writes with
 * apply(), so later reads see the value at once while the disk write happens in the background.
 * Objects go through Java serialization and then Base64 text. Any failure in that path is logged
 * and treated as no value.
 */
package solrorix.com.wifi.smartsocket.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用默认 SharedPreferences 的读写（键见 confing.PreferenceEvent）。
 * 对象（如缓存的 DidBean）用 Java 序列化后以 Base64 文本存放，对象必须实现 Serializable。
 */
public class PreferenceUtils {

    private static final String TAG = "PreferenceUtils";

    /**
     * Looked up on each call; Android caches the instance per file, so each call reaches the same
     * preferences.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setStringPref(Context context, String key, String value) {
        // apply() returns before the value reaches disk, so a process killed right afterwards can
        // lose it.
        prefs(context).edit().putString(key, value).apply();
    }

    /** Keeps under "zzino_PASSWORD" only whether the account has a password ("1", or "" for none), never the password. */
    public static void setPasswordPref(Context context, String password) {
        // Example: "abc" stores "1"; both null and "" store "".
        setStringPref(context, "zzino_PASSWORD", TextUtils.isEmpty(password) ? "" : "1");
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setIntPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 把对象序列化后存到 key 下；对象不能序列化时只记日志，不存
     */
    public static void setObjectToShare(Context context, Object object, String key) {
        // A non-Serializable object makes writeObject throw NotSerializableException, an
        // IOException, so it ends up in the catch below and nothing is stored.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream before its bytes are taken.
            out.close();
            // Base64.DEFAULT adds line breaks; the decode in getObjectFromShare uses the same flag
            // and accepts them.
            setStringPref(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            Log.e(TAG, "setObjectToShare " + key + ": " + e);
        }
    }

    /**
     * 取回 setObjectToShare 存的对象；没存过或读不出来时返回 null
     */
    public static Object getObjectFromShare(Context context, String key) {
        String text = getStringPref(context, key, null);
        // A key that was never stored returns null without logging.
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                // The caller casts the result; a stored class that has since changed incompatibly
                // fails here with an IOException and yields null.
                return in.readObject();
            } finally {
                // In finally, so the stream is closed even when the read fails.
                in.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            Log.e(TAG, "getObjectFromShare " + key + ": " + e);
            return null;
        }
    }
}
