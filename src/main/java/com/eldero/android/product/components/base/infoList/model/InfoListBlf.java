/*
 * Loads list items for a resource from two sources and reports both to one Handler. getInfoList
 * and getBannerInfoList read cached rows from the local database on a new thread and post them
 * with what 123 and 456. requestInfoList and requestInfodetail start network requests, and their
 * replies come back through onSuccess and onFail. onSuccess hands list JSON to InfoListParserJson
 * together with the type stored by the latest requestInfoList call, so that field links a request
 * to its reply. Read marks are kept as InfoReadEntity rows keyed by info id.
 */
package com.eldero.android.product.components.base.infoList.model;

import android.content.Context;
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

public class InfoListBlf implements NetRequestListener {
	/**
	 * Request codes passed to NetRequestOnThread and returned as flag in onSuccess and onFail.
	 * INFO_DETAIL is also the what value of the detail message.
	 */
	public static final int INFO_LIST = 0;// 请求标记标志
	public static int INFO_DETAIL = 111;
	public static int BANNER_LIST = 222;
	private DbUtils db;
	private Context context;
	private Handler handler;
	/**
	 * Written by requestInfoList and read in onSuccess. If two list requests overlap, both replies
	 * are parsed with the later call's value.
	 */
	private int type;// 1表示刷新 2表示加载更多

	public InfoListBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Opens the database at version 2 with transactions allowed.
		db = DbUtils.create(context, "jmportal.db", 2, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	/**
	 * 把已读数据存入数据库
	 * @param infoid
	 */
	public void isRead(String infoid) {
		try {
			InfoReadEntity infoReadEntity = new InfoReadEntity();
			infoReadEntity.setInfoid(infoid);
			infoReadEntity.setRead(true);
			// findById(InfoReadEntity.class, infoId) in getInfoList shows the info id is this
			// row's key, so saveOrUpdate marks the same item only once.
			db.saveOrUpdate(infoReadEntity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取列表数据
	 * @param resourceid 栏目ID
	 * @param orderType 拉取信息的类型
	 */
	public void getInfoList(final String resourceid,final  int orderType) {
		new Thread() {
			public void run() {
				ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
				List<InfoListEntity> list = null;
				try {
					// Loads at most LIST_COUNT rows for this resource whose mack is "c", sorted by
					// topid descending and then by orderid ascending.
					list = db.findAll(Selector
							.from(InfoListEntity.class)
							.where("resourceid", "=", resourceid)
							.and("mack", "=", "c")
							.orderBy("topid desc,orderid")
							.limit(BaseConfig.LIST_COUNT));
					if (list != null && list.size() > 0) {
						for (InfoListEntity infoListEntity : list) {
							// An item counts as read when an InfoReadEntity exists with its info
							// id as key.
							InfoReadEntity infoReadEntity = db.findById(
									InfoReadEntity.class,
									infoListEntity.getInfoId());
							if (infoReadEntity != null) {
								infoListEntity.setRead(true);
							}else {
								infoListEntity.setRead(false);
							}
							arrayList.add(infoListEntity);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent even after an exception or an empty query, so the receiver always gets a
				// list, which may be empty or only partly filled.
				Message msg = new Message();
				msg.what = 123;
				msg.obj = arrayList;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 获取Banner列表数据
	 * @param bannerid 栏目ID
	 * @param orderType 拉取信息的类型
	 */
	public void getBannerInfoList(final String bannerid, final int orderType) {
		new Thread() {
			public void run() {
				ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
				List<InfoListEntity> list = null;
				try {
					list = db.findAll(Selector
							.from(InfoListEntity.class)
							.where("resourceid", "=", bannerid)
							.and("mack", "=", "c")
							.orderBy("topid desc,orderid")
							.limit(BaseConfig.BANNER_LIST_COUNT));
					if (list != null && list.size() > 0) {
						// Banner rows are passed on as loaded, without read marks.
						arrayList = (ArrayList<InfoListEntity>) list;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 456;
				msg.obj = arrayList;
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * 请求列表数据
	 * @param resourceid 资源的id
	 * @param orderType  拉取信息的类型
	 * @param topId 置顶id
	 * @param orderId 序号id
	 * @param time  时间
	 * @param type 刷新标志
	 */
	public void requestInfoList(String resourceid, int orderType,String topId, String orderId, String time, int type, boolean isBanner) {
		this.type = type;
		// Looks up a stored flag for this resource under the key "4", and the value goes into the
		// request URL.
		String flag = new FlagBlf(context, db).queryFlag(resourceid,"4");
		String url;
		// Banner requests use BANNER_LIST_COUNT and the BANNER_LIST code. Ordinary lists use
		// LIST_COUNT and INFO_LIST.
		if(isBanner){
			url  = BaseRequestUrl.getInstance().getUrlInfo(resourceid,orderType, topId, orderId, time, flag, type, BaseConfig.BANNER_LIST_COUNT);
			NetRequestOnThread.getRequestOnThread(url, BANNER_LIST, this);
		}else{
			NetRequestOnThread.getRequestOnThread(
					BaseRequestUrl.getInstance().getUrlInfo(resourceid,orderType,
							topId, orderId, time, flag, type,BaseConfig.LIST_COUNT), INFO_LIST, this);
		}
	}

	/**
	 * 获取新闻详情
	 * @param resourceid 栏目资源ID
	 */
	public void requestInfodetail(String titleid, String resourceid) {
		String requestUrl = BaseRequestUrl.getInstance().getInfoDetailUrl(titleid, resourceid);
		NetRequestOnThread.getRequestOnThread(requestUrl, INFO_DETAIL, this);
	}
	/**
	 * 接口调用网络成功
	 */
	@Override
	public void onSuccess(Bundle bundle, int flag) {
		String json = bundle.getString(Constant.JSON_BACK);
		InfoListParserJson parserJson = new InfoListParserJson(context, db);
		// For list and banner replies, InfoListParserJson parses the JSON and posts the result to
		// the handler itself.
		if (flag == INFO_LIST || flag == BANNER_LIST) {
			parserJson.parserInfo(json, handler, type, flag);
		} else if(flag == INFO_DETAIL){
			InfoListEntity infoListEntity = new InfoListEntity();
			infoListEntity = parserJson.parserInfodetail(json);
			Message msg = new Message();
			// The parsed detail goes to the handler with what 111 and the entity as obj.
			msg.what = INFO_DETAIL;
			msg.obj = infoListEntity;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFail(Bundle bundle, int flag) {
		String falseback = bundle.getString(Constant.JSON_BACK);
		// A toast appears only for the bad-network and server-error strings. The failure message,
		// with no obj, is posted in every case.
		if (Constant.BAD_NetWork.equals(falseback)) {
			MyToast.getInstance().showToast(context.getString(R.string.bad_net),context);
		} else if (Constant.SERVER_ERROR.equals(falseback)) {
			MyToast.getInstance().showToast(context.getString(R.string.server_error),context);
		} 
		Message msg = new Message();
		msg.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
	}

}
