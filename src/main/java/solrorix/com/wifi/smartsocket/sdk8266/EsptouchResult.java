package solrorix.com.wifi.smartsocket.sdk8266;

import java.net.InetAddress;

/**
 * One outcome of an ESPTouch task: a socket that answered (its MAC as bssid and its address), or, when none
 * answered, a failed result telling whether the task was cancelled.
 */
public class EsptouchResult implements IEsptouchResult {

    private final boolean mIsSuc;
    private final boolean mIsCancelled;
    private final String mBssid;
    private final InetAddress mInetAddress;

    public EsptouchResult(boolean isSuc, boolean isCancelled, String bssid, InetAddress inetAddress) {
        mIsSuc = isSuc;
        mIsCancelled = isCancelled;
        mBssid = bssid;
        mInetAddress = inetAddress;
    }

    @Override
    public boolean isSuc() {
        return mIsSuc;
    }

    @Override
    public boolean isCancelled() {
        return mIsCancelled;
    }

    @Override
    public String getBssid() {
        return mBssid;
    }

    @Override
    public InetAddress getInetAddress() {
        return mInetAddress;
    }

    @Override
    public String toString() {
        return "EsptouchResult{suc=" + mIsSuc + ", cancelled=" + mIsCancelled + ", bssid=" + mBssid
                + ", address=" + mInetAddress + "}";
    }
}
