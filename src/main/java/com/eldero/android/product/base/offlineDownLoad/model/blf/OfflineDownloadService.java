/*
 * Gives the offline screens access to locally stored resource lists and runs the list and clearing
 * jobs on background threads. The list reads go straight to the OfflinedownloadData built in the
 * constructor. getInfoList queries a page of stored entries off the main thread and posts it as
 * what 123. clearResDownload posts what 100 to the given handler every 40 ms while a thread
 * deletes the download records and then calls h.g on the storage path.
 */
package com.eldero.android.product.base.offlineDownLoad.model.blf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.h;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/** 
 * 离线资源内容列表Service
 */
public class OfflineDownloadService{
	
	private Activity activity;
	private Handler handler;
	private OfflinedownloadData offlinedownloadData;
	
	public OfflineDownloadService(Activity act, Handler handler) {
		this.activity = act;
		this.handler = handler;
		offlinedownloadData = new OfflinedownloadData(act);
	}
	
	public ArrayList<OfflineSelectEntity> getResAll() {
		return offlinedownloadData.getList();
	}
	
	public ArrayList<OfflineSelectEntity> getResDownLoad(String cate) {
		return offlinedownloadData.getDownloadList(cate);
	}
	
	/********************获取列表数据	 		 	 **************************/
	
	public void getInfoList(final String mresids, final int pagenum,
			final int nowpage) {
		// A new thread per call; the page arguments go unchanged to getoffinfoById, and the
		// resulting list becomes the message obj.
		new Thread() {
			public void run() {
				ArrayList<OfflineInfoEntity> infolist = new ArrayList<OfflineInfoEntity>();
				OfflineInfoData list = new OfflineInfoData(activity);
				infolist = list.getoffinfoById(mresids, pagenum, nowpage);
				Message msg = new Message();
				msg.what = 123;
				msg.obj = infolist;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Reports through the handler passed in, not the field. The timer task first fires after 40 ms
	 * and then every 40 ms until the caller cancels the timer, which this method never does.
	 */
	public void clearResDownload(Timer timer, final Context context,
			final Handler handler) {
		// 设置删除文件定时器
		timer.schedule(new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(100);
			}
		}, 40, 40);

		Thread thread = new Thread() {
			public void run() {
				try {
					OfflinedownloadData offinfodata = new OfflinedownloadData(context);
					// Records are deleted before the storage path is handled; an exception in
					// either step is printed, and no message marks the end.
					offinfodata.deletDownloadRes();
					h.g(BaseConfig.SYSTEM_OFFICE_SDCARDPATH);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	public ArrayList<OfflineSelectEntity> getDownLoadList() {
		return offlinedownloadData.getSelectList();
	}

}
