/*
 * Saves and loads one string in a file under the external storage root, so the value lives outside
 * the app's own data directory. Neither method throws on I/O errors: each logs the IOException,
 * getFromSDCard returns null and saveToSDCard does nothing. Both sides use UTF-8, so a value that
 * is saved reads back unchanged.
 */
package com.eric.jar.appdidutil;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 在 SD 卡（外部存储根目录）下的 folder/fileName 文件中存取一个字符串，卸载应用后依然保留
 */
public class SDCardUtil {

    private static final String TAG = "SDCardUtil";

    /**
     * 读取 folder/fileName 的全部内容；文件不存在或读不到时返回 null
     */
    public static String getFromSDCard(String folder, String fileName) {
        // The path is external root/folder/fileName; isFile() is false both for a missing path and
        // for a directory, and both cases give null.
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), fileName);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 1 KB chunks until read() returns -1, e.g. a 36-byte file takes one read of 36
            // bytes and then one -1.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "getFromSDCard: " + e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 把 value 写入 folder/fileName（覆盖原内容），文件夹不存在时先创建；写不进去只记日志
     */
    public static void saveToSDCard(String folder, String fileName, String value) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
        // below throws and the error is only logged.
        dir.mkdirs();
        OutputStream out = null;
        try {
            // FileOutputStream without append truncates the file, so the old value is replaced
            // rather than extended.
            out = new FileOutputStream(new File(dir, fileName));
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "saveToSDCard: " + e);
        } finally {
            close(out);
        }
    }

    /**
     * Accepts null and swallows close errors, so the finally blocks never throw over an earlier
     * return value.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
