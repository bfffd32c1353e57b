/*
 * Turns a downloaded article into a full offline HTML page and posts it to the caller's Handler.
 * requestSingleContent rewrites relative image sources to point at the local download folder.
 * getContent then wraps the body in a styled page with title, date and source, plus a script that
 * passes image clicks to the page's host. getContent calls getWidth first, so density and
 * windowWidth are refreshed on each build. Separately, Parserdownloadcontent fills a ContentEntity
 * from a JSON string, and getArticle builds the path of a stored article file.
 */
package com.eldero.android.product.base.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fenghj.android.utilslibrary.t;
import com.eldero.android.product.base.offlineDownLoad.model.entity.ContentEntity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线页面Service
 */
public class OfflineContentService {

	/**
	 * Used only by getWidth to read the window's display metrics.
	 */
	private Activity activity;
	private Handler handler;
	private JSONObject jsonObject;
	/**
	 * Replaced on each Parserdownloadcontent call; the entity that call returns is the same object
	 * held here.
	 */
	private ContentEntity contentEntity;
	/**
	 * Set by getWidth before each page build; density is at least 1.5 and divides windowWidth to
	 * size images.
	 */
	private double density;
	private int windowWidth;

	public OfflineContentService(Activity activity, Handler handler) {
		this.handler = handler;
		this.activity = activity;
	}

	/**
	 * @Title: requestSingleContent
	 * @Description: 单个请求数据
	 */
	public void requestSingleContent(OfflineInfoEntity offlineInfoEntity,ContentEntity contentEntity) {
		// Example with resource id 7 and info I_id 42: src="./a.jpg" becomes
		// src="<OFFLINE_FILEDOWNLOAD>res7/7/info42/a.jpg". Only sources written with a space
		// before src are matched.
		String resourceId = String.valueOf(offlineInfoEntity.getI_inforesourceid());
		String infoId = String.valueOf(contentEntity.getTitleid());
		String content = contentEntity.getTitlecontent();
		// Content is checked for null first, since isContain calls contains on the target directly.
		if(content != null && isContain(content," src=\".")){
			// 将相对图片路径替换为离线文件目录
			String replacestr = BaseConfig.OFFLINE_FILEDOWNLOAD+"res" + resourceId + "/" + resourceId + "/info" + offlineInfoEntity.getI_id();
			// replace matches the pattern literally, so only a literal dot after src=" is replaced.
			content = content.replace(" src=\".", " src=\"" + replacestr);

		}
		// getContent runs for every non-null content, the empty one included; null content is
		// passed on as it is.
		if (content != null) {
			// getContent throws NumberFormatException when the info time is not a number; nothing
			// catches it here, so no message is sent in that case.
			content = getContent(content,offlineInfoEntity);
		}
		Message msg = new Message();
		msg.obj = content;
		// what 101 carries the finished page in obj, or null when the entity had no content.
		msg.what = 101;
		handler.sendMessage(msg);
	}

	/**
	 * 判断字符串中是否包含某字符串
	 * 
	 * @param target
	 *            源字符串
	 * @param patten
	 *            字符串
	 * @return true是包括，false为不包括
	 */
	public static boolean isContain(String target, String patten) {
		// Throws NullPointerException on a null target; requestSingleContent checks for null
		// before calling.
		return target.contains(patten);
	}

	/**
	 * 获取网页离线存储文件路径
	 * @return String 获取文件
	 */
	public static String getArticle(int resourceId, String infoId) {
		// Example: resourceId 3 and infoId "15" give OFFLINE_FILEDOWNLOAD +
		// "/res3/info15/15.html". Unlike the image folder in requestSingleContent, this path puts
		// a slash right after the base.
		String filePath = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + resourceId + "/info" + infoId + "/" + infoId + ".html";
		return filePath;
	}

