/*
 * Fetches report categories, public and personal report lists and a single report's detail over
 * the network, and submits a new report with attached files, handing every outcome to the
 * Activity's Handler as a Message. Each fetch builds a URL from BaseRequestUrl, runs it through
 * NetRequestOnThread with its own request code, parses the JSON and posts a result, while a
 * network failure posts what = 0. The list fetches and a successful detail or submit all use what
 * = 456, so the receiving Handler has to know which call it made. initRadioGroup turns the
 * category list delivered with what = 123 into radio buttons, and SubmitRevelation posts the form
 * on an AsyncTask background thread.
 */
package com.eldero.android.product.components.interaction.report.model;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUploadUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportBif {
	private Activity activity;
	private Handler handler;
	private ReportEntity factentity;
	/**
	 * Holds the last list parsed by either list fetch and is replaced on each success.
	 */
	private ArrayList<ReportEntity> revelationList;
	public static String commentNum;
	private String strUrl = "";
	/**
	 * Filled by GetSOrtList, which appends to this same list object and sends it as the payload of
	 * the 123 message.
	 */
	private ArrayList<ReportSortsEntity> sortList = new ArrayList<ReportSortsEntity>();

	public ReportBif(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Rebuilds the group from the sortList parameter rather than the field, keeping child 0 as a
	 * template whose layout params every new button copies.
	 */
	public void initRadioGroup(RadioGroup radiogroup, Activity activity, ArrayList<ReportSortsEntity> sortList) {

		// Drops every child after index 0, so repeated calls don't stack buttons; for example, a
		// group of 4 children goes through removeViews(1, 3) and keeps only the template.
		if (radiogroup.getChildCount() > 1) {
			radiogroup.removeViews(1, radiogroup.getChildCount() - 1);
		}


		RadioButton baseRadioBtn = (RadioButton) radiogroup.getChildAt(0);
		baseRadioBtn.setPadding(8, 0, 8, 0);
		baseRadioBtn.setTextSize(18);


		for (int i = 0; i < sortList.size(); i++) {

			RadioButton radioButton = new RadioButton(activity);
			// Only the first category starts checked, in the white the listener uses for checked
			// buttons, and the rest start grey.
			if (i == 0)
			{
				radioButton.setChecked(true);
				radioButton.setTextColor(0xFFFFFFFF);
			}
			else
			{
				radioButton.setTextColor(0xFF888888);
			}
			
			radioButton.setText(sortList.get(i).getClassname());
			radioButton.setOnCheckedChangeListener(listener);
			radioButton.setPadding(8, 0, 8, 0);
			radioButton.setTextSize(18);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(R.drawable.report_classifybg_selector);
			// The view ID is the numeric class ID, so each classid must parse as an int, or
			// Integer.parseInt throws NumberFormatException, and should be unique in the group;
			// the tag keeps the same ID as a string.
			radioButton.setId(Integer.parseInt(sortList.get(i).getClassid()));
			radioButton.setTag(""+sortList.get(i).getClassid());
			radioButton.setLayoutParams(baseRadioBtn.getLayoutParams());
			radiogroup.addView(radioButton);
		}
	}

	/**
	 * Shared by every generated button so text colour follows RadioGroup's single selection:
	 * checked turns white, unchecked turns grey.
	 */
	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				buttonView.setTextColor(0xFFFFFFFF);

			} else {
				buttonView.setTextColor(0xFF888888);
			}
		}
	};

	/** 举报分类 */
	public void GetSOrtList() {
		String url = BaseRequestUrl.getInstance().getFactClassfy();
		NetRequestOnThread.getRequestOnThread(url, 111, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonback = values.getString(Constant.JSON_BACK);
				// Callbacks carrying any code other than the 111 passed above are ignored.
				if (requestCode == 111) {
					if (jsonback != null) {
						JSONArray jsonArray;
						try {
							jsonArray = new JSONArray(jsonback);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								ReportSortsEntity factSortsEntity = new ReportSortsEntity();
								// Missing or JSON-null fields stay unset on the entity instead of
								// failing the whole parse.
								if (!jsonObject.isNull("classid")) {
									factSortsEntity.setClassid(jsonObject.getString("classid"));
								}
								if (!jsonObject.isNull("classname")) {
									factSortsEntity.setClassname(jsonObject.getString("classname"));
								}
								sortList.add(factSortsEntity);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Sent even when jsonback is null or parsing stopped early, so the handler
					// gets whatever entries were added, possibly none.
					Message message = new Message();
					message.what = 123;
					message.obj = sortList;
					handler.sendMessage(message);
				}
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				// A network failure posts what = 0 with no payload.
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		});
	}

	/** 检举信息列表(公开) */
	public void GetPublicFactList(String pagesize, int max_id, String classfyid) {
		String url = BaseRequestUrl.getInstance().getPublicFact(pagesize, max_id, classfyid);
		NetRequestOnThread.getRequestOnThread(url, 123, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonback = values.getString(Constant.JSON_BACK);
				if (requestCode == 123) {
					ReportParserJson parserJson = new ReportParserJson(activity);
					// Parsing is delegated to ReportParserJson, and its result replaces
					// revelationList before being posted with what = 456.
					revelationList = parserJson.parserPublicFact(jsonback);
					Message message = new Message();
					message.what = 456;
					message.obj = revelationList;
					handler.sendMessage(message);
				}
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		});
	}

	/** 检举信息列表（个人） */
	public void GetMySelfFactList(String pagesize, int maxid, String loginid) {
		String url = BaseRequestUrl.getInstance().getMySelfFact(pagesize, maxid, loginid);
		NetRequestOnThread.getRequestOnThread(url, 234, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonback = values.getString(Constant.JSON_BACK);
				if (requestCode == 234) {
					ReportParserJson parserJson = new ReportParserJson(activity);
					// Personal reports go through the same parser as public ones, so both
					// responses are read as the same JSON shape.
					revelationList = parserJson.parserPublicFact(jsonback);
					Message message = new Message();
					message.what = 456;
					message.obj = revelationList;
					handler.sendMessage(message);
				}
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		});
	}

	/** 检举信息详情 */
	public void FactDetial(String infoid) {
		String url = BaseRequestUrl.getInstance().getFactDetial(infoid);
		NetRequestOnThread.getRequestOnThread(url, 345, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonback = values.getString(Constant.JSON_BACK);
				if (requestCode == 345) {
					// A fresh entity per response, so fields from an earlier detail never carry
					// over.
					factentity = new ReportEntity();
					// An empty or null body posts what = 111 and no detail.
					if (!"".equals(jsonback) && jsonback != null) {
						try {
							JSONObject jsonObject = new JSONObject(jsonback);
							if (!jsonObject.isNull("content")) {
								factentity.setContent(jsonObject.getString("content"));
							}
							if (!jsonObject.isNull("replycontent")) {
								factentity.setReplaycontent(jsonObject.getString("replycontent"));
							}
							if (!jsonObject.isNull("createtime")) {
								factentity.setCreatetime(jsonObject.getString("createtime"));
							}
							if (!jsonObject.isNull("title")) {
								factentity.setTitle(jsonObject.getString("title"));
							}
							if (!jsonObject.isNull("replytime")) {
								factentity.setReplaytime(jsonObject.getString("replytime"));
							}
							Message message = new Message();
							message.what = 456;
							message.obj = factentity;
							handler.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						Message message = new Message();
						message.what = 111;
						handler.sendMessage(message);
					}
				}
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		});
	}

	/** 举报提交 */
	public class SubmitRevelation extends AsyncTask<String, Integer, String> {

		private String lgname;
		private String content;
		private File[] file = {};
		private String classid;
		private String ispublic;
		private String phonenum;
		private String mesg;

		/**
		 * filed is the array of files attached to the post, and phoennum becomes the contact form
		 * field.
		 */
		public SubmitRevelation(String lgname, String content, File[] filed, 
				String classid, String ispublic, String phoennum)
		{
			this.lgname = lgname;
			this.content = content;
			this.file = filed;
			this.classid = classid;
			this.ispublic = ispublic;
			this.phonenum = phoennum;
		}

		@Override
		protected String doInBackground(String... params) {
			String flag = null;
			try {
				BaseConfig config = new BaseConfig();
				strUrl = config.factposturl;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("siteid", BaseConfig.SITEID);
				map.put("clienttype", BaseConfig.CLIENTTYPE);
				map.put("uuid",BaseConfig.UUID);
				map.put("version", BaseConfig.VERSION);
				// When no login name is given, the device UUID is sent as loginid.
				if (!"".equals(lgname) && lgname != null) {
					map.put("loginid", lgname);
				} else {
					map.put("loginid", BaseConfig.UUID);
				}
				map.put("content", content);
				map.put("classid", classid);
				map.put("isopen", ispublic);
				map.put("contact", phonenum);
				// Sends the files and form fields to the report post URL from BaseConfig and
				// returns the response body.
				String json = FileUploadUtil.doPost(file, strUrl, map);
				System.out.println("=========>" + json);
				if (!"".equals(json) && json != null) {
					JSONObject jsonObject = new JSONObject(json);
					// flag takes the server's result string and becomes onPostExecute's argument;
					// if result is missing, getString throws and flag stays null.
					flag = jsonObject.getString("result");
					if (!jsonObject.isNull("autoaudit")) {
						mesg = jsonObject.getString("autoaudit");
					}
					// For a rejected submit the server message replaces autoaudit, then a literal
					// true or false in mesg becomes the upload-succeeded or under-review text.
					// Example: {"result":"true","autoaudit":"false"} gives flag "true" and the
					// under-review text, posted with what = 456.
					if("false".equals(flag) && !jsonObject.isNull("message")){
						mesg = jsonObject.getString("message");
					}
					if("true".equals(mesg)){
						mesg = "上传成功";
					}else if("false".equals(mesg)){
						mesg = "正在审核中。。。";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// null here means there was no response body or an exception was thrown.
			return flag;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread: true posts 456 and false posts 111, both carrying mesg, while
			// anything else, including null, posts 0.
			if ("true".equals(result)) {
				Message message = new Message();
				message.what = 456;
				message.obj = mesg;
				handler.sendMessage(message);
			} else if ("false".equals(result)) {
				Message message = new Message();
				message.what = 111;
				message.obj = mesg;
				handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
			super.onPostExecute(result);
		}
	}
}
