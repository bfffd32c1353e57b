/*
 * Describes one offline information item with public fields for ids, title, source, times, body
 * text, picture, audio and video paths, read and collect marks, POI data and several list keys.
 * The fields can be used directly or through the getter and setter pairs, which only copy values.
 * Unset strings read as null, the two marks as false and the two int fields as 0.
 */
package com.eldero.android.product.base.offlineDownLoad.model.entity;

import java.io.Serializable;

public class OfflineInfoEntity implements Serializable{


	/**
	 * Fixed so stored instances of this class stay readable across rebuilds; Java compares it per
	 * class, so sharing the number with ContentEntity links nothing between them.
	 */
	private static final long serialVersionUID = -2676538745032509733L;
	/**
	 * id
	 */
	public String i_id;

	/**
	 * 栏目id
	 */
	public int i_inforesourceid;

	/**
	 * 标题
	 */
	public String vc_infotitle;

	/**
	 * 来源
	 */
	public String vc_infofrom;

	/**
	 * 时间
	 */
	public String vc_infotime;

	/**
	 * 提取的地址
	 */
	public String address;

	/**
	 * 微博来源
	 */
	public String vc_weibofrom;

	/**
	 * 内容
	 */
	public String vc_infocontenttext;

	/**
	 * 小标题
	 */
	public String vc_infosubtext;

	/**
	 * 阅读标记
	 */
	public boolean b_isRead;

	/**
	 * 收藏标记
	 */
	public boolean b_isCollect;

	/**
	 * 大图地址
	 */
	public String vc_infobigpic;

	/**
	 * 缩略图地址
	 */
	public String vc_infopic;

	/**
	 * 语音
	 */
	public String vc_infoaudiopath;

	/**
	 * 视频
	 */
	public String vc_infovideopath;

	/**
	 * 插入时间
	 */
	public String vc_inserttime;


	/**
	 * 标题连接url
	 */
	public String vc_infotitleurl;

	/**
	 * Status is kept as free text; nothing in this class checks or maps its values.
	 */
	public String vc_infostatus;

	/**
	 * poi点类型
	 */
	public int poiType;

	/**
	 * poi点地址
	 */
	public String vc_poiLocation;

	/**
	 * Unlike the prefixed fields, topId, source, orderid, key and listtype carry no declared
	 * meaning; they are stored and returned unchanged.
	 */
	public String topId;

	public String source;

	public String orderid;

	public String key;

	public String listtype;

	/**
	 * Every field is public, so code can skip these accessors; none of them adds logic, so both
	 * paths see the same value.
	 */
	public String getAddress() {
		return address;
	}

	public String getI_id() {
		return i_id;
	}

	/**
	 * Returns 0 when never set, which callers cannot tell apart from a real id of 0.
	 */
	public int getI_inforesourceid() {
		return i_inforesourceid;
	}

	public String getKey() {
		return key;
	}

	public String getListtype() {
		return listtype;
	}

	public String getOrderid() {
		return orderid;
	}

	/**
	 * The POI type is an int here, while ContentEntity keeps poitype as a String, so moving data
	 * between the two needs an explicit conversion, and a value that was never set stays 0.
	 */
	public int getPoiType() {
		return poiType;
	}

	public String getSource() {
		return source;
	}

	public String getTopId() {
		return topId;
	}

	public String getVc_infoaudiopath() {
		return vc_infoaudiopath;
	}

	public String getVc_infobigpic() {
		return vc_infobigpic;
	}

	public String getVc_infocontenttext() {
		return vc_infocontenttext;
	}

	public String getVc_infofrom() {
		return vc_infofrom;
	}

	public String getVc_infopic() {
		return vc_infopic;
	}

	public String getVc_infostatus() {
		return vc_infostatus;
	}

	public String getVc_infosubtext() {
		return vc_infosubtext;
	}

	public String getVc_infotime() {
		return vc_infotime;
	}

	public String getVc_infotitle() {
		return vc_infotitle;
	}

	public String getVc_infotitleurl() {
		return vc_infotitleurl;
	}

	public String getVc_infovideopath() {
		return vc_infovideopath;
	}

	public String getVc_inserttime() {
		return vc_inserttime;
	}

	public String getVc_poiLocation() {
		return vc_poiLocation;
	}

	public String getVc_weibofrom() {
		return vc_weibofrom;
	}

	/**
	 * Both marks default to false for a new instance, so an item counts as unread and not
	 * collected until they are set.
	 */
	public boolean isB_isCollect() {
		return b_isCollect;
	}

	public boolean isB_isRead() {
		return b_isRead;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Only changes the stored mark; nothing in this class persists the change.
	 */
	public void setB_isCollect(boolean b_isCollect) {
		this.b_isCollect = b_isCollect;
	}

	public void setB_isRead(boolean b_isRead) {
		this.b_isRead = b_isRead;
	}

	public void setI_id(String i_id) {
		this.i_id = i_id;
	}

	public void setI_inforesourceid(int i_inforesourceid) {
		this.i_inforesourceid = i_inforesourceid;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setListtype(String listtype) {
		this.listtype = listtype;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPoiType(int poiType) {
		this.poiType = poiType;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTopId(String topId) {
		this.topId = topId;
	}

	public void setVc_infoaudiopath(String vc_infoaudiopath) {
		this.vc_infoaudiopath = vc_infoaudiopath;
	}

	public void setVc_infobigpic(String vc_infobigpic) {
		this.vc_infobigpic = vc_infobigpic;
	}

	public void setVc_infocontenttext(String vc_infocontenttext) {
		this.vc_infocontenttext = vc_infocontenttext;
	}

	public void setVc_infofrom(String vc_infofrom) {
		this.vc_infofrom = vc_infofrom;
	}

	public void setVc_infopic(String vc_infopic) {
		this.vc_infopic = vc_infopic;
	}

	public void setVc_infostatus(String vc_infostatus) {
		this.vc_infostatus = vc_infostatus;
	}

	public void setVc_infosubtext(String vc_infosubtext) {
		this.vc_infosubtext = vc_infosubtext;
	}

	public void setVc_infotime(String vc_infotime) {
		this.vc_infotime = vc_infotime;
	}

	public void setVc_infotitle(String vc_infotitle) {
		this.vc_infotitle = vc_infotitle;
	}

	public void setVc_infotitleurl(String vc_infotitleurl) {
		this.vc_infotitleurl = vc_infotitleurl;
	}

	public void setVc_infovideopath(String vc_infovideopath) {
		this.vc_infovideopath = vc_infovideopath;
	}

	public void setVc_inserttime(String vc_inserttime) {
		this.vc_inserttime = vc_inserttime;
	}

	public void setVc_poiLocation(String vc_poiLocation) {
		this.vc_poiLocation = vc_poiLocation;
	}

	public void setVc_weibofrom(String vc_weibofrom) {
		this.vc_weibofrom = vc_weibofrom;
	}

}
