/*
 * Holds one item of an info list, both as a row of the local "info" table mapped by xUtils
 * annotations and as a Serializable object passed between screens in Intent extras. Every field
 * except the two @Transient flags is stored in the table. isRead and isCollection are filled in
 * after loading, and InfoListBlf sets isRead from a separate table of read marks. topId, orderId
 * and time also serve as load-more offsets in the list fragment. The getters and setters only read
 * and write fields.
 */
package com.eldero.android.product.components.base.infoList.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name = "info")
public class InfoListEntity extends BaseEntity implements Serializable {
	/**
	 * Row key in column tid. The item is identified elsewhere by infoId, not by this value.
	 */
	@Id(column="tid")
	private int id;
	/**
	 * InfoListBlf's cached queries only return rows whose mack column equals "c".
	 */
	@Column(column="mack")
	private String mack;
	@Column(column="listtype")
	private String listType;
	// 新闻id
	@Column(column = "infoid")
	private String infoId;
	// 资源id
	@Column(column = "resourceid")
	private String resourceId;
	// 资源名称
	@Column(column = "resourcename")
	private String resName;
	// 标签
	@Column(column = "tagid")
	private String tagid;
	// 标题
	@Column(column = "infotitle")
	private String infotitle;
	// 信息内容
	@Column(column = "titlesubtext")
	private String titleSubtext;
	//信息第二内容
	@Column(column = "subtitle")
	private String subTilte;
	// 图片路径
	@Column(column = "imageurl")
	private String imageurl;
	// 来源
	@Column(column = "source")
	private String source;
	// 时间
	@Column(column = "time")
	private String time;
	// 发布时间(用于收藏)
	@Column(column = "sendtime")
	private String sendtime;
	// 收藏时间
	@Column(column = "collectiontime")
	private String collectionTime;
	// 标签
	@Column(column = "infotype")
	private String infoType;
	// 点击跳转链接
	@Column(column = "url")
	private String url;
	// 内容链接
	@Column(column = "contenturl")
	private String contentUrl;
	// 下载的apk链接
	@Column(column = "downurl")
	private String downUrl;
	// 置顶的id
	@Column(column = "topid")
	private int topId;
	// 分发数组的id
	@Column(column = "orderid")
	private int orderId;
	// 信息标签类型 热门，置顶，直播..
	@Column(column = "poitype")
	private String poitype;
	// 信息标签类型 是否是POI坐标点
	@Column(column = "poiLocation")
	private String poiLocation;
	// 弹出窗口
	@Column(column = "address")
	private String address;
	// 评论条数
	@Column(column = "commentcount")
	private int commentcount;
	// 是否能评论0,不能，1,能
	@Column(column = "iscomment")
	private int iscomment;
	// 专题
	@Column(column = "ztid")
	private String ztid;
	@Column(column = "zname")
	private String zname;
	/**
	 * Not stored. Starts false, InfoListBlf.getInfoList sets it from the read table, and the
	 * fragment's getResultData checks it.
	 */
	@Transient
	private boolean isRead = false;
	/**
	 * Not stored, so it is false after a database load until some caller sets it.
	 */
	@Transient
	private boolean isCollection;
	/**
	 * Java serialization compares this value when reading, so changing it stops instances
	 * serialized under the old value from being read back.
	 */
	private static final long serialVersionUID = -5737070976028441031L;

	/**
	 * Key for the read marks: getInfoList looks up InfoReadEntity by this value, and
	 * InfoListBlf.isRead saves under it.
	 */
	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	/**
	 * Stored in resourceid, the column getInfoList and getBannerInfoList filter on.
	 */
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

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * With orderType 2, requestData sends the last shown item's time as the load-more offset,
	 * passing it on unchanged.
	 */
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

	/**
	 * First sort key of the cached list, descending. With orderType 1 it is turned into a string
	 * for the load-more offset, so 3 is sent as "3".
	 */
	public int getTopId() {
		return topId;
	}

	public void setTopId(int topId) {
		this.topId = topId;
	}

	/**
	 * Second sort key, ascending within the same topId. It is also sent as a load-more offset with
	 * orderType 1.
	 */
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

	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public int getIscomment() {
		return iscomment;
	}

	public void setIscomment(int iscomment) {
		this.iscomment = iscomment;
	}

	/**
	 * Returns only the in-memory flag, which is never stored in the info table, so it reflects
	 * whatever loader last set it.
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

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * InfoListBlf reads back only rows whose mack equals "c".
	 */
	public void setMack(String mack) {
		this.mack = mack;
	}

	public String getMack() {
		return mack;
	}

}
