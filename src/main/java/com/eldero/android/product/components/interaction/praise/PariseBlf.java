/*
 * Sends praise and count requests through NetRequestOnThread and reports the outcomes with toasts
 * and messages to the supplied Handler. Both request methods pass this object as listener with the
 * request code PARISE or NUMS, and onSuccess and onFail branch on that code. A successful praise
 * shows a "+1" toast and posts an empty PARISE message; counts are packed into a PariseNumEntity
 * sent as the obj of a NUMS message. Count failures show nothing.
 */
package com.eldero.android.product.components.interaction.praise;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class PariseBlf implements NetRequestListener {

	private Context context;
	private Handler handler;
	/**
	 * These codes tag both the network request and the Handler message's what, letting the Handler
	 * tell the two results apart.
	 */
	public static int PARISE = 111;
	public static int NUMS = 222;

	public PariseBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	// 发送点赞请求
	public void requestParise(String titleid, String resourceid, int type) {
		String strUrl = BaseRequestUrl.getInstance().getPraiseUrl(titleid,
				resourceid, type);
		NetRequestOnThread.getRequestOnThread(strUrl, PARISE, this);
	}

	// 获取评论点赞数目
	public void requestNums(String titleid, String resourceid, int type) {
		String strUrl = BaseRequestUrl.getInstance().getNumUrl(titleid,
				resourceid, type);
		NetRequestOnThread.getRequestOnThread(strUrl, NUMS, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Only "true" and "false" are acted on; any other value or a missing result produces no
		// toast and no message.
		if (requestCode == PARISE) {
			try {
				JSONObject object = new JSONObject(jsonBack);
				if (!object.isNull("result")) {
					String result = object.getString("result");
					if ("true".equals(result)) {
						showToast("+1");
						Message message = new Message();
						message.what = PARISE;
						handler.sendMessage(message);
					} else if ("false".equals(result)) {
						String errorMsg ="";
						if (!object.isNull("message")) {
							errorMsg=object.getString("message");
						}
						// An empty or missing server message falls back to the parise_fail string.
						if(errorMsg != null && !"".equals(errorMsg)){
							MyToast.getInstance().showToast(
									errorMsg,
									context);
						}else{
							MyToast.getInstance().showToast(
									context.getString(R.string.parise_fail),
									context);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == NUMS) {
			try {
				JSONObject object = new JSONObject(jsonBack);
				PariseNumEntity entity = new PariseNumEntity();
				// A response carrying both modecode and message is taken as an error and posts
				// nothing.
				if (!object.isNull("modecode") && !object.isNull("message")) {
					
				}else{
					// optString turns numbers into text, so {"visitnum":3,"goodnum":1} gives
					// visitnum "3", goodnum "1" and "" for the other two.
					entity.setVisitnum(object.optString("visitnum", ""));
					entity.setCommentnum(object.optString("commentnum", ""));
					entity.setGoodnum(object.optString("goodnum", ""));
					entity.setIsgood(object.optString("isgood", ""));
					
					Message message = new Message();
					message.what = NUMS;
					message.obj = entity;
					handler.sendMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// For any code other than NUMS a bad network shows bad_net, a server error shows
		// parise_fail only for PARISE, and other failure values show nothing.
		if (requestCode != NUMS) {
			String jsonBack = values.getString(Constant.JSON_BACK);
			if (Constant.BAD_NetWork.equals(jsonBack)) {
				MyToast.getInstance().showToast(
						context.getString(R.string.bad_net), context);
			} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
				if (requestCode == PARISE) {
					MyToast.getInstance().showToast(
							context.getString(R.string.parise_fail), context);
				}
			}
		}
	}

	/**
	 * 弹出自定义布局Toast提醒用户
	 * 
	 * @param text
	 */
	PariseToastView toastView;

	public void showToast(String text) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.parise_toast_layout, null);
		TextView tv = (TextView) v.findViewById(R.id.tip);
		tv.setText(text);
		// Each call creates a new toast view from freshly inflated layout and replaces the
		// previous one held in toastView.
		toastView = new PariseToastView(context);
		toastView.setView(v);
		toastView.setDuration(2000);
		toastView.setAnimation(R.style.PariseToast).show();

	}
}
