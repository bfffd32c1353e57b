/*
 * Application entry that, when the process starts, stores itself in a static field, builds the
 * local database configuration, records the package name, initializes helper and script-bridge
 * libraries, and then works out and creates the external storage folders. The static fields are
 * shared across the app and are meant to be read only after onCreate has set them. Order matters
 * because the folder paths are built from PACKAGENAME, which initDb sets.
 */
package com.eldero.android.product.application;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;

import com.android.tony.defenselib.a_2;
import com.android.tony.defenselib.c.b_2;
import com.fenghj.android.utilslibrary.k;
import com.fenghj.android.utilslibrary.v;
import com.eldero.android.jssdklib.ElderoJSSDK;
import com.eldero.android.platform.base.BaseApplication;

import java.io.File;

import org.xutils.DbManager;

public class MyApplication extends BaseApplication implements b_2 {
    public static Application application;
    public static DbManager.DaoConfig daoConfig;

    public static String SYSTEM_OFFICE_SDCARDPATH;
    public static String SYSTEM_ZIP;
    public static String OFFLINE_FILEDOWNLOAD;
    public static String SYSTEM_Reader_SDCARDPATH;
    public static String PACKAGENAME;
    /** 阅读器：书架页的 Handler，书籍详情页下载时向它报告进度 */
    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // initDb must run before initCachePath because it sets PACKAGENAME; while that is still
        // null, the paths would come out as, for example, .../Android/data/null/offline.
        initDb();
        initParams();
        initCachePath();
        a_2.a();
        a_2.b(this);
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.setJcUserAction(fm.jiecao.jcvideoplayer_lib.g_2.ACTION);
    }

    /**
     * Builds every path from the external storage root. With package name a.b, the base is
     * <root>/Android/data/a.b/offline, downloads go to .../offline/download/, zip files to
     * .../offline/zip/, and the reader folder is .../a.b/readerload/.
     */
    public static void initCachePath(){
        try {
            SYSTEM_OFFICE_SDCARDPATH = Environment.getExternalStorageDirectory() +"/Android/data/"+PACKAGENAME
                    + "/offline";
            SYSTEM_Reader_SDCARDPATH = Environment.getExternalStorageDirectory() +"/Android/data/"+PACKAGENAME
                    + "/readerload/";
        } catch (Exception e) {
            // If looking up the external storage directory throws, a fixed /mnt/sdcard root is
            // used instead, with the same subfolders.
            e.printStackTrace();
            SYSTEM_OFFICE_SDCARDPATH = "/mnt/sdcard/Android/data/"+PACKAGENAME
                    + "/offline";
            SYSTEM_Reader_SDCARDPATH = "/mnt/sdcard/Android/data/"+PACKAGENAME
                    + "/readerload/";
        }
        OFFLINE_FILEDOWNLOAD = SYSTEM_OFFICE_SDCARDPATH
                + "/download/";
        SYSTEM_ZIP = SYSTEM_OFFICE_SDCARDPATH
                + "/zip/";
        // Each folder is created along with its parents when it is absent; the result of mkdirs is
        // not checked, so a failed creation goes unreported.
        File file = new File(OFFLINE_FILEDOWNLOAD);
        if (!file.exists()) {
            file.mkdirs();
        }
        File zip = new File(SYSTEM_ZIP);
        if (!zip.exists()) {
            zip.mkdirs();
        }
        File reader = new File(SYSTEM_Reader_SDCARDPATH);
        if (!reader.exists()) {
            reader.mkdirs();
        }
    }

    private void initDb() {
        // Sets the database file name and version 3; write-ahead logging is switched on every time
        // the database is opened.
        daoConfig = new DbManager.DaoConfig()
                .setDbName("jmportal.db")
                .setDbVersion(3)
                .setAllowTransaction(true)
                .setDbOpenListener(db -> db.getDatabase().enableWriteAheadLogging());
        PACKAGENAME = getPackageName();
    }

    private void initParams() {
        v.d(getApplicationContext());
        ElderoJSSDK.initJSSDK(getApplicationContext(), "http://www.jszwfw.gov.cn/jmopen/");
        new  k.a_2()
                .b(false)
                .a("x_log");
    }

    @Override
    public void onMayBeBlackScreen(Throwable e) {

    }

    @Override
    public void onCaughtException(Thread t, Throwable e, boolean waitFroRestart) {
        e.printStackTrace();
    }

    @Override
    public void onEnterSafeMode() {

    }
}
