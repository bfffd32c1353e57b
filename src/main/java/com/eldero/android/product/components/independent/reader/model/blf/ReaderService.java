/*
 * Fetches reader shelf and detail data over the network and passes results on to a caller's
 * Handler. requestShelfUrl and requestDetailUrl build URLs with BaseRequestUrl and start a
 * threaded request with this object as listener, tagged RESOURCE_INFO or RESOURCE_DETAIL.
 * onSuccess gives the JSON to the matching parser, which posts to the same handler, and onFail
 * shows a toast and posts BaseConfig.REQUEST_FAIL. getShelfInfo reads the already stored resources
 * for a category from the local database without any request.
 */
package com.eldero.android.product.components.independent.reader.model.blf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.independent.reader.dao.ReaderShelfData;
import com.eldero.android.product.components.independent.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.product.components.independent.reader.model.parser.ReaderDetailParserJson;
import com.eldero.android.product.components.independent.reader.model.parser.ReaderShelfParserJson;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;

//博览服务

public class ReaderService implements NetRequestListener {

	private Activity activity;
	private Handler handler;
	/**
	 * Resource type handed to the shelf parser for its flag comparison and database existence
	 * checks.
	 */
	private String type = "3";
	/**
	 * Serves as the request code and, in the shelf parser, as the message what for a successful
	 * update.
	 */
	public static int RESOURCE_INFO = 0;
	public static int RESOURCE_DETAIL = 111;
	//存储频道id
	private String parid;
	public ReaderService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	//通过分类id查询数据库中的资源
	public ArrayList<ReaderShelfEntity> getShelfInfo(String parid) {
		// Reads only the local database; the empty list made next is replaced by the query result.
		ReaderShelfData classifyData = new ReaderShelfData(activity);
		ArrayList<ReaderShelfEntity> shelfList = new ArrayList<ReaderShelfEntity>();
		shelfList = classifyData.queryResource(parid);
		return shelfList;
	}
	
	public void requestShelfUrl(String id) {
		// onSuccess reads parid when the response arrives, so with overlapping requests the shelf
		// parser gets the id of the latest call; requestDetailUrl overwrites it too.
		parid = id;
		String strUrl = BaseRequestUrl.getInstance().getReaderShelfUrl(id);
		NetRequestOnThread.getRequestOnThread(strUrl, RESOURCE_INFO, this);
	}
	
	public void requestDetailUrl(String id) {
		parid = id;
		String strUrl = BaseRequestUrl.getInstance().getReaderDetailUrl(id);
		NetRequestOnThread.getRequestOnThread(strUrl, RESOURCE_DETAIL, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);

		if (requestCode == RESOURCE_INFO) {
			ReaderShelfParserJson readerShelfParserJson = new ReaderShelfParserJson(
					activity);
			// parid becomes the channel id of each parsed entity and the key for the stored flag.
			readerShelfParserJson.parserResource(jsonBack, handler, parid, type);
		}else if(requestCode == RESOURCE_DETAIL){
			ReaderDetailParserJson readerDetailParserJson = new ReaderDetailParserJson(
					activity);
			readerDetailParserJson.parserDetail(jsonBack, handler);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// 获取json出错，显示自定义toast
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Only these two error strings get a toast; any other value stays silent, but the handler
		// receives REQUEST_FAIL in every case.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
