package com.eldero.android.product.components.independent.reader.dao;

import android.content.Context;

import com.eldero.android.product.components.independent.reader.model.entity.ReaderShelfEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架数据：书架各项存在 readershelf 表中（以 resourceid 为主键），按上级分类查询，并记录下载状态和版本时间。
 * A failed database call is printed and answered like an empty table.
 */
public class ReaderShelfData {

	private DbUtils db;

	public ReaderShelfData(Context context) {
		db = DbUtils.create(context, "jmportal.db", 2, null);
	}

	private ReaderShelfEntity find(String resourceid) {
		try {
			return db.findById(ReaderShelfEntity.class, resourceid);
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 查询某分类下的书架项
	 */
	public ArrayList<ReaderShelfEntity> queryResource(String parid) {
		ArrayList<ReaderShelfEntity> list = new ArrayList<ReaderShelfEntity>();
		try {
			List<ReaderShelfEntity> found = db.findAll(Selector.from(ReaderShelfEntity.class).where("parid", "=", parid));
			if (found != null) {
				list.addAll(found);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 已下载版本的时间，无记录时为空串
	 */
	public String queryTime(String resourceid) {
		ReaderShelfEntity entity = find(resourceid);
		return entity == null || entity.getChangetime() == null ? "" : entity.getChangetime();
	}

	public String queryIsdownload(String resourceid) {
		ReaderShelfEntity entity = find(resourceid);
		return entity == null ? "" : entity.getIsdownload();
	}

	/**
	 * 已存的版本时间是否与最新时间相同
	 */
	public boolean TimeisSame(String resourceid, String changetime) {
		return queryTime(resourceid).equals(changetime);
	}

	/**
	 * The shelf table holds only reader resources, so the resource type needs no column.
	 */
	public boolean isExist(String resourceid, String parid, String type) {
		try {
			return db.findFirst(Selector.from(ReaderShelfEntity.class).where("resourceid", "=", resourceid).and("parid", "=", parid)) != null;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void insertResource(ReaderShelfEntity entity) {
		try {
			db.save(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void updateResource(ReaderShelfEntity entity) {
		try {
			db.update(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
