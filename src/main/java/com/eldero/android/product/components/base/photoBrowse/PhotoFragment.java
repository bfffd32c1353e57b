package com.eldero.android.product.components.base.photoBrowse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.R;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.photoView.galleryWidget.BasePagerAdapter;
import com.eldero.android.platform.widget.photoView.galleryWidget.GalleryViewPager;
import com.eldero.android.platform.widget.photoView.galleryWidget.UrlPagerAdapter;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.article.model.ArticleBlf;
import com.eldero.android.product.components.base.article.model.ArticleEntity;
import com.eldero.android.product.components.base.article.model.ArticlePicsEntity;
import com.eldero.android.product.components.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.interaction.comment.activity.CommentListActivity;
import com.eldero.android.product.components.interaction.praise.PariseBlf;
import com.eldero.android.product.components.interaction.praise.PariseNumEntity;
import com.eldero.android.product.config.BaseConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片浏览 显示fragment
 */
public class PhotoFragment extends Fragment implements View.OnClickListener, WrapFragmentActivity.OnBackLinstener {
	public static final String PICS = "pic_imgs";
	public static final String PICTTEXT = "picture_text";
	public static final String PICTITLE = "picture_title";
	public static final String CUR_POSITION = "curPos";
	private ArrayList<String> picsPath = new ArrayList<String>();
	private ArticleEntity contentEntity = new ArticleEntity();
	private ArrayList<ArticlePicsEntity> picsList = new ArrayList<ArticlePicsEntity>();// 图片列表
	private TextView picture_count;//左上角的图片浏览，1/3
	private TextView picture_title;//文章标题
	private TextView picture_text;//文章内容
	private GalleryViewPager viewPager;//图片轮播
	/** 当前图片位置 */
	private int curPosition = 0;
	private Button picture_down;
	private Button picture_collect;
	/**
	 * Static so other classes can reach it; each initView replaces it with one bound to the
	 * current activity and listener.
	 */
	static public GestureDetector detector;
	private View root;
	private UrlPagerAdapter adapter;
	private String subContent = "";
	private String title = "";
	private String url = "";//原文url
	private String resourceid = "";
	private String titleid = "";

	private RelativeLayout picbuttom;
	private RelativeLayout picture_back;
	private RelativeLayout picture_top;

