/*
 * Maps one home page channel to a row of the channels table through xUtils annotations, with each
 * column named after its field. IndexFrameParserJson fills the fields from the server's channel
 * JSON and saves the rows, and IndexFrameBlf reads them back as a list. The getters and setters
 * are plain field accessors.
 */
package com.eldero.android.product.components.base.indexFrame.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 首页频道实体类 表名:channels
 *
 */
@Table(name = "channels")
public class IndexFrameEntity extends BaseEntity implements Serializable{
	/**
	 * The string id is the primary key, so rows are matched on it when saveOrUpdateAll writes the
	 * parsed list.
	 */
	@Id(column = "id")
	private String id = "";
	@Column(column = "name")
	private String name = "";
	@Column(column = "type")
	private String type = "";
	/**
	 * Defaults to 2, the same fallback the parser uses when a channel's JSON lacks channeltype.
	 */
	@Column(column = "channeltype")
	private int channeltype = 2;
	@Column(column = "coltype")
	private String coltype = "";
	@Column(column = "commontype")
	private String commontype = "";
	/**
	 * Stored under the column hudongType, while the parser reads it from the lowercase JSON key
	 * hudongtype; hudongUrl follows the same pattern with hudongurl.
	 */
	@Column(column = "hudongType")
	private String hudongType = "";
	@Column(column = "hudongUrl")
	private String hudongUrl = "";
	/**
	 * Unlike the other fields this one is public, so it can be read or set without the accessor.
	 */
	@Column(column = "firstPic")
	public String firstPic = "";
	@Column(column = "islogin")
	private String islogin = "";
	@Column(column = "bannerid")
	private String bannerid = "";
	/**
	 * The numeric fields orderid and issearch default to 0, matching the parser's fallback when
	 * the JSON key is absent.
	 */
	@Column(column = "orderid")
	private int orderid = 0;
	@Column(column = "havenew")
	private String havenew = "";
	@Column(column = "weibotype")
	private String weibotype = "";
	@Column(column = "issearch")
	private int issearch = 0;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getChanneltype() {
		return channeltype;
	}

	public void setChanneltype(int channeltype) {
		this.channeltype = channeltype;
	}
	
	public String getColtype() {
		return coltype;
	}

	public void setColtype(String coltype) {
		this.coltype = coltype;
	}

	public String getCommontype() {
		return commontype;
	}

	public void setCommontype(String commontype) {
		this.commontype = commontype;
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

	public String getFirstPic() {
		return firstPic;
	}

	public void setFirstPic(String firstPic) {
		this.firstPic = firstPic;
	}

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public String getHavenew() {
		return havenew;
	}

	public void setHavenew(String havenew) {
		this.havenew = havenew;
	}

	public String getWeibotype() {
		return weibotype;
	}

	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}

	public int getIssearch() {
		return issearch;
	}

	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}
	
}
