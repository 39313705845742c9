/*
 * Empty class with no fields or methods.
 */
package solrorix.com.wifi.smartsocket.bean;

public class DataDateTime{
}
