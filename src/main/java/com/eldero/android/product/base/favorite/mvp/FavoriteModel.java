/*
 * Stores favorites as InfoEntity rows tagged with mark "f", and provides insert, delete, lookup
 * and list operations on them. Every query filters on that mark, so rows without it are never
 * touched here. Each operation runs synchronously and prints any DbException instead of rethrowing
 * it.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class FavoriteModel {

    private DbManager mDbManager;

    public FavoriteModel() {
        mDbManager = x.getDb(MyApplication.daoConfig);
    }


    //删除收藏
    public void deleteCollection(String infoId) {
        try {
            // Both conditions must match, so an infoid stored under another mark survives, and
            // nothing happens when no favorite has that id.
            WhereBuilder builder = WhereBuilder.b("infoid", "=", infoId).and("mark", "=", "f");
            mDbManager.delete(InfoListEntity.InfoEntity.class, builder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //获取收藏列表
    public void getInfoList(FavoriteConstract.GetDataCallback callback) {
        List<InfoListEntity.InfoEntity> querylist = null;
        try {
            querylist = mDbManager.selector(InfoListEntity.InfoEntity.class)
                    .where("mark", "=", "f").orderBy("collectiontime", true).findAll();
            if (querylist != null && querylist.size() > 0) {
                callback.onDataLoaded(querylist);
            } else {
                callback.onDataNotAvailable();
            }

        } catch (DbException e) {
            // After a DbException neither callback runs, so the view keeps what it showed before.
            e.printStackTrace();
        }
    }

    //insert收藏
    public void insertCollection(InfoListEntity.InfoEntity entity) {
        // The passed entity itself gets the current epoch milliseconds and the favorite mark
        // before saving, so the caller sees both values afterwards.
        entity.setCollectionTime(String.valueOf(System.currentTimeMillis()));
        entity.setMark("f");
        try {
            mDbManager.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //查询收藏
    public boolean isCollection(String infoId) {
        InfoListEntity.InfoEntity infoEntity = null;
        try {
            WhereBuilder builder = WhereBuilder.b("infoid", "=", infoId).and("mark", "=", "f");
            infoEntity = mDbManager.selector(InfoListEntity.InfoEntity.class)
                    .where(builder).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A failed query leaves infoEntity null, so an error reads as not collected.
        return infoEntity != null;
    }
}
