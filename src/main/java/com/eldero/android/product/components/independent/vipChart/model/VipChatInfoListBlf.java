/*
 * Sends the VIP chat requests through NetRequestOnThread and reports each outcome to the caller's
 * Handler as a Message. List and detail requests use this object as their listener, so onSuccess
 * and onFail dispatch on the request code and hand list parsing to VipChatInfoListParserJson,
 * which posts the result itself. Live, chat and submit requests use anonymous listeners that parse
 * inline and post what 1231, 1232 or 444, or 333 on failure. The DbUtils opened in the constructor
 * backs read marks and is shared with the parser, while VipLivelist, strresult and strmessage are
 * fields overwritten by each callback that fills them.
 */
package com.eldero.android.product.components.independent.vipChart.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页列表请求业务处理
 */
public class VipChatInfoListBlf implements NetRequestListener {

	/**
	 * Starts at 1 and is overwritten with the page number by requestInfoList; onSuccess compares
	 * it with 1, but both of its branches read the same Bundle key.
	 */
	private int type = 1;
	private Context context;
	private Handler handler;
	/**
	 * These codes are passed to NetRequestOnThread and come back as requestCode, and they are also
	 * the Message.what values the handler receives.
	 */
	public static int INFO_LIST = 0;// 新闻列表
	public static int INFO_DETAIL = 111;// 新闻详细
	public static int BANNER_LIST = 222;// banner 列表
	private DbUtils db;
	private int num = 1;
	/**
	 * Holds the list from the most recent live or chat reply; each of those callbacks assigns a
	 * new list here and posts that reference.
	 */
	private ArrayList<VipLiveMessageEntity> VipLivelist;
	/**
	 * Result and message from the last submit callback, copied into the Bundle that is sent with
	 * what 444.
	 */
	private String  strresult;
	private String  strmessage;

