/*
 * Loads one article and hands it to a UI Handler as ready-to-show HTML. The two single-article
 * requests first look for cached JSON at SYSTEM_ARTICLEPATH + resourceId + "/" + md5(infoId). On a
 * hit they parse it and post the message at once, on the caller's thread. Otherwise they start a
 * network request, and onSuccess later parses the reply, caches it when it has content, builds the
 * page and posts it. The field mInfoListEntity is shared between a request and its response. It is
 * set by the request methods and read back in onSuccess and the page builders, so a later request
 * replaces the item that an earlier response will be matched with. Failures post
 * BaseConfig.REQUEST_FAIL and may show a toast.
 */
package com.eldero.android.product.components.base.article.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.Random;

public class ArticleBlf implements NetRequestListener{
    private Activity activity;
    private Handler handler;
    /**
     * These request codes are passed to NetRequestOnThread and also reused as Message.what, so the
     * Handler tells replies apart with the same values.
     */
    public static int CONTENT = 0;
    public static int CONTENT2 = 1;
    /**
     * For this code, Message.obj is the ArticleEntity itself, not a Bundle holding "content" and
     * "contentEntity" as with the other two codes.
     */
    public static int CONTENT_PICS = 111;
    /**
     * Starts as an empty entity and is replaced on each requestSingleContent/requestSingleContent2
     * call. It supplies the cache path in onSuccess and the info type and fallback source for the
     * page.
     */
    private InfoListEntity mInfoListEntity = new InfoListEntity();

