/*
 * Keeps splash images in two numbered directories under Constant.SYSTEM_SPLASHPATH, with the
 * shared preference "index" (1 or 2, default 1) naming the one currently read, and keeps captions
 * in the SplashEntity table of jmportal.db. getsplashImages and queryList read this state.
 * downloadImages refreshes it on a background thread, then sends message 123 to the caller's
 * handler so the caller rereads both.
 */
package com.eldero.android.product.components.base.splash.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.utils.httpRequest.HttpUtil;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.config.BaseRequestUrl;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;

public class SplashBlf {
	private String json = "";
	private DbUtils db;

	private Context context;

	public SplashBlf(Context context) {
		this.context = context;
		// Opens jmportal.db at version 2 with no upgrade listener.
		db = DbUtils.create(context, "jmportal.db", 2, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	/**
	 * 获取图片
	 */
	public ArrayList<String> getsplashImages() {
		int index = (Integer) SharedPrefsUtil.get(context, "index", 1);
		ArrayList<String> al_splash = new ArrayList<String>();
		File file = new File(Constant.SYSTEM_SPLASHPATH + index + "/");
		// A missing directory is created and yields an empty list, which makes SplashFragment fall
		// back to bundled drawables; paths come in whatever order File.list returns them.
		if (!file.exists()) {
			file.mkdirs();
		} else {
			String[] str = file.list();
			if (str != null && str.length > 0) {
				for (int i = 0; i < str.length; i++) {
					al_splash.add(Constant.SYSTEM_SPLASHPATH + index + "/" + str[i]);
				}
			}
		}
		return al_splash;
	}

	/**
	 * 获取文字列表
	 */
	public ArrayList<SplashEntity> queryList() {
		ArrayList<SplashEntity> splashList = new ArrayList<SplashEntity>();
		try {
			// On DbException, the empty list built above is returned.
			splashList = (ArrayList<SplashEntity>) db.findAll(SplashEntity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return splashList;
	}

	/**
	 * 下载图片
	 */
	public void downloadImages(final Handler handler) {
		new Thread() {
			public void run() {
				int index = (Integer) SharedPrefsUtil.get(context, "index", 1);
				// Stays an empty array when the directory had to be created, so the mismatch check
				// below treats it as holding no files.
				String[] filesplashImages= new String[0];
				ArrayList<SplashEntity> splashList = queryList();
				File fileFlash = new File(Constant.SYSTEM_SPLASHPATH + index + "/");
				if (!fileFlash.exists()) {
					fileFlash.mkdirs();
				} else {
					filesplashImages = fileFlash.list();
				}

				String flag = new FlagBlf(context, db).queryFlag("1", "5");
				String strUrl = BaseRequestUrl.getInstance().getUrlSplash(flag);
				// Without a network connection, json keeps its previous value, which is initially
				// empty, and the parser then returns an empty list.
				if (NetStateUtil.NetworkIsAvailable(Constant.context)) {
					json = HttpUtil.getRequest(strUrl);
				}
				
				ArrayList<SplashEntity> picArrayList = new ArrayList<SplashEntity>();
				SplashParser parserSplash = new SplashParser(context, db);
				picArrayList = parserSplash.parserSplash(json);
				
				// 如果接口请求回来picArrayList不为空
				if (picArrayList != null && picArrayList.size() != 0) {
					if (index == 1) {
						index = 2;
					} else {
						index = 1;
					}
					SharedPrefsUtil.put(context, "index", index);

					FileUtil.delFile(Constant.SYSTEM_SPLASHPATH + index + "/");
					
					for (int i = 0; i < picArrayList.size(); i++) {
						BitmapUtil.savePicByBitmap(picArrayList.get(i).getInfoImg(), Constant.SYSTEM_SPLASHPATH + index + "/","splash" + i);
					}
				} else if(splashList!=null && (filesplashImages == null || filesplashImages.length != splashList.size())){
					for (int i = 0; i < splashList.size(); i++) {
						BitmapUtil.savePicByBitmap(splashList.get(i).getInfoImg(), Constant.SYSTEM_SPLASHPATH + index + "/","splash" + i);
					}
				}

				// Sent on every run, whether or not anything changed.
				Message message = new Message();
				message.what = 123;
				handler.sendMessage(message);

			};
		}.start();
	}
}
