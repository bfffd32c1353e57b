/*
 * Models one selectable offline category: image, name, type and id, plus subscription, update and
 * timestamp values, all held as strings. Some fields are public and some private, but each has a
 * plain getter and setter, and none of them validates or converts its value.
 */
package com.eldero.android.product.base.offlineDownLoad.model.entity;

import java.io.Serializable;

public class OfflineSelectEntity implements Serializable{

	
	/**
	 * Explicit so serialized instances survive rebuilds as long as the field types stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String cateImg;
	private String cateName;
	private String cateType;
	private String cateId;
	public String resSubscribe;
	/**
	 * Subscription and update states are text rather than booleans, so callers must agree on the
	 * exact strings they compare.
	 */
	public String isSubed;
	public String zipTime;
	public String cateTime;
	public String getIsupdate() {
		return isupdate;
	}
	public void setIsupdate(String isupdate) {
		this.isupdate = isupdate;
	}
	private String onlyTitle;
	private String isupdate;
	public String getCateImg() {
		return cateImg;
	}
	public void setCateImg(String cateImg) {
		this.cateImg = cateImg;
	}
	public String getCateName() {
		return cateName;
	}
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
	public String getCateType() {
		return cateType;
	}
	public void setCateType(String cateType) {
		this.cateType = cateType;
	}
	public String getCateId() {
		return cateId;
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
	public String getZipTime() {
		return zipTime;
	}
	public void setZipTime(String zipTime) {
		this.zipTime = zipTime;
	}
	public String getCateTime() {
		return cateTime;
	}
	public void setCateTime(String cateTime) {
		this.cateTime = cateTime;
	}
	public String getIsSubed() {
		return isSubed;
	}
	public void setIsSubed(String isSubed) {
		this.isSubed = isSubed;
	}
	public String getOnlyTitle() {
		return onlyTitle;
	}
	public void setOnlyTitle(String onlyTitle) {
		this.onlyTitle = onlyTitle;
	}
	public String getResSubscribe() {
		return resSubscribe;
	}
	public void setResSubscribe(String resSubscribe) {
		this.resSubscribe = resSubscribe;
	}
}
