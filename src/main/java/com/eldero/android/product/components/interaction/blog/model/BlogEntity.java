package com.eldero.android.product.components.interaction.blog.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 微博，按资源（weiboresid）缓存在本地表 microblog 中，也随 Intent 传到详情页
 */
@Table(name = "microblog")
public class BlogEntity implements Serializable {

    /** 自增 id */
    @Id(column = "id")
    private int id;

    /** 微博 id */
    @Column(column = "weiboid")
    private String weiboid;

    /** 所属资源 id */
    @Column(column = "weiboresid")
    private String weiboresid;

    /** 发布人 */
    @Column(column = "username")
    private String username;

    /** 发布人头像 */
    @Column(column = "headurl")
    private String headurl;

    /** 转发时为原微博内容 */
    @Column(column = "weibotext")
    private String weibotext;

    /** 微博内容 */
    @Column(column = "weibosubtext")
    private String weibosubtext;

    /** 图片 */
    @Column(column = "weibopic")
    private String weibopic;

    /** 大图，多张以分号隔开 */
    @Column(column = "weibobigpic")
    private String weibobigpic;

    /** 来源 */
    @Column(column = "weibofrom")
    private String weibofrom;

    /** 发布时间（毫秒） */
    @Column(column = "weibotime")
    private long weibotime;

    /** 是否转发（"true"/"false"） */
    @Column(column = "istransform")
    private String istransform;

    public String getWeiboid() {
        return weiboid;
    }

    public void setWeiboid(String weiboid) {
        this.weiboid = weiboid;
    }

    public String getWeiboresid() {
        return weiboresid;
    }

    public void setWeiboresid(String weiboresid) {
        this.weiboresid = weiboresid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getWeibotext() {
        return weibotext;
    }

    public void setWeibotext(String weibotext) {
        this.weibotext = weibotext;
    }

    public String getWeibosubtext() {
        return weibosubtext;
    }

    public void setWeibosubtext(String weibosubtext) {
        this.weibosubtext = weibosubtext;
    }

    public String getWeibopic() {
        return weibopic;
    }

    public void setWeibopic(String weibopic) {
        this.weibopic = weibopic;
    }

    public String getWeibobigpic() {
        return weibobigpic;
    }

    public void setWeibobigpic(String weibobigpic) {
        this.weibobigpic = weibobigpic;
    }

    public String getWeibofrom() {
        return weibofrom;
    }

    public void setWeibofrom(String weibofrom) {
        this.weibofrom = weibofrom;
    }

    public long getWeibotime() {
        return weibotime;
    }

    public void setWeibotime(long weibotime) {
        this.weibotime = weibotime;
    }

    public String getIstransform() {
        return istransform;
    }

    public void setIstransform(String istransform) {
        this.istransform = istransform;
    }
}
