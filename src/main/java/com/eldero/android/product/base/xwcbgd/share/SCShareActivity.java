/*
 * Share-to-friends screen: six rows each pick a platform key and open a OnekeyShare dialog with a
 * fixed title and text, the current shareUrl and a logo image. onCreate inflates the layout, wires
 * the clicks, sizes and colors a status-bar spacer, then starts SCModel's request. The Handler
 * replaces the default shareUrl when a non-empty link arrives, so a tap before the reply shares
 * the default. Every share first writes the ic_logo drawable as default.png under defaultImgPath,
 * and Share passes that file as the image path.
 */
package com.eldero.android.product.base.xwcbgd.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.c_2;
import com.fenghj.android.utilslibrary.k;
import com.fenghj.android.utilslibrary.m;
import com.fenghj.android.utilslibrary.o;
import com.eldero.android.product.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享给好友
 */
public class SCShareActivity extends Activity implements View.OnClickListener{

	/**
	 * Used until the Handler stores the link fetched by SCModel.
	 */
	private String shareUrl = "http://www.share.example/";
	private String defaultImgPath;
	private RelativeLayout relativeLayout_01;
	private RelativeLayout relativeLayout_02;
	private RelativeLayout relativeLayout_03;
	private RelativeLayout relativeLayout_04;
	private RelativeLayout relativeLayout_05;
	private RelativeLayout relativeLayout_06;
	private RelativeLayout back_rl;
	private String platformToShare;	// 分享所选的平台
	/**
	 * Static and recomputed on every saveDefaultImage call, so the last call's path wins.
	 */
	public static String SYSTEM_SDCARDPATH;// SD卡缓存图片的路径

	private Handler handler;
	public View mViewStatusBarPlace;//状态栏


