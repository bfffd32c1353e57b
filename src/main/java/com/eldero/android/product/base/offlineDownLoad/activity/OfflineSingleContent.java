/*
 * Shows one downloaded article from local files in a WebView. prepareParams reads the list entity
 * and category id from the launching intent and parses the article's json.txt into contententity.
 * initHandle then creates the handler that OfflineContentService answers on, and requestContent
 * asks that service for the page. When message 101 arrives, the HTML gets the chosen font size and
 * is loaded with a base URL inside the download folder; links to office files, PDFs and MP4s are
 * opened in other apps. Closing returns result code 33 with the entity, which is marked read once
 * content is shown.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.appcompat.app.AlertDialog;

import com.fenghj.android.utilslibrary.p;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineFileUtils;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineOpenFiles;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineWebViewInterfaceMethods;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineContentService;
import com.eldero.android.product.base.offlineDownLoad.model.entity.ContentEntity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OfflineSingleContent extends BaseActivity {
	@ViewInject(R.id.content_back)
	private Button backBtn;
	@ViewInject(R.id.content_collect)
	private Button collectBtn;
	@ViewInject(R.id.font_set)
	private Button setFontBtn;
	@ViewInject(R.id.content_share)
	private Button shareBtn;
	/**
	 * poi is the stored font position, and font_choice_pos is the one picked in the open dialog
	 * until the choice is confirmed.
	 */
	private int font_choice_pos, poi;
	@ViewInject(R.id.content_oritext)
	private Button oritextBtn;
	@ViewInject(R.id.content_nodata)
	private LinearLayout nodataLinear;
	@ViewInject(R.id.content_webview)
	private WebView webView;
	@ViewInject(R.id.content_progressbarloading)
	private ProgressBar content_progressbar;
	private OfflineWebViewInterfaceMethods webInterfaceMethods;

	private int FLING_MIN_XDISTANCE;
	private int FLING_MIN_YDISTANCE;
	protected String tragetName;
	private String[] picUrlStrim;
	/**
	 * font_size holds the size text swapped into the article HTML; it stays empty if the stored
	 * position is not 0, 1 or 2.
	 */
	private String imagePath, font_size = "", content = "", defaultImgPath;
	private boolean isCollection = false;
	private OfflineWebview.MyWebViewClient webviewClient;
	protected OfflineInfoEntity listEntity = new OfflineInfoEntity(); // 列表项实体

	private Handler handler;

	private OfflineContentService contentService;
	private ContentEntity contententity;
	private OfflineContentService offlinecontentservice;
	private String cateid;
	private boolean upzipFile = false;

	@Override
	protected int getContentViewId() {
		return R.layout.offline_single_content;
	}

	@Override
	protected void initData() {

	}

	@Override
	public void initView() {
		// Order matters: prepareParams supplies listEntity and contententity, and initHandle must
		// run before OfflineContentService is built so the service gets a non-null handler to post
		// results to.
		prepareParams();
		findViewById();
		initHandle();

		contentService = new OfflineContentService(this, handler);
		initFontSize();
		// 设置收藏按钮初始状态
		if (isCollection) {// 如果已经收藏
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn_checked);
		} else {
			collectBtn.setClickable(true);
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
		}

		backBtn.setOnClickListener(backListener);
		requestContent();
	}

	private void initFontSize() {
		// Positions 0, 1 and 2 select the L, M and S size constants; any other value leaves
		// font_size unchanged.
		int pos = p.e().b("font_pos", 1);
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
	 * 初始化控件
	 */
	private void findViewById() {
		computeXYSize();
		initWebView();
	}

	@Event(R.id.font_set)
	private void font_setClick(View v) {
		poi = p.e().b("font_pos", 1);
		font_choice_pos = poi;
		// Choosing a row sets font_size right away, but the position is only stored, and the page
		// only rezoomed, when the positive button is pressed.
		new AlertDialog.Builder(this).setSingleChoiceItems(R.array.article_fontsize, poi, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				font_choice_pos = which;
				switch (which) {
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
		}).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				poi = font_choice_pos;
				p.e().g("font_pos", poi);
				// Resizes the page already loaded through its doZoom script function instead of
				// reloading it.
				webView.loadUrl("javascript:doZoom('" + font_size + "')");
				arg0.dismiss();
			}
		}).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * 根据屏幕尺寸计算x，y分别滑动的距离
	 */
	private void computeXYSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int hight = metrics.heightPixels;
		int width = metrics.widthPixels;
		// Scales fixed distances laid out for a 720x1280 screen; at 1080x1920 pixels this gives
		// 80*1080/720 = 120 and 150*1920/1280 = 225, multiplying before the integer division to
		// keep precision.
		FLING_MIN_XDISTANCE = 80 * width / 720;
		FLING_MIN_YDISTANCE = 150 * hight / 1280;
	}

	/**
	 * Cuts content so that content plus suffix stays within 140 characters. With 200 characters
	 * and a 10-character suffix it keeps the first 130; if those do not end in 。, . or !, their
	 * last 3 characters become "...", so the result is still 140 characters.
	 */
	private String getShareContent(String content, String suffixStr) {
		int contentLength = content.length();
		int maxLenghth = 140;
		int amarkLength = suffixStr.length();
		String result = "";
		if (contentLength > (maxLenghth - amarkLength)) {
			result = content.substring(0, (maxLenghth - amarkLength));
			if (!result.endsWith("。") && !result.endsWith(".") && !result.endsWith("!")) {
				result = result.substring(0, result.length() - 3) + "...";
			}
		} else {
			result = content;
		}
		result += suffixStr;
		return result;
	}

	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The progress bar is hidden for every message, success or failure.
				content_progressbar.setVisibility(View.GONE);
				// Message 101 carries the HTML string in obj.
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

	/**
	 * Sends back "readok" and the entity, whose read flag showContent may have set, with result
	 * code 33; onKeyDown does the same for the back key.
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			setResult(33, intent);
			finish();
		}
	};

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "AddJavascriptInterface" })
	private void initWebView() {
		webInterfaceMethods = new OfflineWebViewInterfaceMethods(this);
		// Removes these JavaScript interfaces by name, so the page sees only the methods bridge
		// added below.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.setBackgroundColor(0);
		webView.setWebViewClient(webviewClient);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		webView.addJavascriptInterface(webInterfaceMethods, "methods");
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Network images stay blocked until onPageFinished clears the flag, so the text is laid
		// out before images load.
		webSettings.setBlockNetworkImage(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSavePassword(false);
		webView.setWebChromeClient(new WebChromeClient());
		// This client replaces the one set earlier in this method, so it is the one that handles
		// page events.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.getSettings().setBlockNetworkImage(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				url = url.replace("file:///", "/");
				File file = new File(url);
				Intent intent = new Intent();
				try {
					if (url.endsWith(".xls") || url.endsWith(".xlsx")) {
						intent = OfflineOpenFiles.getExcelFileIntent(file);
						startActivity(intent);
					} else if (url.endsWith(".doc") || url.endsWith(".docx")) {
						intent = OfflineOpenFiles.getWordFileIntent(file);
						startActivity(intent);
					} else if (url.endsWith(".ppt") || url.endsWith(".pptx")) {
						intent = OfflineOpenFiles.getPPTFileIntent(file);
						startActivity(intent);
					} else if (url.endsWith(".pdf")) {
						intent = OfflineOpenFiles.getPdfFileIntent(file);
						startActivity(intent);
					} else if (url.endsWith(".mp4")) {
						intent = OfflineOpenFiles.getVideoFileIntent(file);
						startActivity(intent);
					} else {
						u.d(R.string.noapp);
					}
				} catch (Exception e) {
					u.d(R.string.noapp);
				}
				// Returning true keeps the WebView from following any link itself.
				return true;
			}
		});
	}

	/**
	 * 加载详情数据
	 */
	private void requestContent() {
		content_progressbar.setVisibility(View.VISIBLE);
		contentService.requestSingleContent(listEntity, contententity);
	}

	/**
	 * 显示详情数据
	 */
	private void showContent(String content) {
		webView.clearView();
		// A null, empty or "outime" string shows the no-data view instead of the page.
		if ("outime".equals(content) || content == null || "".equals(content)) {
			webView.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
		} else {
			setFontBtn.setEnabled(true);
			oritextBtn.setEnabled(true);
			collectBtn.setEnabled(true);
			shareBtn.setEnabled(true);
			listEntity.setB_isRead(true);
			
			// Swaps the medium size declaration written into the HTML for the chosen size, so the
			// page opens at the user's size.
			content=content.replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE,
					"size: " + font_size);
			// The base URL points at the article's own folder, res<resource id>/info<id>/, so
			// relative links and images inside the HTML resolve to the downloaded files.
			webView.loadDataWithBaseURL("file://" + BaseConfig.OFFLINE_FILEDOWNLOAD + "/res"
							+ listEntity.getI_inforesourceid() + "/info" + listEntity.getI_id() + "/", content,
							"text/html", "utf-8", "");
		}
	}

	/**
	 * 准备参数
	 */
	public void prepareParams() {
		try {
			contententity = new ContentEntity();
			offlinecontentservice = new OfflineContentService(this, handler);
			listEntity = (OfflineInfoEntity) getIntent().getSerializableExtra("listEntity");
			cateid = (String) getIntent().getSerializableExtra("cateid");

			// The path is res<cateid>/<cateid>/info<id>/json.txt under the download folder; a null
			// or empty read leaves contententity as the fresh empty entity.
			String path = OfflineFileUtils.readTxtFile(
					BaseConfig.OFFLINE_FILEDOWNLOAD + "res" + cateid + "/" +cateid+"/info" + listEntity.getI_id() + "/json.txt");
			if (path != null && !"".equals(path)) {
				contententity = offlinecontentservice.Parserdownloadcontent(path);
			}
			upzipFile = true;

			initFontSize();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setPresenter() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same result as backListener; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			setResult(33, intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
