/*
 * Turns server JSON into InfoListEntity objects and reports list results through an Android
 * Handler. parserInfo treats any response with a non-null "modecode" as a failure and posts
 * REQUEST_FAIL. Otherwise it walks each resource and its "resourcetitle" items, marks an item read
 * when an InfoReadEntity with the same id exists, and for type 1 replaces that resource's stored
 * rows. It then posts all collected entities under the caller's requestCode. parserInfo reads db
 * for every item, so it needs the two-argument constructor; parserInfodetail maps one flat object
 * without touching the database.
 */
package com.eldero.android.product.components.base.infoList.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoListParserJson {

	private Context context;
	private DbUtils db;

	public InfoListParserJson(Context context) {
		this.context = context;
	}
	
	public InfoListParserJson(Context context, DbUtils db) {
		this.context = context;
		this.db = db;
	}
	
	
	/**
	 * Every path ends by posting a message to handler: REQUEST_FAIL for an error response or any
	 * exception, otherwise requestCode with the list as obj.
	 */
	public void parserInfo(String json, Handler handler, int type, int requestCode){
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		FlagBlf flagsData = new FlagBlf(context, db);
	
		try {
			JSONObject jsonObject = new JSONObject(json);
			// isNull is true both when the key is absent and when it holds JSON null, so any
			// present non-null "modecode" means failure whatever its value.
			if(!jsonObject.isNull("modecode")){
				String msg = jsonObject.optString("message", "");
				if(msg != null && !"".equals(msg)){
					MyToast.getInstance().showToast(msg, context);
				}
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}else{
				JSONArray jsonArray = jsonObject.optJSONArray("resource");
				if(jsonArray != null && jsonArray.length() > 0){
					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject infoJson = new JSONObject(jsonArray.get(i).toString());
						String resourceid = infoJson.optString("resourceid", "");
						String resname = infoJson.optString("resname", "");
						// When isSame1 returns false for this resource id, kind "4" and the new
						// flag, the cached article file for the resource is deleted. Without a
						// flag the file is left alone.
						if(!infoJson.isNull("flag")){
							String newflag = infoJson.getString("flag");
							if(!flagsData.isSame1(resourceid, "4", newflag)){
								FileUtil.delFile(Constant.SYSTEM_ARTICLEPATH+resourceid);
							}
						}
						// For type 1, the resource's earlier rows tagged mack "c" are removed
						// before the new ones are saved below, so repeated loads replace rows
						// instead of duplicating them.
						if(type == 1){
							db.delete(InfoListEntity.class,WhereBuilder.b("resourceid","=",resourceid).and("mack","=","c"));
						}
						
						JSONArray array = infoJson.optJSONArray("resourcetitle");
						if(array != null && array.length() >0){
							// Marks where this resource's entries begin in the shared list. If
							// resource A added 3 items, start is 3 for resource B, and subList(3,
							// size) holds only B's items.
							int start = list.size();
							for(int j = 0; j < array.length(); j++){
								InfoListEntity infoEntity = new InfoListEntity();
								JSONObject jsonObject2 = new JSONObject(array.get(j).toString());
								infoEntity.setMack("c");
								infoEntity.setResourceId(resourceid);
								infoEntity.setResName(resname);
								infoEntity.setInfoId(jsonObject2.optString("titleid", ""));
								infoEntity.setInfotitle(jsonObject2.optString("titletext", ""));
								infoEntity.setTitleSubtext(jsonObject2.optString("titlesubtext", "").replaceAll(" ", ""));
								infoEntity.setTime(jsonObject2.optString("time", ""));
								infoEntity.setSource(jsonObject2.optString("source", ""));
								infoEntity.setOrderId(jsonObject2.optInt("orderid",0));
								// replaceAll swaps every "_source" for "_middle", so
								// "a_source.jpg" becomes "a_middle.jpg". The detail parser keeps
								// the URL as sent.
								String imageurl = jsonObject2.optString("imageurl", "").replaceAll("_source", "_middle");
								infoEntity.setImageurl(imageurl);
								infoEntity.setUrl(jsonObject2.optString("url", ""));
								infoEntity.setTopId(jsonObject2.optInt("topid",0));
								infoEntity.setPoiLocation(jsonObject2.optString("poilocation", ""));
								infoEntity.setPoitype(jsonObject2.optString("poitype", ""));
								infoEntity.setAddress(jsonObject2.optString("address", ""));
								infoEntity.setInfoType(jsonObject2.optString("infotype", ""));
								infoEntity.setListType(jsonObject2.optString("listtype", ""));
								infoEntity.setZtid(jsonObject2.optString("ztid", ""));
								infoEntity.setZname(jsonObject2.optString("zname", ""));
								infoEntity.setCommentcount(jsonObject2.optInt("commentcount",0));
								// Defaults to 1 when absent, unlike the other integer fields,
								// which default to 0.
								infoEntity.setIscomment(jsonObject2.optInt("iscomment",1));
								
								//解析数据后，根据ID判断是否已读
								InfoReadEntity isread = db.findById(InfoReadEntity.class, infoEntity.getInfoId());
								if(isread != null){
									infoEntity.setRead(true);
								}else{
									infoEntity.setRead(false);
								}
								list.add(infoEntity);
							}
							// list collects items from every resource parsed so far, so saveAll
							// receives only the entries added for this resource.
							if(type == 1){
								db.saveAll(list.subList(start, list.size()));
							}
						}
					
					}
				}
				// Reached even when "resource" is missing or empty, so the handler gets a success
				// message carrying an empty list.
				Message message = new Message();
				message.what = requestCode;
				message.obj = list;
				handler.sendMessage(message);
			}
			
		} catch (Exception e) {
			// Covers bad JSON and database errors alike. Nothing here undoes deletions or saves
			// already made for earlier resources.
			e.printStackTrace();
			MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
			Message message = new Message();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
		
	}
	
	/**
	 * Also reads "subtitle", but sets no mack and no read state. On a parse error it still returns
	 * the entity, with only the fields set before the failure, so callers never receive null.
	 */
	public InfoListEntity parserInfodetail(String json){
		InfoListEntity infoEntity = new InfoListEntity();
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			infoEntity.setResourceId(jsonObject.optString("resourceid", ""));
			infoEntity.setResName(jsonObject.optString("resname", ""));
			infoEntity.setInfoId(jsonObject.optString("titleid", ""));
			infoEntity.setInfotitle(jsonObject.optString("titletext", ""));
			infoEntity.setTitleSubtext(jsonObject.optString("titlesubtext", "").replaceAll(" ", ""));
			infoEntity.setSubTilte(jsonObject.optString("subtitle", ""));
			infoEntity.setTime(jsonObject.optString("time", ""));
			infoEntity.setSource(jsonObject.optString("source", ""));
			infoEntity.setOrderId(jsonObject.optInt("orderid",0));
			infoEntity.setImageurl(jsonObject.optString("imageurl", ""));
			infoEntity.setUrl(jsonObject.optString("url", ""));
			infoEntity.setTopId(jsonObject.optInt("topid",0));
			infoEntity.setPoiLocation(jsonObject.optString("poilocation", ""));
			infoEntity.setPoitype(jsonObject.optString("poitype", ""));
			infoEntity.setAddress(jsonObject.optString("address", ""));
			infoEntity.setInfoType(jsonObject.optString("infotype", ""));
			infoEntity.setListType(jsonObject.optString("listtype", ""));
			infoEntity.setZtid(jsonObject.optString("ztid", ""));
			infoEntity.setZname(jsonObject.optString("zname", ""));
			infoEntity.setCommentcount(jsonObject.optInt("commentcount",0));
			infoEntity.setIscomment(jsonObject.optInt("iscomment",1));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoEntity;
	}
}
