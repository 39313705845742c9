package solrorix.com.wifi.smartsocket.sdk8266;

/**
 * One data byte v with its index i, as ESPTouch v1 sends it: three values, each the length of one datagram
 * less 40 (the middle one less 40 + 256). c is the CRC8 of the two bytes (v, i):
 * { (c high nibble) << 4 | (v high nibble), i, (c low nibble) << 4 | (v low nibble) }.
 */
public class DataCode implements ICodeData {

    private final byte[] mBytes = new byte[3];

    public DataCode(int v, int i) {
        int crc = crc8(new byte[]{(byte) v, (byte) i});
        mBytes[0] = (byte) ((crc & 0xF0) | ((v >> 4) & 0x0F));
        mBytes[1] = (byte) i;
        mBytes[2] = (byte) (((crc & 0x0F) << 4) | (v & 0x0F));
    }

    @Override
    public char[] getU8s() {
        char[] u8s = new char[mBytes.length];
        for (int k = 0; k < mBytes.length; k++) {
            u8s[k] = (char) (mBytes[k] & 0xFF);
        }
        return u8s;
    }

    @Override
    public byte[] getBytes() {
        return mBytes.clone();
    }

    /**
     * CRC8 Dallas/Maxim: reflected polynomial 0x8C, initial value 0, no final XOR.
     */
    public static int crc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }
}
