/*
 * Turns JSON replies from the suggestion feature into entity objects. One method caches list items
 * in the database through DbUtils; the others return a detail entity, an in-memory list or a
 * message string. The "ideakey" value kept in the "flags" SharedPreferences decides when the
 * cached list table is emptied before new rows are saved. Each method catches its own parse
 * errors, prints them, and then returns or keeps whatever it built so far, so no JSON exception
 * reaches the caller.
 */
package com.eldero.android.product.components.interaction.suggestion.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionParserJson {
	/**
	 * Used only to reach SharedPreferences for the stored list key.
	 */
	private Context context;
	/**
	 * Database supplied by the caller; receives the parsed levy list rows.
	 */
	private DbUtils db;
	public SuggestionParserJson(Context context, DbUtils db) {
		this.context=context;
		this.db=db;
	}
	//意见征集列表
	public void parserIdeaLevyList(String result, int type) {		
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("key")) {
				SharedPreferences sp = context.getSharedPreferences("flags",Context.MODE_PRIVATE);
				String ideakey = sp.getString("ideakey", "0");
				String key = json.getString("key");
				// The table is wiped only when the server key differs from the stored one and type
				// is 1. With any other type the new key is not stored, so a later type-1 call
				// still sees the change. The stored default "0" means the first type-1 call with
				// any other key clears the table.
				if (!ideakey.equals(key) && type == 1) {
					sp.edit().putString("ideakey", key).commit();
					// The delete runs before the info array is parsed, so an exception further
					// down leaves the table emptied with nothing saved in its place.
					db.deleteAll(SuggestionListEntity.class);
				}
			}

			if (!json.isNull("info")) {
				JSONArray jsonArry = json.getJSONArray("info");
				ArrayList<SuggestionListEntity> ideaLevyList = new ArrayList<SuggestionListEntity>();
				for (int i = 0; i < jsonArry.length(); i++) {
					JSONObject childrenJson = jsonArry.getJSONObject(i);
					SuggestionListEntity entity = new SuggestionListEntity();
					// Each field is copied only when present and not JSON null; absent fields stay
					// unset on the entity.
					if (!childrenJson.isNull("solicitationID"))
						entity.setSolicitationID(childrenJson
								.getString("solicitationID"));
					if (!childrenJson.isNull("titleStr"))
						entity.setTitleStr(childrenJson.getString("titleStr"));
					if (!childrenJson.isNull("startTime"))
						entity.setStartTime(childrenJson
								.getString("startTime"));
					if (!childrenJson.isNull("endTime"))
						entity.setEndTime(childrenJson.getString("endTime"));
					if (!childrenJson.isNull("state"))
						entity.setState(childrenJson.getString("state"));
					if (!childrenJson.isNull("orderid"))
						entity.setOrderid(childrenJson.getString("orderid"));
					if (!childrenJson.isNull("topid"))
						entity.setTopid(childrenJson.getString("topid"));
					if (!childrenJson.isNull("time"))
						entity.setTime(childrenJson.getString("time"));
					ideaLevyList.add(entity);
				}
				// All rows are written in one call after the whole array has parsed, so a bad
				// element ends the loop and saves nothing from this reply.
				db.saveOrUpdateAll(ideaLevyList);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//意见征集内容
	public SuggestionDetailEntity parserIdeaLevyContent(String result) {
		// Created before parsing so that a non-null entity is returned even when the string is not
		// valid JSON; a missing title or content stays unset.
		SuggestionDetailEntity entity = new SuggestionDetailEntity();
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("title"))
				entity.setTitle(json.getString("title"));
			if (!json.isNull("content")) {
				entity.setContent(json.getString("content"));	
			} 
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	//调查列表,意见列表
	public ArrayList<SuggestionListEntity> parserIdeaList(String result) {
		// Unlike the levy list, these items are only returned, not stored. Malformed input yields
		// an empty list, or a partly filled one if a later element fails.
		ArrayList<SuggestionListEntity>list=new ArrayList<SuggestionListEntity>();
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("key")) {
			}

			if (!json.isNull("info")) {
				JSONArray jsonArry = json.getJSONArray("info");
				for (int i = 0; i < jsonArry.length(); i++) {
					SuggestionListEntity entity = new SuggestionListEntity();
					JSONObject childrenJson = jsonArry.getJSONObject(i);
					if (!childrenJson.isNull("titleName"))
						entity.setTitleName(childrenJson.getString("titleName"));
					if (!childrenJson.isNull("opinionTime"))
						entity.setOpinionTime(childrenJson.getString("opinionTime"));
					if (!childrenJson.isNull("personName"))
						entity.setPersonName(childrenJson.getString("personName"));
					if (!childrenJson.isNull("orderid"))
						entity.setOrderid(childrenJson.getString("orderid"));
					if (!childrenJson.isNull("topid"))
						entity.setTopid(childrenJson.getString("topid"));
					if (!childrenJson.isNull("time"))
						entity.setTime(childrenJson.getString("time"));
					list.add(entity);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	//提交评论返回结果json
	public String parserCommitIdea(String json) {
		// An empty string comes back both when the reply has no "message" and when it cannot be
		// parsed, so the value alone cannot tell these two cases apart.
		String returnres="";
		try {
			JSONObject jsonobj = new JSONObject(json);
			if (!jsonobj.isNull("result")) {
			}

			if (!jsonobj.isNull("message"))
				returnres=jsonobj.getString("message");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnres;
	}
}
