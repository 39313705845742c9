/*
 * Gson fills these fields by name; a reply without an error key leaves error at 0.
 */
package solrorix.com.wifi.smartsocket.bean;

/**
 * 云端应答和 MQTT 消息的公共部分：error（0 表示成功）和 action
 */
public class BaseNetworkResult {

    private int error;
    private String action;

    public int getError() {
        return error;
    }

    public String getAction() {
        return action;
    }
}
