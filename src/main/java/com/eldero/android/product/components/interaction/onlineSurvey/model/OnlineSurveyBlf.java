/*
 * Handles the survey feature's data. It requests the survey list, one survey's question sheet, its
 * vote tallies and answer submission over HTTP through NetRequestOnThread. It keeps a local
 * database that holds the survey list and a record of which surveys were answered. Each request is
 * tagged with one of the ONLINE_* codes, and onSuccess uses that code to pick the parser and sends
 * the caller's Handler a Message whose what is the same code. onFail shows a toast for a network
 * or server error and sends REQUEST_FAIL. The type field is shared between calls:
 * requestOnlineList stores it and onSuccess reads it when the list response arrives.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlineSurveyBlf implements NetRequestListener {

	/**
	 * Request codes that also serve as Message.what values, so handlers compare msg.what against
	 * them.
	 */
	public static int ONLINE_LIST = 0;
	public static int ONLINE_DETAIL = 111;
	public static int ONLINE_RESULT = 222;
	public static int ONLINE_SUBMIT = 333;
	private Activity activity;
	private Handler handler;
	private DbUtils db;
	/**
	 * Type from the latest requestOnlineList call, read when a list response is parsed; a second
	 * list request overwrites it before the first reply arrives.
	 */
	private int type;
	
	public OnlineSurveyBlf(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Opens the database jmportal.db at schema version 2 with no upgrade listener, with
		// transactions allowed and debug output on.
		this.db = DbUtils.create(activity, "jmportal.db", 2, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}
	
	public ArrayList<OnlineSurveyListEntity> getOnlineList(int nowpage) {
		ArrayList<OnlineSurveyListEntity> arrayList = new ArrayList<OnlineSurveyListEntity>();
		try {
			// Pages are numbered from 1: page 1 starts at row 0 and page 3 at row 2 × LIST_COUNT.
			// Rows sort by topid descending, then by orderid ascending.
			int start = BaseConfig.LIST_COUNT * (nowpage - 1);
			List<OnlineSurveyListEntity> list = db.findAll(Selector.from(OnlineSurveyListEntity.class).orderBy("topid desc,orderid").limit(BaseConfig.LIST_COUNT).offset(start));
			// A null or empty result, or a DbException, returns the fresh empty list, so callers
			// never receive null.
			if (list != null && list.size() > 0) {
				arrayList = (ArrayList<OnlineSurveyListEntity>) list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return arrayList;
	}
	
	public void insertSurveyRelation(String surveyid) {
		try {
			OnlineSurveyedEntity entity = new OnlineSurveyedEntity();
			entity.setSurveyid(surveyid);
			// Together with isSurveyed, this marks a survey as answered; isSurveyed looks the row
			// up by the survey id.
			db.saveOrUpdate(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false both when no row exists and when the query throws.
	 */
	public boolean isSurveyed(String surveyid) {
		boolean b = false;
		try {
			OnlineSurveyedEntity entity = db.findById(OnlineSurveyedEntity.class, surveyid);
			if (entity != null) {
				b = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return b;
	}
	
	public void requestOnlineList(int orderType, String topId, String orderId, String time, String flag, int type) {
		this.type = type;
		String url = BaseRequestUrl.getInstance().getOnlineListUrl(orderType, topId, orderId, time, flag, type);
		// Returns at once; the reply comes later through onSuccess or onFail with ONLINE_LIST as
		// requestCode.
		NetRequestOnThread.getRequestOnThread(url, ONLINE_LIST, this);
	}
	
	public void requestOnlineDetail(String surveyid) {
		String url = BaseRequestUrl.getInstance().getOnlineDetailUrl(surveyid);
		NetRequestOnThread.getRequestOnThread(url, ONLINE_DETAIL, this);
	}
	
	/**
	 * Posts the answer string as the form field result, together with the site, client type, uuid
	 * and version values from BaseConfig.
	 */
	public void requestOnlineSubmit(String result) {
		String url = BaseRequestUrl.getInstance().getOnlineSubmitUrl();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("siteId", BaseConfig.SITEID);
		hashMap.put("clientType", BaseConfig.CLIENTTYPE);
		hashMap.put("uuid", BaseConfig.UUID);
		hashMap.put("version", BaseConfig.VERSION);
		hashMap.put("result", result);
		
		NetRequestOnThread.postRequestOnThread(url, hashMap, ONLINE_SUBMIT, this);
	}
	
	public void requestOnlineResult(String surveyid) {
		String url = BaseRequestUrl.getInstance().getOnlineResultUrl(surveyid);
		NetRequestOnThread.getRequestOnThread(url, ONLINE_RESULT, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		
		// The raw response text is stored under Constant.JSON_BACK.
		String jsonBack = values.getString(Constant.JSON_BACK);
		OnlineSurveyParserJson onlineParserJson = new OnlineSurveyParserJson(activity, db);
		Message message = new Message();
		
		if (requestCode == ONLINE_LIST) {
			// For the list, the parser is handed db and the message carries no obj.
			onlineParserJson.parserOnline(jsonBack, type);
			message.what = ONLINE_LIST;
		}else if (requestCode == ONLINE_DETAIL) {
			ArrayList<OnlineSurveyDetailEntity> list = onlineParserJson.parserOnlineDetail(jsonBack);
			// The parsed questions are turned into an HTML form page, and the message carries that
			// page as a String.
			String content = getContent(list);
			message.what = ONLINE_DETAIL;
			message.obj = content;
		}else if (requestCode == ONLINE_RESULT) { 
			// The results reuse the detail parser, and the message carries the list itself, which
			// is what OnlineSurveyResult reads.
			ArrayList<OnlineSurveyDetailEntity> list = onlineParserJson.parserOnlineDetail(jsonBack);
			message.what = ONLINE_RESULT; 
			message.obj = list;
		}else if (requestCode == ONLINE_SUBMIT) {
			Bundle resultBundle = onlineParserJson.parserOnlineSubmit(jsonBack);
			message.what = ONLINE_SUBMIT;
			message.obj = resultBundle;
		}
		// An unrecognised requestCode still sends a message, whose default what of 0 equals
		// ONLINE_LIST.
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// A toast appears only for the two known error markers; any other failure text shows none,
		// but the handler still receives REQUEST_FAIL without obj.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
		}else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
	
	/**
	 * Builds a complete HTML page in which each question becomes a table. Type "1" questions get
	 * radio buttons named radio plus the title id, which groups them so only one answer per
	 * question can be picked. Type "2" questions get checkboxes named chk plus the title id.
	 * Questions of any other type add nothing. A hidden checkbox named titleid holds the question
	 * id, and its value2 is 1 or 2 to mark the kind.
	 */
	private String getContent(ArrayList<OnlineSurveyDetailEntity> list) {
		String content;
		content = "<html><head>"
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" 
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" />"
				+ "<style type=\"text/css\">.bk {BORDER-bottom: rgb(221,221,221) 1px groove;}"	
				+"body {background-color: #EEE;color:#333333;font-size:16px;}"	
				+ ".btfont{font-size:18px;font-weight:bold;}</style>" 
				+ "<script src=\"file:///android_asset/getcheckvalue.js\" type=\"text/javascript\"></script></head>"
				+ "<body bgcolor=\"#eeeeee\">";
		
		for (int i = 0; i < list.size(); i++) {
			OnlineSurveyDetailEntity detailEntity = list.get(i);
			if ("1".equals(detailEntity.getType())) {
				content = content + "<table align=\"center\" width=\"99%\" border=\"0\" cellpadding=\"7\" cellspacing=\"0\" border=\"0\">"
						+ "<tr><td colspan=\"2\" align=\"left\" bgcolor=\"#FFFFFF\"><font class=\"btfont\">" +  htmlText(detailEntity.getTitleName()) + "</font><input style=\"display:none;\" type=\"checkbox\" name=\"titleid\" id=\"titleid\" value=\"" + htmlText(detailEntity.getTitleId()) + "\" value2 = \"1\"/></td></tr>"
						+ "<tr><td width=\"50%\" align=\"left\" bgcolor=\"#FFFFFF\" class=\"bk\">单选</td><td align=\"right\" bgcolor=\"#FFFFFF\" class=\"bk\">" + detailEntity.getTotal() + "人已投</td></tr>"
						+ "<tr><td colspan=\"2\" align=\"center\" bgcolor=\"#FFFFFF\"><table width=\"98%\" border=\"0\" cellpadding=\"7\" cellspacing=\"0\">";
				for (OnlineSurveyAnswerEntity answerEntity : detailEntity.getAnswerEntities()) {
					content = content + "<tr><td align=\"left\" class=\"bk\">" + htmlText(answerEntity.getAnswerTitle())+"</td>"
						    + "<td align=\"center\" valign=\"middle\" class=\"bk\"><input type=\"radio\" name=\"radio"+htmlText(detailEntity.getTitleId())+"\" id=\"radio"+htmlText(detailEntity.getTitleId())+"\"" + " value=\"" + htmlText(answerEntity.getAnswerId()) + "\" /></td></tr>";
				}
				content = content + "</table></td></tr></table><br>";
			}else if("2".equals(detailEntity.getType())){
				content = content + "<table align=\"center\" width=\"99%\" border=\"0\" cellpadding=\"7\" cellspacing=\"0\">"
						+ "<tr><td colspan=\"2\" align=\"left\" bgcolor=\"#FFFFFF\"><font class=\"btfont\">" +  htmlText(detailEntity.getTitleName()) + "</font><input style=\"display:none;\" type=\"checkbox\" name=\"titleid\" id=\"titleid\" value=\"" + htmlText(detailEntity.getTitleId()) + "\" value2 = \"2\"/></td></tr>"
						+ "<tr><td width=\"50%\" align=\"left\" bgcolor=\"#FFFFFF\" class=\"bk\">多选</td><td align=\"right\" bgcolor=\"#FFFFFF\" class=\"bk\">" + detailEntity.getTotal() + "人已投</td></tr>"
						+ "<tr><td colspan=\"2\" align=\"center\" bgcolor=\"#FFFFFF\"><table width=\"98%\" border=\"0\" cellpadding=\"7\" cellspacing=\"0\">";
				for (OnlineSurveyAnswerEntity answerEntity : detailEntity.getAnswerEntities()) {
					content = content + "<tr><td align=\"left\" class=\"bk\">" + htmlText(answerEntity.getAnswerTitle())+"</td>"
							+"<td align=\"center\" valign=\"middle\" class=\"bk\"><input type=\"checkbox\" name=\"chk"+htmlText(detailEntity.getTitleId())+"\" id=\"chk"+htmlText(detailEntity.getTitleId())+"\"" + " value=\"" + htmlText(answerEntity.getAnswerId()) + "\" /></td></tr>";
				}
				content = content + "</table></td></tr></table><br>";
			}else if("3".equals(detailEntity.getType())){
				
			}
		}
		content = content + "</body></html>";
		return content;
	}

	/**
	 * String.valueOf turns a null value into the text "null", and htmlEncode escapes characters
	 * such as <, >, & and quotes, so a title that contains a quote stays inside its attribute.
	 */
	private static String htmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
}
