/*
 * Full-screen photo gallery that pages through image paths handed over in a Bundle extra named
 * bundle. prapareParms copies the paths into picsPath and fills the counter, title and caption.
 * initViewpage then builds a UrlPagerAdapter over picsPath, jumps to the starting index and keeps
 * the counter in step with page changes. A gesture listener toggles the top and bottom bars on a
 * single tap, with enter and exit animations.
 */
package com.eldero.android.product.components.independent.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.photoView.galleryWidget.BasePagerAdapter;
import com.eldero.android.platform.widget.photoView.galleryWidget.GalleryViewPager;
import com.eldero.android.platform.widget.photoView.galleryWidget.UrlPagerAdapter;
import com.eldero.android.product.components.independent.offlineDownLoad.model.entity.ArticlePicsEntity;

import java.util.ArrayList;

/**
 * 类说明：图片相册
 */
public class OfflinePhoto  extends BaseActivity
{
	private GalleryViewPager viewPager;
	private TextView picture_count,picture_title,picture_text;
	private RelativeLayout picbuttom,picture_back,picture_top;
	private UrlPagerAdapter adapter;
	private Handler handler;
	private ArrayList<String> list;
	/**
	 * Bundle keys the caller must use for the path list, the starting index, the title and the
	 * caption.
	 */
	public static final String PICS = "pic_imgs";
	public static final String CUR_POSITION = "curPos";
	public static final String PICTITLE = "picture_title";
	public static final String PICTTEXT = "picture_text";
	/**
	 * Local copy of the paths that the adapter is built over; if it stays empty, the pager never
	 * gets an adapter.
	 */
	private ArrayList<String> picsPath = new ArrayList<String>();
	/**
	 * Read by the page listener for per-image titles; while it is empty, the title and caption set
	 * at start stay unchanged.
	 */
	private ArrayList<ArticlePicsEntity> picsList = new ArrayList<ArticlePicsEntity>();
	private int curPosition = 0;
	private  String subContent = "";
	private  String title = "";
	private String url = "";
	boolean isDownload = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_photo_browser);
		// findViewById must run before initView, since prapareParms writes into the text views.
		findViewById();
		initView();
	}
	private void findViewById() {
		picture_count =(TextView) findViewById(R.id.picture_count);
		picture_title =(TextView) findViewById(R.id.picture_title);
		picture_text =(TextView) findViewById(R.id.picture_text);
		viewPager = (GalleryViewPager) findViewById(R.id.picture_viewPager);
		picbuttom = (RelativeLayout) findViewById(R.id.picture_bottom);
		picture_top= (RelativeLayout) findViewById(R.id.picture_top);
		picture_back =(RelativeLayout) findViewById(R.id.picture_back);

	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		prapareParms();
		// initViewpage depends on prapareParms having already filled picsPath.
		initViewpage();
		picture_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void prapareParms() {
		// The Bundle extra must exist; if it is missing, getInt is called on null and throws.
		Bundle bundle = getIntent().getBundleExtra("bundle");//接受传值
		list = new ArrayList<String>();
		curPosition = bundle.getInt(CUR_POSITION);
		subContent = bundle.getString(PICTTEXT);
		title = bundle.getString(PICTITLE);
		list = bundle.getStringArrayList(PICS);
		if(list != null && list.size() > 0){
			picsPath.clear();
			picsPath.addAll(list);
			// The counter is 1-based, so a starting index of 2 with 10 paths shows 3/10. When the
			// path list is null or empty, none of the texts are set.
			picture_count.setText((curPosition + 1) + "/" + picsPath.size());//图片总数和第几张照片显示
			picture_title.setText(title);//外标题显示
			picture_text.setText(subContent);//内标题显示
		}
	}

	public void initViewpage() {
		if (picsPath.size() > 0) {
			adapter = new UrlPagerAdapter(this, picsPath);//相册适配器
			viewPager.setAdapter(adapter);//给相册设置适配器
			viewPager.setCurrentItem(curPosition);//给相册定位（相册展示哪个图片）
			//相册监听
			adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
				@Override
				public void onItemChange(int currentPosition) {
					// Stores the new index so that the counter and the title lookup read the same
					// position; with 10 paths, moving to index 4 shows 5/10.
					curPosition = currentPosition;
					picture_count.setText((curPosition + 1) + "/" + picsPath.size());
					if(picsList != null && picsList.size() > 0){
					picture_title.setText(picsList.get(curPosition).getTitleText());
					picture_text.setText(picsList.get(curPosition).getTitleSubText());
					}
				}
			});	
		}
	}

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent arg0) {
			// A single tap flips both bars together: hidden bars are shown with enter animations,
			// and visible ones are hidden with exit animations. Returning true consumes the tap.
			if (picbuttom.getVisibility() == View.GONE) {
				picbuttom.setVisibility(View.VISIBLE);
				picture_top.setVisibility(View.VISIBLE);
				picbuttom.startAnimation(AnimationUtils.loadAnimation(
						OfflinePhoto.this, R.anim.bootom_view_enter));
				picture_top.startAnimation(AnimationUtils.loadAnimation(
						OfflinePhoto.this, R.anim.top_view_enter));
			} else {
				picbuttom.setVisibility(View.GONE);
				picture_top.setVisibility(View.GONE);
				picbuttom.startAnimation(AnimationUtils.loadAnimation(
						OfflinePhoto.this, R.anim.bootom_view_exit));
				picture_top.startAnimation(AnimationUtils.loadAnimation(
						OfflinePhoto.this, R.anim.top_view_exit));

			}
			return true;
		}
	};
}
