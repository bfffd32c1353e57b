/*
 * Subscription business layer: reads and writes a local SQLite database through xUtils DbUtils and
 * issues HTTP requests through NetRequestOnThread. Local queries draw on three tables:
 * classifications, subscription info rows, and the user's own subscriptions (SubscribeMyEntity,
 * keyed by resource id). An item is treated as subscribed when its id is in that last table.
 * Classify, book-cates and my-cates-list responses return through onSuccess and onFail, keyed by
 * request code, and go to SubscribeParserJson together with the caller's handler. Subscribe and
 * cancel use a separate listener that updates the local table and the passed-in views, then posts
 * MY_ADDORCANCLE_CATES to the handler.
 */
package com.eldero.android.product.components.base.subscribe.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.components.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class SubscribeBlf implements NetRequestListener{
	private Context context;
	private DbUtils db;
	private Handler handler;
	/**
	 * Request codes given to NetRequestOnThread and echoed back to the listener;
	 * MY_ADDORCANCLE_CATES is also the what of the message the adapter handles.
	 */
	public static int SUBCLASSIFY = 111;
	public static int BOOKCATES = 222;
	public static int MYCATES_LIST = 333;
	public static int MY_ADDORCANCLE_CATES = 444;
	/**
	 * Login id from the latest requestMyCateslist call, read when its response reaches onSuccess;
	 * empty until then.
	 */
	private String mLoginid = "";
	
	public SubscribeBlf(Context context,Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
		// Opens the database file at schema version 2 with no upgrade listener; the instance is
		// shared by every query below and by the parsers.
		db = DbUtils.create(context,"jmportal.db", 2, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}
	
	/**
	 * 从本地数据库查询订阅分类接口数据
	 */
	public ArrayList<SubscribeClassifyEntity> getSubClassify(){
		ArrayList<SubscribeClassifyEntity> classifyList = new ArrayList<SubscribeClassifyEntity>();
		try {
			// A fresh empty list is returned when the query yields null, no rows, or throws
			// DbException.
			List<SubscribeClassifyEntity> list =  db.findAll(Selector.from(SubscribeClassifyEntity.class).orderBy("orderid"));
			if(list!=null&&list.size()>0){
				classifyList =  (ArrayList<SubscribeClassifyEntity>) list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return classifyList;
	}
	
	/**
	 * 按分类从本地数据库查询订阅信息，并标记是否已订阅
	 */
	public ArrayList<SubscribeEntity> getSubInfo(String classid){
		ArrayList<SubscribeEntity> subscribeList = new ArrayList<SubscribeEntity>();
		try {
			// The filter is on the classid column, which SubscribeEntity maps to its channelid
			// field. Each row then costs one more primary-key lookup in isExist.
			List<SubscribeEntity> list =  db.findAll(Selector.from(SubscribeEntity.class).where("classid","=",classid).orderBy("orderid"));
			if(list!=null&&list.size()>0){
				for(SubscribeEntity entity : list){
					entity.setSubscribed(isExist(entity.getResourceId()));
					subscribeList.add(entity);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return subscribeList;
	}
	
	/**
	 * 判断是否已经订阅
	 */
	public boolean isExist(String resourceid){
		boolean isExist = false;
		try {
			// A primary-key lookup on the subscription table; a DbException leaves the result
			// false.
			SubscribeMyEntity entity = db.findById(SubscribeMyEntity.class, resourceid);
			if(entity!=null){
				isExist = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return isExist;
	}
	
	/**
	 * 置顶
	 * @param resourceid
	 */
	public void updateTopid(String resourceid,int topid){
		SubscribeMyEntity entity = new SubscribeMyEntity();
		entity.setResourceId(resourceid);
		entity.setTopid(topid);
		try {
			db.findDbModelFirst(Selector.from(SubscribeMyEntity.class).select("MAX(topid)"));
			// Writes only the topid column of the row whose id is resourceid.
			db.update(entity, "topid");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取最大的topid
	 */
	public int getMaxTopid(){
		int topid = 0;
		try {
			// Returns 0 when no row comes back or on DbException.
			DbModel dbModel =  db.findDbModelFirst(Selector.from(SubscribeMyEntity.class).select("MAX(topid) as topid"));
			if(dbModel!=null){
				topid = dbModel.getInt("topid");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return topid;
	}
	
	/**
	 * 清空订阅表
	 */
	public void deleteAll(){
		try {
			db.deleteAll(SubscribeMyEntity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 从本地数据库查询我的订阅频道接口数据
	 */
	public ArrayList<SubscribeEntity> getMycateslist(){
		ArrayList<SubscribeEntity> subscribeList = new ArrayList<SubscribeEntity>();
		try {
			// Orders by topid descending and then by oprtime, with the descending flag. oprtime
			// holds millisecond strings, so a later subscribe sorts ahead among rows with equal
			// topid.
			List<SubscribeMyEntity> list =  db.findAll(Selector.from(SubscribeMyEntity.class).orderBy("topid desc, oprtime",true));
			if(list!=null&&list.size()>0){
				for(SubscribeMyEntity ye : list){
					// Joins each subscription to its info row by resource id. Subscriptions with
					// no info row are skipped, and topid is copied onto the transient field.
					SubscribeEntity entity = db.findById(SubscribeEntity.class, ye.getResourceId());
					if(entity!=null){
						entity.setTopid(ye.getTopid());
						subscribeList.add(entity);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return subscribeList;
	}
	
	/**
	 * 请求 订阅分类
	 */
	public void requestSubClassify(){
		// The flag read through FlagBlf becomes part of the request URL.
		String flag = new FlagBlf(context,db).queryFlag("1", "8");
		String requestUrl = BaseRequestUrl.getInstance().getSubClassify(flag);
		NetRequestOnThread.getRequestOnThread(requestUrl, SUBCLASSIFY, this);
	}
	
	/**
	 * 请求 预约频道分类接口
	 */
	public void requestBookcates(){
		String flag = new FlagBlf(context,db).queryFlag("1", "9");
		String requestUrl = BaseRequestUrl.getInstance().getBookcates(flag);
		NetRequestOnThread.getRequestOnThread(requestUrl, BOOKCATES, this);
	}
	
	/**
	 * 请求 我的订阅频道接口
	 */
	public void requestMyCateslist(String loginid){
		// Stored before the request so the later onSuccess can pass it to the parser.
		this.mLoginid = loginid;
		String requestUrl = BaseRequestUrl.getInstance().getMyCateslist(loginid);
		NetRequestOnThread.getRequestOnThread(requestUrl, MYCATES_LIST,this);
	}
	
	/**
	 * 请求 订阅/取消订阅分类接口
	 */
	public void requestMyaddcates(final String resourceid,String loginid,final int type,final int position,final ImageView imageview,final ProgressBar progressbar){
		String requestUrl = BaseRequestUrl.getInstance().getMyaddcates(resourceid,loginid,type);
		NetRequestOnThread.getRequestOnThread(requestUrl, MY_ADDORCANCLE_CATES,new NetRequestListener(){
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				SubscribeParserJson subscribeParserJson = new SubscribeParserJson(context,db);
				if(requestCode == MY_ADDORCANCLE_CATES){
					progressbar.setVisibility(View.GONE);
					Bundle resultBundle = new Bundle();
					// The parser's bundle carries "result" and, on failure, "message"; it is
					// dereferenced directly.
					resultBundle = subscribeParserJson.parserMyaddcates(jsonBack);
					String result = resultBundle.getString("result");
					if(imageview!=null){
						imageview.setVisibility(View.VISIBLE);
					}
					progressbar.setVisibility(View.GONE);
					if("success".equals(result)){
						
						if(type==1){//订阅
							// Stored as a millisecond string; getMycateslist uses it as its
							// secondary sort.
							long oprtime = System.currentTimeMillis();
							SubscribeMyEntity entity = new SubscribeMyEntity();
							entity.setResourceId(resourceid);
							entity.setOprtime(String.valueOf(oprtime));
							try {
								// A DbException here is only printed; the button update, toast and
								// handler message still follow.
								db.save(entity);
							} catch (DbException e) {
								e.printStackTrace();
							}
							if(imageview!=null){
								imageview.setBackgroundResource(R.drawable.subscribe_cancel);
							}
							MyToast.getInstance().showToast(context.getString(R.string.subscribe_success), context);
						}else if(type==2){//取消订阅
							try {
								db.deleteById(SubscribeMyEntity.class, resourceid);
							} catch (DbException e) {
								e.printStackTrace();
							}
							if(imageview!=null){
								imageview.setBackgroundResource(R.drawable.subscribe_addbtn_selector);
							}
							MyToast.getInstance().showToast(context.getString(R.string.subscribe_cancle), context);
						}
						
						SubscribeMyListActivity.isNeedRefresh = true;//我的订阅列表界面需要刷新
						// Sent only on success: arg1 is the type and arg2 the row position, which
						// the adapter uses to flip the subscribed flag.
						Message message = new Message();
						message.what = MY_ADDORCANCLE_CATES;
						message.arg1 = type;
						message.arg2 = position;
						handler.sendMessage(message);
					}else {
						// No handler message is sent here, so the entity flag stays as it was; a
						// toast appears only if the server supplied a non-empty message.
						String message = resultBundle.getString("message");
						if(message!=null&&!"".equals(message)){
							MyToast.getInstance().showToast(message,context);
						}
					}
				}
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				// Restores the button and hides the progress bar. Only the two known error codes
				// get a toast; any other failure stays silent apart from the REQUEST_FAIL message.
				String jsonBack = values.getString(Constant.JSON_BACK);
				if(imageview!=null){
					imageview.setVisibility(View.VISIBLE);
				}
				progressbar.setVisibility(View.GONE);
				if(Constant.BAD_NetWork.equals(jsonBack)) {
					MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
				}else if(Constant.SERVER_ERROR.equals(jsonBack)){
					MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
				}
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}
			
		});
	}
	
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		SubscribeParserJson subscribeParserJson = new SubscribeParserJson(context,db);
		if(requestCode == SUBCLASSIFY){
			subscribeParserJson.parserSubClassify(jsonBack, handler);
		}else if(requestCode == BOOKCATES){
			subscribeParserJson.parserBookCates(jsonBack,handler);
		}else if(requestCode == MYCATES_LIST){
			subscribeParserJson.parserMycateslist(jsonBack,mLoginid,handler);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// Maps the two known error codes to toasts, then always tells the handler via
		// REQUEST_FAIL.
		String jsonBack = values.getString(Constant.JSON_BACK);
		if(Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
		}else if(Constant.SERVER_ERROR.equals(jsonBack)){
			MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}

}
