package com.eldero.android.product.components.independent.reader.model.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;

/**
 * 书架上的一项：分类（type 0）或书籍（type 1），parid 为上级分类。
 * isdownload: "1" downloaded, "2" downloading, else not; changetime is the version on disk and
 * newtime the server's. Passed to the detail page as an extra, so it is Serializable.
 */
@Table(name = "readershelf")
public class ReaderShelfEntity implements Serializable {

	@Id(column = "resourceid")
	private String resourceid;
	private String resourcename;
	private String type;
	private String parid;
	private String parname;
	private String channelid;
	private String cateimgurl;
	private String orderid;
	private String changetime;
	private String newtime;
	private String isdownload;

	public String getResourceid() {
		return resourceid;
	}

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	public String getResourcename() {
		return resourcename;
	}

	public void setResourcename(String resourcename) {
		this.resourcename = resourcename;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParid() {
		return parid;
	}

	public void setParid(String parid) {
		this.parid = parid;
	}

	public String getParname() {
		return parname;
	}

	public void setParname(String parname) {
		this.parname = parname;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getCateimgurl() {
		return cateimgurl;
	}

	public void setCateimgurl(String cateimgurl) {
		this.cateimgurl = cateimgurl;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getChangetime() {
		return changetime;
	}

	public void setChangetime(String changetime) {
		this.changetime = changetime;
	}

	public String getNewtime() {
		return newtime;
	}

	public void setNewtime(String newtime) {
		this.newtime = newtime;
	}

	public String getIsdownload() {
		return isdownload;
	}

	public void setIsdownload(String isdownload) {
		this.isdownload = isdownload;
	}
}
