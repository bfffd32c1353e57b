/*
 * Loads and refreshes a list of info entries for an Activity, using a local xUtils SQLite database
 * and a network request. getInfoList reads the stored entries on a background thread, flags those
 * that have a read record, and posts them to the handler with what 123. requestInfoList fetches
 * from the server with this object as listener, and onSuccess passes the JSON to
 * MessageParserJson, which posts its result to the same handler. isRead writes the read record
 * that both paths check.
 */
package com.eldero.android.product.components.base.message.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.base.infoList.model.InfoReadEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class MessageBlf implements NetRequestListener {
	/**
	 * Request code handed to NetRequestOnThread and checked in onSuccess; MessageParserJson also
	 * uses it as the what of its result message.
	 */
	public static int INFO_LIST = 111;
	private DbUtils db;
	private Handler handler;
	private Activity activity;
	/**
	 * Mode of the latest requestInfoList call (1 pull-down refresh, 2 load more), kept until
	 * onSuccess passes it to the parser; a second request before the first returns overwrites it.
	 */
	private int type;

	public MessageBlf(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		db = DbUtils.create(activity, "jmportal.db", 2, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	/**
	 * 已读
	 * 
	 * @param infoid
	 */
	public void isRead(String infoid) {
		try {
			InfoReadEntity entity = new InfoReadEntity();
			// The read record is keyed by infoid, and saveOrUpdate lets repeated calls for the
			// same id succeed.
			entity.setInfoid(infoid);
			entity.setRead(true);
			db.saveOrUpdate(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取数据库信息
	 */
	public void getInfoList() {
		// The database reads run off the UI thread, and the result reaches the UI only through
		// handler.
		new Thread() {
			public void run() {
				ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
				try {
					// Only rows whose mack column is "m", the value MessageParserJson writes,
					// ordered by sendtime with the descending flag set.
					List<InfoListEntity> lists = db.findAll(Selector.from(InfoListEntity.class).where("mack", "=", "m")
							.orderBy("sendtime", true));
					if (lists != null && lists.size() > 0) {
						for (InfoListEntity entity : lists) {
							// Read state is not kept on the list row itself; it is recovered by
							// finding an InfoReadEntity with the same id.
							InfoReadEntity isread = db.findById(InfoReadEntity.class, entity.getInfoId());
							if (isread != null) {
								entity.setRead(true);
							}
							infoList.add(entity);
						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Sent even when the query throws, so the handler always receives a list, empty on
				// error.
				Message msg = new Message();
				msg.what = 123;
				msg.obj = infoList;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 请求信息列表
	 * 
	 * @param time
	 * @param type 1 下拉刷新 2上啦加载
	 * @return void
	 */
	public void requestInfoList(String time, int type) {
		this.type = type;
		FlagBlf flag = new FlagBlf(activity, db);
		// Looks up the start flag under the pair "1", "7", the same pair MessageParserJson
		// compares incoming flags against.
		String startflag = flag.queryFlag("1", "7");
		String url = BaseRequestUrl.getInstance().getMessageUrl(time, startflag, type);
		NetRequestOnThread.getRequestOnThread(url, INFO_LIST, this);

	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		MessageParserJson infoListParserJson = new MessageParserJson(activity, db);
		if (requestCode == INFO_LIST) {
			infoListParserJson.parserInfo(jsonBack, handler, type);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// The toast depends on the failure kind and other values show none, but REQUEST_FAIL is
		// sent in every case.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
		}
		Message msg = new Message();
		msg.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
	}

}
