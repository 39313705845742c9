package solrorix.com.wifi.smartsocket;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "solrorix.com.wifi.smartsocket";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "2.9";
  public static final String MQTT_HOST = "tcp://broker.example:61613";
  public static final int MQTT_KEEP_ALIVE_TIME = 30;
  public static final String MQTT_HEART_TOPIC = "wifijack";
  public static final String MQTT_USER_NAME = "admin";
  public static final String MQTT_USER_PASSWORD = "MQTT_PASSWORD_PLACEHOLDER";
  public static final String DEVICE_STATUS_CLOSE = "0";
  public static final String DEVICE_STATUS_OPEN = "1";
}
