/*
 * An in-app browser screen that opens one web address passed in by the launching intent. initView
 * reads the title and address, shows the title, configures the WebView and loads the address, or
 * shows a toast when there is none. Toolbar clicks go through onClick to close the screen, step
 * through history or reload. The chrome client drives the progress bar and asks the user about
 * location access. The view client keeps link navigation inside the WebView, updates the back and
 * forward icons after each page, and swaps in a no-data panel on load errors.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 内置浏览器
 * 
 */
public class OfflineWebview extends BaseActivity implements View.OnClickListener {


	/** 返回按钮 */
	@ViewInject(R.id.back_btn)
	private RelativeLayout backBtn;
	/** 前进 后退 刷新 返回 按钮 */
	@ViewInject(R.id.webview_goback_btn)
	private ImageView gobackBtn;
	/** 前进 后退 刷新 返回 按钮 */
	@ViewInject(R.id.webview_forword_btn)
	private ImageView forwordBtn;
	/** 前进 后退 刷新 返回 按钮 */
	@ViewInject(R.id.webview_refresh_btn)
	private ImageView refreshBtn;

	/** 标题 */
	@ViewInject(R.id.title_txt)
	private TextView titleTxt;
	/** 通过url访问的网站 */
	@ViewInject(R.id.content_webview)
	private WebView webView;
	@ViewInject(R.id.webview_progress)
	private ProgressBar webviewProgress;
	/**
	 * Both start empty, but prepareParams overwrites them with the intent extras, which are null
	 * when an extra is missing; that is why url is checked for null as well as empty.
	 */
	private String title = "";
	private String url = "";
    /**无网络时**/
	@ViewInject(R.id.content_nodata)
	protected LinearLayout nodataLinear;
	protected boolean isShowTop = true;
	@ViewInject(R.id.top_rl)
	public  RelativeLayout top_rl;
	@ViewInject(R.id.top_setting_btn)
	public Button settingBtn;
	protected boolean isShowMenu = true;
	/**
	 * Last progress value reported by MyWebChromeClient, from 0 to 100.
	 */
	private int nowProgress = 0;


	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		// The order matters: prepareParams must fill title and url before findViewById shows the
		// title and initWebView loads the url.
		prepareParams();
		findViewById();
		initWebView();
	}

	@Override
	protected int getContentViewId() {

		return R.layout.offline_link_webview_content;
	}

	protected String tragetName;

	public void prepareParams() {


		try {
			// The address comes from the "hudongurl" extra; any exception is only logged, leaving
			// the fields as they were.
			title = getIntent().getStringExtra("title");
			url = getIntent().getStringExtra("hudongurl");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * view与控件关联
	 */
	private void findViewById() {

		titleTxt.setText(title);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@TargetApi(11)
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultFontSize(17);
		webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
		// JavaScript, DOM storage and the database are enabled so script-driven pages work, while
		// file access and password saving stay off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存
		webSettings.setDisplayZoomControls(false);
		webSettings.setDatabaseEnabled(true); // 启用数据库
		webSettings.setAllowFileAccess(false);
		webSettings.setGeolocationEnabled(true); // 启用地理定位
		webSettings.setDomStorageEnabled(true);
		webSettings.setSavePassword(false);
		// Drops any JavaScript interfaces registered under these names, so page scripts cannot
		// reach objects by them.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.setLongClickable(true);
		// Downloads are not saved in-app: the address is handed to whatever app handles
		// ACTION_VIEW, and if none exists the request is silently dropped.
		webView.setDownloadListener(new DownloadListener() {

			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// 没有可处理该链接的应用
				}

			}
		});
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		// A null or empty address counts as having no link, so only the toast is shown and nothing
		// loads.
		if (url != null && !"".equals(url)) {
			webView.clearView();
			webView.loadUrl(url);
		}else{
			ToastUtils.show(R.string.article_no_link);
		}
		backBtn.setOnClickListener(this);
		gobackBtn.setOnClickListener(this);
		forwordBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		// settingBtn is routed to onClick but has no case there, so its clicks have no effect.
		settingBtn.setOnClickListener(this);
	}

	/**
	 * 监听按键  返回 回退 前进 刷新
	 */
	@Override
	public void onClick(View v) {
		// Each navigation case first shows the WebView again and hides nodataLinear, undoing the
		// swap made by onReceivedError; back and forward do nothing when there is no history in
		// that direction.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.webview_goback_btn:
			if(webView.canGoBack()){
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.goBack();
			}
			break;
		case R.id.webview_forword_btn:
			if(webView.canGoForward()){
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.goForward();
			}
			break;
		case R.id.webview_refresh_btn:
			// The check uses the address from the intent, but reload() reloads whatever page is
			// currently shown.
			if(url!=null&&!"".equals(url)){
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.reload();
			}
			break;
		}
		
	}


	/**
	 * Handles location prompts and feeds load progress into webviewProgress.
	 */
	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// OK, Cancel and dismissing the dialog each answer the callback, and every answer is
			// passed with retain set to false, so the decision is not remembered for the origin.
			new AlertDialog.Builder(OfflineWebview.this)
					.setMessage(origin + " 请求获取您的位置信息，是否允许？")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {


			// Returning false leaves JavaScript alerts to the WebView's default handling.
			return false;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			nowProgress = newProgress;
			// At 100 the bar is hidden; any lower value shows it again. For example, a new page
			// reporting 10 makes a hidden bar visible at 10.
			if(nowProgress==100){
				webviewProgress.setVisibility(View.GONE);
			}else{
				if(webviewProgress.getVisibility()==View.GONE){
					webviewProgress.setVisibility(View.VISIBLE);
				}
				webviewProgress.setProgress(nowProgress);
			}
			super.onProgressChanged(view, newProgress);

		}

	}
	/**
	 * Keeps navigation in this WebView and keeps the toolbar icons and the error panel in step
	 * with page loads.
	 */
	@SuppressLint("ResourceAsColor")
	class MyWebViewClient extends WebViewClient {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageFinished(WebView view, String url) {
			// The icons are refreshed after every finished page so they match what canGoBack and
			// canGoForward report for the new history.
			if(webView.canGoBack()){
				gobackBtn.setBackgroundResource(R.drawable.article_link_goback);
			}else{
				gobackBtn.setBackgroundResource(R.drawable.article_link_nogoback);
			}

			if(webView.canGoForward()){
				forwordBtn.setBackgroundResource(R.drawable.article_link_goforword);
			}else{
				forwordBtn.setBackgroundResource(R.drawable.article_link_nogoforword);
			}


			super.onPageFinished(view, url);


		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Any load error hides the page and shows the no-data panel; only an error code of -2
			// also shows the bad-network toast.
			webView.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
			//-1：一般错误 -2：不能找到主机 -7：连接超时 -8：读取或关闭socket失败
			if (errorCode == -2) {

				ToastUtils.show(R.string.bad_net);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Every link is loaded in this same WebView, and returning true tells the WebView the
			// request was handled, so no outside browser opens.
			view.loadUrl(url);

			return true;

		}

	}
	@Override
	@SuppressLint("NewApi")
	public void onDestroy() {
		super.onDestroy();
		webView.onPause();

	}

    /**
     * This screen uses no presenter, so the override is empty.
     */
    @Override
    public void setPresenter() {

    }
}
