/*
 * Shows one online survey in a WebView and submits the answers. initData reads surveyid from the
 * intent and requests the survey; the ONLINE_DETAIL reply holds HTML, which showView loads. The
 * submit button runs the page's getinputvalues() function, and answers reach
 * WebViewJSInterface.submitResult, registered as "method", which wraps them with the survey id and
 * posts them. An ONLINE_SUBMIT reply of "success" records the survey, opens OnlineSurveyResult and
 * closes this screen; any other result shows the server's message.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyBlf;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.online_survey_detail)
@SuppressLint("HandlerLeak")
public class OnlineSurveyDetail extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_submit_btn)
	private ImageView commit_btn;
	@ViewInject(R.id.online_detail_webview)
	private WebView webView;

	private OnlineSurveyBlf onlineService;
	private Handler handler;
	private String surveyid;
	private String content;
	private WebViewJSInterface webViewJSInterface = new WebViewJSInterface();

	public void initWidget() {
		super.initWidget();
		// The settings fit the page to the view width, load images and enable JavaScript, which
		// the form's submit call needs.
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		// setSavePassword is called only on API 18 and below.
		if (Build.VERSION.SDK_INT <= 18) {
			webSettings.setSavePassword(false);
		}
		webSettings.setBlockNetworkImage(false);
		// Page scripts reach WebViewJSInterface through the global name "method"; only its
		// @JavascriptInterface methods are callable.
		webView.addJavascriptInterface(webViewJSInterface, "method");
		if (Build.VERSION.SDK_INT >= 11) {
			// 清除系统内置的接口
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
		webView.setBackgroundColor(0);
		webView.setLongClickable(true);
		webView.setWebChromeClient(new WebChromeClient() {
		});
		titleTxt.setText("网上调查");
		arrowbackbtn.setVisibility(View.VISIBLE);
		btn_rl.setVisibility(View.VISIBLE);
		commit_btn.setVisibility(View.VISIBLE);
		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
	}
	public void initData() {
		super.initData();
		surveyid = getIntent().getStringExtra("surveyid");
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == OnlineSurveyBlf.ONLINE_DETAIL) {
					// obj is cast to String for ONLINE_DETAIL and to Bundle for ONLINE_SUBMIT, so
					// OnlineSurveyBlf must send those types.
					content = (String) msg.obj;
					showView();
				} else if (msg.what == OnlineSurveyBlf.ONLINE_SUBMIT) {
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					if ("success".equals(result)) {
						// The survey is recorded before the result screen opens, and finish then
						// removes this form from the back stack.
						onlineService.insertSurveyRelation(surveyid);
						Intent intent = new Intent(OnlineSurveyDetail.this, OnlineSurveyResult.class);
						intent.putExtra("surveyid", surveyid);
						startActivity(intent);
						overridePendingTransition(0, R.anim.activity_out);
						finish();
					} else {
						Toast.makeText(OnlineSurveyDetail.this, bundle.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
			};
		};
		onlineService = new OnlineSurveyBlf(this, handler);
		onlineService.requestOnlineDetail(surveyid);
	}

	private void showView() {
		webView.clearView();
		// content is the HTML string from the detail reply, loaded with empty base and history
		// URLs.
		webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_rl) {
			finish();
		} else if (v.getId() == R.id.top_btn_rl) {
			// Nothing is submitted directly here; submission happens only if the page's script
			// calls submitResult.
			webView.loadUrl("javascript:getinputvalues()");
		}
	}

	class WebViewJSInterface {
		public WebViewJSInterface() {

		}

		@JavascriptInterface
		public void submitResult(final String result) {
			// A null or empty result shows a prompt instead of submitting.
			if (result != null && !"".equals(result)) {
				// result is spliced in as the object's remaining members; for example, surveyid
				// "12" with result "\"a\":\"1\"" gives {"surveyID": "12","a":"1"}.
				String jsonback = "{\"surveyID\": \"" + surveyid + "\"," + result + "}";
				onlineService.requestOnlineSubmit(jsonback);
			} else {
				Toast.makeText(OnlineSurveyDetail.this, "请选择", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
