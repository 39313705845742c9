/*
 * Downloads the APK with OkHttp on an io thread into a .tmp file and renames it to <version>.apk
 * only after the body has been read to its end. Progress goes through one static subject, which
 * any screen can observe on the main thread. isApkFileDownloaded checks only the final name, so an
 * interrupted download is not found as done. installApk hands that file to the installer, and
 * deleteOldApk empties the directory. Every path finds the directory through app(), which sets
 * AppUtil.sApp on first use.
 */
package solrorix.com.wifi.smartsocket.util.downLoad;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import solrorix.com.wifi.smartsocket.SocketApplication;

/**
 * 新版 APK 的下载与安装。
 * APK 存在应用专属的外部目录 upgrade_apk/ 下，文件名是版本号（如 12.apk），同一版本不会重复下载；
 * 安装时通过 FileProvider（authority 以 .bga_update.file_provider 结尾）交给系统安装器。
 */
public class BGAUpgradeUtil {

    /**
     * This MIME type sends the ACTION_VIEW intent to the package installer.
     */
    private static final String MIME_TYPE_APK = "application/vnd.android.package-archive";
    private static final String APK_DIR = "upgrade_apk";
    private static final String APK_SUFFIX = ".apk";

    /**
     * toSerialized orders onNext calls coming from different threads; a PublishSubject gives each
     * subscriber only the events after it subscribes, so a screen opened mid-download sees
     * progress from that point on.
     */
    private static final Subject<BGADownloadProgressEvent> sProgressSubject =
            PublishSubject.<BGADownloadProgressEvent>create().toSerialized();
    /**
     * One client for all downloads, so connection pools and threads are shared.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    private BGAUpgradeUtil() {
    }

    /**
     * 下载进度，在主线程上送达
     */
    public static Observable<BGADownloadProgressEvent> getDownloadProgressEventObservable() {
        // The subject is never completed here, so subscribers must dispose of their own
        // subscriptions.
        return sProgressSubject.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 这个版本的 APK 是否已经完整下载过
     */
    public static boolean isApkFileDownloaded(String version, Context context) {
        // Called first so the Context given here can set AppUtil.sApp before getApkDir needs it.
        app(context);
        // A leftover .tmp file has another name, so it counts as not downloaded.
        return getApkFile(version).isFile();
    }

    /**
     * 在 io 线程下载 url（云端给的地址，原样使用），边下载边发进度事件；
     * 下载完整后才以版本号命名，结果（APK 文件）在主线程送出
     */
    public static Observable<File> downloadApkFile(final String url, final String version) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // Example: version "12" writes to upgrade_apk/12.apk.tmp and ends as
                // upgrade_apk/12.apk.
                File apkFile = getApkFile(version);
                File tmpFile = new File(apkFile.getPath() + ".tmp");
                // Makes sure the directory exists before FileOutputStream opens a file in it.
                apkFile.getParentFile().mkdirs();
                // execute() blocks; the subscribeOn below keeps that off the main thread.
                Response response = sClient.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    // A non-2xx status becomes an IOException, so the .tmp file is removed and the
                    // observable errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    ResponseBody body = response.body();
                    // -1 when the server sends no length; it is passed unchanged into every event.
                    long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(tmpFile);
                    try {
                        byte[] buffer = new byte[8192];
                        long progress = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            progress += len;
                            // One event per read of up to 8192 bytes; for example, a 1 MB body
                            // gives at least 128 events.
                            sProgressSubject.onNext(new BGADownloadProgressEvent(progress, total));
                        }
                    } finally {
                        // Closed before the rename below so all bytes are on disk.
                        out.close();
                    }
                } catch (IOException e) {
                    // Only an IOException removes the partial file here; an existing .tmp file is
                    // overwritten by the next download anyway.
                    tmpFile.delete();
                    throw e;
                } finally {
                    // Releases the HTTP connection on both success and error.
                    response.close();
                }
                // Runs after the response is closed, so the final name appears only once the whole
                // stream has been copied.
                if (!tmpFile.renameTo(apkFile)) {
                    tmpFile.delete();
                    throw new IOException("cannot rename " + tmpFile + " to " + apkFile);
                }
                // observeOn above delivers this on the main thread.
                emitter.onNext(apkFile);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 把 APK 交给系统安装器（签名由调用者先核对）；Android 7 起经 bga_update 的 FileProvider 给出 Uri
     */
    public static void installApk(File apkFile, Context context) {
        // The Application context is used for both the FileProvider and startActivity; NEW_TASK is
        // required because that context is not an Activity.
        Application app = app(context);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared in the manifest, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(app, PermissionUtil.getFileProviderAuthority(), apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, MIME_TYPE_APK);
            PermissionUtil.grantUriPermission(intent, uri);
        } else {
            // Before Android 7 the installer can read the plain file path.
            uri = Uri.fromFile(apkFile);
            intent.setDataAndType(uri, MIME_TYPE_APK);
        }
        app.startActivity(intent);
    }

    /**
     * 删除下载过的所有 APK，并收回给安装器的 Uri 权限
     */
    public static void deleteOldApk() {
        File dir = getApkDir();
        PermissionUtil.revokeUriPermission(dir);
        // listFiles returns null when the directory cannot be read, and then nothing is deleted;
        // both .apk and .tmp files are removed.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static File getApkFile(String version) {
        return new File(getApkDir(), version + APK_SUFFIX);
    }

    private static File getApkDir() {
        // Passes null, so if sApp is still unset, app() falls back to
        // SocketApplication.getInstance().
        return app(null).getExternalFilesDir(APK_DIR);
    }

    /**
     * AppUtil.sApp 还没设置时，用传进来的 Context 的 Application（没有 Context 时用 SocketApplication）
     */
    private static Application app(Context context) {
        // Set only once; Contexts passed in later calls are ignored.
        if (AppUtil.sApp == null) {
            AppUtil.sApp = context != null
                    ? (Application) context.getApplicationContext() : SocketApplication.getInstance();
        }
        return AppUtil.sApp;
    }
}
