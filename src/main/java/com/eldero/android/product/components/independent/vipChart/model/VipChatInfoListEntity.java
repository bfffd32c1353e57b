/*
 * Maps one list item to the xUtils table info: each @Column field becomes the named column, the
 * @Id field id is the tid key, and the two @Transient flags stay out of the table. Several column
 * names differ from their field names, such as orderId to orderid, resName to resourcename and
 * subTilte to subtitle, so any hand-written SQL must use the column names. The class is
 * Serializable with a fixed serialVersionUID, and every field is reached through plain getters and
 * setters.
 */
package com.eldero.android.product.components.independent.vipChart.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 新闻列表数据库实体对应类
 */
@Table(name = "info")
public class VipChatInfoListEntity extends BaseEntity implements Serializable {

	/**
	 * Stored in column mack and accessed through setMack and getMack at the end of the class.
	 */
	@Column(column = "mack")
	private String mack;

	/**
	 * Fixed so that Java serialization keeps the same class identifier when fields are added or
	 * removed.
	 */
	private static final long serialVersionUID = -5737070976028441031L;

	/**
	 * Key stored in column tid; it is an int, so an entity whose id was never set carries 0.
	 */
	@Id(column = "tid")
	private int id;
	
	@Column(column = "zname")
	private String zname;

	/**
	 * Kept as a String, unlike the int orderId and topId below.
	 */
	@Column(column = "ztid")
	private String ztid;
	
	@Column(column = "orderid")
	private int orderId;

	@Column(column = "topid")
	private int topId;

	@Column(column = "sendtime")
	private String sendtime;

	@Column(column = "collectiontime")
	private String collectionTime;

	@Column(column = "contenturl")
	private String contentUrl;

	@Column(column = "downurl")
	private String downUrl;

	@Column(column = "address")
	private String address;
	
	/**
	 * Stored as an int and not as a boolean, so callers test numeric values.
	 */
	@Column(column = "iscomment")
	private int iscomment;
	
	/** 评论数 */
	@Column(column = "commentcount")
	private int commentcount;
	
	public int getIscomment() {
		return iscomment;
	}

	public void setIscomment(int iscomment) {
		this.iscomment = iscomment;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public String getZtid() {
		return ztid;
	}

	public void setZtid(String ztid) {
		this.ztid = ztid;
	}

	public String getZname() {
		return zname;
	}

	public void setZname(String zname) {
		this.zname = zname;
	}

	/**
	 * These field declarations follow the first accessors; where a field sits in the class does
	 * not change its mapping.
	 */
	@Column(column = "infoid")
	private String infoId;
	
	@Column(column = "resourceid")
	private String resourceId;
	@Column(column = "resourcename")
	private String resName;

	@Column(column = "tagid")
	private String tagid;
	@Column(column = "infotitle")
	private String infotitle;
	@Column(column = "titlesubtext")
	private String titleSubtext;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getInfotitle() {
		return infotitle;
	}

	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}

	public String getTitleSubtext() {
		return titleSubtext;
	}

	public void setTitleSubtext(String titleSubtext) {
		this.titleSubtext = titleSubtext;
	}

	public String getSubTilte() {
		return subTilte;
	}

	public void setSubTilte(String subTilte) {
		this.subTilte = subTilte;
	}

	/**
	 * The field keeps the spelling subTilte, matched by getSubTilte and setSubTilte above, while
	 * its column is subtitle.
	 */
	@Column(column = "subtitle")
	private String subTilte;
	@Column(column = "source")
	private String source;
	@Column(column = "imageurl")
	private String imageurl;
	@Column(column = "time")
	private String time;
	@Column(column = "url")
	private String url;
	@Column(column = "infotype")
	private String infoType;
	@Column(column = "poitype")
	private String poitype;

	@Column(column = "listtype")
	private String listType;
	/**
	 * Unlike the other column names, this one is mixed case: poiLocation.
	 */
	@Column(column = "poiLocation")
	private String poiLocation;

	/**
	 * Not stored, so an entity loaded from the table holds false here until setRead is called.
	 */
	@Transient
	private boolean isRead = false; // 新闻是否被阅读过
	/**
	 * Excluded from the table like isRead, so it is false after loading until setCollection is
	 * called.
	 */
	@Transient
	private boolean isCollection = false; // 是否收藏

	public int getTopId() {
		return topId;
	}

	public void setTopId(int topId) {
		this.topId = topId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getPoitype() {
		return poitype;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public String getPoiLocation() {
		return poiLocation;
	}

	public void setPoiLocation(String poiLocation) {
		this.poiLocation = poiLocation;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getCollectionTime() {
		return collectionTime;
	}

	public void setCollectionTime(String collectionTime) {
		this.collectionTime = collectionTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}


	/**
	 * Returns only the in-memory flag, which no table column backs.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isCollection() {
		return isCollection;
	}

	public void setCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}

	/**
	 * Sets the value held in the tid key column.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setMack(String mack) {
		this.mack = mack;
	}

	public String getMack() {
		return mack;
	}

}
