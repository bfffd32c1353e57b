/*
 * Parses the server's message-list JSON into InfoListEntity objects, stores them in the local
 * database on a refresh, and reports to a Handler. A response with both modecode and message
 * counts as an error: its message is shown and REQUEST_FAIL is sent. Otherwise each element of the
 * resource array holds a resourcetitle array whose items become entities marked "m", with read
 * state taken from InfoReadEntity rows. The collected list is posted with what
 * MessageBlf.INFO_LIST, and any exception instead shows a server-error toast and sends
 * REQUEST_FAIL.
 */
package com.eldero.android.product.components.base.message.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.base.infoList.model.InfoReadEntity;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageParserJson {
	private DbUtils db;
	private Context context;

	public MessageParserJson(Context context, DbUtils db) {
		this.context = context;
		this.db = db;
	}

	/**
	 * 解析
	 * 
	 * @param jsonString
	 * @param handler
	 * @param type 1 下拉刷新。 2 上啦加载
	 */
	public void parserInfo(String jsonString, Handler handler, int type) {
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		FlagBlf flagsData = new FlagBlf(context, db);

		try {
			JSONObject obj1 = new JSONObject(jsonString);

			// isNull is true for a missing key or a JSON null, so both keys must be present and
			// non-null for the error branch.
			if (!obj1.isNull("modecode") && !obj1.isNull("message")) {
				MyToast.getInstance().showToast(obj1.getString("message"), context);
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
			} else {
				// optJSONArray gives null when the key is missing or not an array; the empty list
				// is then still sent below.
				JSONArray array1 = obj1.optJSONArray("resource");
				if (array1 != null && array1.length() > 0) {
					JSONObject obj;
					
						for (int i = 0; i < array1.length(); i++) {
							// Each element is re-parsed from its string form, so an element that
							// is not a JSON object throws into the catch.
							obj = new JSONObject(array1.get(i).toString());
							if (!obj.isNull("flag")) {
								String newflag = obj.getString("flag");
								if (!flagsData.isSame1("1", "7", newflag)) {
								}
							}
							if (type == 1) {
								// On refresh, stored "m" rows are removed before the new ones are
								// saved; on load more (type 2) the database is left untouched.
								db.delete(InfoListEntity.class, WhereBuilder.b("mack", "=", "m"));
							}
							
							 // getString throws when resourcetitle is missing, which fails the
							 // whole parse through the catch.
							 JSONArray array2 = new JSONArray(obj.getString("resourcetitle")); 
							 if (array2 != null && array2.length() > 0) { 
								 InfoListEntity infoEntity;
								 for (int j = 0; j < array2.length(); j++) { 
									 infoEntity = new InfoListEntity(); 
									 JSONObject infoObj = new JSONObject(array2.get(j).toString());
										infoEntity.setMack("m");
									
									 infoEntity.setResourceId(infoObj.optString("resourceid", ""));//数据id
									 infoEntity.setResName(infoObj.optString("resname", ""));
									 infoEntity.setInfoId(infoObj.optString("titleid", ""));//资源id
									 infoEntity.setInfotitle(infoObj.optString("titletext", ""));//标题
									 // Removes every space, for example "a b c" becomes "abc".
									 infoEntity.setTitleSubtext(infoObj.optString("titlesubtext", "").replaceAll(" ",""));  //文章简介
									 infoEntity.setTime(infoObj.optString("time", ""));  
									 infoEntity.setSendtime(infoObj.optString("sendtime", ""));					
									 infoEntity.setSource(infoObj.optString("source", ""));   	
									 infoEntity.setOrderId(infoObj.optInt("orderid", 0));
									/** 封面图片 */									 
									String imageurl = infoObj.optString("imageurl", "");
									// Switches the image size in the URL, for example
									// "pic_source.jpg" becomes "pic_middle.jpg".
									imageurl=imageurl.replaceAll("_source", "_middle");
									 infoEntity.setImageurl(imageurl);	
									 infoEntity.setUrl(infoObj.optString("url", ""));
									 infoEntity.setTopId(infoObj.optInt("topid", 0));	
									 infoEntity.setPoiLocation(infoObj.optString("poilocation", ""));
									 infoEntity.setPoitype(infoObj.optString("poitype", "")); 
									 infoEntity.setAddress(infoObj.optString("address", ""));						 
									 infoEntity.setInfoType(infoObj.optString("infotype", ""));
									 infoEntity.setListType(infoObj.optString("listtype", ""));	
									 infoEntity.setZtid(infoObj.optString("ztid", ""));
									 infoEntity.setZname(infoObj.optString("zname", ""));
									 // The same lookup as MessageBlf.getInfoList, so an entry
									 // already passed to isRead under its titleid shows as read.
									 InfoReadEntity isread=db.findById(InfoReadEntity.class, infoEntity.getInfoId());
									 if(isread!=null){
										 infoEntity.setRead(true);
									 }else{
										 infoEntity.setRead(false);
									 }
												
									 list.add(infoEntity); 
									}
								
									if (type == 1) {
										// Only a refresh persists entities; load-more results
										// exist only in the message sent below.
										db.saveAll(list);
									} 
								}
					}
					
				}
				// Also sent when resource is missing or empty, then carrying an empty list.
				Message msg = new Message();
				msg.what = MessageBlf.INFO_LIST;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
			Message msg = new Message();
			msg.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(msg);
		}
	}
}
