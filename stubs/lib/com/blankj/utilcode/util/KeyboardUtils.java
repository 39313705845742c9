package com.blankj.utilcode.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Replacement for KeyboardUtils of AndroidUtilCode (com.blankj.utilcode.util): the only version a registry
 * serves (1.30.7) lacks the members this app calls.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Closes the soft keyboard that is open for the view's window.
     */
    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
