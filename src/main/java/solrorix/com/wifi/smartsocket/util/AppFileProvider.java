package solrorix.com.wifi.smartsocket.util;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider behind the authority "solrorix.com.wifi.smartsocket.provider", through which
 * ControlDeviceActivity's notification hands the downloaded APK to the installer. A class of its
 * own only because the manifest also declares the plain FileProvider (".bga_update.file_provider",
 * which PermissionUtil looks up by that class name) and one manifest cannot declare the same
 * provider class twice.
 */
public class AppFileProvider extends FileProvider {
}
