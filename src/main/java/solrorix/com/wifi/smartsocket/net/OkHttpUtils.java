/*
 * A lazily built singleton that posts JSON bodies with OkHttp and hands results back on the main
 * thread. The raw postEnqueue builds the request, runs it asynchronously and posts either the body
 * text or an error message through a main-looper Handler; the typed overload wraps it and parses
 * that text with Gson. Every request URL passes through apiUrl, which lets a system property
 * replace it.
 */
package solrorix.com.wifi.smartsocket.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 所有云端接口都是 POST 一个 JSON 请求体；结果在主线程回调，回调里可以直接操作界面。
 * 系统属性 smartsocket.api 设置时，所有请求都发到它指定的地址，而不是调用者给的地址。
 */
public class OkHttpUtils {

    private static final String API_PROPERTY = "smartsocket.api";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpUtils sInstance;

    private final OkHttpClient mClient;
    private final Handler mMainHandler;
    private final Gson mGson;

    /**
     * Timeouts are 10 s to connect and 15 s for each read or write, so a silent server ends in
     * failure rather than a hang.
     */
    private OkHttpUtils() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        // Bound to the main looper, so the instance can be created from any thread and callbacks
        // still run on the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    public static synchronized void init() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils();
        }
    }

    public static synchronized OkHttpUtils getInstance() {
        init();
        return sInstance;
    }

    /**
     * 结果按 clazz 用 Gson 解析后交给 callBack.successful；网络错误、HTTP 错误码或解析失败都走 failure
     */
    public <T> void postEnqueue(String url, String json, final Class<T> clazz, final NetCallBack<T> callBack) {
        postEnqueue(url, json, new CallBack() {
            @Override
            public void successful(String respond) {
                T result;
                try {
                    // Runs inside the main-thread callback, so parsing happens on the UI thread; a
                    // JsonParseException, which also covers malformed syntax, becomes a failure
                    // and successful is not called.
                    result = mGson.fromJson(respond, clazz);
                } catch (JsonParseException e) {
                    callBack.failure(e.toString());
                    return;
                }
                callBack.successful(result);
            }

            @Override
            public void failure(String msg) {
                callBack.failure(msg);
            }
        });
    }

    /**
     * 原样返回服务器的应答文本
     */
    public void postEnqueue(String url, String json, final CallBack callBack) {
        Request request = new Request.Builder()
                .url(apiUrl(url))
                .post(RequestBody.create(JSON, json))
                .build();
        // enqueue runs the call on OkHttp's worker threads, so onFailure and onResponse run off
        // the main thread and must hand over through mMainHandler.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callBack, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status such as 404 becomes the failure text "HTTP 404 " followed
                    // by the reason phrase the server sent.
                    if (!response.isSuccessful()) {
                        postFailure(callBack, "HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    final String respond = response.body().string();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.successful(respond);
                        }
                    });
                } catch (IOException e) {
                    postFailure(callBack, e.toString());
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // error status and a failed read.
                    response.close();
                }
            }
        });
    }

    private void postFailure(final CallBack callBack, final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.failure(msg);
            }
        });
    }

    /**
     * 设置了 smartsocket.api 时用它，否则用调用者给的地址
     */
    private static String apiUrl(String url) {
        String api = System.getProperty(API_PROPERTY);
        return TextUtils.isEmpty(api) ? url : api;
    }

    public interface CallBack {

        void successful(String respond);

        void failure(String msg);
    }
}
