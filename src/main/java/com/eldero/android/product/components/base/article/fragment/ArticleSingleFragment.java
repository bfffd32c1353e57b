package com.eldero.android.product.components.base.article.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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
import com.eldero.android.product.components.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.components.base.article.model.ArticleBlf;
import com.eldero.android.product.components.base.article.model.ArticleEntity;
import com.eldero.android.product.components.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.interaction.comment.activity.CommentListActivity;
import com.eldero.android.product.components.interaction.praise.PariseBlf;
import com.eldero.android.product.components.interaction.praise.PariseNumEntity;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ArticleSingleFragment extends Fragment implements WrapFragmentActivity.OnBackLinstener, View.OnTouchListener,
		GestureDetector.OnGestureListener {
	/** 字体大小选择 */
	private int poi = 0;
	private String font_size = "", content = "";
	/** 服务层逻辑处理 */
	private ArticleBlf contentService;
	/** 收藏与评论 **/
	private FavoriteBlf collectionService;
	private boolean isCollection = false;
	private PariseBlf pariseService;
	protected Button setFontBtn, shareBtn, oritextBtn, collectBtn, backBtn, commentBtn;// 字体,分享,原文,收藏,返回,评论
	protected String tragetName;
	protected ProgressBar content_progressbar;
	protected LinearLayout nodataLinear;
	private View root;
	/** 实体 */
	protected InfoListEntity listEntity = new InfoListEntity();
	protected ArticleEntity contentEntity = new ArticleEntity();

	/** handle层处理界面内容 */
	private Handler handler;

	/** 滑动相关的参数 */
	private int FLING_MIN_XDISTANCE;
	private int FLING_MIN_YDISTANCE;
	protected WebView webView;
	private GestureDetector mGestureDetector;

	/** 评论数 */
	protected TextView commentNumTxt;
	
	/** 资讯分享图片 */
	private SharedPreferences sharedPreferences;
	private Boolean issaveflowopen;
	private String defaultImgPath;
	private String imagePath;
	private String []picUrlStrim;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.article_single_webview, container, false);
		ViewUtils.inject(this, root);// 注入view和事件
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepareParams();
		findViewById();
		initHandle();
		initView();
		new Thread(){
			@Override
			public void run() {
				initImagePath();
			}
		}.start();
	}
	private void initImagePath(){
		try {
			defaultImgPath=Constant.SYSTEM_INFOPICPATH+"default.png";
			File file = new File(defaultImgPath);
			File dir = new File(Constant.SYSTEM_INFOPICPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if(BaseConfig.OPEN_COMMENT && listEntity.getIscomment() == 1){
			pariseService.requestNums(listEntity.getInfoId(), listEntity.getResourceId(), 1);		
		}
	}
	private void computeXYSize() {
		FLING_MIN_XDISTANCE = DensityUtils.dip2px(getActivity(), 40);
		FLING_MIN_YDISTANCE = DensityUtils.dip2px(getActivity(), 75);
	}

	/**
	 * 初始化view
	 */
	private void findViewById() {
		commentBtn = (Button) root.findViewById(R.id.content_comment);

		shareBtn = (Button) root.findViewById(R.id.content_share);
		setFontBtn = (Button) root.findViewById(R.id.font_set);
		collectBtn = (Button) root.findViewById(R.id.content_collect);
		oritextBtn = (Button) root.findViewById(R.id.content_oritext);
		backBtn = (Button) root.findViewById(R.id.content_back);
		webView = (WebView) root.findViewById(R.id.content_webview);
		commentNumTxt = (TextView) root.findViewById(R.id.comment_num_txt);
		content_progressbar = (ProgressBar) root.findViewById(R.id.content_progressbarloading);
		nodataLinear = (LinearLayout) root.findViewById(R.id.content_nodata);
		// 分享开关设定
		if (BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			shareBtn.setVisibility(View.GONE);
		}

		// 滑动monitor
		computeXYSize();
		// webview的设定
		initWebView();
	}

	/** 正文 webview 的设定 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		webView.setBackgroundColor(0);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		webView.addJavascriptInterface(new WebViewInterfaceMethods(getActivity()), "methods");
		if (Build.VERSION.SDK_INT >= 11) {// 移除系统默认注入的 JS 接口
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
		webView.setOnTouchListener(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBlockNetworkImage(true);
		webSettings.setDomStorageEnabled(true);// 开启本地DOM存储
		if (Build.VERSION.SDK_INT <= 18) {// 老版本不存储密码信息，防止用户信息泄露
			webSettings.setSavePassword(false);
		}
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			/*
			 * 附件链接确认后下载，图片链接忽略，其余链接交给外部浏览器打开
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				if (url.startsWith("http://www.sarft.gov.cn")
						&& (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
								|| url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx")
								|| url.endsWith(".rar") || url.endsWith(".zip"))) {
					// 连续点击过滤
					if (!OtherUtil.isFastDoubleClick()) {
						new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT).canceledOnTouchOutside(false)
								.title(R.string.article_is_download).positiveText(R.string.sure)
								.negativeText(R.string.cancle).negativeColor(Color.parseColor("#444344"))
								.callback(new MaterialDialog.ButtonCallback() {

									@Override
									public void onPositive(MaterialDialog dialog) {
										dialog.dismiss();
										Uri uri = Uri.parse(url);
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}

									@Override
									public void onNegative(MaterialDialog dialog) {
										dialog.dismiss();
									}
								}).show();
					}
				} else if (url.endsWith("jpg") || url.endsWith("png")) {
				} else {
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
	 * 返回结果处理
	 **/
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				content_progressbar.setVisibility(View.GONE);
				if (msg.what == ArticleBlf.CONTENT) {
					Bundle bundle = (Bundle) msg.obj;
					contentEntity = (ArticleEntity) bundle.getSerializable("contentEntity");
					content = TextUtils.isEmpty(bundle.getString("content")) ? "" : bundle.getString("content");
					showContent(content);
				} else if(msg.what == PariseBlf.NUMS){
					PariseNumEntity  entity = (PariseNumEntity) msg.obj;
					String commentnum = entity.getCommentnum();
					if(commentnum != null && !"".equals(commentnum) && !"0".equals(commentnum)){
						commentNumTxt.setVisibility(View.VISIBLE);
						commentNumTxt.setText(commentnum);
					}
				}else if(msg.what == BaseConfig.REQUEST_FAIL){
					webView.setVisibility(View.GONE);
					nodataLinear.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	/** view的初始化 */
	private void initView() {
		// 初始化服务层
		contentService = new ArticleBlf(getActivity(), handler);
		collectionService = new FavoriteBlf(getActivity(), handler);
		pariseService = new PariseBlf(getActivity(), handler);
		isCollection = collectionService.isCollection(listEntity.getInfoId());// 是否收藏
		listEntity.setCollection(isCollection);
		if (isCollection) {
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn_checked);
		} else {
			collectBtn.setClickable(true);
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
		}

		// 返回按钮
		backBtn.setOnClickListener(backListener);
		// 字体大小设置
		setFontBtn.setOnClickListener(fontListener);
		// 原文
		oritextBtn.setOnClickListener(oricontentlistener);
		// 资讯收藏
		collectBtn.setOnClickListener(collectionListener);
		// 资讯分享
		shareBtn.setOnClickListener(shareClickListener);
		// 评论与赞赏
		commentBtn.setOnClickListener(commentListener);
		// 内容加载
		requestContent();
	}

	private void requestContent() {
		content_progressbar.setVisibility(View.VISIBLE);
		contentService.requestSingleContent(listEntity);
	}

	protected View.OnClickListener fontListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			poi = (Integer) SharedPrefsUtil.get(getActivity(), "font_pos", 1);
			new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT).canceledOnTouchOutside(false).title("正文字号")
					.widgetColorRes(R.color.top_bg_color).items(R.array.article_fontsize)
					.itemsCallbackSingleChoice(poi, new MaterialDialog.ListCallbackSingleChoice() {

						@Override
						public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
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
					}).positiveText(R.string.sure).negativeText(R.string.cancle).negativeColor(Color.parseColor("#444344"))
					.show();
		}
	};

	/**
	 * 初始化传递参数
	 **/
	private void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
			tragetName = TextUtils.isEmpty(bundle.getString("tragetName")) ? "" : bundle.getString("tragetName");
		}

		// 获取字体大小
		poi = (Integer) SharedPrefsUtil.get(getActivity(), "font_pos", 1);
		// 设置内容字体大小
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
	 * 显示webview 内容
	 **/
	private void showContent(String content) {
		if ("outime".equals(content) || content == null || "".equals(content)) {
			webView.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
		} else {
			setFontBtn.setEnabled(true);
			oritextBtn.setEnabled(true);
			collectBtn.setEnabled(true);
			shareBtn.setEnabled(true);
			commentBtn.setEnabled(true);
			listEntity.setRead(true);// 阅读状态
			String s = content.replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: " + font_size);
			/*
			 * 为浏览器设定加载页面的默认编码
			 */
			webView.loadDataWithBaseURL(Constant.SYSTEM_ARTICLEPATH, s, "text/html", "utf-8", "");
		}
	}

	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	@Override
	public void onBackPress() {
		onBackPressed();
	}

	public void onBackPressed() {
		if (getActivity() instanceof SlideMenuActivity) {
			SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
			homeActivity.showMenu();
		} else {
			// 否则跳转并destory
			if (tragetName == null || "".equals(tragetName)) {// 如果跳转界面路径为空，则回传信息
				Intent intent = getActivity().getIntent();
				intent.putExtra("result", "readok");
				intent.putExtra("listEntity", listEntity);
				getActivity().setResult(33, intent);
				getActivity().finish();
			} else {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(getActivity().getPackageName(), tragetName));
				startActivity(intent);
				getActivity().finish();
			}
		}
	}

	public View.OnClickListener oricontentlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String titleUrl = contentEntity.getUrl();
			if (titleUrl == null || titleUrl.length() <= 0 || "".equals(titleUrl)) {
				MyToast.getInstance().showToast(getResources().getString(R.string.article_no_original),
						getActivity());
			} else {
				Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("hudongurl", titleUrl);
				bundle.putString("title", "原文地址");
				intent.putExtra("bundle", bundle);
				intent.putExtra("type", 9);
				startActivity(intent);
			}
		}
	};

	public View.OnClickListener commentListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), CommentListActivity.class);
			intent.putExtra("titleid", listEntity.getInfoId());
			intent.putExtra("resourceid", listEntity.getResourceId());
			intent.putExtra("ctype", "1");
			startActivity(intent);
		}
	};
	public View.OnClickListener collectionListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isCollection) {
				isCollection = false;
				listEntity.setCollection(false);
				collectionService.deleteCollection(listEntity.getInfoId());
				collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
				MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_cancle), getActivity());
			} else {
				collectionService.insertCollection(listEntity);
				isCollection = true;
				listEntity.setCollection(true);
				collectBtn.setBackgroundResource(R.drawable.article_collectbtn_checked);
				MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_success), getActivity());
			}
		}
	};

	public View.OnClickListener shareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			saveImage();
			String content = "";
			String shareUrl = contentEntity.getDownUrl();
			String subtext = contentEntity.getTitleSubText();
			String title = contentEntity.getTitle();
			if(shareUrl == null || "".equals(shareUrl)){
				shareUrl = "";
			}
			if(subtext == null || "".equals(subtext)){
				if(title == null || "".equals(title)){
					
				}
				subtext = "";
			}
			content = getShareContent(subtext,shareUrl);

			OnekeyShare oks = new OnekeyShare();
			oks.setTitle(contentEntity.getTitle());
			oks.setTitleUrl(shareUrl);
			oks.setText(content);
			
			if(!"".equals(imagePath)&&imagePath!=null){
				File image = new File(imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]) + ".png");
				if (image.exists()) {
					oks.setImagePath(image.getPath());
				} else {// 图片还在后台下载，由分享按地址取图
					oks.setImageUrl(picUrlStrim[0]);
				}
			} else {
				oks.setImagePath(defaultImgPath);
			}
			oks.setUrl(shareUrl);
			oks.setSilent(false);
			oks.show(getActivity());
		}

		
	};



	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// 向右滑动返回
		if (!(e1.getX() - e2.getX() > FLING_MIN_XDISTANCE && Math.abs(velocityX) > 5)
				&& (e2.getX() - e1.getX() > FLING_MIN_YDISTANCE) && Math.abs(e1.getY() - e2.getY()) < FLING_MIN_YDISTANCE) {
			onBackPressed();
		}
		return false;
	}
	private String getShareContent(String subtext,String shareUrl){
		int subtextLength = Math.max(140 - shareUrl.length(), 0);
		if (subtext.length() > subtextLength) {
			subtext = subtext.substring(0, subtextLength);
			if (subtext.length() >= 3 && !subtext.endsWith("。") && !subtext.endsWith(".") && !subtext.endsWith("!")) {
				subtext = subtext.substring(0, subtext.length() - 3);
				subtext += "...";
			}
		}
		subtext += shareUrl;
		return subtext;
	}
	private void saveImage(){
		if(listEntity.getImageurl()!=null&&!"".equals(listEntity.getImageurl())){
			picUrlStrim = listEntity.getImageurl().split(",");
			List<Bitmap> list=new ArrayList<Bitmap>();
			list=MemoryCacheUtils.findCachedBitmapsForImageUri(picUrlStrim[0], ImageLoader.getInstance().getMemoryCache());
			imagePath=Constant.SYSTEM_INFOPICPATH+"res"+listEntity.getResourceId()+"/info"+listEntity.getInfoId()+"/";
			if(list.size()>0){
				BitmapUtil.saveBitmapToSDCard(list.get(0),imagePath ,FileUtil.changeUrltoPath(picUrlStrim[0]));
			}else{
				new Thread(){
					@Override
					public void run() {
						BitmapUtil.savePicByBitmap(picUrlStrim[0],imagePath ,FileUtil.changeUrltoPath(picUrlStrim[0]));
					}
				}.start();
			}
		}
		
	}
}
