package com.orhanobut.logger;

/**
 * Replacement for the LL helper of com.orhanobut.logger, which no registry serves: a short front that
 * hands every call on to the served com.orhanobut:logger 1.15 {@link Logger}.
 */
public final class LL {

    private LL() {
    }

    public static void init(String tag) {
        // methodOffset(1) keeps this class out of the caller lines Logger prints.
        Logger.init(tag).methodOffset(1);
    }

    public static void e(String msg) {
        Logger.e(msg);
    }

    public static void i(String msg) {
        Logger.i(msg);
    }

    /**
     * @param json a JSON String or an org.json JSONObject; Logger prints its text indented
     */
    public static void json(Object json) {
        Logger.json(String.valueOf(json));
    }
}
