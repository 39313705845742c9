package solrorix.com.wifi.smartsocket.bean;

/**
 * "get_version" 的应答：params 是一个对象 {ver, url}
 */
public class Verson extends BaseNetworkResult {

    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {

        /**
         * 最新版本号（数字字符串，和 versionCode 比较）
         */
        private String ver;
        /**
         * 新版 APK 的下载地址
         */
        private String url;

        public String getVer() {
            return ver;
        }

        public String getUrl() {
            return url;
        }
    }
}
