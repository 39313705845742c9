/*
 * Immutable value sent by BGAUpgradeUtil's progress stream, one per chunk read; total comes from
 * the response's contentLength.
 */
package solrorix.com.wifi.smartsocket.util.downLoad;

/**
 * 下载进度：已收到的字节数和总字节数（服务器没给长度时 total 为 -1）
 */
public class BGADownloadProgressEvent {

    private final long mProgress;
    private final long mTotal;

    public BGADownloadProgressEvent(long progress, long total) {
        mProgress = progress;
        mTotal = total;
    }

    public long getProgress() {
        return mProgress;
    }

    public long getTotal() {
        return mTotal;
    }
}
