/*
 * Concrete helper for the SQLite file OfflineDownload.db at schema version 1, handed out as a
 * lazily created shared instance. When the file is first created, onCreate builds four tables:
 * offlinedownload, offlinealllist and offlineselectlist with identical columns, plus OFFINFO keyed
 * on OFFINFOID. onUpgrade does nothing.
 */
package com.eldero.android.product.base.offlineDownLoad.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * @describe:离线资源下载逻辑—一些不经过接口得到的数据保存数据库的操作
 */
public class DatabaseOpenHelper extends DBHelper {
    private static final String DATA_NAME = "OfflineDownload.db";
    /**
     * onCreate runs only when the file does not yet exist; an existing file at a lower version
     * goes to onUpgrade instead.
     */
    private static final int DATA_VERSION = 1;
    /**
     * One instance is shared by every caller of getInstance.
     */
    private static DatabaseOpenHelper dbHelper2 = null;

    private DatabaseOpenHelper(Context context) {
        super(context, DATA_NAME, null, DATA_VERSION);
    }

    public static DatabaseOpenHelper getInstance(Context applicationContext) {
        // The context from the first call is the one kept; contexts passed on later calls are
        // ignored.
        if (dbHelper2 == null) {
            dbHelper2 = new DatabaseOpenHelper(applicationContext);
        }
        return dbHelper2;
    }


    @Override
    public void onCreate(SQLiteDatabase arg0) {

        // tid is an auto-assigned row key; res_id is stored as text, so callers compare it as a
        // string.
        String createDatabase = "CREATE TABLE offlinedownload("
                + "tid INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "res_id VARCHAR(100), res_name VARCHAR(100), res_pic VARCHAR(100), "
                + "res_type VARCHAR(10), res_onlytitle VARCHAR(10), res_ziptime VARCHAR(100), "
                + "res_isupdate VARCHAR(100), "
                + "res_time VARCHAR(100))";
        arg0.execSQL(createDatabase);

        createDatabase = "CREATE TABLE offlinealllist("
                + "tid INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "res_id VARCHAR(100), res_name VARCHAR(100), res_pic VARCHAR(100), "
                + "res_type VARCHAR(10), res_onlytitle VARCHAR(10), res_ziptime VARCHAR(100), "
                + "res_isupdate VARCHAR(100), "
                + "res_time VARCHAR(100))";
        arg0.execSQL(createDatabase);

        createDatabase = "CREATE TABLE offlineselectlist("
                + "tid INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "res_id VARCHAR(100), res_name VARCHAR(100), res_pic VARCHAR(100), "
                + "res_type VARCHAR(10), res_onlytitle VARCHAR(10), res_ziptime VARCHAR(100), "
                + "res_isupdate VARCHAR(100), "
                + "res_time VARCHAR(100))";
        arg0.execSQL(createDatabase);

        // SQLite table and column names are case-insensitive, so the lowercase "offinfo" and
        // column keys used elsewhere refer to this table. The primary key on OFFINFOID makes a
        // second insert with the same id fail.
        String createDatabase2 = "CREATE TABLE OFFINFO("
                + "OFFINFOID VARCHAR(100) NOT NULL,"
                + "OFFINFOTITLE VARCHAR(255),"
                + "OFFINFOFROM VARCHAR(100),"
                + "OFFINFOPIC VARCHAR(255),"
                + "KEY VARCHAR(100),"
                + "TOPID INTEGER(10),"
                + "ORDERID INTEGER(10),"
                + "OFFINFOBIGPIC VARCHAR(255),"
                + "OFFINFORESOURCEID INTEGER(10) NOT NULL,"
                + "OFFINFOSTATUS VARCHAR(10),"
                + "OFFINFOSUBTEXT VARCHAR(1000),"
                + "OFFINFOCONTENTTEXT VARCHAR(1000),"
                + "OFFINFOTIME VARCHAR(100),"
                + "OFFINFOTITLEURL VARCHAR(255),"
                + "INSERTTIME VARCHAR(100),"
                + "WEIBOFROM VARCHAR(1000),"
                + "headUrl Text,"
                + "OFFINFOVIDEOPATH VARCHAR(255),"
                + "OFFINFOAUDIOPATH VARCHAR(255),"
                + "ISREAD TEXT,"
                + "POILOCATION TEXT,"
                + "POITYPE VARCHAR(10),"
                + "ADDRESS TEXT,"
                + "SOURCE VARCHAR(100),"
                + "LISTTYPE VARCHAR(100),"
                + "PRIMARY KEY (OFFINFOID));";

        arg0.execSQL(createDatabase2);


    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

    }

}
