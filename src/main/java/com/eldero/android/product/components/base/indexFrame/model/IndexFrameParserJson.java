/*
 * Turns the server's channel JSON into IndexFrameEntity rows and replaces the channels table with
 * them, reporting the outcome to a Handler. A response without a modecode value is treated as
 * usable, and its flag is checked with FlagBlf. Only when isSame1 returns false is the table
 * cleared and refilled, followed by message 748. A reply whose flag is judged the same, or one
 * that carries a modecode, sends BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.product.components.base.indexFrame.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析Json
 *
 */
public class IndexFrameParserJson {

	private Context context;
	private DbUtils db;

	public IndexFrameParserJson(Context context) {
		this.context = context;
	}
	
	public IndexFrameParserJson(Context context, DbUtils db) {
		this.context = context;
		this.db = db;
	}
	
	/**
	 * 解析频道返回数据
	 */
	public void parserChannles(String json, Handler handler) {
		ArrayList<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>() ;
		IndexFrameEntity entity=null;
		FlagBlf flagsData = new FlagBlf(context,db);
		// One message is built up front, and each branch, including the catch, fills in its code
		// and sends it once.
		Message message = new Message();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// isNull is true both when modecode is absent and when it is JSON null; any other
			// value is treated as an error reply, and its message text is toasted if non-empty.
			if (jsonObject.isNull("modecode")) {
				String newflag = jsonObject.optString("flag", "");
				boolean isSame = flagsData.isSame1("1", "1", newflag);
				if (!isSame) {
					// The table is emptied before the array is read, so a reply with a missing or
					// empty channels array leaves no channels stored and still sends 748.
					db.deleteAll(IndexFrameEntity.class);
					JSONArray jsonArray = jsonObject.optJSONArray("channels");
					if(jsonArray != null && jsonArray.length() > 0){
						for (int i = 0; i < jsonArray.length(); i++) {
							entity = new IndexFrameEntity();
							JSONObject jsonObject2 = jsonArray.optJSONObject(i);
							entity.setId(jsonObject2.optString("id",""));
							entity.setName(jsonObject2.optString("name",""));
							entity.setType(jsonObject2.optString("type",""));
							entity.setChanneltype(jsonObject2.optInt("channeltype",2));
							entity.setColtype(jsonObject2.optString("coltype",""));
							entity.setCommontype(jsonObject2.optString("commontype",""));
							entity.setHudongType(jsonObject2.optString("hudongtype",""));
							entity.setHudongUrl(jsonObject2.optString("hudongurl",""));
							String firstpic = jsonObject2.optString("firstpic","");
							ImageLoadUtil.deleteCache(firstpic);
							entity.setFirstPic(firstpic);
							entity.setBannerid(jsonObject2.optString("bannerid",""));
							entity.setIslogin(jsonObject2.optString("islogin",""));
							entity.setOrderid(jsonObject2.optInt("orderid", 0));
							entity.setHavenew(jsonObject2.optString("havenew",""));
							entity.setWeibotype(jsonObject2.optString("weibotype",""));
							entity.setIssearch(jsonObject2.optInt("issearch",0));
							list.add(entity);
						}
						// All rows are written in one call after the loop; with three channels in
						// the array, three rows are saved, each keyed by its id.
						db.saveOrUpdateAll(list);
					}
					message.what = 748;
				}
				else{
					message.what = BaseConfig.REQUEST_FAIL;
				}
				handler.sendMessage(message);
			} else {
				String msg = jsonObject.optString("message", "");
				if(msg != null && !"".equals(msg)){
					MyToast.getInstance().showToast(msg, context);
				}
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 748;
			handler.sendMessage(message);
		}
	}
	
}
