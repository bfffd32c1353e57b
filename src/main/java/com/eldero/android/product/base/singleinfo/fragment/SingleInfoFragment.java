/*
 * Shows one resource's article HTML in a WebView that is created only when content arrives.
 * newInstance stores the resource id in the arguments. initView reads that id and picks a font
 * size from the stored "font_pos" position. On first visibility the presenter requests the
 * article, and showArticle or showNoDataView handles the reply. After each page load a doZoom
 * script applies the font size. Link clicks are routed to WebViewInterfaceMethods, a download
 * prompt or an external viewer. onPause and onResume report leave and enter events through MdUtil.
 */
package com.eldero.android.product.base.singleinfo.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenghj.android.utilslibrary.p;
import com.fenghj.android.utilslibrary.u;
import com.fenghj.android.utilslibrary.v;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.article.mvp.ArticleEntity;
import com.eldero.android.product.base.singleinfo.mvp.SingleInfoContract;
import com.eldero.android.product.base.singleinfo.mvp.SingleInfoPresenter;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.MdUtil;

import org.xutils.view.annotation.ViewInject;

public class SingleInfoFragment extends BaseLazyFragment<SingleInfoContract.Presenter> implements SingleInfoContract.View {
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar content_progressbar;
    @ViewInject(R.id.webview_linearlayout)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.nodata_tv)
    private TextView nodataTv;
    /**
     * Null until showArticle builds it, so every use outside the page callbacks must check for
     * null.
     */
    private WebView webView;
    private String resourceId;
    /**
     * Stays empty until initView maps the font position; an unmapped position leaves it empty and
     * doZoom then receives ''.
     */
    private String font_size = "";
    public static final String RESOURCE_ID = "RESOURCE_ID";



    /**
     * 移除并销毁WebView
     */
    private void destoryWebView() {
        // The null check matters because onDestroyView and onDestroy both call this, and no
        // WebView exists if the article never arrived. The view is removed from the layout before
        // it is destroyed.
        if (webView != null) {
            mLinearLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = new WebView(v.b());
        mLinearLayout.addView(webView);
        // These three interface names are removed so that scripts in the loaded page cannot reach
        // them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        WebSettings settings = webView.getSettings();

        settings.setSavePassword(false);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        // Pages are always fetched fresh, and file access is off, so loaded content cannot read
        // local files through file URLs.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load, including navigations inside the view. The loaded
                // HTML must define a doZoom function taking the size string.
                webView.loadUrl("javascript:doZoom('" + font_size + "')");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("js://")) {
                    Uri uri = Uri.parse(url);
                    WebViewInterfaceMethods middle = new WebViewInterfaceMethods(getActivity());
                    String arg1 = uri.getQueryParameter("arg1");
                    String arg2 = uri.getQueryParameter("arg2");
                    String arg3 = uri.getQueryParameter("arg3");
                    middle.getUrl(arg1, arg2, arg3);
                } else {
                        // Document and archive links are opened with ACTION_VIEW only after the
                        // user confirms. endsWith is case-sensitive, so ".PDF" falls through to
                        // the generic branch below.
                        if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
                                || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                            new AlertDialog.Builder(getActivity()).setTitle(R.string.article_is_download)
                                    .setPositiveButton(R.string.sure, (dialog, which) -> {
                                        dialog.dismiss();
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    })
                                    .setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss())
                                    .show();
                        }else {
                            // Image links are dropped without opening anything; the check has no
                            // dot, so any URL ending in those letters matches.
                            if (url.endsWith("jpg") || url.endsWith("png")) {
                                return true;
                            }
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                    }
                }

                // Always true, so the WebView never navigates by itself; every link is handled
                // above or ignored.
                return true;
            }
        });

    }

    /**
     * The id is passed through the arguments Bundle, where initView reads it under RESOURCE_ID.
     */
    public static SingleInfoFragment newInstance(String resId) {
        Bundle args = new Bundle();
        args.putString(RESOURCE_ID, resId);
        SingleInfoFragment fragment = new SingleInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.single_info_fragment;
    }

    @Override
    protected void initView() {
        // Requires arguments to be set, as newInstance does; a Bundle without the key gives an
        // empty id.
        resourceId = getArguments().getString(RESOURCE_ID,"");
        // 初始化字体大小
        int fontPos = p.e().b("font_pos", 1);
        // Position 0 selects the L constant, 1 (the default when nothing is stored) the M constant
        // and 2 the S constant.
        switch (fontPos) {
            case 0:
                font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                break;
            case 1:
                font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                break;
            case 2:
                font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is torn down only when this fragment is not nested in another fragment.
        if(getParentFragment() == null){
            destoryWebView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getParentFragment() == null) {
            destoryWebView();
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // The article is requested only once; later visibility changes do nothing.
        presenter.requestArticle(resourceId);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {
    }


    @Override
    public void onPause() {
        super.onPause();
        //网站埋点离开资源
        MdUtil.mdNews(resourceId, "leave");
    }

    @Override
    public void onResume() {
        super.onResume();
        //网站埋点进入资源
        MdUtil.mdNews(resourceId, "comeIn");
    }

    @Override
    public void setPresenter() {
        presenter = new SingleInfoPresenter();
    }

    @Override
    public void showArticle(ArticleEntity entity,String html) {
        content_progressbar.setVisibility(View.GONE);
        // Each call builds and adds a new WebView to the layout, so the view exists only after
        // content arrives.
        initWebView();
        // The HTML string is loaded with an empty base URL and UTF-8 encoding.
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
    }

    @Override
    public void showNoDataView(String e) {
        u.e(e);
        // The progress bar is hidden and the no-data text shown, while the WebView is never
        // created.
        content_progressbar.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }


}
