package com.eldero.android.product.components.independent.reader.dao;

import android.content.Context;

import com.eldero.android.product.components.FlagBlf;
import com.lidroid.xutils.DbUtils;

/**
 * 书架列表的版本标识：与其它模块共用 flag 表，每个 (id, type) 一条。
 */
public class ReaderFlagsData {

	private FlagBlf flagBlf;

	public ReaderFlagsData(Context context) {
		flagBlf = new FlagBlf(context, DbUtils.create(context, "jmportal.db", 2, null));
	}

	/**
	 * 比较最新的标识与本地保存的是否一致；不一致时保存新的标识并返回 false
	 */
	public boolean isSame(String id, String type, String newflag) {
		return flagBlf.isSame1(id, type, newflag);
	}
}
