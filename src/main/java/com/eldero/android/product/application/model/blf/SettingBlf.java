/*
 * Measures and clears the app's on-disk caches and reports both results to a Handler.
 * initCacheSize runs on a plain thread and sends the formatted size with what 1. ClearCache
 * deletes several cache directories and the image cache in the background, then sends what 789.
 * Both use the Handler given to the one-argument constructor; the no-argument constructor leaves
 * it null.
 */
package com.eldero.android.product.application.model.blf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ImageLoadUtil;

import java.io.File;
import java.text.DecimalFormat;

public class SettingBlf {

	private Handler handler;
	
	public SettingBlf(Handler handler){
		this.handler=handler;
	}
	public SettingBlf(){

	}

	public void initCacheSize() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				DecimalFormat df = new DecimalFormat("#,##0.00");
				File temp = new File(Constant.SYSTEM_SDCARDPATH);
				// Creating the directory first means a missing cache path is measured as an empty
				// directory.
				if(!temp.exists()){
					temp.mkdirs();
				}
				double filesize = FileUtil.getDirSize(temp);
				String size = "";
				// The size is treated as megabytes. For example, 1234.5 gives "1,234.50MB" and 0.5
				// gives "512.00KB"; exactly zero sends an empty string.
				if (filesize >= 1) {
					size = df.format(filesize) + "MB";
				} else if (filesize != 0.00) {
					size = df.format(filesize * 1024) + "KB";
				}
				Message msg=new Message();
				msg.obj=size;
				msg.what=1;
				handler.sendMessage(msg);
			}
		};
		thread.start();

	}
	public class ClearCache extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			FileUtil.delFile(Constant.SYSTEM_SPLASHPATH);
			FileUtil.delFile(Constant.SYSTEM_INFOPICPATH);
			FileUtil.delFile(Constant.SYSTEM_DOWNLOADPATH);
			FileUtil.delFile(Constant.SYSTEM_ARTICLEPATH);
			FileUtil.delFile(Constant.APP_UPDATEPATH);
			ImageLoadUtil.clearImageCache();
			// Returns "success" once every deletion call has returned, and onPostExecute then
			// sends 789 on the main thread.
			return "success";
		}
		@Override
		protected void onPostExecute(String result) {
			if ("success".equals(result)) {
				//已清理缓存
				Message message=new Message();
				message.what=789;
				handler.sendMessage(message);
			}
			super.onPostExecute(result);
		}
		
	}
}
