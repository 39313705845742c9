package solrorix.com.wifi.smartsocket.sdk8266;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * ESPTouch v1: sends the guide code for 2 s and then the data code for 4 s, one datagram every 8 ms, to port 7001
 * of the host named by the system property smartsocket.esptouch (default the broadcast address), again and
 * again until the expected number of sockets has answered, the total time has run out or the task is interrupted.
 * Meanwhile it listens on UDP 18266 for the sockets' 11-byte replies: byte 0 = S + P + 9, bytes 1-6 the socket's
 * MAC, bytes 7-10 its IPv4 address. Each MAC counts once.
 */
public class __EsptouchTask implements __IEsptouchTask {

    private static final String TAG = "EsptouchTask";
    private static final String TARGET_HOST_PROPERTY = "smartsocket.esptouch";
    private static final String DEFAULT_TARGET_HOST = "255.255.255.255";
    private static final int TARGET_PORT = 7001;
    private static final int LISTEN_PORT = 18266;
    private static final int REPLY_LEN = 11;
    private static final long INTERVAL_MS = 8;
    private static final long GUIDE_MS = 2000;
    private static final long DATA_MS = 4000;
    // Espressif's app waits about 58 s; four guide + data cycles suit a socket close by (and the stand-in)
    private static final long TOTAL_MS = 24000;

    private final String mApSsid;
    private final String mApBssid;
    private final String mApPassword;
    private final int mExpectReplyFirstByte;
    private final List<IEsptouchResult> mResults = new ArrayList<>();
    private volatile IEsptouchListener mListener;
    private volatile boolean mIsCancelled;
    private volatile boolean mIsDone;
    private int mExpectCount;

    public __EsptouchTask(String apSsid, String apBssid, String apPassword) {
        mApSsid = apSsid;
        mApBssid = apBssid;
        mApPassword = apPassword;
        Charset utf8 = Charset.forName("UTF-8");
        mExpectReplyFirstByte = (apSsid.getBytes(utf8).length + apPassword.getBytes(utf8).length + 9) & 0xFF;
    }

    @Override
    public boolean isCancelled() {
        return mIsCancelled;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        mListener = listener;
    }

    @Override
    public IEsptouchResult executeForResult() throws RuntimeException {
        return executeForResults(1).get(0);
    }

    /**
     * Blocks until done. Returns the sockets that answered, or one failed result when none did.
     *
     * @param expectTaskResultCount stop after this many sockets; 0 or less: wait for all until the time runs out
     */
    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws RuntimeException {
        mExpectCount = expectTaskResultCount <= 0 ? Integer.MAX_VALUE : expectTaskResultCount;
        DatagramSocket receiveSocket = null;
        DatagramSocket sendSocket = null;
        try {
            receiveSocket = new DatagramSocket(null);
            receiveSocket.setReuseAddress(true);
            receiveSocket.bind(new InetSocketAddress(LISTEN_PORT));
            sendSocket = new DatagramSocket();
            sendSocket.setBroadcast(true);
            InetAddress target = InetAddress.getByName(System.getProperty(TARGET_HOST_PROPERTY, DEFAULT_TARGET_HOST));
            // connecting finds the address this phone sends from, the one the socket answers to; unconnected
            // again, the sending takes no notice of hosts that do not listen
            sendSocket.connect(target, TARGET_PORT);
            InetAddress localAddress = sendSocket.getLocalAddress();
            sendSocket.disconnect();
            IEsptouchGenerator generator = new EsptouchGenerator(mApSsid, mApBssid, mApPassword, localAddress);
            startReceiving(receiveSocket);
            send(sendSocket, target, generator);
        } catch (IOException e) {
            // an interrupted task returns what it has, even when the interrupt broke a send
            if (!mIsCancelled) {
                throw new RuntimeException(e);
            }
        } finally {
            mIsDone = true;
            if (sendSocket != null) {
                sendSocket.close();
            }
            if (receiveSocket != null) {
                receiveSocket.close();
            }
        }
        synchronized (mResults) {
            if (mResults.isEmpty()) {
                return Collections.<IEsptouchResult>singletonList(new EsptouchResult(false, mIsCancelled, null, null));
            }
            return new ArrayList<>(mResults);
        }
    }

    private void send(DatagramSocket socket, InetAddress target, IEsptouchGenerator generator) throws IOException {
        byte[][] gcBytes2 = generator.getGCBytes2();
        byte[][] dcBytes2 = generator.getDCBytes2();
        long start = System.currentTimeMillis();
        while (!isStopped(start, start, TOTAL_MS)) {
            long phaseStart = System.currentTimeMillis();
            for (int k = 0; !isStopped(start, phaseStart, GUIDE_MS); k = (k + 1) % gcBytes2.length) {
                sendAndWait(socket, target, gcBytes2[k]);
            }
            phaseStart = System.currentTimeMillis();
            for (int k = 0; !isStopped(start, phaseStart, DATA_MS); k = (k + 1) % dcBytes2.length) {
                sendAndWait(socket, target, dcBytes2[k]);
            }
        }
    }

    private boolean isStopped(long start, long phaseStart, long phaseMs) {
        long now = System.currentTimeMillis();
        return mIsCancelled || mIsDone || now - start >= TOTAL_MS || now - phaseStart >= phaseMs;
    }

    private void sendAndWait(DatagramSocket socket, InetAddress target, byte[] datagram) throws IOException {
        socket.send(new DatagramPacket(datagram, datagram.length, target, TARGET_PORT));
        try {
            Thread.sleep(INTERVAL_MS);
        } catch (InterruptedException e) {
            interrupt();
            Thread.currentThread().interrupt();
        }
    }

    private void startReceiving(final DatagramSocket socket) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[64];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    while (true) {
                        packet.setLength(buffer.length);
                        socket.receive(packet);
                        if (packet.getLength() == REPLY_LEN && (buffer[0] & 0xFF) == mExpectReplyFirstByte) {
                            StringBuilder bssid = new StringBuilder();
                            for (int k = 1; k <= 6; k++) {
                                bssid.append(String.format("%02x", buffer[k] & 0xFF));
                            }
                            addResult(bssid.toString(), InetAddress.getByAddress(Arrays.copyOfRange(buffer, 7, 11)));
                        }
                    }
                } catch (IOException e) {
                    // the socket is closed when the task ends
                }
            }
        }, "EsptouchReceiver").start();
    }

    private void addResult(String bssid, InetAddress address) {
        IEsptouchResult result = new EsptouchResult(true, false, bssid, address);
        synchronized (mResults) {
            if (mIsDone || mIsCancelled) {
                return;
            }
            for (IEsptouchResult known : mResults) {
                if (known.getBssid().equals(bssid)) {
                    return;
                }
            }
            mResults.add(result);
            mIsDone = mResults.size() >= mExpectCount;
        }
        if (DEBUG) {
            Log.i(TAG, "socket answered: " + result);
        }
        IEsptouchListener listener = mListener;
        if (listener != null) {
            listener.onEsptouchResultAdded(result);
        }
    }

    /**
     * Stops a running task within one datagram's interval; execute* then returns what it has.
     */
    @Override
    public void interrupt() {
        mIsCancelled = true;
    }
}
