package com.blankj.utilcode.util;

import android.content.Context;

/**
 * Replacement for Utils of AndroidUtilCode (com.blankj.utilcode.util): the only version a registry serves
 * (1.30.7) lacks the members this app calls. Keeps the application context for the other classes here.
 */
public final class Utils {

    private static Context sContext;

    private Utils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * @return the application context given to {@link #init(Context)}
     */
    public static Context getContext() {
        return sContext;
    }
}
