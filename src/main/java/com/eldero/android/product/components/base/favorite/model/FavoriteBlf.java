/*
 * Stores and queries news favorites as InfoListEntity rows in the local jmportal.db database,
 * marking each favorite row with mack set to "f". The constructor opens the database.
 * insertCollection, deleteCollection and isCollection run on the caller's thread. getInfoList
 * queries on a new thread and delivers its result through the Handler passed in, so that handler
 * must handle message 123.
 */
package com.eldero.android.product.components.base.favorite.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻收藏操作 1、获取收藏列表 2、添加、删除、查询收藏
 *
 */
@SuppressWarnings("unused")
public class FavoriteBlf{
	
	private DbUtils db = null;
	private Handler handler;

	public FavoriteBlf(Activity activity, Handler handler) {
		this.handler = handler;
		// Opens jmportal.db at schema version 2 with no upgrade listener; IndexFrameBlf opens the
		// same file with the same version.
		db = DbUtils.create(activity, "jmportal.db", 2, null);
		db.configAllowTransaction(true);
		db.configDebug(true);		
	}

	/**
	 * 得到已收藏的新闻列表
	 */
	public void getInfoList(){
		
		new Thread() {
			
			@Override
			public void run() {
				
				ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
				try {
					// Only rows whose mack is "f" are returned, ordered by collectiontime with the
					// descending flag set, so the newest favorite comes first.
					List<InfoListEntity> list = db.findAll(Selector.from(InfoListEntity.class).where("mack", "=", "f").orderBy("collectiontime", true));
					if(list != null && list.size() > 0){
						infoList = (ArrayList<InfoListEntity>) list;
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				// The handler gets message 123 in every case; its list is empty when no favorites
				// exist or the query throws.
				Message message = new Message();
				message.what = 123;
				message.obj = infoList;
				handler.sendMessage(message);
				
			}
			
		}.start();	
		
	}
	
	/**
	 * 插入新闻收藏
	 *
	 */
	public void insertCollection(InfoListEntity infoEntity){
		
		// The timestamp is stored as a millisecond string that getInfoList sorts on, and setting
		// mack to "f" is what makes the row visible to the other queries.
		infoEntity.setCollectionTime(String.valueOf(System.currentTimeMillis()));
		infoEntity.setMack("f");
		try {
			db.save(infoEntity);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 删除新闻收藏
	 *
	 */
	public void deleteCollection(String infoid){
		
		try {
			// Removes every row with this infoid that is marked as a favorite; a row with the same
			// infoid but another mack value stays.
			db.delete(InfoListEntity.class, WhereBuilder.b("infoid", "=", infoid).and("mack", "=", "f"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 是否已经收藏
	 *
	 */
	public boolean isCollection(String infoid){
		
		boolean isCollection = false;
		
		try {
			// findFirst yields null when no row matches, which leaves the result false; a
			// DbException also leaves it false.
			InfoListEntity infoListEntity = db.findFirst(Selector.from(InfoListEntity.class).where("infoid", "=", infoid).and("mack", "=", "f"));
			if(null != infoListEntity){
				isCollection = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return isCollection;
	}

}
