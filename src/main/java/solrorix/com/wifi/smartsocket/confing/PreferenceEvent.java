/*
 * Preference key names. WelcomeActivity reads ZZINO_ID to choose its next screen and writes the
 * server's returned code under ECHO_STATE; the keys differ in case, so they must be used exactly
 * as written.
 */
package solrorix.com.wifi.smartsocket.confing;

public interface PreferenceEvent {
    String ECHO_STATE = "ECHO_STATE";
    String ZZINO_ID = "zzino_id";
    String ZZINO_NAME = "zzino_name";
    String ZZINO_PASSWORD = "zzino_PASSWORD";

    String SHOW_NOTICE_BINDING_EMAIL_SETTING_PASSWORD = "SHOW_NOTICE_BINDING_EMAIL_SETTING_PASSWORD";

    String ZZINO_EMAIL = "zzino_email";
    String LOCAL_ZZINO_ID = "LOCAL_ZZINO_ID";
    String SELECT_DEVICE_POSITION = "SELECT_DEVICE_POSITION";
    String DEVICE_STATUS = "DEVICE_STATUS";
    String DEVICE_DATA = "DEVICE_DATA";


}
