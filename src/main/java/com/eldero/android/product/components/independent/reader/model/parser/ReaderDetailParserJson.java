package com.eldero.android.product.components.independent.reader.model.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.independent.reader.model.blf.ReaderService;
import com.eldero.android.product.components.independent.reader.model.entity.ReaderDetailEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析书籍详情：结果以 RESOURCE_DETAIL 发给 handler，出错或返回错误信息时发 REQUEST_FAIL。
 */
public class ReaderDetailParserJson {

	private Context context;

	public ReaderDetailParserJson(Context contexts) {
		context = contexts;
	}

	public void parserDetail(String json, Handler handler) {
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("modecode")) {
				MyToast.getInstance().showToast(jsonObject.optString("message", ""), context);
			} else {
				ArrayList<ReaderDetailEntity> list = new ArrayList<ReaderDetailEntity>();
				JSONArray jsonArray = jsonObject.getJSONArray("resource");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject detail = jsonArray.getJSONObject(i);
					ReaderDetailEntity entity = new ReaderDetailEntity();
					entity.setTitleid(detail.optString("titleid", ""));
					entity.setTitletext(detail.optString("titletext", ""));
					entity.setTitlesubtext(detail.optString("titlesubtext", ""));
					entity.setSource(detail.optString("source", ""));
					entity.setSize(detail.optString("size", ""));
					entity.setTime(detail.optString("time", ""));
					entity.setUrl(detail.optString("url", ""));
					entity.setImgurl(detail.optString("imgurl", ""));
					entity.setDownloadurl(detail.optString("downloadurl", ""));
					list.add(entity);
				}
				// The page shows the first entry, so an empty list counts as a failure.
				if (list.size() > 0) {
					message.what = ReaderService.RESOURCE_DETAIL;
					message.obj = list;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(message);
	}
}
