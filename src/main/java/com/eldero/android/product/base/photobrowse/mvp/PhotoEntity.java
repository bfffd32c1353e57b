/*
 * Holds one photo-gallery article as decoded from the server's JSON reply. Gson fills the fields
 * by matching JSON keys to field names, so renaming a field breaks decoding of that value. The
 * top-level fields describe the article as a whole. pics holds one PicsBean per image, with that
 * image's own address and caption data. PhotoPresenter turns pics into the ordered address list
 * that the pager shows.
 */
package com.eldero.android.product.base.photobrowse.mvp;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Makes xUtils decode any reply requested as a PhotoEntity through PhotoResponseParser, as
 * PhotoModel.requestPic does.
 */
@HttpResponse(parser = PhotoResponseParser.class)
public class PhotoEntity{

    /**
     * 新闻id
     */
    private String titleid;
    /**
     * 文章标题描述
     */
    private String titletext;
    /**
     * 文章标题副标题信息
     */
    private String titlesubtext;
    /**
     * 文章发布时间
     */
    private String time;
    /**
     * 文章发布来源
     */
    private String source;
    /**
     * 图片下载路径
     */
    private String downurl;

    /**
     * Gson leaves this null when the reply has no "pics" key. Its order decides page order in the
     * gallery, since the presenter copies the addresses in iteration order.
     */
    private List<PicsBean> pics;

    public String getTitleid() {
        return titleid;
    }

    public void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    public String getTitletext() {
        return titletext;
    }

    public void setTitletext(String titletext) {
        this.titletext = titletext;
    }

    public String getTitlesubtext() {
        return titlesubtext;
    }

    public void setTitlesubtext(String titlesubtext) {
        this.titlesubtext = titlesubtext;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /**
     * Per-image entry inside "pics". It carries the same kinds of text as the article plus the
     * image address, so every picture can have its own title and source.
     */
    public static class PicsBean {
        /**
         * 图片地址
         */
        private String picurl;
        /**
         * 图片标题
         */
        private String titletext;
        /**
         * 图片副标题描述
         */
        private String titlesubtext;
        /**
         * 图片标题发布时间
         */
        private String time;
        /**
         * 图片标题来源
         */
        private String source;
        /**
         * 图片ID
         */
        private String titleid;

        /**
         * The only value PhotoPresenter reads from each entry; it becomes the address passed to
         * the pager's ImageLoader.
         */
        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getTitletext() {
            return titletext;
        }

        public void setTitletext(String titletext) {
            this.titletext = titletext;
        }

        public String getTitlesubtext() {
            return titlesubtext;
        }

        public void setTitlesubtext(String titlesubtext) {
            this.titlesubtext = titlesubtext;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTitleid() {
            return titleid;
        }

        public void setTitleid(String titleid) {
            this.titleid = titleid;
        }
    }
}
