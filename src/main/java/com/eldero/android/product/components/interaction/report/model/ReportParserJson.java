package com.eldero.android.product.components.interaction.report.model;

import android.app.Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报料列表（公开的和我的）解析：JSON 数组，每项一条报料；缺少的字段为 ""
 */
public class ReportParserJson {

    private Activity activity;

    public ReportParserJson(Activity activity) {
        this.activity = activity;
    }

    /**
     * 解析失败时返回已解析的部分（可能为空列表）
     */
    public ArrayList<ReportEntity> parserPublicFact(String json) {
        ArrayList<ReportEntity> list = new ArrayList<ReportEntity>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ReportEntity entity = new ReportEntity();
                entity.setId(object.optString("id"));
                entity.setTitle(object.optString("title"));
                entity.setName(object.optString("name"));
                entity.setHeadurl(object.optString("headurl"));
                entity.setPicpath(object.optString("picpath"));
                entity.setVideopath(object.optString("videopath"));
                entity.setAudiopath(object.optString("audiopath"));
                entity.setTime(object.optString("time"));
                entity.setClassify(object.optString("classify"));
                entity.setIsreply(object.optString("isreply"));
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
