package solrorix.com.wifi.smartsocket.sdk8266;

import java.util.List;

/**
 * Gives a socket the Wi-Fi name and password by ESPTouch v1. Blocks while it runs: call execute* off the main
 * thread; interrupt() from any thread stops it. Hands on to {@link __EsptouchTask}.
 */
public class EsptouchTask implements IEsptouchTask {

    private final __IEsptouchTask mTask;

    /**
     * @param apSsid     the access point's SSID
     * @param apBssid    the access point's BSSID, "aa:bb:cc:dd:ee:ff"
     * @param apPassword the access point's password
     */
    public EsptouchTask(String apSsid, String apBssid, String apPassword) {
        mTask = new __EsptouchTask(apSsid, apBssid, apPassword);
    }

    @Override
    public boolean isCancelled() {
        return mTask.isCancelled();
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        mTask.setEsptouchListener(listener);
    }

    @Override
    public IEsptouchResult executeForResult() throws RuntimeException {
        return mTask.executeForResult();
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws RuntimeException {
        return mTask.executeForResults(expectTaskResultCount);
    }

    @Override
    public void interrupt() {
        mTask.interrupt();
    }
}
