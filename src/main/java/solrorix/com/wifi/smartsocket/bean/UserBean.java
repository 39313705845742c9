/*
 * Holds a single checked flag with a getter and a setter.
 */
package solrorix.com.wifi.smartsocket.bean;

public class UserBean {
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
