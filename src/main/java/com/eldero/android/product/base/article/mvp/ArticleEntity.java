package com.eldero.android.product.base.article.mvp;

import com.eldero.android.product.base.offlineDownLoad.model.entity.ArticlePicsEntity;

import java.util.ArrayList;

/**
 * 文章内容详情实体，由ArticleParserJson从infocontent.do的返回中解析得到
 */
public class ArticleEntity {

    private String titleId;
    private String title;//标题
    private String subtitle;
    private String time;//发布时间（毫秒）
    private String source;//来源
    private String content;//正文html
    private String titleSubText;//副标题，分享时使用
    private String url;
    private String downUrl;//文章的网页地址，分享、评论时使用
    private String commentnum;
    private String readnum;
    private String poitype;
    private String poiLocation;
    private String address;
    private ArrayList<ArticlePicsEntity> picsList;//图集文章的图片
    private String message;//接口返回的错误信息

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitleSubText() {
        return titleSubText;
    }

    public void setTitleSubText(String titleSubText) {
        this.titleSubText = titleSubText;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public void setReadnum(String readnum) {
        this.readnum = readnum;
    }

    public void setPoitype(String poitype) {
        this.poitype = poitype;
    }

    public void setPoiLocation(String poiLocation) {
        this.poiLocation = poiLocation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPicsList(ArrayList<ArticlePicsEntity> picsList) {
        this.picsList = picsList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
