/*
 * Gson reply for the socket list: an error code and one ParamsBean per socket with its did, name,
 * online flag and switch state. With no declared serialVersionUID, Java derives one from the class
 * shape, so changing fields makes copies stored earlier unreadable.
 */
package solrorix.com.wifi.smartsocket.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * "get_did" / "checkdid" 的应答：账号下的插座列表。
 * Serializable：整个对象会缓存进 SharedPreferences，ParamsBean 也会放进 Intent。
 */
public class DidBean implements Serializable {

    private int error;
    private List<ParamsBean> params;

    public int getError() {
        return error;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    /**
     * Must stay Serializable: serializing a DidBean writes every list element, and one
     * non-serializable element makes the whole write fail.
     */
    public static class ParamsBean implements Serializable {

        private String did;
        private String name;
        /**
         * "1" 在线，"0" 离线
         */
        private String online;
        /**
         * JSON 里的键是 Java 关键字 "switch"；1 开，0 关
         */
        @SerializedName("switch")
        private int switchStatus;

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public int getSwitchStatus() {
            return switchStatus;
        }

        public void setSwitchStatus(int switchStatus) {
            this.switchStatus = switchStatus;
        }
    }
}
