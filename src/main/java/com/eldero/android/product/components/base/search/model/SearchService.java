/*
 * Runs search list requests and passes their outcome to the fragment's Handler. requestInfoList
 * stores the caller's row count, builds the URL and starts the request with this object as its
 * listener. onSuccess parses the returned JSON using that stored count and sends the list as a
 * message. onFail may show a toast and always sends a failure message. Only the count from the
 * latest call is kept for parsing.
 */
package com.eldero.android.product.components.base.search.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;

public class SearchService implements NetRequestListener{

	private Activity activity;
	private Handler handler;
	/**
	 * Request code given to the network helper and checked in onSuccess; it is also used as the
	 * what value of the success message.
	 */
	public static int INFO_LIST = 111;
	private int lastpageTotal=0;

	public SearchService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	// 信息列表
	public void requestInfoList(String keyword,String resourceid ,int page, int lastpageTotal) {
		// This overwrites the count from any earlier call, and onSuccess reads whatever value is
		// stored when the response arrives.
		this.lastpageTotal=lastpageTotal;//已有的新闻数
		String url = BaseRequestUrl.getInstance().getSearchInfoUrl(keyword,resourceid, page);
		NetRequestOnThread.getRequestOnThread(url, INFO_LIST, this);
	}



	@Override
	public void onSuccess(Bundle b, int requestCode) {
		String json = b.getString(Constant.JSON_BACK);
		ArrayList<InfoListEntity> detail = null;
		SearchParserJson  searchParserJson = new SearchParserJson(activity);
		Message message = new Message();
		// If requestCode is not INFO_LIST, the message is still sent, with the default what value
		// and no obj.
		if (requestCode == INFO_LIST){//信息列表请求
			detail = new ArrayList<InfoListEntity>();
			detail = searchParserJson.parserInfo(json,lastpageTotal);
			message.what = INFO_LIST;
			message.obj = detail;
		}
		handler.sendMessage(message);
	}


	@Override
	public void onFail(Bundle b, int requestCode) {
		String json = b.getString(Constant.JSON_BACK);//网络请求失败。
		// A response that matches neither constant shows no toast but still sends the failure
		// message.
		if (Constant.BAD_NetWork.equals(json)) {// 网络失败
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net),activity);
		} else if (Constant.SERVER_ERROR.equals(json)) {
			MyToast.getInstance().showToast("未能检索到任何信息",activity);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}

}
