/*
 * Holds the app's single Room database, kept in the file agreement.db, and hands out its
 * RequestDao.
 */
package com.eldero.android.http.request;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * 请求数据库
 */
public abstract class RequestDatabase extends RoomDatabase {

    private static volatile RequestDatabase instance;
    private static final String DB_NAME = "agreement.db";

    public abstract RequestDao requestDao();

    //构建数据库
    private static RequestDatabase create(final Context context) {
        return Room.databaseBuilder(context, RequestDatabase.class, DB_NAME).build();
    }

    /**
     * Synchronized so only one instance is ever built; the first caller's context is used and
     * later contexts are ignored.
     */
    public static synchronized RequestDatabase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }
}
