package com.eldero.android.platform.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

@SuppressLint("SdCardPath")
public class Constant {

	// Jsonbanck 接口返回信息
	public static String JSON_BACK = "jsonBack";

	public static String BAD_NetWork = "badNetWork";// 网络错误
	public static String SERVER_ERROR = "serverError";// 服务器异常

	// 包名 //
	public static String PACKAGENAME;

	/**SD卡缓存根目录*/
	public static String SYSTEM_SDCARDPATH;
	/**启动页图片目录*/
	public static String SYSTEM_SPLASHPATH;
	/**新闻咨询详情文字图片目录*/
	public static String SYSTEM_INFOPICPATH;
	/**下载目录*/
	public static String SYSTEM_DOWNLOADPATH;
	/**
	 * 文章目录
	 */
	public static String SYSTEM_ARTICLEPATH;
	/**
	 * app更新包下载保存路径
	 */
	public static String APP_UPDATEPATH;
	/**
	 * office 文件在线预览下载目录根
	 */
	public static String SYSTEM_OFFICE_SDCARDPATH;
	/**
	 * jmp离线文件下载存储路径
	 */
	public static String OFFLINE_FILEDOWNLOAD;
	/**
	 * 解压文件夹
	 */
	public static String SYSTEM_ZIP;
	
	public static Context context;

	/**
	 * Must run before any path or image use; sets the static context and package name that
	 * initImageLoader, initCachePath and ShareSDK all read.
	 */
	public static void initBasePlatform(String package1,Context context1) {
		PACKAGENAME=package1;
		context = context1;
		// Image loader is built from the static context, so context must be assigned first.
		initImageLoader();
		initCachePath();
		ShareSDK.initSDK(context);
	}

	public static void initCachePath() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			try {
				// getExternalCacheDir() returns null when external storage is unavailable, which
				// throws here and drops to the hard-coded fallback below.
				SYSTEM_SDCARDPATH = context.getExternalCacheDir().getAbsolutePath()+"/cache/";
				SYSTEM_OFFICE_SDCARDPATH=context.getExternalCacheDir().getAbsolutePath()+"/officedown";
			} catch (Exception e) {
				e.printStackTrace();
				// Fallback path depends on PACKAGENAME, so it must already be set.
				SYSTEM_SDCARDPATH = "/mnt/sdcard/Android/data/"+ PACKAGENAME +"/cache/";
				SYSTEM_OFFICE_SDCARDPATH ="/mnt/sdcard/Android/data/"+ PACKAGENAME +"/officedown/";
			}
		} else {
			try {
				SYSTEM_SDCARDPATH = Environment.getExternalStorageDirectory()+"/Android/data/"+ PACKAGENAME +"/cache/";
				SYSTEM_OFFICE_SDCARDPATH=Environment.getExternalStorageDirectory()+"/Android/data/"+ PACKAGENAME +"/officedown/";
			} catch (Exception e) {
				e.printStackTrace();
				SYSTEM_SDCARDPATH = "/mnt/sdcard/Android/data/"+ PACKAGENAME +"/cache/";
				SYSTEM_OFFICE_SDCARDPATH = "/mnt/sdcard/Android/data/"+ PACKAGENAME +"/officedown/";
			}
		}
		// All subpaths derive from the two roots, e.g. root ".../cache/" gives
		// ".../cache/eldero/picture/splash/".
		SYSTEM_SPLASHPATH = SYSTEM_SDCARDPATH + "eldero/picture/splash/";
		SYSTEM_INFOPICPATH = SYSTEM_SDCARDPATH + "eldero/picture/infopic/";
		SYSTEM_DOWNLOADPATH = SYSTEM_SDCARDPATH + "eldero/download/";
		SYSTEM_ARTICLEPATH = SYSTEM_SDCARDPATH +"eldero/article/"; 
		APP_UPDATEPATH =SYSTEM_SDCARDPATH+"eldero/downloadupdate/";
		// The office root on the first branch has no trailing slash, so this becomes
		// "...officedownjmp_offline/" there.
		OFFLINE_FILEDOWNLOAD=SYSTEM_OFFICE_SDCARDPATH+"jmp_offline/";
		SYSTEM_ZIP=SYSTEM_OFFICE_SDCARDPATH+"zip/";
		// mkdirs creates missing parents; its result is ignored, so a failed create goes
		// unreported.
		File add = new File(SYSTEM_SDCARDPATH);
		if (!add.exists()) {
			add.mkdirs();
		}
		File add_splash = new File(SYSTEM_SPLASHPATH);
		if (!add_splash.exists()) {
			add_splash.mkdirs();
		}
		File add_info = new File(SYSTEM_INFOPICPATH);
		if (!add_info.exists()) {
			add_info.mkdirs();
		}
		File add_down = new File(SYSTEM_DOWNLOADPATH);
		if (!add_down.exists()) {
			add_down.mkdirs();
		}
		File add_article = new File(SYSTEM_ARTICLEPATH);
		if (!add_article.exists()) {
			add_article.mkdirs();
		}
		File add_update = new File(APP_UPDATEPATH);
		if (!add_update.exists()) {
			add_update.mkdirs();
		}
		File add_offf=new File(OFFLINE_FILEDOWNLOAD);
		if(!add_offf.exists()){
			add_offf.mkdirs();
		}
		File add_zip=new File(SYSTEM_ZIP);
		if(!add_zip.exists()){
			add_zip.mkdirs();
		}
	}

	@SuppressWarnings("deprecation")
	public static void initImageLoader() {
		// Four loader threads, FIFO order, and one cached size per image in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPoolSize(4)
		.denyCacheImageMultipleSizesInMemory()
		.tasksProcessingOrder(QueueProcessingType.FIFO)
		.writeDebugLogs() // Remove for release app
		.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

	}
}
