/*
 * Stores one flag string per id and type pair through xUtils DbUtils and reports whether a newly
 * received flag differs from the stored one. isSame1 reads the stored value via queryFlag,
 * compares it, and updates or inserts the row, so the next call compares against the new value.
 * The Context given to the constructor is not kept.
 */
package com.eldero.android.product.components;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class FlagBlf {

	private DbUtils db;
	
	public FlagBlf(Context context, DbUtils db) {
		this.db = db;
	}

	public String queryFlag(String id,String type) {
		// Returns an empty string both when no row matches and when the query throws, so callers
		// cannot tell the two apart.
		String flag = "";
		try {
			FlagEntity flagEntity = db.findFirst(Selector.from(FlagEntity.class).where("id","=",id).and("type","=",type));
			if (flagEntity!=null) {
				flag = flagEntity.getFlag();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return flag;

	}
	/**
	 * 比较最新的时间戳与本地保存的时间戳是否一致
	 */
	public boolean isSame1(String id,String type,String newflag) {
		// Only a stored, non-empty flag equal to newflag yields true. A change or no stored flag
		// yields false and writes newflag, so a second call with the same value returns true. A
		// failed write is only printed and still returns false.
		boolean isSame = true;
		FlagEntity newflagEntity = new FlagEntity();
		newflagEntity.setId(id);
		newflagEntity.setType(type);
		newflagEntity.setFlag(newflag);
		try {
			String oldflag = queryFlag(id, type);
			if (oldflag!=null&&!"".equals(oldflag)) {
				if (newflag.equals(oldflag)) {
					isSame = true;
				} else {
					isSame = false;
					// 更新数据库 把新的时间戳放在数据库中
					db.update(newflagEntity,WhereBuilder.b("id","=",id).and("type","=",type));
					
				}
			}else{
				isSame = false;
				// 插入数据库 把新的时间戳放在数据库中
				db.save(newflagEntity);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return isSame;

	}
	

}
