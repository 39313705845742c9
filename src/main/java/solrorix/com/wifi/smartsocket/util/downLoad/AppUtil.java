package solrorix.com.wifi.smartsocket.util.downLoad;

import android.app.Application;

/**
 * 升级下载用到的 Application；BGAUpgradeUtil 第一次拿到 Context 时设置它，PermissionUtil 读它
 */
public class AppUtil {

    public static Application sApp;

    private AppUtil() {
    }
}
