package solrorix.com.wifi.smartsocket.bean;

/**
 * "login" 的应答，和 Account 同一个结构
 */
public class LoginResult extends Account {
}
