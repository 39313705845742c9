package com.blankj.utilcode.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Replacement for ServiceUtils of AndroidUtilCode (com.blankj.utilcode.util): the only version a registry
 * serves (1.30.7) lacks the members this app calls. Needs {@link Utils#init(Context)}.
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    /**
     * @param className the service class's full name
     * @return whether a service of that class is running
     */
    public static boolean isServiceRunning(String className) {
        ActivityManager am = (ActivityManager) Utils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