	@SuppressWarnings("deprecation")
	public VipChatInfoListBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Opens jmportal.db with version 2 and no upgrade listener; this same instance is given to
		// the parser in onSuccess.
		db = DbUtils.create(context, "jmportal.db", 2, null);
		// 开启事务
		db.configAllowTransaction(true);
		db.configDebug(true);// 设置为调试模式，打印sql语句
	}

	/**
	 * 标记已读
	 * 
	 * @param infoid
	 */
	public void isRead(String infoid) {
		try {
			// infoid is the @Id of the inforead table, so saveOrUpdate keeps one row per item and
			// marking the same id twice rewrites that row instead of adding another.
			VipChatInfoReadEntity t = new VipChatInfoReadEntity();
			t.setInfoid(infoid);
			t.setRead(true);
			db.saveOrUpdate(t);
		} catch (DbException e) {
			// Database errors are only printed, and the caller gets no signal that the mark was
			// not stored.
			e.printStackTrace();
		}
	}

	public void requestInfoList(int pagesize, int pagenum) {
		// The URL builder takes the page number before the page size, the reverse of this method's
		// parameter order.
		String urlstr = BaseRequestUrl.getInstance().getVipInfo(pagenum,
				pagesize);
		this.type = pagenum;
		NetRequestOnThread.getRequestOnThread(urlstr, INFO_LIST, this);
	}
	
	public void requestInfoContent(String titleid, String resourceid) {
		String urlstr = BaseRequestUrl.getInstance().getInfoContentlUrl(
				titleid, resourceid);
		// The reply comes back to this object's onSuccess or onFail with INFO_DETAIL as
		// requestCode.
		NetRequestOnThread.getRequestOnThread(urlstr, INFO_DETAIL, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		// A new parser is made for each reply and given the shared db, which parserInfo needs for
		// read lookups and for saving.
		VipChatInfoListParserJson parserJson = new VipChatInfoListParserJson(
				context, db);
		String jsonData;
		// Banner replies are parsed the same way as list replies and posted with INFO_LIST, so the
		// handler cannot tell them apart by what.
		if (requestCode == INFO_LIST || requestCode == BANNER_LIST) {
			if (this.type == 1) {
				jsonData = (String) values.getString(Constant.JSON_BACK);
			} else {
				jsonData = (String) values.getString(Constant.JSON_BACK);
			}
			// Passing 1 makes the parser store the list through db.saveAll, and the parser posts
			// either the list or REQUEST_FAIL itself, so nothing more is sent here.
			parserJson.parserInfo(jsonData, handler, 1, INFO_LIST);
		} else if (requestCode == INFO_DETAIL) {
			jsonData = (String) values.getString(Constant.JSON_BACK);
			VipInfoListEntity info = new VipInfoListEntity();
			// parserInfodetail never returns null: on bad JSON it returns an empty entity, so the
			// handler still receives INFO_DETAIL and not a failure message.
			info = parserJson.parserInfodetail(jsonData);
			Message msg = new Message();
			msg.what = INFO_DETAIL;
			msg.obj = info;
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// Failure markers arrive under the same key as success data; only the two known markers
		// raise a toast, and any other value fails without one.
		String jsonData = (String) values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonData)) {
			MyToast.getInstance().showToast(context.getString(R.string.bad_net),context);
		} else if (Constant.SERVER_ERROR.equals(jsonData)) {
			MyToast.getInstance().showToast(context.getString(R.string.server_error),context);
		}
		// Sent for every failing request code, including INFO_DETAIL, so the handler sees
		// REQUEST_FAIL whichever request failed.
		Message msg = new Message();
		msg.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
	}
	/**
	 * 观察直播URL
	 * @param titleid
	 * @param pagesize
	 * @param pagenum
	 * @param type
	 */
	
	public void requestLiveUrl(String titleid, int pagesize, int pagenum, int type) {
		String urlstr = BaseRequestUrl.getInstance().getlivelist(titleid,pagenum,pagesize,type);
		// 1231 is both the request code and the what of the success Message; the anonymous
		// listener ignores the requestCode it receives.
		NetRequestOnThread.getRequestOnThread(urlstr, 1231, new NetRequestListener() {

					@Override
					public void onSuccess(Bundle values, int requestCode) {
						// 数据返回
						String jsonData = (String) values
								.getString(Constant.JSON_BACK);
						try {
							// If this constructor throws, VipLivelist keeps whatever the previous
							// live or chat reply left there, possibly null, and that value is what
							// gets posted.
							JSONObject obj = new JSONObject(jsonData);
							// A fresh list is assigned before the array is read, so an absent or
							// null infolist posts an empty list.
							VipLivelist = new ArrayList<VipLiveMessageEntity>();
							if (!obj.isNull("infolist")) {
								JSONArray infoArr = obj.getJSONArray("infolist");
								for (int i = 0; i < infoArr.length(); i++) {
									VipLiveMessageEntity vlme = new VipLiveMessageEntity();
									JSONObject info = infoArr.getJSONObject(i);
									// Each field is copied only when the key is present and not
									// JSON null; any other key leaves the entity's default value.
									if (!info.isNull("titleid")) {
										vlme.setTitleid(info.getString("titleid"));
									}
									if (!info.isNull("titletext")) {
										vlme.setTitletext(info.getString("titletext"));
									}
									if (!info.isNull("userheadimg")) {
										vlme.setUser_headimg(info.getString("userheadimg"));
									}
									if (!info.isNull("usernickname")) {
										vlme.setUser_nickname(info.getString("usernickname"));
									}
									if (!info.isNull("name")) {
										vlme.setName(info.getString("name"));
									}
									if (!info.isNull("time")) {
										vlme.setTime(info.getString("time"));
									}
									if (!info.isNull("showtype")) {
										vlme.setShowtype(info.getString("showtype"));
									}
									VipLivelist.add(vlme);
								}
							}
						} catch (JSONException e) {
							// An exception partway through the loop still posts the entries parsed
							// before it.
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.obj = VipLivelist;
						msg.what = 1231;
						handler.sendMessage(msg);
					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						// 数据返回失败
						String jsonData = (String) values
								.getString(Constant.JSON_BACK);
						// This listener shows a plain Toast, while the class-level onFail uses
						// MyToast.
						if (Constant.BAD_NetWork.equals(jsonData)) {
							Toast.makeText(
									context,
									context.getString(R.string.bad_net),
									Toast.LENGTH_SHORT).show();
						} else if (Constant.SERVER_ERROR.equals(jsonData)) {
							Toast.makeText(
									context,
									context.getString(R.string.server_error),
									Toast.LENGTH_SHORT).show();
						}
						Message msg = new Message();
						// 333 is the failure what shared by the live, chat and submit listeners.
						msg.what = 333;
						handler.sendMessage(msg);
					}
				});
	}
	
	/**
	 * 跟帖列表URL
	 * @param titleid
	 * @param pagesize
	 * @param pagenum
	 * @param type
	 */
	public void requestChatList(String titleid, int pagesize, int pagenum, int type) {
		String urlstr = BaseRequestUrl.getInstance().getchatlist(titleid,pagenum,pagesize,type);
		// Parsed exactly like requestLiveUrl but posted with what 1232; both callbacks assign the
		// same VipLivelist field, so whichever reply arrives last replaces the other's reference.
		NetRequestOnThread.getRequestOnThread(urlstr, 1232, new NetRequestListener() {

					@Override
					public void onSuccess(Bundle values, int requestCode) {
						// 数据返回
						String jsonData = (String) values
								.getString(Constant.JSON_BACK);
						try {
							JSONObject obj = new JSONObject(jsonData);
							VipLivelist = new ArrayList<VipLiveMessageEntity>();
							if (!obj.isNull("infolist")) {
								JSONArray infoArr = obj.getJSONArray("infolist");
								for (int i = 0; i < infoArr.length(); i++) {
									VipLiveMessageEntity vlme = new VipLiveMessageEntity();
									JSONObject info = infoArr.getJSONObject(i);
									if (!info.isNull("titleid")) {
										vlme.setTitleid(info.getString("titleid"));
									}
									if (!info.isNull("titletext")) {
										vlme.setTitletext(info.getString("titletext"));
									}
									if (!info.isNull("userheadimg")) {
										vlme.setUser_headimg(info.getString("userheadimg"));
									}
									if (!info.isNull("usernickname")) {
										vlme.setUser_nickname(info.getString("usernickname"));
									}
									if (!info.isNull("name")) {
										vlme.setName(info.getString("name"));
									}
									if (!info.isNull("time")) {
										vlme.setTime(info.getString("time"));
									}
									if (!info.isNull("showtype")) {
										vlme.setShowtype(info.getString("showtype"));
									}
									VipLivelist.add(vlme);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.obj = VipLivelist;
						msg.what = 1232;
						// The handler receives the list object that VipLivelist holds until the
						// next live or chat reply replaces the field.
						handler.sendMessage(msg);
					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						// 数据返回失败
						String jsonData = (String) values
								.getString(Constant.JSON_BACK);
						if (Constant.BAD_NetWork.equals(jsonData)) {
							Toast.makeText(
									context,
									context.getString(R.string.bad_net),
									Toast.LENGTH_SHORT).show();
						} else if (Constant.SERVER_ERROR.equals(jsonData)) {
							Toast.makeText(
									context,
									context.getString(R.string.server_error),
									Toast.LENGTH_SHORT).show();
						}
						Message msg = new Message();
						msg.what = 333;
						handler.sendMessage(msg);
					}
				});
	}
	
	/**
	 *提交跟帖留言
	 */
	public void requestMysubmitChat(String titleid, String userid, String content,
			String time, String headurl) {
		String urlstr = BaseRequestUrl.getInstance().getmysubmit(titleid,userid,content,time,headurl);
		// 1234 only tags the request; the success Message uses what 444.
		NetRequestOnThread.getRequestOnThread(urlstr, 1234, new NetRequestListener() {

					@Override
					public void onSuccess(Bundle values, int requestCode) {
						// 使用固定的成功结果，不解析服务端返回
						String jsonData = "{\n    \"result\": \"success\",\n    \"message\": \"设置成功提示\"\n}";
						try {
							// The text is fixed, so parsing always yields result "success" and
							// this JSONException branch is not reached.
							JSONObject obj = new JSONObject(jsonData);
							if (!obj.isNull("result")) {
								strresult = obj.getString("result");
							}
							if (!obj.isNull("message")) {
								strmessage = obj.getString("message");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						Bundle bundle = new Bundle();
						// The strings travel in the Bundle under the keys result and message, and
						// msg.obj is left unset.
						bundle.putString("result", strresult);
						bundle.putString("message", strmessage);
						msg.what = 444;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						// 数据返回失败
						String jsonData = (String) values
								.getString(Constant.JSON_BACK);
						if (Constant.BAD_NetWork.equals(jsonData)) {
							Toast.makeText(
									context,
									context.getString(R.string.bad_net),
									Toast.LENGTH_SHORT).show();
						} else if (Constant.SERVER_ERROR.equals(jsonData)) {
							Toast.makeText(
									context,
									context.getString(R.string.server_error),
									Toast.LENGTH_SHORT).show();
						}
						Message msg = new Message();
						// Uses the same 333 as the live and chat failure paths.
						msg.what = 333;
						handler.sendMessage(msg);
					}
				});
	}
	
	
	
}
