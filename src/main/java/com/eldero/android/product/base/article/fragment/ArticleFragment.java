/*
 * Shows one news article: initView reads the arguments written by newInstance, then either builds
 * the bottom bar and a WebView at once or first asks the presenter for the detail and builds them
 * in setInfoDetail. The presenter answers through showArticle, showCommentNum, showNoDataView and
 * showCollectBtn, which fill the WebView and update the bottom bar. Inside the WebView, link taps
 * are routed to the native bridge, a download prompt or an external viewer. File choosers opened
 * by the page keep their callback until onActivityResult delivers the picked file. font_pos and
 * font_size are shared between the font dialog and the doZoom call made after each page load.
 */
package com.eldero.android.product.base.article.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewStub;
import android.webkit.ValueCallback;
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

import androidx.appcompat.app.AlertDialog;

import com.fenghj.android.utilslibrary.h;
import com.fenghj.android.utilslibrary.o;
import com.fenghj.android.utilslibrary.p;
import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.u;
import com.fenghj.android.utilslibrary.v;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.article.mvp.ArticleContract;
import com.eldero.android.product.base.article.mvp.ArticleEntity;
import com.eldero.android.product.base.article.mvp.ArticlePresenter;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.wight.ShareAlert;
import com.eldero.android.product.base.wight.WaitDialog;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.MdUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 资讯内容详情页
 */
