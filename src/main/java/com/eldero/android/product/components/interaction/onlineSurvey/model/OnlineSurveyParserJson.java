/*
 * Turns survey JSON responses into model objects: the list response is written straight into the
 * database, the result response becomes a list of detail entities with nested answers, and the
 * submit response is copied into a Bundle. The Context is used only to reach the "flags"
 * SharedPreferences, and the DbUtils passed in receives the list rows. Each parser catches and
 * prints its own exceptions, so callers get no error signal and receive partial data, an empty
 * list or an empty Bundle instead.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSurveyParserJson {

    private Context context;
    private DbUtils db;

    public OnlineSurveyParserJson(Context context, DbUtils db) {
        this.context = context;
        this.db = db;
    }

    // ====在线调查列表解析=====
    public void parserOnline(String json, int refresh) {
        // The cached list is emptied only when the response key differs from the stored
        // "researchkey" and refresh is 1; otherwise new rows are merged into existing ones by
        // surveyid.
        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull("key")) {
                SharedPreferences sp = context.getSharedPreferences("flags",Context.MODE_PRIVATE);
                // Example: stored "0", response key "5", refresh 1 stores "5" and empties the
                // table before saving info; with refresh 0 nothing is stored, so a later call with
                // refresh 1 still sees the difference.
                String oldkey = sp.getString("researchkey", "0");
                String newkey = object.getString("key");
                if(!oldkey.equals(newkey) && refresh == 1){
                    sp.edit().putString("researchkey", newkey).commit();
                    db.deleteAll(OnlineSurveyListEntity.class);
                }
            }
            if (!object.isNull("info")) {
                // Key handling has already run, so a refresh with a new key but no info leaves the
                // table empty.
                JSONArray array = object.getJSONArray("info");
                ArrayList<OnlineSurveyListEntity> list = new ArrayList<OnlineSurveyListEntity>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jobj = array.getJSONObject(i);
                    // A fresh entity per element keeps its initial field values for any key that
                    // is missing or null.
                    OnlineSurveyListEntity entity = new OnlineSurveyListEntity();
                    if (!jobj.isNull("surveyID")) {
                        entity.setSurveyID(jobj.getString("surveyID"));
                    }
                    if (!jobj.isNull("titleStr")) {
                        entity.setTitleStr(jobj.getString("titleStr"));
                    }
                    if (!jobj.isNull("startTime")) {
                        entity.setStartTime(jobj.getString("startTime"));
                    }
                    if (!jobj.isNull("endTime")) {
                        entity.setEndTime(jobj.getString("endTime"));
                    }
                    if (!jobj.isNull("surveyState")) {
                        entity.setSurveyState(jobj.getString("surveyState"));
                    }
                    if (!jobj.isNull("orderid")) {
                        entity.setOrderid(jobj.getString("orderid"));
                    }
                    if (!jobj.isNull("topid")) {
                        entity.setTopid(jobj.getString("topid"));
                    }
                    if (!jobj.isNull("time")) {
                        entity.setTime(jobj.getString("time"));
                    }
                    list.add(entity);
                }
                // All rows are saved in one call after the loop, so an exception on any element
                // means nothing from this response is stored.
                db.saveOrUpdateAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ====在线调查结果解析======
    public ArrayList<OnlineSurveyDetailEntity> parserOnlineDetail(String json) {
        // The list is returned even on failure, holding the entries completed before a
        // JSONException.
        ArrayList<OnlineSurveyDetailEntity> list = new ArrayList<OnlineSurveyDetailEntity>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                OnlineSurveyDetailEntity entity = new OnlineSurveyDetailEntity();
                JSONObject jsonObject = array.getJSONObject(i);
                // The keys read are "titieId" and "titieName"; changing the spelling here would
                // stop these fields from being filled.
                if (!jsonObject.isNull("titieId")) {
                    entity.setTitleId(jsonObject.getString("titieId"));
                }
                if (!jsonObject.isNull("titieName")) {
                    entity.setTitleName(jsonObject.getString("titieName"));
                }
                if (!jsonObject.isNull("total")) {
                    // getInt throws if total is not numeric, which ends the whole parse and drops
                    // this entry.
                    entity.setTotal(jsonObject.getInt("total"));
                }
                if (!jsonObject.isNull("type")) {
                    entity.setType(jsonObject.getString("type"));
                }
                // When answerArray is missing, setAnswerEntities is not called for this entity.
                if (!jsonObject.isNull("answerArray")) {
                    JSONArray answerArray = jsonObject.getJSONArray("answerArray");
                    ArrayList<OnlineSurveyAnswerEntity> answerEntities = new ArrayList<OnlineSurveyAnswerEntity>();
                    for (int j = 0; j < answerArray.length(); j++) {
                        JSONObject jobj = answerArray.getJSONObject(j);
                        OnlineSurveyAnswerEntity answerEntity = new OnlineSurveyAnswerEntity();
                        if (!jobj.isNull("answerId")) {
                            answerEntity.setAnswerId(jobj.getString("answerId"));
                        }
                        if (!jobj.isNull("answerTitle")) {
                            answerEntity.setAnswerTitle(jobj
                                    .getString("answerTitle"));
                        }
                        if (!jobj.isNull("answerNum")) {
                            answerEntity.setAnswerNum(jobj.getInt("answerNum"));
                        }
                        answerEntities.add(answerEntity);
                    }
                    entity.setAnswerEntities(answerEntities);
                }
                list.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    // ====在线调查提交结果解析=====
    public Bundle parserOnlineSubmit(String json) {
        // Only result and message are copied, as strings; a missing key is simply absent, so
        // getString on the Bundle returns null for it.
        Bundle bundle = new Bundle();
        try {
            JSONObject obj = new JSONObject(json);
            if (!obj.isNull("result")) {
                bundle.putString("result", obj.getString("result"));
            }
            if (!obj.isNull("message")) {
                bundle.putString("message", obj.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

}
