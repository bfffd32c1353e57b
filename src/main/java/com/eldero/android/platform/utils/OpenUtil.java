package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.MediaStore;
import android.widget.Toast;

import java.util.List;

public class OpenUtil {
	
	/**
	 * Every launch goes through this activity, so results come back to its onActivityResult.
	 */
	private Activity activity;

	public OpenUtil(Activity activity) {
		this.activity= activity;
	}
	
	//调用录音
	public void record(int resultcode) {
			Intent mi = new Intent(
					MediaStore.Audio.Media.RECORD_SOUND_ACTION);
			activity.startActivityForResult(mi, resultcode);
	  }
    //判断是否有录音程序，有则调用录音
	public void record2(int resultcode) {
		// Relies on the stock sound recorder package; other devices get the toast instead.
		boolean isInstall = isInstall(activity, "com.android.soundrecorder");
		if (isInstall) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("audio/amr");
			intent.setClassName("com.android.soundrecorder",
					"com.android.soundrecorder.SoundRecorder");
			activity.startActivityForResult(intent,
					resultcode);
		} else {
			Toast.makeText(activity, "未检测到录音设备", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
    //从相册查找图片
	public void openImage(int IMAGE_CODE) {
		Intent album = new Intent(
				Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(album, IMAGE_CODE);
	}
	
	//拍照
	public  void takePhoto(int CAPTURE_CODE) {
		Intent takephoto = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(takephoto, CAPTURE_CODE);
	}
	
	 //打开视频文件夹
	public void openvideo(int VIDEO_CODE) {
		Intent taketv = new Intent(Intent.ACTION_GET_CONTENT);
		taketv.setType("video/*");
		Intent wrapperIntent = Intent
				.createChooser(taketv, null);
		activity.startActivityForResult(wrapperIntent, VIDEO_CODE);
	}
	//录制视频
	public void takevideo(int TAKE_VIDEO_CODE) {
		Intent intent = new Intent(
				MediaStore.ACTION_VIDEO_CAPTURE);
		//设置视频质量
		intent.putExtra(
				MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// Caps the clip at 750*1024 = 768000 bytes and 45 seconds.
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 750*1024L);
		//设置持续时间
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,45);

		activity.startActivityForResult(
				intent, TAKE_VIDEO_CODE);
	}
	
	public static boolean isInstall(Context context, String packageName) {
		boolean isInstallGMap = false;
		List<PackageInfo> packs = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			// Packages without a versionName are never reported as installed.
			if (p.versionName == null) {
				continue;
			}
			if (packageName.equals(p.packageName)) {
				isInstallGMap = true;
				break;
			}
		}
		return isInstallGMap;
	}
	
	   public static void startApp(Context context, String packageName) {
		    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		    if (intent != null) {
		    	context.startActivity(intent);
		    }else{
		    	// Shown when the package has no launch activity.
		    	Toast.makeText(context, "该功能未开放，敬请期待", Toast.LENGTH_LONG).show();
		    }
	    }
	
}
