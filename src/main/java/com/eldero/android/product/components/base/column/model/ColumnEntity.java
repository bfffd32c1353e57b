/*
 * Maps one row of the xUtils "resource" table holding a column entry. ColumnParserJson fills it
 * from JSON and saves it, and ColumnBlf queries it by channelid, parid and orderid. String fields
 * start as "", so an entity built without some JSON keys stores empty strings rather than nulls.
 */
package com.eldero.android.product.components.base.column.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "resource")
public class ColumnEntity extends BaseEntity implements Serializable{
	/**
	 * Primary key column "tid"; the parser never sets it, so new entities reach saveAll with id 0.
	 */
	@Id(column = "tid")
	private int id;
	@Column(column = "resourceid")
	private String resourceId = "";
	@Column(column = "resourcename")
	private String resourceName = "";
	@Column(column = "resourcetype")
	private String resourceType = "";
	@Column(column = "commontype")
	private String commonType = "";
	@Column(column = "hudongtype")
	private String hudongType = "";// 互动的类型

	@Column(column = "hudongurl")
	private String hudongUrl = "";
	@Column(column = "cateimgurl")
	private String cateimgUrl = "";
	@Column(column = "islogin")
	private String islogin = "";
	/**
	 * Sort key for both ColumnBlf queries; the parser stores 0 when the JSON item has none.
	 */
	@Column(column = "orderid")
	private int orderid;
	@Column(column = "bannerid")
	private String bannerid = "";
	/**
	 * Read from each JSON item and used by ColumnBlf.getColInfo to select the children of one
	 * parent.
	 */
	@Column(column = "parid")
	private String parid = "";// 父节点id
	/**
	 * Filled with the id of the channel that was requested, not with a value from the JSON item;
	 * it is also the key the parser deletes by when the server flag changes.
	 */
	@Column(column = "channelid")
	private String channelid="";//所属栏目
	@Column(column = "weibotype")
	private String weibotype="";//该栏目是否可以发微博
	/**
	 * The parser defaults this to 1 when the key is missing, unlike issearch, which defaults to 0.
	 */
	@Column(column = "iscomment")
	private int iscomment;//是否可评论
	@Column(column = "issearch")
	private int issearch;//是否可搜索
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getCommonType() {
		return commonType;
	}

	public void setCommonType(String commonType) {
		this.commonType = commonType;
	}

	public String getHudongType() {
		return hudongType;
	}

	public void setHudongType(String hudongType) {
		this.hudongType = hudongType;
	}

	public String getHudongUrl() {
		return hudongUrl;
	}

	public void setHudongUrl(String hudongUrl) {
		this.hudongUrl = hudongUrl;
	}

	public String getCateimgUrl() {
		return cateimgUrl;
	}

	public void setCateimgUrl(String cateimgUrl) {
		this.cateimgUrl = cateimgUrl;
	}

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public String getParid() {
		return parid;
	}

	public void setParid(String parid) {
		this.parid = parid;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}


	public String getWeibotype() {
		return weibotype;
	}

	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}
	public void setIscomment(int iscomment) {
		this.iscomment = iscomment;
	}

	public int getIscomment() {
		return iscomment;
	}

	public int getIssearch() {
		return issearch;
	}

	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}
	
}
