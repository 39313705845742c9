/*
 * Sets up process-wide services once when the app starts: leak detection, logging, the utility and
 * HTTP helpers, the app-ID store, the cached user ID and a GreenDAO session for the command table.
 * Screens reach the results through static members: solrorixId, getCommandBeanDao and getInstance.
 */
package solrorix.com.wifi.smartsocket;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.eric.jar.appdidutil.APPDidUtil;
import com.orhanobut.logger.Logger;
import com.squareup.leakcanary.LeakCanary;

import org.greenrobot.greendao.database.Database;

import solrorix.com.wifi.smartsocket.net.OkHttpUtils;
import solrorix.com.wifi.smartsocket.timing.CommandBeanDao;
import solrorix.com.wifi.smartsocket.timing.DaoMaster;
import solrorix.com.wifi.smartsocket.timing.DaoSession;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

public class SocketApplication extends Application {

    public static String WIFIName;

    /**
     * The user ID is loaded from the "zzino_id" preference at start and is an empty string if none
     * is stored. Other screens overwrite it after a login.
     */
    public static String solrorixId;
    private static SocketApplication instance;
    private Typeface iconTypeFace;
    private static CommandBeanDao sCommandBeanDao;

    public static SocketApplication getInstance() {
        return instance;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // In LeakCanary's analyzer process, onCreate returns at once, so instance, the loggers,
        // the DAO and solrorixId stay unset in that process.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            //This process is dedicated to LeakCanary for heap analysis.
            //You should not init your app in this process.
            return;
        }else{
            instance = this;
            LeakCanary.install(this);
        }
        Logger.init("socket");
        LogUtils.getLogConfig()
                .configAllowLog(true)
                .configTagPrefix("socket")
                .configShowBorders(false)
                .configFormatTag("%c{-5}");

        Utils.init(this);
        OkHttpUtils.init();
        try {
            // Any exception from init is swallowed. A failed init therefore leaves APPDidUtil's
            // static fields unset without stopping startup.
            APPDidUtil.init(getBaseContext(), "solrorix.com.wifi.smartsocket","8266","8267");
        }catch (Exception e){
        }

        solrorixId = PreferenceUtils.getStringPref(
                getBaseContext(),
                "zzino_id", "");

        // This runs last; getCommandBeanDao returns null until it completes.
        initDao();
    }

    /**
     * 初始化GreenDao，这个操作建议在Application初始化的时候添加；
     */
    private void initDao() {
        //打开本地数据库,如果没有,将会创建
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this.getApplicationContext(), "lenve.db", null);
        // getWritableDb opens "lenve.db" and creates it on first use.
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        sCommandBeanDao = daoSession.getCommandBeanDao();

    }


    public static CommandBeanDao getCommandBeanDao() {
        return sCommandBeanDao;
    }

    public Typeface getIconTypeFace() {
        // The icon font is loaded from assets on the first call and reused on later calls.
        if (iconTypeFace == null) {
            iconTypeFace = Typeface.createFromAsset(getAssets(), "fonts/icon.ttf");
        }
        return iconTypeFace;
    }
}
