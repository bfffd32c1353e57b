/*
 * Maps one live message to a row of the xUtils database table "info", with every value (title id,
 * avatar image URL, nickname, name, time, text and show type) kept as a String. It implements
 * Serializable so an instance can be carried in an Intent or Bundle. Each field names its column
 * explicitly, so renaming a Java field leaves the stored column name unchanged.
 */
package com.eldero.android.product.components.independent.vipChart.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * VIP直播新消息实体
 */
@Table(name = "info")
public class VipLiveMessageEntity extends BaseEntity implements Serializable
{
	/**
	 * Fixed stream identifier: changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -5737070976028441031L;
	@Id(column = "titleid")
    private String 		titleid;
    @Id(column = "user_headimg")
    private String 		user_headimg;		// 用户头像图片地址
    @Id(column = "user_nickname")
    private String 		user_nickname;		// 用户昵称
    @Id(column = "name")
    private String 		name;				// 名字
    @Id(column = "time")
    private String 		time;				// 时间
    @Id(column = "titletext")
    private String 		titletext;			// 内容
    @Id(column = "showtype")
    private String 		showtype;
	
	public String getShowtype() {
		return showtype;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getTitleid() {
        return titleid;
    }

    public void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    public String getUser_headimg() {
        return user_headimg;
    }

    public void setUser_headimg(String user_headimg) {
        this.user_headimg = user_headimg;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitletext() {
        return titletext;
    }

    public void setTitletext(String titletext) {
        this.titletext = titletext;
    }
}
