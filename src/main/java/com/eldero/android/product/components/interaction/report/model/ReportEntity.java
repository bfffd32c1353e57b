package com.eldero.android.product.components.interaction.report.model;

import java.io.Serializable;

/**
 * 报料：列表里的一条（随 Intent 传到详情页），详情接口另外给出正文、回复及时间
 */
public class ReportEntity implements Serializable {

    private String id;  // 报料 id（数字）
    private String title;  // 列表中显示的内容
    private String content;  // 正文（详情）
    private String name;  // 报料人，空为游客
    private String headurl;  // 报料人头像
    private String picpath;  // 图片地址，没有为空
    private String videopath;  // 视频地址，没有为空
    private String audiopath;  // 音频地址，没有为空
    private String time;  // 报料时间，yyyy-MM-dd HH:mm:ss
    private String classify;  // 分类名
    private String isreply;  // 是否已回复（"true"/"false"）
    private String createtime;  // 报料时间（毫秒，详情）
    private String replaycontent;  // 回复内容（详情）
    private String replaytime;  // 回复时间（毫秒，详情）

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public String getAudiopath() {
        return audiopath;
    }

    public void setAudiopath(String audiopath) {
        this.audiopath = audiopath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getIsreply() {
        return isreply;
    }

    public void setIsreply(String isreply) {
        this.isreply = isreply;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getReplaycontent() {
        return replaycontent;
    }

    public void setReplaycontent(String replaycontent) {
        this.replaycontent = replaycontent;
    }

    public String getReplaytime() {
        return replaytime;
    }

    public void setReplaytime(String replaytime) {
        this.replaytime = replaytime;
    }
}
