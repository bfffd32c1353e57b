/*
 * Requests a share link from a column URL built by BaseRequestUrl and delivers it to the caller's
 * Handler as a SUCCESS_CODE message. The link is passed in msg.obj.
 */
package com.eldero.android.product.base.xwcbgd.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SCModel {
	/**
	 * 成功返回码
	 */
	public final static int SUCCESS_CODE = 0x1041;

	private Activity activity;
	private Handler handler;

	public SCModel(Activity activity, Handler handler) {
		super();
		this.activity = activity;
		this.handler = handler;
	}

	public void getShareUrl(){
		String allurl = BaseRequestUrl.getInstance().getColUrl(
				"385", "1381");
		RequestParams params = new RequestParams(allurl);

		x.http().get(params, new Callback.CommonCallback<String>() {

			// One Message per request, created with the callback and sent at most once from
			// onSuccess.
			Message message = new Message();

			@Override
			public void onSuccess(String arg0) {
				try {
					// Expects a "resource" array whose first object holds "lightappurl". A missing
					// field is sent as "". A missing or empty array throws inside the try, and
					// then nothing is sent.
					JSONObject obj = new JSONObject(arg0);
					JSONArray array = obj.optJSONArray("resource");
					JSONObject data = array.getJSONObject(0);
					String lightappurl = data.optString("lightappurl", "");

					message.what = SUCCESS_CODE;
					message.obj = lightappurl;
					handler.sendMessage(message);
				} catch (Exception e) {

				}
			}

			// No message is sent on error or cancel, so the caller keeps whatever URL it already
			// had.
			@Override
			public void onError(Throwable throwable, boolean b) {
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {
			}
		});

	}

}
