/*
 * Shows one report in detail and lets the user comment on it. The ReportEntity passed in the
 * launching intent supplies the ids, and ReportBif fetches the full detail. The result is drawn as
 * one generated HTML page in a WebView. Every result comes back through the single Handler built
 * in initData: 456 carries the detail and starts the comment-list request, 111 carries comments
 * and redraws the page, COMMENT marks a posted comment and refetches the list, and any other code
 * shows a network toast. prepareParams must run before initWidget and initData, because both read
 * infoId and resourceId.
 */
package com.eldero.android.product.components.interaction.report.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.comment.mvp.CommentConstract;
import com.eldero.android.product.base.comment.mvp.CommentEntity;
import com.eldero.android.product.base.comment.mvp.CommentModel;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.components.interaction.report.model.ReportBif;
import com.eldero.android.product.components.interaction.report.model.ReportEntity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 爆料详情
 */
@ContentView(R.layout.report_detail)
@SuppressLint("NewApi")
public class ReportDetailActivity extends BaseActivity {
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_title_txt)
	private TextView top_title;
	@ViewInject(R.id.fact_content_webview)
	private WebView webview;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	/**
	 * Both ids come from the intent entity and are sent with every detail, comment and
	 * JavaScript-bridge request.
	 */
	private String infoId;
	private ReportEntity listEntity;
	private ReportEntity factEntity;
	private ReportBif revelationService;
	private CommentModel commentService;
	private String createtime;
	private String resourceId;
	/**
	 * Display name for the page header, which falls back to 游客 when the entity gives none.
	 */
	private String uesername;
	private String headurl;
	private String replaycontent;
	private String replaytime;
	private UserModel userBlf;
	private UserInfoEntity uesrentity;
	private String lgname;
	/**
	 * Static, so it is shared by every instance. It is reset on each open and set in
	 * onBackPressed.
	 */
	public static boolean isback = false;
	/**
	 * Replaced as a whole by each 111 message; while it is null or empty, the page has no comment
	 * section.
	 */
	private ArrayList<CommentEntity.InfolistBean> commentlist;
	/**
	 * The most recent comment dialog. A COMMENT message refreshes the list only when this is
	 * non-null.
	 */
	private AlertDialog dlg;
	@ViewInject(R.id.comment_write_linear)
	private LinearLayout writeLinear;

	/**
	 * State shared by the TextWatcher callbacks: tmp keeps the last text that had no emoji, so an
	 * emoji insertion can be undone.
	 */
	private boolean isEmoji = false;
	private String tmp;
	@SuppressLint("HandlerLeak")
	private Handler handler;

	@Override
	public void prepareParams() {
		super.prepareParams();
		isback = false;
		// The extra is required, because a missing "listEntity" makes the getId call below throw.
		listEntity = (ReportEntity) getIntent().getSerializableExtra(
				"listEntity");
		infoId = listEntity.getId();
		resourceId = listEntity.getClassify();
		uesername = listEntity.getName();
		headurl = listEntity.getHeadurl();
		if (uesername == null || "".equals(uesername)) {
			uesername = "游客";
		}
		userBlf = new UserModel();
		uesrentity = new UserInfoEntity();
		// If getUserInfo returns null, lgname stays null and is sent as-is when a comment is
		// posted.
		uesrentity = userBlf.getUserInfo();
		if (uesrentity != null) {
			lgname = uesrentity.getLoginid();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initWidget() {
		super.initWidget();

		arrowbackbtn.setVisibility(View.VISIBLE);
		top_title.setText("提问详情");

		// The bridge gets the same ids as the page and is registered under the name js1 below.
		webViewMethod = new ReportJavaScriptMethod(this, infoId, resourceId);
		webview.setVerticalScrollbarOverlay(true);

		if (android.os.Build.VERSION.SDK_INT >= 11) {
			webview.removeJavascriptInterface("searchBoxJavaBridge_");
			webview.removeJavascriptInterface("accessibility");
			webview.removeJavascriptInterface("accessibilityTraversal");
		}
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		// setSavePassword is only called on API 18 and below.
		if (Build.VERSION.SDK_INT <= 18) {
			webview.getSettings().setSavePassword(false);
		}
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			webview.removeJavascriptInterface("searchBoxJavaBridge_");
			webview.removeJavascriptInterface("accessibility");
			webview.removeJavascriptInterface("accessibilityTraversal");
		}

		webview.setWebChromeClient(new WebChromeClient());
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setLoadWithOverviewMode(true);

		// The name "js1" has to match the window.js1 calls written into the HTML by pinglin and
		// handleForVideo.
		webview.addJavascriptInterface(webViewMethod, "js1");
	}

	@Override
	protected void onPause() {
		super.onPause();
		webview.onPause();
	}

	private ReportJavaScriptMethod webViewMethod;

	// 评论提交成功的消息（评论列表为 111，失败为 REQUEST_FAIL）
	private static final int COMMENT = 222;

	private CommentConstract.RequestDataCallback commentCallback = new CommentConstract.RequestDataCallback() {
		@Override
		public void requestSuccessed(List<CommentEntity.InfolistBean> list) {
			// Copied into an ArrayList because the 111 branch casts msg.obj to ArrayList. A null
			// list stays null, and pinglin then leaves out the comment section.
			handler.sendMessage(handler.obtainMessage(111, list == null ? null : new ArrayList<>(list)));
		}

		@Override
		public void requestSuccessed(String goodType) {
			handler.sendEmptyMessage(COMMENT);
		}

		@Override
		public void requestFailed(String msg) {
			// Every failure lands in the handler's default branch, which shows the bad_net toast.
			handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
		}
	};

	@SuppressLint("HandlerLeak")
	@Override
	public void initData() {
		super.initData();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 456 is the detail result, posted by the ReportBif that received this handler at
				// construction.
				if (msg.what == 456) {
					factEntity = new ReportEntity();
					factEntity = (ReportEntity) msg.obj;

					// The time string is parsed as an epoch number with Long.valueOf, so a
					// non-numeric value throws. An empty string matches neither branch, so
					// createtime keeps its earlier value.
					if (!"".equals(factEntity.getCreatetime()) && factEntity.getCreatetime() != null) {
						createtime = TimeConvertUtil.formatDate3(Long.valueOf(factEntity.getCreatetime()));
					} else if(factEntity.getCreatetime()==null){
						createtime = "";
					} 

					if (!"".equals(factEntity.getReplaytime()) && factEntity.getReplaytime() != null) {
						replaytime = TimeConvertUtil.formatDate3(Long.valueOf(factEntity.getReplaytime()));
					} else if(factEntity.getReplaytime()==null){
						replaytime = "";
					}
					// A null reply is shown as 暂无回复. An empty reply is shown as blank.
					if (factEntity.getReplaycontent() == null) {
						replaycontent = "暂无回复";
					} else {
						replaycontent = factEntity.getReplaycontent();
					}

					// The first render runs with commentlist still unset, so the page shows the
					// detail without comments until the list arrives.
					getwebview();
					// 评论列表在详情到达后再取：评论现由 CommentModel 另行请求，先到的话页面还没有详情
					commentService.requestCommentList(infoId, resourceId, "0", "2", 0, commentCallback);
				} else if (msg.what == 111) {
					// Each list reply redraws the whole page from scratch, not only the comment
					// part.
					commentlist = new ArrayList<CommentEntity.InfolistBean>();
					commentlist = (ArrayList<CommentEntity.InfolistBean>) msg.obj;
					getwebview();

				} else if (msg.what == COMMENT) {
					// A post that succeeds closes the dialog and reloads the list, and the 111
					// reply then redraws the page.
					if (dlg != null) {
						dlg.dismiss();
						commentService.requestCommentList(infoId, resourceId, "0", "2", 0, commentCallback);
					}

				} else {
					Toast.makeText(ReportDetailActivity.this, getString(R.string.bad_net), Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		revelationService = new ReportBif(this, handler);
		revelationService.FactDetial(infoId);
		commentService = new CommentModel();

		backRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Closes the keyboard before finishing, so it does not stay up over the previous
				// screen.
				new OtherUtil().closeSoftInput(ReportDetailActivity.this);
				finish();
			}
		});
		writeLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				showDialog();
			}
		});
		
	}

	private void showDialog() {
		// A new dialog is built on every tap, and dlg always points to the newest one.
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		dlg.show();
		// The layout is set after show(), because AlertDialog puts its own content into the window
		// when it is first shown and would replace an earlier setContentView.
		window.setContentView(R.layout.comment_dialog);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.GeneralDialogAnimation);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the AlertDialog receive the
		// keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(20);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state. It is called here to open the keyboard and
		// again in onDismiss to close it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		dlg.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {

				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// 设置宽度
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// Stretches the dialog to the full display width, with gravity at the bottom.
		p.width = d.getWidth(); // 宽度
		window.setAttributes(p); // 设置生效
		
		ImageView cancle = (ImageView) window.findViewById(R.id.cancle);
		ImageView send = (ImageView) window.findViewById(R.id.submit);
		final EditText contentEdit = (EditText) window.findViewById(R.id.comment_edit);
		final TextView change_text_num = (TextView) window.findViewById(R.id.change_text_num);
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (OtherUtil.isFastDoubleClick()) {
					return;
				}
				// Input "" shows toast one. Input "   " is trimmed to "" and shows toast two. Only
				// non-empty trimmed text is posted.
				String content = contentEdit.getText().toString();
				if(!"".equals(content)){
					content = content.trim();
				}else{
					MyToast.getInstance().showToast(getString(R.string.comment_toast_one), ReportDetailActivity.this);
					return;
				}
				if(!"".equals(content)){
					// The dialog stays open while the post runs. The result comes back through
					// commentCallback as COMMENT or REQUEST_FAIL.
					commentService.requestComment(infoId, resourceId, content, "", lgname, "2", commentCallback);
				}else{
					MyToast.getInstance().showToast(getString(R.string.comment_toast_two), ReportDetailActivity.this);
					return;
				}

			}
		});

		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();

			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checks the text from the change start to the end for emoji. When text is only
				// removed (before > 0, count 0), isEmoji is cleared.
				if (before == 0 || (count > 0 && !isEmoji)) {
					CharSequence input = s.subSequence(start, s.length());

					if (StringUtil.containsEmoji(input.toString())) {
						isEmoji = true;
					} else {
						isEmoji = false;
					}
				} else {
					isEmoji = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The snapshot is taken only when the last change was clean, so tmp never keeps
				// text that contains an emoji.
				if (!isEmoji) {
					tmp = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isEmoji) {
					// Restoring tmp runs this watcher again. In that nested pass, before > 0 and
					// isEmoji is true, so isEmoji is reset to false and the counter is updated.
					contentEdit.setText(tmp);
					contentEdit.setSelection(tmp.length());
					contentEdit.invalidate();
					MyToast.getInstance().showToast("不支持表情输入", ReportDetailActivity.this);
				} else {
					int num = s.length();
					// For example, 100 characters gives "还可以输入40字". Above 140, the label is left
					// as it was.
					if (num <= 140) {
						num = 140 - num;
						change_text_num.setText("还可以输入" + num + "字");
						change_text_num.setTextColor(Color.BLACK);
					}
				}
			}
		});

	}

	public void getwebview() {
		// Builds the whole page in order: style, author header, content with videos swapped out,
		// reply time and text, then the comments. Names, avatars and reply text are escaped, but
		// the content is inserted as HTML.
		String content = "<!DOCTYPE><html><head><meta name='viewport' content='width=device-width"
				+ ", minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>"
				+ "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><title>报料详情</title>"
				+ "<style type='text/css'>"
				+ "body{"
				+ "	padding:0;"
				+ "	margin:0;"
				+ "	background: #EEEEEE;"
				+ "}"
				+ ".top{"
				+ "	margin-top:10px;"
				+ "	margin-left:2%;"
				+ "	margin-right:2%;"
				+ "	height: 40px;"
				+ "	background-color: white;"
				+ "	padding:10px;"
				+ "} "
				+ ".name{"
				+ "	padding-left: 60px; "
				+ "}"
				+ ".left{"
				+ "	float: left; "
				+ "}"
				+ ".time{"
				+ "	color: #7F7F7F;"
				+ "}"
				+ ".body{"
				+ "	margin-top:10px;"
				+ "	margin-left:2%;"
				+ "	margin-right:2%;"
				+ "	padding:10px;"
				+ "	min-height: 60px;"
				+ "	background-color: white; "
				+ "word-break:break-all;"
				+ "}"
				+ ".hf{"
				+ "	margin-left:2%;"
				+ "	margin-right:2%;"
				+ "	padding:10px; "
				+ "	padding-bottom:0px;"
				+ "	background-color: #EEEEEE;"
				+ "}"
				+ ".line{"
				+ "float: top; "
				+ "}"
				+ ".hfc{"
				+ "	line-height: 25px;"
				+ "}"
				+ ".reply{ "
				+ "	margin-top:10px;"
				+ "	margin-left:2%;"
				+ "	margin-right:2%;"
				+ "	background-color: white;"
				+ "	padding:10px; "
				+ "word-break:break-all;" + "} " + ".more{"
				+ "font-family:微软雅黑;" + "float: right; " + "line-height:18px;" + "}" + "</style> "
				+ "</head>" + "<body>" + "<div class='top'> " + " "
				+ head()
				+ "<div class='body'>"
				+ handleForVideo(factEntity.getContent())
				+ "</div><div class='hf'> "
				+ "	<img src='file:///android_asset/images/4.png' style='height: 20px;'/> "
				+ " </div>" + "<div class='body'>  " + "	<span class='time'>" + replaytime + "</span> "
				+ "	<div class='hfc'>" + escapeHtml(replaycontent) + "	</div>" + pinglin();

		webview.clearView();

		webview.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
	}

	/**
	 * 拼接头部用户信息
	 */
	private String head() {
		String headtxt = "";
		// Uses the author avatar when headurl is non-empty and the bundled moren.png otherwise.
		// Both branches close the .top div that getwebview opened.
		if (headurl != null && !"".equals(headurl)) {
			headtxt = "	<div class='left'><img src='"
					+ escapeHtml(headurl)
					+ "'/ style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'>"
					+ "</div>" + "	<div class='name'>"
					+ escapeHtml(uesername) + "<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"
					+ createtime + "</span></div> " + "</div>";
		} else {
			headtxt = "	<div class='left'><img src='file:///android_asset/images/moren.png'/ style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'></div>"
					+ "	<div class='name'>"
					+ escapeHtml(uesername)
					+ "<br><span class='time'"
					+ " style='display:block;font-size:12px;padding-top:5px'>"
					+ createtime + "</span></div> " + "</div>";
		}

		return headtxt;
	}

	private String pinglin() {
		String contentpinglun = "";
		if (commentlist != null && commentlist.size() > 0) {
			// The leading </div> closes the reply block. The "更多" link calls method() on the js1
			// bridge.
			contentpinglun += "</div><div class='hf'> "
					+ "	<img src='file:///android_asset/images/3.png' style='height: 20px;'/>"
					+ "<span class='more'><a id='b' data-role='button' onclick='window.js1.method()'>更多>></a><span>"
					+ "</div>";
			for (int i = 0; i < commentlist.size(); i++) {
				String infotime = "";
				String name = commentlist.get(i).getName();
				// Comments without a time get an empty time span instead of a parsed date.
				if (!"".equals(commentlist.get(i).getInfotime()) && commentlist.get(i).getInfotime() != null) {
					infotime = TimeConvertUtil.formatDate3(Long.valueOf(commentlist.get(i).getInfotime()));
				}
				if ("".equals(name) || name == null) {
					name = "游客";
				}
				contentpinglun += "<div class='reply' style='min-height:60px'> "
						+ "<div class='line' >"
						+ "<div class='left' style='height:40px;'>"
						+ headpinglun(commentlist.get(i).getNameimage())
						+ "</div>"
						+ "<div class='name' style='height:40px;'>" + escapeHtml(name)
						+ "<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"
						+ infotime
						+ "</span></div> "
						+ "</div><br><div class='hfc' style='padding-left:0px;'>"
						+ escapeHtml(commentlist.get(i).getContext()) + "</div>" + "</div>";
			}
		}
		// The document is always closed here, whether or not there are comments.
		contentpinglun += "</body>" + "</html>";
		return contentpinglun;
	}

	private static String escapeHtml(String text) {
		// String.valueOf turns null into the text "null" before encoding. For example, "a<b"
		// becomes "a&lt;b", so user text cannot add markup.
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	private String headpinglun(String url) {
		String headtxt = "";
		// Uses the same 40px round avatar style as head(), with the bundled default image when the
		// url is null or empty.
		if (!"".equals(url) && url != null) {
			headtxt = "<img src='" + escapeHtml(url)
					+ "' style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'>";
		} else {
			headtxt += "<img src='file:///android_asset/images/moren.png' style='width: 40px;height: 40px;border-radius:50%;"
					+ " overflow:hidden;' class='tx'>";
		}
		return headtxt;
	}

	@Override
	public void onBackPressed() {
		// isback becomes true only when the LOGIN preferences hold a non-empty nickname. The
		// screen finishes either way.
		SharedPreferences preferences = getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
		if (!TextUtils.isEmpty(preferences.getString("nickname", ""))) {
			isback = true;
		}
		finish();

	}

	/**
	 * 对包含视频进行处理
	 * 
	 * @param content
	 * @return
	 */
	public static String handleForVideo(String content) {
		// Only the first match is found, and String.replace then swaps every identical copy of it.
		// For example, "<p>x</p><video src='a.mp4'></video>" becomes "<p>x</p><br/><img ...>",
		// where the image calls js1.method1(). Null or empty content is returned unchanged.
		if (!TextUtils.isEmpty(content)) {
			Pattern pattern = Pattern.compile("<video.*?src='[^\"]*'.*?></video>");
			Matcher matcher = pattern.matcher(content);
			if (matcher.find()) {
				String replaceString = "<br/><img src='file:///android_asset/images/video_default.png' onclick='window.js1.method1()' width='100%'/>";
				content = content.replace(matcher.group(), replaceString);
			}

		}
		return content;
	}
}