	private Button picture_comment;
	private Button picture_share;
	private Button picture_oritext;
	protected TextView commentNumTxt;
	private boolean isCollection = false;
	private ArticleBlf contentService;
	private FavoriteBlf collectionService;
	private MyHandler handler;
	private InfoListEntity infoListEntity;//收藏
	private PariseBlf pariseService;
	boolean isDownload = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.photo_browser, container, false);
		// Back handling depends on this. Inside the sliding menu, back opens the menu; anywhere
		// else it finishes the activity.
		isShowMenu = getActivity() instanceof SlideMenuActivity;
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
		initView();

	}
	@Override
	public void onResume() {
		super.onResume();
		if(infoListEntity!=null){//是否有listentity，有评论数
			pariseService.requestNums(titleid,resourceid, 1);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued network and save results so none of them reach a fragment that has been
		// torn down.
		handler.removeCallbacksAndMessages(null);
	}

	private void findViewById() {
		picture_count = (TextView) root.findViewById(R.id.picture_count);
		picture_title = (TextView) root.findViewById(R.id.picture_title);
		picture_text = (TextView) root.findViewById(R.id.picture_text);
		viewPager = (GalleryViewPager) root.findViewById(R.id.picture_viewPager);
		picbuttom = (RelativeLayout) root.findViewById(R.id.picture_bottom);
		picture_top = (RelativeLayout) root.findViewById(R.id.picture_top);
		picture_back = (RelativeLayout) root.findViewById(R.id.picture_back);
		picture_comment = (Button) root.findViewById(R.id.picture_comment);
		picture_down = (Button) root.findViewById(R.id.picture_down);
		picture_collect = (Button) root.findViewById(R.id.picture_collect);
		picture_share = (Button) root.findViewById(R.id.picture_share);
		picture_oritext = (Button) root.findViewById(R.id.picture_oritext);
		commentNumTxt = (TextView) root.findViewById(R.id.comment_num_txt);

		if (BaseConfig.OPEN_COMMENT) {
			picture_comment.setVisibility(View.VISIBLE);
		} else {
			picture_comment.setVisibility(View.GONE);
		}

		if (BaseConfig.OPEN_SHARE) {
			picture_share.setVisibility(View.VISIBLE);
		} else {
			picture_share.setVisibility(View.GONE);
		}

	}

	public void handleMessage(Message msg) {//处理网络请求后的数据，然后使用initViewpage展示
		if(msg.what == ArticleBlf.CONTENT_PICS){//返回到的是图集的title、img、url、id（内容参数）
			contentEntity = (ArticleEntity)msg.obj;
			url = contentEntity.getUrl();
			picsList = contentEntity.getPicsList();//获取图集的title、img
			if(null != picsList && picsList.size() > 0){
				// Marks the entry read only when the gallery actually has pictures. An empty or
				// null list leaves the read state and the pager unchanged.
				infoListEntity.setRead(true);//更改当前页面的已读未读状态，true已读
				// Appends to picsPath without clearing it, so the list is filled once per content
				// reply.
				for(int i = 0;i < picsList.size(); i++){//整合图集URL
					picsPath.add(picsList.get(i).getPicUrl());
				}
				// Counter is 1-based for display: position 0 of 3 shows "1/3".
				picture_count.setText((curPosition +1) + "/" + picsPath.size());
				picture_title.setText(picsList.get(curPosition).getTitleText());
				picture_text.setText(picsList.get(curPosition).getTitleSubText());
				initViewpage();//初始化图集展示
			}
		}else if(msg.what == PariseBlf.NUMS){//计算评论数
			PariseNumEntity entity = (PariseNumEntity)msg.obj;
			String commentnum = entity.getCommentnum();
			// A missing, empty or "0" count keeps the badge in its current state, which hides it
			// only if it was hidden before.
			if(commentnum!=null&&!"".equals(commentnum)&&!"0".equals(commentnum)){
				commentNumTxt.setVisibility(View.VISIBLE);
				commentNumTxt.setText(commentnum);
			}
		}else if (msg.what == 123) {//图片保存
			if (isDownload) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "已保存到jmportal目录下", Toast.LENGTH_SHORT).show();
				}
				try {
					// From API 19 a media scan of the save folder is requested instead of the
					// mount broadcast used on older versions.
					if (Build.VERSION.SDK_INT >= 19) {
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri contentUri = Uri.fromFile(new File(
								Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/"));
						mediaScanIntent.setData(contentUri);
						getActivity().sendBroadcast(mediaScanIntent);

					} else {
						getActivity()
								.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
										Uri.parse("file://" + Environment.getExternalStorageDirectory())));

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	public static class MyHandler extends Handler {

		public WeakReference<PhotoFragment> mFragment;

		public MyHandler(PhotoFragment fragment) {
			mFragment = new WeakReference<PhotoFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The reference is weak so a queued message cannot keep a destroyed fragment alive.
			// A message that arrives after the fragment is gone is dropped.
			PhotoFragment p = mFragment.get();
			if (p != null) {
				p.handleMessage(msg);
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		//消息传送
		handler = new MyHandler(this);
		//获取本编数据
		contentService = new ArticleBlf(getActivity(), handler);
		collectionService = new FavoriteBlf(getActivity(), handler);
		pariseService = new PariseBlf(getActivity(), handler);

		// Must run after the services exist, since the no-list branch queries favorites and
		// requests content through them.
		prapareParms();
		picture_back.setOnClickListener(this);
		picture_share.setOnClickListener(this);
		picture_comment.setOnClickListener(this);
		picture_down.setOnClickListener(this);
		picture_collect.setOnClickListener(this);
		picture_oritext.setOnClickListener(this);
		detector = new GestureDetector(getActivity(), mGestureListener);
		// Shows the pager at once when the arguments already carry image paths; otherwise picsPath
		// is empty here and the pager is built after the content reply.
		initViewpage();
	}

	//图集展示轮播图
	public void initViewpage() {
		// No adapter is set when there are no paths, which keeps setCurrentItem away from an empty
		// pager.
		if (picsPath.size() > 0) {
			adapter = new UrlPagerAdapter(getActivity(), picsPath);
			viewPager.setAdapter(adapter);// 设置填充
			viewPager.setCurrentItem(curPosition);
			adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
				@Override
				public void onItemChange(int currentItem) {//轮播改变后重新设置标题
					curPosition = currentItem;
					picture_count.setText((curPosition +1) + "/" + picsPath.size());
					// picsList is empty when images came from arguments, so the title and text
					// then stay as the passed values.
					if(picsList != null && picsList.size() > 0){
						picture_title.setText(picsList.get(curPosition).getTitleText());
						picture_text.setText(picsList.get(curPosition).getTitleSubText());
					}
				}
			});
		}
	}

	//设置图片浏览，标题，图集，评论，阅读等信息
	private void prapareParms() {
		Bundle bundle = getArguments();
		if (null != bundle) {
			ArrayList<String> list = bundle.getStringArrayList(PICS);
			// Defaults to 0 when the key is missing; it indexes both picsPath and picsList, so it
			// must be within their size.
			curPosition = bundle.getInt(CUR_POSITION);
			subContent = bundle.getString(PICTTEXT);
			title = bundle.getString(PICTITLE);
			resourceid = bundle.getString("resourceid");
			titleid = bundle.getString("titleid");
			infoListEntity = (InfoListEntity)bundle.getSerializable("infoListEntity");
			// A passed image list means a plain viewer with no article behind it, so comment,
			// favorite, share and original-text actions are hidden.
			if(null != list && list.size() > 0){
				commentNumTxt.setVisibility(View.GONE);
				picture_comment.setVisibility(View.GONE);//取消评论
				picture_collect.setVisibility(View.GONE);//取消收藏
				picture_share.setVisibility(View.GONE);//取消分享
				picture_oritext.setVisibility(View.GONE);//取消原文
				picsPath.clear();
				picsPath.addAll(list);
				picture_count.setText((curPosition +1) + "/" + picsPath.size());
				picture_title.setText(title);
				picture_text.setText(subContent);
			}else{
				// The article path needs infoListEntity in the arguments, since it is used here
				// without a null check.
				isCollection = collectionService.isCollection(titleid);
				infoListEntity.setCollection(isCollection);//收藏页面的收藏状态与点击http请求后的状态
				if (isCollection) {
					picture_collect.setBackgroundResource(R.drawable.article_collectbtn_checked);
				} else {
					picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
				}
				contentService.requestContent(titleid, resourceid);
			}
		}
	}

	protected boolean isShowMenu = true; //是否是slidemenu页面，默认为true，收藏页面为false

	public void onBackPressed() {
		if(isShowMenu){//是否是 slideMenu 页面
			SlideMenuActivity slideMenuActivity = (SlideMenuActivity)getActivity();
			slideMenuActivity.showMenu();
		}else{//收藏页面
			// Returns the updated read and favorite state to the caller with result code 44.
			if(infoListEntity != null){//如果是从收藏跳转的，需要通知更新
				Intent intent = getActivity().getIntent();
				intent.putExtra("result", "readok");
				intent.putExtra("listEntity",infoListEntity);
				getActivity().setResult(44, intent);
			}
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.picture_back) {//返回
			onBackPressed();
		}else if (view.getId() == R.id.picture_comment) {//评论
			//评论页面
			Intent intent = new Intent(getActivity(),CommentListActivity.class);
			intent.putExtra("titleid", titleid);
			intent.putExtra("resourceid", resourceid);
			intent.putExtra("ctype", "1");
			startActivity(intent);
		}else if (view.getId() == R.id.picture_down) {//保存图片
			// 图片下载
			if (picsPath.size() > 0) {
				// Uses the pager's visible item, not curPosition, so the saved image is always the
				// one on screen.
				final String picUri = picsPath.get(viewPager.getCurrentItem());
				// Only addresses starting with "http:" are downloaded; any other scheme leaves the
				// tap with no effect and no toast.
				if (picUri.startsWith("http:")) {
					new Thread() {
						@SuppressLint({ "SimpleDateFormat", "SdCardPath" })
						public void run() {
							try {
								// The timestamp makes the file name, so two saves within the same
								// second share one name.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
								BitmapUtil.savePicByBitmap(picUri,
										Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/",
										sdf.format(new Date()));
								// The flag is written on the worker thread and read in
								// handleMessage on the main thread after message 123 arrives; it
								// starts as true.
								isDownload = true;
							} catch (Exception e) {
								e.printStackTrace();
								isDownload = false;
							}
							// Sent on both success and failure so the main thread always shows
							// exactly one result toast per download.
							handler.sendEmptyMessage(123);

						}
					}.start();
				}
			} else {
				MyToast.getInstance().showToast("未加载出图片", getActivity());
			}
		}else if (view.getId() == R.id.picture_collect) {//收藏
			// Toggles local favorite state and storage together so the button, the entity and the
			// store stay in step.
			if(isCollection){//已经收藏了，取消收藏
				isCollection = false;
				infoListEntity.setCollection(false);
				collectionService.deleteCollection(infoListEntity.getInfoId());
				picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
				MyToast.getInstance().showToast(getString(R.string.favorite_cancle), getActivity());
			}else{//没收藏，加入收藏
				collectionService.insertCollection(infoListEntity);
				isCollection = true;
				infoListEntity.setCollection(true);
				picture_collect.setBackgroundResource(R.drawable.article_collectbtn_checked);
				MyToast.getInstance().showToast(getString(R.string.favorite_success), getActivity());
			}
		}else if(view.getId() == R.id.picture_share){//分享
			String savepath =Constant.SYSTEM_INFOPICPATH+"coolImage/";
			// Name combines the article id and the index, so each picture of an article is cached
			// once; an existing file is reused as it is.
			String saveName = titleid+curPosition+".png";
			ArticlePicsEntity entity = new ArticlePicsEntity();
			if(picsList.size()>0){
				String imageurl = picsList.get(curPosition).getPicUrl();
				entity = picsList.get(curPosition);
				// The image is written on a background thread, so until the file at savepath +
				// saveName exists the share takes the picture by its address.
				saveImage(savepath, saveName, imageurl);
			}
			// Null is replaced by an empty string so getShareContent can measure the URL length.
			String shareUrl =contentEntity.getDownUrl();
			if(shareUrl == null || "".equals(shareUrl)){
				shareUrl = "";
			}
			String shareContent = entity.getTitleSubText();
			shareContent = getShareContent(shareContent, shareUrl);
			OnekeyShare oks = new OnekeyShare();
			oks.setAddress("");
			oks.setTitle(contentEntity.getTitle());
			oks.setTitleUrl(contentEntity.getDownUrl());
			oks.setText(shareContent);
			if (new File(savepath + saveName).exists()) {
				oks.setImagePath(savepath + saveName);//本地保存的图片
			} else {// 图片还在后台保存，由分享按地址取图
				oks.setImageUrl(entity.getPicUrl());
			}
			oks.setUrl(shareUrl);
			oks.setSilent(false);
			oks.show(getActivity());
		}else if(view.getId() == R.id.picture_oritext){//原文，在图片下面的文章
			if(null != url && url.length() > 0 && !"".equals(url)){
				Intent linkIntent = new Intent(getActivity(), WrapFragmentActivity.class);
				Bundle linkbundle = new Bundle();
				linkbundle.putString("hudongurl", url);//设置url
				linkbundle.putString("title", "");
				linkbundle.putBoolean("isShowTop", true);
				linkbundle.putInt("backType", 2);
				linkIntent.putExtra("bundle", linkbundle);
				linkIntent.putExtra("type", 9);//网页
				startActivity(linkIntent);
			}else{
				MyToast.getInstance().showToast(getString(R.string.article_no_original), getActivity());
			}
		}
	}

	@Override
	public void onBackPress() {
		onBackPressed();
	}

	//拼接分享内容，总长度不超过140个字符
	private  String getShareContent(String subtext,String shareUrl){
		// Reserves room for the share URL so that text plus URL stays within 140 characters; e.g.
		// a 40-character URL leaves 100 characters for the caption.
		int subtextLength = Math.max(0, 140-shareUrl.length());
		if(subtext.length() > subtextLength){
			subtext = subtext.substring(0, subtextLength);
			// Only these three endings count as a finished sentence; any other cut, a Chinese
			// exclamation mark included, gets the ellipsis.
			if(!subtext.endsWith("。") && !subtext.endsWith(".") && !subtext.endsWith("!")){
				// After cutting to the limit, a caption that does not end in a sentence mark loses
				// three more characters to make room for "...", so the total length stays the
				// same.
				subtext = subtext.substring(0,Math.max(0, subtext.length()-3));
				subtext = subtext+"...";
			}
		}
		// With an empty URL the whole 140-character budget goes to the caption.
		return subtext+shareUrl;
	}

	//保存图片到指定路径
	public void saveImage(String savepath,String saveName,String imageurl){
		new Thread(){
			public void run() {
				if (imageurl != null && !"".equals(imageurl)) {
					List<Bitmap> bitmaps=new ArrayList<Bitmap>();
					bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imageurl, ImageLoader.getInstance().getMemoryCache());
					try {
						File file = new File(savepath);
						if(!file.exists()){
							file.mkdirs();
						}
						File picfile = new File(savepath +saveName);
						if (!picfile.exists()) {
							// Prefers the bitmap already in the image loader's memory cache. It is
							// written as PNG; PNG is lossless, so the quality value 30 is ignored.
							if (bitmaps.size()>0) {
								FileOutputStream fos = new FileOutputStream(picfile);
								bitmaps.get(0).compress(Bitmap.CompressFormat.PNG, 30, fos);
								fos.flush();
								fos.close();
							} else {
								// When nothing is cached, the image is downloaded and saved.
								BitmapUtil.savePicByBitmap(imageurl,savepath,saveName);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent arg0) {
			// One confirmed tap toggles both bars together, so they are always shown or hidden as
			// a pair.
			if(picbuttom.getVisibility() == View.GONE){
				picbuttom.setVisibility(View.VISIBLE);
				picture_top.setVisibility(View.VISIBLE);
				picbuttom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bootom_view_enter));
				picture_top.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_view_enter));
			}else{
				picbuttom.setVisibility(View.GONE);
				picture_top.setVisibility(View.GONE);
				picbuttom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bootom_view_exit));
				picture_top.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_view_exit));
			}
			return true;
		}
	};

}
