/*
 * Issues the search HTTP calls through xUtils and reports results to the caller's Handler.
 * reqestHotsearch GETs a list and turns each "resourcename" into a HotsearchEntity, which it sends
 * with what 11111. requestInfoList POSTs the keyword to the search URL for one page and parses the
 * reply with SearchParserJson. It sends INFO_LIST with the entities, or REQUEST_FAIL on error.
 */
package com.eldero.android.product.base.search.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.u;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchService {

    private Handler handler;

    private Activity activity;

	/**
	 * Used both as the request code passed to xRequestOnThread and as the what of the resulting
	 * message.
	 */
	public static int INFO_LIST = 111;


    public SearchService(Activity activity,Handler handler) {
		this.activity = activity;
		this.handler = handler;
    }

	public  void reqestHotsearch(String groupId){
		String url = BaseRequestUrl.getInstance().getColUrl(groupId,"");
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			Message message = new Message();

			@Override
			public void onSuccess(String result) {
				try{
					List<HotsearchEntity> lists = new ArrayList<>();
					JSONObject object = new JSONObject((result));
					JSONArray resource = object.optJSONArray("resource");
					// If "resource" is missing, resource is null and the exception is caught
					// silently. In that case, and on network error or cancel, the handler gets no
					// message at all.
					for (int i =0; i < resource.length(); i++) {
						JSONObject o = resource.optJSONObject(i);
						HotsearchEntity entity = new HotsearchEntity();
						entity.setName(o.optString("resourcename", ""));
						lists.add(entity);
					}
					message.what = 11111;
					message.obj = lists;
					handler.sendMessage(message);
				}catch (Exception e){

				}


			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 查询单组信息列表
	 */
	public void requestInfoList(String infoname,String infoId,int pageIndex){
		// The page index goes into the URL, while the keyword is sent as the POST body field
		// "keyword".
		String url = BaseRequestUrl.getInstance().getSearchInfoUrl(infoId,pageIndex);
			xRequestOnThread(infoname,url,INFO_LIST);
	}


	public void xRequestOnThread(final String infoname , String url, final int requestCode){
		final RequestParams params = new RequestParams(url);
		params.addBodyParameter("keyword",infoname);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				SearchParserJson parserJson = new SearchParserJson(activity);
				Message message = new Message();
				// For any other requestCode the message is still sent, with what 0 and no obj.
				if(requestCode == INFO_LIST){
					//搜索分类信息列表
					ArrayList<InfoListEntity.InfoEntity> infoEntities = new ArrayList<>();
					infoEntities = parserJson.parserInfo(result);
					message.what = INFO_LIST;
					message.obj = infoEntities;
				}
				handler.sendMessage(message);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The bad-network string is passed to u.d only when the error did not arise inside
				// the success callback; REQUEST_FAIL is sent in both cases.
				if(!isOnCallback){
					u.d(R.string.bad_net);
				}
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}





}
