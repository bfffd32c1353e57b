/*
 * Sends comment-list and comment-posting requests on a background thread and routes the results to
 * a Handler supplied by the caller. Each request carries a code, either COMMENT_LIST or COMMENT.
 * onSuccess uses that code to pick the CommentParserJson method that reports to the handler.
 * onFail shows a toast for known error strings and then posts BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.product.components.interaction.comment.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.HashMap;

public class CommentBlf implements NetRequestListener {
	/**
	 * The callbacks compare requestCode against these two codes to tell the responses apart.
	 */
	public static int COMMENT_LIST = 111;
	public static int COMMENT = 222;
	private Context context;
	private Handler handler;

	public CommentBlf(Context mcontext, Handler mhandler) {
		this.context = mcontext;
		this.handler = mhandler;
	}

	public void requestCommentList(String titleid, String resourceid, String commentid, String ctype, int type) {
		String strUrl = BaseRequestUrl.getInstance().getCommentListUrl(titleid, resourceid, commentid, ctype, type);
		System.out.println("asdasdas"+strUrl);
		NetRequestOnThread.getRequestOnThread(strUrl, COMMENT_LIST, this);
	}

	public void requestComment(String titleid, String resourceid, String content, String address, String lgname, String ctype) {
		String strUrl = BaseRequestUrl.getInstance().getCommentUrl();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The first four fields come from BaseConfig and the rest from the arguments; the comment
		// text goes under the key "context".
		hashMap.put("siteid", BaseConfig.SITEID);
		hashMap.put("clienttype", BaseConfig.CLIENTTYPE);
		hashMap.put("uuid", BaseConfig.UUID);
		hashMap.put("version", BaseConfig.VERSION);
		hashMap.put("titleid", titleid);
		hashMap.put("resourceid", resourceid);
		hashMap.put("context", content);
		hashMap.put("address", address);
		hashMap.put("lgname", lgname);
		hashMap.put("ctype", ctype);
		NetRequestOnThread.postRequestOnThread(strUrl, hashMap, COMMENT, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// A fresh parser is built for each response from the stored context, and it reports to the
		// same handler the caller supplied.
		CommentParserJson commentParserJson = new CommentParserJson(context);
		if (requestCode == COMMENT) {
			commentParserJson.parserComment(jsonBack, handler);
		} else if (requestCode == COMMENT_LIST) {
			commentParserJson.parserCommentList(jsonBack, handler);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// A bad-network result shows a toast for either request, while a server error shows one
		// only for COMMENT.
		if(Constant.BAD_NetWork.equals(jsonBack)){
			MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
		}else if(Constant.SERVER_ERROR.equals(jsonBack)){
			if(requestCode == COMMENT){
				MyToast.getInstance().showToast("评论失败", context);
			}
		}
		// REQUEST_FAIL is posted on every failure, whichever request failed and whether or not a
		// toast was shown, so the handler hears of each one.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
