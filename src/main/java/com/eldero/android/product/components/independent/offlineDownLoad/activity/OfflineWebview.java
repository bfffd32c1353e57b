/*
 * An in-app browser for the link passed in the "hudongurl" extra, with its title taken from
 * "title". onCreate reads those extras, binds the views and title, then configures the WebView and
 * loads the URL, or shows a toast if the URL is missing. MyWebViewClient keeps link navigation
 * inside the WebView, swaps to the no-data panel on load errors and updates the back and forward
 * images after each page. MyWebChromeClient drives the progress bar and asks the user about each
 * geolocation request. Toolbar clicks all go through the activity's onClick, and downloads are
 * handed to whatever app can view the URL.
 */
package com.eldero.android.product.components.independent.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.view.MyToast;

/**
 * WebView链接
 */
public class OfflineWebview extends BaseActivity implements View.OnClickListener {
	private String title = "";
	/**
	 * Null or empty means nothing is loaded, and refresh is disabled.
	 */
	private String url = "";//链接初始化
	private WebView webView;
	private RelativeLayout backBtn; //返回按钮
	private ProgressBar webviewProgress; //webview加载进度
	protected boolean isShowTop = true; //设置是否显示头部栏
	protected boolean isShowMenu = true; //设置是否显示评论等
	private TextView titleTxt;	//标题名称
	private ImageView gobackBtn,forwordBtn, refreshBtn; //WebView操作路由界面
	protected String tragetName;//二级控制器栏目名称

	public Button settingBtn;
	protected LinearLayout nodataLinear;
	public RelativeLayout top_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_link_webview_content);
		// Extras are read first because findViewById puts the title into titleTxt and initWebView
		// reads url.
		prepareParams();
		findViewById(); 
		initWebView();
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pauses the WebView after super.onDestroy.
		webView.onPause();
	}

	@Override
	public void prepareParams() {
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("hudongurl");
	}

	private void findViewById(){
		webviewProgress = (ProgressBar) findViewById(R.id.webview_progress);
		backBtn = (RelativeLayout) findViewById(R.id.back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_rl = (RelativeLayout) findViewById(R.id.top_rl);
		titleTxt = (TextView) findViewById(R.id.title_txt);
		gobackBtn = (ImageView) findViewById(R.id.webview_goback_btn);
		forwordBtn = (ImageView) findViewById(R.id.webview_forword_btn);
		refreshBtn = (ImageView) findViewById(R.id.webview_refresh_btn);
		webView = (WebView) findViewById(R.id.content_webview);
		
		nodataLinear = (LinearLayout) findViewById(R.id.content_nodata);
		// Runs after prepareParams, so the title extra is already read; a missing extra leaves the
		// text empty.
		titleTxt.setText(title);
	}

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initWebView(){
        WebSettings webSettings=webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSupportZoom(true);

        // Built-in zoom enables pinch zoom, while setDisplayZoomControls(false) below hides the
        // on-screen buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultFontSize(17);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDisplayZoomControls(false);
        //启用数据库
        webSettings.setDatabaseEnabled(true);

        // getDir returns the app-private "database" directory, creating it if it is missing; it is
        // used as the geolocation database path.
        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        //设置定位的数据库路径

        webSettings.setGeolocationDatabasePath(dir);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);

        webView.setLongClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes these named JavaScript interfaces so pages cannot call them; this activity
            // adds no interface of its own.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        // Every download hands its URL to an ACTION_VIEW intent; when no app can take it, the
        // exception is swallowed and nothing is shown.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }
            }
        });
        // The empty anonymous subclasses behave exactly like MyWebViewClient and
        // MyWebChromeClient.
        webView.setWebViewClient(new MyWebViewClient() {
        });
        webView.setWebChromeClient(new MyWebChromeClient() {
        });
        // clearView drops any earlier rendering before the first load; with no URL, only the toast
        // appears.
        if (url != null  && !"".equals(url)) {
            webView.clearView();
            webView.loadUrl(url);
        } else {
            MyToast.getInstance().showToast(getResources().getString(R.string.article_no_link), this);
        }

        backBtn.setOnClickListener(this);
        gobackBtn.setOnClickListener(this);
        forwordBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        // All five views share this activity's onClick, which dispatches on the view id.
        settingBtn.setOnClickListener(this);
    }

    /**
     * Last progress value reported by onProgressChanged.
     */
    private int nowProgress = 0;

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // 弹窗询问是否允许地理定位，不记住
            new AlertDialog.Builder(OfflineWebview.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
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
            // Returning false lets the WebView show its default alert dialog.
            return false;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            nowProgress=newProgress;
            // At 100 the bar hides. Any lower value makes it visible again and sets it, so it
            // reappears when the next page starts loading.
            if (nowProgress == 100) {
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

    @SuppressLint("ResourceAsColor")
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link inside this WebView and returns true, so links never open in an
            // outside browser; only downloads leave the app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any reported error replaces the page with the no-data panel, and host-lookup
            // failures also show the bad-network toast.
            webView.setVisibility(View.GONE);
            nodataLinear.setVisibility(View.VISIBLE);
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                Toast.makeText(OfflineWebview.this, OfflineWebview.this.getString(R.string.bad_net),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onPageFinished(WebView view, String url) {
            // After each finished page, the back and forward images show whether history allows
            // each move.
            if (webView.canGoBack()) {
                gobackBtn.setBackgroundResource(R.drawable.article_link_goback);
            } else {
                gobackBtn.setBackgroundResource(R.drawable.article_link_nogoback);
            }
            if (webView.canGoForward()) {
                forwordBtn.setBackgroundResource(R.drawable.article_link_goforword);
            } else {
                forwordBtn.setBackgroundResource(R.drawable.article_link_nogoforword);
            }
            super.onPageFinished(view, url);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //后退
            case R.id.webview_goback_btn:
                if (webView.canGoBack()) {
                    // Shows the WebView again before navigating, because an earlier error may have
                    // hidden it.
                    webView.setVisibility(View.VISIBLE);
                    nodataLinear.setVisibility(View.GONE);
                    webView.goBack();
                }
                break;
            //前进
            case R.id.webview_forword_btn:
                if (webView.canGoForward()) {
                    webView.setVisibility(View.VISIBLE);
                    nodataLinear.setVisibility(View.GONE);
                    webView.goForward();
                }
                break;
            //刷新
            case R.id.webview_refresh_btn:
                // Allowed only when a start URL was given; reload refreshes the current page,
                // which may differ from url after navigation.
                if (url != null && !"".equals(url)) {
                        webView.setVisibility(View.VISIBLE);
                        nodataLinear.setVisibility(View.GONE);
                        webView.reload();
                }
                break;
            case R.id.back_btn:
                // Finishes without setting a result.
                finish();
                break;
            default:
                break;
        }
    }

}
