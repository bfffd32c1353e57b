/*
 * Runs a splash screen slideshow that changes the background image every two seconds. It uses the
 * pictures in SplashBlf's current local directory when there are any, and the three bundled
 * drawables otherwise. onActivityCreated must read the arguments, bind the views and create
 * splashService before initView, which picks the image source, starts the background download and
 * posts the runnable. When the download thread finishes, its message 123 makes the handler reread
 * the local list, so the source can switch from bundled to local while the loop runs. The skip
 * control opens the activity named in the arguments, and the download control saves the image on
 * screen to external storage.
 */
package com.eldero.android.product.components.base.splash.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.eldero.android.R;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.product.components.base.splash.model.SplashBlf;
import com.eldero.android.product.components.base.splash.model.SplashEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SplashFragment extends Fragment {

	private View view;
	private ImageSwitcher splashback;// 背景图
	private TextSwitcher splashTitle;// 背景文字
	public TextView filpin;// 跳过
	private RelativeLayout downloadRl;// 下载按钮

	/**
	 * Number of images in the current source; the runnable wraps index when it reaches this value.
	 */
	private int picsize = 3;// 大小
	/**
	 * Index of the next image to show. After each tick the image on screen is index - 1.
	 */
	private int index = 0; // 当前位置
	/**
	 * Path of the local file on screen, or null when a bundled drawable is on screen; the download
	 * listener uses this to choose between copying a file and saving a decoded resource.
	 */
	private String shownLocalPic = null; // 当前显示的本地图片
	/**
	 * Drawable id last shown from ProjectPics; the download listener reads it only when
	 * shownLocalPic is null.
	 */
	private int shownProjectPic = 0; // 当前显示的默认图片
	/**
	 * True when LocalPics holds at least one path; decides whether the runnable reads LocalPics or
	 * ProjectPics.
	 */
	private boolean isFromLocal = false; // 是否来自查找本地

	// 默认图片
	private final int[] ProjectPics = { R.drawable.splash1, R.drawable.splash2, R.drawable.splash3 };
	private ArrayList<String> LocalPics = new ArrayList<String>();// 本地图片
	/**
	 * Captions matched to images by position; they are shown only when there are at least as many
	 * captions as images.
	 */
	private ArrayList<SplashEntity> splashList = new ArrayList<SplashEntity>(); // 文字

	private Handler handler;
	private Runnable runable;
	private SplashBlf splashService;

	/**
	 * Class name of the activity the skip control launches, taken from the targetActivity
	 * argument; stays empty when there are no arguments.
	 */
	private String targetActivity = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setBackgroundDrawable(null);
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		view = inflater.inflate(R.layout.splash, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		findViewById();// 初始化布局
		initView();// 初始化数据
	}

	@Override
	public void onDestroy() {
		// Cancels the pending repost, which ends the two-second loop so the runnable stops
		// touching the views after destruction.
		handler.removeCallbacks(runable);
		super.onDestroy();
	}

	private void findViewById() {
		// splashService is created here rather than in initView, so initView depends on this
		// method running first.
		splashService = new SplashBlf(getActivity());
		splashTitle = (TextSwitcher) view.findViewById(R.id.splash_title);
		downloadRl = (RelativeLayout) view.findViewById(R.id.splash_download);
		filpin = (TextView) view.findViewById(R.id.splash_filpin);
		splashback = (ImageSwitcher) view.findViewById(R.id.splash_bgimg);
		// ImageSwitcher builds its two child views with this factory; each fills the frame and is
		// cropped to fill it.
		splashback.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView imageView = new ImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				return imageView;
			}
		});

		splashTitle.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView title = new TextView(getActivity());
				title.setTextSize(18);
				title.setTextColor(Color.WHITE);
				title.setLines(2);
				return title;
			}
		});
		filpin.setOnClickListener(filpinOnClickListener);
		downloadRl.setOnClickListener(downloadClickListener);
	}

	/**
	 * 设置参数
	 */
	public void prepareParams() {
		Bundle b = getArguments();
		if (b != null) {
			// If the bundle lacks the key, targetActivity becomes null rather than staying empty.
			targetActivity = b.getString("targetActivity");
		}
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// Chooses the image source once at start; the handler below repeats the same choice after
		// the download finishes.
		LocalPics = splashService.getsplashImages();
		if (LocalPics != null && LocalPics.size() > 0) {
			splashList = splashService.queryList();
			picsize = LocalPics.size();
			isFromLocal = true;
		} else {
			picsize = ProjectPics.length;
			isFromLocal = false;
		}

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 123 is the message downloadImages sends when its thread finishes. Rereading here
				// can switch the source or change picsize mid-loop, and the runnable's wrap check
				// then brings index back into range for the new size.
				if (msg.what == 123) {
					LocalPics = splashService.getsplashImages();
					if (LocalPics != null && LocalPics.size() > 0) {
						splashList = splashService.queryList();
						picsize = LocalPics.size();
						isFromLocal = true;
					} else {
						picsize = ProjectPics.length;
						isFromLocal = false;
					}
				}
				super.handleMessage(msg);
			};
		};
		// The download runs on its own thread; its results reach the slideshow only through the
		// handler message.
		splashService.downloadImages(handler);

		runable = new Runnable() {
			@Override
			public void run() {
				// Wraps to the first image. With picsize 3, index runs 0, 1, 2, and on the fourth
				// tick 3 > 2 resets it to 0. The same check covers a shrink, e.g. index 4 after
				// switching to the 3 bundled drawables.
				if (index > picsize - 1) {
					index = 0;
				}
				if (isFromLocal) {
					shownLocalPic = LocalPics.get(index);
					splashback.setImageURI(Uri.parse(shownLocalPic));
					// Captions are set only when the database has at least one per image, so
					// get(index) stays within splashList; otherwise the previous caption stays on
					// screen.
					if (splashList != null && splashList.size() >= picsize) {
						splashTitle.setText(splashList.get(index).getText());
						splashTitle.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.splash_text_in_anim));
						splashTitle.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.splash_text_out_anim));
					}
				} else {
					shownLocalPic = null;
					shownProjectPic = ProjectPics[index];
					splashback.setImageResource(shownProjectPic);
				}

				index++;

				// With a single image, no transition animation is set.
				if (picsize > 1) {
					splashback.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.imageswitcher_enter));
					splashback.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.imageswitcher_out));
				}

				// Reposts itself, so the single post below starts a cycle that runs until
				// onDestroy removes it.
				handler.postDelayed(runable, 2000);
			}
		};
		handler.post(runable);
	}

	/**
	 * 跳过首页
	 */
	public View.OnClickListener filpinOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			// The target is resolved by class name inside this app's own package.
			intent.setComponent(new ComponentName(getActivity().getPackageName(), targetActivity));
			startActivity(intent);
			getActivity().finish();
		}
	};

	public View.OnClickListener downloadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// File names come from the current time at second precision, so two saves within the
			// same second get the same name.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			boolean isDownload;
			if (shownLocalPic != null) {
				// 本地图片
				File source = new File(shownLocalPic);
				isDownload = FileUtil.copyFile(source, Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/",	sDateFormat.format(new Date()));
			} else {
				// 读取资源图片
				Bitmap bm = BitmapFactory.decodeResource(getResources(), shownProjectPic);
				isDownload = BitmapUtil.saveBitmapToSDCard(bm, Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/",sDateFormat.format(new Date()));
			}

			if (isDownload) {
				Toast.makeText(getActivity(), "已下载到jmportal目录下", Toast.LENGTH_SHORT).show();
				try {
					// On API 19 and later, the scan request names the jmportal directory; earlier
					// versions broadcast a media-mounted event for the whole external storage root
					// instead.
					if (Build.VERSION.SDK_INT >= 19) {
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri contentUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/"));
						intent.setData(contentUri);
						getActivity().sendBroadcast(intent);
					} else {
						getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://" + Environment.getExternalStorageDirectory())));
					}
				} catch (Exception e) {
					// A failed broadcast is only logged; the success toast has already been shown.
					e.printStackTrace();
				}

			} else {
				Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
