package com.eldero.android.product.components.independent.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.independent.offlineDownLoad.model.OfflineOpenFiles;
import com.eldero.android.product.components.independent.offlineDownLoad.model.OfflineWebViewInterfaceMethods;
import com.eldero.android.product.components.independent.offlineDownLoad.model.blf.OfflineContentService;
import com.eldero.android.product.components.independent.offlineDownLoad.model.entity.ContentEntity;
import com.eldero.android.product.components.independent.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;

/**
 *  内容页面
 */
public class OfflineSingleContent extends BaseActivity {

    /**
     * Category id from the "cateid" intent extra; prepareParams uses it only to build the path to
     * the local json.txt.
     */
    private String cateid;
    /** STORY FONTTYPE拼接字符 */
    private String font_size = "";

    /**
     * Created in initHandle and handed to contentService in initView, so initHandle has to run
     * before initView.
     */
    private Handler handler;

    /** 载入中的进度条 */
    protected ProgressBar content_progressbar;
    /** WebView载入页面 */
    protected WebView webView;
    /** 分享按钮 */
    protected Button shareBtn;
    /** 字体设置按钮 */
    protected Button setFontBtn;
    /** 收藏按钮 */
    protected Button collectBtn;
    /** 原文按钮 */
    protected Button oritextBtn;
    /** 返回按钮 */
    protected Button backBtn;
    /** 无数据加载窗口 */
    protected LinearLayout nodataLinear;
    /**
     * Last HTML string delivered with message 101, kept after showContent has rendered it.
     */
    private String content = "";
    /**
     * Only read in initView, where it picks the checked or unchecked drawable for the collect
     * button.
     */
    private boolean isCollection = false;
    private String[] picUrlStrim;
    /**
     * Built in initView with the live handler, and used by requestContent to fetch the article.
     */
    private OfflineContentService contentService;
    protected String tragetName;
    /**
     * Holds the entity parsed from the local json.txt, or the blank entity created in
     * prepareParams when that file is empty or unreadable; requestSingleContent receives it
     * together with listEntity.
     */
    private ContentEntity contententity;
    /**
     * Replaced in prepareParams by the "listEntity" intent extra, flagged read in showContent, and
     * sent back to the caller on exit.
     */
    protected OfflineInfoEntity listEntity = new OfflineInfoEntity();
    private boolean upzipFile = false;
    /**
     * Used only in prepareParams, to parse the local json.txt text into contententity.
     */
    private OfflineContentService offlinecontentservice;
    private OfflineWebViewInterfaceMethods webInterfaceMethods;
    private OfflineWebview.MyWebViewClient webviewClient;
    private String imagePath;
    private String defaultImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_single_content);
        // prepareParams runs first so that listEntity and contententity exist before
        // requestContent uses them, and findViewById also configures the WebView before any
        // content can arrive.
        prepareParams();
        findViewById();
        initHandle();
        initView();
    }

    /**
     * FLING_MIN_XDISTANCE 最小横滑距离
     */
    private int FLING_MIN_XDISTANCE;

    /**
     * 最小竖滑距离
     */
    private int FLING_MIN_YDISTANCE;

    /**
     * 计算屏幕宽高
     */
    private void computeXYSize() {
        // Scales the swipe thresholds from a 720x1280 reference screen, multiplying before
        // dividing to keep integer precision. For example, a 1080-wide, 1920-high screen gives
        // 1080*80/720 = 120 px horizontally and 1920*150/1280 = 225 px vertically. Note that W
        // holds the height and L the width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int W = dm.heightPixels;
        int L = dm.widthPixels;
        FLING_MIN_XDISTANCE = L * 80 / 720;
        FLING_MIN_YDISTANCE = W * 150 / 1280;
    }

    /**
     * 绑定itemID
     */
    private void findViewById() {
        shareBtn = (Button) findViewById(R.id.content_share);
        setFontBtn = (Button) findViewById(R.id.font_set);
        collectBtn = (Button) findViewById(R.id.content_collect);
        oritextBtn = (Button) findViewById(R.id.content_oritext);
        backBtn = (Button) findViewById(R.id.content_back);
        webView = (WebView) findViewById(R.id.content_webview);
        content_progressbar = (ProgressBar) findViewById(R.id.content_progressbarloading);

        nodataLinear = (LinearLayout) findViewById(R.id.content_nodata);

        computeXYSize();
        initWebView();
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void initWebView() {
        //传入出js交互接口
        webInterfaceMethods = new OfflineWebViewInterfaceMethods(this);
        // Colour 0 is fully transparent, so the layout behind the WebView shows through.
        webView.setBackgroundColor(0);
        webView.setWebViewClient(webviewClient);
        webView.setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Drops these named JavaScript interfaces, so the page's scripts can reach only the
            // "methods" bridge that is added below.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setLongClickable(true);
        // Exposes webInterfaceMethods to page scripts as window.methods, with this activity as its
        // context.
        webView.addJavascriptInterface(webInterfaceMethods, "methods");

        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until onPageFinished unblocks them, so the text renders
        // first.
        webSettings.setBlockNetworkImage(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        // setSavePassword is applied only on API 18 and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setSavePassword(false);
        } //仅仅支持安卓4.3版本以前的系统，包含4.3
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webView.setWebChromeClient(new WebChromeClient());
        // Replaces the client set earlier from webviewClient, so this anonymous client is the only
        // one in effect.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Repeated rapid taps are ignored, but the method still returns true, so the
                // WebView never follows the link itself.
                if (!OtherUtil.isFastDoubleClick()) {
                    String urls = url.replace("file:///", "/");
                    File file = new File(urls);
                    Intent intent = new Intent();

                    // Each branch asks OfflineOpenFiles for a viewer intent and starts it. Any
                    // exception, such as having no app that can handle the intent, shows the same
                    // toast instead.
                    if (url.endsWith(".xls") || url.endsWith(".xlsx")) {
                        try {
                            intent = OfflineOpenFiles.getExcelFileIntent(file);
                            startActivity(intent);
                        } catch (Exception e) {
                            MyToast.getInstance()
                                    .showToast("您的手机未安装相关软件，无法预览!", OfflineSingleContent.this);
                        }
                    } else if (url.endsWith(".doc") || url.endsWith(".docx")) {
                        try {
                            intent = OfflineOpenFiles.getWordFileIntent(file);
                            startActivity(intent);
                        } catch (Exception e) {
                            MyToast.getInstance()
                                    .showToast("您的手机未安装相关软件，无法预览!", OfflineSingleContent.this);
                        }
                    } else if (url.endsWith(".ppt") || url.endsWith(".pptx")) {
                        try {
                            intent = OfflineOpenFiles.getPPTFileIntent(file);
                            startActivity(intent);
                        } catch (Exception e) {
                            MyToast.getInstance()
                                    .showToast("您的手机未安装相关软件，无法预览!", OfflineSingleContent.this);
                        }
                    } else if (url.endsWith(".pdf")) {
                        try {
                            intent = OfflineOpenFiles.getPdfFileIntent(file);
                            startActivity(intent);
                        } catch (Exception e) {
                            MyToast.getInstance()
                                    .showToast("您的手机未安装相关软件，无法预览!", OfflineSingleContent.this);
                        }
                    } else if (url.endsWith(".mp4")) {
                        try {
                            intent = OfflineOpenFiles.getVideoFileIntent(file);
                            startActivity(intent);
                        } catch (Exception e) {
                            MyToast.getInstance()
                                    .showToast("您的手机未安装相关软件，无法预览!", OfflineSingleContent.this);
                        }
                    } else {
                        // Any other link, including http links, is not loaded and only shows the
                        // toast.
                        MyToast.getInstance()
                                .showToast("您的手机未安装相关软件，无法预览!", OfflineSingleContent.this);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Re-enables network images that were blocked during loading.
                webView.getSettings().setBlockNetworkImage(false);
            }
        });
    }

    /**
     * 初始化Handler
     */
    @SuppressLint("HandlerLeak")
    public void initHandle() {
        // The no-argument Handler binds to the looper of the thread that creates it, here the UI
        // thread from onCreate, so handleMessage can touch views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hides the progress bar for every message, including ones whose what matches
                // neither branch.
                content_progressbar.setVisibility(View.GONE);
                // Message 101 carries the article HTML as a String in obj.
                if (msg.what == 101) {
                    content = (String) msg.obj;
                    showContent(content);
                } else if (msg.what == BaseConfig.REQUEST_FAIL) {
                    webView.setVisibility(View.GONE);

                    nodataLinear.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    private void initView() {
        contentService = new OfflineContentService(OfflineSingleContent.this, handler);

        // font_size must be set before any content arrives, because showContent substitutes it
        // into the HTML.
        initFontSize();
        if (isCollection) {
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn_checked);
        } else {
            collectBtn.setClickable(true);
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
        }
        backBtn.setOnClickListener(backListener);
        requestContent();
    }

    /**
     * 请求内容数据
     */
    private void requestContent() {
        // Shows the spinner until the handler gets its first message.
        content_progressbar.setVisibility(View.VISIBLE);
        contentService.requestSingleContent(listEntity, contententity);
    }

    @Override
    public void prepareParams() {
        contententity = new ContentEntity();
        // Built here before initHandle has run, and used only for parsing below.
        offlinecontentservice = new OfflineContentService(OfflineSingleContent.this, handler);
        //get接口传递数据
        listEntity = (OfflineInfoEntity) getIntent().getSerializableExtra("listEntity");
        cateid = (String) getIntent().getSerializableExtra("cateid");
        //默认数据地址获取
        String jsonUrl = BaseConfig.OFFLINE_FILEDOWNLOAD
                + "res" + cateid + "/" + cateid + "/info" + listEntity.getI_id() + "/json.txt";
        FileUtil fileutil = new FileUtil();
        String content = fileutil.readTxtFile(jsonUrl);
        // If the file is null or empty, contententity stays the blank entity created above.
        if (content != null && !"".equals(content)) {
            contententity = offlinecontentservice.Parserdownloadcontent(content);
            upzipFile = true;
        } else {
            upzipFile = true;
        }
    }

    /**
     * 初始化字体大小
     */
    private void initFontSize() {
        //获得配置文件中默认字体大小
        int pos = (Integer) SharedPrefsUtil.get(this, "font_pos", 1);
        // font_pos defaults to 1 (medium), with 0 meaning large and 2 meaning small. Any other
        // stored value leaves font_size at its previous value, which starts as "".
        switch (pos) {
            case 0:
                font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                break;
            case 1:
                font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                break;
            case 2:
                font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                break;
            default:
                break;
        }
    }

    /**
     * 显示数据到WebView
     * @param content
     */
    private void showContent(String content) {

        // Clears whatever the WebView showed before, so stale text is not left under the no-data
        // panel.
        webView.clearView();
        // The marker "outime", null and the empty string all count as no content; the equals calls
        // are null-safe, so the order of checks does not matter.
        if ("outime".equals(content) || content == null || "".equals(content)) {
            webView.setVisibility(View.GONE);

            nodataLinear.setVisibility(View.VISIBLE);

        } else {

            // Enables the toolbar buttons only once real content is present.
            setFontBtn.setEnabled(true);
            oritextBtn.setEnabled(true);
            collectBtn.setEnabled(true);
            shareBtn.setEnabled(true);
            // The read flag travels back to the caller through the result intent on exit.
            listEntity.setB_isRead(true);

            // replaceAll treats its first argument as a regex, so characters in the config value
            // act as pattern syntax. Every "size: " followed by the medium size becomes the chosen
            // size, and with font_pos 1 nothing changes.
            String newContent = content.replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: "
                    + font_size);
            // The base URL points into this article's download folder, built from inforesourceid
            // and id, so relative image and file links in the HTML resolve there; the history URL
            // is empty.
            webView.loadDataWithBaseURL("file://" + BaseConfig.OFFLINE_FILEDOWNLOAD
                    + "/res" + listEntity.getI_inforesourceid() + "/info" + listEntity.getI_id() + "/", newContent, "text/html",
                    "utf-8", "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same result as the back button: code 33 with "result"="readok" and the updated
            // listEntity, followed by finish.
            Intent intent = new Intent();
            intent.putExtra("result", "readok");
            intent.putExtra("listEntity", listEntity);
            setResult(33, intent);
            finish();
            return false;
        } else {
            // Keys other than BACK get the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 固定点击返回按钮监听
     */
    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Mirrors onKeyDown, so the caller sees the same result whichever way the user leaves.
            Intent intent = new Intent();
            intent.putExtra("result", "readok");
            intent.putExtra("listEntity", listEntity);
            setResult(33, intent);
            finish();
        }
    };

    /**
     * 当分享内容大于140字时，截取140字，末尾为结符号的，为140词的分享内容。末尾为非结束符号的，用...代替。
     * @param content
     * @param url
     * @return
     */
    private String getShareContent(String content, String url) {
        String shareContent = "";
        int contentLength = 140 - url.length();
        if (content.length() > contentLength) {
            content = content.substring(0, contentLength);
            if (content.endsWith("。") || content.endsWith(".") || content.endsWith("!")) {
                shareContent = content + url;
            } else {
                content = content.substring(0, content.length() - 3);
                content += "...";
                shareContent = content + url;
            }
        } else {
            shareContent = content + url;
        }
        return shareContent;
    }

}
