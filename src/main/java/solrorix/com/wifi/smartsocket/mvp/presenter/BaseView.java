/*
 * Minimal contract every presenter view meets: it can show a short message and supply an Android
 * Context.
 */
package solrorix.com.wifi.smartsocket.mvp.presenter;

import android.content.Context;

public interface BaseView {

    void showToast(String msg);

    Context getContext();

}
