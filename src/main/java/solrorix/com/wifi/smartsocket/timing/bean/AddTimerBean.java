/*
 * A plain mutable holder for an add-timer request. It has an action string plus a nested ParamBean
 * that carries solrorix, did and the CommandBean to send, with getters and setters and no
 * validation.
 */
package solrorix.com.wifi.smartsocket.timing.bean;

/**
 * Request holding an action and its params: solrorix, did and the timer CommandBean. Every field
 * stays null until set.
 */
public class AddTimerBean {

    private String action;
    private ParamBean params;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public ParamBean getParams() {
        return params;
    }

    public void setParams(ParamBean params) {
        this.params = params;
    }

    /**
     * Static, so it can be built on its own and attached through setParams. Its setters accept
     * null.
     */
    public static class ParamBean {

        private String solrorix;
        private String did;
        private CommandBean command;

        public String getSolrorix() {
            return solrorix;
        }

        public void setSolrorix(String solrorix) {
            this.solrorix = solrorix;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public CommandBean getCommand() {
            return command;
        }

        public void setCommand(CommandBean command) {
            this.command = command;
        }

    }
}
