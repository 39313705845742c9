package solrorix.com.wifi.smartsocket.bean;

/**
 * "login" 请求：{"action":"login","params":{"solrorix":...}}，和 RegisterBean 同一个结构（did 不设，Gson 不写出）
 */
public class LoginBean extends RegisterBean {
}
