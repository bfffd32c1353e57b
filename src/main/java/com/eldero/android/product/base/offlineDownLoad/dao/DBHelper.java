/*
 * Abstract SQLiteOpenHelper base that adds thin wrappers for delete, execSQL, insert, query and
 * update. Each wrapper fetches a writable or readable database from the helper and delegates one
 * call to it. The database most recently obtained is kept in a shared field. insertBatch alone
 * runs under a lock and inside a transaction, and it closes the database afterwards, so later
 * calls reopen one through getWritableDatabase.
 */
package com.eldero.android.product.base.offlineDownLoad.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public abstract class DBHelper extends SQLiteOpenHelper {
    /**
     * Overwritten by every wrapper; insertBatch reuses it only while it is still open.
     */
    private SQLiteDatabase sqLiteDatabase = null;

    public DBHelper(Context applicationContext, String dataName,
                    SQLiteDatabase.CursorFactory object, int dataVersion) {
        super(applicationContext, dataName, object, dataVersion);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        sqLiteDatabase = getWritableDatabase();
        // Returns the number of rows deleted.
        return sqLiteDatabase.delete(table, whereClause, whereArgs);
    }

    public void execSQL(String sql) {
        sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.execSQL(sql);
    }

    public void execSQL(String sql, Object[] objArgs) {
        sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.execSQL(sql, objArgs);
    }

    public long insert(String tabName, String nullColumnHack,
                       ContentValues cv) {
        sqLiteDatabase = getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return sqLiteDatabase.insert(tabName, nullColumnHack, cv);
    }

    public void insertBatch(String tabName, String nullColumnHack,
                            ArrayList<ContentValues> arrayList) {
        // Locks on this instance, which only serializes insertBatch calls with each other; the
        // other wrappers take no lock.
        synchronized (this) {
            if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
                sqLiteDatabase = getWritableDatabase();
            }
            sqLiteDatabase.beginTransaction();
            try {
                // SQLiteDatabase.insert reports a failed row as -1 instead of throwing, so such a
                // row is skipped and the remaining rows are still committed.
                for (int i = 0; i < arrayList.size(); i++) {
                    sqLiteDatabase.insert(tabName, nullColumnHack,
                            arrayList.get(i));
                }
                // Reached only if the whole loop completes; if an exception escapes the loop,
                // endTransaction rolls every insert back.
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                // 插入失败时事务不提交，直接结束
            } finally {
                sqLiteDatabase.endTransaction();
                // Closing here means the next wrapper call obtains the database again through
                // getWritableDatabase.
                sqLiteDatabase.close();
            }
        }
    }

    public Cursor query(String sql, String[] selectionArgs) {
        sqLiteDatabase = getReadableDatabase();
        // The caller owns the returned cursor and must close it.
        return sqLiteDatabase.rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        sqLiteDatabase = getReadableDatabase();
        return sqLiteDatabase.query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit) {
        sqLiteDatabase = getReadableDatabase();
        // limit takes SQLite's "offset,count" form, for example "40,20".
        return sqLiteDatabase.query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
    }

    public long update(String table, ContentValues cv, String whereClause,
                       String[] whereArgs) {
        sqLiteDatabase = getWritableDatabase();
        // Returns the number of rows changed, widened to long.
        return sqLiteDatabase.update(table, cv, whereClause, whereArgs);
    }
}
