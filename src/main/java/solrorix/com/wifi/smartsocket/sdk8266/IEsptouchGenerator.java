/*
 * Supplies two tables of byte arrays, read through getGCBytes2 and getDCBytes2.
 */
package solrorix.com.wifi.smartsocket.sdk8266;

public interface IEsptouchGenerator {
	byte[][] getGCBytes2();
	byte[][] getDCBytes2();
}
