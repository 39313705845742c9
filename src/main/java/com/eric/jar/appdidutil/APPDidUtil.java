/*
 * Supplies a per-install app ID (the "AppDid") and any other string values, each kept in two
 * stores: shared preferences through SPUtil and a file on external storage through SDCardUtil,
 * both keyed by a folder name. init must run first, because it sets the static context, the folder
 * name, and the client and project numbers that getAppDid and createAPPDid read. A read tries
 * preferences first, then the storage file, and only then builds a new ID, which is written to
 * both stores.
 */
package com.eric.jar.appdidutil;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class APPDidUtil {

    private static final String TAG = "APPDidUtil";
    private static Context mContext;
    private static String mFolderName;
    private static String mClientNum;
    private static String mProjectNum;

    public static void init(Context context, String folderName, String clientNum, String projectNum){
        mContext = context;
        mFolderName = folderName;
        mClientNum = clientNum;
        mProjectNum = projectNum;
        SPUtil.initSP(context,folderName);
    }

    /**
     * 获取APPDid，根据文件夹名字去获取
     * 先从SP中获取，SP中获取不到，再去SD卡中获取
     */
    public static String getAppDid(){
        // The preference key is the folder name followed by "AppDid"; for example, folder "a.b"
        // gives the key "a.bAppDid". saveAppDid writes to this same key.
        String appDid = SPUtil.getSharedString(mFolderName + "AppDid");
        if (appDid != null) {
            Log.e(TAG, "getAppDid--从SP中获取 ");
        }else{
            /**通过文件夹名称获取该文件夹下AppDid中的appDid*/
            appDid = SDCardUtil.getFromSDCard(mFolderName, "AppDid");
            // A value from storage is accepted only if it is longer than 16 characters; a shorter
            // or missing value leads to a new ID. A value found here is returned without being
            // copied into preferences.
            if (appDid != null && appDid.length() > 16) {
                Log.e(TAG, "getAppDid--从SD卡获取");
            }else{
                Log.e(TAG, "getAppDid--自己生成");
                // createAPPDid also stores the new ID through saveAppDid before returning it.
                appDid = createAPPDid();
                Log.e(TAG, "getAppDid---"+appDid);
            }
        }
        return appDid;
    }


    /**
     * 自己生成APPDid
     */
    private static String createAPPDid(){
        String appDid;

        //APPDid生成规则：
        //1、androidId,androidId不需要任何权限
        appDid = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The device part falls back in order: the Android ID, then Build.SERIAL, then
        // Installation.id with its underscores removed.
        if (appDid == null) {
            appDid = android.os.Build.SERIAL;
        }
        if (appDid == null) {
            appDid = Installation.id(mContext);
            if (appDid.contains("_")) {
                appDid = appDid.replaceAll("_", "");
            }
        }

        // The ID joins a fixed prefix, the client and project numbers, the device part, and a
        // random number from 10000 to 99999. Math.random() lies in [0,1), so (r*9+1)*10000 lies in
        // [10000,100000), and the int cast keeps exactly five digits.
        appDid = "6676" + mClientNum + mProjectNum + appDid + String.valueOf((int)((Math.random()*9+1)*10000));
        // The ID is capped at 32 characters; a shorter result is kept as it is.
        if (appDid.length() >= 32){
            appDid = appDid.substring(0,32);
        }
        saveAppDid(appDid);
        return appDid;
    }

    /**
     * 存储appDid到sp和sdcard中
     */
    public static void saveAppDid(String appDid) {
        // A null ID is ignored, so neither store is touched.
        if (appDid != null) {
            SPUtil.setSharedString(mFolderName + "AppDid", appDid);
            SDCardUtil.saveToSDCard(mFolderName, "AppDid", appDid);
        }
    }

    /**
     * 存储任何自定义数据到sp和sdcard中
     */
    public static void saveTarget(String path,String fileName, String target) {
        // The preference key is path and fileName joined with no separator, which matches the key
        // getTarget reads.
        SPUtil.setSharedString(path+ fileName, target);
        SDCardUtil.saveToSDCard(path, fileName, target);
    }
    /**
     * 获取任何自定义数据到sp或者sdcard中
     */
    public static String getTarget(String path,String fileName) {
       String target =  SPUtil.getSharedString(path+ fileName);
       // Storage is read only when preferences hold no value; unlike getAppDid, no length check
       // applies here.
       if (target == null) {
           target = SDCardUtil.getFromSDCard(path, fileName);
       }
       return target;
    }


}
