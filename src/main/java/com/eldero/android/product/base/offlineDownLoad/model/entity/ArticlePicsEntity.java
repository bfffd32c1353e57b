/*
 * Holds one picture entry as plain text fields (image URL, source, time, an id, title and subtitle
 * text), each read and written through a matching getter and setter with no checks or conversion.
 */
package com.eldero.android.product.base.offlineDownLoad.model.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field changes it for serialized copies.
 */
public class ArticlePicsEntity implements Serializable {
    private String picUrl;
    private String source;
    private String time;
    private String titleId;
    private String titleSubText;
    private String titleText;

    public String getPicUrl() {
        return picUrl;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getTitleSubText() {
        return titleSubText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setTitleSubText(String titleSubText) {
        this.titleSubText = titleSubText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
