/*
 * Carries the timer list from a timer API reply; each ParamsBean holds the server id, the timer as
 * unparsed JSON text, and its enabled flag.
 */
package solrorix.com.wifi.smartsocket.timing.bean;

import java.util.List;

import solrorix.com.wifi.smartsocket.bean.BaseNetworkResult;

/**
 * 定时器接口的应答（query_timer 时 params 是该插座的定时器列表；add/edit/delete 只看 error）
 */
public class QueryTimerBean extends BaseNetworkResult {

    /**
     * Never initialized here, so getParams returns null until something fills it; check for null
     * before iterating.
     */
    private List<ParamsBean> params;

    public List<ParamsBean> getParams() {
        return params;
    }

    public static class ParamsBean {

        /**
         * 定时器在服务器上的 id
         */
        private String id;
        /**
         * 定时器内容的 JSON 文本：{"H","M","Z","SW","RT"}，由 CommandBean 解析
         */
        private String command;
        /**
         * "1" 启用，"0" 停用
         */
        private String allow;

        public String getId() {
            return id;
        }

        public String getCommand() {
            return command;
        }

        public String getAllow() {
            return allow;
        }
    }
}
