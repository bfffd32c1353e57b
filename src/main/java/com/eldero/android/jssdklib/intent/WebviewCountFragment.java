/*
 * Hosts a Cordova web view inside a fragment, with a header bar for back, refresh and close, plus
 * an error overlay. onCreateView builds the Cordova engine from config.xml and the host activity's
 * extras, then initView wires the buttons and clients and starts the first load. When the is_check
 * resource is true, GetKeySecret must return a non-empty key before the page loads and location()
 * starts; that key then gates every ConfirmUtil.senduserinfo call. Those calls come from HTTP
 * errors, page titles, the location handler and onDestroy, and they share the fields for key,
 * secret, start time, login name and navigation count.
 */
package com.eldero.android.jssdklib.intent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenghj.android.utilslibrary.l;
import com.fenghj.android.utilslibrary.n;
import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.ElderoJSSDKUtil;
import com.eldero.android.utils.LocationUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebviewCountFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read back in initView.
     */
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String ISGOBACK = "ISGOBACK";
    public static final String TOP_TYOE = "TOP_TYOE";

    protected CordovaWebView myCordovaWebView;
    protected CordovaInterfaceImpl cordovaInterface;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaPreferences preferences;
    /**
     * Copy of keepRunning saved by startActivityForResult before it may clear keepRunning.
     */
    protected boolean activityResultKeepRunning;
    //用于保持活动于CordovaInterface的接口
    protected CordovaPlugin activityResultCallback = null;
    /**
     * Cleared as soon as a plugin starts an activity for a result.
     */
    protected boolean keepRunning = true;
    private SystemWebView webView;
    private RelativeLayout errorRl;
    private RelativeLayout close_r1;
    private TextView title_txt;
    /**
     * Cached pool handed to plugins through the getThreadPool methods of Delegate and
     * CordovaContext.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    private String loadUrl = "";
    /**
     * Failing URL recorded by onReceivedError and cleared on every page start; the refresh button
     * loads it in preference to reload().
     */
    private String reloadUrl;
    private String title = "";
    private String isgoback = "";
    private String topType = "";
    /**
     * Set by onReceivedError and cleared on each page start or refresh; onPageFinished reads it to
     * show or hide errorRl.
     */
    private boolean isError = false;

    private Timer mTimer;
    private LocationUtils locationUtils;

    /**
     * Set only by GetKeySecret; every report call first checks that it is non-null and non-empty,
     * so with is_check false no report is ever sent.
     */
    private String jssdkkey;
    private String jssdksercret;

    private String loginname = "";
    private String startthetimes = "";
    private String net;
    private String providersnet;

    /**
     * Starts at 1 and is incremented on each shouldOverrideUrlLoading call, including navigations
     * that are then blocked. For example, the first load plus two link taps gives 3, which
     * onDestroy sends.
     */
    private int num = 1;
    /**
     * Set to true whenever a 404 or 500 report is sent.
     */
    private boolean isfiled = false;

    /**
     * One-shot flags shared by onReceivedHttpError and onReceivedTitle, so each of 404 and 500 is
     * reported at most once per fragment, whichever path detects it first.
     */
    private boolean is404Request = false;
    private boolean is500Request = false;

    /**
     * All four values travel through the arguments bundle, so they survive the fragment being
     * recreated.
     */
    public static WebviewCountFragment newInstance(String loadUrl, String title, String isgoback, String toptype) {
        Bundle args = new Bundle();
        args.putString(URL, loadUrl);
        args.putString(TITLE, title);
        args.putString(ISGOBACK, isgoback);
        args.putString(TOP_TYOE, toptype);
        WebviewCountFragment fragment = new WebviewCountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    public boolean hasPermission(String permission) {
        return false;
    }

    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
    }

    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {}

    /**
     * Must run after onCreateView has assigned webView and myCordovaWebView, because it attaches
     * clients built on that engine. If a key is absent from a present bundle, getString returns
     * null and overwrites the empty-string default. The "1".equals checks tolerate null, and a
     * null loadUrl skips loading.
     */
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            loadUrl = bundle.getString(URL);
            title = bundle.getString(TITLE);
            isgoback = bundle.getString(ISGOBACK);
            topType = bundle.getString(TOP_TYOE);
        }
        errorRl = view.findViewById(R.id.error_rl);
        // The error view is added once here; onPageFinished only toggles errorRl's visibility.
        View errorview = LayoutInflater.from(getActivity())
                .inflate(R.layout.jssdk_webview_errorview, errorRl, false);
        errorRl.addView(errorview);
        RelativeLayout topRl = view.findViewById(R.id.top_rl);
        // topType "1" hides both the bar and the status-bar placeholder; any other value, null
        // included, shows them.
        topRl.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);

        View statusBarPlace = view.findViewById(R.id.view_status_bar_place);
        statusBarPlace.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);
        close_r1 = view.findViewById(R.id.top_close_r1);
        title_txt = view.findViewById(R.id.webview_title);
        title_txt.setText(title);
        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isError here means the overlay hides on the next page finish unless the
                // new load fails again.
                isError = false;
                if(reloadUrl != null && !"".equals(reloadUrl)){
                    webView.loadUrl(reloadUrl);
                }else{
                    webView.reload();
                }

            }
        });
        view.findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isgoback "1" always closes the activity. Otherwise the button walks back through
                // history and closes only when no earlier entry remains.
                if ("1".equals(isgoback) || !webView.canGoBack()) {
                    getActivity().finish();
                } else {
                    webView.goBack();
                }
            }
        });
        myCordovaWebView.getView().requestFocusFromTouch();

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //禁止webview缓存密码
        webView.getSettings().setSavePassword(false);
        // Both clients wrap the same SystemWebViewEngine and call super first, so the Cordova base
        // handling still runs before the checks added here.
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) myCordovaWebView.getEngine()));
        webView.setWebChromeClient(new MyWebChromeClient((SystemWebViewEngine) myCordovaWebView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(getActivity()));
        if (loadUrl != null && !("".equals(loadUrl))) {

            // With is_check true, the page loads only after GetKeySecret obtains a key. With
            // false, it loads at once and jssdkkey stays null.
            boolean is = getResources().getBoolean(R.bool.is_check);

            if (is) {
                new GetKeySecret(loadUrl).execute();
            } else {
                webView.loadUrl(loadUrl);
            }
        }

            // Start time and login name are captured for the reports sent from onDestroy and from
            // the location handler.
            startthetimes = String.valueOf(System.currentTimeMillis());
            loginname = ElderoJSSDKUtil.getLoginName(getActivity());


        // Both values are stored for the type "1" report sent from the location handler.
        net = l.b();
        providersnet = n.b();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (activityResultCallback != null) {
            activityResultCallback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater cordovaInflater = inflater.cloneInContext(new CordovaContext(getActivity(), new Delegate()));
        View rootView = cordovaInflater.inflate(R.layout.jssdk_webview, container, false);
        cordovaInterface = new CordovaInterfaceImpl((AppCompatActivity) getActivity());
        if (savedInstanceState != null) {
            // Restores plugin state that cordovaInterface saved, for example a pending
            // activity-result callback.
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        webView = rootView.findViewById(R.id.cordova_webview);
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        preferences.set("AppendUserAgent", "eldero_1.4.2");
        pluginEntries = parser.getPluginEntries();
        myCordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(webView, preferences));
        if (!myCordovaWebView.isInitialized()) {
            myCordovaWebView.init(cordovaInterface, pluginEntries, preferences);
        }
        cordovaInterface.onCordovaInit(myCordovaWebView.getPluginManager());

        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the timer and the location client. When a key was obtained, it sends a type "2"
        // report carrying the navigation count, the start time and the current time as the end
        // time.
        super.onDestroy();
        if(mTimer != null){
            mTimer.cancel();
        }

        if(locationUtils!=null&&locationUtils.mLocClient!=null&&locationUtils.mLocClient.K()){
            locationUtils.mLocClient.a0();
        }


        if(jssdkkey!=null&&!"".equals(jssdkkey)){

            ConfirmUtil.senduserinfo(getActivity(),"2",jssdkkey,jssdksercret,loginname,"","","","","",num+"",startthetimes,String.valueOf(System.currentTimeMillis()),"","","");
        }
    }

    public Object onMessage(String id, Object data) {
        return null;
    }

    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    /**
     * Calls the fragment's own startActivityForResult, so the result returns to this fragment's
     * onActivityResult and from there to the saved plugin.
     */
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

        // Save the plugin thats called, so we can pass on the results
        this.activityResultCallback = command;

        // Save the keepRunning
        this.activityResultKeepRunning = keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * The fragment's CordovaInterface (androidx's getActivity() is final and not an
     * AppCompatActivity, so the fragment cannot implement it itself): forwards to the fragment.
     */
    private class Delegate implements CordovaInterface {
        public AppCompatActivity getActivity() { return (AppCompatActivity) WebviewCountFragment.this.getActivity(); }
        public Context getContext() { return WebviewCountFragment.this.getContext(); }
        public ExecutorService getThreadPool() { return WebviewCountFragment.this.getThreadPool(); }
        public boolean hasPermission(String permission) { return WebviewCountFragment.this.hasPermission(permission); }
        public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) { WebviewCountFragment.this.requestPermission(plugin, requestCode, permission); }
        public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) { WebviewCountFragment.this.requestPermissions(plugin, requestCode, permissions); }
        public void setActivityResultCallback(CordovaPlugin plugin) { WebviewCountFragment.this.setActivityResultCallback(plugin); }
        public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) { WebviewCountFragment.this.startActivityForResult(plugin, intent, requestCode); }
        public Object onMessage(String id, Object data) { return WebviewCountFragment.this.onMessage(id, data); }
    }

    /**
     * A context wrapper around the activity that is also a CordovaInterface, so views inflated
     * with it can reach Cordova. Most calls forward to the wrapped Delegate. The permission
     * methods answer here instead: hasPermission returns false and both request methods do
     * nothing.
     */
    private class CordovaContext extends ContextWrapper implements CordovaInterface {
        CordovaInterface cordova;

        public CordovaContext(Context base, CordovaInterface cordova) {
            super(base);
            this.cordova = cordova;
        }

        @Override
        public AppCompatActivity getActivity() {
            return cordova.getActivity();
        }

        @Override
        public Context getContext() {
            return cordova.getContext();
        }

        @Override
        public ExecutorService getThreadPool() {
            return cordova.getThreadPool();
        }

        @Override
        public boolean hasPermission(String permission) {

            return false;
        }

        @Override
        public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {}

        @Override
        public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {}

        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {
            cordova.setActivityResultCallback(plugin);
        }

        @Override
        public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
            cordova.startActivityForResult(plugin, intent, requestCode);
        }

        @Override
        public Object onMessage(String id, Object data) {
            return cordova.onMessage(id, data);
        }
    }

    private class MyWebViewClient extends SystemWebViewClient {

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isError = false;
            reloadUrl = null;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // isError is set in onReceivedError before the page finishes, and each page start
            // clears it, so the error overlay shows only for the load that failed.
            if (isError) {
                errorRl.setVisibility(View.VISIBLE);
            } else {
                errorRl.setVisibility(View.GONE);
            }

            if (webView == null) {
                return;
            }
            if (webView.canGoBack()) {
                close_r1.setVisibility(View.VISIBLE);
            } else {
                close_r1.setVisibility(View.GONE);
            }

            if(TextUtils.isEmpty(title))
                title_txt.setText(webView.getTitle());

        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // The failing URL is kept so the refresh button can retry that exact address.
            reloadUrl = failingUrl;
            isError = true;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statCode = errorResponse.getStatusCode();

            if(!is404Request && jssdkkey != null && !"".equals(jssdkkey) && statCode == 404){
                    ConfirmUtil.senduserinfo(getActivity(),"3",jssdkkey,jssdksercret,"","","","","","","","","","1",String.valueOf(System.currentTimeMillis()),"url报错404");
                    is404Request = true;
                    isfiled = true;
            }

            if(!is500Request && jssdkkey != null && !"".equals(jssdkkey) && statCode == 500){
                ConfirmUtil.senduserinfo(getActivity(),"3",jssdkkey,jssdksercret,"","","","","","","","","","2",String.valueOf(System.currentTimeMillis()),"url报错500");
                is500Request = true;
                isfiled = true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            num++;
            if (url.contains("alipays:")) {
                try {
                    // The URI is parsed as an intent. Its component and selector are cleared and
                    // the BROWSABLE category is added, so it resolves like a link rather than
                    // naming a target activity; failures are printed and the URL is still
                    // consumed.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") ||
                    url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") ||url.endsWith(".rar") ||
                    url.endsWith(".zip")) {
                // The dialog is shown and true is returned, so the WebView does not load the
                // attachment itself.
                new AlertDialog.Builder(getActivity())
                        .setTitle("是否下载此附件？")

                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The URL is handed to whichever app views it; when none exists,
                                // the ActivityNotFoundException is caught and nothing opens.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                return true;
            }else if(url.endsWith("jpg") || url.endsWith("png")){
                return true;
            }else if(url.endsWith("/back")){
                getActivity().finish();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class MyWebChromeClient extends SystemWebChromeClient {

        private MyWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onReceivedTitle(WebView view, String mtitle) {
            super.onReceivedTitle(view, mtitle);
            if(!is404Request && jssdkkey != null && !"".equals(jssdkkey)){
                if(mtitle.contains("404") || mtitle.toLowerCase().contains("error")){
                    ConfirmUtil.senduserinfo(getActivity(),"3",jssdkkey,jssdksercret,"","","","","","","","","","1",String.valueOf(System.currentTimeMillis()),"url报错404");
                    is404Request = true;
                    isfiled = true;
                }
            }

            if(!is500Request && jssdkkey != null && !"".equals(jssdkkey)){
                if(mtitle.contains("500")){
                    ConfirmUtil.senduserinfo(getActivity(),"3",jssdkkey,jssdksercret,"","","","","","","","","","2",String.valueOf(System.currentTimeMillis()),"url报错500");
                    is500Request = true;
                    isfiled = true;

                }
            }
        }

    }

    /**
     * Runs the key check off the main thread. It returns "false" on any exception or non-200
     * response, so onPostExecute treats a network failure the same as a rejected app.
     */
    private class GetKeySecret extends AsyncTask<String, String, String> {
        private String appUrl;
        private GetKeySecret(String appUrl) {
            this.appUrl = appUrl;
        }
        @Override
        protected String doInBackground(String... params) {
            String result = "false";
            try {
                long time = System.currentTimeMillis();
                String uniquecode = String.valueOf(time);
                String uniquecode2 = String.valueOf(uniquecode);
                // tokenuuid is whatever g_2.h returns for the timestamp joined with two fixed
                // strings; the same timestamp is sent as uniquecode alongside it.
                String tokenuuid = com.fenghj.android.utilslibrary.g_2.h(uniquecode2 + "YOUR_APP_ID" + "863654024080715");
                URL url = new URL(Constant.JSSDK_get_keysecret);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
                conn.setDoOutput(true);

                // The body is sent as unencoded form fields, with appUrl inserted exactly as it
                // was passed in.
                String data = "appUrl=" + appUrl + "&udid=863654024080715&uniquecode=" + uniquecode + "&tokenuuid=" + tokenuuid;
                conn.getOutputStream().write(data.getBytes());

                int responseCode = conn.getResponseCode();
                if (responseCode == 200) {
                    result = ElderoJSSDKUtil.streamToString(conn.getInputStream());
                }
            } catch (Exception e) {

            }
            return result;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if ("false".equals(s)) {
                Toast.makeText(getActivity(), "非法应用", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                try {
                    JSONObject response = new JSONObject(s);
                    if (!response.isNull("key")) {
                        jssdkkey = response.optString("key", "");
                    }
                    if (!response.isNull("secret")) {
                        jssdksercret = response.optString("secret", "");
                    }
                    if (!response.isNull("modules")) {
                        JSONArray jsonArray = response.optJSONArray("modules");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonArray.getJSONObject(i);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(jssdkkey)) {

                        webView.loadUrl(loadUrl);
                        location();
                    } else {
                        Toast.makeText(getActivity(), "非法应用", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void location(){

        locationUtils = new LocationUtils(getActivity(), handlerlocation);
        locationUtils.mLocClient.Z();
        mTimer = new Timer();
        // stop locating after 5 seconds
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
     * The no-argument Handler binds to the thread that constructs the fragment. Message 123 is the
     * timeout: it checks K on the client and calls a0 when it is true, then cancels the timer.
     * Message 456 does the same and then reads "city" from the message's bundle.
     */
    Handler handlerlocation = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 123:
                    if(locationUtils.mLocClient!=null&&locationUtils.mLocClient.K()){
                        locationUtils.mLocClient.a0();
                    }
                    if(mTimer != null){
                        mTimer.cancel();
                    }
                    break;
                case 456:
                    if(locationUtils.mLocClient!=null&&locationUtils.mLocClient.K()){
                        locationUtils.mLocClient.a0();
                    }
                    if(mTimer != null){
                        mTimer.cancel();
                    }
                    Bundle bundle = msg.getData();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("cityName", bundle.getString("city", ""));
                        String cityname = bundle.getString("city","");
                        // An empty city shows a toast, but the type "1" report below is still
                        // sent, with an empty city name.
                        if("".equals(cityname)){
                            Toast.makeText(getActivity(), "定位失败！", Toast.LENGTH_SHORT).show();
                        }
                        ConfirmUtil.senduserinfo(getActivity(),"1",jssdkkey,jssdksercret,loginname,cityname,"2",net,providersnet,"","",startthetimes,"","","","");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
