/*
 * One Esptouch outcome: success and cancel flags, plus the BSSID and network address it reports.
 */
package solrorix.com.wifi.smartsocket.sdk8266;

import java.net.InetAddress;

public interface IEsptouchResult {
	boolean isSuc();

	boolean isCancelled();

	String getBssid();

	InetAddress getInetAddress();
}
