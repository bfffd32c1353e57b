/*
 * Turns a search response JSON string into a flat list of InfoListEntity.InfoEntity items. Each
 * element of the "resource" array carries a resource id and name plus a "resourcetitle" array.
 * Every title becomes one entity that copies its parent's id and name. For example, two resources
 * with three and zero titles give three entities. A response with both "modecode" and "message" is
 * treated as an error and yields an empty list.
 */
package com.eldero.android.product.base.search.model;

import android.content.Context;

import com.fenghj.android.utilslibrary.u;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchParserJson {


    private Context context;

    public SearchParserJson(Context context){
        this.context = context;
    }

    /**
     * Never returns null: on an error response or any exception, the caller gets the entities
     * collected up to that point, possibly none.
     */
    public ArrayList<InfoListEntity.InfoEntity> parserInfo(String content){
        ArrayList<InfoListEntity.InfoEntity> infos = new ArrayList<InfoListEntity.InfoEntity>();
        try {
            JSONObject jsonobj = new JSONObject(content);
            // Both keys must be present and non-null; the message text is passed to u.e and
            // parsing stops before "resource" is read.
            if(!jsonobj.isNull("modecode") && !jsonobj.isNull("message")){
                u.e(jsonobj.getString("message"));
                return infos;
            }
            if(!jsonobj.isNull("resource")){
                JSONArray resources = jsonobj.optJSONArray("resource");
                if(resources != null && resources.length() > 0){
                    for (int i = 0; i < resources.length(); i++) {
                        // Each element is rebuilt from its string form. An element that is not a
                        // JSON object throws here, which ends the whole loop through the catch
                        // below.
                        JSONObject obtainOneP = new JSONObject(resources.get(i).toString());
                        String resourceid = obtainOneP.optString("resourceid", "");
                        String resname = obtainOneP.optString("resname","");
                        JSONArray obtainOneResource = obtainOneP.optJSONArray("resourcetitle");
                        if(obtainOneResource != null && obtainOneResource.length() > 0){
                            for (int j = 0; j < obtainOneResource.length(); j++) {
                                InfoListEntity.InfoEntity infoEntity = new InfoListEntity.InfoEntity();
                                JSONObject obtainOneIN = new JSONObject(obtainOneResource.get(j).toString());
                                // Every entity built here carries mark "c", whatever the response
                                // contains.
                                infoEntity.setMark("c");
                                infoEntity.setResourceId(resourceid);
                                infoEntity.setResName(resname);
                                infoEntity.setInfoId(obtainOneIN.optString("titleid", ""));
                                infoEntity.setInfotitle(obtainOneIN.optString("titletext", ""));
                                infoEntity.setTitleSubtext(obtainOneIN.optString("titlesubtext", "").replaceAll("",""));
                                infoEntity.setTime(obtainOneIN.optString("time", ""));
                                infoEntity.setSource(obtainOneIN.optString("source", ""));
                                // Missing numeric fields fall back to 0; iscomment below is the
                                // exception and defaults to 1.
                                infoEntity.setOrderId(obtainOneIN.optInt("orderid", 0));
                                infoEntity.setImageurl(obtainOneIN.optString("imageurl", ""));
                                infoEntity.setUrl(obtainOneIN.optString("url", ""));
                                infoEntity.setTopId(obtainOneIN.optInt("topid", 0));
                                infoEntity.setPoiLocation(obtainOneIN.optString("poilocation", ""));
                                infoEntity.setPoitype(obtainOneIN.optString("poitype", ""));
                                infoEntity.setAddress(obtainOneIN.optString("address", ""));
                                infoEntity.setInfoType(obtainOneIN.optString("infotype", ""));
                                infoEntity.setListType(obtainOneIN.optString("listtype", ""));
                                infoEntity.setZtid(obtainOneIN.optString("ztid", ""));
                                infoEntity.setZname(obtainOneIN.optString("zname", ""));
                                infoEntity.setCommentcount(obtainOneIN.optInt("commentcount", 0));
                                infoEntity.setIscomment(obtainOneIN.optInt("iscomment", 1));
                                infoEntity.setAudiotime(obtainOneIN.optString("audiotime",""));
                                infoEntity.setAudiourl(obtainOneIN.optString("audiourl", ""));
                                infoEntity.setTagname(obtainOneIN.optString("tagname", ""));
                                infoEntity.setTagcolor(obtainOneIN.optString("tagcolor", ""));

                                infos.add(infoEntity);
                            }
                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return infos;
    }
}
