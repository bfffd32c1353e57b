/*
 * Wraps local offline-download storage for an activity. Three synchronous reads delegate to one
 * OfflinedownloadData created in the constructor. getInfoList queries OfflineInfoData on a new
 * thread and posts the result to the handler as message 123. clearResDownload deletes the stored
 * download records and the offline folder on a background thread. Meanwhile, a timer posts message
 * 100 to the handler passed into that call.
 */
package com.eldero.android.product.components.independent.offlineDownLoad.model.blf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.product.components.independent.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.product.components.independent.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.components.independent.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OfflineDownloadService {
	private Activity activity;
	private Handler handler;
	private OfflinedownloadData offlinedownloadData;
	
	public OfflineDownloadService(Activity mactivity,Handler handler){
    	this.activity=mactivity;
    	this.handler=handler;
    	offlinedownloadData = new OfflinedownloadData(activity);
    }
	 
	 public ArrayList<OfflineSelectEntity> getResDownLoad(String resid){
		 return offlinedownloadData.getDownloadList(resid);
	 }
	 public ArrayList<OfflineSelectEntity> getResAll(){
		 return offlinedownloadData.getList();
	 }

	 public ArrayList<OfflineSelectEntity> getDownLoadList(){
		 return offlinedownloadData.getSelectList();
	 }
	 
	 /**
	  * The three arguments are passed unchanged to getoffinfoById; their paging meaning lives in
	  * that class.
	  */
	 public void getInfoList(final String resids,final int count,final int nowpage){
	        new Thread() {
	            public void run() {
	            	ArrayList<OfflineInfoEntity> infoList=new ArrayList<>();
	            	OfflineInfoData infodate=new OfflineInfoData(activity);
	            	// The empty list built above is replaced by whatever the query returns, and
	            	// that value is posted as is.
	            	infoList=infodate.getoffinfoById(resids,count,nowpage);
	            	Message message = new Message();
	    			message.what = 123;
	    			message.obj=infoList;
	    			handler.sendMessage(message);
	              }
	        }.start();
	        
	    }
	 /*
	  * 清除全部下载文件
	  * */
	 public void clearResDownload( Timer timer, final Context context, final Handler handler){

		 // The first tick comes after 40 ms and then repeats every 40 ms. Nothing here cancels the
		 // timer, so ticks continue after deletion finishes until the caller cancels it.
		 timer.schedule(new TimerTask() {

				@Override
				public void run() {
					handler.sendEmptyMessage(100);
				}
			}, 40, 40);
		 new Thread() {
            public void run() {
               
            	try {
            		// Records are removed before files; both steps share one try, so an exception
            		// from the record delete skips the file delete.
            		OfflinedownloadData offlinedownloadData = new OfflinedownloadData(context);
            		offlinedownloadData.deletDownloadRes();
            		/*调用删除下载文件*/
            		FileUtil fileUtil=new FileUtil();
            		fileUtil.delFile(BaseConfig.SYSTEM_OFFICE_SDCARDPATH);
				} catch (Exception e) {
					e.printStackTrace();
				}
            	
             
              }
        }.start();
	}
}
