/*
 * Sends user feedback to the server and fetches the feedback list, then reports each outcome to
 * the caller's Handler. requestUploadfeed and requestList start background requests through
 * NetRequestOnThread and tag each one with a request code. The same object receives onSuccess or
 * onFail, which branch on that code. A successful upload sends OPINION_UPLOAD, and a list reply is
 * parsed by parserList and sent as message.obj with OPINION_LIST. Any failure sends
 * BaseConfig.REQUEST_FAIL after an optional toast.
 */
package com.eldero.android.product.application.model.blf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.application.model.entity.OpinionEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpinionBlf implements NetRequestListener{
	/**
	 * Request codes passed with each call and echoed back to onSuccess and onFail to tell the two
	 * requests apart; the same values are reused as Message.what for the handler.
	 */
	public static int OPINION_UPLOAD = 111;
	public static int OPINION_LIST = 222;

	private Context context;
	private Handler handler;

	public OpinionBlf(Context context,Handler handler){
		this.context=context;
		this.handler=handler;
	}
	/**
	 * Returns before any response. The device and site values from BaseConfig are posted alongside
	 * the feedback, and the reply arrives later in onSuccess with OPINION_UPLOAD.
	 */
	public void requestUploadfeed(String content,String contact,String loginname) {
		String requestUrl = BaseRequestUrl.getInstance().responseOpinion();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("siteid", BaseConfig.SITEID);
		params.put("clienttype", BaseConfig.CLIENTTYPE);
		params.put("uuid", BaseConfig.UUID);
		params.put("version", BaseConfig.VERSION);
		params.put("loginname", loginname);
		params.put("content", content);
		params.put("contact", contact);
		NetRequestOnThread.postRequestOnThread(requestUrl, params, OPINION_UPLOAD,
				this);
	}
	public void requestList(String sendtime,int type,String loginname) {
		// The query values are built into the URL by BaseRequestUrl rather than sent as form
		// parameters.
		String requestUrl = BaseRequestUrl.getInstance().responseOpinionlist(sendtime, type, loginname);
		NetRequestOnThread.getRequestOnThread(requestUrl, OPINION_LIST, this);
	}
	 @Override
	public void onSuccess(Bundle values, int requestCode)
	{
	        String jsonBack = values.getString(Constant.JSON_BACK);
			if(requestCode==OPINION_UPLOAD){
				try {
					JSONObject jsonObject = new JSONObject(jsonBack);
					Message message= new Message();
					String msg ="";
					// errormsg is read first so it can be toasted on both outcomes; a missing or
					// null field leaves msg empty and no toast is shown.
					if(!jsonObject.isNull("errormsg"))
					{
						msg = jsonObject.getString("errormsg");
					}
					// Only a result equal to the string "true" notifies the handler. Any other
					// result, a missing result field or unparsable JSON ends with at most a toast
					// and no Message.
					if (!jsonObject.isNull("result")) {
						String result = jsonObject.getString("result");
						if("true".equals(result)){
							if (!"".equals(msg)) {
								Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
							}
							message.what=OPINION_UPLOAD;
							handler.sendMessage(message);
						}else{
							if (!"".equals(msg)) {
								Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
							}
							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else if(requestCode==OPINION_LIST){
				ArrayList<OpinionEntity> tempList = new ArrayList<OpinionEntity>();
				// The list is always forwarded, even when parsing fails, in which case message.obj
				// is an empty list.
				tempList =parserList(jsonBack);
				Message message= new Message();
				message.what=OPINION_LIST;
				message.obj=tempList;
				handler.sendMessage(message);
			}
			
	      
	   }
	 
	    @Override
		public void onFail(Bundle values,int requestCode)
	    {
			String jsonBack = values.getString(Constant.JSON_BACK);
			// Only the BAD_NetWork and SERVER_ERROR bodies produce a toast. Every failure sends
			// REQUEST_FAIL, which carries no request code, so the handler cannot tell an upload
			// failure from a list failure.
			if(Constant.BAD_NetWork.equals(jsonBack)){
				MyToast.getInstance().showToast(
						context.getString(R.string.bad_net), context);
			}else if(Constant.SERVER_ERROR.equals(jsonBack)){
				MyToast.getInstance().showToast(
						context.getString(R.string.server_error), context);
			}
			Message msg=new Message();
			msg.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(msg);
		
	    }
		/**
		 * Builds one OpinionEntity per element of infolist and returns an empty list when infolist
		 * is missing. A JSONException stops the loop and keeps the items already added; for
		 * example, if the third element is not an object, the first two are returned.
		 */
		private ArrayList<OpinionEntity> parserList(String jsonBack) {
			ArrayList<OpinionEntity> tempList = new ArrayList<OpinionEntity>();
			try {
				JSONObject jsonObject = new JSONObject(jsonBack);
				if (!jsonObject.isNull("infolist")) {
					JSONArray jsonArray = jsonObject.getJSONArray("infolist");
					for (int i = 0; i < jsonArray.length(); i++) {
						OpinionEntity itemResource = new OpinionEntity();
						JSONObject itemJson = jsonArray.getJSONObject(i);
						
						// Each field is copied only when present and non-null, so absent fields
						// keep the entity's defaults; JSON content goes to setVc_feedback and
						// loginname to setVc_userloginname.
						if (!itemJson.isNull("iid")) {
							itemResource.setI_id(itemJson.getString("iid"));
						}
						if (!itemJson.isNull("siteid")) {
							itemResource.setI_siteid(itemJson.getString("siteid"));
						}
						if (!itemJson.isNull("content")) {
							itemResource.setVc_feedback(itemJson.getString("content"));
						}
						if (!itemJson.isNull("contact")) {
							itemResource.setC_contact(itemJson.getString("contact"));
						}
						if (!itemJson.isNull("createtime")) {
							itemResource.setVc_createtime(itemJson.getString("createtime"));
						}
						if (!itemJson.isNull("loginname")) {
							itemResource.setVc_userloginname(itemJson.getString("loginname"));
						}
						tempList.add(itemResource);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return tempList;
		}
}
