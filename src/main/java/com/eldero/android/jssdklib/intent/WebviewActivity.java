/*
 * Shows one page in a Cordova WebView with its own title bar, error overlay, and back, close and
 * refresh buttons. intentActivity packs the URL, title, back mode and title-bar mode into extras.
 * onCreate sets the user-agent suffix and the layout, then lets CordovaActivity.init call
 * makeWebView and createViews before initView reads the extras, loads the URL and wires the bar.
 * MyWebViewClient shares isError and reloadUrl with the refresh button: a failed load records its
 * URL, the next page-finished shows the overlay, and refresh reloads that URL. It also diverts
 * alipays: links, document links, image links and a "/back" path away from normal navigation.
 */
package com.eldero.android.jssdklib.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.c_2;
import com.eldero.android.jssdklib.R;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * @ClassName: WebviewActivity
 * @PackageName: com.eldero.android.jssdklib.intent
 */
public class WebviewActivity extends CordovaActivity {

    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String ISGOBACK = "ISGOBACK";
    public static final String TOP_TYOE = "TOP_TYOE";
    private String url = "";
    private String title = "";
    private String isgoback = "";
    private String topType = "";
    private SystemWebView webView;
    private RelativeLayout close_r1, errorRl;
    private TextView title_txt;
    private View mViewStatusBarPlace;
    /**
     * Written by onReceivedError and read by the refresh button. isError lets the next finished
     * load show errorRl once, and then the flag resets itself.
     */
    private String reloadUrl;
    private boolean isError = false;

    /**
     * Passing isgoback "1" makes the back button close the activity at once. Passing topViewType
     * "1" hides the title bar.
     */
    public static void intentActivity(Activity activity, String url, String title,
                                      String isgoback, String topViewType) {
        Intent intent = new Intent();
        intent.setClass(activity, WebviewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ISGOBACK, isgoback);
        intent.putExtra(TOP_TYOE, topViewType);
        activity.startActivity(intent);
    }

