/*
 * Base URL that WelcomeActivity posts its echo-state request to.
 */
package solrorix.com.wifi.smartsocket.confing;

public class Constant {
    public static final String UrlStr = "https://api.example/";
}
