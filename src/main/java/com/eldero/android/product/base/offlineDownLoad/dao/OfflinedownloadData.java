/*
 * Caches offline-download resource records in four SQLite tables through the shared
 * DatabaseOpenHelper. offlinedownload holds single resources keyed by res_id. offlineselectlist
 * and offlinealllist hold whole lists that are replaced on each save, and offinfo is only ever
 * cleared here. Every write maps the same eight OfflineSelectEntity properties onto res_* columns,
 * and every read maps them back, ordering lists by the tid column ascending. An instance must be
 * constructed before any method runs, since the constructor is what sets the helper the methods
 * use.
 */
package com.eldero.android.product.base.offlineDownLoad.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

/**
 * 缓存类
 */
public class OfflinedownloadData {
    /**
     * Static, so every instance shares one helper and each new instance overwrites it; calls on
     * any instance use whichever helper was set last.
     */
    static private DatabaseOpenHelper dbOpenHelper;

    public OfflinedownloadData(Context context) {
        dbOpenHelper = DatabaseOpenHelper.getInstance(context);
    }

    /**
     * 存缓存头部内容
     *
     * @param homeEntity
     * @return 是否新添加
     */
    public boolean addDownloadRes(OfflineSelectEntity homeEntity) {
        // Inserts into offlinedownload only when no row already has the same res_id, so saving one
        // id twice keeps the first row. Returns true only for a new insert, and false when the id
        // exists or anything throws, including an exception raised inside isExist.
        try {
            ContentValues values = new ContentValues();
            values.put("res_id", homeEntity.getCateId());
            values.put("res_name", homeEntity.getCateName());
            values.put("res_pic", homeEntity.getCateImg());
            values.put("res_type", homeEntity.getCateType());
            values.put("res_time", homeEntity.getCateTime());
            values.put("res_onlytitle", homeEntity.getOnlyTitle());
            values.put("res_ziptime", homeEntity.getZipTime());
            values.put("res_isupdate", homeEntity.getIsupdate());
            if (!isExist(String.valueOf(homeEntity.getCateId()))) {// 这个数据不存在，添加到数据库
                dbOpenHelper.insert("offlinedownload", null, values);
                return true;
            } else {// 这个数据已存在，不添加
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 缓存列表内容
     *
     * @param homeEntity
     */
    public void addDownloadList(ArrayList<OfflineSelectEntity> homeEntity) {
        // Clears offlineselectlist unconditionally before inserting, so the save is a full replace
        // and passing an empty list leaves the table empty.
        deletDownloadList();
        // One ContentValues is reused for every row; each iteration puts all eight keys again, so
        // no value from the previous entity carries over.
        ContentValues values = new ContentValues();
        for (int i = 0; i < homeEntity.size(); i++) {
            // Each row has its own try, so a failing entity is logged and skipped while later
            // entities are still inserted; with no surrounding transaction, the table can end up
            // partly filled.
            try {
                /**将数据存进数据库*/
                values.put("res_id", homeEntity.get(i).getCateId());
                values.put("res_name", homeEntity.get(i).getCateName());
                values.put("res_pic", homeEntity.get(i).getCateImg());
                values.put("res_type", homeEntity.get(i).getCateType());
                values.put("res_time", homeEntity.get(i).getCateTime());
                values.put("res_onlytitle", homeEntity.get(i).getOnlyTitle());
                values.put("res_ziptime", homeEntity.get(i).getZipTime());
                values.put("res_isupdate", homeEntity.get(i).getIsupdate());

                dbOpenHelper.insert("offlineselectlist", null, values);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 缓存所有列表内容
     *
     * @param homeEntity
     */
    public void addDownloadSelectList(ArrayList<OfflineSelectEntity> homeEntity) {
        // Unlike addDownloadList, the table is cleared only when the new list has entries, so an
        // empty list keeps the previously stored offlinealllist rows.
        if (homeEntity.size() > 0) {
            deletDownloadSelectList();
        }
        ContentValues values = new ContentValues();
        for (int i = 0; i < homeEntity.size(); i++) {
            try {
                /**将数据存进数据库*/
                values.put("res_id", homeEntity.get(i).getCateId());
                values.put("res_name", homeEntity.get(i).getCateName());
                values.put("res_pic", homeEntity.get(i).getCateImg());
                values.put("res_type", homeEntity.get(i).getCateType());
                values.put("res_time", homeEntity.get(i).getCateTime());
                values.put("res_onlytitle", homeEntity.get(i).getOnlyTitle());
                values.put("res_ziptime", homeEntity.get(i).getZipTime());
                values.put("res_isupdate", homeEntity.get(i).getIsupdate());

                dbOpenHelper.insert("offlinealllist", null, values);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除所有下载的数据
     */
    public void deletDownloadRes() {
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        try {
            // All three deletes share one transaction: if any of them throws, endTransaction runs
            // without setTransactionSuccessful and none of the tables is cleared. offlinealllist
            // is not touched here.
            sqLiteDatabase.beginTransaction();
            try {
                sqLiteDatabase.delete("offinfo", null, null);
                sqLiteDatabase.delete("offlinedownload", null, null);
                sqLiteDatabase.delete("offlineselectlist", null, null);
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除下载的数据
     */
    public void deletDownloadResdown() {
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        try {
            // Same as deletDownloadRes but keeps offlineselectlist, clearing only offinfo and
            // offlinedownload together.
            sqLiteDatabase.beginTransaction();
            try {
                sqLiteDatabase.delete("offinfo", null, null);
                sqLiteDatabase.delete("offlinedownload", null, null);
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除下载列表的数据
     */
    public void deletDownloadList() {
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        try {
            // A failed delete is logged and rolls back, leaving the table as it was.
            sqLiteDatabase.beginTransaction();
            try {
                sqLiteDatabase.delete("offlineselectlist", null, null);
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有下载列表的数据
     */
    public void deletDownloadSelectList() {
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            try {
                // Only offlinealllist is cleared; addDownloadSelectList calls this before writing
                // a non-empty list.
                sqLiteDatabase.delete("offlinealllist", null, null);
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存内容
     *
     * @param type 资源ID
     * @return
     */
    public ArrayList<OfflineSelectEntity> getDownloadList(String type) {
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        ArrayList<OfflineSelectEntity> homeEntityList = new ArrayList<OfflineSelectEntity>();
        // A null or empty id returns an empty list without querying.
        if (type == null || "".equals(type)) {
            return homeEntityList;
        }
        String where = "res_id = ? ";
        String[] selectArg = {type};
        try {
            // Matches offlinedownload rows whose res_id equals the argument, lowest tid first;
            // with rows written only by addDownloadRes, which rejects duplicate ids, this yields
            // at most one entity.
            cursor = sqLiteDatabase.query("offlinedownload", null, where, selectArg, null, null, "tid asc");
            while (cursor.moveToNext()) {
                OfflineSelectEntity homeEntity = new OfflineSelectEntity();

                homeEntity.setCateId(cursor.getString(cursor.getColumnIndex("res_id")));
                homeEntity.setCateName(cursor.getString(cursor.getColumnIndex("res_name")));
                homeEntity.setCateImg(cursor.getString(cursor.getColumnIndex("res_pic")));
                // res_type is copied only when it is non-null and non-empty, so an empty column
                // leaves the entity's own default cate type.
                if (cursor.getString(cursor.getColumnIndex("res_type")) != null && !cursor.getString(cursor
                        .getColumnIndex("res_type")).equals("")) {
                    homeEntity.setCateType(cursor.getString(cursor.getColumnIndex("res_type")));
                }
                homeEntity.setOnlyTitle(cursor.getString(cursor.getColumnIndex("res_onlytitle")));
                homeEntity.setCateTime(cursor.getString(cursor.getColumnIndex("res_time")));
                homeEntity.setZipTime(cursor.getString(cursor.getColumnIndex("res_ziptime")));
                homeEntity.setIsupdate(cursor.getString(cursor.getColumnIndex("res_isupdate")));
                homeEntityList.add(homeEntity);
            }

        } catch (Exception e) {
            // An exception partway through is logged and the entities mapped so far are still
            // returned.
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return homeEntityList;
    }

    /**
     * 获取缓存内容
     *
     * @return
     */
    public ArrayList<OfflineSelectEntity> getList() {
        Cursor cursor = null;
        ArrayList<OfflineSelectEntity> homeEntityList = new ArrayList<OfflineSelectEntity>();
        try {
            // Reads every offlinealllist row in tid order, which are the rows saved by
            // addDownloadSelectList.
            cursor = dbOpenHelper.query("offlinealllist", null, null, null, null, null, "tid asc");
            while (cursor.moveToNext()) {
                OfflineSelectEntity homeEntity = new OfflineSelectEntity();

                homeEntity.setCateId(cursor.getString(cursor.getColumnIndex("res_id")));
                homeEntity.setCateName(cursor.getString(cursor.getColumnIndex("res_name")));
                homeEntity.setCateImg(cursor.getString(cursor.getColumnIndex("res_pic")));
                if (cursor.getString(cursor.getColumnIndex("res_type")) != null && !cursor.getString(cursor
                        .getColumnIndex("res_type")).equals("")) {
                    homeEntity.setCateType(cursor.getString(cursor.getColumnIndex("res_type")));
                }
                homeEntity.setOnlyTitle(cursor.getString(cursor.getColumnIndex("res_onlytitle")));
                homeEntity.setCateTime(cursor.getString(cursor.getColumnIndex("res_time")));
                homeEntity.setZipTime(cursor.getString(cursor.getColumnIndex("res_ziptime")));
                homeEntity.setIsupdate(cursor.getString(cursor.getColumnIndex("res_isupdate")));
                // No subscribe state is stored in the table, so every entity read here is given
                // this fixed status text.
                homeEntity.setResSubscribe("准备下载");
                homeEntityList.add(homeEntity);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return homeEntityList;
    }

    /**
     * 获取已选择的列表内容
     *
     * @return
     */
    public ArrayList<OfflineSelectEntity> getSelectList() {
        Cursor cursor = null;
        ArrayList<OfflineSelectEntity> homeEntityList = new ArrayList<OfflineSelectEntity>();
        try {
            // Same mapping as getList but over offlineselectlist, the rows written by
            // addDownloadList and changed by the updateSelectlist methods.
            cursor = dbOpenHelper.query("offlineselectlist", null, null, null, null, null, "tid asc");
            while (cursor.moveToNext()) {
                OfflineSelectEntity homeEntity = new OfflineSelectEntity();

                homeEntity.setCateId(cursor.getString(cursor.getColumnIndex("res_id")));
                homeEntity.setCateName(cursor.getString(cursor.getColumnIndex("res_name")));
                homeEntity.setCateImg(cursor.getString(cursor.getColumnIndex("res_pic")));
                if (cursor.getString(cursor.getColumnIndex("res_type")) != null && !cursor.getString(cursor
                        .getColumnIndex("res_type")).equals("")) {
                    homeEntity.setCateType(cursor.getString(cursor.getColumnIndex("res_type")));
                }
                homeEntity.setOnlyTitle(cursor.getString(cursor.getColumnIndex("res_onlytitle")));
                homeEntity.setCateTime(cursor.getString(cursor.getColumnIndex("res_time")));
                homeEntity.setZipTime(cursor.getString(cursor.getColumnIndex("res_ziptime")));
                homeEntity.setIsupdate(cursor.getString(cursor.getColumnIndex("res_isupdate")));
                homeEntity.setResSubscribe("准备下载");
                homeEntityList.add(homeEntity);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return homeEntityList;
    }

    /**
     * 判断数据是否存在
     *
     * @param productId
     * @return
     */
    public boolean isExist(String productId) {
        // There is no catch, so query failures propagate to the caller while the finally still
        // closes the cursor. Returns true when at least one offlinedownload row has the given
        // res_id.
        Cursor cursor = null;
        try {
            String sql = "res_id=?";
            String args[] = {productId};
            cursor = dbOpenHelper.query("offlinedownload", new String[]{"res_id"}, sql, args, "", "", "");
            if (cursor.moveToNext()) {
                return true;
            } else {
                return false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean updateSelectlist(ArrayList<OfflineSelectEntity> homeEntity) {
        // Writes only res_isupdate, matched by res_id, for each entity in order, and returns false
        // at the first entity whose update changed no row. Earlier updates stay and later ones are
        // not tried. For ids [a, b, c] with b absent, a is updated, c is skipped and false is
        // returned. An empty list returns true.
        for (int i = 0; i < homeEntity.size(); i++) {
            ContentValues initValues1 = new ContentValues();
            initValues1.put("res_isupdate", homeEntity.get(i).getIsupdate());
            long result1 = dbOpenHelper.update("offlineselectlist", initValues1, "res_id = ?",
                    new String[]{homeEntity.get(i).getCateId()});
            if (result1 <= 0) {
                return false;
            }
        }
        return true;
    }

    public boolean updateSelectlist1(String cateidname, String time) {
        // Sets res_time on the offlineselectlist rows with this res_id; returns false when no row
        // matched.
        ContentValues initValues1 = new ContentValues();
        initValues1.put("res_time", time);
        long result1 = dbOpenHelper.update("offlineselectlist", initValues1, "res_id = ?", new String[]{cateidname});
        if (result1 <= 0) {
            return false;
        }
        return true;
    }

    public boolean updateSelectlist2(ArrayList<OfflineSelectEntity> homeEntity) {
        // Same stop-at-first-miss pattern as updateSelectlist, but writes res_ziptime.
        for (int i = 0; i < homeEntity.size(); i++) {
            ContentValues initValues = new ContentValues();
            initValues.put("res_ziptime", homeEntity.get(i).getZipTime());
            long result = dbOpenHelper.update("offlineselectlist", initValues, "res_id = ?",
                    new String[]{homeEntity.get(i).getCateId()});
            if (result <= 0) {
                return false;
            }
        }
        return true;
    }

}