    @Override
    protected void createViews() {
        // Runs inside super.init after makeWebView, so webView is already assigned here. The new
        // client wraps the engine so that its super calls keep Cordova's default handling.
        appView.getView().requestFocusFromTouch();
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine)appView
                .getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(this));
    }

    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null for a missing key, replacing the "" default. A null
            // title later counts as empty, so the page's own title is used.
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra(TITLE);
            isgoback = intent.getStringExtra(ISGOBACK);
            topType = intent.getStringExtra(TOP_TYOE);
        }
        loadUrl(url);
        //错误页面初始化
        errorRl = (RelativeLayout) findViewById(R.id.error_rl);
        // The view is inflated with attachToRoot false and then added explicitly, so the error
        // layout receives layout params generated by errorRl.
        View errorView = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview,
                errorRl, false);
        errorRl.addView(errorView);

        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
        // The placeholder height comes from c_2.a(). onCreate later decides whether the
        // placeholder stays visible.
        layoutParams.height = c_2.a();
        mViewStatusBarPlace.setLayoutParams(layoutParams);

        RelativeLayout top_rl = (RelativeLayout) findViewById(R.id.top_rl);
        // Only topType "1" hides the whole title bar. Any other value, null included, shows it.
        top_rl.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);

        close_r1 = (RelativeLayout) findViewById(R.id.top_close_r1);
        title_txt = (TextView) findViewById(R.id.webview_title);
        title_txt.setText(title);
        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //刷新
        findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isError = false;
                // The last URL recorded by onReceivedError takes priority, with reload() as the
                // fallback when none is stored. isError is cleared first so that a successful
                // retry hides the overlay in onPageFinished.
                if (reloadUrl != null && !"".equals(reloadUrl)){
                    webView.loadUrl(reloadUrl);
                }else{
                   webView.reload();
                }

            }
        });
        View top_back_rl = findViewById(R.id.top_back_rl);
        top_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With isgoback "1" the button closes immediately. Otherwise it steps back through
                // the WebView history and closes only when there is nothing left to go back to.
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
    @Override
    protected CordovaWebView makeWebView() {
        // Called from super.init, so it depends on the setContentView call in onCreate having
        // already inflated R.id.cordova_webview. The view is found in the layout, not created
        // here.
        webView = (SystemWebView) findViewById(R.id.cordova_webview);
        webView.getSettings().setUseWideViewPort(true);    //将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true);    // 缩放至屏幕的大小
        webView.getSettings().setSavePassword(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView, preferences));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before super.init, which builds the web view engine from preferences, so the suffix
        // is applied when that engine is set up.
        preferences.set("AppendUserAgent", "eldero_1.4.2");//设置ua
        setContentView(R.layout.jssdk_webview);
        // init runs makeWebView and createViews. initView must come after it because it uses
        // webView and loadUrl.
        super.init();

        initView();

        // On KITKAT and later c_2.e(this) is applied and the placeholder stays visible. Earlier
        // versions hide the placeholder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            c_2.e(this);
        } else {
            if (mViewStatusBarPlace != null) {
                mViewStatusBarPlace.setVisibility(View.GONE);
            }
        }
    }

    private class MyWebViewClient extends SystemWebViewClient {

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        /**
         * When onReceivedError fired during this load, the overlay is shown and the flag reset. A
         * later load with no error hides the overlay again.
         */
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (isError){
                errorRl.setVisibility(View.VISIBLE);
                isError = false;
            }else {
                errorRl.setVisibility(View.GONE);
            }
            
            if (webView == null) {
                return;
            }

            // The close button is visible only while history exists. On the first page, back
            // already finishes the activity.
            if (webView.canGoBack()) {
                close_r1.setVisibility(View.VISIBLE);
            } else {
                close_r1.setVisibility(View.GONE);
            }
            // Uses the document title when no title extra was given or the extra was empty.
            if (TextUtils.isEmpty(title)) {
                title_txt.setText(webView.getTitle());
            }
            
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only records the failing URL and sets the flag. The overlay itself is shown later,
            // in onPageFinished.
            reloadUrl = failingUrl;
            isError=true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, final String s) {
            // alipays: links are parsed as intent URIs and launched with CATEGORY_BROWSABLE added
            // and component and selector cleared. The WebView never loads them, even when
            // launching fails.
            if (s.contains("alipays:")) {
                try {   //处理支付宝h5支付
                    Intent intent = Intent.parseUri(s, Intent.URI_INTENT_SCHEME );
                    intent.addCategory(Intent.CATEGORY_BROWSABLE );
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }else if (s.endsWith(".xls") || s.endsWith(".doc") || s.endsWith(".ppt")
                    || s.endsWith(".pdf") || s.endsWith(".xlsx") || s.endsWith(".docx")
                    || s.endsWith(".pptx") || s.endsWith(".rar") || s.endsWith(".zip")) {
                // Document and archive links ask for confirmation and then hand the URL to an
                // ACTION_VIEW intent. Matching is by exact lowercase suffix, so "report.PDF" or a
                // link followed by a query string loads normally instead.
                new androidx.appcompat.app.AlertDialog.Builder(WebviewActivity.this).
                        setTitle("是否下载此附件？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(s));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // When no app can open the URL, the exception is only logged,
                                    // and the dialog is already dismissed.
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                return true;
            } else if (s.endsWith("jpg") || s.endsWith("png")) {
                // Any URL ending in jpg or png, such as "photo.jpg", is swallowed: nothing is
                // loaded or opened.
                return true;
            } else if (s.endsWith("/back")) {
                // A URL ending in "/back" closes the activity instead of navigating.
                finish();
                return true;
            }
            // Every other URL follows the engine's default handling.
            return super.shouldOverrideUrlLoading(webView, s);
        }
    }

}
