package solrorix.com.wifi.smartsocket.sdk8266;

import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the ESPTouch v1 datagrams: the guide code (515, 514, 513, 512 bytes) and the data code, which carries
 * D = T, P, CRC8(SSID), CRC8(BSSID), XOR, phone IPv4, password, SSID (T = 9 + P + S bytes) and the six BSSID
 * bytes with the indexes T..T+5, slipped in one after every four bytes of D. Only the lengths carry information.
 */
public class EsptouchGenerator implements IEsptouchGenerator {

    private static final int[] GUIDE_LENGTHS = {515, 514, 513, 512};
    private static final int EXTRA_LEN = 40;
    private static final int INDEX_MARK = 256;

    private final byte[][] mGcBytes2;
    private final byte[][] mDcBytes2;

    public EsptouchGenerator(String apSsid, String apBssid, String apPassword, InetAddress ipAddress) {
        Charset utf8 = Charset.forName("UTF-8");
        byte[] ssid = apSsid.getBytes(utf8);
        byte[] password = apPassword.getBytes(utf8);
        byte[] bssid = parseBssid(apBssid);
        byte[] ip = ipAddress.getAddress();

        int total = 9 + password.length + ssid.length;
        byte[] d = new byte[total];
        d[0] = (byte) total;
        d[1] = (byte) password.length;
        d[2] = (byte) DataCode.crc8(ssid);
        d[3] = (byte) DataCode.crc8(bssid);
        System.arraycopy(ip, 0, d, 5, 4);
        System.arraycopy(password, 0, d, 9, password.length);
        System.arraycopy(ssid, 0, d, 9 + password.length, ssid.length);
        int xor = 0;
        for (int k = 0; k < total; k++) {
            if (k != 4) {
                xor ^= d[k] & 0xFF;
            }
        }
        d[4] = (byte) xor;

        // D in order, one BSSID byte (index total + n) after every four bytes of D; those left over go last
        List<DataCode> codes = new ArrayList<>();
        int nextBssid = 0;
        for (int k = 0; k < total; k++) {
            codes.add(new DataCode(d[k] & 0xFF, k));
            if (k % 4 == 3 && nextBssid < bssid.length) {
                codes.add(new DataCode(bssid[nextBssid] & 0xFF, total + nextBssid));
                nextBssid++;
            }
        }
        for (; nextBssid < bssid.length; nextBssid++) {
            codes.add(new DataCode(bssid[nextBssid] & 0xFF, total + nextBssid));
        }

        mDcBytes2 = new byte[codes.size() * 3][];
        int n = 0;
        for (DataCode code : codes) {
            char[] u8s = code.getU8s();
            mDcBytes2[n++] = new byte[EXTRA_LEN + u8s[0]];
            mDcBytes2[n++] = new byte[EXTRA_LEN + INDEX_MARK + u8s[1]];
            mDcBytes2[n++] = new byte[EXTRA_LEN + u8s[2]];
        }
        mGcBytes2 = new byte[GUIDE_LENGTHS.length][];
        for (int k = 0; k < GUIDE_LENGTHS.length; k++) {
            mGcBytes2[k] = new byte[GUIDE_LENGTHS[k]];
        }
    }

    /**
     * "aa:bb:cc:dd:ee:ff" (or 12 hex digits) to its 6 bytes.
     */
    private static byte[] parseBssid(String bssid) {
        String hex = bssid.replace(":", "").replace("-", "");
        byte[] bytes = new byte[6];
        for (int k = 0; k < 6; k++) {
            bytes[k] = (byte) Integer.parseInt(hex.substring(2 * k, 2 * k + 2), 16);
        }
        return bytes;
    }

    @Override
    public byte[][] getGCBytes2() {
        return mGcBytes2;
    }

    @Override
    public byte[][] getDCBytes2() {
        return mDcBytes2;
    }
}
