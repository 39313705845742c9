/*
 * Callback that is invoked with each Esptouch result as it is added.
 */
package solrorix.com.wifi.smartsocket.sdk8266;

public interface IEsptouchListener {
	void onEsptouchResultAdded(IEsptouchResult result);
}
