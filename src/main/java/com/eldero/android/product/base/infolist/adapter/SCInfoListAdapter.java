/*
 * Drives a list of info entries, drawing each one with one of many row layouts chosen from the
 * entry's list type string. getItemViewType maps that string to a layout constant and also
 * re-reads the save-data preference that every image loader here checks, so getView always calls
 * it before binding. getView inflates or reuses the row for that constant, splits the entry's
 * comma-separated image URLs and fills in text, images, video players, nested grids and click
 * handlers. A single static MediaPlayer plays one audio entry at a time; a one-second Timer
 * updates the elapsed-time label, and each entry's isVideoShow flag, together with
 * notifyDataSetChanged, keeps the row icons in step with the player. Data comes in through the
 * notify methods, and taps go out through onMoreClickListener and OnItemClickListener.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.adapter.JGUpDownAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * ListView adapter whose rows are entries of internetlist. Extra data for some row kinds comes
 * from map (keyed by resource id) and ztlist, and BaseConfig.entity is read when shujutype is not
 * 0.
 */
@SuppressLint("NewApi")
public class SCInfoListAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, resolve colors and drawables, start screens, post timer ticks to the
	 * UI thread and give the media player its data source.
	 */
	private Activity activity;//上下文
	/**
	 * Holds the position of the most recent getView call; the column header rows read it to hide
	 * their divider on the first row.
	 */
	private int infoPos;
	/**
	 * Receives the resource id when a column header's "more" text is tapped; it must be set
	 * through setListener before such a tap.
	 */
	private onMoreClickListener mListener;//更多
	/**
	 * Set only through notify(int). At 0, defined-video rows show the player and the "more" text
	 * reports the row's own resource id; any other value shows the category image and reports the
	 * id from BaseConfig.entity.
	 */
	private int shujutype=0;

	/**
	 * The view-type constants below are the values getItemViewType returns. They must stay
	 * distinct and below the 23 returned by getViewTypeCount, or the ListView recycler breaks.
	 */
	private final int mTypeSingle=20;//政务-列表模式

	private final int mTypeDefVideo=18;//政务-视频


	private final int mTypeTwoPic=19;//政务-专题模式

	private final int mTypeJieshao=15;//政务-机构介绍
	private final int mTypeJuzhang=16;//政务-单位首长
	private final int mTypeupdown=17;//政务-瀑布流

	private final int mTypeOnlyTitle=0;//政务-无署名，无时间，无图，无摘要
	private final int mTypeTime=1;//政务-不带图，有时间
	private final int mTypeSubText=2;//政务-不带图，有摘要
	private final int mTypeLeftPic=3;//--隐藏摘要，左图右文，图片比例3:2
	private final int mTypeRightPic=4;//--隐藏摘要，左文右图，图片比例3:2
	private final int mTypeThreepic=5;//--上文下图，3张不同图，图片比例3:2
	private final int mTypeBigpic=6;//--隐藏摘要，1张大图，标题在图上方，图片比例2:1
	private final int mTypeLeftOneRightTwo=7;//--新闻--三图左边一大图右边2小图
	private final int mTypeLeftTwoRightOne=8;//--新闻—三图左边2小图右边一大图
	private final int mTypeComment=9;//--论坛-精彩评论
	private final int mTypeBigVideo=10;//--视频大图
	private final int mTypeLeftVideo=11;//--视频左图右文
	private final int mTypeTitleTimeIcon=12;//--头条--文章显示标题和时间
	private final int mTypeLeftVoice=13;//--电台-左图右文
	private final int mTypeTopColumn=14;//--首页顶部栏目,图文样式
	private final int mTypeShujuColumn = 21;//--新政务--首页顶部栏目,图文样式

	/**
	 * Refreshed on every getItemViewType call and read by the image loaders. It stays null until
	 * the first such call, so loading an image before any row is typed would fail on unboxing.
	 */
	private Boolean issaveflowopen;
	/**
	 * Length of the current audio in whole seconds, taken from getDuration when the player is
	 * prepared.
	 */
	private int time;
	private int playstate=0;//0:停止，1：播放，2：暂停
	protected OnItemClickListener mOnItemClickListener = null;
	/**
	 * Current rows. The notify methods replace it with the caller's list by reference, so changes
	 * the caller makes later show up on the next redraw.
	 */
	private List<InfoListEntity.InfoEntity> internetlist = new ArrayList<>();
	/**
	 * Sub-entries for the waterfall and single-list rows, keyed by the row entry's resource id. It
	 * must hold a list for every such row, because the binding code reads the list's size without
	 * checking it.
	 */
	Map<String, List<InfoListEntity.InfoEntity>> map = new HashMap<>();
	/**
	 * Entries for the topic row; only the first one is drawn.
	 */
	private List<InfoListEntity.InfoEntity> ztlist = new ArrayList<>();
	/**
	 * Static, so every instance of this adapter shares one player and only one audio entry plays
	 * at a time.
	 */
	private static MediaPlayer player;
	/**
	 * These sizes are static and recomputed by each constructor, so the most recently built
	 * adapter sets them for all instances.
	 */
	private static int SCREEN_WIDTH;
	private static int VIDEO_WIDTH;
	private static int VIDEO_HEIGHT;
	/**
	 * Both are non-null only while the elapsed-time label is ticking; stopTimer clears both.
	 */
	private TimerTask task;
	private Timer timer;
	/**
	 * Row of the last playAudio call, -1 before any; it decides whether a tap toggles pause or
	 * loads a new source.
	 */
	private int curPlaypos = -1;
	/**
	 * Elapsed playback in whole seconds, refreshed on each timer tick and reset to 0 on start,
	 * error or finish.
	 */
	private int num = 0;
	/**
	 * The division runs before the multiplication. For example, on a 1080px screen where 24dp is
	 * 72px, VIDEO_WIDTH is 1008, 1008/3 is 336 and VIDEO_HEIGHT is 672, a 3:2 box.
	 */
	public SCInfoListAdapter(Activity activity) {
		SCREEN_WIDTH = ScreenUtils.getScreenWidth();
		VIDEO_WIDTH = SCREEN_WIDTH-DensityUtils.dp2px(24);
		VIDEO_HEIGHT = VIDEO_WIDTH/3*2;
		this.activity = activity;
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it affect the rows.
	 */
	public List<InfoListEntity.InfoEntity> getList(){
		return internetlist;
	}

	/**
	 * 计算列表数据的长度
	 * @return
	 */
	@Override
	public int getCount() {
		return internetlist.size();
	}

	@Override
	public Object getItem(int position) {
		return internetlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across refreshes.
		return position;
	}

	/**
	 * 跟据返回去的view的type生成相应的view
	 * @param position
	 * @return
	 */
	@Override
	public int getItemViewType(int position) {
		// The save-data flag is re-read here instead of in getView because getView calls this
		// first, and the image loaders use the value it leaves behind.
		issaveflowopen = SPUtils.getInstance().getBoolean("issetting_saveflowopen", false);
		InfoListEntity.InfoEntity infoentity = internetlist.get(position);
		String imageurl = infoentity.getImageurl();
		String listType = infoentity.getListType();//数据源类型
		// The string checks are exact matches, so "06" or " 6" fall through to the plain title
		// layout at the end.
		Log.i("INFOLIST",infoentity.getInfotitle()+"---"+listType);
		if("1".equals(listType)){
			return mTypeOnlyTitle;
		}else if("2".equals(listType)){
			return mTypeTime;
		}else if("3".equals(listType)){//--不带图，带摘要
			return mTypeSubText;
		}else if("4".equals(listType)){//--带图，不带摘要，图左，图片比例3:2
			// Types 4 and 5 drop to the title-and-time layout when the entry has no image, so no
			// empty picture box is shown.
			if(imageurl!=null && !"".equals(imageurl)){
				return mTypeLeftPic;
			}else{//不显示图片
				return mTypeTime;
			}
		}else if("5".equals(listType)){//--带图，不带摘要，图右，图片比例3:2
			if(imageurl!=null && !"".equals(imageurl)){
				return mTypeRightPic;
			}else{//不显示图片
				return mTypeTime;
			}
		}else if("6".equals(listType)){//--带三图，图片比例3:2
			return mTypeThreepic;
		}else if("7".equals(listType)){//--带大图，不带摘要，标题显示在图片上方，图片比例2:1
			return mTypeBigpic;
		}else if("8".equals(listType)){//--新闻—左一图，右两图
			return mTypeLeftOneRightTwo;
		}else if("9".equals(listType)){//--新闻—左两图，右一图
			return mTypeLeftTwoRightOne;
		}else if("10".equals(listType)){//--论坛-精彩评论--
			return mTypeComment;
		}else if("11".equals(listType)){//--视频大图--
			return mTypeBigVideo;
		}else if("12".equals(listType)){//--视频左图右文--
			return mTypeLeftVideo;
		}else if("13".equals(listType)){//--头条布局--左图右文，标题和时间显示在正文右上角
			return mTypeTitleTimeIcon;
		}else if("14".equals(listType)){//--电台--
			return mTypeLeftVoice;
		}else if("999".equals(listType)){
			return mTypeTwoPic;//--专题模式
		}else if("166".equals(listType)){//--列表模式--单位介绍
			return mTypeSingle;
		}else if("150".equals(listType)){//--政务--机构介绍
			return mTypeOnlyTitle;
		}else if("151".equals(listType)){//--政务--领导介绍
			return mTypeJuzhang;
		}else if("152".equals(listType)){//--政务--更多服务
			return mTypeupdown;
		}else if("21".equals(listType)) {
			return mTypeShujuColumn;
		}else if(listType==null || "".equals(listType)){//--首页顶部栏目
			return mTypeTopColumn;
		}
		else if("124".equals(listType)){
			return mTypeDefVideo;
		}
		return mTypeOnlyTitle;
	}

	/**
	 * 有多少种view的type
	 * @return
	 */
	@Override
	public int getViewTypeCount() {
		// Must be greater than the largest value returned above (21); Android requires every view
		// type to be in the range 0 to count - 1.
		return 23;
	}

	/**
	 * 对各种view分别进行设置
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Stored before binding so the column header cases can tell whether they are drawing the
		// first row.
		infoPos = position;
		// This call also refreshes issaveflowopen, which the image loaders below depend on.
		int type = getItemViewType(position);
		InfoListEntity.InfoEntity listentity = internetlist.get(position);
		String infotitle = listentity.getInfotitle();//--标题
		String titleSubtext = listentity.getTitleSubtext();//--摘要
		String summary = listentity.getSummary();//--精简摘要
		// The time is a numeric string of epoch time; a non-numeric value makes parseLong throw,
		// while a null or empty one gives "".
		String time = !StringUtils.isEmpty(listentity.getTime())?TimeUtils.formatTime(Long.parseLong(listentity.getTime())):"";//--时间
		String infoType = listentity.getInfoType();//--资讯类型
		String poitype = listentity.getPoitype();
		String imageurl = listentity.getImageurl();//--资讯图片地址
		String imageurl1="";
		String imageurl2="";
		String imageurl3="";
		// imageurl becomes the first URL, imageurl2 and imageurl3 the second and third, and
		// imageurl1 the first URL with "_middle" swapped for "_big" for the large 2:1 and video
		// thumbnails. For "a_middle.jpg,b.jpg" that gives "a_middle.jpg", "a_big.jpg", "b.jpg" and
		// "".
		if(imageurl!=null && !"".equals(imageurl)){
			if(imageurl.contains(",")){
				String[] urls = imageurl.split(",");
				imageurl1 = urls[0];
				imageurl1 = imageurl1.replaceAll("_middle", "_big");

				// split drops trailing empty strings, so "a," yields one URL, and a string made
				// only of commas yields none, which reaches the last branch and clears all three.
				if(urls.length==1){
					imageurl = urls[0];
					imageurl2 ="";
					imageurl3 ="";
				}else if(urls.length==2){
					imageurl = urls[0];
					imageurl2 = urls[1];
					imageurl3 ="";
				}else if(urls.length>=3){
					imageurl = urls[0];
					imageurl2 = urls[1];
					imageurl3 = urls[2];
				}else{
					imageurl ="";
					imageurl2 ="";
					imageurl3 ="";
				}
			}else{
				imageurl1 = imageurl;
				imageurl1 = imageurl1.replaceAll("_middle", "_big");
				imageurl2 ="";
				imageurl3 ="";
			}
		}else{
			imageurl = "";
		}

		//--网络获取
		boolean isRead = listentity.isRead();
		String source = listentity.getSource();
		int commentcount = listentity.getCommentcount();
		final String url = listentity.getUrl();
		final String infoId = listentity.getInfoId();

		ViewHolder_mTypeOnlyTitle viewHolder0;
		ViewHolder_mTypeTime viewHolder1;
		ViewHolder_mTypeSubText viewHolder2;
		ViewHolder_mTypeLeftPic viewHolder3;
		ViewHolder_mTypeRightPic viewHolder4;
		ViewHolder_mTypeThreepic viewHolder5;
		ViewHolder_mTypeBigpic viewHolder6;
		ViewHolder_mTypeLeftOneRightTwo viewHolder7;
		ViewHolder_mTypeLeftTwoRightOne viewHolder8;
		ViewHolder_mTypeComment viewHolder9;
		ViewHolder_mTypeBigVideo viewHolder10;
		ViewHolder_mTypeDefVideo viewHolder18;

		// Each case below binds one layout. Recycled rows come only from the same view type, so
		// the cast of the tag to that case's holder matches whenever the case set the tag when it
		// inflated the row.
		switch (type) {
		case mTypeOnlyTitle:
			if(convertView == null){
				viewHolder0 = new ViewHolder_mTypeOnlyTitle();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, parent, false);
				viewHolder0.onlytitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
				convertView.setTag(viewHolder0);
			}else{
				viewHolder0 = (ViewHolder_mTypeOnlyTitle) convertView.getTag();
			}

			// Uses the entity's title directly rather than the local copy; both hold the same
			// value.
			viewHolder0.onlytitleTxt.setText(listentity.getInfotitle());
			// Read entries get a different title color; this repeats in most cases below.
			viewHolder0.onlytitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));

			break;
		case mTypeTime:
			if(convertView == null){
				viewHolder1 = new ViewHolder_mTypeTime();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime, parent, false);
				viewHolder1.bottomLl = (LinearLayout) convertView.findViewById(R.id.infolist_item_ll);
				viewHolder1.infoView = convertView.findViewById(R.id.Infolist_Item_Line);
				viewHolder1.titleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
				viewHolder1.timeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
				viewHolder1.sourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
				viewHolder1.typePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
				convertView.setTag(viewHolder1);
			}else{
				viewHolder1 = (ViewHolder_mTypeTime) convertView.getTag();
			}
			// The entry's info type decides whether the time appears; see setInfotypePic.
			setInfotypePic(infoType, poitype, time, viewHolder1.timeTxt);
			viewHolder1.titleTxt.setText(infotitle);
			viewHolder1.titleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
			break;
		case mTypeSubText:
			if(convertView == null){
				viewHolder2 = new ViewHolder_mTypeSubText();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nopic, parent, false);
				viewHolder2.nopictitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
				viewHolder2.nopicSubText = (TextView) convertView.findViewById(R.id.infolist_item_content);
				viewHolder2.nopicTimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
				viewHolder2.nopictypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
				convertView.setTag(viewHolder2);
			}else{
				viewHolder2 = (ViewHolder_mTypeSubText) convertView.getTag();
			}

			setInfotypePic(infoType, poitype, time, viewHolder2.nopicTimeTxt);
			// Titles longer than 25 characters are cut and end with an ellipsis; a 30-character
			// title shows its first 25 characters and then "…".
			if(infotitle.length()>25){
				viewHolder2.nopictitleTxt.setText(infotitle.subSequence(0, 25)+"…");
			}else{
				viewHolder2.nopictitleTxt.setText(infotitle);
			}
			viewHolder2.nopicSubText.setText(titleSubtext);
			viewHolder2.nopictitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
			break;
		case mTypeLeftPic:
			if(convertView == null){
				viewHolder3 = new ViewHolder_mTypeLeftPic();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, parent, false);
				viewHolder3.lefttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
				viewHolder3.lefttimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
				viewHolder3.leftsourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
				viewHolder3.leftImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
				viewHolder3.lefttypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
				convertView.setTag(viewHolder3);
			}else{
				viewHolder3 = (ViewHolder_mTypeLeftPic) convertView.getTag();
			}
			setInfotypePic(infoType, poitype, time, viewHolder3.lefttimeTxt);
			viewHolder3.lefttitleTxt.setText(infotitle);
			viewHolder3.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
			loadImage3_2(viewHolder3.leftImg,imageurl);
			break;
		case mTypeRightPic:
			if(convertView == null){
				viewHolder4 = new ViewHolder_mTypeRightPic();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_rightpic, parent, false);
				viewHolder4.righttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
				viewHolder4.righttimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
				viewHolder4.rightsourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
				viewHolder4.rigthImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
				viewHolder4.rigthtypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
				convertView.setTag(viewHolder4);
			}else{
				viewHolder4 = (ViewHolder_mTypeRightPic) convertView.getTag();
			}

			setInfotypePic(infoType, poitype, time, viewHolder4.righttimeTxt);
			viewHolder4.righttitleTxt.setText(infotitle);
			viewHolder4.righttitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
			loadImage3_2(viewHolder4.rigthImg, imageurl);
			break;
		case mTypeThreepic:
			if(convertView == null){
				viewHolder5 = new ViewHolder_mTypeThreepic();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_threepic, parent, false);
				viewHolder5.threetitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
				viewHolder5.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
				viewHolder5.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
				viewHolder5.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
				viewHolder5.threetimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
				viewHolder5.threesourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
				viewHolder5.threetypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
				convertView.setTag(viewHolder5);
			}else{
				viewHolder5 = (ViewHolder_mTypeThreepic) convertView.getTag();
			}

			setInfotypePic(infoType, poitype, time, viewHolder5.threetimeTxt);
			viewHolder5.threetitleTxt.setText(infotitle);
			viewHolder5.threetitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
			// The computed width is only an intermediate. For example, on a 1080px screen where
			// 44dp is 132px, (948/3)*2 = 632 and each image is 632/3 = 210px high, while its width
			// fills the parent.
			int width = (ScreenUtils.getScreenWidth()-DensityUtils.dp2px(44))/3*2;
			int height3 = width/3;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height3);
			viewHolder5.imageView1.setLayoutParams(params);
			viewHolder5.imageView2.setLayoutParams(params);
			viewHolder5.imageView3.setLayoutParams(params);
			loadImage3_2(viewHolder5.imageView1,imageurl);
			loadImage3_2(viewHolder5.imageView2,imageurl2);
			loadImage3_2(viewHolder5.imageView3,imageurl3);
			break;
		case mTypeBigpic:
			if(convertView == null){
				viewHolder6 = new ViewHolder_mTypeBigpic();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigpic, parent, false);
				viewHolder6.bigtitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_first_text);
				viewHolder6.bigImg = (ImageView) convertView.findViewById(R.id.infolist_item_first_img);
				convertView.setTag(viewHolder6);
			}else{
				viewHolder6 = (ViewHolder_mTypeBigpic) convertView.getTag();
			}
			viewHolder6.bigtitleTxt.setText(infotitle);
			viewHolder6.bigtitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
			// The image spans the full screen width at half that height; a 1080px screen gives
			// 1080 by 540.
			int width6 = ScreenUtils.getScreenWidth();
			int height6 = width6/2;
			LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(width6, height6);
			viewHolder6.bigImg.setLayoutParams(params6);
			loadImage2_1(viewHolder6.bigImg,imageurl1);
			break;
		case mTypeLeftOneRightTwo:
			if(convertView == null){
				viewHolder7 = new ViewHolder_mTypeLeftOneRightTwo();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftonerighttwo, parent, false);
				viewHolder7.leftonetitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
				viewHolder7.leftonetimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
				viewHolder7.rightbigImg = (ImageView) convertView.findViewById(R.id.bigimage);
				viewHolder7.leftsmallImg1 = (ImageView) convertView.findViewById(R.id.small1);
				viewHolder7.leftsmallImg2 = (ImageView) convertView.findViewById(R.id.small2);
				convertView.setTag(viewHolder7);
			}else{
				viewHolder7 = (ViewHolder_mTypeLeftOneRightTwo) convertView.getTag();
			}

			viewHolder7.leftonetitleTxt.setText(infotitle);
			viewHolder7.leftonetitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
			viewHolder7.leftonetimeTxt.setText(time);
			// The large image takes two thirds of the width after 34dp of margins, at 3:2, and
			// each small image gets half that width and half the height less a 10dp gap. With
			// 1080px and 34dp = 102px this gives 652x434, and 326x202 for each small image when
			// 10dp is 30px.
			int width7 = (ScreenUtils.getScreenWidth()-DensityUtils.dp2px(34))*2/3;
			int height7 = width7*2/3;
			LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(width7, height7);
			LinearLayout.LayoutParams params77 = new LinearLayout.LayoutParams(width7/2, (height7-DensityUtils.dp2px(10))/2);
			viewHolder7.rightbigImg.setLayoutParams(params7);
			viewHolder7.leftsmallImg1.setLayoutParams(params77);
			viewHolder7.leftsmallImg2.setLayoutParams(params77);
			loadImage3_2(viewHolder7.rightbigImg,imageurl);
			loadImage3_2(viewHolder7.leftsmallImg1,imageurl2);
			loadImage3_2(viewHolder7.leftsmallImg2,imageurl3);
			break;
		case mTypeLeftTwoRightOne:
			if(convertView == null){
				viewHolder8 = new ViewHolder_mTypeLeftTwoRightOne();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lefttworightone, parent, false);
				viewHolder8.rightonetitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
				viewHolder8.rightonetimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
				viewHolder8.rightsmallImg1 = (ImageView) convertView.findViewById(R.id.small1);
				viewHolder8.rightsmallImg2 = (ImageView) convertView.findViewById(R.id.small2);
				viewHolder8.leftbigImg = (ImageView) convertView.findViewById(R.id.bigimage);
				convertView.setTag(viewHolder8);
			}else{
				viewHolder8 = (ViewHolder_mTypeLeftTwoRightOne) convertView.getTag();
			}

			viewHolder8.rightonetitleTxt.setText(infotitle);
			viewHolder8.rightonetitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
			viewHolder8.rightonetimeTxt.setText(time);
			// The same sizing as the left-one-right-two layout, with the large image on the other
			// side.
			int width8 = (ScreenUtils.getScreenWidth()-DensityUtils.dp2px(34))*2/3;
			int height8 = width8*2/3;
			LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(width8, height8);
			LinearLayout.LayoutParams params88 = new LinearLayout.LayoutParams(width8/2, (height8-DensityUtils.dp2px(10))/2);
			viewHolder8.leftbigImg.setLayoutParams(params8);
			viewHolder8.rightsmallImg1.setLayoutParams(params88);
			viewHolder8.rightsmallImg2.setLayoutParams(params88);
			loadImage3_2(viewHolder8.leftbigImg,imageurl);
			loadImage3_2(viewHolder8.rightsmallImg1,imageurl2);
			loadImage3_2(viewHolder8.rightsmallImg2,imageurl3);
			break;
		case mTypeComment:
			if(convertView == null){
				viewHolder9 = new ViewHolder_mTypeComment();
				// Comment rows reuse the left-picture layout but show the comment count, for
				// example "12评", in the source field, and leave it empty at zero.
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, parent, false);
				viewHolder9.commenttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
				viewHolder9.commenttimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
				viewHolder9.commentsourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
				viewHolder9.commentImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
				viewHolder9.commenttypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
				convertView.setTag(viewHolder9);
			}else{
				viewHolder9 = (ViewHolder_mTypeComment) convertView.getTag();
			}

			setInfotypePic(infoType, poitype, time, viewHolder9.commenttimeTxt);
			viewHolder9.commenttitleTxt.setText(infotitle);
			if(commentcount>0){
				viewHolder9.commentsourceTxt.setText(commentcount+"评");
			}else{
				viewHolder9.commentsourceTxt.setText("");
			}
			viewHolder9.commenttitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
			loadImage3_2(viewHolder9.commentImg,imageurl);
			break;
		case mTypeBigVideo:
			if(convertView == null){
				viewHolder10 = new ViewHolder_mTypeBigVideo();
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigvideo, parent, false);
				viewHolder10.bigvideotitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_first_text);
				viewHolder10.jcVideoPlayerStandard = (JCVideoPlayerStandard)convertView.findViewById(R.id.infolist_item_video);
				convertView.setTag(viewHolder10);
			}else{
				viewHolder10 = (ViewHolder_mTypeBigVideo) convertView.getTag();
			}
			viewHolder10.bigvideotitleTxt.setText(infotitle);
			// This is a static field of the player class, so setting it here changes the
			// fullscreen orientation for every player in the app.
			fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;//播放器全屏状态切换
			// The row's URL, the mode value 1 and the info id are passed to the player on every
			// bind, so a recycled row plays its new entry.
			viewHolder10.jcVideoPlayerStandard.setUp(url,1,infoId);
			//--视频播放暂停按键大小
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(60),DensityUtils.dp2px(60));
			params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params2.setMargins(20, 0, 0, 20);
			viewHolder10.jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			loadImage2_1(viewHolder10.jcVideoPlayerStandard.thumbImageView,imageurl1);
			break;
		case mTypeLeftVideo:
			// This type and the ones after it, except the column headers and the defined video,
			// inflate a new row on every call and do not reuse convertView.
			convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftvideo, parent, false);
			TextView lefttitleTxt = (TextView) ViewHolder.get(convertView, R.id.infolist_item_title);
			TextView lefttimeTxt = (TextView) ViewHolder.get(convertView, R.id.infolist_item_time);
			TextView leftsourceTxt = (TextView) ViewHolder.get(convertView, R.id.infolist_item_source);
			ImageView leftImg = (ImageView) ViewHolder.get(convertView, R.id.infolist_item_image);
			ImageView lefttypePic = (ImageView) ViewHolder.get(convertView, R.id.infotype_icon);
			setInfotypePic(infoType, poitype, time, lefttimeTxt);
			lefttitleTxt.setText(infotitle);
			leftsourceTxt.setText(source);
			lefttitleTxt.setTextColor(ContextCompat.getColor(activity, isRead?R.color.list_title_isread:R.color.list_title_color));
			loadImage3_2(leftImg, imageurl);
			break;
		case mTypeTitleTimeIcon:
			convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime_i, parent, false);
			TextView itemTitle = (TextView) ViewHolder.get(convertView, R.id.infolist_item_title);
			TextView itemTime = (TextView) ViewHolder.get(convertView, R.id.infolist_item_time);
			TextView itemState = (TextView) ViewHolder.get(convertView, R.id.item_state);
			ImageView titleImg = (ImageView) ViewHolder.get(convertView, R.id.infolist_item_image);

			itemTitle.setText(infotitle);
			itemTime.setText(time);
			String tagcolor = listentity.getTagcolor();//标签颜色
			String tagname = listentity.getTagname();//标签名称
			loadImage3_2(titleImg, imageurl);

			// With no tag name the label is hidden; its text color is changed only when a color
			// string is present.
			if(tagname==null || tagname.equals("")){
				itemState.setVisibility(View.GONE);
			}else {
				itemState.setVisibility(View.VISIBLE);
				itemState.setText(tagname);
				// A missing color keeps the default text color; a malformed one makes
				// Color.parseColor throw.
				if(!TextUtils.isEmpty(tagcolor)){
					itemState.setTextColor(Color.parseColor(tagcolor));
				}
			}
			break;
		case mTypeLeftVoice:

			// Captured by the click lambda below, so each row plays its own audio URL.
			String audiourl = listentity.getAudiourl();
			convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic_audio, parent, false);
			TextView audiotitleTxt = (TextView) ViewHolder.get(convertView, R.id.infolist_item_title);
			TextView audiotimeTxt = (TextView) ViewHolder.get(convertView, R.id.infolist_item_time);
			ImageView audioImg = (ImageView) ViewHolder.get(convertView, R.id.infolist_item_image);
			RelativeLayout audioIcon = (RelativeLayout) ViewHolder.get(convertView, R.id.rl_iv_audio);
			ImageView audioIv = (ImageView) ViewHolder.get(convertView, R.id.iv_audio);
			String s = listentity.getAudiotime();
			TextView longtime = (TextView) ViewHolder.get(convertView,  R.id.audio_longtime);
			longtime.setText(s);
			audioIcon.setOnClickListener(v -> onAudioClick(audiourl,position,audioIv,longtime,v));
			// isVideoShow marks the entry that owns the current player, so player is non-null
			// here. The timer is stopped before runTime because runTime does nothing while a task
			// exists, and the restart moves the ticking onto this freshly inflated label.
			if (listentity.isVideoShow){
				if (player.isPlaying()){
					//播放中
					audioIv.setImageResource(R.drawable.audio_state_stop);
					stopTimer();
					runTime(longtime);
				}else {
					//暂停状态
					audioIv.setImageResource(R.drawable.audio_state_initial);
					// The paused row shows the last elapsed seconds and the total, for example
					// "01:15/03:20".
					longtime.setText(getAudioTime(num,this.time));
					stopTimer();
				}
			}else {
				// Rows that are not the current audio show the idle icon.
				audioIv.setImageResource(R.drawable.audio_state_playing);
			}
			audiotitleTxt.setText(infotitle);
			audiotimeTxt.setText(time);
			loadImage3_2(audioImg, imageurl);
			break;
		case mTypeTopColumn://--首页顶部栏目,图文样式
			// The header reuses convertView without a holder and looks up its views on every bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.gdinfolist_column_more, parent, false);
			}

			View gd_view = convertView.findViewById(R.id.column_itemsplite_line);
			ImageView gd_classIconPic = (ImageView) convertView.findViewById(R.id.class_title_pic);
			TextView gd_titleTxt = (TextView) convertView.findViewById(R.id.class_title);
			TextView gd_moreTxt = (TextView) convertView.findViewById(R.id.class_more);
			String gd_imgurl = listentity.getImageurl();
			loadImageHead(gd_classIconPic, gd_imgurl);
			gd_titleTxt.setText(listentity.getResName());
			String infoType1= listentity.getInfoType();
			// Info type "1000" hides both the "more" text and the divider line; other headers hide
			// the divider only on the first row.
			if("1000".equals(infoType1)){
				gd_moreTxt.setVisibility(View.GONE);
				gd_view.setVisibility(View.GONE);
			}else{
				gd_moreTxt.setVisibility(View.VISIBLE);
				if(infoPos==0){
					gd_view.setVisibility(View.GONE);
				}else{
					gd_view.setVisibility(View.VISIBLE);
				}
				gd_moreTxt.setOnClickListener(v -> {
					// isFastClick filters repeated taps so one "more" action fires per burst of
					// taps.
					if (ClickUtils.isFastClick()) {
						return;
					}
					mListener.onMoreClick(listentity.getResourceId());
				});
			}
			break;
			case mTypeJieshao:
				// Inflated with no parent; only the summary is shown, and the second text view is
				// looked up but not set.
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_jigoujieshao, null);
				TextView jgjsTitle = (TextView) ViewHolder.get(convertView, R.id.infolist_item_title);
				TextView jgjsPs = (TextView) ViewHolder.get(convertView, R.id.infolist_item_ps);
						jgjsTitle.setText(summary);
				break;
			case mTypeJuzhang:
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_juzhang, null);
				RelativeLayout jzlinear = (RelativeLayout) ViewHolder.get(convertView, R.id.item_relative1);
				ImageView jzImg = (ImageView) ViewHolder.get(convertView, R.id.infolist_item_image);
				TextView jzTitle = (TextView) ViewHolder.get(convertView, R.id.infolist_item_title);
				TextView jzContent = (TextView) ViewHolder.get(convertView, R.id.infolist_item_content);
				jzTitle.setText(infotitle);
				jzContent.setText(titleSubtext);

				// The right-hand arrow drawable is sized to 50x50 pixels by hand, because
				// setCompoundDrawables uses the bounds as given.
				Drawable drawable2 = this.activity.getResources().getDrawable(R.drawable.gd_item_more);
				drawable2.setBounds(0, 0, 50, 50);
				jzTitle.setCompoundDrawables(null, null, drawable2, null);
				loadImage3_2(jzImg, imageurl);
				// Tapping the row opens the wrapping screen with the entry's ztid and title.
				jzlinear.setOnClickListener(v -> WrapFragmentActivity.intent(activity, listentity.getZtid(),infotitle));
				break;
			case mTypeupdown:
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_updown, null);
				ImageView updownImg = (ImageView) ViewHolder.get(convertView, R.id.class_title_pic);
				TextView updownTitle = (TextView) ViewHolder.get(convertView, R.id.tv_title);
				loadImageHead(updownImg, listentity.getImageurl());
				MyGridView gridView = (MyGridView) ViewHolder.get(convertView, R.id.apply_grid_view);
				LinearLayout uplinear= (LinearLayout) ViewHolder.get(convertView, R.id.upll);
				LinearLayout downlinear= (LinearLayout) ViewHolder.get(convertView, R.id.downll);
				updownTitle.setText(listentity.getResName());
				// The list is taken from map by resource id and changed in place by the padding
				// below, so later binds of the same row see an even size and add nothing more.
				List<InfoListEntity.InfoEntity> uplist = map.get(listentity.getResourceId());
				final List<InfoListEntity.InfoEntity> showlist = new ArrayList<>();
				//防止服务瀑布流数据单数问题
				int r=uplist.size()%2;
				if(r!=0){
					InfoListEntity.InfoEntity entity=new InfoListEntity.InfoEntity();
					for (int i = 0; i < (2-r); i++) {
						uplist.add(entity);
					}
				}
				// More than four items shows the first four and the expander; four or fewer shows
				// them all with no expander.
				if(uplist.size()>0){
					if(uplist.size()>4){
						downlinear.setVisibility(View.VISIBLE);
						for(int i=0;i<4;i++){
							showlist.add(uplist.get(i));
						}
					}else{
						downlinear.setVisibility(View.GONE);
						showlist.addAll(uplist);
					}
				}

				final JGUpDownAdapter gridAdapter = new JGUpDownAdapter(showlist,activity);
				gridView.setAdapter(gridAdapter);

				// The collapse control goes back to the first four items and swaps itself for the
				// expander.
				uplinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showlist.clear();
						if(uplist!=null & uplist.size()>0){
							if(uplist.size()>4){
								downlinear.setVisibility(View.VISIBLE);
								for(int i=0;i<4;i++){
									showlist.add(uplist.get(i));
								}
							}else{
								downlinear.setVisibility(View.GONE);
								showlist.addAll(uplist);
							}
						}
						gridAdapter.notifyData(showlist);
						downlinear.setVisibility(View.VISIBLE);
						uplinear.setVisibility(View.GONE);
					}
				});

				// The expand control shows the whole list and swaps itself for the collapse
				// control.
				downlinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showlist.clear();
						showlist.addAll(uplist);
						gridAdapter.notifyData(showlist);
						downlinear.setVisibility(View.GONE);
						uplinear.setVisibility(View.VISIBLE);
					}
				});
				// Cells with an empty or null title, or info type "188", do nothing on tap; other
				// cells open through ListIntentMethod.
				gridView.setOnItemClickListener((parent1, view, position1, id) -> {
					if (TextUtils.isEmpty(showlist.get(position1).getInfotitle())) {
						return;
					}
					if("188".equals(showlist.get(position1).getInfoType())){
						return;
					}
					ListIntentMethod.intentActivity(activity,showlist.get(position1),"");
				});
				break;
			case mTypeTwoPic:
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_topic_twopics, parent, false);
					final LinearLayout zt = (LinearLayout) ViewHolder.get(convertView, R.id.topic_left_linear);
					final ImageView up_img = (ImageView) ViewHolder.get(convertView, R.id.topic_left_imageView);
					ImageView down_img = (ImageView) ViewHolder.get(convertView, R.id.topic_right_imageView);
					// The banner height is two sevenths of VIDEO_WIDTH, using integer division;
					// 1008 gives 144 * 2 = 288px.
					int w = VIDEO_WIDTH/7*2;
					up_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,w));

					if(ztlist!=null && ztlist.size()>0){
						//上边
						final InfoListEntity.InfoEntity entitytitle1= ztlist.get(0);
						String url1 = entitytitle1.getImageurl();
						// The first URL of a comma list is used, switched to its "_big" form, the
						// same rule getView applies to imageurl1.
						if(url1!=null && !"".equals(url1)){
							if(url1.contains(",")){
								url1 = url1.split(",")[0];
								url1 = url1.replaceAll("_middle", "_big");
							}else{
								url1 = url1.replaceAll("_middle", "_big");
							}
						}
						loadImageZT(up_img, url1);
						// Debounced like the "more" taps; it opens the first topic entry.
						up_img.setOnClickListener(v -> {
							if (ClickUtils.isFastClick()) {
								return;
							}
							ListIntentMethod.intentActivity(activity, entitytitle1, "");
						});
					}

					break;
			case mTypeSingle:
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_single, null);
					ImageView singleupdownImg = (ImageView) ViewHolder.get(convertView, R.id.class_title_pic);
					TextView singleupdownTitle = (TextView) ViewHolder.get(convertView, R.id.tv_title);
					loadImageHead(singleupdownImg,listentity.getImageurl());
				final MyGridView singlegridView = (MyGridView) ViewHolder.get(convertView, R.id.apply_grid_view);
				final LinearLayout singleuplinear= (LinearLayout) ViewHolder.get(convertView, R.id.upll);
				final LinearLayout singledownlinear= (LinearLayout) ViewHolder.get(convertView, R.id.downll);
					singleupdownTitle.setText(listentity.getResName());
					final List<InfoListEntity.InfoEntity> singleuplist = map.get(listentity.getResourceId());
					final List<InfoListEntity.InfoEntity> singleshowlist = new ArrayList<>();
				//防止服务瀑布流数据单数问题
				int remainder=singleuplist.size()%2;
					if(remainder!=0){
						InfoListEntity.InfoEntity singleentity=new InfoListEntity.InfoEntity();
						for (int i = 0; i < (2-remainder); i++) {
							singleuplist.add(singleentity);
						}
					}
					// This variant folds at two items instead of four: with 6 items it shows the
					// first 2 and the expander.
					if(singleuplist.size()>0){
						if(singleuplist.size()>2){
							singledownlinear.setVisibility(View.VISIBLE);
							for(int i=0;i<2;i++){
								singleshowlist.add(singleuplist.get(i));
							}
						}else{
							singledownlinear.setVisibility(View.GONE);
							singleshowlist.addAll(singleuplist);
						}
					}

				final JGUpDownAdapter singlegridAdapter = new JGUpDownAdapter(singleshowlist,activity);
					singlegridView.setAdapter(singlegridAdapter);

					singleuplinear.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							singleshowlist.clear();
							// The collapse control restores the first two items.
							if(singleuplist!=null & singleuplist.size()>0){
								if(singleuplist.size()>2){
									singledownlinear.setVisibility(View.VISIBLE);
									for(int i=0;i<2;i++){
										singleshowlist.add(singleuplist.get(i));
									}
								}else{
									singledownlinear.setVisibility(View.GONE);
									singleshowlist.addAll(singleuplist);
								}
							}
							singlegridAdapter.notifyData(singleshowlist);
							singledownlinear.setVisibility(View.VISIBLE);
							singleuplinear.setVisibility(View.GONE);
						}
					});

					// The expand control shows every item in the list.
					singledownlinear.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							singleshowlist.clear();
							singleshowlist.addAll(singleuplist);
							singlegridAdapter.notifyData(singleshowlist);
							singledownlinear.setVisibility(View.GONE);
							singleuplinear.setVisibility(View.VISIBLE);
						}
					});
					// Blank or "188" cells are ignored as in the waterfall grid.
					singlegridView.setOnItemClickListener((parent1, view, position12, id) -> {
						if (TextUtils.isEmpty(singleshowlist.get(position12).getInfotitle())) {
							return;
						}
						if("188".equals(singleshowlist.get(position12).getInfoType())){
							return;
						}
						ListIntentMethod.intentActivity(activity,singleshowlist.get(position12),"");
					});
					break;
			case mTypeDefVideo:
					// Like the shared time value, an empty or missing time gives an empty string.
					String time1 = !StringUtils.isEmpty(listentity.getTime())?TimeUtils.formatDate(Long.parseLong(listentity.getTime())):"";
				if (convertView == null) {
					viewHolder18 = new ViewHolder_mTypeDefVideo();
					// The player is sized to VIDEO_WIDTH by VIDEO_HEIGHT only when the row is
					// first inflated; recycled rows keep that size.
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_definedvideo, parent, false);
					viewHolder18.ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_1);
					viewHolder18.im_2 = (ImageView) convertView.findViewById(R.id.im_2);
					viewHolder18.defVideoRL = (RelativeLayout) convertView.findViewById(R.id.rl_root);
					viewHolder18.defVideoText = (TextView) convertView.findViewById(R.id.infolist_item_first_text);
					viewHolder18.defVideoText2 = (TextView) convertView.findViewById(R.id.infolist_item_second_text);
					viewHolder18.jcVideoPlayerStandard = (JCVideoPlayerStandard) convertView.findViewById(R.id.infolist_item_video1);
					android.view.ViewGroup.LayoutParams cparams = viewHolder18.jcVideoPlayerStandard.getLayoutParams();
					cparams.width=VIDEO_WIDTH;
					cparams.height=VIDEO_HEIGHT;
					viewHolder18.jcVideoPlayerStandard.setLayoutParams(cparams);
					convertView.setTag(viewHolder18);
				} else {
					viewHolder18 = (ViewHolder_mTypeDefVideo) convertView.getTag();
				}
				// shujutype picks the view: 0 shows title, date and player, and other values hide
				// them and show BaseConfig.entity's category image, which must then be non-null.
				if(shujutype==0){
					viewHolder18.ll_1.setVisibility(View.VISIBLE);
					viewHolder18.im_2.setVisibility(View.GONE);
					viewHolder18.defVideoText.setText(infotitle);
					viewHolder18.defVideoText2.setText(time1);

					fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;//播放器全屏状态切换
					// Rebinding sets up the player with this entry's URL and id, so a recycled row
					// does not keep the previous video.
					viewHolder18.jcVideoPlayerStandard.setUp(url,1,infoId);
					//--视频播放暂停按键大小
					RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(60),DensityUtils.dp2px(60));
					params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params3.setMargins(20, 0, 0, 20);
					viewHolder18.jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					loadImage2_1(viewHolder18.jcVideoPlayerStandard.thumbImageView,imageurl1);
				}else{
					viewHolder18.ll_1.setVisibility(View.GONE);
					viewHolder18.im_2.setVisibility(View.VISIBLE);
					// Setting a listener makes the image clickable, so taps on it are handled
					// there.
					viewHolder18.im_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					// Five sevenths of VIDEO_WIDTH; 1008 gives 144 * 5 = 720px.
					int h = VIDEO_WIDTH/7*5;
					RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,h);
					viewHolder18.im_2.setLayoutParams(params3);
					loadImageZT(viewHolder18.im_2, BaseConfig.entity.getCateimgUrl());
				}
				break;
		case mTypeShujuColumn:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.shuju_gdinfolist_column_more, parent, false);
			}
			View sj_view = convertView.findViewById(R.id.column_itemsplite_line);
			ImageView sj_classIconPic = (ImageView) convertView.findViewById(R.id.class_title_pic1);
			TextView sj_tv = (TextView) convertView.findViewById(R.id.class_title1);
			TextView sj_tv2 = (TextView) convertView.findViewById(R.id.class_title2);
			TextView sj_moreTxt = (TextView) convertView.findViewById(R.id.class_more1);
			String sj_imgurl = listentity.getImageurl();
			loadImageHead(sj_classIconPic, sj_imgurl);

			sj_tv.setText(listentity.getResName());

			// The second tab appears only when BaseConfig.entity exists. Each tab enlarges itself
			// to 18, shrinks the other to 14, recolors both and reports index 0 or 1 to
			// mOnItemClickListener if one is set.
			if (BaseConfig.entity!=null) {
				sj_tv2.setVisibility(View.VISIBLE);
				sj_tv2.setText(BaseConfig.entity.getResourceName());
				sj_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						sj_tv.setTextSize(18);
						sj_tv2.setTextSize(14);
						sj_tv.setTextColor(activity.getResources().getColor(R.color.app_theme_color_t));
						sj_tv2.setTextColor(activity.getResources().getColor(R.color.list_title_color));
						if (mOnItemClickListener!=null){
							mOnItemClickListener.onItemClick(0);
						}
					}
				});
				sj_tv2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						sj_tv2.setTextSize(18);
						sj_tv.setTextSize(14);
						sj_tv2.setTextColor(activity.getResources().getColor(R.color.app_theme_color_t));
						sj_tv.setTextColor(activity.getResources().getColor(R.color.list_title_color));
						if (mOnItemClickListener!=null){
							mOnItemClickListener.onItemClick(1);
						}
					}
				});
			}
			String infoType2= listentity.getInfoType();
			if("1000".equals(infoType2)){
				sj_moreTxt.setVisibility(View.GONE);
				sj_view.setVisibility(View.GONE);
			}else{
				sj_moreTxt.setVisibility(View.VISIBLE);
				// As with the top column header, the divider is hidden on the first row.
				if(infoPos==0){
					sj_view.setVisibility(View.GONE);
				}else{
					sj_view.setVisibility(View.VISIBLE);
				}
				sj_moreTxt.setOnClickListener(v -> {
					if (ClickUtils.isFastClick()) {
						return;
					}
					// With shujutype 0 the row's own resource id is reported; otherwise the id
					// comes from BaseConfig.entity.
					if (shujutype==0){
						mListener.onMoreClick(listentity.getResourceId());
					}else {
						mListener.onMoreClick(BaseConfig.entity.getResourceId());
					}
				});
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * 加载图片，根据是否省流模式显示
	 * @param leftImg
	 */
	private void loadImage3_2(ImageView leftImg,String url) {
		if(!issaveflowopen){
			ImageOptions options = new ImageOptions.Builder()
					.setFailureDrawableId(R.drawable.general_default_imagebg3_2)
					.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
					.build();
			x.image().bind(leftImg, url, options, new Callback.CommonCallback<Drawable>() {

				@Override
				public void onSuccess(Drawable result) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				// Runs after success, error or cancel, so any background the layout set behind the
				// image is cleared once loading ends.
				@Override
				public void onFinished() {
					leftImg.setBackground(null);
				}
			});
		}else{
			leftImg.setImageResource(R.drawable.general_default_imagebg3_2);
		}
	}


	/**
	 * 加载图片，根据是否省流模式显示
	 * @param leftImg
	 */
	private void loadImageZT(ImageView leftImg,String url) {
		if(!issaveflowopen){
			new ImageLoader.Builder()
					.into(leftImg)
					.load(url)
					.placeholder(R.drawable.general_default_imagebg3_2)
					.error(R.drawable.general_default_imagebg3_2)
					.show();
		}else{
			leftImg.setImageResource(R.drawable.general_default_imagebg);
		}
	}

	/**
	 * 加载栏目图标
	 * @param leftImg
	 */
	private void loadImageHead(ImageView leftImg,String url) {
		new ImageLoader.Builder()
				.into(leftImg)
				.load(url)
				.error(R.drawable.general_default_imagehead)
				.show();
	}

	/**
	 * 加载图片，根据是否省流模式显示
	 * @param leftImg
	 */
	private void loadImage2_1(ImageView leftImg,String url) {
		if(!issaveflowopen){
			new ImageLoader.Builder()
					.into(leftImg)
					.load(url)
					.placeholder(R.drawable.general_default_imagebg2_1)
					.error(R.drawable.general_default_imagebg2_1)
					.show();
		}else{
			leftImg.setImageResource(R.drawable.general_default_imagebg2_1);
		}
	}

	/**
	 * The network check comes first, so offline taps get the network toast even when the URL is
	 * empty; only the playAudio path returns without a toast.
	 */
	public void onAudioClick(String audiourl,int position,ImageView iv,TextView tv,View v){
		String msg;
		if(NetworkUtils.isConnected()){
			if(StringUtils.isEmpty(audiourl)){
				msg="音频文件不存在";
			}else{
				playAudio(audiourl,position,iv,tv);
				return;
			}
		}else{
			msg="当前网络不给力";
		}
		ToastUtils.showShort(msg);
	}

	/**
	 * curPlaypos here is the tapped row and shadows the field of the same name, which is updated
	 * at the end of every call.
	 */
	private void playAudio(final String url,final int curPlaypos,final ImageView iv,final TextView tv){
		Uri uri = Uri.parse(url);
		// The first call builds the player and prepares it asynchronously. The prepared callback
		// starts it, records the duration in seconds, starts the elapsed-time label on this row
		// and flags this entry.
		if(player==null){
			player = new MediaPlayer();
			try {
				player.setDataSource(activity,uri);
				player.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
			}
			player.setOnPreparedListener(mp -> {
				player.start();
				time = player.getDuration()/1000;
				playstate = 1;
				num = 0;
				runTime(tv);
				iv.setImageResource(R.drawable.audio_state_stop);
				// The list may have been replaced by a shorter one before preparation finished, so
				// the index is checked before the flag is set.
				if(curPlaypos<internetlist.size()){
					internetlist.get(curPlaypos).isVideoShow = true;
				}
			});
			// On error the player is reset, every flag is cleared and the list redraws. Returning
			// false means MediaPlayer would call a completion listener, and none is registered.
			player.setOnErrorListener((mp, what, extra) -> {
				player.reset();
				playstate = 0;
				for(InfoListEntity.InfoEntity entity:internetlist){
					entity.isVideoShow = false;
				}
				num = 0;
				//播放错误,刷新数据
				notifyDataSetChanged();
				ToastUtils.showShort("音频播放失败");
				return false;
			});
		}else{//已经不是空
			// A fresh player started by this method keeps the position it was first created for,
			// so a second tap on the same row, once it has started, toggles pause and resume
			// instead of reloading the source.
			if(curPlaypos==this.curPlaypos && playstate!=0){//同一个条目的音频
				if(playstate==1){//正在播放
					player.pause();
					playstate = 2;
					iv.setImageResource(R.drawable.audio_state_initial);
					stopTimer();
				}else{//非播放中
					player.start();
					playstate = 1;
					iv.setImageResource(R.drawable.audio_state_stop);
					runTime(tv);
				}
			}else{//另一个条目的音频
				// Stop only happens while playing; the old player is always released before it
				// is replaced.
				if(player.isPlaying()){//正在播放
					player.stop();
				}
				// release frees the old player's resources; after it the old instance cannot be
				// used, so a new one is built.
				player.release();
				stopTimer();
				player = new MediaPlayer();
				playstate = 0;
				try {
					player.setDataSource(activity,uri);
					player.prepareAsync();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// This path does not call runTime itself. It flags the entry and redraws, and the
				// voice row's bind sees isVideoShow while the player is playing and starts the
				// timer on its own label.
				player.setOnPreparedListener(mp -> {
					player.start();
					time = player.getDuration()/1000;
					playstate = 1;
					//播放成功,刷新数据
					for(InfoListEntity.InfoEntity entity:internetlist){
						entity.isVideoShow = false;
					}
					if(curPlaypos<internetlist.size()){
						internetlist.get(curPlaypos).isVideoShow = true;
					}
					num = 0;
					notifyDataSetChanged();
				});
				player.setOnErrorListener((mp, what, extra) -> {
					player.reset();
					playstate = 0;
					//播放错误,刷新数据
					for(InfoListEntity.InfoEntity entity:internetlist){
						entity.isVideoShow = false;
					}
					num = 0;
					notifyDataSetChanged();
					return false;
				});
			}

		}

		// Recorded even when the source is still preparing, so a second tap on the same row before
		// preparation ends finds playstate 0 and loads the source again.
		this.curPlaypos = curPlaypos;
	}

	/**
	 * Only a playing player is paused; state 2 lets a later tap on the same row resume it.
	 */
	public void stopAudio(){
		if(player != null&&player.isPlaying()) {
			player.pause();
			playstate = 2;
			stopTimer();
		}
	}

	/**
	 * A new task is scheduled only when none exists, so a second call leaves the old task updating
	 * its old label; callers stop the timer first to switch labels.
	 */
	public void runTime(final TextView tv){
		if (timer == null){
			timer = new Timer();
		}

		if (task == null){
			task = new TimerTask() {
				@Override
				public void run() {
					// The Timer runs on its own thread, so reading the player and changing views
					// are posted to the UI thread.
					activity.runOnUiThread(() -> {
						if (player != null){
							num = player.getCurrentPosition()/1000;
						}
						String audioTime = getAudioTime(num, time);
						// Once the player stops by itself while marked as playing, playback is
						// treated as finished: flags are cleared, the timer stops and the list
						// redraws.
						if(player == null || player.isPlaying() || playstate != 1) {
							tv.setText(audioTime);
						}else {
							for(InfoListEntity.InfoEntity entity:internetlist){
								entity.isVideoShow = false;
							}
							stopTimer();
							playstate = 0;
							num = 0;
							notifyDataSetChanged();
						}
					});

				}
			};
			// The first tick runs at once and then every 1000ms.
			timer.schedule(task,0,1000);
		}
	}

	/**
	 * The part before each colon is whole minutes, padded to two digits only when it has one
	 * digit. For curtime 75 and totaltime 605 the result is "01:15/10:05"; 125 minutes stays
	 * "125".
	 */
	private String getAudioTime(int curtime, int totaltime){
		String curHour = String.valueOf(curtime/60);
		curHour = curHour.length() == 1 ? "0"+curHour : curHour;
		String curSecond = String.valueOf(curtime%60);
		curSecond = curSecond.length() == 1 ? "0"+curSecond : curSecond;
		String totalHour = String.valueOf(totaltime/60);
		totalHour = totalHour.length() == 1 ? "0"+totalHour : totalHour;
		String totalSecond = String.valueOf(totaltime%60);
		totalSecond = totalSecond.length() == 1 ? "0"+totalSecond : totalSecond;
		return curHour + ":"+curSecond + "/"+ totalHour + ":" + totalSecond;
	}

	/**
	 * A cancelled Timer cannot schedule again, so both references are cleared and runTime builds
	 * new ones.
	 */
	private void stopTimer(){
		if (timer != null){
			timer.cancel();
			timer = null;
		}
		if (task != null){
			task.cancel();
			task = null;
		}
	}

	/**
	 * Same minutes and seconds layout for one value; 65 gives "01:05".
	 */
	public String getTimeStr(int time){
		String curHour = String.valueOf(time/60);
		curHour = curHour.length() == 1 ? "0"+curHour : curHour;
		String curSecond = String.valueOf(time%60);
		curSecond = curSecond.length() == 1 ? "0"+curSecond : curSecond;
		return curHour + ":"+curSecond;
	}

	/**
	 * 设置列表相关的资讯类型
	 * @param listType
	 * 
	 *            textView
	 */
	private void setInfotypePic(String listType, String poitype, String time, TextView textView) {
		if ("5".equals(listType)) {
			textView.setText("");
		}else if("6".equals(listType)){
			textView.setText("");
		} else if("7".equals(listType)){
			textView.setText("");
		} else if("8".equals(listType)){
			textView.setText("");
		} else if("9".equals(listType)){
			textView.setText("");
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			textView.setText(time);
		}
	}

	/**
	 * Row holders keep the views looked up once at inflation in the row's tag, so recycled rows
	 * skip findViewById.
	 */
	private class ViewHolder_mTypeOnlyTitle {
		private TextView onlytitleTxt = null;
	}

	private class ViewHolder_mTypeTime {
		private LinearLayout bottomLl = null;
		private TextView titleTxt = null;
		private TextView timeTxt = null;
		private TextView sourceTxt = null;
		private ImageView typePic = null;
		private View infoView = null;
	}

	private class ViewHolder_mTypeSubText {
		private TextView nopictitleTxt = null;
		private TextView nopicSubText = null;
		private TextView nopicTimeTxt = null;
		private ImageView nopictypePic = null;
	}

	private class ViewHolder_mTypeLeftPic {
		private TextView lefttitleTxt = null;
		private TextView lefttimeTxt = null;
		private TextView leftsourceTxt = null;
		private ImageView leftImg = null;
		private ImageView lefttypePic = null;
	}

	private class ViewHolder_mTypeRightPic {
		private TextView righttitleTxt = null;
		private TextView righttimeTxt = null;
		private TextView rightsourceTxt = null;
		private ImageView rigthImg = null;
		private ImageView rigthtypePic = null;
	}

	private class ViewHolder_mTypeThreepic {
		private TextView threetitleTxt = null;
		private ImageView imageView1 = null;
		private ImageView imageView2 = null;
		private ImageView imageView3 = null;
		private TextView threetimeTxt = null;
		private TextView threesourceTxt = null;
		private ImageView threetypePic = null;
	}

	private class ViewHolder_mTypeBigpic {
		private TextView bigtitleTxt = null;
		private ImageView bigImg = null;
	}

	private class ViewHolder_mTypeLeftOneRightTwo{
		private TextView leftonetitleTxt = null;
		private TextView leftonetimeTxt = null;
		private ImageView rightbigImg = null;
		private ImageView leftsmallImg1 = null;
		private ImageView leftsmallImg2 = null;
	}

	private class ViewHolder_mTypeLeftTwoRightOne{
		private TextView rightonetitleTxt = null;
		private TextView rightonetimeTxt = null;
		private ImageView rightsmallImg1 = null;
		private ImageView rightsmallImg2 = null;
		private ImageView leftbigImg = null;
	}

	/**
	 * Matches the left-picture layout that comment rows inflate, with the source field reused for
	 * the comment count.
	 */
	private class ViewHolder_mTypeComment{
		private TextView commenttitleTxt = null;
		private TextView commenttimeTxt = null;
		private TextView commentsourceTxt = null;
		private ImageView commentImg = null;
		private ImageView commenttypePic = null;
	}

	private static class ViewHolder_mTypeBigVideo{
		private TextView bigvideotitleTxt = null;
		private JCVideoPlayerStandard jcVideoPlayerStandard = null;
	}

	private static class ViewHolder_mTypeLeftVideo{
		private TextView leftvideotitleTxt = null;
		private TextView leftvideotimeTxt = null;
		private TextView leftvideosourceTxt = null;
		private ImageView leftvideoImg = null;
		private ImageView leftvideotypePic = null;
	}

	/**
	 * Holds both the player branch (ll_1 and the player) and the category image branch (im_2),
	 * because shujutype can switch a row between them on a redraw.
	 */
	private static class ViewHolder_mTypeDefVideo{
		private LinearLayout ll_1;
		private ImageView im_2;
		private RelativeLayout defVideoRL = null;
		private TextView defVideoText = null;
		private TextView defVideoText2 = null;
		private JCVideoPlayerStandard jcVideoPlayerStandard = null;
	}

	public interface onMoreClickListener{
		public void onMoreClick(String resourceId);
	}

	/**
	 * Called with tab index 0 or 1 when a header tab of the shuju column row is tapped.
	 */
	public interface OnItemClickListener{
		public void onItemClick(int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		this.mOnItemClickListener=listener;
	}

	/**
	 * An overload taking an int, unrelated to Object.notify(). It stores the mode and redraws so
	 * defined-video rows and "more" taps use it.
	 */
	public void notify(int type){
		shujutype=type;
		notifyDataSetChanged();
	}

	public void notifyRefresh(List<InfoListEntity.InfoEntity> list){
		this.internetlist = list;
		notifyDataSetChanged();
	}

	/**
	 * Supplies both the rows and the map that the waterfall and single-list rows read their items
	 * from.
	 */
	public void notifyCityInfoRefresh(List<InfoListEntity.InfoEntity> list,Map<String, List<InfoListEntity.InfoEntity>> maplist){
		this.internetlist = list;
		this.map=maplist;
		notifyDataSetChanged();
	}

	/**
	 * Supplies the rows and the list whose first entry fills the topic row.
	 */
	public void notifyZtRefresh(List<InfoListEntity.InfoEntity> list,List<InfoListEntity.InfoEntity> ztlist){
		this.internetlist = list;
		this.ztlist=ztlist;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the current list, which after notifyRefresh is the caller's own list, so that
	 * list grows as well.
	 */
	public void notifyMore(List<InfoListEntity.InfoEntity> list){
		this.internetlist.addAll(list);
		notifyDataSetChanged();
	}


	public void setListener(onMoreClickListener listener){
		this.mListener = listener;
	}
}
