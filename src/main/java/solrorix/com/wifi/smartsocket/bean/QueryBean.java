/*
 * Gson-mapped body that pairs an action string with a params object. The params object holds a
 * device id, a switch state and four int lengths.
 */
package solrorix.com.wifi.smartsocket.bean;

import com.google.gson.annotations.SerializedName;

public class QueryBean {

    private ParamsBean params;
    private String action;

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Gson fills these fields by their JSON keys, so renaming any field changes the key it maps to
     * unless it is annotated.
     */
    public static class ParamsBean {

        private int did;
        private int ondlen;
        private int offdlen;
        private int ontlen;
        private int offtlen;
        /**
         * The JSON key "switch" is a Java keyword, so the annotation maps it onto a differently
         * named field.
         */
        @SerializedName("switch")
        private int DeviceStatus;

        public int getDid() {
            return did;
        }

        public void setDid(int did) {
            this.did = did;
        }

        public int getDeviceStatus() {
            return DeviceStatus;
        }

        public void setDeviceStatus(int DeviceStatus) {
            this.DeviceStatus = DeviceStatus;
        }

        public int getOndlen() {
            return ondlen;
        }

        public void setOndlen(int ondlen) {
            this.ondlen = ondlen;
        }

        public int getOffdlen() {
            return offdlen;
        }

        public void setOffdlen(int offdlen) {
            this.offdlen = offdlen;
        }

        public int getOntlen() {
            return ontlen;
        }

        public void setOntlen(int ontlen) {
            this.ontlen = ontlen;
        }

        public int getOfftlen() {
            return offtlen;
        }

        public void setOfftlen(int offtlen) {
            this.offtlen = offtlen;
        }
    }
}