    public ArticleBlf(Activity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * Builds the page with getContent and replies with what = CONTENT, either synchronously from
     * the cache or later through onSuccess.
     */
    public void requestSingleContent(InfoListEntity infoListEntity) {
        String titleid   =  infoListEntity.getInfoId();
        String resourceid   =  infoListEntity.getResourceId();
        this.mInfoListEntity = infoListEntity;
        // The cache file name is the md5 of the info id inside a folder per resource id. onSuccess
        // rebuilds the same path in two parts, because saveTxtFile takes the folder and the name
        // separately.
        String name = StringUtil.md5(titleid);
        String path = Constant.SYSTEM_ARTICLEPATH + resourceid+ "/"+name;
        String json = FileUtil.readTxtFile(path);
        // A missing or empty cache file falls through to the network branch.
        if (json != null && !"".equals(json)) {
            Message message = new Message();
            ArticleParserJson contentParserJson = new ArticleParserJson(activity);
            ArticleEntity contentEntity = new ArticleEntity();
            contentEntity = contentParserJson.parserContent(json);
            String content = contentEntity.getContent();
            // An entity without content produces an empty page string. The entity is still posted,
            // so the Handler can read its message.
            if(content!=null && !"".equals(content)){
                content = getContent(content,contentEntity);
            }else{
                content = "";
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putSerializable("contentEntity", contentEntity);
            message.obj = bundle;
            message.what = CONTENT;
            handler.sendMessage(message);
        } else {
            String strUrl = BaseRequestUrl.getInstance().getUrlContent(titleid,resourceid);
            NetRequestOnThread.getRequestOnThread(strUrl, CONTENT, this);
        }
    }

    /**
     * Same flow as requestSingleContent but renders with getContent2 and answers with CONTENT2.
     * Both read and write the same cache file, so an article cached by either method is served to
     * both.
     */
    public void requestSingleContent2(InfoListEntity infoListEntity) {
        String titleid   =  infoListEntity.getInfoId();
        String resourceid   =  infoListEntity.getResourceId();
        this.mInfoListEntity = infoListEntity;
        String name = StringUtil.md5(titleid);
        String path = Constant.SYSTEM_ARTICLEPATH + resourceid+ "/"+name;
        String json = FileUtil.readTxtFile(path);
        if (json != null && !"".equals(json)) {
            Message message = new Message();
            ArticleParserJson contentParserJson = new ArticleParserJson(activity);
            ArticleEntity contentEntity = new ArticleEntity();
            contentEntity = contentParserJson.parserContent(json);
            String content = contentEntity.getContent();
            if(content!=null && !"".equals(content)){
                content = getContent2(content,contentEntity);
            }else{
                content = "";
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putSerializable("contentEntity", contentEntity);
            message.obj = bundle;
            message.what = CONTENT2;
            handler.sendMessage(message);
        } else {
            String strUrl = BaseRequestUrl.getInstance().getUrlContent(titleid,resourceid);
            NetRequestOnThread.getRequestOnThread(strUrl, CONTENT2, this);
        }
    }
    /**
     * Never reads the cache and does not touch mInfoListEntity. The reply is handled in the
     * CONTENT_PICS branch of onSuccess.
     */
    public void requestContent(String titleId,String resId){
        String strUrl = BaseRequestUrl.getInstance().getUrlKuContent(titleId, resId);
            NetRequestOnThread.getRequestOnThread(strUrl, CONTENT_PICS, this);
    }

    @Override
    public void onSuccess(Bundle values, int requestCode) {
        // Called with the code that was given to getRequestOnThread. Each branch fills one
        // Message, and a single sendMessage at the end posts it.
        String jsonBack = values.getString(Constant.JSON_BACK);
        ArticleParserJson contentParserJson = new ArticleParserJson(activity);
        Message message = new Message();
        if (requestCode == CONTENT_PICS) {
            ArticleEntity contentEntity  = new ArticleEntity();
            contentEntity  = contentParserJson.parserPicContent(jsonBack);
            message.what = CONTENT_PICS;
            message.obj = contentEntity;
        } else if(requestCode == CONTENT){
            ArticleEntity contentEntity = new ArticleEntity();
            contentEntity = contentParserJson.parserContent(jsonBack);
            String content = contentEntity.getContent();
            if(content!=null && !"".equals(content)){
                // The reply is written to the cache only when the parsed content is non-empty.
                // parserContent leaves content unset for error replies, so those are never cached
                // and the next call retries the network.
                String name = StringUtil.md5(mInfoListEntity.getInfoId());
                String path = Constant.SYSTEM_ARTICLEPATH + mInfoListEntity.getResourceId()+ "/";
                // The raw reply is stored, not the HTML, so a later cache hit runs through the
                // same parse and render path.
                FileUtil.saveTxtFile(jsonBack, path, name);
                content = getContent(content,contentEntity);
            }else{
                content = "";
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putSerializable("contentEntity", contentEntity);
            message.obj = bundle;
            message.what = CONTENT;
        }else if(requestCode == CONTENT2){
            ArticleEntity contentEntity = new ArticleEntity();
            contentEntity = contentParserJson.parserContent(jsonBack);
            String content = contentEntity.getContent();
            if(content!=null && !"".equals(content)){
                String name = StringUtil.md5(mInfoListEntity.getInfoId());
                String path = Constant.SYSTEM_ARTICLEPATH + mInfoListEntity.getResourceId()+ "/";
                FileUtil.saveTxtFile(jsonBack, path, name);
                content = getContent2(content,contentEntity);
            }else{
                content = "";
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putSerializable("contentEntity", contentEntity);
            message.obj = bundle;
            message.what = CONTENT2;
        }
        handler.sendMessage(message);
    }

    @Override
    public void onFail(Bundle values, int requestCode) {
        String jsonBack = values.getString(Constant.JSON_BACK);
        if (Constant.BAD_NetWork.equals(jsonBack)) {
            MyToast.getInstance().showToast(
                    activity.getString(R.string.bad_net), activity);
        } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
            MyToast.getInstance().showToast(
                    activity.getString(R.string.server_error), activity);
        }
        Message message = new Message();
        message.what = BaseConfig.REQUEST_FAIL;
        handler.sendMessage(message);
    }

    private String getContent(String content,ArticleEntity contentEntity) {
        // The image max-width is the screen width in dp minus 30. For example, 1080 px at density
        // 3 is 360 dp, giving 330.
        int size = DensityUtils.px2dip(activity, DensityUtils.getScreenW(activity))-30;
        // An empty or missing info type defaults to "1". A value other than "1", "2" or "3" gets
        // the head and the script but no body.
        String infotype = mInfoListEntity.getInfoType();
        if (infotype == null || "".equals(infotype)) {
            infotype = "1";
        }
        String contentstr ="";
        // The string is escaped for a single-quoted JavaScript literal. Backslashes are doubled
        // first so the backslashes added by the later replaces are not doubled again. Then it's
        // becomes it\'s, and each < becomes \x3c so the text cannot close the script element.
        String picBrowseNeed = getShareInfo(contentEntity);
        //转义后嵌入 JS 单引号字符串
        picBrowseNeed = picBrowseNeed.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
        String title = contentEntity.getTitle();
        String source = contentEntity.getSource();
        // When the reply has no source, the resource name of the list item is shown instead.
        if(source==null || "".equals(source)){
            source = mInfoListEntity.getResName();
        }
        // Title and source are HTML-encoded before insertion, while content is inserted as it
        // came, as HTML markup.
        title = htmlText(title);
        source = htmlText(source);
        String time = contentEntity.getTime();
        if(time!=null && !"".equals(time)){
            // A non-empty time must be a numeric string, because Long.parseLong throws otherwise
            // and that exception leaves this method.
            time  = TimeConvertUtil.formatDate3(Long.parseLong(time));
        }else{
            time ="";
        }
        // The head is shared by all layouts. doZoom sets the font size of the element with id
        // 'zoom', and each body variant defines that element around the content.
        contentstr +=
                "<html><head>" +
                        "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>"+
                        "<script type=\"text/javascript\">" +
                            "function doZoom(fontSize){ " +
                                "var divNode = document.getElementById('zoom');" +
                                "divNode.style.fontSize=fontSize;" +
                            "}"+
                        "</script>"+
                        "<style type=\"text/css\">" +
                            "body {margin: 0px;" +
                                "line-height: "+BaseConfig.GOL_TEXT_LINEHEIGHT+";" +
                                "font-family: KannadaSangamMN;" +
                                "font-color: #333333;"+
                                "word-wrap: break-word;" +
                                "overflow: auto;" +
                                "background: #F6F6F6; " +    //背景色
                            "}"+
                            "img {padding: 0px;border: 0px " +
                                "solid #eee;max-width: "+size+";}"+
                            "a {text-decoration: none;}" +
                            "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}"+
                        "</style>" +
                "</head>";
        // Layout 1: a coloured side bar with the title, then date and source, a divider image and
        // the content.
        if ("1".equals(infotype)) {
            contentstr += "<body>"+
            "<br>"+
                            "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>" +
                            "<td width=\"4\" valign=\"middle\" bgcolor=\"" + BaseConfig.COLOR_ONE + "\"></td>" +
                            "<td valign=\"middle\"><div style=\"padding-left:10px;padding-right:10px;" +      //标题内容
                            "font-size: " + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";" +
                            "color: #333333;" +
                            "\">"+title +"</div></td></tr>" +
                            "<tr><td width=\"4\"></td><td valign=\"middle\"><div style=\"padding:10px;" +      //日期+来源
                            "font-size: " + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color: #808080;" +
                            "\">" + time + "&nbsp&nbsp" +source +"</div></td></tr></table>" +
                            "<center style='padding-right: 15px; padding-left: 15px;'>"+
                                "<input style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" src=\"file:///android_asset/images/line.png\" />"+
                            "</center>"+
                            "<div id='zoom' style='color: #333333;font-size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'>" +
                            "<p>"+content+"</p>"+
                            "</div></body></html>";
        }else if ("2".equals(infotype)) {
            // Layout 2: the source badge and time are positioned absolutely at the top. The title
            // and content are shifted down 45px so they sit below them.
            contentstr += "<body>" +
                    "<table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='" + BaseConfig.COLOR_TWO + "'><tr><td bgcolor='" + BaseConfig.COLOR_TWO + "' ></td></tr></table>"+
                    "<div " +
                            "style='background-color:" + BaseConfig.COLOR_TWO + "; " +
                                    "position:absolute; left:10px ;" +
                                    "top:0px; " +
                                    "width:inherit; " +
                                    "height:30px'>" +
            "<font style='padding:5px 10px; margin-left:6px; text-align:center;font-size: " + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";' color='#fff'>" +source +"</font></div>" +
                    "<div style='position:absolute; right:10px;top:0px ;width:inherit;height:30px'>" +
            "<font align='right' style='margin-right:5px; font-size: " + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + "; color: #808080;'>" +time +"</font>"+
                            "</div><div " +
                    "align='left' " +
                            "style='color: #333333;" +
                                    "font-size: " + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + "; " +
                            "padding-right: 15px; " +
                                    "padding-left: 15px;" +
                                    "top:45px; " +
                            "position: relative; " +
                                 " width: inherit;'>" +
        title +//标题
                        "</div>" +
                        "<div id='zoom' style='color: #333333;" +
                                "font-size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; " +
                                "padding-right: 15px; " +
                                "padding-left: 15px;" +
                                "top:45px; " +
                                "position: relative; " +
                                " width: inherit;'>" +
        "<p>"+content+"</p>"+//内容
                        "</div></body></html>";
        }else if ("3".equals(infotype)) {
            // nextInt(5) gives 0 to 4, so COLOR_THREE needs at least five entries, and the header
            // colour can differ each time the page is built.
            int p =new Random().nextInt(5);
            contentstr += "<body>" +
                     "<div style='background-color:" + BaseConfig.COLOR_THREE[p] + ";padding-top:35px;padding-bottom:30px;padding-left:15px;padding-right:15px;color:white'>" + //背景颜色
                            "<div style='font-size: " +BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";'>" +
                        title +//标题
                            "</div>"+
                            "<div>"+
            "<span style='font-size: " + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color:white;'>" + time + "</span><span>&nbsp;&nbsp;&nbsp;&nbsp;</span>" +
            "<span style='font-size:" + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color:white;'>" +source +"</span>"+
                            "</div></div>"+
                    "<div id='zoom' style='font-size: " +BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'>" +
        "<p>"+content+"</p>"+//内容
                    "</div></body></html>";
        }
        // The script is appended after the closing html tag. It joins every img src with a
        // trailing ";" (for example "a.png;b.png;"). Clicking any image passes that list, the
        // clicked src and picBrowseNeed to getUrl on the page's window.methods object.
        contentstr +="<script type=\"text/javascript\">" +
                "var picBrowseNeed = '"+picBrowseNeed+"';" +
                "var list = '';" +
                "var images = document.getElementsByTagName(\"img\");" +
                "for (var k = 0; k < images.length; k++){" +
                "list = list + images[k].src+';';" +
                "}" +
                "c();" +
                "function c(){" +
                "for (var j = 0; j < images.length; j++){" +
                "images[j].onclick = function test() {" +
                "window.methods.getUrl(list,this.src,picBrowseNeed);" +
                "}" +
                "}" +
                "}" +
                "</script>";
        return contentstr;
    }

    private String getContent2(String content,ArticleEntity contentEntity) {
        // With no activity, size stays 0 and the CSS max-width becomes 0.
        int size = 0; //activity 为空时宽度为 0
        if (activity != null){
            size = DensityUtils.px2dip(activity, DensityUtils.getScreenW(activity))-30; //比屏幕宽度少30
        }
        String infotype = mInfoListEntity.getInfoType();
        if (infotype == null || "".equals(infotype)) {
        }
        String contentstr ="";
        String picBrowseNeed = getShareInfo(contentEntity);
        //转义后嵌入 JS 单引号字符串
        picBrowseNeed = picBrowseNeed.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
        // The head is the same as in getContent, including doZoom and the image width rule.
        contentstr +=
                "<html>" +
                        "<head>" +
                        "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>"+
                        "<script type=\"text/javascript\">" +
                        "function doZoom(fontSize){ " +
                        "var divNode = document.getElementById('zoom');" +
                        "divNode.style.fontSize=fontSize;" +
                        "}"+
                        "</script>"+
                        "<style type=\"text/css\">" +
                        "body {margin: 0px;" +
                        "line-height: "+BaseConfig.GOL_TEXT_LINEHEIGHT+";" +
                        "font-family: KannadaSangamMN;" +
                        "font-color: #333333;"+
                        "word-wrap: break-word;" +
                        "overflow: auto;" +
                        "background: #F6F6F6; " +    //背景色
                        "}"+
                        "img {" +
                        "padding: 0px;" +
                        "border: 0px solid #eee;" +
                        "max-width: "+size+";" +
                        "}"+
                        "a {" +
                        "text-decoration: none;" +
                        "}" +
                        "* {" +
                        "-webkit-tap-highlight-color: rgba(0,0,0,0);" +
                        "}"+
                        "</style>" +
                        "</head>";

        // There is a single layout with no title, time or source header, only the divider image
        // and the content div with id 'zoom'.
        contentstr += "<body>"+
                "<center style='padding-right: 15px; padding-left: 15px;'>"+
                "<input style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" src=\"file:///android_asset/images/line.png\" />"+
                "</center>"+
                "<div id='zoom' style='color: #333333;font-size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'>" +
                "<p>"+content+"</p>"+
                "</div></body></html>";
        contentstr +="<script type=\"text/javascript\">" +
                "var picBrowseNeed = '"+picBrowseNeed+"';" +
                "var list = '';" +
                "var images = document.getElementsByTagName(\"img\");" +
                "for (var k = 0; k < images.length; k++){" +
                "list = list + images[k].src+';';" +
                "}" +
                "c();" +
                "function c(){" +
                "for (var j = 0; j < images.length; j++){" +
                "images[j].onclick = function test() {" +
                "window.methods.getUrl(list,this.src,picBrowseNeed);" +
                "}" +
                "}" +
                "}" +
                "</script>";
        return contentstr;
    }

    /**
     * Keeps null as null. For other text, TextUtils.htmlEncode escapes HTML special characters
     * such as < and &, so a title like a<b renders as text rather than markup.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * 获取分享信息（副标题;标题）
     */
    public String getShareInfo(ArticleEntity entity) {

        // Returns "subtitle;title". For example, subtext "Sub" and title "T" give "Sub;T". A null
        // part is appended by StringBuffer as the text "null".
        StringBuffer buffer = new StringBuffer();
        String title = entity.getTitle();
        String subContent = entity.getTitleSubText();
        buffer.append(subContent);
        buffer.append(";");
        buffer.append(title);
        return String.valueOf(buffer);
    }
}
