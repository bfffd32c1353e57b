package com.eldero.android.product.base.singleinfo.mvp;

import com.eldero.android.product.base.article.mvp.ArticleEntity;
import com.eldero.android.product.base.article.mvp.ArticleParserJson;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Package-private, so only code in this package, such as SingleInfoPresenter, can create it.
 */
class SingleInfoModel {

    /**
     * 请求页码数据
     * @param id
     * @param callback
     */
    public void requestArticle( final String id ,  final SingleInfoContract.RequestDataCallback callback){
        String url= "";
        // The first argument to getUrlContent is always empty, so only the article id changes from
        // one request to the next.
        url=BaseRequestUrl.getInstance().getUrlContent("",id);
        RequestParams params = new RequestParams(url);
        // The call returns at once; the result arrives later in exactly one of the callback
        // methods below, followed by onFinished.
        x.http().get(params, new Callback.CommonCallback<String>(){
            // A cancelled request calls neither requestSuccessed nor requestFailed, so the caller
            // is left without a result in that case.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every network or callback error maps to the same fixed message, and the
                // Throwable itself is discarded.
                callback.requestFailed("获取数据异常");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                ArticleParserJson parser = new ArticleParserJson();
                ArticleEntity entity = parser.parserContent(result);
                String content = entity.getContent();
                // A null or empty body counts as a failure even when parsing worked. For example,
                // content "" leads to requestFailed(entity.getMessage()), so the server's own
                // message reaches the view.
                if(content !=null && !"".equals(content)){
                    String html = getContent(content,entity);
                    callback.requestSuccessed(entity,html);

                }else {
                    callback.requestFailed(entity.getMessage());
                }

            }

        });
    }

    /**
     * Builds the page in two parts: the markup first, then a script appended after it. The script
     * must come last so that, when it runs, getElementsByTagName already finds every image in the
     * article.
     */
    private String getContent(String newsContent, ArticleEntity zhengwuInfo) {

        String s = "";
        // Holds the share text, subtitle and title joined by ';', which the tap script later sends
        // as arg3.
        s = getShareInfo(zhengwuInfo);
        String title = zhengwuInfo.getTitle();
        // The head defines doZoom(fontSize), which resizes the div with id 'zoom' that holds the
        // body. The title is HTML-escaped, but newsContent is inserted as-is so its own markup
        // renders.
        String reseContent = "<!DOCTYPE  html><head>"
                + "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>"
                + "<meta charset=\"utf-8\">"
                + "<script type=\"text/javascript\">function doZoom(fontSize){ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}</script>"//设置字体大小算法
                + "<style type=\"text/css\">body {padding:0px;margin: 0px;line-height: "+BaseConfig.GOL_TEXT_LINEHEIGHT+";font-family: KannadaSangamMN;font-color: #333333;word-wrap: break-word;overflow: auto;background: #FFFFFF; text-indent: 0em;}"
                + "img {border:1px solid #eee;height:auto;max-width: 100%;width:expression(this.width > 100% ? '100%' : this.width+'px');}"
                + "a {text-decoration: none;}"
                + "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}"
                + "</style>"
                + "</head>"
                + "<body><br><div style='padding-left:" + BaseConfig.GOL_ARTICAL_PADDINGSIZE + ";padding-right:" + BaseConfig.GOL_ARTICAL_PADDINGSIZE + ";font-size: " + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";color: #333333;font-weight:bold'>"
                + escapeHtml(title)
                + "</div><div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: "+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE+"; padding-right:" + BaseConfig.GOL_ARTICAL_PADDINGSIZE + "; padding-left: " + BaseConfig.GOL_ARTICAL_PADDINGSIZE + "; position: relative;  width: inherit;'>"
                + "<p>"
                + newsContent
                + "</p>"
                + " </div>"
                + "</body></html>";
        // 调用js中的函数：
        reseContent = reseContent
                + "<script type=\"text/javascript\">"
                + "var picBrowseNeed = '" + escapeJs(s) + "';"
                + "var list = '';"
                + "var images = document.getElementsByTagName(\"img\");"
                + "for (var k = 0; k < images.length; k++){"
                + "list = list + images[k].src+';';"
                + "}"
                + "c();"
                + "function c(){"
                + "for (var j = 0; j < images.length; j++){"
                + "images[j].onclick = function test() {"
                + "document.location = 'js://webview?arg1='+list+'&arg2='+this.src+'&arg3='+picBrowseNeed;"
                + "}"
                + "}"
                + "}"
                + "</script>";
        return reseContent;
    }


    /**
     * For example, subtitle 'News' and title 'Rain' give 'News;Rain'. A null part is appended as
     * the text "null", because that is how StringBuffer.append treats a null String.
     */
    private String getShareInfo(ArticleEntity entity) {
        StringBuffer buffer = new StringBuffer();
        String s = "";
        String title = entity.getTitle();
        buffer.append(entity.getTitleSubText()).append(";").append(title);
        s =  buffer.toString();
        return s;
    }

    /**
     * Replaces the five HTML-significant characters with entities so the title renders as plain
     * text. For example, A<B & "C" becomes A&lt;B &amp; &quot;C&quot;. A null title yields an
     * empty string.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeJs(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
