/*
 * Records read items in table inforead, one row per infoid because that column is the key; the
 * parser treats any row for an id as read.
 */
package com.eldero.android.product.components.independent.vipChart.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 新闻已读状态数据库实体对应类
 */
@Table(name = "inforead")
public class VipChatInfoReadEntity extends BaseEntity {

	@Id(column = "infoid")
	private String infoid;

	/**
	 * Stored, but the parser does not consult it and only checks that a row exists.
	 */
	@Column(column = "isRead")
	private boolean isRead;

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getInfoid() {
		return infoid;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isRead() {
		return isRead;
	}
}
