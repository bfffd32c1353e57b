/*
 * Reads and writes the offinfo table through the shared DatabaseOpenHelper. Entities are turned
 * into ContentValues for inserts and updates and rebuilt from cursors on paged reads. Other
 * methods check whether an id exists, mark a row read, delete rows, and report the latest time per
 * resource as comma-separated strings. The bulk insert skips ids already stored. Most failures are
 * caught and printed, and the method then returns false, an empty list or an empty map.
 */
package com.eldero.android.product.base.offlineDownLoad.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineInfoData {
    public static boolean isNext;
    /**
     * The same singleton as every other DatabaseOpenHelper.getInstance caller.
     */
    private DatabaseOpenHelper dbOpenHelper;
    /**
     * Used only by isReaded to build a second instance.
     */
    private Context context;

    public OfflineInfoData(Context context) {
        this.context = context;
        dbOpenHelper = DatabaseOpenHelper.getInstance(context);

    }

    /**
     * 如果参数为null，返回空字符串，否则返回string本身
     *
     * @param string
     * @return
     */
    public static String changNullToString(String string) {
        String retValue = "";
        if (string != null)
            retValue = string;

        // Null becomes "", and the result is trimmed, so " abc " returns "abc".
        return retValue.trim();
    }

    /**
     * 将实体类中的数据封装到ContentValues
     *
     * @param infoEntity
     */
    private ContentValues getContentValuesInsertCollection(
            OfflineInfoEntity infoEntity) {

        // Lowercase keys match the uppercase OFFINFO columns because SQLite names are
        // case-insensitive.
        ContentValues cv = new ContentValues();
        cv.put("offinfoid", infoEntity.getI_id()); // 数据库唯一id
        cv.put("offinfotitle", infoEntity.getVc_infotitle()); // 标题文本
        cv.put("offinfofrom", infoEntity.getVc_infofrom()); // 来源
        cv.put("weibofrom", infoEntity.getVc_weibofrom()); // 来源
        cv.put("offinfopic", infoEntity.getVc_infopic()); // 小图
        cv.put("offinfobigpic", infoEntity.getVc_infobigpic()); // 大图
        cv.put("offinforesourceid", infoEntity.getI_inforesourceid()); // 资源id
        cv.put("offinfostatus", infoEntity.getVc_infostatus()); // 资源状态
        cv.put("offinfosubtext", infoEntity.getVc_infosubtext()); // 摘要文本
        cv.put("offinfocontenttext", infoEntity.getVc_infocontenttext()); // 文章内容
        cv.put("offinfotime", infoEntity.getVc_infotime()); // 文章发布时间
        cv.put("offinfotitleurl", infoEntity.getVc_infotitleurl()); // 文章地址
        cv.put("inserttime", infoEntity.getVc_inserttime()); // 文章收录时间
        cv.put("offinfovideopath", infoEntity.getVc_infovideopath()); // 视频播放视频地址
        cv.put("offinfoaudiopath", infoEntity.getVc_infoaudiopath()); // 播放音频地址
        // Every insert starts the row unread; read state is stored as the text "false" or "true".
        cv.put("isread", "false"); // 是否阅读过此文章
        cv.put("key", infoEntity.getKey()); // 关键字
        cv.put("topid", infoEntity.getTopId()); // 置顶id
        cv.put("orderid", infoEntity.getOrderid()); // 排序id
        cv.put("poilocation", infoEntity.getVc_poiLocation()); // 位置信息
        cv.put("poitype", infoEntity.getPoiType()); // 是否关联位置资源
        cv.put("address", infoEntity.getAddress()); // 地址

        cv.put("source", infoEntity.getSource());

        cv.put("listtype", infoEntity.getListtype());

        return cv;
    }

    /**
     * 已读状态，只更新其是否看过状态
     */
    private ContentValues getContentValuesIsRead() {

        // Holds only isread, so an update with it leaves every other column untouched.
        ContentValues cv = new ContentValues();
        cv.put("isread", "true");
        return cv;
    }

    /**
     * 根据传过来的参数情况修改离线详情包数据
     *
     * @param infoEntity
     * @return
     */
    private ContentValues getContentValuesUpdateoffinfo(
            OfflineInfoEntity infoEntity) {
        // Carries a subset of display columns; isread, source, listtype and the remaining columns
        // are left unchanged by an update using it.
        ContentValues cv = new ContentValues();
        cv.put("offinfoid", infoEntity.getI_id()); // 数据库唯一id
        cv.put("offinfotitle", infoEntity.getVc_infotitle()); // 标题文本
        cv.put("offinfosubtext", infoEntity.getVc_infosubtext()); // 摘要文本
        cv.put("offinfotime", infoEntity.getVc_infotime()); // 文章发布时间
        cv.put("offinfopic", infoEntity.getVc_infopic()); // 小图

        cv.put("offinfotitleurl", infoEntity.getVc_infotitleurl()); // 文章地址
        cv.put("offinfobigpic", infoEntity.getVc_infobigpic()); // 大图
        cv.put("offinfovideopath", infoEntity.getVc_infovideopath()); // 视频播放视频地址
        cv.put("offinfoaudiopath", infoEntity.getVc_infoaudiopath()); // 播放音频地址

        return cv;
    }

    /**
     * 根据传过来的参数情况修改离线详情包数据
     *
     * @param infoEntity
     * @return
     */
    private ContentValues getContentValuesUpdateoffinfoNoRead(
            OfflineInfoEntity infoEntity) {
        // Sets every column the insert sets except isread, so updating with it keeps the row's
        // read state.
        ContentValues cv = new ContentValues();
        cv.put("offinfoid", infoEntity.getI_id()); // 数据库唯一id
        cv.put("offinfotitle", infoEntity.getVc_infotitle()); // 标题文本
        cv.put("offinfofrom", infoEntity.getVc_infofrom()); // 来源
        cv.put("weibofrom", infoEntity.getVc_weibofrom()); // 来源

        cv.put("offinfopic", infoEntity.getVc_infopic()); // 小图
        cv.put("offinfobigpic", infoEntity.getVc_infobigpic()); // 大图
        cv.put("offinforesourceid", infoEntity.getI_inforesourceid()); // 资源id
        cv.put("offinfostatus", infoEntity.getVc_infostatus()); // 资源状态
        cv.put("offinfosubtext", infoEntity.getVc_infosubtext()); // 摘要文本
        cv.put("offinfocontenttext", infoEntity.getVc_infocontenttext()); // 文章内容
        cv.put("offinfotime", infoEntity.getVc_infotime()); // 文章发布时间
        cv.put("offinfotitleurl", infoEntity.getVc_infotitleurl()); // 文章地址
        cv.put("inserttime", infoEntity.getVc_inserttime()); // 文章收录时间

        cv.put("offinfovideopath", infoEntity.getVc_infovideopath()); // 视频播放视频地址
        cv.put("offinfoaudiopath", infoEntity.getVc_infoaudiopath()); // 播放音频地址
        cv.put("key", infoEntity.getKey()); // 关键字
        cv.put("topid", infoEntity.getTopId()); // 置顶id
        cv.put("orderid", infoEntity.getOrderid()); // 排序id
        cv.put("poilocation", infoEntity.getVc_poiLocation()); // 位置信息
        cv.put("poitype", infoEntity.getPoiType()); // 是否关联位置资源
        cv.put("address", infoEntity.getAddress()); // 地址


        cv.put("source", infoEntity.getSource());

        cv.put("listtype", infoEntity.getListtype());

        return cv;
    }



    /**
     * 删除离线详情包数据
     */
    public void deleteoffinfoAll() {

        try {
            // Removes every row from offinfo regardless of resource.
            String sql = "DELETE FROM offinfo";
            dbOpenHelper.execSQL(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据资源id删除离线详情包数据
     */
    public void deleteoffinfobyResId(int resId) {
        try {
            String sql = "DELETE FROM offinfo where offinforesourceid = ?";
            // Any exception here is swallowed with no trace, so a failed delete is silent.
            dbOpenHelper.execSQL(sql, new Integer[]{resId});
        } catch (Exception e) {
        }
    }



    /**
     * 获取各离线详情包最新的发布时间
     *
     * @return 返回值：资源ID，资源中发布时间
     */
    public java.util.HashMap<String, String> getResSinceoffinfoTimes() {
        Cursor cursor = null;
        try {
            java.util.HashMap<String, String> map = new HashMap<String, String>();

            // 时间
            StringBuffer sinceInfoTimes = new StringBuffer();
            // 资源id
            StringBuffer resIds = new StringBuffer();

            // Selects rows whose time equals a per-resource maximum, sorted by resource id; max
            // compares the stored text values.
            String sql = "Select offinfotime,offinforesourceid From offinfo where offinfotime in (select max(offinfotime) From MAIN.[offinfo] group by offinforesourceid) order by offinforesourceid asc";

            cursor = dbOpenHelper.query(sql, null);
            while (cursor.moveToNext()) {
                sinceInfoTimes.append(changNullToString(cursor.getString(0)))
                        .append(",");
                // Builds parallel lists in resource-id order, for example times "t1,t2," and ids
                // "3,5,".
                resIds.append(cursor.getInt(1)).append(",");
            }
            // Drops the trailing comma: "3,5," becomes "3,5". With no rows the length is 0,
            // substring(0, -1) throws, and control falls through to the empty map below.
            map.put("resSinceoffinfoTimes",
                    sinceInfoTimes.toString().substring(0,
                            sinceInfoTimes.length() - 1));
            map.put("resIds", resIds.toString().substring(0,
                    resIds.length() - 1));
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Fallback: both keys are present with empty values.
        java.util.HashMap<String, String> map = new HashMap<String, String>();
        map.put("resSinceoffinfoTimes", "");
        map.put("resIds", "");
        return map;
    }

    /**
     * @param be_queryid
     * @param i_page
     * @param i_pageSize
     * @return list 获取离线详情包数据
     */
    public ArrayList<OfflineInfoEntity> getoffinfoById(String be_queryid, int i_pageSize,
                                                       int i_page) {

        // A null or empty id list returns this empty list without touching the database.
        ArrayList<OfflineInfoEntity> list = new ArrayList<OfflineInfoEntity>();

        if (be_queryid != null && !be_queryid.equals("")) {
            Cursor cursor = null;
            try {
                // Pages below 1 are clamped to 1.
                if (i_page < 1) {
                    i_page = 1;
                }
                // Page 3 with size 20 gives offset 40, so the limit "40,20" returns rows 41 to 60.
                int offset = (i_page - 1) * i_pageSize;
                // be_queryid is placed directly inside IN(...), so it is expected to be a
                // comma-separated id list like "3,5", the form getResSinceoffinfoTimes produces;
                // rows come out highest topid first.
                cursor = dbOpenHelper.query(
                        "offinfo",
                        new String[]{"offinfoid", "offinfotitle", "offinfofrom",
                                "offinfopic", "offinfobigpic",
                                "offinforesourceid", "offinfostatus",
                                "offinfosubtext", "offinfocontenttext",
                                "offinfotime", "offinfotitleurl", "inserttime",
                                "offinfovideopath", "offinfoaudiopath",
                                "weibofrom", "isread", "source", "key", "topid",
                                "orderid", "poilocation", "poitype", "address", "listtype"},
                        "offinforesourceid IN(" + be_queryid + ")", null, null,
                        null, "topid desc", offset + "," + i_pageSize);

                while (cursor.moveToNext()) {
                    OfflineInfoEntity infoEntity = new OfflineInfoEntity();

                    infoEntity.setI_id(cursor.getString(0));
                    infoEntity.setVc_infotitle(changNullToString(cursor
                            .getString(1)));
                    infoEntity.setVc_infofrom(changNullToString(cursor
                            .getString(2)));
                    infoEntity.setVc_infopic(changNullToString(cursor
                            .getString(3)));
                    infoEntity.setVc_infobigpic(changNullToString(cursor
                            .getString(4)));
                    infoEntity.setI_inforesourceid(cursor.getInt(5));
                    infoEntity.setVc_infostatus(changNullToString(cursor
                            .getString(6)));
                    infoEntity.setVc_infosubtext(changNullToString(cursor
                            .getString(7)));
                    infoEntity.setVc_infocontenttext(changNullToString(cursor
                            .getString(8)));
                    infoEntity.setVc_infotime(changNullToString(cursor
                            .getString(9)));
                    infoEntity.setVc_infotitleurl(changNullToString(cursor
                            .getString(10)));
                    infoEntity.setVc_inserttime(changNullToString(cursor
                            .getString(11)));
                    infoEntity.setVc_infovideopath(changNullToString(cursor
                            .getString(12)));
                    infoEntity.setVc_infoaudiopath(changNullToString(cursor
                            .getString(13)));
                    infoEntity.setVc_weibofrom(changNullToString(cursor
                            .getString(14)));
                    // Read now and applied after the other fields.
                    String isRead = cursor.getString(15);
                    infoEntity.setSource(changNullToString(cursor
                            .getString(16)));
                    infoEntity.setKey(changNullToString(cursor
                            .getString(17)));
                    infoEntity.setTopId(changNullToString(cursor
                            .getString(18)));
                    infoEntity.setOrderid(changNullToString(cursor
                            .getString(19)));
                    infoEntity.setVc_poiLocation(changNullToString(cursor
                            .getString(20)));
                    infoEntity.setPoiType(cursor
                            .getInt(21));
                    infoEntity.setAddress(changNullToString(cursor
                            .getString(22)));

                    infoEntity.setListtype(changNullToString(cursor
                            .getString(23)));

                    // Only the exact text "true" marks the row read; null or "false" leaves it
                    // unread.
                    if ("true".equals(isRead)) {
                        infoEntity.setB_isRead(true);
                    } else {
                        infoEntity.setB_isRead(false);
                    }
                    list.add(infoEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 根据离线包返回参数插入资讯离线表（offinfo）
     *
     * @param entity
     * @return
     */
    public boolean insertoffinfo(OfflineInfoEntity entity) {
        ContentValues values = getContentValuesInsertCollection(entity);
        // A duplicate offinfoid hits the primary key, so insert returns -1 and this returns false.
        return dbOpenHelper.insert("offinfo", null, values) != -1;

    }


    /**
     * 向离线包添加数据
     *
     * @param list 新添数据
     * @return 添加结果
     */
    public boolean insertoffinfo(ArrayList<OfflineInfoEntity> list) {
        // A null or empty list returns false.
        if (list == null || list.size() == 0) {
            return false;
        }
        try {
            for (int i = 0; i < list.size(); i++) {

                // Ids already stored are skipped, and each single insert's result is ignored, so
                // true comes back even if some rows failed to insert.
                if (!isExist(String.valueOf(list.get(i).getI_id()))) {
                    insertoffinfo(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }




    /**
     * 查询是否存在。
     *
     * @param be_queryid
     * @return 若存在，返回true
     */
    public boolean isExist(String be_queryid) {
        // The query runs before the try, so an exception it raises is not caught here.
        Cursor cursor = dbOpenHelper.query(
                "SELECT offinfoid FROM offinfo WHERE offinfoid = ?",
                new String[]{be_queryid});
        try {
            // True when at least one row has this id.
            return cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * 离线信息是否有数据
     *
     * @return
     */
    public boolean isHaveData() {

        Cursor cursor = dbOpenHelper.query("offinfo", null, null, null, null,
                null, null);
        boolean haveData = false;
        // Walks every row just to learn whether any exists.
        while (cursor.moveToNext()) {
            haveData = true;
        }
        cursor.close();

        return haveData;
    }

    /**
     * 看完文章将其设置为已读
     */
    public boolean isRead(String id) {
        ContentValues cv = getContentValuesIsRead();

        // Returns false when no row has this id.
        long b = dbOpenHelper.update("offinfo", cv, "offinfoid = ?",
                new String[]{id});
        return b > 0;
    }

    /**
     * 将文章设置为已读
     *
     * @param id 文章id
     * @return 更新成功返回true，否则返回false
     */
    public boolean isReaded(String id) {
        // The new instance uses the same singleton helper, so the result equals calling isRead(id)
        // directly.
        OfflineInfoData dao = new OfflineInfoData(context);

        return dao.isRead(id);

    }



    /**
     * 将传过来的数据更新到离线详情包中
     *
     * @param infoEntity
     * @return bn
     */
    public boolean updateoffinfo(OfflineInfoEntity infoEntity) {
        // Uses the values without isread, so an updated row keeps its read state.
        ContentValues cv = getContentValuesUpdateoffinfoNoRead(infoEntity);

        // Matches on the entity's id; returns false when no row has that id.
        long b = dbOpenHelper.update("offinfo", cv, "offinfoid = ?",
                new String[]{infoEntity.getI_id()});
        return b > 0;
    }

}
