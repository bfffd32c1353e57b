package com.eldero.android.product.base.webview.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.eldero.android.jssdklib.intent.MyDownLoadListener;
import com.eldero.android.product.R;
import com.eldero.android.product.view.MdUtil;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 栏目中嵌入的网页（轻应用）：与WebviewActivity相同的Cordova容器，放在Fragment中
 */
public class WebviewFragment extends Fragment {
    public static final String URL = "URL";// 跳转链接
    public static final String TITLE = "TITLE";// 标题
    public static final String ISGOBACK = "ISGOBACK";// 是否返回退出
    public static final String TOP_TYOE = "TOP_TYOE";// 为"1"时不显示top
    public static final String INFOID = "INFOID";

    private CordovaWebView appView;
    private CordovaInterfaceImpl cordovaInterface;
    private SystemWebView webView;
    private RelativeLayout errorRl;
    private RelativeLayout close_r1;
    private TextView title_txt;

    private String title = "";
    private String isgoback = "";
    private String infoid = "";
    private boolean isError = false;
    private String reloadUrl;

    public static WebviewFragment newInstance(String url, String title, String isgoback, String topType, String infoid) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(TITLE, title);
        args.putString(ISGOBACK, isgoback);
        args.putString(TOP_TYOE, topType);
        args.putString(INFOID, infoid);
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jssdk_webview, container, false);
        Bundle bundle = getArguments();
        title = bundle.getString(TITLE);
        isgoback = bundle.getString(ISGOBACK);
        infoid = bundle.getString(INFOID);
        String topType = bundle.getString(TOP_TYOE);
        //插件的startActivityForResult由本Fragment发出，结果在onActivityResult中交回插件
        cordovaInterface = new CordovaInterfaceImpl((AppCompatActivity) getActivity()) {
            @Override
            public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
                setActivityResultCallback(command);
                WebviewFragment.this.startActivityForResult(intent, requestCode);
            }
        };
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        CordovaPreferences preferences = parser.getPreferences();
        preferences.set("AppendUserAgent", "eldero_1.4.2");
        webView = view.findViewById(R.id.cordova_webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        appView = new CordovaWebViewImpl(new SystemWebViewEngine(webView, preferences));
        appView.init(cordovaInterface, parser.getPluginEntries(), preferences);
        cordovaInterface.onCordovaInit(appView.getPluginManager());
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(getActivity()));

        errorRl = view.findViewById(R.id.error_rl);
        errorRl.addView(inflater.inflate(R.layout.jssdk_webview_errorview, errorRl, false));
        //嵌入栏目时不显示顶部栏及状态栏占位
        view.findViewById(R.id.top_rl).setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.view_status_bar_place).setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);
        close_r1 = view.findViewById(R.id.top_close_r1);
        title_txt = view.findViewById(R.id.webview_title);
        title_txt.setText(title);
        close_r1.setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.top_refresh_r1).setOnClickListener(v -> {
            isError = false;
            if (reloadUrl != null && !"".equals(reloadUrl)) {
                webView.loadUrl(reloadUrl);
            } else {
                webView.reload();
            }
        });
        view.findViewById(R.id.top_back_rl).setOnClickListener(v -> {
            if ("1".equals(isgoback) || !webView.canGoBack()) {
                getActivity().finish();
            } else {
                webView.goBack();
            }
        });
        appView.loadUrl(bundle.getString(URL));
        return view;
    }

    private class MyWebViewClient extends SystemWebViewClient {
        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            errorRl.setVisibility(isError ? View.VISIBLE : View.GONE);
            isError = false;
            close_r1.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        appView.handleResume(true);
        MdUtil.mdNews(infoid, "comeIn");
    }

    @Override
    public void onPause() {
        super.onPause();
        appView.handlePause(true);
        MdUtil.mdNews(infoid, "leave");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appView.handleDestroy();
    }
}
