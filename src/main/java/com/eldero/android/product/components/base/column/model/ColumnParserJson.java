/*
 * Parses the server's column-list JSON, replaces the cached rows for one channel when the server
 * flag differs from the stored one, and reports the outcome on a Handler. Error responses,
 * unchanged flags and exceptions all send BaseConfig.REQUEST_FAIL. A refreshed cache sends
 * ColumnBlf.RESOURCE_INFO, and the caller then reads the rows back from the database.
 */
package com.eldero.android.product.components.base.column.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnParserJson {

	private Context context;
	private DbUtils db;

	/**
	 * Leaves db null, while parserResource uses db for FlagBlf, delete and saveAll; the
	 * two-argument constructor is the one ColumnBlf uses.
	 */
	public ColumnParserJson(Context context) {
		this.context = context;
	}
	
	public ColumnParserJson(Context context, DbUtils db) {
		this.context = context;
		this.db = db;
	}

	/**
	 * parid is the requested channel id: it selects the rows to delete and becomes each new row's
	 * channelid; type selects which stored flag is compared.
	 */
	public void parserResource(String jsonBack, Handler handler,String parid,String type) {
		ArrayList<ColumnEntity> classifyEntitys = new ArrayList<ColumnEntity>();
		FlagBlf flagsData = new FlagBlf(context,db);
		Message message = new Message();
		try {
			JSONObject jsonObject = new JSONObject(jsonBack);
			// A present, non-null "modecode" marks an error reply; its optional "message" is shown
			// as a toast before failing.
			if (!jsonObject.isNull("modecode")) {
				String showMessage = jsonObject.optString("message", "");
				if (showMessage != null && !"".equals(showMessage)) {
					MyToast.getInstance().showToast(showMessage, context);
				}
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {
				String newflag = jsonObject.optString("flag","");
				// When isSame1 reports the flag unchanged, the cache is kept and the handler gets
				// REQUEST_FAIL rather than RESOURCE_INFO.
				if(!flagsData.isSame1(parid,type,newflag)){
					//对应的刷新频道，服务器上flag与本地不一致时，清空本地该频道的栏目数据
					WhereBuilder whereBuilder = WhereBuilder.b("channelid", "=", parid);
					// Deletion runs before "resource" is read, so a reply without that array
					// throws into the catch after the channel's rows are already gone.
					db.delete(ColumnEntity.class,whereBuilder);
					
					JSONArray jsonArray = jsonObject.getJSONArray("resource");
					// An empty array saves nothing but still reports RESOURCE_INFO, leaving the
					// channel with no rows.
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject scencelJson = jsonArray.getJSONObject(i);
							ColumnEntity classifyEntity = new ColumnEntity();
							classifyEntity.setResourceId(scencelJson.optString("resourceid", ""));
							classifyEntity.setResourceName(scencelJson.optString("resourcename", ""));
							classifyEntity.setCommonType(scencelJson.optString("commontype", ""));
							classifyEntity.setHudongType(scencelJson.optString("hudongtype", ""));
							classifyEntity.setParid(scencelJson.optString("parid", ""));// 添加父id
							classifyEntity.setChannelid(parid);
							classifyEntity.setHudongUrl(scencelJson.optString("hudongurl", ""));
							classifyEntity.setResourceType(scencelJson.optString("resourcetype", ""));
							classifyEntity.setCateimgUrl(scencelJson.optString("cateimgurl", ""));
							classifyEntity.setIslogin(scencelJson.optString("islogin", ""));
							classifyEntity.setBannerid(scencelJson.optString("bannerid",""));
							classifyEntity.setOrderid(scencelJson.optInt("orderid",0));
							classifyEntity.setWeibotype(scencelJson.optString("weibotype",""));
							classifyEntity.setIscomment(scencelJson.optInt("iscomment",1));
							classifyEntity.setIssearch(scencelJson.optInt("issearch",0));
							classifyEntitys.add(classifyEntity);
						}
						// One batch insert of all parsed rows; ColumnBlf enables transactions on
						// this DbUtils.
						db.saveAll(classifyEntitys);
					}
					message.what = ColumnBlf.RESOURCE_INFO;
					handler.sendMessage(message);
				}else{
					message.what = BaseConfig.REQUEST_FAIL;
					handler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}
}
