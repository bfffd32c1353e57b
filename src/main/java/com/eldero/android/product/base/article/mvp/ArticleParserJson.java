/*
 * Turns a JSON reply for an article into an ArticleEntity, with one method for text articles and
 * one for picture articles. Both treat any reply that has a non-null "modecode" as an error reply.
 * In that case only its "message" is copied. Otherwise the listed keys are copied, and a missing
 * key becomes "" because every optString call defaults to "". The class holds no state, so a
 * single instance can parse any number of replies.
 */
package com.eldero.android.product.base.article.mvp;

import com.eldero.android.product.base.offlineDownLoad.model.entity.ArticlePicsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses article JSON into an ArticleEntity. It never returns null: on malformed JSON or an error
 * reply it returns an entity whose fields are left unset, the error reply's message kept in it.
 */
public class ArticleParserJson {
	public ArticleParserJson(){
	}
	
	 /**
	  * Fills the text-article fields from a flat object, for example
	  * {"titletext":"T","time":"1700"} sets title "T" and time "1700", and every other field is
	  * set to "".
	  */
	 public ArticleEntity parserContent(String json){
		 ArticleEntity contentEntity = new ArticleEntity();
		  try {
			JSONObject jsonObject = new JSONObject(json);
			// isNull is true both when the key is absent and when it holds JSON null, so only a
			// present, non-null "modecode" selects the error branch.
			if(!jsonObject.isNull("modecode")){
				String msg = jsonObject.optString("message", ""); 
				if(msg!=null && !"".equals(msg)){
					contentEntity.setMessage(msg);
				}
			}else{
				contentEntity.setTitleId(jsonObject.optString("titleid", ""));
				contentEntity.setTitle(jsonObject.optString("titletext", ""));
				contentEntity.setSubtitle(jsonObject.optString("subtitle", ""));
				contentEntity.setTime(jsonObject.optString("time", ""));
				contentEntity.setSource(jsonObject.optString("source", ""));
				contentEntity.setContent(jsonObject.optString("titlecontent", ""));
				contentEntity.setTitleSubText(jsonObject.optString("titlesubtext", ""));
				contentEntity.setUrl(jsonObject.optString("url", ""));
				contentEntity.setDownUrl(jsonObject.optString("downurl", ""));
				contentEntity.setCommentnum(jsonObject.optString("commentnum", "")); 
				contentEntity.setReadnum(jsonObject.optString("readnum", ""));
				contentEntity.setPoitype(jsonObject.optString("poitype", "")); 
				contentEntity.setPoiLocation(jsonObject.optString("poilocation", "")); 
				contentEntity.setAddress(jsonObject.optString("address", "")); 
			}
		} catch (Exception e) {
			// Any parse failure, including input that is not a JSON object, ends up here, and the
			// partly filled entity is returned.
			e.printStackTrace();
		}
		  return contentEntity;
	 }
	 /**
	  * Fills fewer top-level fields than parserContent and adds the "pics" array as a list of
	  * ArticlePicsEntity.
	  */
	 public ArticleEntity parserPicContent(String json){
		 ArticleEntity contentEntity = new ArticleEntity();
		 try {
			JSONObject jsonObject = new JSONObject(json);
			if(!jsonObject.isNull("modecode")){
				String msg = jsonObject.optString("message", ""); 
				if(msg!=null && !"".equals(msg)){
					contentEntity.setMessage(msg);
				}
			}else{
				contentEntity.setTitle(jsonObject.optString("titletext", ""));
				contentEntity.setTime(jsonObject.optString("time", ""));
				contentEntity.setSource(jsonObject.optString("source", ""));
				contentEntity.setUrl(jsonObject.optString("url", ""));
				contentEntity.setDownUrl(jsonObject.optString("downurl", ""));
				// A missing or empty "pics" array leaves the picture list unset rather than
				// setting an empty list.
				JSONArray jsonArray  = jsonObject.optJSONArray("pics");
				if(jsonArray!=null && jsonArray.length()>0){
					ArrayList<ArticlePicsEntity> picsList = new ArrayList<ArticlePicsEntity>();
					for(int i = 0 ;i<jsonArray.length();i++){
						// getJSONObject throws when an element is not an object. That jumps to the
						// catch block before setPicsList, so the pictures already read are dropped
						// while the top-level fields stay set.
						JSONObject picJson = jsonArray.getJSONObject(i);
						ArticlePicsEntity picsEntity = new ArticlePicsEntity();
						picsEntity.setPicUrl(picJson.optString("picurl", ""));
						picsEntity.setSource(picJson.optString("source", ""));
						picsEntity.setTime(picJson.optString("time", ""));
						picsEntity.setTitleId(picJson.optString("titleid", ""));
						picsEntity.setTitleSubText(picJson.optString("titlesubtext", ""));
						picsEntity.setTitleText(picJson.optString("titletext", ""));
						picsList.add(picsEntity);
					}
					contentEntity.setPicsList(picsList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		  return contentEntity;
	 }
}
