/*
 * Turns the comment-list response body into a CommentEntity for xUtils, which selects this parser
 * through CommentEntity's @HttpResponse annotation. No status check is made before parsing, and
 * the requested result type is ignored, so every body goes through parserCommentList.
 */
package com.eldero.android.product.base.comment.mvp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class CommentResponseParser implements ResponseParser {
    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public CommentEntity parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        return parserCommentList(result);
    }

    public CommentEntity parserCommentList(String data) {

        CommentEntity entity = new CommentEntity();
        try {
            List<CommentEntity.InfolistBean> list = new ArrayList<>();
            JSONObject arg0 = new JSONObject(data);
            // A missing or non-array infolist gives an empty row list, not an error.
            JSONArray infolist = arg0.optJSONArray("infolist");

            for (int i = 0; infolist != null && i < infolist.length(); i++) {
                JSONObject newsObject = infolist.getJSONObject(i);
                CommentEntity.InfolistBean bean = new CommentEntity.InfolistBean();
                // Each field falls back to "" when its key is absent.
                bean.setCommentid(newsObject.optString("commentid", ""));
                bean.setClienttype(newsObject.optString("clienttype", ""));
                bean.setContext(newsObject.optString("context", ""));
                bean.setInfotime(newsObject.optString("infotime", ""));
                bean.setAddress(newsObject.optString("address", ""));
                bean.setNameimage(newsObject.optString("nameimage", ""));
                bean.setName(newsObject.optString("name", ""));
                bean.setGoodnum(newsObject.optString("goodnum", ""));
                bean.setIsgood(newsObject.optString("isgood", ""));
                list.add(bean);
            }
            entity.setInfolist(list);
        } catch (Exception e) {
            // Invalid JSON, or an entry that is not an object, lands here before setInfolist runs,
            // so the entity comes back with a null row list.
            e.printStackTrace();
        }
        return entity;

    }
}
