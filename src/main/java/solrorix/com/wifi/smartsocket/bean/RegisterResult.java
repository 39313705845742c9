/*
 * Gson maps the reply's params JSON array into this list of entries; params stays null when the
 * reply has no such key.
 */
package solrorix.com.wifi.smartsocket.bean;

import java.util.List;

/**
 * "register" 的应答：params 里是插座现在所属账号的 solrorix
 */
public class RegisterResult extends BaseNetworkResult {

    private List<ParamsBean> params;

    public List<ParamsBean> getParams() {
        return params;
    }

    public static class ParamsBean {

        private String solrorix;

        public String getSolrorix() {
            return solrorix;
        }
    }
}
