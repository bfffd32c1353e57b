package com.eldero.android.product.base.search.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Reads and writes search history rows (mack "f") in the shared "jmportal.db" and reports results
 * to the caller's Handler.
 */
public class SearchHistoryBlf {

    private Handler handler;

    private DbManager.DaoConfig dbconfig;

    private DbManager db;


    public SearchHistoryBlf(Activity context, Handler handler) {
        this.handler = handler;

        // Database name and version must match every other DaoConfig opening this file, or xUtils
        // may treat it as an upgrade.
        dbconfig = new DbManager.DaoConfig()
                .setDbName("jmportal.db")
                .setDbVersion(3)
                .setAllowTransaction(true);  //允许事务
        db = x.getDb(dbconfig);
    }

    /**
     * Deletes the history entry keyed by that name (HotsearchEntity's id column); failures are
     * only printed.
     */
    public void deleteCollection(String infoId) {
        try {
            db.delete(HotsearchEntity.class, WhereBuilder.b("name", "=", infoId).and("mack", "=", "f"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Message 444 is sent only after the delete succeeds; a DbException propagates and no message
     * is sent.
     */
    public void deleteall() throws DbException {
        db.delete(HotsearchEntity.class, WhereBuilder.b("mack", "=", "f"));
        Message msg2 = new Message();
        msg2.what = 444;
        handler.sendMessage(msg2);

    }

    /**
     * Runs on a background thread and always sends what=333, with an empty list when the query
     * fails or finds nothing.
     */
    public void getInfoList() {
        new Thread() {
            @Override
            public void run() {
                List<HotsearchEntity> tempList = new ArrayList<HotsearchEntity>();

                try {
                    // Newest first, since collectiontime holds epoch milliseconds as text;
                    // compared as strings, which orders correctly while all values have the same
                    // digit count.
                    List<HotsearchEntity> dbList = db.selector(HotsearchEntity.class).where("mack", "=", "f").orderBy("collectiontime", true).findAll();
                    if ((dbList != null) && (dbList.size() > 0)) {
                        // Keeps only the first five rows: removing index i and stepping back keeps
                        // i at 5 until the list shrinks to five.
                        for (int i = 0; i < dbList.size(); i++) {
                            if (i > 4) {
                                dbList.remove(i);
                                i--;
                            }
                        }
                        tempList = dbList;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

                Message msg2 = new Message();
                msg2.what = 333;
                msg2.obj = tempList;
                handler.sendMessage(msg2);

            }
        }.start();

    }

    /**
     * Trims history to five, drops entries named keyword, then rewrites the table with what
     * remains and sends what=333.
     */
    public void getInfoList(final String keyword) {
        new Thread() {
            @Override
            public void run() {
                List<HotsearchEntity> tempList = new ArrayList<HotsearchEntity>();
                try {
                    List<HotsearchEntity> dbList = db.selector(HotsearchEntity.class).where("mack", "=", "f").orderBy("collectiontime", true).findAll();
                    if ((dbList != null) && (dbList.size() > 0)) {
                        for (int i = 0; i < dbList.size(); i++) {
                            if (i > 4) {
                                dbList.remove(i);
                                i--;
                            }
                        }
                        tempList = dbList;
                    }
                    if (tempList != null && tempList.size() > 0) {
                        //遍历list集合中每一个对象是否与传进来的参数keyword相同，如果相同，移除
                        for (int i = 0; i < tempList.size(); i++) {
                            HotsearchEntity entity = tempList.get(i);
                            if (entity.getName().equals(keyword)) {
                                tempList.remove(i);
                            }
                        }
                    }
                    // Delete then save is not wrapped in a transaction; a failed save leaves
                    // history empty and no message is sent.
                    db.delete(HotsearchEntity.class, WhereBuilder.b("mack", "=", "f"));
                    db.save(tempList);
                    Message msg2 = new Message();
                    msg2.what = 333;
                    msg2.obj = tempList;
                    handler.sendMessage(msg2);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    public void insertCollection(HotsearchEntity collection) {
        // Stamps the current time for ordering and marks the row as history before saving; an
        // existing name is overwritten through the id column.
        collection.setCollectiontime(String.valueOf(System.currentTimeMillis()));
        collection.setMack("f");
        try {
            db.saveOrUpdate(collection);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
