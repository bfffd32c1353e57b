/*
 * Carries one image-and-text content item as strings: ids, title and subtitle variants, source,
 * time, links, a comment flag, body text, address, author, a download link and POI type and
 * location. Every value is stored and returned exactly as given, with no parsing, defaults or
 * validation, so a field that was never set reads as null. Because the class is Serializable with
 * a fixed serialVersionUID, instances can be written out and read back as long as the field types
 * stay compatible.
 */
package com.eldero.android.product.base.offlineDownLoad.model.entity;

import java.io.Serializable;

/**
 * 
 * 基本的图文实体类
 *
 */
public class ContentEntity implements Serializable{

	/**
	 * Fixed so serialized instances stay readable after recompiling; changing a field's type still
	 * breaks reading older data.
	 */
	private static final long serialVersionUID = -2676538745032509733L;

	/**
	 * id
	 */
	private String titleid;

	/**
	 * 标题
	 */
	private String titletext;

	/**
	 * 副标题
	 */
	private String subtitle;

	/**
	 * 来源
	 */
	private String source;

	/**
	 * 时间
	 */
	private String time;

	/**
	 * 来源连接
	 */
	private String url;
	/**
	 * 是否可以评论标识
	 */
	private String iscomment;
	private String topid;
	
	private String orderid;

	/**
	 * 内容
	 */
	private String titlecontent;

	/**
	 * 地址
	 */
	private String address;
	
	/**
	 * 副标题
	 */
	private String titlesubtext;
	private String author;
	private String downurl;


	/**
	 * poi类型
	 */
	private String poitype;

	/**
	 * poi位置
	 */
	private String poilocation;

	/**
	 * Static accessor that only exposes the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAddress() {
		return address;
	}

	public String getAuthor() {
		return author;
	}

	public String getDownurl() {
		return downurl;
	}

	/**
	 * The comment permission is held as a string, not a boolean, so callers compare its text
	 * rather than test a flag.
	 */
	public String getIscomment() {
		return iscomment;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getPoilocation() {
		return poilocation;
	}

	public String getPoitype() {
		return poitype;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Separate from getTitlesubtext: the two subtitle fields are stored independently, and setting
	 * one leaves the other unchanged.
	 */
	public String getSubtitle() {
		return subtitle;
	}

	public String getTime() {
		return time;
	}

	public String getTitlecontent() {
		return titlecontent;
	}

	public String getTitleid() {
		return titleid;
	}

	public String getTitlesubtext() {
		return titlesubtext;
	}

	public String getTitletext() {
		return titletext;
	}

	public String getTopid() {
		return topid;
	}

	public String getUrl() {
		return url;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	public void setIscomment(String iscomment) {
		this.iscomment = iscomment;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPoilocation(String poilocation) {
		this.poilocation = poilocation;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitlecontent(String titlecontent) {
		this.titlecontent = titlecontent;
	}

	public void setTitleid(String titleid) {
		this.titleid = titleid;
	}

	public void setTitlesubtext(String titlesubtext) {
		this.titlesubtext = titlesubtext;
	}

	public void setTitletext(String titletext) {
		this.titletext = titletext;
	}

	public void setTopid(String topid) {
		this.topid = topid;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
