/*
 * Loads column records for a channel, either from the local "jmportal.db" store through xUtils or
 * from the server, and reports back to the caller through the Handler passed in. requestAllcolUrl
 * and requestColUrl put the locally stored flag into the request URL and run it on
 * NetRequestOnThread with this object as listener. When a response arrives, onSuccess hands the
 * JSON to ColumnParserJson, which rewrites the table and messages the handler. The parid and type
 * fields are set by each request method and read back in onSuccess, so they always describe the
 * latest request started. getAllcolInfo reads the cache on a background thread, while getColInfo
 * reads it on the caller's thread.
 */
package com.eldero.android.product.components.base.column.model;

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
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class ColumnBlf implements NetRequestListener {
	private Activity activity;
	private Handler handler;
	private DbUtils db;
	/**
	 * Request code given to NetRequestOnThread and checked in onSuccess; ColumnParserJson also
	 * sends it as the message what on success.
	 */
	public static int RESOURCE_INFO = 0;
	private String parid; // 当前频道的id
	private String type; // type=2:精品首页中的所有栏目；type=3:首页子栏目

	public ColumnBlf(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Opens the database at schema version 2 with no upgrade listener; ColumnParserJson's
		// batch save relies on the transaction setting below.
		db = DbUtils.create(activity, "jmportal.db", 2, null);
		// 如有第二次数据服务更新或升级，请在此方法做数据库的升级操作（db.addColumn（））
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	/**
	 * Queries rows by channelid, ordered by orderid, after a 500 ms pause. It always sends what
	 * 123, with an empty list when there are no rows or the query throws, so the handler cannot
	 * tell "no data" from "error".
	 */
	public void getAllcolInfo( final String channelid) {
		type = "2";
		Thread thread = new Thread() {
			public void run() {
				ArrayList<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
				try {
					Thread.sleep(500);
					List<ColumnEntity> list = db.findAll(Selector.from(ColumnEntity.class).where("channelid", "=", channelid).orderBy("orderid"));
					if (list != null && list.size() > 0) {
						columnList = (ArrayList<ColumnEntity>) list;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent outside the try, so the caller gets a reply even after an exception.
				Message message = new Message();
				message.what = 123;
				message.obj = columnList;
				handler.sendMessage(message);
			}
		};
		thread.start();
	}

	/**
	 * Synchronous counterpart filtered by both parent id and channel; returns an empty list, never
	 * null, on no rows or DbException.
	 */
	public ArrayList<ColumnEntity> getColInfo( String channelid, String parid) {
		type = "3";
		ArrayList<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
		try {
			List<ColumnEntity> list = db.findAll(Selector.from(ColumnEntity.class).where("parid", "=", parid).and("channelid","=",channelid).orderBy("orderid"));
			if (list != null && list.size() > 0) {
				columnList = (ArrayList<ColumnEntity>) list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return columnList;
	}

	/**
	 * 请求精品首页中的所有栏目
	 */
	public void requestAllcolUrl( String id) {
		// Stored before the request because the asynchronous onSuccess passes parid and type on to
		// the parser.
		this.parid = id;
		type = "2";
		FlagBlf flagsData = new FlagBlf(activity, db);
		// The flag saved for this id and type goes into the URL built by BaseRequestUrl.
		String flag = flagsData.queryFlag(id, type);
		String strUrl = BaseRequestUrl.getInstance().getAllcolUrl(id,flag);
		NetRequestOnThread.getRequestOnThread(strUrl, RESOURCE_INFO, this);
	}

	/**
	 * 请求子栏目列表
	 */
	public void requestColUrl( String id) {
		this.parid = id;
		type = "3";
		FlagBlf flagsData = new FlagBlf(activity, db);
		String flag = flagsData.queryFlag(id, type);
		String strUrl = BaseRequestUrl.getInstance().getColUrl(id,flag);
		// Same flow as requestAllcolUrl, but uses type "3" and the sub-column URL.
		NetRequestOnThread.getRequestOnThread(strUrl, RESOURCE_INFO, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		ColumnParserJson classifyParserJson = new ColumnParserJson(activity,db);
		// Responses with any other request code are dropped, and the handler gets no message.
		if (requestCode == RESOURCE_INFO) {
			classifyParserJson.parserResource(jsonBack, handler, parid, type);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// Known network and server errors get a toast, other texts get none. In every case the
		// handler receives REQUEST_FAIL.
		String jsonMessage = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonMessage)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(jsonMessage)) {
			MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
