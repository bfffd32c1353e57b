/*
 * Handles clicks on push notifications. When a clicked notification's custom JSON carries an "id",
 * it requests that article's detail and, once the detail arrives, opens it through
 * ListIntentMethod. The network callback hands the entity to a Handler that reads the mContext
 * stored at click time, so the context must be saved before the request starts. The other push
 * events are received and ignored.
 */
package com.eldero.android.product.application.control.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能说明: 信鸽推送接收器
 */
@SuppressLint("HandlerLeak")
public class MessageReceiver extends XGPushBaseReceiver {

	/**
	 * Saved on each click and read later by the handler; a newer click overwrites it.
	 */
	Context mContext;
	InfoListEntity.InfoEntity infoEntity;
	// 文章详情返回的消息
	private static final int INFO_DETAIL = 111;
	private String titleid;
	private Boolean ispushopen;
	private SharedPreferences sharedPreferences;

	public MessageReceiver() {

	}
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult clickedResult) {
		sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		// Defaults to false when the setting has never been stored.
		ispushopen = sharedPreferences.getBoolean("issetting_pushopen", false);
		mContext = context;
		if (clickedResult.getActionType() == 0L) {// 通知栏被点击
			String object = clickedResult.getCustomContent();
			JSONObject customJson;
			try {
				// Throws JSONException when the custom content is not a JSON object; it is caught
				// below and the click is ignored.
				customJson = new JSONObject(object);
				// isNull is true for both a missing key and an explicit JSON null, so either case
				// skips the request; getString returns a numeric id as text.
				if (!customJson.isNull("id")) {
					titleid = customJson.getString("id");
					// Only requestDetailSuccess acts, so a failed request or a list result ends
					// without opening anything.
					new InfoListModel().requestInfoDetail("", titleid, new InfoListConstract.RequestDataCallback() {
						@Override
						public void requestSuccessed(List<InfoListEntity.InfoEntity> infoList) {
						}

						@Override
						public void requestDetailSuccess(InfoListEntity.InfoEntity detailEntity) {
							handler.sendMessage(handler.obtainMessage(INFO_DETAIL, detailEntity));
						}

						@Override
						public void requestFailed(String message) {
						}

						@Override
						public void getNewsNum(String message) {
						}
					});
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
	}

	
	/**
	 * Built when the receiver is constructed, so messages run on the Looper of the thread that
	 * constructs it; building it on a thread without a Looper throws.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other code are ignored.
			if (msg.what == INFO_DETAIL) {
				InfoListEntity.InfoEntity infoDetailEntity = (InfoListEntity.InfoEntity) msg.obj;
				infoEntity = infoDetailEntity;
				// the "push" path adds FLAG_ACTIVITY_NEW_TASK and CLEAR_TOP itself
				ListIntentMethod.intentActivity(mContext, infoEntity, "push");
			}
		}
	};



	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {

	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {

	}


}
