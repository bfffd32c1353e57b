/*
 * xUtils-mapped row of the subscribeinfo table, one subscribable resource keyed by resourceid.
 * Most string fields default to "", so their getters return null only if a setter stored null.
 * isSubscribed and topid are @Transient, so they are never saved here. SubscribeBlf fills them
 * from the user's subscription table: getSubInfo sets isSubscribed, and getMycateslist copies
 * topid.
 */
package com.eldero.android.product.components.base.subscribe.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 订阅信息实体类
 *
 */
@Table(name="subscribeinfo")
public class SubscribeEntity extends BaseEntity implements Serializable{
	
	/**
	 * Primary key for findById lookups; the same value is the key of the user's subscription rows.
	 */
	@Id(column = "resourceid")
	private String resourceId = "";
	@Column(column = "resourcename")
	private String resourceName = "";
	@Column(column = "resourcetype")
	private String resourceType = "";
	@Column(column = "commontype")
	private String commonType = "";
	@Column(column = "hudongtype")
	private String hudongType = "";
	@Column(column = "hudongurl")
	private String hudongUrl = "";
	@Column(column = "cateimgurl")
	private String cateimgUrl = "";
	@Column(column = "islogin")
	private String islogin = "";
	/**
	 * Sort key for the classification and info queries.
	 */
	@Column(column = "orderid")
	private int orderid;
	@Column(column = "bannerid")
	private String bannerid = "";
	@Column(column = "parid")
	private String parid = "";
	/**
	 * The field is named channelid but stores the classid column, which getSubInfo filters on.
	 */
	@Column(column = "classid")
	private String channelid = "";
	@Column(column = "weibotype")
	private String weibotype = "";
	/**
	 * Defaults to false, so entities loaded through getMycateslist report false even though they
	 * are subscribed. The adapter's handler flips it after a successful subscribe or cancel.
	 */
	@Transient
	private boolean isSubscribed = false;//标记是否订阅
	
	/**
	 * 置顶id
	 */
	@Transient
	private int topid;
	
	/**
	 * 是否检索
	 */
	@Column(column = "issearch")
	private int issearch;
	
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
	/**
	 * Returns the classid column value.
	 */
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
	/**
	 * Read by the adapter on each bind to choose the button drawable, and again on click to choose
	 * the request type.
	 */
	public boolean isSubscribed() {
		return isSubscribed;
	}
	public void setSubscribed(boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
	}
	public int getTopid() {
		return topid;
	}
	/**
	 * Set only in memory; getMycateslist copies it from the subscription row.
	 */
	public void setTopid(int topid) {
		this.topid = topid;
	}
	/**
	 * Stored column; an unset value reads as 0.
	 */
	public int getIssearch() {
		return issearch;
	}
	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}
	
}
