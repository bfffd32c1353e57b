/*
 * Hosts a Cordova web view inside its own layout, with a top bar holding the title, back, close
 * and refresh controls, an error overlay and a status bar spacer. Callers launch it through
 * intentActivity; initView reads those extras to load the page and set up the bar. onCreate must
 * call setContentView before super.init. Cordova's init calls makeWebView, which looks up the web
 * view in that layout, and then createViews, which attaches the custom WebViewClient.
 * MyWebViewClient shares isError and reloadUrl with the refresh button and drives the overlay, the
 * close button and the fallback title.
 */
package com.eldero.android.product.base.webview.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.fenghj.android.utilslibrary.c_2;
import com.fenghj.android.utilslibrary.m;
import com.eldero.android.jssdklib.intent.MyDownLoadListener;
import com.eldero.android.product.R;
import com.eldero.android.product.view.MdUtil;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class WebviewActivity extends CordovaActivity {
	public static final String URL = "URL";// 跳转链接
	public static final String TITLE = "TITLE";// 标题
	/**
	 * "1" makes the back button close the activity at once, instead of stepping back through web
	 * history first.
	 */
	public static final String ISGOBACK = "ISGOBACK";// 是否返回退出
	/**
	 * "1" hides the top bar; any other value, null included, shows it.
	 */
	public static final String TOP_TYOE = "TOP_TYOE";// 是否显示top
	public static final String INFOID = "INFOID";

	private TextView title_txt;
	private RelativeLayout close_r1;
	private SystemWebView webView;
	private RelativeLayout errorRl;

	private String url = "";// 跳转链接
	private String title = "";// 标题
	private String isgoback = "";// 是否返回退出
	private String topType = "";// 是否显示top
	private String infoid = "";

	/**
	 * Set by onReceivedError and cleared on page start and on refresh; read when a page finishes
	 * to show or hide errorRl.
	 */
	private boolean isError = false;
	/**
	 * The last failing URL, kept so refresh can retry it.
	 */
	private String reloadUrl;

	private View mViewStatusBarPlace;

	/**
	 * This overload omits infoid, so the INFOID extra is absent and infoid becomes null in
	 * initView.
	 */
	public static void intentActivity(Activity context, String url,
			String title, String isgoback, String topType) {
		Intent intent = new Intent();
		intent.setClass(context, WebviewActivity.class);
		intent.putExtra(URL, url);
		intent.putExtra(TITLE, title);
		intent.putExtra(ISGOBACK, isgoback);
		intent.putExtra(TOP_TYOE, topType);
		context.startActivity(intent);
	}

	public static void intentActivity(Activity context, String url,
			String title, String isgoback, String topType, String infoid) {
		Intent intent = new Intent();
		intent.setClass(context, WebviewActivity.class);
		intent.putExtra(URL, url);
		intent.putExtra(TITLE, title);
		intent.putExtra(ISGOBACK, isgoback);
		intent.putExtra(TOP_TYOE, topType);
		intent.putExtra(INFOID, infoid);
		context.startActivity(intent);
	}

	/**
	 * Replaces the base view setup so the layout set in onCreate is kept; only focus, the client
	 * and the download listener are set here.
	 */
	@Override
	protected void createViews() {
		appView.getView().requestFocusFromTouch();
		webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));
		webView.setDownloadListener(new MyDownLoadListener(this));
	}

	public void initView() {
		Intent intent = getIntent();
		if (null != intent) {
			// getStringExtra returns null for missing extras, so these fields can become null
			// despite their "" initial values.
			url = intent.getStringExtra(URL);
			title = intent.getStringExtra(TITLE);
			isgoback = intent.getStringExtra(ISGOBACK);
			topType = intent.getStringExtra(TOP_TYOE);
			infoid = intent.getStringExtra(INFOID);
		}

		loadUrl(url);
		errorRl = (RelativeLayout) findViewById(R.id.error_rl);
		View errorView = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview, errorRl, false);
		errorRl.addView(errorView);

		mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
		ViewGroup.LayoutParams params = mViewStatusBarPlace.getLayoutParams();
		params.height = c_2.a();
		mViewStatusBarPlace.setLayoutParams(params);

		RelativeLayout top_rl = (RelativeLayout) findViewById(R.id.top_rl);
		top_rl.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);

		close_r1 = (RelativeLayout) findViewById(R.id.top_close_r1);
		title_txt = (TextView) findViewById(R.id.webview_title);
		title_txt.setText(title);
		title_txt.setEllipsize(TextUtils.TruncateAt.END);
		TextView close = (TextView) close_r1.getChildAt(0);
		// Null-checked because the close area may have no child.
		if (close != null) {
			close.setTextColor(ContextCompat.getColor(this, R.color.webview_top_back));
		}
		close_r1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});

		RelativeLayout top_refresh_r1 = (RelativeLayout) findViewById(R.id.top_refresh_r1);
		top_refresh_r1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isError = false;
				// After a failed load, retries the failing URL; otherwise reloads the current
				// page.
				if (reloadUrl != null && !"".equals(reloadUrl)) {
					webView.loadUrl(reloadUrl);
				} else {
					webView.reload();
				}
			}

		});

		RelativeLayout nextImg = (RelativeLayout) findViewById(R.id.top_back_rl);
		nextImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(isgoback)) {
					finish();
				} else {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
					}
				}
			}
		});
	}

	private class MyWebViewClient extends SystemWebViewClient {
		MyWebViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			isError = false;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// onReceivedError fires between page start and finish, so isError here reflects only
			// the current load.
			if (isError) {
				errorRl.setVisibility(View.VISIBLE);
			} else {
				errorRl.setVisibility(View.GONE);
			}
			if (view == null) {
				return;
			}
			// The close button appears only when web history exists, because back then steps
			// through pages instead of leaving.
			if (view.canGoBack()) {
				close_r1.setVisibility(View.VISIBLE);
			} else {
				close_r1.setVisibility(View.GONE);
			}

			// The page's own title is used only when the caller passed none.
			if (TextUtils.isEmpty(title)) {
				title_txt.setText(view.getTitle());
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			reloadUrl = failingUrl;
			isError = true;

		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// alipays: links become an intent whose component and selector are cleared, so
			// resolution goes by action, data and category, never by a class named in the link.
			// True is returned even when starting fails, so the web view never loads the link.
			if (url.contains("alipays:")) {
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			// Matching is case-sensitive on the end of the whole URL: report.pdf asks first, while
			// report.PDF or report.pdf?x=1 loads normally.
			if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
					|| url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx")
					|| url.endsWith(".rar") || url.endsWith(".zip")) {
				new AlertDialog.Builder(WebviewActivity.this)
						.setTitle("是否下载此附件？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
								} catch (ActivityNotFoundException e) {
									e.printStackTrace();
								}
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
				return true;
			}
			// Links ending in jpg or png are swallowed: neither loaded nor opened elsewhere.
			if (url.endsWith("jpg") || url.endsWith("png")) {
				return true;
			}
			// A URL ending in /back lets a page close this screen.
			if (url.endsWith("/back")) {
				finish();
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	protected CordovaWebView makeWebView() {
		webView = (SystemWebView) findViewById(R.id.cordova_webview);
		// Pinch zoom is on with the on-screen buttons hidden; wide viewport with overview mode
		// opens pages zoomed out to fit the width.
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		//不保存密码
		webView.getSettings().setSavePassword(false);

		// Older system WebViews register JavaScript interfaces under these names themselves;
		// removing them keeps pages from reaching them.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		return new CordovaWebViewImpl(new SystemWebViewEngine(webView, preferences));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		// Set before init so the engine built there picks up the extra user agent text.
		preferences.set("AppendUserAgent", "eldero_1.4.2");
		setContentView(R.layout.jssdk_webview);
		super.init();
		initView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 调用沉浸式
			c_2.e(this);
			// 获取顶部栏的颜色
			int topColor = ContextCompat.getColor(this, R.color.jssdk_layout_top);
			// -1 is 0xFFFFFFFF, opaque white; only then are the light status bar calls tried, and
			// below API 23, when neither m check holds, the spacer turns light gray instead.
			if (topColor == -1) {
				// 设置状态栏颜色，亮色效果
				if (m.c()) {
					c_2.d(this, true);
				} else if (m.b()) {
					c_2.c(this, true);
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						c_2.b(this, true);
					} else {
						topColor = Color.LTGRAY;
					}
				}
			}
			if (mViewStatusBarPlace != null) {
				mViewStatusBarPlace.setBackgroundColor(topColor);
			}
		} else {
			// 如果版本小于4.4，隐藏占位View
			if (mViewStatusBarPlace != null) {
				mViewStatusBarPlace.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// infoid is null when the activity was launched through the overload without it.
		MdUtil.mdNews(infoid, "leave");
	}

	@Override
	public void onResume() {
		super.onResume();

		MdUtil.mdNews(infoid, "comeIn");
	}
}
