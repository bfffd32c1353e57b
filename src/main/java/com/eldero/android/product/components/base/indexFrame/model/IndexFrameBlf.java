/*
 * Loads the home page channel list, either from the channels table of jmportal.db or from the
 * server. getChannelsList reads the stored rows on a new thread and posts message 456 with them.
 * requestChannels fetches the channel URL through NetRequestOnThread with this object as listener.
 * onSuccess then hands the JSON to IndexFrameParserJson, which refreshes the table and notifies
 * the same handler, and onFail posts BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.product.components.base.indexFrame.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

/**
 * 主页面频道操作 1、获取所有频道 2、初始化频道数据
 *
 */
public class IndexFrameBlf implements NetRequestListener {
	/**
	 * Request code sent with the channel request and checked in onSuccess to route the reply to
	 * the channel parser.
	 */
	public static int BASE_CHANNElS = 0;// 获取频道列表
	private Context context;
	private Handler handler;
	private DbUtils db;

	public IndexFrameBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		db = DbUtils.create(context, "jmportal.db", 2, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}
	/**
	 * 得到所有频道
	 */
	public void getChannelsList(){
		
		new Thread() {
			
			@Override
			public void run() {
				
				ArrayList<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
				try {
					// A null result from findAll is replaced by an empty list, so a completed
					// query never sends null; on DbException the initial empty list is sent.
					list = (ArrayList<IndexFrameEntity>) db.findAll(IndexFrameEntity.class);
					if(null == list){
						list = new ArrayList<IndexFrameEntity>();
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				
				Message message = new Message();
				message.what = 456;
				message.obj = list;
				handler.sendMessage(message);
				
			}
		}.start();
		
	}
	
	// 获取频道列表
	public void requestChannels() {
		String url = BaseRequestUrl.getInstance().getChannleUrl();
		NetRequestOnThread.getRequestOnThread(url, BASE_CHANNElS, this);
	}
	
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// The parser gets this object's db, so it writes to the same database that getChannelsList
		// reads.
		IndexFrameParserJson parserJson = new IndexFrameParserJson(context, db);
		if (requestCode == BASE_CHANNElS) { // 获取频道列表
			parserJson.parserChannles(jsonBack, handler);
		}
	}

	// 请求失败，返回消息
	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Only the bad-network and server-error markers produce a toast; any other failure value
		// still sends REQUEST_FAIL, just without a toast.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(
					context.getString(R.string.bad_net), context);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(
					context.getString(R.string.server_error), context);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
