package com.eldero.android.product.components.base.article.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.R;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.WrapFragmentActivity.OnBackLinstener;
import com.eldero.android.product.components.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.components.base.article.model.ArticleBlf;
import com.eldero.android.product.components.base.article.model.ArticleEntity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.interaction.comment.activity.CommentListActivity;
import com.eldero.android.product.components.interaction.praise.PariseBlf;
import com.eldero.android.product.components.interaction.praise.PariseNumEntity;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomArticleSingleFragment extends Fragment implements OnBackLinstener,OnTouchListener, OnGestureListener {
    protected WebView webView;
    private Handler handler;
    private Handler prehandler;
    private ArticleBlf contentService;
    private String imagePath;               //存图片的路径
    private String[] picUrlStrim;           //缩略图url拼接的字符串转换成的数组
    private View root;
    private int poi = 0;
    private String font_size = "";
    protected TextView commentNumTxt;
    protected ProgressBar content_progressbar;
    private String content = "";
    protected LinearLayout nodataLinear;
    private String receive_resourceid;
    protected String tragetName;
    private GestureDetector mGestureDetector;// 手势
    private PariseBlf pariseService;
    private SharedPreferences sharedPreferences;
    private Boolean issaveflowopen;
    private boolean isCollection = false;
    private int FLING_MIN_XDISTANCE;// X轴
    private int FLING_MIN_YDISTANCE;// Y轴
    protected InfoListEntity listEntity = new InfoListEntity();
    protected ArticleEntity contentEntity = new ArticleEntity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.custom_article_single_webview, container, false);
        ViewUtils.inject(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandle();
        findViewById();
        prepareParams();
    }
    @Override
    public void onResume() {
        super.onResume();
        if(BaseConfig.OPEN_COMMENT){
            if(listEntity.getIscomment()==1){
                pariseService.requestNums(listEntity.getInfoId(), listEntity.getResourceId(), 1);
            }
        }
    }
    private void computeXYSize() {
        FLING_MIN_XDISTANCE = DensityUtils.dip2px(getActivity(), 40);// X轴
        FLING_MIN_YDISTANCE = DensityUtils.dip2px(getActivity(), 75);
    }

    private void findViewById() {
        webView = (WebView) root.findViewById(R.id.content_webview);
        commentNumTxt = (TextView) root.findViewById(R.id.comment_num_txt);
        content_progressbar = (ProgressBar) root.findViewById(R.id.content_progressbarloading);
        nodataLinear = (LinearLayout) root.findViewById(R.id.content_nodata);
        computeXYSize();
        initWebView();
    }


    /**
     * 初始化webview
     */
    @SuppressWarnings({ "deprecation" })
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void initWebView() {
        webView.setBackgroundColor(0); // webview背景透明
        webView.setVerticalScrollBarEnabled(false);// 设置垂直方向滚动条不显示
        webView.setLongClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.addJavascriptInterface(new WebViewInterfaceMethods(getActivity()), "methods");
        webView.setOnTouchListener(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBlockNetworkImage(true);
        webSettings.setDomStorageEnabled(true);// 开启DOM storage API,使html5可以访问localStorage
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setLoadsImagesAutomatically(true);// 自动加载图片
        webSettings.setJavaScriptEnabled(true);
        // 关闭密码保存
        if (Build.VERSION.SDK_INT <= 18) {
            webSettings.setSavePassword(false);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许js弹出窗口

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://www.sarft.gov.cn") && ((url.endsWith(".xls")) || (url.endsWith
                        (".doc"))
                        || (url.endsWith(".ppt")) || (url.endsWith(".pdf"))
                        || (url.endsWith(".xlsx")) || (url.endsWith(".docx"))
                        || (url.endsWith(".pptx")) || (url.endsWith(".rar")) || (url.endsWith
                        (".zip")))) {
                    if (!OtherUtil.isFastDoubleClick()) {
                        new MaterialDialog.Builder(getActivity())
                                .theme(Theme.LIGHT)
                                .canceledOnTouchOutside(false)
                                .title(R.string.article_is_download)
                                .positiveText(R.string.sure)
                                .negativeText(R.string.cancle)
                                .negativeColor(Color.parseColor("#444344"))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        dialog.dismiss();
                                        Uri uri = Uri.parse(url);
                                        Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent1);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                } else if (!url.endsWith("jpg") && !url.endsWith("png")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.getSettings().setBlockNetworkImage(false);
            }
        });
        mGestureDetector = new GestureDetector(getActivity(), this);
        mGestureDetector.setIsLongpressEnabled(true);
    }
    /**
     * 初始化handler
     */
    @SuppressWarnings("unchecked")
    @SuppressLint("HandlerLeak")
    public void initHandle() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                content_progressbar.setVisibility(View.GONE);
                if (msg.what == ArticleBlf.CONTENT2) {
                    Bundle bundle = (Bundle) msg.obj;
                    contentEntity = (ArticleEntity) bundle.getSerializable("contentEntity");
                    content = TextUtils.isEmpty(bundle.getString("content")) ? "" : bundle.getString("content");
                    showContent(content);
                } else if(msg.what==PariseBlf.NUMS){
                    PariseNumEntity entity = (PariseNumEntity) msg.obj;
                    String commentnum = entity.getCommentnum();
                    if(commentnum!=null&&!"".equals(commentnum)&&!"0".equals(commentnum)){
                        commentNumTxt.setVisibility(View.VISIBLE);
                        commentNumTxt.setText(commentnum);
                    }
                } else if(msg.what==BaseConfig.REQUEST_FAIL){
                    webView.setVisibility(View.GONE);
                    nodataLinear.setVisibility(View.VISIBLE);
                }
            }
        };

    }
    private void initView() {
        contentService = new ArticleBlf(getActivity(), handler);
        pariseService = new PariseBlf(getActivity(), handler);
        listEntity.setCollection(isCollection);
        requestContent();

    }

    /**
     * 请求网络资源，展示正文内容
     */
    private void requestContent() {
        content_progressbar.setVisibility(View.VISIBLE);
        contentService.requestSingleContent2(listEntity);
    }

    /**
     * 获取传递过来的参数
     */
    private void prepareParams() {
        // 获取从上一个页面传递过来的参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 获取从上一个页面传递过来的resourceid
            receive_resourceid = TextUtils.isEmpty(bundle.getString("resourceid")) ? "" : bundle.getString(
                    "resourceid");
            prehandler = new Handler() {
                @SuppressWarnings("unchecked")
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == InfoListBlf.INFO_DETAIL) {
                        listEntity = (InfoListEntity) msg.obj;
                        initView();
                    }
                }
            };
            InfoListBlf infoListService = new InfoListBlf(getActivity(), prehandler);
            infoListService.requestInfodetail("", receive_resourceid);
        }
        poi = (Integer) SharedPrefsUtil.get(getActivity(), "font_pos", 1);
        switch (poi) {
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

        sharedPreferences = getActivity().getSharedPreferences("config_info", Context.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }
    /**
     * 拿得到文章内容，展示出来
     */
    @SuppressLint("DefaultLocale")
    private void showContent(String content) {
        if ("outime".equals(content) || content == null || "".equals(content)) {
            webView.setVisibility(View.GONE);
            nodataLinear.setVisibility(View.VISIBLE);
        } else {
            listEntity.setRead(true);
            // 按当前字号替换正文字体大小
            String s = content.replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: " + font_size);
            webView.loadDataWithBaseURL(Constant.SYSTEM_ARTICLEPATH, s, "text/html", "utf-8", "");
        }
    }

    public void onBackPressed() {
        // 侧滑菜单页面中则打开菜单
        if (getActivity() instanceof SlideMenuActivity) {

            SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
            homeActivity.showMenu();

        } else {
            if (tragetName != null && !"".equals(tragetName)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(getActivity().getPackageName(), tragetName));
                startActivity(intent);
                getActivity().finish();
            } else {
                Intent intent = getActivity().getIntent();
                intent.putExtra("result", "readok");
                intent.putExtra("listEntity", listEntity);
                getActivity().setResult(33, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * 字号调整
     */
    protected OnClickListener fontListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            poi = (Integer) SharedPrefsUtil.get(getActivity(), "font_pos", 1);
            new MaterialDialog.Builder(getActivity())
                    .theme(Theme.LIGHT)
                    .canceledOnTouchOutside(false)
                    .title("正文字号")
                    .widgetColorRes(R.color.top_bg_color)
                    .items(R.array.article_fontsize)
                    .itemsCallbackSingleChoice(poi, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which,
                                                   CharSequence text) {
                            switch (which) {
                                case 0:
                                    poi = which;
                                    font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                                    break;
                                case 1:
                                    poi = which;
                                    font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                                    break;
                                case 2:
                                    poi = which;
                                    font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                                    break;
                            }
                            SharedPrefsUtil.put(getActivity(), "font_pos", poi);
                            webView.loadUrl("javascript:doZoom('" + font_size + "')");
                            return true;
                        }
                    })
                    .positiveText(R.string.sure)
                    .negativeText(R.string.cancle)
                    .negativeColor(Color.parseColor("#444344"))
                    .show();
        }
    };

    private OnClickListener backListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
    /** 查看原文 */
    public OnClickListener oricontentlistener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String titleUrl = contentEntity.getUrl();
            if (titleUrl == null || titleUrl.length() <= 0 || "".equals(titleUrl)) {
                MyToast.getInstance().showToast(getResources().getString(R.string.article_no_original), getActivity
                        ());
            } else {
                Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("hudongurl", titleUrl);
                bundle.putString("title", "");
                intent.putExtra("bundle", bundle);
                intent.putExtra("type", 9);
                startActivity(intent);
            }
        }
    };
    /**
     * 评论列表
     */
    public OnClickListener commentListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), CommentListActivity.class);
            intent.putExtra("titleid", listEntity.getInfoId());
            intent.putExtra("resourceid", listEntity.getResourceId());
            intent.putExtra("ctype", "1");
            startActivity(intent);
        }
    };
    public OnClickListener collectionListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isCollection) {
                isCollection = false;
                listEntity.setCollection(false);
                MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_cancle), getActivity());
            } else {
                isCollection = true;
                listEntity.setCollection(true);
                MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_success), getActivity());
            }
        }
    };
    /**
     * 分享
     */
    public OnClickListener shareClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            saveImage();
            String shareUrl = contentEntity.getDownUrl();
            String subtext = contentEntity.getTitleSubText();
            String title = contentEntity.getTitle();

            if (shareUrl == null || "".equals(shareUrl)) {
                shareUrl = "";
            }
            if (subtext == null || "".equals(subtext)) {
                if (title != null && !"".equals(title)) {

                }

                subtext = "";
            }

            String shareContent = getShareContent(subtext, shareUrl);
            final OnekeyShare oks = new OnekeyShare();
            oks.setTitle(contentEntity.getTitle());
            oks.setTitleUrl(shareUrl);
            oks.setText(shareContent);
            if(!"".equals(imagePath)&&imagePath!=null){
                File image = new File(imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]) + ".png");
                if (image.exists()) {
                    oks.setImagePath(image.getPath());
                } else {// 图片还在后台下载，由分享按地址取图
                    oks.setImageUrl(picUrlStrim[0]);
                }
            }
            oks.setUrl(shareUrl);
            oks.setSilent(false);
            oks.show(getActivity());
        }
    };

    private String getShareContent(String subtext, String shareUrl) {
        int subtextLength = Math.max(140 - shareUrl.length(), 0);
        if (subtext.length() > subtextLength) {
            subtext = subtext.substring(0, subtextLength);
            if (subtext.length() >= 3 && !subtext.endsWith("。") && !subtext.endsWith(".") && !subtext.endsWith("!")) {
                subtext = subtext.substring(0, subtext.length() - 3);
                subtext = subtext + "...";
            }
        }
        return subtext + shareUrl;
    }
    private void saveImage() {
        if ((listEntity.getImageurl() != null) && !"".equals(listEntity.getImageurl())) {
            picUrlStrim = listEntity.getImageurl().split(",");
            List<Bitmap> list = new ArrayList<Bitmap>();
            list = MemoryCacheUtils.findCachedBitmapsForImageUri(picUrlStrim[0],
                    ImageLoader.getInstance().getMemoryCache());
            imagePath = Constant.SYSTEM_INFOPICPATH + "res" + listEntity.getResourceId() + "/info"
                    + listEntity.getInfoId() + "/";
            if (list.size() > 0) {
                BitmapUtil.saveBitmapToSDCard(list.get(0), imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]));
            } else {
                 new Thread() {
                    public void run() {
                        BitmapUtil.savePicByBitmap(picUrlStrim[0], imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]));
                    };
                }.start();
            }
        }

    }
    @Override
    public void onBackPress() {
        onBackPressed();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                            float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                             float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
