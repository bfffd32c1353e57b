/*
 * Turns JSON response text into info-list model objects. parserInfo handles a list response: when
 * a non-null "modecode" is present it returns one entity holding only "message", otherwise it
 * builds one InfoListEntity per element of "resource", each carrying one InfoEntity per element of
 * that resource's "resourcetitle". parserInfodetail reads a single flat object into one
 * InfoEntity. Neither method throws: parse errors are printed and whatever was built so far is
 * returned.
 */
package com.eldero.android.product.base.infolist.mvp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoListParserJson {
    /**
     * The result is never null; an unparseable string yields an empty list, and a failure partway
     * keeps the entities already added, since each one is appended only after its titles loop
     * finishes.
     */
    public List<InfoListEntity> parserInfo(String data) {
        List<InfoListEntity> mInfoList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // isNull is true both when "modecode" is absent and when it is JSON null, so only a
            // real value selects this branch; e.g. {"modecode":"1","message":"x"} gives a list of
            // one entity with message "x" and no info list.
            if (!jsonObject.isNull("modecode")) {
                InfoListEntity infoEntity = new InfoListEntity();
                infoEntity.setMessage(jsonObject.optString("message", ""));
                mInfoList.add(infoEntity);
            } else {
                // optJSONArray gives null if "resource" is missing or not an array; the length
                // call then throws, the catch prints it and an empty list is returned.
                JSONArray resource = jsonObject.optJSONArray("resource");
                for (int i = 0; i < resource.length(); i++) {
                    InfoListEntity infoListEntity = new InfoListEntity();
                    List<InfoListEntity.InfoEntity> mInfo = new ArrayList<>();
                    // Each element is re-parsed from its string form, so an element that is not an
                    // object fails here and ends the whole parse.
                    JSONObject info = new JSONObject(resource.get(i).toString());
                    String resourceid = info.optString("resourceid", "");
                    String resname = info.optString("resname", "");
                    info.optString("createtime", "");
                    // flag is read from the top-level object rather than the resource, so every
                    // entity in one response gets the same flag.
                    infoListEntity.setFlag(jsonObject.optString("flag", ""));
                    infoListEntity.setInfonum(info.optString("infonum", ""));
                    JSONArray resourceTitle = info.optJSONArray("resourcetitle");
                    for (int j = 0; j < resourceTitle.length(); j++) {
                        InfoListEntity.InfoEntity infodetail = new InfoListEntity.InfoEntity();
                        JSONObject titleInfo = new JSONObject(resourceTitle.get(j).toString());
                        // Each title is marked "c" and repeats its parent's resourceid and
                        // resname, so an InfoEntity can be used without its InfoListEntity.
                        infodetail.setMark("c");
                        infodetail.setResourceId(resourceid);
                        infodetail.setResName(resname);
                        infodetail.setInfoId(titleInfo.optString("titleid", ""));
                        infodetail.setInfotitle(titleInfo.optString("titletext", ""));
                        infodetail.setSummary(titleInfo.optString("summary", ""));
                        // replaceAll drops every space, e.g. "a b c" becomes "abc".
                        infodetail.setTitleSubtext(titleInfo.optString("titlesubtext", "").replaceAll(" ", ""));
                        infodetail.setTime(titleInfo.optString("time", ""));
                        infodetail.setSource(titleInfo.optString("source", ""));
                        infodetail.setOrderId(titleInfo.optInt("orderid", 0));
                        // Rewrites each "_source" in the URL to "_middle", e.g. "pic_source.jpg"
                        // becomes "pic_middle.jpg"; parserInfodetail keeps the URL as sent.
                        infodetail.setImageurl(titleInfo.optString("imageurl", "").replaceAll("_source", "_middle"));
                        infodetail.setUrl(titleInfo.optString("url", ""));
                        infodetail.setTopId(titleInfo.optInt("topid", 0));
                        infodetail.setPoiLocation(titleInfo.optString("poilocation", ""));
                        infodetail.setPoitype(titleInfo.optString("poitype", ""));
                        infodetail.setAddress(titleInfo.optString("address", ""));
                        infodetail.setInfoType(titleInfo.optString("infotype", ""));
                        infodetail.setListType(titleInfo.optString("listtype", ""));
                        infodetail.setZtid(titleInfo.optString("ztid", ""));
                        infodetail.setZname(titleInfo.optString("zname", ""));
                        infodetail.setCommentcount(titleInfo.optInt("commentcount", 0));
                        // A missing "iscomment" defaults to 1, while missing counts and ids
                        // default to 0.
                        infodetail.setIscomment(titleInfo.optInt("iscomment", 1));
                        infodetail.setAudiotime(titleInfo.optString("audiotime", ""));
                        infodetail.setAudiourl(titleInfo.optString("audiourl", ""));
                        //素材标签
                        infodetail.setTagname(titleInfo.optString("tagname", ""));
                        infodetail.setTagcolor(titleInfo.optString("tagcolor", ""));
                        mInfo.add(infodetail);
                    }
                    infoListEntity.setInfo(mInfo);
                    mInfoList.add(infoListEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mInfoList;
    }

    /**
     * Reads one flat object with the same keys as a list title plus "subtitle", but sets no mark,
     * tag or audio fields; on bad input the returned entity holds only the fields set before the
     * failure.
     */
    public InfoListEntity.InfoEntity parserInfodetail(String data) {
        InfoListEntity.InfoEntity detailEntity = new InfoListEntity.InfoEntity();
        try {
            JSONObject jsonObject = new JSONObject(data);
            detailEntity.setResourceId(jsonObject.optString("resourceid", ""));
            detailEntity.setResName(jsonObject.optString("resname", ""));

            detailEntity.setInfoId(jsonObject.optString("titleid", ""));
            detailEntity.setInfotitle(jsonObject.optString("titletext", ""));
            detailEntity.setTitleSubtext(jsonObject.optString("titlesubtext", "").replaceAll(" ", ""));
            detailEntity.setSubTilte(jsonObject.optString("subtitle", ""));
            detailEntity.setTime(jsonObject.optString("time", ""));
            detailEntity.setSource(jsonObject.optString("source", ""));
            detailEntity.setOrderId(jsonObject.optInt("orderid", 0));
            detailEntity.setImageurl(jsonObject.optString("imageurl", ""));
            detailEntity.setUrl(jsonObject.optString("url", ""));
            detailEntity.setTopId(jsonObject.optInt("topid", 0));
            detailEntity.setPoiLocation(jsonObject.optString("poilocation", ""));
            detailEntity.setPoitype(jsonObject.optString("poitype", ""));
            detailEntity.setAddress(jsonObject.optString("address", ""));
            detailEntity.setInfoType(jsonObject.optString("infotype", ""));
            detailEntity.setListType(jsonObject.optString("listtype", ""));
            detailEntity.setZtid(jsonObject.optString("ztid", ""));
            detailEntity.setZname(jsonObject.optString("zname", ""));
            detailEntity.setCommentcount(jsonObject.optInt("commentcount", 0));
            detailEntity.setIscomment(jsonObject.optInt("iscomment", 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailEntity;
    }
}
