package com.eldero.android.product.components;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One stored flag (the server's data version) per (id, type) pair; FlagBlf compares a fresh flag
 * with it. The row key counts up by itself, since the same id may come with several types.
 */
@Table(name = "flag")
public class FlagEntity {

	@Id(column = "tid")
	private int tid;
	private String id;
	private String type;
	private String flag;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
