/*
 * Gives the app an id that stays the same for one install. The first call to id() finds no file
 * under the app's files directory, writes a random UUID string there, and then reads it back.
 * Later calls return that same string. The value is cached in a static field, and id() is
 * synchronized on the class, so two threads calling it for the first time cannot both write the
 * file. I/O errors reach the caller as a RuntimeException.
 */
package com.eric.jar.appdidutil;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 安装标识：第一次调用时生成一个随机 UUID，存在应用 files 目录下的 INSTALLATION 文件里，
 * 之后每次都读回同一个值（重装应用后才会变）
 */
public class Installation {

    /**
     * Name of the file inside getFilesDir().
     */
    private static final String INSTALLATION = "INSTALLATION";
    /**
     * Cached id; null until the first successful id() call in this process, then returned without
     * touching the file.
     */
    private static String sID;

    public static synchronized String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                // Only a missing file is written, so an existing id is never replaced; the write
                // is complete before the read below runs.
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        try {
            // The buffer is sized to the whole file, e.g. 36 bytes for the UUID text written by
            // writeInstallationFile.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return new String(bytes, "UTF-8");
        } finally {
            f.close();
        }
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        try {
            out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