	/**
	 * Returns true as soon as any entry from getAllNetworkInfo is CONNECTED. It returns false when
	 * the service is missing or the array is null or empty.
	 */
	public static boolean NetworkIsAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			NetworkInfo[] ni = cm.getAllNetworkInfo();
			if (ni != null) {
				for (int i = 0; i < ni.length; i++) {
					if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return false;
	}

	private void Share(){

		// Runs first so that default.png exists before its path is given to OnekeyShare.
		saveDefaultImage();

		OnekeyShare oks = new OnekeyShare();
		// Row 05 sets the key to null, which leaves the platform unset.
		if(null!=platformToShare){
			oks.setPlatform(platformToShare);
		}

		String shareurl = shareUrl;

		oks.setTitle("示例资讯平台");
		oks.setTitleUrl(shareurl);
		// 新浪微博的分享文本附带链接
		if(null!=platformToShare&&"SinaWeibo".equals(platformToShare)){
			oks.setText("我在“示例资讯平台”发现了很多方便的功能，快下载一起使用吧！"+shareurl);
		}else{
			oks.setText("我在“示例资讯平台”发现了很多方便的功能，快下载一起使用吧！");
		}
		// defaultImgPath ends in "/", so this names the same file that saveBitmapToSDCard wrote
		// with fileName "default".
		oks.setImagePath(defaultImgPath+"default.png");// 确保SDcard下面存在此张图片
		oks.setUrl(shareurl);
		oks.setSilent(false);
		k.r("SCShare", "to shareurl=="+shareurl);
		oks.show(this);
	}

	/**
	 * A private no-argument overload, so it does not clash with Activity.findViewById(int). It
	 * must run after setContentView, or each lookup returns null.
	 */
	private void findViewById(){
		mViewStatusBarPlace=findViewById(R.id.view_status_bar_place);
		relativeLayout_01 = (RelativeLayout) findViewById(R.id.relativeLayout_01);
		relativeLayout_02 = (RelativeLayout) findViewById(R.id.relativeLayout_02);
		relativeLayout_03 = (RelativeLayout) findViewById(R.id.relativeLayout_03);
		relativeLayout_04 = (RelativeLayout) findViewById(R.id.relativeLayout_04);
		relativeLayout_05 = (RelativeLayout) findViewById(R.id.relativeLayout_05);
		relativeLayout_06 = (RelativeLayout) findViewById(R.id.relativeLayout_06);
		back_rl = (RelativeLayout)findViewById(R.id.back_rl);
		relativeLayout_01.setOnClickListener(this);
		relativeLayout_02.setOnClickListener(this);
		relativeLayout_03.setOnClickListener(this);
		relativeLayout_04.setOnClickListener(this);
		relativeLayout_05.setOnClickListener(this);
		relativeLayout_06.setOnClickListener(this);
		back_rl.setOnClickListener(this);
	}

	public static void intent(Activity activity){
		Intent intent = new Intent(activity, SCShareActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 保存图片到sd卡
	 *
	 * @param bit
	 *            .保存图片 .
	 * @param path
	 *            .存储路径 .
	 * @param fileName
	 *            .存储文件名称 .
	 * @return
	 */
	@SuppressLint("SdCardPath")
	public static boolean saveBitmapToSDCard(Bitmap bit, String path,
											 String fileName) {
		// A null bitmap returns false without touching the disk. The path must end in a separator
		// because it is joined directly to the name: ".../default/" + "default" + ".png". Any old
		// file is deleted and then rewritten at full PNG quality.
		if (bit != null) {
			try {
				// 图片外扩名
				fileName = fileName + ".png";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File f = new File(path + fileName);
				if (f.exists()) {
					f.delete();
				}
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(f));
				bit.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 保存默认图片
	 */
	private void saveDefaultImage() {
		try {
			try {
				// Above API level 7 the directory comes from o.a. If o.a throws, a fixed path
				// under the package name is used; if it returns null, the previous static value is
				// kept.
				if (Build.VERSION.SDK_INT > 7) {
					try {
						File cache = o
								.a(Environment.DIRECTORY_PICTURES);
						if (cache != null) {
							SYSTEM_SDCARDPATH = cache.getAbsolutePath() + "/";
						}
					} catch (Exception e) {
						e.printStackTrace();
						SYSTEM_SDCARDPATH = "/mnt/sdcard/Android/data/"
								+ getPackageName() + "/cache/";
					}
				} else {
					SYSTEM_SDCARDPATH = Environment.getExternalStorageDirectory()
							+ "/Android/data/" + getPackageName() + "/"
							+ "cache/";
				}
			} catch (Exception e) {
				e.printStackTrace();
				SYSTEM_SDCARDPATH = "/mnt/sdcard/Android/data/" + getPackageName()
						+ "/cache/";
			}
			// For example, a SYSTEM_SDCARDPATH of "X/" gives "X/default/".
			defaultImgPath = SYSTEM_SDCARDPATH + "default/";
			// 并且创建缓存文件夹
			File eventDirPath = new File(defaultImgPath);
			if (!eventDirPath.exists()) {
				// 文件不存在,创建它
				eventDirPath.mkdirs();
			}
			// The logo is written only if the directory exists after mkdirs. Every exception is
			// caught here, so Share goes on even when no image was written.
			if ((new File(defaultImgPath)).exists()) {
				saveBitmapToSDCard(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo),  defaultImgPath, "default");
			}
		} catch (Exception e) {
		}
	}

	private void setStatusBarPlaceColor(int statusColor){
		// Guarded because the spacer lookup may return null.
		if(null != mViewStatusBarPlace){
			mViewStatusBarPlace.setBackgroundColor(statusColor);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.relativeLayout_01:
				platformToShare="SinaWeibo";
				Share();
				break;
			case R.id.relativeLayout_02:
				platformToShare="Wechat";
				Share();
				break;
			case R.id.relativeLayout_03:
				platformToShare="WechatMoments";
				Share();
				break;
			case R.id.relativeLayout_04:
				platformToShare="QQ";
				Share();
				break;
			case R.id.relativeLayout_05:
				platformToShare=null;
				Share();
				break;
			case R.id.relativeLayout_06:
				platformToShare="QZone";
				Share();
				break;
			case R.id.back_rl:
				finish();
				break;
			default:
				break;
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_share_to_friend);
		findViewById();
		// The spacer height is set from c_2.a() before any color is applied.
		if(mViewStatusBarPlace!=null){
			ViewGroup.LayoutParams mParams=mViewStatusBarPlace.getLayoutParams();
			mParams.height=c_2.a();
			mViewStatusBarPlace.setLayoutParams(mParams);
		}
		// Below API level 19 the spacer is hidden instead of colored.
		if (Build.VERSION.SDK_INT >= 19) {
			setStatusBar(true,Color.WHITE);
		} else {
			if(mViewStatusBarPlace!=null)
				mViewStatusBarPlace.setVisibility(View.GONE);
		}
		// Created on the main thread with no looper argument, so handleMessage runs there and
		// shareUrl is never changed during a click.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SCModel.SUCCESS_CODE) {
					String tempUrl=(String) msg.obj;
					// An empty link, which SCModel sends when the field is missing, is ignored and
					// the current URL is kept.
					if(null!=tempUrl&&!TextUtils.isEmpty(tempUrl)){
						shareUrl=tempUrl;
						k.r("SCShare", "handle shareuri=="+shareUrl);
					}
				}
			}
		};
		// Created after the Handler because SCModel keeps the reference it is given.
		SCModel mo=new SCModel(SCShareActivity.this, handler);
		mo.getShareUrl();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// peekDecorView returns null if the window's decor view has not been created yet, and then
		// hiding the keyboard is skipped.
		View view = getWindow().peekDecorView();//当前窗口
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);//隐藏键盘
		}
	}

	/**
	 * c_2.e is always called first. When dark is true, it tries m.c(), then m.b(), then API 23 and
	 * above. If none of these applies and the color is white, light gray is used instead; for
	 * example, a pre-23 device where both m checks are false gets an LTGRAY spacer. When dark is
	 * false, the color is used unchanged.
	 */
	protected void setStatusBar(boolean dark, int statusColor) {
		c_2.e(this);
		if (dark) {//黑色字体
			//针对不同的手机，做适配
			if (m.c()) {
				c_2.d(this, true);
			} else if (m.b()) {
				c_2.c(this, true);
			} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				c_2.b(this, true);
			}else if(statusColor == Color.WHITE){//不支持 改变状态栏字体颜色, 设置一个默认的statusbar颜色
				statusColor = Color.LTGRAY; //提供默认的状态栏颜色
			}
		}
		setStatusBarPlaceColor(statusColor);
	}

}
