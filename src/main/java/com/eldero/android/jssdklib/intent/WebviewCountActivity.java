/*
 * Hosts a Cordova web view that shows a page passed in through Intent extras, handles a few
 * special navigation URLs itself, and sends reports through ConfirmUtil.senduserinfo with a type
 * argument of "1", "2" or "3". After the views are set up, initView either loads the page straight
 * away or, when the is_check boolean resource is true, first runs GetKeySecret in the background;
 * only a non-empty key from that request lets the page load and location() start. The location
 * outcome reaches handlerlocation, which stops the location client and the five-second timer and
 * sends the type "1" report with the city. The two client subclasses share isError, reloadUrl and
 * the once-only 404/500 flags with the activity, and onDestroy sends the type "2" report with the
 * navigation count and start time.
 */
package com.eldero.android.jssdklib.intent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.c_2;
import com.fenghj.android.utilslibrary.k;
import com.fenghj.android.utilslibrary.l;
import com.fenghj.android.utilslibrary.n;
import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.ElderoJSSDKUtil;
import com.eldero.android.utils.LocationUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebviewCountActivity extends CordovaActivity {

    private SystemWebView webView;

    /**
     * Filled from the URL extra in initView and loaded either directly or after GetKeySecret
     * succeeds; it stays "" if the activity was started without an Intent.
     */
    private String url = "";
    private String title = "";
    /**
     * Written by onReceivedError with the failing URL and preferred by the refresh button over a
     * plain reload, so refreshing retries the page that failed rather than whatever is current.
     */
    private String reloadUrl;//加载失败后的重新加载url
    private String isgoback = "";
    private String topType = "";//0有标题 1无标题，默认0
    /**
     * Raised by onReceivedError and consumed by the next onPageFinished, which shows the error
     * panel once and then clears it.
     */
    private boolean isError = false;
    private RelativeLayout errorRl;
    private View mViewStatusBarPlace;
    private RelativeLayout close_r1;
    private TextView title_txt;
    /**
     * Stays null until GetKeySecret parses a "key"; every report is sent only while this is
     * non-empty, so with is_check false no reports are sent at all.
     */
    private String jssdkkey;
    private String jssdksercret;

    private LocationUtils locationUtils;
    private Timer mTimer;
    private String loginname = "";
    private String net;//类型,wifi,2g,3
    private String providersnet;//运营商
    private String startthetimes = "";//开始时间
    /**
     * Starts at 1 for the first page and goes up by one on every intercepted navigation; onDestroy
     * sends it as a string.
     */
    private int num = 1;

    private boolean isfiled = false;//是否发送过用户信息
    private boolean is404Request = false;//是否发送过404,内存中只发送一次
    private boolean is500Request = false;//是否发送过为500,内存中只发送一次

    public static final String URL = "URL";
    public static final String TITLE = "TITLE";//标题
    public static final String ISGOBACK = "ISGOBACK";//为'1'时返回键直接关闭页面
    public static final String TOP_TYOE = "TOP_TYOE";//0有标题 1无标题，默认0

    /**
     * Starts this activity with the four extras that initView reads back; passing "1" as topType
     * hides the top bar, and "1" as isgoBack makes the back button close the page at once.
     */
    public static void intentActivity(Activity activity, String url, String title, String isgoBack, String topType) {
        Intent intent = new Intent();
        intent.setClass(activity, WebviewCountActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ISGOBACK, isgoBack);
        intent.putExtra(TOP_TYOE, topType);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before super.init(), because the Cordova engine and its settings are built inside
        // init and can only pick up preferences that already exist.
        preferences.set("AppendUserAgent", "eldero_1.4.2");
        // The layout must be in place before super.init(), since init calls makeWebView, which
        // looks up cordova_webview in this layout.
        setContentView(R.layout.jssdk_webview);
        super.init();
        // Runs after init, so webView has already been assigned by makeWebView and the click
        // handlers set up here can use it.
        initView();


        // On KITKAT and later the placeholder view keeps the height given in initView; on older
        // versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            c_2.e(this);
        else {
            if (mViewStatusBarPlace != null)
                mViewStatusBarPlace.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        // locationUtils is set only by location(), which runs only after a key was obtained, so
        // it may still be null here.
        if (locationUtils != null && locationUtils.mLocClient != null && locationUtils.mLocClient.K()) {
            locationUtils.mLocClient.a0();
        }
        // Sent only if a key was obtained; the report carries num as text, the start time from
        // initView and the current time as the end time.
        if (jssdkkey != null && !"".equals(jssdkkey)) {
            ConfirmUtil.senduserinfo(getApplicationContext(), "2", jssdkkey, jssdksercret, loginname, "", "", "", "", "", "" + num, startthetimes, String.valueOf(System.currentTimeMillis()), "", "", "");
        }
    }

    public void initView() {
        Intent intent = getIntent();
        // A missing extra gives null here, and the "1".equals checks treat null like any other
        // value, so the top bar stays visible and back navigates history.
        if (intent != null) {
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra(TITLE);
            isgoback = intent.getStringExtra(ISGOBACK);
            topType = intent.getStringExtra(TOP_TYOE);
        }
        // Start time of the visit in milliseconds, later reused by both the type "1" and the type
        // "2" reports.
        startthetimes = String.valueOf(System.currentTimeMillis());
        loginname = ElderoJSSDKUtil.getLoginName(getApplicationContext());
        // Network type and provider are read once here and reused by the location report instead
        // of being read again.
        net = l.b();
        providersnet = n.b();

        errorRl = (RelativeLayout) findViewById(R.id.error_rl);

        View errview = LayoutInflater.from(WebviewCountActivity.this).inflate(R.layout.jssdk_webview_errorview, errorRl, false);
        // The error view is added once; onPageFinished only toggles the visibility of its
        // container.
        errorRl.addView(errview);

        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
        // The placeholder takes its height from c_2.a().
        layoutParams.height = c_2.a();
        mViewStatusBarPlace.setLayoutParams(layoutParams);

        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_rl);
        topLayout.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);
        close_r1 = (RelativeLayout) findViewById(R.id.top_close_r1);
        title_txt = (TextView) findViewById(R.id.webview_title);

        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so the following onPageFinished hides the error panel unless this new
                // load fails again.
                isError = false;
                if (reloadUrl != null && !"".equals(reloadUrl)) {
                    webView.loadUrl(reloadUrl);
                } else {
                    webView.reload();
                }
            }
        });
        findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either isgoback being "1" or an empty history closes the activity; otherwise one
                // page of history is undone.
                if ("1".equals(isgoback) || !webView.canGoBack()) {
                    finish();
                } else {
                    webView.goBack();
                }
            }
        });
        // When true, loading waits for GetKeySecret; when false, the page loads at once and
        // jssdkkey stays null, so no reports or location requests happen.
        boolean isCheckReferer = getResources().getBoolean(R.bool.is_check);
        if (isCheckReferer) {
            GetKeySecret getKey = new GetKeySecret(url);
            getKey.execute();
        } else {
            loadUrl(url);
        }
    }

    @Override
    protected CordovaWebView makeWebView() {
        // Called from within super.init(), so it takes the SystemWebView defined in the layout
        // rather than creating one, and hands it to a Cordova engine that shares the activity
        // preferences.
        webView = (SystemWebView) findViewById(R.id.cordova_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView, preferences));
    }

    @Override
    protected void createViews() {

        // Replaces the base createViews, so the layout set in onCreate is kept; the subclassed
        // clients are installed here on the same engine that appView uses.
        appView.getView().requestFocusFromTouch();

        MyWebViewClient myWebViewClient = new MyWebViewClient((SystemWebViewEngine) appView.getEngine());
        webView.setWebViewClient(myWebViewClient);

        MyWebChromeClient myWebChromeClient = new MyWebChromeClient((SystemWebViewEngine) appView.getEngine());
        webView.setWebChromeClient(myWebChromeClient);

        webView.setDownloadListener(new MyDownLoadListener(this));
    }


    /**
     * 设置使用cordova的webview的子类
     */
    private class MyWebChromeClient extends SystemWebChromeClient {

        private MyWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onReceivedTitle(WebView view, String titles) {
            super.onReceivedTitle(view, titles);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Only below M, where onReceivedHttpError is not called, the page title is the
                // signal: "404" or "error" in any letter case counts as a 404, and a title such as
                // "500 Internal Server Error" matches both checks, so one call can send both
                // reports.
                if (!is404Request && jssdkkey != null && !"".equals(jssdkkey) && (titles.contains("404") || titles.toLowerCase().contains("error"))) {
                    ConfirmUtil.senduserinfo(getApplicationContext(), "3", jssdkkey, jssdksercret, "", "", "", "", "", "", "", "", "", "1", String.valueOf(System.currentTimeMillis()), "url报错404");
                    is404Request = true;
                    isfiled = true;
                }

                if (!is500Request && jssdkkey != null && !"".equals(jssdkkey) && titles.contains("500")) {
                    ConfirmUtil.senduserinfo(getApplicationContext(), "3", jssdkkey, jssdksercret, "", "", "", "", "", "", "", "", "", "2", String.valueOf(System.currentTimeMillis()), "url报错500");
                    is500Request = true;
                    isfiled = true;
                }
            }
        }

    }

    /**
     * 设置cordova 的webviewclient的子类
     */
    private class MyWebViewClient extends SystemWebViewClient {

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            //根据是否出错显示或隐藏错误页
            if (isError) {
                // The flag is reset after being shown, so a later successful load of another page
                // hides the panel again.
                errorRl.setVisibility(View.VISIBLE);
                isError = false;
            } else {
                errorRl.setVisibility(View.GONE);
            }

            if (view == null)
                return;

            // The close button is visible only while there is history to go back through, since
            // with no history the back button already closes the activity.
            if (view.canGoBack()) {
                close_r1.setVisibility(View.VISIBLE);
            } else {
                close_r1.setVisibility(View.GONE);
            }

            // The page's own title is used only when no TITLE extra was given.
            if (TextUtils.isEmpty(title)) {
                title_txt.setText(view.getTitle());
            }
        }

        /**
         * 处理支付宝跳转、附件下载、图片链接和返回链接
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Counted before any check, so the special URLs handled below are counted as well as
            // normal navigations.
            num++;
            if (url.contains("alipays:")) {
                try {
                    // The URL is parsed as an intent: URI; clearing the component and selector and
                    // adding BROWSABLE means the intent can only go to an activity that accepts
                    // browsable intents, never to a component the URI names.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returned even when parsing or starting fails, so the WebView never tries to load
                // this URL itself.
                return true;
            }

            // The suffix match is case-sensitive and fails when a query string or fragment follows
            // the extension. After the dialog is shown, true is returned, so the WebView does not
            // load the attachment itself.
            if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
                    || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar")
                    || url.endsWith(".zip")) {
                new androidx.appcompat.app.AlertDialog.Builder
                        (WebviewCountActivity.this).setTitle("是否下载此附件？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                arg0.dismiss();
                                // Opening the attachment is left to whichever app handles
                                // ACTION_VIEW for the URL; if none exists the exception is caught
                                // and nothing else happens.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)
                                );
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                arg0.dismiss();
                            }
                        }).show();
                return true;
            } else if (url.endsWith("jpg") || url.endsWith("png")) {
                return true;
            } else if (url.endsWith("/back")) {
                finish();
                return true;
            }

            // Any other URL is handed to Cordova's default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only records the failure; the error panel is shown later, when onPageFinished sees
            // isError.
            super.onReceivedError(view, errorCode, description, failingUrl);
            reloadUrl = failingUrl;
            isError = true;
        }

        //Android6.0以上才有
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            k.C("==statusCode==" + statusCode);
            // The flags are never reset, so each status is reported at most once for the life of
            // this activity, however many pages fail.
            if (!is404Request && jssdkkey != null && !"".equals(jssdkkey) && statusCode == 404) {
                ConfirmUtil.senduserinfo(getApplicationContext(), "3", jssdkkey, jssdksercret, "", "", "", "", "", "", "", "", "", "1", String.valueOf(System.currentTimeMillis()), "url报错404");
                is404Request = true;
                isfiled = true;
            }
            if (!is500Request && jssdkkey != null && !"".equals(jssdkkey) && statusCode == 500) {
                ConfirmUtil.senduserinfo(getApplicationContext(), "3", jssdkkey, jssdksercret, "", "", "", "", "", "", "", "", "", "2", String.valueOf(System.currentTimeMillis()), "url报错500");
                is500Request = true;
                isfiled = true;
            }
        }

    }

    /**
     * 定位变化
     */
    Handler handlerlocation = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Sent by the timer from location() after five seconds; it stops location without
                // sending any report.
                case 123:
                    // Both messages can arrive only after location() has assigned locationUtils.
                    if (locationUtils.mLocClient != null) {
                        if (locationUtils.mLocClient.K()) {
                            locationUtils.mLocClient.a0();
                        }
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                    }

                    break;
                // Carries a Bundle whose "city" string is the location result; the client and the
                // timer are stopped first, so a 123 can no longer follow.
                case 456:
                    if (locationUtils.mLocClient != null) {
                        if (locationUtils.mLocClient.K()) {
                            locationUtils.mLocClient.a0();
                        }
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                    }

                    Bundle bundle = msg.getData();

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("cityName", bundle.getString("city", ""));
                        String cityName = bundle.getString("city", "");
                        String city;
                        // An empty city shows a toast but still sends the report, with "" as the
                        // city.
                        if ("".equals(cityName)) {
                            Toast.makeText(WebviewCountActivity.this, "定位失败！", Toast.LENGTH_SHORT).show();
                            city = "";
                        } else {
                            city = cityName;
                        }
                        // Type "1" report with the login name, city, network type, provider and
                        // the start time from initView.
                        ConfirmUtil.senduserinfo(getApplicationContext(), "1", jssdkkey, jssdksercret, loginname, city, "2", net, providersnet, "", "", startthetimes, "", "", "", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };


    /**
     * 定位
     */
    private void location() {
        // Handing the handler to LocationUtils ties the result messages to this activity; the
        // Handler was created on the main thread, so handleMessage runs there.
        locationUtils = new LocationUtils(WebviewCountActivity.this, handlerlocation);
        locationUtils.mLocClient.Z();
        mTimer = new Timer();
        // 5秒后停止定位
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 123;
                handlerlocation.sendMessage(message);
            }
        }, 5 * 1000);
    }


    /**
     * 异步获取 keysecret
     */
    private class GetKeySecret extends AsyncTask<String, String, String> {

        private String appUrl;

        private GetKeySecret(String appUrl) {
            this.appUrl = appUrl;
        }

        @Override
        protected String doInBackground(String... params) {
            // "false" is the sentinel that onPostExecute treats as a rejection; it is kept on any
            // exception or any status other than 200.
            String resultStr = "false";
            try {
                long currentTime = System.currentTimeMillis();
                String time = currentTime + "YOUR_TOKEN_SALT";
                // The current time joined to a fixed string goes through g_2.h; the request later
                // sends that result as tokenuuid and the raw time as uniquecode.
                String uniquecode = com.fenghj.android.utilslibrary.g_2.h(time);
                String deviceId = "YOUR_DEVICE_ID";
                URL url = new URL(Constant.JSSDK_get_keysecret);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");//浏览器浏览
                conn.setDoOutput(true);
                String data = "appUrl=" + appUrl
                        + "&udid=" + deviceId
                        + "&uniquecode=" + currentTime
                        + "&tokenuuid=" + uniquecode;
                conn.getOutputStream().write(data.getBytes());
                int repoask = conn.getResponseCode();
                if (repoask == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    resultStr = ElderoJSSDKUtil.streamToString(inputStream);
                }
            } catch (Exception e) {
            }
            return resultStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed request closes the activity before anything is loaded.
            if ("false".equals(result)) {
                Toast.makeText(WebviewCountActivity.this, "非法应用", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                JSONObject dataJs;
                try {
                    dataJs = new JSONObject(result);
                    // A missing or JSON-null "key" leaves jssdkkey null, which the isEmpty check
                    // below treats as a rejection.
                    if (!dataJs.isNull("key")) {
                        jssdkkey = dataJs.optString("key", "");
                    }
                    if (!dataJs.isNull("secret")) {
                        jssdksercret = dataJs.optString("secret", "");
                    }
                    if (!dataJs.isNull("modules")) {
                        JSONArray moduleArray = dataJs.optJSONArray("modules");
                        if (moduleArray != null && moduleArray.length() > 0) {
                            for (int i = 0; i < moduleArray.length(); i++) {
                                moduleArray.getJSONObject(i);
                            }
                        }
                    }
                    // TextUtils.isEmpty treats both null and "" as missing, so the page and
                    // location start only with a real key.
                    if (!TextUtils.isEmpty(jssdkkey)) {
                        loadUrl(url);
                        // Started after loadUrl so the type "1" location report always follows an
                        // accepted key.
                        location();
                    } else {
                        Toast.makeText(WebviewCountActivity.this, "非法应用", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
