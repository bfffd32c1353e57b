/*
 * Turns one server response string into a list of InfoListEntity groups, each holding the
 * InfoEntity rows for one resource. If the top-level object has a non-null "modecode", a single
 * entity carrying only its "message" is returned and no rows are built. Otherwise each element of
 * "resource" becomes a group whose rows copy the fields of its "resourcetitle" items, and every
 * row is marked "m". Any exception is printed and the groups completed before it are returned, so
 * the result is never null but may be empty.
 */
package com.eldero.android.product.base.message.mvp;

import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MessageParserJson类 消息的json解析器
 */
public class MessageParserJson {

    public List<InfoListEntity> parserInfo(String jsonString) {
        List<InfoListEntity> listEntityList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // isNull is true both when the key is absent and when it holds JSON null, so only a
            // real modecode value takes this branch.
            if (!jsonObject.isNull("modecode")) {
                InfoListEntity listEntity = new InfoListEntity();
                String message = jsonObject.optString("message", "");
                listEntity.setMessage(message);
                listEntityList.add(listEntity);
                return listEntityList;
            }
            // optJSONArray yields null when "resource" is missing or not an array;
            // resource.length() then throws, and the catch turns this into an empty result.
            JSONArray resource = jsonObject.optJSONArray("resource");
            for (int j = 0; j < resource.length(); j++) {
                InfoListEntity listEntity = new InfoListEntity();
                List<InfoListEntity.InfoEntity> arrayList = new ArrayList<>();
                // Each element is parsed again from its string form into a new JSONObject rather
                // than cast.
                JSONObject resObject = new JSONObject(resource.get(j).toString());
                String resId = resObject.optString("resourceid", "");
                String infoNum = resObject.optString("infonum", "");
                String resName = resObject.optString("resname", "");
                String createTime = resObject.optString("createtime", "");
                // The flag is read from the top-level object, so every group carries the same flag
                // value.
                String flag = jsonObject.optString("flag", "");

                listEntity.setFlag(flag);
                listEntity.setInfonum(infoNum);
                JSONArray resourceTitle = resObject.optJSONArray("resourcetitle");
                for (int i = 0; i < resourceTitle.length(); i++) {
                    InfoListEntity.InfoEntity subListEntity = new InfoListEntity.InfoEntity();
                    JSONObject infoObjects = new JSONObject(resourceTitle.get(i).toString());
                    String infoId = infoObjects.optString("titleid", "");
                    String infoTitle = infoObjects.optString("titletext", "");
                    // All spaces are stripped from the subtitle, e.g. "a b c" becomes "abc".
                    String infoContent = infoObjects.optString("titlesubtext", "").replaceAll(" ", "");
                    String infoTime = infoObjects.optString("time", "");
                    String infoSource = infoObjects.optString("source", "");
                    int infoOrderId = infoObjects.optInt("orderid", 0);
                    // replaceAll treats "_source" as a regular expression; it has no special
                    // characters, so every occurrence is swapped, e.g. "x_source.jpg" becomes
                    // "x_middle.jpg".
                    String infoImgsrc = infoObjects.optString("imageurl", "").replaceAll("_source", "_middle");
                    String infoLink = infoObjects.optString("url", "");
                    int infoTop = infoObjects.optInt("topid", 0);
                    String poilocation = infoObjects.optString("poilocation", "");
                    String poitype = infoObjects.optString("poitype", "");
                    String address = infoObjects.optString("address", "");
                    String infoType = infoObjects.optString("infotype", "");
                    String listType = infoObjects.optString("listtype", "");
                    String ztid = infoObjects.optString("ztid", "");
                    String zname = infoObjects.optString("zname", "");
                    int commentCount = infoObjects.optInt("commentcount", 0);
                    // Unlike the other integer fields, which default to 0, iscomment defaults to 1
                    // when absent.
                    int isComment = infoObjects.optInt("iscomment", 1);
                    String audiotime = infoObjects.optString("audiotime", "");
                    String audiourl = infoObjects.optString("audiourl", "");
                    String tagName = infoObjects.optString("tagname", "");
                    String tagColor = infoObjects.optString("tagcolor", "");
                    // The "m" mark ties these rows to the message cache that MessageBlf queries
                    // and clears.
                    subListEntity.setMark("m");
                    // Resource id and name come from the enclosing group, so each row records
                    // which resource it belongs to.
                    subListEntity.setResourceId(resId);
                    subListEntity.setResName(resName);
                    subListEntity.setInfoId(infoId);
                    subListEntity.setInfotitle(infoTitle);
                    subListEntity.setTitleSubtext(infoContent);
                    subListEntity.setTime(infoTime);
                    subListEntity.setSource(infoSource);
                    subListEntity.setOrderId(infoOrderId);
                    subListEntity.setImageurl(infoImgsrc);
                    subListEntity.setUrl(infoLink);
                    subListEntity.setTopId(infoTop);
                    subListEntity.setPoiLocation(poilocation);
                    subListEntity.setPoitype(poitype);
                    subListEntity.setAddress(address);
                    subListEntity.setInfoType(infoType);
                    subListEntity.setListType(listType);
                    subListEntity.setZtid(ztid);
                    subListEntity.setZname(zname);
                    subListEntity.setCommentcount(commentCount);
                    subListEntity.setIscomment(isComment);
                    subListEntity.setAudiotime(audiotime);
                    subListEntity.setAudiourl(audiourl);
                    subListEntity.setTagname(tagName);
                    subListEntity.setTagcolor(tagColor);
                    arrayList.add(subListEntity);
                }
                listEntity.setInfo(arrayList);
                listEntityList.add(listEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listEntityList;
    }
}
