/*
 * Shows a web page, whose address comes from the fragment arguments, in an embedded WebView with
 * back, forward and refresh buttons and an optional top bar. onCreateView inflates and injects the
 * views, then decides from the host whether the sliding menu and top bar apply. onActivityCreated
 * reads the arguments, sets up the bar, and configures and loads the WebView, in that order
 * because each step uses fields set by the one before. The two inner clients drive the progress
 * bar, the error panel and the button images. Back handling either launches a named activity or
 * returns a result to the caller, and it is reached both from the bar button and from the host
 * activity's back key.
 */
package com.eldero.android.product.components.base.article.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
  * @Description: 文章详情 文章无标题，跳转直接加载url 
  *
 */
public class ArticleLinkWebView extends Fragment implements View.OnClickListener,WrapFragmentActivity.OnBackLinstener {

	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.btn_linear)
	public LinearLayout btn_rl;
	
	
	@ViewInject(R.id.content_webview)
	private WebView webView;
	@ViewInject(R.id.content_nodata)
	protected LinearLayout nodataLinear;
	@ViewInject(R.id.webview_progress)
	private ProgressBar webviewProgress;
	@ViewInject(R.id.webview_goback_btn)
	private ImageView gobackBtn;
	@ViewInject(R.id.webview_forword_btn)
	private ImageView forwordBtn;
	@ViewInject(R.id.webview_refresh_btn)
	private ImageView refreshBtn;


	/**
	 * Starts as an empty entity so the title has a source when no arguments are given.
	 * prepareParams replaces it, with null when the arguments lack "listEntity".
	 */
	protected InfoListEntity listEntity=new InfoListEntity();
	/**
	 * Holds the fully qualified class name of an activity to open on back. An empty value means a
	 * result is returned to the caller instead.
	 */
	protected String tragetName;
	private String title = "";
	private String url="";
	/**
	 * Both flags are set in onCreateView, and prepareParams can later turn isShowTop off again.
	 */
	protected boolean isShowTop=true;
	protected boolean isShowMenu=true;
	private int nowProgress = 0;
	
	private View root;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.article_link_webview, container, false);
		ViewUtils.inject(this, root);
		
		// The menu buttons only apply when the host is a SlideMenuActivity, because onClick casts
		// the activity to that type.
		if (getActivity() instanceof SlideMenuActivity) {
			isShowMenu=true; 
		}else {
			isShowMenu=false;
		}
		// A nested fragment hides its own top bar and leaves the header to its parent.
		if (getParentFragment()==null) {
			isShowTop=true;
		}else {
			isShowTop=false;
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The order matters. findViewById reads listEntity, title and isShowTop as set by
		// prepareParams, and initWebView needs url.
		prepareParams();
		findViewById();
		initWebView();
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.onPause();
		
	}
	
	
	/**
	 * 
	  * @Description: 获取参数
	  *
	 */
	private void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// getSerializable yields null when the key is absent, and findViewById then falls back
			// to the "title" argument.
			listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
			// Each string argument is normalised to "" so that later checks only have to test for
			// empty.
			title = TextUtils.isEmpty(bundle.getString("title"))?"":bundle.getString("title");
			// A title of exactly "留言" hides the top bar, even for a top-level fragment.
			if ("留言".equals(title)) {
				isShowTop = false;
			}
			url = TextUtils.isEmpty(bundle.getString("hudongurl"))?"":bundle.getString("hudongurl");
			tragetName = TextUtils.isEmpty(bundle.getString("tragetName"))?"":bundle.getString("tragetName");
		}
	}

	/**
	 * 
	  * @Description: 设置顶部栏、按钮显示及标题
	  *
	 */
	private void findViewById() {
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		}else {
			top_rl.setVisibility(View.GONE);
		}
		if (isShowMenu) {
			backBtn.setVisibility(View.VISIBLE);
			btn_rl.setVisibility(View.VISIBLE);
		}else {
			arrowbackbtn.setVisibility(View.VISIBLE);
			btn_rl.setVisibility(View.GONE);
		}
		
		// The entity's resName takes precedence over the title argument whenever an entity is
		// present, even if resName is empty.
		if (listEntity != null) {
			titleTxt.setText(listEntity.getResName());
		} else {
			titleTxt.setText(title);
		}
		
		
	}
	
	
	
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	private void initWebView(){
		
		WebSettings webSettings = webView.getSettings();
		// Wide viewport together with overview mode scales the page to the screen width. Zoom
		// gestures stay enabled while the on-screen zoom buttons are hidden further down.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
		webSettings.setSupportZoom(true);  
		webSettings.setBuiltInZoomControls(true);  
		webSettings.setDefaultFontSize(17);
		webSettings.setLoadsImagesAutomatically(true);
		
		webSettings.setJavaScriptEnabled(true);
		  
		if (Build.VERSION.SDK_INT <= 18) {  
            webSettings.setSavePassword(false);  
        }  
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDisplayZoomControls(false); 
		
		webSettings.setDatabaseEnabled(true);   
		// Geolocation data is stored under the app's private "database" directory.
		String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();  
        webSettings.setGeolocationEnabled(true);  
        webSettings.setGeolocationDatabasePath(dir);  
		webSettings.setDomStorageEnabled(true);
		
		webView.setLongClickable(true);
		// Removes the three named objects from the JavaScript bridge, and only runs on API 11 or
		// later, where removeJavascriptInterface exists.
		if (Build.VERSION.SDK_INT >= 11) {  
            webView.removeJavascriptInterface("searchBoxJavaBridge_");  
            webView.removeJavascriptInterface("accessibility");  
            webView.removeJavascriptInterface("accessibilityTraversal");  
        }  
		
		// Downloads are handed to whatever app handles ACTION_VIEW for the link. When no app can
		// handle it, the exception is dropped and nothing happens.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// 没有可处理该链接的应用
				}
			}
		});
		
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		// With no url, nothing is loaded and a toast reports the missing link. The refresh button
		// also does nothing, since it checks the same field.
		if (null != url && !"".equals(url)) {
			webView.clearView();
			webView.loadUrl(url);
		}else{
			MyToast.getInstance().showToast(getResources().getString(R.string.article_no_link),getActivity());
		}
		
		backRl.setOnClickListener(this);
		gobackBtn.setOnClickListener(this);
		forwordBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
	}
	

	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {  
            new AlertDialog.Builder(getActivity())
                    .setMessage("是否允许 " + origin + " 获取您的位置？")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();  
            super.onGeolocationPermissionsShowPrompt(origin, callback);  
        }  
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return false;
		};

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			nowProgress = newProgress;
			
			// At 100 the bar hides. Any lower value shows it again if hidden and sets its
			// progress, so each new page load brings the bar back.
			if(nowProgress == 100) {  
				webviewProgress.setVisibility(View.GONE);
			}else {  
				if(webviewProgress.getVisibility() == View.GONE) {  
					webviewProgress.setVisibility(View.VISIBLE);  
				}  
				webviewProgress.setProgress(nowProgress); 
			}
			
			super.onProgressChanged(view, newProgress);
		};
	}

	@SuppressLint("ResourceAsColor")
	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A "tag:back" link closes the host activity.
			if("tag:back".equals(url)){
				getActivity().finish();
			}
			// Loading the url here and returning true keeps every followed link inside this
			// WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// On a load error the page is swapped for the no-data panel. The back, forward and
			// refresh handlers swap them back before navigating.
			webView.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
			// -2 is WebViewClient.ERROR_HOST_LOOKUP, and only that error also shows the
			// bad-network toast.
			if(errorCode == -2){
				Toast.makeText(getActivity(), getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
			}
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageFinished(WebView view, String url) {
			// Marks the entity as read, so onBackPressed returns it with the flag set.
			if (listEntity != null) {
				listEntity.setRead(true);
			}
			// The button images follow the history after each finished page. For example, after
			// following one link, back shows as active and forward as inactive.
			if (webView.canGoBack()) {
				gobackBtn.setBackgroundResource(R.drawable.article_link_goback);
			} else {
				gobackBtn.setBackgroundResource(R.drawable.article_link_nogoback);
			}
			if (webView.canGoForward()) {
				forwordBtn.setBackgroundResource(R.drawable.article_link_goforword);
			} else {
				forwordBtn.setBackgroundResource(R.drawable.article_link_nogoforword);
			}

			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onClick(View v) {
		// The soft keyboard is always closed first. The bar's back area then opens the sliding
		// menu when the host is a SlideMenuActivity, and otherwise runs the back flow.
		if (v.getId()==R.id.top_back_rl) {
			new OtherUtil().closeSoftInput(getActivity());
			if (isShowMenu) {
				SlideMenuActivity slideMenuActivity=(SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else {
				onBackPressed();
			}
		} else if (v.getId() == R.id.webview_goback_btn) {
			// Each history button acts only when there is history in that direction, and it
			// restores the WebView over the no-data panel first.
			if (webView.canGoBack()) {
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.goBack();
			}
		} else if (v.getId() == R.id.webview_forword_btn) {
			if (webView.canGoForward()) {
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.goForward();
			}
		} else if (v.getId() == R.id.webview_refresh_btn) {
			if (null != url && !"".equals(url)) {
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.reload();
			}
		} else if (v.getId() == R.id.btn_linear) {
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		}
	}


	/**
	 * 
	  * @Description: 返回销毁，通知来源
	  *
	 */
	public void onBackPressed() {
		// A non-empty tragetName starts that class within this app's package and closes the host,
		// so no result reaches the caller.
		if (tragetName != null && !"".equals(tragetName)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(tragetName)));
			startActivity(intent);
			getActivity().finish();
		} else {
			// Otherwise the launching intent is reused as the result data, carrying "result" set
			// to "readok" and the entity, and returned under result code 33.
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			getActivity().setResult(33, intent);
			getActivity().finish();
		}
	}

	

	@Override
	public void onBackPress() {
		onBackPressed();
	}

}
