/*
 * Turns a column JSON string into a ColumnEntity. The top-level flag is copied, then each element
 * of the resource array becomes a ResourceEntity whose fields are read with fixed defaults, and
 * the finished list is attached to the entity. The caller's id is stored on every resource as
 * either channel id or category id. On channel parses only the first BaseConfig.SHOWCOLUMNNUM
 * items are marked as shown.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ColumnResponseParser {

    /**
     * 栏目json解析
     */
    public ColumnEntity parseCol(String json, String id, boolean isChannel) {
        ColumnEntity columnEntity = new ColumnEntity();

        // Null, an empty string or an empty JSON object yield null rather than an entity, so
        // callers must handle a null return; the entity created above is dropped in that case.
        if (json == null || "".equals(json) || "{}".equals(json)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                columnEntity.setFlag(jsonObject.optString("flag", ""));
                JSONArray jsonArray = jsonObject.optJSONArray("resource");
                // A response without a resource array returns the entity with only the flag set,
                // since setResource is never reached.
                if (jsonArray == null) {
                    return columnEntity;
                }

                List<ColumnEntity.ResourceEntity> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject columnItem = jsonArray.optJSONObject(i);
                    ColumnEntity.ResourceEntity entity = new ColumnEntity.ResourceEntity();
                    entity.setResourceId(columnItem.optString("resourceid", ""));
                    entity.setInventtype(columnItem.optString("inventtype", ""));
                    entity.setResourceName(columnItem.optString("resourcename", ""));
                    entity.setCommonType(columnItem.optString("commontype", ""));
                    entity.setHudongType(columnItem.optString("hudongtype", ""));
                    entity.setParid(columnItem.optString("parid", ""));
                    // The same id is stamped on every resource, as channel id when isChannel is
                    // true and as category id otherwise; the other field is left unset.
                    if(isChannel){
                        entity.setChannelid(id);
                    }else {
                        entity.setCateid(id);
                    }
                    entity.setHudongUrl(columnItem.optString("hudongurl", ""));
                    entity.setLightapptype(columnItem.optString("lightapptype", ""));
                    entity.setLightappurl(columnItem.optString("lightappurl", ""));
                    entity.setResourceType(columnItem.optString("resourcetype", ""));
                    entity.setCateimgUrl(columnItem.optString("cateimgurl", ""));
                    entity.setIslogin(columnItem.optString("islogin", ""));
                    entity.setBannerid(columnItem.optString("bannerid", ""));
                    entity.setOrderid(columnItem.optInt("orderid", 0));
                    entity.setWeibotype(columnItem.optString("weibotype", ""));
                    // A missing iscomment defaults to 1, while orderid, issearch, isshowtopview
                    // and showtype default to 0.
                    entity.setIscomment(columnItem.optInt("iscomment", 1));
                    entity.setIssearch(columnItem.optInt("issearch", 0));
                    entity.setTime(columnItem.optString("time", ""));
                    entity.setIsshowtopview(columnItem.optString("isshowtopview","0"));
                    entity.setShowtype(columnItem.optString("showtype","0"));
                    // The show flag depends on position: if SHOWCOLUMNNUM were 5, a channel parse
                    // would mark items 0 to 4 "1" and the rest "0"; a category parse marks every
                    // item "0".
                    if (isChannel && i < BaseConfig.SHOWCOLUMNNUM) {
                        entity.setIsShow("1");
                    } else {
                        entity.setIsShow("0");
                    }
                    list.add(entity);
                }
                columnEntity.setResource(list);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return columnEntity;
    }
}
