/*
 * Reply of the login calls as Gson maps it: error and action from the base class plus a params
 * list of account entries, each carrying solrorix, nickname, password and email.
 */
package solrorix.com.wifi.smartsocket.bean;

import java.util.List;

/**
 * 登录应答（login_other / login）：params 里是账号信息
 */
public class Account extends BaseNetworkResult {

    private List<ParamsBean> params;

    public List<ParamsBean> getParams() {
        return params;
    }

    public static class ParamsBean {

        private String solrorix;
        private String nickname;
        private String password;
        private String email;

        public String getSolrorix() {
            return solrorix;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPassword() {
            return password;
        }

        public String getEmail() {
            return email;
        }
    }
}
