/*
 * Turns list and detail JSON replies into VipInfoListEntity objects. parserInfo reads the infolist
 * array and fills one entity per element, marking it read when the inforead table holds its id. It
 * optionally stores the list and posts it to the given Handler, and on any exception it shows a
 * toast and posts REQUEST_FAIL. parserInfodetail fills and returns a single entity without posting
 * anything.
 */
package com.eldero.android.product.components.independent.vipChart.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻列表的解析类
 */
public class VipChatInfoListParserJson {

	private Context context;
	private DbUtils db;

	public VipChatInfoListParserJson(Context context) {
		this.context = context;
	}

	public VipChatInfoListParserJson(Context context, DbUtils db) {
		this.context = context;
		this.db = db;
	}

	public void parserInfo(String jsonData, Handler handler, int type,
			int requestCode) {
		// This list is posted even when infolist is missing or empty, so the handler gets an empty
		// list and not a failure.
		ArrayList<VipInfoListEntity> infoList = new ArrayList<VipInfoListEntity>();
		JSONArray array;
		new FlagBlf(context, db);
		try {
			JSONObject dataObject = new JSONObject(jsonData);

			// optJSONArray returns null for a missing or non-array key instead of throwing.
			array = dataObject.optJSONArray("infolist");

			if (array != null && array.length() > 0) {
				for (int j = 0; j < array.length(); j++) {
					VipInfoListEntity info = new VipInfoListEntity();
					// Each element is rebuilt from its text; a non-object element throws and sends
					// the whole reply to the failure branch.
					JSONObject object = new JSONObject(array.get(j).toString());
					info.setInfoId(object.optString("id", ""));
					info.setInfotitle(object.optString("title", ""));
					// Removes every space, so "hello world" becomes "helloworld".
					info.setTitleSubtext(object.optString("subtext", "")
							.replaceAll(" ", ""));
					info.setTime(object.optString("time", ""));
					// replaceAll takes a regex, but _source has no special characters, so
					// "a_source.jpg" becomes "a_middle.jpg".
					String imageurl = object.optString("imgurl", "")
							.replaceAll("_source", "_middle");
					info.setImageurl(imageurl);
					info.setInfoType(object.optString("type", ""));
					
					
					String imageurlattr = object.optString("imgarr", "")
							.replaceAll("_source", "_middle");
					info.setImageurlattr(imageurlattr);
					info.setVideourl(object.optString("video", ""));
					// 判断新闻是否阅读过
					VipChatInfoReadEntity isread = db.findById(
							VipChatInfoReadEntity.class, info.getInfoId());
					if (isread != null)
						info.setRead(true);
					else
						info.setRead(false);
					infoList.add(info);
				}
				// Only type 1 writes to the database; any other value just posts the list.
				if (type == 1) {
					// 存入数据库
					db.saveAll(infoList);
				}
			}

			Message msg = new Message();
			msg.what = requestCode;
			msg.obj = infoList;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.getInstance().showToast(context.getString(R.string.server_error),context);
			Message msg = new Message();
			msg.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(msg);
		}
	}

	public VipInfoListEntity parserInfodetail(String jsonData) {
		JSONArray array;
		VipInfoListEntity info = new VipInfoListEntity();
		try {
			JSONObject dataObject = new JSONObject(jsonData);
			// getJSONArray throws when infolist is absent, and the catch below then returns the
			// empty entity.
			array = dataObject.getJSONArray("infolist");
			if (array != null && array.length() > 0) {
				// Every element writes into the same entity, so with two elements the second one's
				// values win; pics is set only when present, so an earlier element's pictures
				// survive a later element that has none.
				for (int j = 0; j < array.length(); j++) {
					JSONObject object = array.getJSONObject(j);
					info.setImageurl(object.optString("bigimg", ""));
					info.setNumber(object.optString("number", ""));
					info.setVideourl(object.optString("video", ""));
					info.setTitleSubtext(object.optString("subtext", "")
							.replaceAll(" ", ""));
					info.setInfoType(object.optString("type", ""));
					info.setTime(object.optString("time", ""));
					if(!object.isNull("pics")){
						JSONArray imgUrls = object.getJSONArray("pics");
						ArrayList<String[]> strs = new ArrayList<String[]>();
						for(int i=0;i<imgUrls.length();i++){
							// The three slots hold picUrl, titleText and titleSubtext in that
							// order, each empty when its key is missing.
							String[] arr = new String[3];
							JSONObject img = imgUrls.getJSONObject(i);
							arr[0] = img.optString("picUrl", "");
							arr[1] = img.optString("titleText", "");
							arr[2] = img.optString("titleSubtext", "");
							strs.add(arr);
						}
						info.setImgurls(strs);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
