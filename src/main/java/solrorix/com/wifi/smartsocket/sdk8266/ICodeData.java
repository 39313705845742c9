/*
 * Exposes one piece of coded data both as a char array and as a byte array.
 */
package solrorix.com.wifi.smartsocket.sdk8266;

public interface ICodeData {
    char[] getU8s();

    byte[] getBytes();
}
