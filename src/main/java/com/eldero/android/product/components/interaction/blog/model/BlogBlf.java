/*
 * Loads microblog posts for a resource from a local xUtils database and from two remote feeds, and
 * builds the HTML page for one post. Every result goes back through the Handler given to the
 * constructor: cached rows as message 123, network responses through a BlogParserJson that
 * receives the same handler and database, and network failures as BaseConfig.REQUEST_FAIL. Cache
 * reads run on a new thread and network calls go through NetRequestOnThread, so the handler's
 * looper decides where results are handled. getWeiboContent does not use the handler; it only
 * turns a BlogEntity into a page string.
 */
package com.eldero.android.product.components.interaction.blog.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class BlogBlf {
	private Handler handler;
	private Activity activity;
	/**
	 * Read by getMicroBlogList and passed to each BlogParserJson.
	 */
	private DbUtils db;

	/**
	 * 构建函数
	 *
	 * @param handler
	 */
	public BlogBlf(Activity activity, Handler handler) {
		this.handler = handler;
		this.activity = activity;
		// Opens or creates the database file at schema version 2 with no upgrade listener, then
		// enables transactions and debug output.
		db = DbUtils.create(activity, "jmportal.db", 2, null);
		db.configAllowTransaction(true);
		db.configDebug(true);

	}

	/**
	 * 从本地获取数据
	 */
		public void getMicroBlogList(final String resourceid) {
			// The query runs off the calling thread, so the result is sent as a Message instead of
			// being returned.
			new Thread() {
				@SuppressWarnings("unchecked")
				public void run() {
					List<BlogEntity> list = null;
					ArrayList<BlogEntity> infolist= new ArrayList<BlogEntity>();
					try {
						// Selects rows whose weiboresid equals resourceid, sorted on weibotime
						// with the descending flag set, at most BaseConfig.LIST_COUNT of them.
						list = db.findAll(Selector.from(BlogEntity.class)
								.where("weiboresid", "=", resourceid).orderBy("weibotime",true)
								.limit(BaseConfig.LIST_COUNT));
						// An empty result or a DbException leaves infolist as the empty list, so
						// message 123 always carries a non-null list.
						if (list!=null && list.size()>0) {
							infolist = (ArrayList<BlogEntity>) list;
						}
					} catch (DbException e) {
						e.printStackTrace();
					}

					Message message = new Message();
					message.what = 123;
					message.obj = infolist;
					handler.sendMessage(message);
				};
			}.start();
		}
	
	/**
	 * 后台请求数据的方法 --微博 新浪
	 */
	public void requestMicroBlogSina(final String resourceid,
			final int nowpage) {
		String url = "";
		url = BaseRequestUrl.getInstance()
				.getMicroBlogSinaUrl(resourceid, nowpage);
		// Request code 111 matches the code the fragment's handler treats as a successful feed
		// batch.
		NetRequestOnThread.getRequestOnThread(url, 111, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				// Parsing is delegated along with the handler, database, resourceid and page, so
				// reporting the parsed posts is left to BlogParserJson.
				BlogParserJson blogParserJson = new BlogParserJson(activity, handler, db);
                blogParserJson.parserMicroBlogSina(jsonBack,
						resourceid, nowpage);
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				// Only the two known failure values show a toast; any other value fails silently.
				// REQUEST_FAIL is still sent in every case so the caller can stop its indicators.
				if (Constant.BAD_NetWork.equals(jsonBack)) {
					Toast.makeText(activity,activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(jsonBack)){
					Toast.makeText(activity,activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
				}
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}
		});

	}

	/**
	 * 后台请求数据的方法 --微博 腾讯
	 */
	public void requestMicroBlogQQ(final String resourceid,
			final int pageflag, final String pagetime, final String lastid) {
		// The QQ feed takes the cursor values instead of a page number, and pageflag also goes to
		// the parser.
		String url = BaseRequestUrl.getInstance().getMicroBlogQQUrl(resourceid, pageflag, pagetime, lastid);
		NetRequestOnThread.getRequestOnThread(url, 111, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				BlogParserJson blogParserJson = new BlogParserJson(activity, handler, db);
				blogParserJson.parserMicroBlogQQ(jsonBack,
						resourceid, pageflag);
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				if (Constant.BAD_NetWork.equals(jsonBack)) {
					Toast.makeText(activity,activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(jsonBack)){
					Toast.makeText(activity,activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
				}
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}
		});

	}
	
	/**
	 * 微博 web 页面
	 */
	public String getWeiboContent(BlogEntity infoEntity) {
		String file = "";
		// An istransform of "false" shows only the post's own text and picture; any other value,
		// null included, also shows weibotext.
		String istransform = infoEntity.getIstransform();
		String imgUrl = infoEntity.getWeibobigpic();
		String content = "";
		// 获取图片
		String img_js = "<script type=\"text/javascript\">"
				+ "function geturls() {"
				+ "var images = document.getElementsByTagName('img');"
				+ "var list = '';" + "for (var i = 0; i < images.length; i++) {"
				+ "list += images[i].src + \";\";" + "}"
				+ "window.methods.getUrl(list);" + "}" + "</script>";
		// 获取head
		String htmlHead = "<html><head>"
				+ "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>"
				+ img_js
				+ "<style type=\"text/css\">"
				+ "body {"
				+ "margin: 0px;"
				+ "line-height: "+ BaseConfig.GOL_TEXT_LINEHEIGHT +";" + "font-family: KannadaSangamMN;"
				+ "font-color: #555555;" + "word-wrap: break-word;"
				+ "overflow: auto;" + "background: #EEEEEE; "
				+ "}"
				+ "img {"
				+ "padding: 0px;"
				+ "border: 0px solid #eee;"
				+ "-moz-box-shadow: 3px 3px 4px #eee;"
				+ "-webkit-box-shadow: 3px 3px 4px #eee;"
				+ "background: #fff;"
				+ "filter: progid : DXImageTransform.Microsoft.Shadow ( "
				+ "Strength = 4,"
				+ "Direction = 135, " + "Color = '#eee' " + ");" + "}"
				+ "a {" + "text-decoration: none;"
				+ "}" + "* {"
				+ "-webkit-tap-highlight-color: rgba(0,0,0,0);" + "}"
				+ "</style></head>";
		// The head defines geturls, which joins every img src with ";" and passes the string to
		// window.methods.getUrl; that call works only if the page's host exposes an object under
		// that name.
		content += htmlHead;
		// 原文：标题日期
		content += "<body>"
				+ "<br>"
				+ "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"
				+ "<tr>"
				+ "<td width=\"4\" valign=\"middle\" bgcolor=\""+ BaseConfig.COLOR_ONE +"\"></td>"
				+ "<td valign=\"middle\">"
				+ "<div style=\"color: #333333;font-size: "+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE +";padding-left:10px;padding-right:10px\">"
				+ escapeHtml(infoEntity.getUsername()) + "</div></td></tr>" + "<tr>"
				+ "<td width=\"4\"></td>" + "<td valign=\"middle\">"
				+ "<div style=\"padding:10px; font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE +";color: #808080;\">"
				+ TimeConvertUtil.formatDate2(infoEntity.getWeibotime())
				+ "&nbsp&nbsp来自:"+escapeHtml(infoEntity.getWeibofrom())+"</div></td></tr>"
				+ "</table>"
				+ "<center style='padding-right: 15px; padding-left: 15px;'>"
				+ "<input style=\"width:100%; outline: none;"
				+ "BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;"
				+ "BORDER-TOP: 0px; BORDER-RIGHT: 0px\" "
				+ "type=\"image\" src=\"file:///android_asset/images/line.png\" />"

				+ "</center>";
		// 新闻正文

		content += "<div style='padding-right: 15px; padding-left: 15px; "
				+ "font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE +"; position: relative;  width: inherit;'>" + "<p>"
				+ escapeHtml(infoEntity.getWeibosubtext()) + "</p>" + "</div>";
		if ("false".equals(istransform)) {
			// A null or empty big-picture URL adds no image.
			if (imgUrl == null || "".equals(imgUrl)) {
			} else {
				content += "<center style='padding-right: 15px; padding-left: 15px;'>" +
						"<img alt=\"\" src=\""
                        +  escapeHtml(infoEntity.getWeibobigpic())
						+ "\" style=\"width:100%;\">" + "</center>";
			}
		}else{
			// weibotext follows the subtext, and the picture, if any, comes after it.
			String weibotext = infoEntity.getWeibotext();
			content += "<div style='padding-right: 15px; padding-left: 15px; "
					+ "font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE +"; position: relative;  width: inherit;'>" + "<p>"
					+ escapeHtml(weibotext) + "</p>" + "</div>";
			if (imgUrl == null || "".equals(imgUrl)) {
			} else {
				content += "<center style='padding-right: 15px; padding-left: 15px;'>" +
						"<img alt=\"\" src=\""
                        +  escapeHtml(infoEntity.getWeibobigpic())
						+ "\" style=\"width:100%;\">" + "</center>";
			}
		}

		content += "</body></html>";
		// The script appended after the closing html tag runs at load. It builds the same
		// ";"-joined list, for example "a.png;b.png;" for two images, and makes each image call
		// getUrl with that list, the tapped image's src and an empty picBrowseNeed.
		file += content;

		// 图片
		file += "<script type=\"text/javascript\">"
				+ "var picBrowseNeed = '';" + "var list = '';"
				+ "var images = document.getElementsByTagName(\"img\");"
				+ "for (var k = 0; k < images.length; k++){"
				+ "list = list + images[k].src+';';" + "}" + "c();"
				+ "function c(){"
				+ "for (var j = 0; j < images.length; j++){"
				+ "images[j].onclick = function test() {"
				+ "window.methods.getUrl(list,this.src,picBrowseNeed);" + "}"
				+ "}" + "}" + "</script>";

		return file;
	}

	/**
	 * String.valueOf turns null into the text "null", so absent fields render as that word instead
	 * of failing; htmlEncode then escapes markup characters so post text and URLs cannot break the
	 * page's tags.
	 */
	private static String escapeHtml(String text) {
		return TextUtils.htmlEncode(String.valueOf(text));
	}
}
