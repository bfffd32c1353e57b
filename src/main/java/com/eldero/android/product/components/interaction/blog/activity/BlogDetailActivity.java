package com.eldero.android.product.components.interaction.blog.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.R;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.components.interaction.blog.model.BlogBlf;
import com.eldero.android.product.components.interaction.blog.model.BlogEntity;
import com.eldero.android.product.config.BaseConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BlogDetailActivity extends Activity {

	protected Button backBtn;
	protected Button setFont;
	public Button collectBtn;
	public Button shareBtn;
	protected Button content_comment;
	protected Button content_oritext;
	protected WebView webView;

	private BlogBlf microBlogService;
	private WebViewInterfaceMethods webInterfaceMethods;
	private BlogEntity microBlogEntity = new BlogEntity();
	private String content = "";
	private String font_size = "";
	private int poi; // 选择的选项
	protected View.OnClickListener fontListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {

			poi = (int) SharedPrefsUtil.get(BlogDetailActivity.this, "font_pos",
					1);
			new MaterialDialog.Builder(BlogDetailActivity.this)
					.canceledOnTouchOutside(false)
					.theme(Theme.LIGHT)
					.title("正文字号")
					.widgetColorRes(R.color.top_bg_color)
					.items(R.array.article_fontsize)
					.itemsCallbackSingleChoice(poi,
							new MaterialDialog.ListCallbackSingleChoice() {
								@Override
								public boolean onSelection(
										MaterialDialog dialog, View view,
										int which, CharSequence text) {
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
									default:
										break;
									}
									SharedPrefsUtil
											.put(BlogDetailActivity.this,
													"font_pos", poi);
									webView.loadUrl("javascript:doZoom('"
											+ font_size + "')");
									return true;
								}
							}).positiveText(R.string.sure).negativeText(R.string.cancle)
					.negativeColor(Color.parseColor("#444344"))
					.show();
		}
	};
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	public View.OnClickListener shareClickListener = new View.OnClickListener() {// 分享点击监听器
		@Override
		public void onClick(View arg0) {
			String imageurl = microBlogEntity.getWeibopic();
			saveImage(imageurl);
			String subtext = microBlogEntity.getWeibosubtext();
			String shareUrl = getNewString(subtext);
			if (shareUrl == null || "".equals(shareUrl)) {
				shareUrl = "";
			}
			if (subtext == null || "".equals(subtext)) {
				subtext = microBlogEntity.getWeibosubtext();
			}
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			oks.setTitleUrl(shareUrl);
			// text是分享文本
			oks.setText(subtext);
			if(!"".equals(imagePath) && imagePath != null) {
				File image = new File(imagePath, FileUtil.changeUrltoPath(imageurl) + ".png");
				if (image.exists()) {
					oks.setImagePath(image.getPath());
				} else {// 图片还在后台下载，由分享按地址取图
					oks.setImageUrl(imageurl);
				}
			}
			/** imagePath是图片的本地路径，确保SDcard下面存在此张图片 */
			oks.setUrl(shareUrl);
			oks.setSilent(false);// 是否直接分享
			oks.show(BlogDetailActivity.this);
		}
	};
	String imagePath = Constant.SYSTEM_INFOPICPATH + "weibo/";// 图片保存的路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_single_webview);
		prepareParams();
		findView();
		initWebView();
		initView();
	}

	private void prepareParams() {
		microBlogEntity = (BlogEntity)getIntent().getSerializableExtra("microBlogEntity");
	}

	private void findView() {
		shareBtn = (Button) findViewById(R.id.content_share);
		setFont = (Button) findViewById(R.id.font_set);
		collectBtn = (Button) findViewById(R.id.content_collect);
		backBtn = (Button) findViewById(R.id.content_back);
		content_comment = (Button) findViewById(R.id.content_comment);
		content_oritext = (Button) findViewById(R.id.content_oritext);
		webView = (WebView) findViewById(R.id.content_webview);
		if (Build.VERSION.SDK_INT >= 11) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
		collectBtn.setVisibility(View.GONE);
		content_oritext.setVisibility(View.GONE);
		content_comment.setVisibility(View.GONE);
		if (BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			shareBtn.setVisibility(View.GONE);
		}
		setFont.setEnabled(true);
		shareBtn.setEnabled(true);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webInterfaceMethods = new WebViewInterfaceMethods(this);
		webView.setBackgroundColor(0);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		webView.addJavascriptInterface(webInterfaceMethods, "methods");
		WebSettings webSettings = webView.getSettings();
		webSettings.setBlockNetworkImage(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);// 可任意比例缩放
		webSettings.setLoadWithOverviewMode(true);
		if (Build.VERSION.SDK_INT <= 18) {
			webSettings.setSavePassword(false);
		}
		if (Build.VERSION.SDK_INT >= 11) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
	}

	private void initView() {
		microBlogService = new BlogBlf(this, null);

		backBtn.setOnClickListener(backListener);
		setFont.setOnClickListener(fontListener);
		shareBtn.setOnClickListener(shareClickListener);

		content = microBlogService.getWeiboContent(microBlogEntity);
		poi = (int) SharedPrefsUtil.get(BlogDetailActivity.this, "font_pos", 1);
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
		default:
			break;
		}
		showContent(content);

	}

	/**
	 * 显示内容
	 * 
	 */
	private void showContent(String content) {
		webView.clearView();
		// 修改新媒体稿件文字大小
		String s = content.replaceAll("size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: "+ font_size);
		webView.loadDataWithBaseURL("", s, "text/html", "utf-8", "");
	}
	private String getNewString(String flag) {
		String str = "";
		String rex = "http://[^ ]*";
		Pattern pattern = Pattern.compile(rex);
		Matcher matcher = pattern.matcher(flag);
		while (matcher.find()) {
			String group = matcher.group();
			str = group;
		}
		return str;
	}
	
	private void saveImage(String imageurl) {
		if (imageurl != null && !"".equals(imageurl)) {
			List<Bitmap> mSaveBms = new ArrayList<Bitmap>();
			mSaveBms = MemoryCacheUtils.findCachedBitmapsForImageUri(imageurl,
					ImageLoader.getInstance().getMemoryCache());
			try {
				File file = new File(imagePath);
				if (!file.exists()) {
					file.mkdirs();// 创建文件夹
				}
				File picfile = new File(imagePath, FileUtil.changeUrltoPath(imageurl) + ".png");
				if (!picfile.exists()) {
					if (mSaveBms.size() > 0) {
						FileOutputStream fos = new FileOutputStream(picfile);
						mSaveBms.get(0).compress(Bitmap.CompressFormat.PNG,
								100, fos);
						fos.flush();
						fos.close();
					} else {//如果缓存中没有，就从网上将图片下载下来
						new Thread() { 
							@Override
							public void run() {
								BitmapUtil.savePicByBitmap(imageurl, imagePath,
										FileUtil.changeUrltoPath(imageurl));
							}
						}.start();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
