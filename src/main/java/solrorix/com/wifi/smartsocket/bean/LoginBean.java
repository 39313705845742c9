package solrorix.com.wifi.smartsocket.bean;

/**
 * "login" 请求：{"action":"login","params":{"solrorix":...}}，由 Gson 序列化
 */
public class LoginBean {

    private String action;
    private ParamsBean params;

    public void setAction(String action) {
        this.action = action;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {

        private String solrorix;

        public void setSolrorix(String solrorix) {
            this.solrorix = solrorix;
        }
    }
}