	/**
	 * downloadcontent内容解析
	 * 
	 */
	public ContentEntity Parserdownloadcontent(String conjson) {
		// A fresh entity per call; any key that is absent or JSON null leaves that property unset.
		contentEntity = new ContentEntity();
		try {
			// On malformed JSON or a failing key, the catch prints the trace and the entity is
			// returned with only the properties set before the failure.
			jsonObject = new JSONObject(conjson);

			if(!jsonObject.isNull("address"))
			contentEntity.setAddress(jsonObject.getString("address"));

			if(!jsonObject.isNull("author"))
			contentEntity.setAuthor(jsonObject.getString("author"));

			if(!jsonObject.isNull("downurl"))
			contentEntity.setDownurl(jsonObject.getString("downurl"));

			if(!jsonObject.isNull("iscomment"))
			contentEntity.setIscomment(jsonObject.getString("iscomment"));

			if(!jsonObject.isNull("orderid"))
			contentEntity.setOrderid(jsonObject.getString("orderid"));

			// Spaces are stripped from the location, so "116.3, 39.9" is stored as "116.3,39.9".
			if(!jsonObject.isNull("poilocation"))
			contentEntity.setPoilocation(jsonObject.getString("poilocation").replaceAll(" ", ""));

			if(!jsonObject.isNull("poitype"))
			contentEntity.setPoitype(jsonObject.getString("poitype"));

			if(!jsonObject.isNull("source"))
			contentEntity.setSource(jsonObject.getString("source"));

			if(!jsonObject.isNull("subtitle"))
			contentEntity.setSubtitle(jsonObject.getString("subtitle"));

			if(!jsonObject.isNull("time"))
			contentEntity.setTime(jsonObject.getString("time"));

			if(!jsonObject.isNull("titlecontent"))
			contentEntity.setTitlecontent(jsonObject.getString("titlecontent"));

			if(!jsonObject.isNull("titleid"))
			contentEntity.setTitleid(jsonObject.getString("titleid"));

			if(!jsonObject.isNull("titlesubtext"))
			contentEntity.setTitlesubtext(jsonObject.getString("titlesubtext"));

			if(!jsonObject.isNull("titletext"))
			contentEntity.setTitletext(jsonObject.getString("titletext"));

			if(!jsonObject.isNull("topid"))
			contentEntity.setTopid(jsonObject.getString("topid"));

			if(!jsonObject.isNull("url"))
			contentEntity.setUrl(jsonObject.getString("url"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contentEntity;

	}

	/**
	 * getContent解析
	 * 
	 * @param content
	 * @param offlineInfoEntity
	 * 
	 */
	private String getContent(String content, OfflineInfoEntity offlineInfoEntity) {
		// Must run first, because the img max-width in the style is windowWidth / density - 30;
		// for 1080 px at 480 dpi that is 1080 / 3.0 - 30 = 330.0.
		getWidth();

		// Title and source are HTML-encoded because they go straight into the markup;
		// String.valueOf turns a null title into the text null.
		String title = TextUtils.htmlEncode(String.valueOf(offlineInfoEntity.getVc_infotitle()));
		// The share text is placed inside a single-quoted JavaScript string in the script below,
		// so it is escaped for JavaScript rather than HTML.
		String shareinfo = escapeJsString(getShareInfo(offlineInfoEntity));


		// The info time must be a decimal long; parseLong throws NumberFormatException on null or
		// non-numeric text.
		String adddate = t.b(Long.parseLong(offlineInfoEntity.getVc_infotime()));

		String from = offlineInfoEntity.getSource();

		// A null source becomes empty so htmlEncode gets a string and nothing is shown after the
		// date.
		if (from == null || "".equals(from)) {
			from = "";
		}
		from = TextUtils.htmlEncode(from);

		/**
		 * 返回的内容和分享字段
		 */
		String news = "<html>"
					+ "<head>"
					+ "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>" 
					+ "<script type=\"text/javascript\">"
					+ "function doZoom(fontSize){ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}"
					+ "</script>" +
					"<style type=\"text/css\">" +
					"body {" +
					"margin: 0px;" +
					"line-height: " + BaseConfig.GOL_TEXT_LINEHEIGHT + ";" +
					"font-family: KannadaSangamMN;" +
					"font-color: #333333;" +
					"word-wrap: break-word;" +
					"overflow: auto;" +
					"background: #F6F6F6; " +
					"}" +

					"img {" +
					"padding: 0px;border: 0px solid #eee;max-width: " + (windowWidth / density - 30) + ";" +
					"}" +

					"a {" +
					"text-decoration: none;" +
					"}" +

					"* {" +
					"-webkit-tap-highlight-color: rgba(0,0,0,0);" +
					"}" +

					"</style>" +
					"</head>";

		// The body holds a title row with a coloured side bar, a row with date and source, a
		// divider image from the app assets, and then the content inside the div with id zoom,
		// which doZoom in the head resizes.
		news +=   "<body>"
				+ "<br>"
				+"<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td width=\"4\" valign=\"middle\" "
				+"bgcolor=\"" + BaseConfig.COLOR_ONE + "\"></td><td valign=\"middle\">"
				+"<div style=\"padding-left:10px;padding-right:10px;font-size: " + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";color: #333333;\">"
				+ title
				+ "</div></td></tr><tr><td width=\"4\"></td><td valign=\"middle\"><div style=\"padding:10px;font-size: " + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";color: #808080;\">"
				+ adddate+"&nbsp&nbsp"
				+from
				+ "</div></td></tr></table><center style='padding-right: 15px; "
				+ "padding-left: 15px;'><input style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; "
				+ "BORDER-LEFT: 0px;BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" "
				+ "src=\"file:///android_asset/images/line.png\" /></center>"
				+ "<div id='zoom' style='color: #333333;font-size: "
				+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+"; padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'><p>"
				+ content
				+ "</p></div></body></html>";
		// Appended after the closing html tag. It joins every img src into a semicolon-terminated
		// list and makes each image call window.methods.getUrl(list, clicked src, share text), so
		// the WebView host must expose an object named methods.
		String array = "<script type=\"text/javascript\">"
						+ "var picBrowseNeed = '"+shareinfo+"';" 
						+ "var list = '';"
						+ "var images = document.getElementsByTagName(\"img\");" 
						+ "for (var k = 0; k < images.length; k++){"
						+ "list = list + images[k].src+';';"
						+ "}"
						+ "c();"
						+ "function c(){" 
						+ "for (var j = 0; j < images.length; j++){"
						+ "images[j].onclick = function test() {"
						+ "window.methods.getUrl(list,this.src,picBrowseNeed);" 
						+ "}}}</script>";
		news = news + array;
		 
		return news;
	}

	/**
	 * 拿到分享内容[把分享内容传到js，webviewclient拦截时解析出分享内容]
	 * 
	 * @param entity
	 * @return 副标题与标题，以；分隔
	 */
	public String getShareInfo(OfflineInfoEntity entity) {
		// Example: subtext "Sub" and title "Head" give "Sub;Head"; a null part is appended as the
		// text null.
		StringBuffer sb = new StringBuffer();

		String mtitle = entity.getVc_infotitle();// 标题
		// 副标题
		sb.append(entity.getVc_infosubtext()).append(";").append(mtitle);
		// 分隔符：；分隔标题和副标题的信息
		return String.valueOf(sb);
	}

	/**
	 * 转义为JS单引号字符串内容
	 */
	private static String escapeJsString(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 获取屏幕宽度
	 */
	private void getWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// densityDpi / 160 is integer division done before widening: 480 dpi gives 3.0 and 240 dpi
		// gives 1.0. Any result of 1 or less, such as at 160 or 120 dpi, is replaced by 1.5.
		density = dm.densityDpi / 160;
		if (density <= 1) {
			density = 1.5;
		}
		// Raw pixel width, later divided by density in the page style.
		windowWidth = dm.widthPixels;
	}
}
