/*
 * Fetches the list of offline resources from the server and stores it locally. getofflinelist
 * creates the local data helper and issues the GET request. The callback parses the resource array
 * into OfflineSelectEntity items and writes them through addDownloadSelectList. Every failure path
 * reaches the Handler as what 0, while a successful save sends no message.
 */
package com.eldero.android.product.base.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** 
 * 离线资源列表Service
 */
public class OfflineDownloadSelectService{
	
	private Activity activity;
	/**
	 * Created only in getofflinelist, so a request with code 123 must come through that call, or
	 * the save reaches a null field.
	 */
	private OfflinedownloadData offlinedownloadData;
	private Handler handler;

	public OfflineDownloadSelectService(Activity act, Handler handler) {
		this.activity = act;
		this.handler = handler;
	}
	
	public void getofflinelist() {
		offlinedownloadData = new OfflinedownloadData(activity);
		xRequestOnThread(BaseRequestUrl.getInstance().offlinelist(), 123);
	}

	/**********************************************************************************/
	/**
	 * 使用xUtils网络请求
	 * 
	 * @param url
	 *            请求路径
	 */
	public void xRequestOnThread(String url, final int requestCode) {
		// On success, any requestCode other than 123 is ignored; errors send what 0 whatever the
		// code.
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// Network or server failure; cancellation sends nothing.
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				if (requestCode == 123) {
					Message msg;
					// "".equals is null-safe and the second check rejects null, so both empty and
					// null results take the else branch.
					if (!"".equals(result) && result != null) {
						try {
							ArrayList<OfflineSelectEntity> Models = new ArrayList<OfflineSelectEntity>();
							JSONObject jobj = new JSONObject(result);
							JSONArray jsonArray = jobj.getJSONArray("resource");
							for (int i = 0; i < jsonArray.length(); i++) {
								// Each element is reparsed from its string form, so an element
								// that is not an object throws JSONException and ends the whole
								// parse.
								JSONObject modelObj = new JSONObject(jsonArray.get(i).toString());

								OfflineSelectEntity model = new OfflineSelectEntity();

								if (!modelObj.isNull("resourceid"))
									model.setCateId(modelObj.getString("resourceid"));

								if (!modelObj.isNull("cateimgurl"))
									model.setCateImg(modelObj.getString("cateimgurl"));

								if (!modelObj.isNull("resourcename"))
									model.setCateName(modelObj.getString("resourcename"));

								if (!modelObj.isNull("resourcetype"))
									model.setCateType(modelObj.getString("resourcetype"));

								if (!modelObj.isNull("ziptime"))
									model.setZipTime(modelObj.getString("ziptime"));

								Models.add(model);
							}
							// Reached only when every element parsed; a failure part way saves
							// nothing, because the list is written once here.
							offlinedownloadData.addDownloadSelectList(Models);
						} catch (JSONException e) {
							e.printStackTrace();
							msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						}
					} else {
						msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}
			}
		});
	}

}
