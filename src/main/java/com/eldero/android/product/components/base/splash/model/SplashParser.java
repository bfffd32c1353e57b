/*
 * Parses the splash endpoint's JSON. When its "flag" differs from the one FlagBlf holds for keys
 * "1" and "5", it deletes all SplashEntity rows, saves the entries of "pics" in their place and
 * returns them. It also copies "logintype" into the config_info preferences.
 */
package com.eldero.android.product.components.base.splash.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.android.product.components.FlagBlf;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashParser {

	public static int numtext = 0;
	public static int booksites = 0;
	private Context context;
	public static SharedPreferences sharedPreference;
	private DbUtils db;

	public SplashParser(Context context) {
		this.context = context;
	}

	public SplashParser(Context context, DbUtils db) {
		this.context = context;
		this.db = db;
	}

	/**
	 * 解析APP启动页json
	 * @param jsonBack
	 */
	public ArrayList<SplashEntity> parserSplash(String jsonBack) {
		ArrayList<SplashEntity> list = new ArrayList<SplashEntity>();

		// Null, empty or "{}" input returns an empty list without touching the database.
		if (jsonBack != null && !"".equals(jsonBack) && !"{}".equals(jsonBack)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonBack);

				if (!jsonObject.isNull("pics")) {
					FlagBlf flagsData = new FlagBlf(context, db);
					if (!jsonObject.isNull("flag")) {
						String newflag = jsonObject.getString("flag");
						// An unchanged flag leaves the table as it is and the list empty, so
						// SplashBlf sees no new set.
						if (!flagsData.isSame1("1", "5", newflag)) {// 比对flag
							db.deleteAll(SplashEntity.class);
							
							JSONArray jsonArray = jsonObject.getJSONArray("pics");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								SplashEntity splashEntity = new SplashEntity();
								String pic = jsonObject2.optString("pic", "");
								String text = jsonObject2.optString("text", "");
								String link = jsonObject2.optString("link", "");
								// Entries without a pic URL are dropped, so the returned list can
								// be shorter than pics.
								if (pic != null && !"".equals(pic)) {
									splashEntity.setInfoImg(pic);
									splashEntity.setText(text);
									splashEntity.setLink(link);
									list.add(splashEntity);
								}
							}
							db.saveOrUpdateAll(list);// 保存到数据库
						}
					}

					// 登录方式
					if (!jsonObject.isNull("logintype")) {
						// login_type is written only when it differs from the stored value; this
						// step runs whether or not the flag changed, but only when pics is
						// present.
						String logintype = jsonObject.getString("logintype");
						sharedPreference = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
						String sharepre_logintype = sharedPreference.getString("login_type", "");
						if (!sharepre_logintype.equals(logintype)) {
							sharedPreference.edit().putString("login_type", logintype).commit();
						}
					}

				}
			} catch (Exception e) {
				// Any parse or database error is only logged, and the list gathered up to that
				// point is returned.
				e.printStackTrace();
			}
		}
		return list;
	}
}
