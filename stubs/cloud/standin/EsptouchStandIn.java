package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the ESPTouch (v1) side of the sockets that are not yet on Wi-Fi, which can't be had here: one
 * UDP listener on port 7001 for them all. It reads only the datagrams' lengths: after the guide code (515, 514,
 * 513, 512) it rebuilds the data D from the triples (40 + crc/value high nibbles, 40 + 256 + index, 40 + crc/value
 * low nibbles), keeping only those whose CRC8 holds. When D is whole and valid (XOR, CRC8 of SSID and BSSID), the
 * first offline socket with no owner takes the Wi-Fi: it answers the phone's port 18266 several times with
 * T, its MAC and its address, and goes online.
 */
public class EsptouchStandIn extends Thread {

    private static final int PORT = 7001, PHONE_PORT = 18266, EXTRA = 40, INDEX_MARK = 256;

    private final CloudStandIn cloud;
    private final DatagramSocket udp;
    /** The Wi-Fi the last socket was given. */
    public volatile String ssid, password, bssid;

    EsptouchStandIn(CloudStandIn cloud, String host) throws IOException {
        super("esptouch-standin");
        setDaemon(true);
        this.cloud = cloud;
        InetAddress address = InetAddress.getByName(host);
        // a broadcast target is heard on every address
        udp = new DatagramSocket(new InetSocketAddress(
                address.equals(InetAddress.getByName("255.255.255.255")) ? null : address, PORT));
    }

    void close() {
        udp.close();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        int guide = 0;
        boolean synced = false;
        int[] last = new int[3];
        int[] d = new int[256 + 6];
        Arrays.fill(d, -1);
        try {
            while (true) {
                packet.setLength(buffer.length);
                udp.receive(packet);
                int len = packet.getLength();
                guide = len == 515 - guide ? guide + 1 : len == 515 ? 1 : 0;
                if (guide == 4) {
                    synced = true;
                    guide = 0;
                }
                last[0] = last[1];
                last[1] = last[2];
                last[2] = len - EXTRA;
                int index = last[1] - INDEX_MARK;
                if (!synced || index < 0 || index >= d.length || last[0] < 0 || last[0] >= INDEX_MARK
                        || last[2] < 0 || last[2] >= INDEX_MARK) {
                    continue;
                }
                int v = (last[0] & 0x0F) << 4 | (last[2] & 0x0F);
                int crc = (last[0] & 0xF0) | (last[2] >> 4);
                if (crc8(new byte[]{(byte) v, (byte) index}, 0, 2) == crc) {
                    d[index] = v;
                    if (takeWifi(d)) {
                        Arrays.fill(d, -1);
                        synced = false;
                    }
                }
            }
        } catch (IOException e) {
            // closed when the stand-ins stop
        }
    }

    /** When D and the BSSID bytes are all here and valid: a socket takes the Wi-Fi and answers. */
    private boolean takeWifi(int[] d) throws IOException {
        int total = d[0];
        if (total < 9) {
            return false;
        }
        byte[] data = new byte[total + 6];
        int xor = 0;
        for (int k = 0; k < data.length; k++) {
            if (d[k] < 0) {
                return false;
            }
            data[k] = (byte) d[k];
            xor ^= k != 4 && k < total ? d[k] : 0;
        }
        int p = d[1];
        if (p > total - 9 || xor != d[4] || crc8(data, 9 + p, total - 9 - p) != d[2] || crc8(data, total, 6) != d[3]) {
            return false;
        }
        SocketStandIn socket = null;
        synchronized (cloud) {
            for (SocketStandIn s : cloud.sockets.values()) {
                if (!s.online && s.owner.isEmpty()) {
                    socket = s;
                    break;
                }
            }
            if (socket == null) {
                return true;
            }
            socket.online = true;
        }
        password = new String(data, 9, p, StandardCharsets.UTF_8);
        ssid = new String(data, 9 + p, total - 9 - p, StandardCharsets.UTF_8);
        StringBuilder ap = new StringBuilder();
        for (int k = 0; k < 6; k++) {
            ap.append(String.format(k == 0 ? "%02x" : ":%02x", data[total + k] & 0xFF));
        }
        bssid = ap.toString();
        byte[] reply = new byte[11];
        reply[0] = (byte) total;
        for (int k = 0; k < 6; k++) {
            reply[1 + k] = (byte) Integer.parseInt(socket.mac.substring(2 * k, 2 * k + 2), 16);
        }
        System.arraycopy(InetAddress.getLoopbackAddress().getAddress(), 0, reply, 7, 4);
        InetAddress phone = InetAddress.getByAddress(Arrays.copyOfRange(data, 5, 9));
        for (int k = 0; k < 5; k++) {
            udp.send(new DatagramPacket(reply, reply.length, phone, PHONE_PORT));
        }
        try {
            socket.goOnline();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /** CRC8 Dallas/Maxim: reflected polynomial 0x8C, initial value 0, no final XOR. */
    static int crc8(byte[] data, int from, int length) {
        int crc = 0;
        for (int k = from; k < from + length; k++) {
            crc ^= data[k] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }
}
