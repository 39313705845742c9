package com.apkfuns.logutils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the replacement for LogUtils (com.apkfuns.logutils), which no registry serves: the settings LogUtils
 * logs with. The tag is the prefix, followed by "-" and the format tag when one is set; in the format tag
 * "%c{n}" stands for the calling class's name cut to its last n parts, "%c{-n}" for it without its first n
 * parts (the last part always stays), "%c" for the whole name.
 */
public class LogConfig {

    private static final Pattern CALLER = Pattern.compile("%c(\\{(-?\\d+)\\})?");

    private boolean mAllowLog = true;
    private String mTagPrefix = "LogUtils";
    private boolean mShowBorders;
    private String mFormatTag;

    LogConfig() {
    }

    public LogConfig configAllowLog(boolean allowLog) {
        mAllowLog = allowLog;
        return this;
    }

    public LogConfig configTagPrefix(String tagPrefix) {
        mTagPrefix = tagPrefix;
        return this;
    }

    public LogConfig configShowBorders(boolean showBorders) {
        mShowBorders = showBorders;
        return this;
    }

    public LogConfig configFormatTag(String formatTag) {
        mFormatTag = formatTag;
        return this;
    }

    void print(int priority, Object msg) {
        if (!mAllowLog) {
            return;
        }
        String tag = mFormatTag == null ? mTagPrefix : mTagPrefix + "-" + formatTag();
        String text = String.valueOf(msg);
        if (mShowBorders) {
            text = "╔════════\n║ " + text.replace("\n", "\n║ ") + "\n╚════════";
        }
        Log.println(priority, tag, text);
    }

    private String formatTag() {
        String caller = "";
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().startsWith("com.apkfuns.logutils.")) {
                caller = element.getClassName();
                break;
            }
        }
        Matcher matcher = CALLER.matcher(mFormatTag);
        StringBuffer tag = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(tag, Matcher.quoteReplacement(shorten(caller, matcher.group(2))));
        }
        matcher.appendTail(tag);
        return tag.toString();
    }

    private static String shorten(String className, String count) {
        if (count == null) {
            return className;
        }
        String[] parts = className.split("\\.");
        int n = Integer.parseInt(count);
        int from = n < 0 ? Math.min(-n, parts.length - 1) : Math.max(parts.length - n, 0);
        return TextUtils.join(".", Arrays.copyOfRange(parts, from, parts.length));
    }
}