public class ArticleFragment extends BaseFragment<ArticleContract.Presenter> implements ArticleContract.View, View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in initView; both sides must use the same
     * constants.
     */
    public static final String INFO_ENTITY = "INFO_ENTITY";//推荐或者订阅资讯实体
    public static final String RESOURCE_ID = "RESOURCE_ID";//资源id
    public static final String INFO_TYPE = "INFO_TYPE";//资讯类别
    public static final String VIDEO_URL = "VIDEO_URL";//存在视频 视频地址
    public static final String VIDEO_IMG = "VIDEO_IMG";//存在视频 视频预览图地址
    public static final String FROM = "FROM";
    /**
     * Request codes that onActivityResult uses to tell the chooser on 5.0 and later from the
     * chooser on older versions.
     */
    public static final int REQUEST_SELECT_FILE = 100;//5.0以上 图片选择
    private final static int FILECHOOSER_RESULTCODE = 200;//5.0以下 图片选择

    @ViewInject(R.id.webview_linearlayout)
    private LinearLayout mLinearLayout;
    /**
     * Pending file-chooser callbacks, one per API path. Each is held until onActivityResult hands
     * it a result and clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
    private String from;
    private WaitDialog mProgressDialog;
    private ArticleEntity mArticleEntity = new ArticleEntity();//文章内容详情实体
    private InfoListEntity.InfoEntity infoEntity;//传递过来的实体
    /**
     * Committed font choice, an index from 0 to 2 into R.array.article_fontsize. It defaults to 1
     * when nothing is stored.
     */
    private int font_pos;
    /**
     * Choice made in the open font dialog; it becomes font_pos only when the positive button is
     * pressed.
     */
    private int font_choice_pos;
    /**
     * Size string passed to the page's doZoom. A font_pos outside 0..2 leaves it at its previous
     * value, "" at first.
     */
    private String font_size = "";
    private ShareAlert shareAlert;//分享工具类
    /**
     * Set by showCollectBtn from the presenter and flipped at once by the collect button, without
     * waiting for a server reply.
     */
    private boolean isCollection;//是否收藏
    private String shareImgPath;//分享图标存放位置
    private WebView webView; //网页布局
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar content_progressbar; //加载进度展示图标
    @ViewInject(R.id.nodata_tv)
    private TextView nodataTv; //无数据展示
    @ViewInject(R.id.comment_num_txt)
    private TextView commentNumTxt;//评论条数
    @ViewInject(R.id.content_back)
    private ImageView backBtn;
    @ViewInject(R.id.content_comment)
    private TextView commentBtn;
    @ViewInject(R.id.iscommentr1)
    private RelativeLayout commentR1;
    @ViewInject(R.id.font_set)
    private Button setFontBtn;
    @ViewInject(R.id.content_collect)
    private Button collectBtn;
    @ViewInject(R.id.content_share)
    private Button shareBtn;
    @ViewInject(R.id.video_viewstub)
    private ViewStub videoVs;

    private JCVideoPlayerStandard videoView;//视频展示控件

    private String resourceId;//文章Id
    private String infotype;//文章类型
    private String videoUrl; //视频地址
    private String videoImg; //视频默认图

    /**
     * Every argument goes into the Bundle as given. initView reads the string arguments back with
     * "" as the default, so a null value comes back as "".
     */
    public static ArticleFragment newInstance(InfoListEntity.InfoEntity infoEntity, String resourceId, String infotype,
                                              String videoUrl, String videoImg, String from) {
        Bundle args = new Bundle();
        args.putParcelable(INFO_ENTITY, infoEntity);
        args.putString(RESOURCE_ID, resourceId);
        args.putString(INFO_TYPE, infotype);
        args.putString(VIDEO_URL, videoUrl);
        args.putString(VIDEO_IMG, videoImg);
        args.putString(FROM, from);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPresenter() {
        presenter = new ArticlePresenter();
    }

    /**
     * Also triggered by any event on the RxBus "article" channel.
     */
    public void backPress(){
        intentHome();
    }
    @Override
    protected int getContentViewId() {
        return R.layout.article_fragment;
    }

    @Override
    protected void initData() {
        //资讯实体不为空时查询收藏状态、评论数并加载文章内容
        if (infoEntity != null){
            presenter.queryIsCollection(infoEntity.getInfoId());
            presenter.requestNum(infoEntity.getInfoId(), infoEntity.getResourceId(), 1);
            presenter.requestArticle(infoEntity);
        }
        //Rxbus注册
        RxBus.getInstace().toObservable("article").compose(bindToLifecycle()).subscribe(info->{
            // compose(bindToLifecycle()) ties this subscription to the fragment's lifecycle. Any
            // event on the channel closes the page whatever its payload.
            backPress();
        });
    }

    @Override
    protected void initView() {
        // Runs first so shareImgPath is set before any share tap builds a path from it.
        saveDefaultImage();
        Bundle bundle = getArguments();
        shareAlert = new ShareAlert(getActivity());
        if (bundle != null){//解析出传递过来的bundle
            from = bundle.getString(FROM);
            infoEntity = bundle.getParcelable(INFO_ENTITY);
            // Because of the "" defaults, resourceId is null only when there are no arguments at
            // all.
            resourceId = bundle.getString(RESOURCE_ID,"");
            infotype = bundle.getString(INFO_TYPE,"");
            videoUrl = bundle.getString(VIDEO_URL,"");
            videoImg = bundle.getString(VIDEO_IMG,"");
        }

        // With a resource id, the views are built later in setInfoDetail once the detail arrives.
        // Here only the no-id case builds them.
        if (resourceId != null && !"".equals(resourceId)){
            //资源id不为空时先请求资讯详情
            presenter.requestInfoDetail(resourceId);
        }else {
            //资源id为空,直接初始化视图
            initBottomView();
            initWebView();//初始化webview
        }
        //存在视频,加载视频
        if (infotype != null && "6".equals(infotype)){
            // Only infotype "6" inflates the video player; it stays hidden until showArticle.
            initVideoView();
        }
    }

    /**
     * 资讯详情返回后初始化视图并加载数据
     * @param entity 资讯详情
     */
    @Override
    public void setInfoDetail(InfoListEntity.InfoEntity entity) {
        // The order matters. initBottomView reads infoEntity.getIscomment(), and the WebView must
        // exist before initData's requestArticle can reach showArticle, which loads nothing while
        // webView is null.
        this.infoEntity = entity;
        initBottomView();
        initWebView();
        initData();
    }

    /**
     * 保存默认分享的图片
     */
    private void saveDefaultImage(){
        try {
            // default.png in this folder is the fallback share icon. It is decoded from
            // R.drawable.ic_logo and written only when h.o returns false for that path, and any
            // exception is only printed.
            shareImgPath = o.b(Environment.DIRECTORY_PICTURES)+"/share/";
            if (!h.o(shareImgPath+ "default.png")) {//本地没有该图片重新从drawable中获取
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo);
                com.fenghj.android.utilslibrary.d_2.f(bitmap, shareImgPath + "default.png", Bitmap.CompressFormat.PNG);//重新保存该图片以便分享使用
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化底部按钮视图
     */
    private void initBottomView(){
        //判断是否展示评论按钮
        if (BaseConfig.OPEN_COMMENT && infoEntity.getIscomment() == 1){
            // The comment row needs both the global switch and an entity flag equal to 1, so
            // infoEntity must be non-null before this method runs.
            commentR1.setVisibility(View.VISIBLE);//底部栏评论按钮
        }else {
            commentR1.setVisibility(View.GONE);
        }
        //判断分享按钮是否展示
        if (BaseConfig.OPEN_SHARE){
            shareBtn.setVisibility(View.VISIBLE);
        }else {
            shareBtn.setVisibility(View.GONE);
        }
        //获取上次选择的字体大小
        font_pos = p.e().b("font_pos", 1);
        // Example: nothing stored gives 1, which selects GOL_ARTICALTEXT_M_FONTSIZE; the dialog
        // later writes 0 to 2 under the same key.
        switch (font_pos){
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
        //添加监听事件
        backBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        setFontBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    /**
     * 初始化webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The WebView is created in code and appended to mLinearLayout; destoryWebView removes and
        // destroys this same instance.
        webView = new WebView(v.b());
        mLinearLayout.addView(webView);
        // Removes these three JavaScript interface names from the WebView before any content is
        // loaded.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setBackgroundColor(0); // 支持WebView背景透明
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // LOAD_NO_CACHE makes resource loads bypass the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only one chooser can be pending, so an earlier callback still waiting is
                // answered with null before the new one is kept.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    // If no activity can handle the chooser intent, the callback is cleared and
                    // false is returned. The WebView then treats the request as not handled.
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (Exception e) {
                    uploadMessage = null;
                    u.e("打开文件失败");
                    return false;
                }
                return true;
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                ArticleFragment.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                ArticleFragment.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                ArticleFragment.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load so the chosen size is applied; the loaded HTML has to
                // define a doZoom function.
                webView.loadUrl("javascript:doZoom('" + font_size + "')");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("js://")) {//解析H5提供的js协议 获取原始地址
                    Uri uri = Uri.parse(url);
                    WebViewInterfaceMethods methods = new WebViewInterfaceMethods(getActivity());
                    methods.getUrl(uri.getQueryParameter("arg1"), uri.getQueryParameter("arg2"),
                            uri.getQueryParameter("arg3"));
                } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
                        || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                    // Document and archive links open only after the user confirms. With no
                    // installed handler, the exception is printed and nothing else happens.
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.article_is_download).setPositiveButton(R.string.sure, (dialog,which)->{
                        dialog.dismiss();
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }).setNegativeButton(R.string.cancle,(dialog,which)->{
                        dialog.dismiss();
                    }).show();
                } else if (url.endsWith("jpg") || url.endsWith("png")) {
                } else {
                    // Any other non-empty URL is handed to an external ACTION_VIEW activity; with
                    // no handler installed, the link is ignored.
                    if (!("").equals(url)) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Every branch returns true, so the WebView never navigates by itself. URLs ending
                // in "jpg" or "png" hit the empty branch and are dropped.
                return true;
            }
        });
    }

    /**
     * 初始化视频控件
     */
    private void initVideoView() {
        // A ViewStub can be inflated only once, and initView calls this at most once. The player
        // stays GONE until showArticle reveals it or showNoDataView keeps it hidden.
        videoView = (JCVideoPlayerStandard) videoVs.inflate();
        videoView.setVisibility(View.GONE);
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.FULLSCREEN_ORIENTATION = 6;
        videoView.setUp(videoUrl, 0, "");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(com.fenghj.android.utilslibrary.e_2.a(60.0F),
                com.fenghj.android.utilslibrary.e_2.a(60.0F));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.setMargins(20, 0, 0, 20);
        //加载预览图
        ImageLoader.Builder builder = new ImageLoader.Builder();
        // The preview uses the "_source" variant of the image URL, e.g. "…/a_middle.jpg" becomes
        // "…/a_source.jpg". videoImg is "" rather than null whenever arguments were given.
        builder.into(videoView.thumbImageView).load(videoImg.replace("_middle","_source")).show();
    }

    @Override
    public void showArticle(ArticleEntity entity, String data) {
        // Kept for the comment and share actions, which read its download URL and title.
        this.mArticleEntity = entity;
        // mProgressDialog is non-null only when the share refresh listener started a reload.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        content_progressbar.setVisibility(View.GONE);//隐藏进度条
        //设置按钮为可点击
        setFontBtn.setEnabled(true);
        collectBtn.setEnabled(true);
        shareBtn.setEnabled(true);
        commentBtn.setEnabled(true);
        //显示视频控件
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
        if (webView != null) {
            // data is an HTML string rather than a URL. It is loaded with an empty base URL, and
            // onPageFinished then applies the font size.
            webView.loadDataWithBaseURL("", data, "text/html", "utf-8", "");
        }
    }

    @Override
    public void showCommentNum(String commnum) {
        commentNumTxt.setText(commnum);
        commentNumTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoDataView(String msg) {
        u.e(msg);
        content_progressbar.setVisibility(View.GONE);//隐藏进度条
        nodataTv.setVisibility(View.VISIBLE);//显示无数据
        if (videoView != null) {//隐藏视频控件
            videoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCollectBtn(boolean isCollection) {
        // The button background follows the flag: the pressed drawable means the article is
        // collected.
        this.isCollection = isCollection;
        collectBtn.setBackgroundResource(isCollection ? R.drawable.article_collectbtn_press : R.drawable.article_collectbtn);
    }

    @Override
    public void onClick(View v) {
        // When f_2.a() returns true, the click is ignored entirely.
        if (com.fenghj.android.utilslibrary.f_2.a()){
            return;
        }
        switch (v.getId()) {
            case R.id.content_back:
                this.onStop();
                getActivity().finish();
                break;
            case R.id.content_comment:
                // Passes "1" and the article's download URL, which is empty until showArticle has
                // stored a loaded entity.
                CommentActivity.intent(getActivity(), infoEntity.getInfoId(),infoEntity.getResourceId(),
                        "1",mArticleEntity.getDownUrl());
                break;
            //字体设置
            case R.id.font_set:
                // Seeding with the committed position means confirming without a new pick keeps
                // the current size.
                font_choice_pos = font_pos;
                new AlertDialog.Builder(getActivity()).setSingleChoiceItems(R.array.article_fontsize, font_pos, (dialog,which)->{
                    font_choice_pos = which;
                    switch (which){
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
                }).setPositiveButton(R.string.sure, (dialog,which)->{
                    // Stored under "font_pos", the same key initBottomView reads, so the size
                    // carries over to the next article. The page is re-zoomed at once.
                    font_pos = font_choice_pos;
                    p.e().g("font_pos", font_pos);
                    webView.loadUrl("javascript:doZoom('" + font_size + "')");
                    dialog.dismiss();
                }).setNegativeButton(R.string.cancle, (dialog,which)->{dialog.dismiss();}).show();
                break;
            //收藏
            case R.id.content_collect:
                // The icon, flag and message change immediately after the presenter call is made,
                // not when it completes.
                if (isCollection){
                    presenter.cancleCollection(infoEntity.getInfoId());
                    isCollection = false;
                    collectBtn.setBackgroundResource(R.drawable.article_collectbtn);

                    u.d(R.string.favorite_cancle);
                }else {
                    presenter.collectInfo(infoEntity);
                    isCollection = true;
                    collectBtn.setBackgroundResource(R.drawable.article_collectbtn_press);

                    u.d(R.string.favorite_success);
                }
                break;
            //分享
            case R.id.content_share:
                // saveImage may start a download into shareImgPath + infoId + ".png". That name is
                // passed to the share dialog whenever s.d does not report the image URL as empty.
                saveImage();//保存图片,避免重新获取
                final String title = mArticleEntity.getTitle();
                String shareUrl = mArticleEntity.getDownUrl();
                boolean isEmpty = s.d(infoEntity.getImageurl());
                // refreshListener lets the share dialog ask for the article to be reloaded.
                shareAlert.show(title, title, shareUrl, isEmpty ? shareImgPath+"default.png" : shareImgPath+infoEntity.getInfoId()+".png", refreshListener);
                break;
        }
    }

    /**
     * 保存分享图片
     */
    private void saveImage(){
        String url = infoEntity.getImageurl();
        if (url == null || "".equals(url)){//图片为null或者为""退出返回
            return;
        }
        // Only the first entry of a comma-separated list is used, e.g. "a.jpg,b.jpg" downloads
        // a.jpg.
        String[] urls = url.split(",");//分割
        String imgCachePath = shareImgPath + infoEntity.getInfoId() + ".png";
        // A file already present under this name is reused, so each article's image is fetched at
        // most once while it stays on disk.
        if (h.o(imgCachePath)){//图片缓存,若图片已存在无需再下载
            return;
        }
        RequestParams params = new RequestParams(urls[0]);
        params.setSaveFilePath(imgCachePath);
        // Every callback is empty, so success or failure has no effect here.
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 分享弹窗刷新时重新加载文章
     */
    private ShareAlert.OnWebViewRefreshListener refreshListener = new ShareAlert.OnWebViewRefreshListener() {
        @Override
        public void onRefresh() {
            // The wait dialog is created on each refresh; showArticle dismisses it.
            if (infoEntity != null){
                mProgressDialog = new WaitDialog(getContext());
                mProgressDialog.show();
                presenter.requestArticle(infoEntity);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each branch reads only its own request code; on older versions any other code shows an
        // upload failure message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // parseResult yields null on cancel, which still must be delivered so the page can
            // start another chooser.
            if (requestCode == REQUEST_SELECT_FILE){
                if (null == uploadMessage) {
                    return;
                }
                // parseResult converts the result code and intent into the Uri array the page
                // expects. The callback is then cleared so the next chooser can start.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else {
            //Older Android version
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) {
                    return;
                }
                // Example: RESULT_CANCELED or a null intent delivers null; RESULT_OK delivers the
                // picked item's Uri.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                u.e("Failed to Upload Image");
            }
        }
    }

    private void intentHome(){
        // When the page was opened with from "push", the home component named by
        // BaseConfig.HOME_PACKAGE_URL is started before this activity finishes.
        if ("push".equals(from)){
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(getActivity().getPackageName(), BaseConfig.HOME_PACKAGE_URL);
            intent.setComponent(cn);
            startActivity(intent);
        }
        getActivity().finish();
    }

    /**
     * 释放WebView
     */
    private void destoryWebView(){
        // Called from both onDestroyView and onDestroy. The view is detached from mLinearLayout
        // before destroy().
        if (webView != null){
            mLinearLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destoryWebView();
        // Player cleanup runs only when a video was inflated, which needs infotype "6".
        if (videoView != null){
            fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destoryWebView();
        if (videoView != null){
            fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tracking calls are skipped while infoEntity is still null.
        if (infoEntity != null) {
            // Sends a "leave" event for this article, paired with the "comeIn" event in onResume.
            MdUtil.mdNews(infoEntity.getInfoId(),"leave");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (infoEntity != null) {
            MdUtil.mdNews(infoEntity.getInfoId(),"comeIn");
        }
    }
}
