/*
 * String keys for bus events. DEVICE_STATUS_CHANGE has the same value as
 * DEVICE_NUMBER_OR_STATUS_CHANGE, so any string comparison treats the two as one event.
 */
package solrorix.com.wifi.smartsocket.confing;

public interface EventBusEvent {
    String DEVICE_DELETE = "DEVICE_DELETE";
    String DEVICE_NAME_CHANGE = "DEVICE_NAME_CHANGE";
    String GET_DEVICE_LIST = "GET_DEVICE_LIST";
    String DEVICE_NUMBER_OR_STATUS_CHANGE = "DEVICE_NUMBER_OR_STATUS_CHANGE";
    String DEVICE_STATUS_CHANGE = "DEVICE_NUMBER_OR_STATUS_CHANGE";
    String QUERY_DEVICE_STATUS = "QUERY_DEVICE_STATUS";

}
