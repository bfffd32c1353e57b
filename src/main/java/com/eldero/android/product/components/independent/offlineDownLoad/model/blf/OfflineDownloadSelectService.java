/*
 * Fetches the offline resource catalogue from the server and stores it locally. getofflinelist
 * creates the data-access object, builds the URL and issues a request with code 123 through
 * NetRequestOnThread. The listener parses the "resource" array into OfflineSelectEntity objects
 * and hands the whole list to addDownloadSelectList. An empty or null response, a JSON error and a
 * request failure each send message 0 to the handler. No message is sent after a successful store.
 */
package com.eldero.android.product.components.independent.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.product.components.independent.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDownloadSelectService {
	private Activity activity;
	private Handler handler;
	/**
	 * Assigned in getofflinelist, not in the constructor, so it is set only once that method has
	 * run.
	 */
	private OfflinedownloadData offlinedownloadData;
	
	public OfflineDownloadSelectService(Activity activity,Handler handler){
		this.activity=activity;
		this.handler=handler;
	}
	
	 public void getofflinelist() {
         offlinedownloadData = new OfflinedownloadData(activity);
         String url = BaseRequestUrl.getInstance().offlinelist();
         NetRequestOnThread.getRequestOnThread(url, 123, new NetRequestListener() {
			
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonback = values.getString(Constant.JSON_BACK);
				// Matches the code passed to getRequestOnThread below; any other code falls
				// through without a message.
				if (requestCode==123) {
					// "".equals returns false for null, so the explicit null check is what routes
					// a missing response here too.
					if (("".equals(jsonback)||jsonback==null)) {
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					}else {
						  try {
		                      ArrayList<OfflineSelectEntity> downloadList=new ArrayList<OfflineSelectEntity>();
		                      JSONObject  jsonObject=new JSONObject(jsonback);
		                      JSONArray jsonArray =jsonObject.getJSONArray("resource");
		                      for (int i = 0; i <jsonArray.length(); i++) {
		                      	// Each element is re-parsed from its string form; an element that
		                      	// is not an object throws JSONException and ends up in the catch
		                      	// below.
		                      	JSONObject jsonObject2=new JSONObject(jsonArray.get(i).toString());
		                      	OfflineSelectEntity offlineSelectEntity=new OfflineSelectEntity();
		                      	// isNull is true both for an absent key and for a JSON null, so
		                      	// such fields stay unset on the entity instead of being stored as
		                      	// text.
		                      	if (!jsonObject2.isNull("resourceid")) {
		                      		offlineSelectEntity.setCateId(jsonObject2.getString("resourceid"));
								}
		                      	if (!jsonObject2.isNull("cateimgurl")) {
		                      		offlineSelectEntity.setCateImg(jsonObject2.getString("cateimgurl"));
								}
		                      	if (!jsonObject2.isNull("resourcename")) {
		                      		offlineSelectEntity.setCateName(jsonObject2.getString("resourcename"));
								}
		                      	if (!jsonObject2.isNull("resourcetype")) {
		                      		offlineSelectEntity.setCateType(jsonObject2.getString("resourcetype"));
								}
		                      	if (!jsonObject2.isNull("ziptime")) {
		                      		offlineSelectEntity.setZipTime(jsonObject2.getString("ziptime"));
								}
		                      	downloadList.add(offlineSelectEntity);
							}
		                      // Storage happens only after every element has parsed; an exception
		                      // midway discards the partial list and stores nothing.
		                      offlinedownloadData.addDownloadSelectList(downloadList);
		             } catch (JSONException e) {
		                 e.printStackTrace();
		                 Message message = new Message();
		     			message.what = 0;
		     			handler.sendMessage(message);
		             }	
					}
				}
			}
			
			@Override
			public void onFail(Bundle values, int requestCode) {
				// Failure is reported with the same message 0 as an empty response, so the handler
				// cannot tell the two apart.
				Message message = new Message();
    			message.what = 0;
    			handler.sendMessage(message);
				
			}
		});
         
	 }
                
       
}
