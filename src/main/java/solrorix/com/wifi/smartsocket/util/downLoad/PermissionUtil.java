/*
 * Finds the FileProvider authority that this app's own manifest declares with the
 * ".bga_update.file_provider" suffix, and grants or revokes temporary read/write access to content
 * URIs. grantUriPermission gives access to every package with an activity that can handle a given
 * intent. revokeUriPermission(File) turns each file in a directory into a content URI through that
 * authority and passes it to the Uri overload. The directory path does nothing unless
 * getFileProviderAuthority returns a non-empty value.
 */
package solrorix.com.wifi.smartsocket.util.downLoad;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class PermissionUtil {
    private PermissionUtil() {
    }

    /**
     * 获取 Manifest.xml 中配置的 FileProvider
     */
    public static String getFileProviderAuthority() {
        try {
            PackageInfo packageInfo = AppUtil.sApp.getPackageManager().getPackageInfo(AppUtil.sApp.getPackageName(), PackageManager.GET_PROVIDERS);

            // A provider counts only if its class is the support FileProvider and its authority
            // ends with the suffix, and the first such provider wins; for example
            // "x.bga_update.file_provider" matches, "x.file_provider" does not.
            for (ProviderInfo info : packageInfo.providers) {
                if (FileProvider.class.getName().equals(info.name)
                        && info.authority.endsWith(".bga_update.file_provider")) {
                    return info.authority;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Null means no provider matched or the package lookup threw NameNotFoundException.
        return null;
    }


    /**
     * 授予 Uri 权限
     *
     * @param intent 跳转到目标功能的 intent
     * @param uri    被授予临时权限的 Uri
     */
    static void grantUriPermission(Intent intent, Uri uri) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
        // ones an implicit startActivity could launch.
        List<ResolveInfo> resInfoList = AppUtil.sApp.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            // Both read and write are granted, and the revoke overload removes the same pair of
            // flags.
            AppUtil.sApp.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * 回收 Uri 权限
     *
     * @param dir 访问动态文件的上级目录
     */
    static void revokeUriPermission(File dir) {
        // A null directory, one that can't be listed (listFiles returns null) or an empty one
        // returns early.
        if (dir == null || dir.listFiles() == null || dir.listFiles().length == 0) {
            return;
        }

        String fileProviderAuthority = getFileProviderAuthority();
        // Without an authority, no content URIs can be built, so nothing is revoked.
        if (!TextUtils.isEmpty(fileProviderAuthority)) {
            File[] files = dir.listFiles();
            for (File file : files) {
                // Each file must lie under a path configured for this provider, or getUriForFile
                // throws IllegalArgumentException.
                revokeUriPermission(FileProvider.getUriForFile(AppUtil.sApp, fileProviderAuthority, file));
            }
        }
    }

    /**
     * 回收 Uri 权限
     *
     * @param uri 被授予临时权限的 Uri
     */
    static void revokeUriPermission(Uri uri) {
        if (uri != null) {
            AppUtil.sApp.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }


}
