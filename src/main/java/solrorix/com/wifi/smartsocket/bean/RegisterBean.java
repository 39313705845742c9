/*
 * Request body that Gson turns into JSON for the register call; set action and a ParamsBean
 * holding did and solrorix before serializing, as there are no getters.
 */
package solrorix.com.wifi.smartsocket.bean;

/**
 * "register" 请求：{"action":"register","params":{"did":...,"solrorix":...}}，由 Gson 序列化
 */
public class RegisterBean {

    private String action;
    /**
     * A single object here, not a list as in the replies.
     */
    private ParamsBean params;

    public void setAction(String action) {
        this.action = action;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {

        private String did;
        private String solrorix;

        public void setDid(String did) {
            this.did = did;
        }

        public void setSolrorix(String solrorix) {
            this.solrorix = solrorix;
        }
    }
}
