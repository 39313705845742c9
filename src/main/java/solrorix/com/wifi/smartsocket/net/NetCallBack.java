/*
 * Callback for a network request, which reports either a parsed result of type T or a failure
 * message.
 */
package solrorix.com.wifi.smartsocket.net;

public interface NetCallBack<T> {

    void successful(T t);

    void failure(String msg);
}
