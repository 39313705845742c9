/*
 * Static wrapper around one private SharedPreferences file. initSP must run before either
 * accessor; until then sSharedPreferences is null and both accessors throw NullPointerException.
 */
package com.eric.jar.appdidutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，文件名由 initSP 传入（APPDidUtil 用文件夹名）
 */
public class SPUtil {

    private static SharedPreferences sSharedPreferences;

    public static void initSP(Context context, String name) {
        sSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 没有存过时返回 null
     */
    public static String getSharedString(String key) {
        return sSharedPreferences.getString(key, null);
    }

    public static void setSharedString(String key, String value) {
        // apply() updates the in-memory map at once and writes to disk later, so a following
        // getSharedString already sees the value.
        sSharedPreferences.edit().putString(key, value).apply();
    }
}
