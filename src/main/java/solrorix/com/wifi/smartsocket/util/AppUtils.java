/*
 * Reads the app's versionCode from the installed package info.
 */
package solrorix.com.wifi.smartsocket.util;

import android.content.Context;
import android.content.pm.PackageManager;

import solrorix.com.wifi.smartsocket.BuildConfig;

public class AppUtils {

    /**
     * 已安装的本应用的 versionCode；查不到包信息时用编译时的 BuildConfig.VERSION_CODE
     */
    public static int getVerCode(Context context) {
        try {
            // Flags 0 asks for no extra package details; only versionCode is used.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_CODE;
        }
    }
}
