/*
 * Adapts a list of info entries for an Android list, turning each entry into one of several row
 * layouts and filling its title, time, type icon and pictures. getItemViewType picks a layout from
 * the entry's list type and whether it has an image, and getView inflates or reuses that layout
 * and binds the data. Text rows share the height passed in at construction evenly among all
 * entries and derive their font sizes from that row height. Picture rows are sized from the screen
 * metrics read once by computeViewSize. The big-video rows share one set of fields that records
 * which row is playing, so starting one video stops the one playing before.
 */
package com.eldero.android.product.components.base.infoList.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * adapter处理类，对定制模块栏目List数据封装
 */
@SuppressLint("NewApi")
public class CustomInfoListAdapter extends BaseAdapter{

	/**
	 * Backing data, held by reference; notifyChanged swaps it and every row height depends on its
	 * size.
	 */
	private ArrayList<InfoListEntity.InfoEntity> internetlist;
	private SharedPreferences sharedPreferences;
	/**
	 * Save-data setting, read once in the constructor, so a change to it only takes effect for an
	 * adapter created afterwards.
	 */
	private Boolean issaveflowopen;
	
	private Activity activity;
	/**
	 * Screen density factor and pixel size, filled by computeViewSize before any row is bound and
	 * not refreshed later.
	 */
	double density ;
	int windowHeight ,windowWidth;
	
	/**
	 * Row view-type ids; the list reuses a recycled row only for the same id, so these must stay
	 * in 0..getViewTypeCount()-1 (0..11 here).
	 */
	private final int mTypeOnlyTitle = 0;
	private final int mTypeTime = 1;							
	private final int mTypeSubText = 2;							
	private final int mTypeLeftPic = 3;							
	private final int mTypeRightPic = 4;							
	private final int mTypeThreepic = 5;							
	private final int mTypeBigpic = 6;							
	private final int mTypeLeftOneRightTwo = 7;							
	private final int mTypeLeftTwoRightOne = 8;							
	private final int mTypeComment = 9;							
	private final int mTypeBigVideo = 10;							
	private final int mTypeLeftVideo = 11;							
	

	/**
	 * True while a big-video row has started playback; cleared on completion, on error, or when
	 * the playing row is rebound.
	 */
	private Boolean isvideoopen = false;
	
	/**
	 * Position of the row whose video was last started, or -1 when none; compared against the
	 * position in getView to stop playback when that row is rebound.
	 */
	private int currentIndex = -1;
	/**
	 * Views of the row currently playing, kept so a click on another row can stop this video and
	 * show its poster and play button again.
	 */
	private VideoView currentbigvideo;
	private ImageView currentbigoff;
	private ImageView currentbigimage;
	private RelativeLayout currentprogress_r1;
	
	/**
	 * Total pixel height that the text-style rows divide among all entries.
	 */
	private int totalheight = 0;
	/**
	 * Screen metrics must be computed here, before the list asks for any row, because getView's
	 * picture sizes read density and windowWidth.
	 */
	public CustomInfoListAdapter(ArrayList<InfoListEntity.InfoEntity> internetlist,Activity activity,int totalheight) {
		this.totalheight = totalheight;
		this.activity=activity;
		this.internetlist = internetlist;
		computeViewSize();
		sharedPreferences=activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
	}

	/**
	 * Replaces the list by reference and redraws, so all row heights are recomputed from the new
	 * size.
	 */
	public void notifyChanged(ArrayList<InfoListEntity.InfoEntity> changelist) {
		this.internetlist = changelist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// getView divides by this size, but the list only calls getView for existing positions, so
		// the divisor is at least 1 there.
		return internetlist.size();
	}

	@Override
	public Object getItem(int position) {
		return internetlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list is replaced.
		return position;
	}

	// 根据数据源的position返回需要显示的的layout的type
	// type的值必须从0开始
	@Override
	public int getItemViewType(int position) {
		// Default for any list type not matched below, including null.
		int type = mTypeTime;
		InfoListEntity.InfoEntity information = internetlist.get(position);
		String imageurl = information.getImageurl();
		String listType =information.getListType();
		// Mapping: "1" gives the title-only row; "2" and "3" give the title-and-time row; "4" and
		// "5" give the left-picture row only when the image URL is non-empty, otherwise
		// title-and-time; "6" to "12" always give the left-picture row. For example listType "4"
		// with imageurl "" yields mTypeTime.
		if("1".equals(listType)){
			type = mTypeOnlyTitle;
		}else if("2".equals(listType)||"3".equals(listType)){
			type = mTypeTime;
		}else if("4".equals(listType)){
			if(imageurl != null&&!"".equals(imageurl)){
					type = mTypeLeftPic;
				}else{
					type = mTypeTime;
				}
		}else if("5".equals(listType)){
			if(imageurl != null&&!"".equals(imageurl)){
				type = mTypeLeftPic;
			}else{
				type = mTypeTime;
			}
		}else if("6".equals(listType)){
			type = mTypeLeftPic;
		}else if("7".equals(listType)){
			type = mTypeLeftPic;
		}else if("8".equals(listType)){
			type = mTypeLeftPic;
		}else if("9".equals(listType)){
			type = mTypeLeftPic;
		}else if("10".equals(listType)){
			type = mTypeLeftPic;
		}else if("11".equals(listType)){
			type = mTypeLeftPic;
		}else if("12".equals(listType)){
			type = mTypeLeftPic;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must be at least the largest type id plus one; ids run 0 to 11, hence 12.
		return 12;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type computed here also decides which layout a recycled convertView already holds,
		// so the switch below can reuse it without checking.
		int type = getItemViewType(position);
		
		InfoListEntity.InfoEntity information = internetlist.get(position);
		
		String title = information.getInfotitle();
		String subtext = information.getTitleSubtext();
		// The time field is parsed as epoch milliseconds; a value that is not a decimal long
		// throws NumberFormatException and the row cannot be drawn.
		String times = TimeConvertUtil.formatDate3(Long.parseLong(information.getTime()));
		
		String infotype = information.getInfoType();
		String poitype = information.getPoitype();
		// Empty strings remain for any slot the image field does not supply.
		String bigImageurl = "", oneImageurl = "", twoImageurl = "", threeImageurl = "";
		String imageUrl = information.getImageurl();
		if (imageUrl != null && !"".equals(imageUrl)) {
			// The image field is a comma-separated list; the first entry also yields the large
			// version by replacing "_middle" with "_big". For "a_middle.jpg,b_middle.jpg" this
			// gives big "a_big.jpg", one "a_middle.jpg", two "b_middle.jpg", three "". Entries
			// past the third are ignored.
			if (imageUrl.contains(",")) {
				String[] imageUrls = imageUrl.split(",");
				bigImageurl = imageUrls[0].replaceAll("_middle", "_big");
				if (imageUrls.length == 1) {
					oneImageurl = imageUrls[0];
				}else if(imageUrls.length == 2){
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
				}else if(imageUrls.length >= 3){
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
					threeImageurl = imageUrls[2];
				}
			}else{
				oneImageurl = imageUrl;
				bigImageurl = imageUrl.replaceAll("_middle", "_big");
			}
		}
		
		boolean isReaded = information.isRead();
		String sources = information.getSource();
		int commentcount = information.getCommentcount();
		String savepath = Constant.SYSTEM_INFOPICPATH+"res"+information.getResourceId()+"/info"+information.getInfoId()+"/";
		String saveName = information.getInfoId()+".png";
		String videourl = information.getUrl();
		switch (type) {
		case mTypeOnlyTitle:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.custom_infolist_item_onlytitle, null);
			}
			// Each case binds fresh values into every view it touches, because a reused
			// convertView still shows the previous entry's data.
			RelativeLayout rl_outer = (RelativeLayout)ViewHolderUtil.get(convertView, R.id.item_relative1);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)rl_outer.getLayoutParams();
			// Title-only rows first subtract 5dp from the total, then share the rest evenly. With
			// a total of 1000px, 5 entries and a density of 2, this gives (1000 - 10) / 5 = 198px.
			p.height = (totalheight - DensityUtils.dip2px(activity, 5))/internetlist.size();
			rl_outer.setLayoutParams(p);
			
			TextView onlytitleTxt  = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			onlytitleTxt.setText(information.getInfotitle());
			// The font is a third of the row height minus 15dp, converted from pixels to sp. With
			// a 198px row and 15dp equal to 30px, this gives 168 / 3 = 56px before conversion.
			onlytitleTxt.setTextSize(DensityUtils.px2sp(activity,(p.height-DensityUtils.dip2px(activity, 15))*1/3));
			if (isReaded) { //已读
				onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else { // 未读
				onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			
			break;
		case mTypeTime:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.custominfolist_item_titletime, null);
			}
			
			RelativeLayout rl_o = (RelativeLayout)ViewHolderUtil.get(convertView, R.id.item_relative1);
			RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams)rl_o.getLayoutParams();
			// Unlike the title-only case, the full total is shared, so 1000px over 5 entries gives
			// 200px per row.
			p1.height = totalheight/internetlist.size();
			rl_o.setLayoutParams(p1);
			
			TextView titleTxt  = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			titleTxt.setTextSize(DensityUtils.px2sp(activity,(p1.height-DensityUtils.dip2px(activity, 15))*1/3));
			
			TextView timeTxt  = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			// The time text uses three tenths of the same reduced height. With 200px and 30px this
			// gives 170 * 3 / 10 = 51px, slightly smaller than the title's 56px.
			timeTxt.setTextSize(DensityUtils.px2sp(activity,(p1.height-DensityUtils.dip2px(activity, 15))*3/10));
			
			ImageView typePic  = (ImageView)ViewHolderUtil.get(convertView, R.id.infotype_icon);
			setInfotypePic(infotype,poitype,typePic,timeTxt);
			
			titleTxt.setText(title);
			timeTxt.setText(times);
			if (isReaded) { //已读
				titleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				
			} else { // 未读
				titleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				
			}
			break;
			
		case mTypeSubText:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.custominfolist_item_nopic, null);
			}
			TextView nopictitleTxt  = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			TextView nopicSubText  = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_content);
			TextView nopicTimeTxt  = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			
			ImageView nopictypePic  = (ImageView)ViewHolderUtil.get(convertView, R.id.infotype_icon);
			setInfotypePic(infotype,poitype,nopictypePic,nopicTimeTxt);
				// Titles longer than 25 characters keep their first 25 characters and get an
				// ellipsis appended.
				if(title.length() > 25){
					nopictitleTxt.setText(title.subSequence(0, 25)+"\u2026");
				}else{
					nopictitleTxt.setText(title);
				}

			nopicSubText.setText(subtext);
			nopicTimeTxt.setText(times);
			if (isReaded) { //已读
				nopictitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				
			} else { // 未读
				nopictitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				
			}
			break;
			
		case mTypeLeftPic:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.custominfolist_item_leftpic, null);
			}
			
			RelativeLayout rl_oa = (RelativeLayout)ViewHolderUtil.get(convertView, R.id.item_relative1);
			RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams)rl_oa.getLayoutParams();
			// Same even share as the title-and-time row, so left-picture rows and time rows mixed
			// in one list line up to the same height.
			p2.height = totalheight/internetlist.size();
			rl_oa.setLayoutParams(p2);
			
			TextView lefttitleTxt  = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			lefttitleTxt.setTextSize(DensityUtils.px2sp(activity,(p2.height-DensityUtils.dip2px(activity, 15))*1/3));
			TextView lefttimeTxt  = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			lefttimeTxt.setTextSize(DensityUtils.px2sp(activity,(p2.height-DensityUtils.dip2px(activity, 15))*3/10));
			ImageView leftImg = (ImageView)ViewHolderUtil.get(convertView, R.id.infolist_item_image);
			
			ImageView lefttypePic  = (ImageView)ViewHolderUtil.get(convertView, R.id.infotype_icon);
			setInfotypePic(infotype,poitype,lefttypePic,lefttimeTxt);		
			
			lefttitleTxt.setText(title);
			lefttimeTxt.setText(times);
			if (isReaded) { //已读
				lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				
			} else { // 未读
				lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				
			}
			// Only the first image of the list is shown in this layout.
			loadImage(leftImg, oneImageurl, savepath, saveName);
			
			break;
			
		case mTypeRightPic:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.custominfolist_item_rightpic, null);
			}
			TextView righttitleTxt  = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			TextView righttimeTxt  = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			ImageView rigthImg = (ImageView)ViewHolderUtil.get(convertView, R.id.infolist_item_image);
			
			ImageView rigthtypePic  = (ImageView)ViewHolderUtil.get(convertView, R.id.infotype_icon);
			setInfotypePic(infotype,poitype,rigthtypePic,righttimeTxt);		
			
			righttitleTxt.setText(title);
			righttimeTxt.setText(times);
			if (isReaded) { //已读
				righttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				
			} else { // 未读
				righttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				
			}
			loadImage(rigthImg, oneImageurl, savepath, saveName);
			
			break;
		
		case mTypeThreepic :
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_threepic,null);
		    }
			TextView threetitleTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			
			ImageView imageView1 = (ImageView)ViewHolderUtil.get(convertView, R.id.imageView1);
			ImageView imageView2 = (ImageView)ViewHolderUtil.get(convertView, R.id.imageView2);
			ImageView imageView3 = (ImageView)ViewHolderUtil.get(convertView, R.id.imageView3);
			
			LinearLayout linear1 = (LinearLayout)ViewHolderUtil.get(convertView, R.id.linear1);
			LinearLayout linear2 = (LinearLayout)ViewHolderUtil.get(convertView, R.id.linear2);
			LinearLayout linear3 = (LinearLayout)ViewHolderUtil.get(convertView, R.id.linear3);
			
			TextView threetimeTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			TextView threesourceTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_source);
			
			ImageView threetypePic  = (ImageView)ViewHolderUtil.get(convertView, R.id.infotype_icon);
			setInfotypePic(infotype,poitype,threetypePic,threetimeTxt);
			
			threetitleTxt.setText(title);
			if (isReaded) { // 已读
				threetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else { // 未读
				threetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			threetimeTxt.setText(times);
			threesourceTxt.setText(sources);
			
			// 减去40dp边距后三等分

			int threewidth = (int) (windowWidth - 40 * density) / 3;
			int threeheight = threewidth * 3 / 4;
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(threewidth, threeheight);
			linear1.setLayoutParams(layoutParams);
			linear2.setLayoutParams(layoutParams);
			linear3.setLayoutParams(layoutParams);
			
			loadImage(imageView1, oneImageurl, savepath, saveName);
			loadImage(imageView2, twoImageurl, savepath, saveName);
			loadImage(imageView3, threeImageurl, savepath, saveName);
			
			break;
			
		case mTypeBigpic:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_bigpic, null);
			}
			TextView bigtitleTxt = (TextView)ViewHolderUtil.get(convertView,R.id.infolist_item_first_text);
			ImageView bigImg = (ImageView)ViewHolderUtil.get(convertView, R.id.infolist_item_first_img);
			bigtitleTxt.setText(title);
			if (isReaded) { // 已读
				bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else { // 未读
				bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			// 减去20dp边距，宽高比16:9
			int bigwidth = (int) (windowWidth - 20 * density);
			int bigheight = bigwidth * 9 / 16;
			LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigwidth, bigheight);
			bigImg.setLayoutParams(bigParams);
			loadImage(bigImg, bigImageurl, savepath, saveName);
			break;
			
		case mTypeLeftOneRightTwo:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftonerighttwo,null);
			}
			TextView leftonetitleTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			TextView leftonetimeTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			
			ImageView rightbigImg = (ImageView)ViewHolderUtil.get(convertView, R.id.bigimage);
			ImageView leftsmallImg1 = (ImageView)ViewHolderUtil.get(convertView, R.id.small1);
			ImageView leftsmallImg2 = (ImageView)ViewHolderUtil.get(convertView, R.id.small2);
			
			
			leftonetitleTxt.setText(title);
			if (isReaded) { // 已读
				leftonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else { // 未读
				leftonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			leftonetimeTxt.setText(times);
			
			// 大图占减去9.5dp边距后宽度的2/3，小图为大图的一半
			int rightbigWidth = (int) ((windowWidth - 9.5 * density) * 2 / 3);
			int rightbigHeight = rightbigWidth * 3 / 4;
			
			int leftsmallWidth = rightbigWidth / 2;
			int leftsmallHeight = rightbigHeight / 2;
			
			LinearLayout.LayoutParams rightbigParams = new LinearLayout.LayoutParams(rightbigWidth, rightbigHeight);
			LinearLayout.LayoutParams leftsmallParams = new LinearLayout.LayoutParams(leftsmallWidth, leftsmallHeight);
			
			rightbigImg.setLayoutParams(rightbigParams);
			leftsmallImg1.setLayoutParams(leftsmallParams);
			leftsmallImg2.setLayoutParams(leftsmallParams);
			
			loadImage(rightbigImg, oneImageurl, savepath, saveName);
			loadImage(leftsmallImg1, twoImageurl, savepath, saveName);
			loadImage(leftsmallImg2, threeImageurl, savepath, saveName);
			
			break;
			
		case mTypeLeftTwoRightOne:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lefttworightone,null);
			}
			TextView rightonetitleTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			TextView rightonetimeTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			
			ImageView rightsmallImg1 = (ImageView)ViewHolderUtil.get(convertView, R.id.small1);
			ImageView rightsmallImg2 = (ImageView)ViewHolderUtil.get(convertView, R.id.small2);
			ImageView leftbigImg = (ImageView)ViewHolderUtil.get(convertView, R.id.bigimage);
			
			
			rightonetitleTxt.setText(title);
			if (isReaded) { // 已读
				rightonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else { // 未读
				rightonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			rightonetimeTxt.setText(times);
			
			
			// 大图占减去9.5dp边距后宽度的2/3，小图为大图的一半
			int leftbigWidth = (int) ((windowWidth - 9.5 * density) * 2 / 3);
			int leftbigHeight = leftbigWidth * 3 / 4;
			
			int rightsmallWidth = leftbigWidth / 2;
			int rightsmallHeight = leftbigHeight / 2;
			
			LinearLayout.LayoutParams leftbigParams = new LinearLayout.LayoutParams(leftbigWidth, leftbigHeight);
			LinearLayout.LayoutParams rightsmallParams = new LinearLayout.LayoutParams(rightsmallWidth, rightsmallHeight);
			
			leftbigImg.setLayoutParams(leftbigParams);
			rightsmallImg1.setLayoutParams(rightsmallParams);
			rightsmallImg2.setLayoutParams(rightsmallParams);
			
			loadImage(leftbigImg, oneImageurl, savepath, saveName);
			loadImage(rightsmallImg1, twoImageurl, savepath, saveName);
			loadImage(rightsmallImg2, threeImageurl, savepath, saveName);
			
			break;
		case mTypeComment:
			// 含有评论的item
			if (convertView == null) {
				// This type reuses the left-picture layout and also fills its source line, showing
				// the comment count.
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic,null);
		    }
			TextView commenttitleTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			TextView commenttimeTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			TextView commentsourceTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_source);
			
			ImageView commentImg = (ImageView)ViewHolderUtil.get(convertView, R.id.infolist_item_image);
			
			ImageView commenttypePic  = (ImageView)ViewHolderUtil.get(convertView, R.id.infotype_icon);
			setInfotypePic(infotype,poitype,commenttypePic,commenttimeTxt);
			
			commenttitleTxt.setText(title);
			commenttimeTxt.setText(times);
			
			// A zero or negative count clears the text, so a recycled row does not keep another
			// entry's count.
			if (commentcount > 0) { //  有评论数
				commentsourceTxt.setText(commentcount + "评");
			} else {
				commentsourceTxt.setText("");
			}
			
			if (isReaded) { //已读
				commenttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));			
			} else { // 未读
				commenttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));			
			}
			loadImage(commentImg, oneImageurl, savepath, saveName);
			
			break;
			
		case mTypeBigVideo:
			
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigvideo, null);
			}
			
			TextView bigvideotitleTxt = (TextView)ViewHolderUtil.get(convertView,R.id.infolist_item_first_text);			
			final ImageView bigvideoImg = (ImageView)ViewHolderUtil.get(convertView, R.id.infolist_item_first_img);
			
			final RelativeLayout bigvideo_r1 = (RelativeLayout)ViewHolderUtil.get(convertView, R.id.video_progress_r1);			
			final VideoView bigvideo = (VideoView)ViewHolderUtil.get(convertView, R.id.infolist_item_video);			
			final ImageView videoon_off = (ImageView)ViewHolderUtil.get(convertView, R.id.infolist_item_video_onoff_img);
			
			bigvideotitleTxt.setText(title);
			if (isReaded) { // 已读
				bigvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else { // 未读
				bigvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			
			int bigvideowidth = (int) (windowWidth - 20 * density);
			int i = bigvideowidth * 9 / 16;		
			
			
			// The poster uses the "_big" URL, the same one the big-picture row uses.
			loadImage(bigvideoImg, bigImageurl, savepath, saveName);
			
			// Every bind starts from the poster state (image and play button shown, progress
			// hidden), because a recycled row may still show a video.
			bigvideoImg.setVisibility(View.VISIBLE);
			videoon_off.setVisibility(View.VISIBLE);
			bigvideo_r1.setVisibility(View.GONE);
			
			// A new controller is attached on each bind, tied to this row's VideoView.
			final MediaController mediaco = new MediaController(activity);
			
			final int mPosition = position;
			mediaco.setMediaPlayer(bigvideo);
			bigvideo.requestFocus();
			bigvideo.setMediaController(mediaco);
			
			// Rebinding the row that was started last stops its playback and resets the shared
			// flag. The video view is hidden either way, so a video never stays visible once its
			// row scrolls off and back.
			if (currentIndex == position) {
				bigvideo.clearFocus();
				if (isvideoopen && currentbigvideo != null) {
					bigvideo.setVisibility(View.GONE);
					bigvideo.seekTo(0);
					bigvideo.stopPlayback();
					bigvideoImg.setVisibility(View.VISIBLE);
					videoon_off.setVisibility(View.VISIBLE);
					bigvideo_r1.setVisibility(View.GONE);
					currentbigvideo.stopPlayback();
					isvideoopen = false;
				}
				bigvideo.setVisibility(View.GONE);
			}else {
				bigvideo.clearFocus();
				videoon_off.setVisibility(View.VISIBLE);
				bigvideoImg.setVisibility(View.VISIBLE);
				bigvideo_r1.setVisibility(View.GONE);
				bigvideo.setVisibility(View.GONE);
			}
			
			// When playback finishes, the row goes back to its poster, and the shared index and
			// flag are cleared so a later rebind does not treat it as playing.
			bigvideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					bigvideo.setVisibility(View.GONE);
					bigvideoImg.setVisibility(View.VISIBLE);
					videoon_off.setVisibility(View.VISIBLE);
					bigvideo.clearFocus();
					currentIndex = -1;
					isvideoopen = false;
				}
			});
			bigvideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Shows a toast and returns the row to its play button. Returning false lets
					// VideoView apply its own error handling as well.
					bigvideo.pause();
					bigvideo_r1.setVisibility(View.GONE);
					bigvideo.setVisibility(View.GONE);	
					videoon_off.setVisibility(View.VISIBLE);
					MyToast.getInstance().showToast("播放失败", activity);
					isvideoopen = false;
					return false;
				}
			});
			
			bigvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// The progress overlay shown on click stays up until the stream is prepared.
					bigvideo_r1.setVisibility(View.GONE);
				}
			});
				
			// Copied into a final local so the click handler can read it after getView returns.
			final String videoPath = videourl;
			// A click stops whichever row was playing and restores its poster and play button,
			// then switches this row to video and progress. Only when a URL exists does it start
			// playback and record this row's views, position and the open flag in the shared
			// fields.
			videoon_off.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentbigvideo != null) {
						currentbigvideo.stopPlayback();
						currentbigimage.setVisibility(View.VISIBLE);
						currentbigoff.setVisibility(View.VISIBLE);
						currentprogress_r1.setVisibility(View.GONE);
						currentbigvideo.clearFocus();
						currentbigvideo = null;
					}				
					videoon_off.setVisibility(View.GONE);
					bigvideoImg.setVisibility(View.GONE);
					bigvideo.setVisibility(View.VISIBLE);
					bigvideo_r1.setVisibility(View.VISIBLE);
					
					// With an empty URL, the row stays in the video state without starting
					// playback and without being recorded as current.
					if (videoPath != null && !"".equals(videoPath)) {
						Uri uri = Uri.parse(videoPath);
						bigvideo.setVideoURI(uri);
						
						currentbigvideo = bigvideo;
						currentbigimage = bigvideoImg;
						currentbigoff = videoon_off;
						currentprogress_r1 = bigvideo_r1;	
								
						bigvideo.start();
						currentIndex = mPosition;	
						isvideoopen = true;
					}
				}
			});
			
			
			break;
			
		case mTypeLeftVideo:
			
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftvideo,null);
		    }
			// A left picture with time and source; the video type icon comes from setInfotypePic,
			// not from playback here.
			final TextView leftvideotitleTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			final TextView leftvideotimeTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			final TextView leftvideosourceTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_source);
			
			ImageView leftvideoImg = (ImageView)ViewHolderUtil.get(convertView, R.id.infolist_item_image);
			
			ImageView leftvideotypePic  = (ImageView)ViewHolderUtil.get(convertView, R.id.infotype_icon);
			setInfotypePic(infotype,poitype,leftvideotypePic,leftvideotimeTxt);
			
			leftvideotitleTxt.setText(title);
			leftvideotimeTxt.setText(times);
			leftvideosourceTxt.setText(sources);
			
			if (isReaded) { //已读
				leftvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else { // 未读
				leftvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			loadImage(leftvideoImg, oneImageurl, savepath, saveName);
			
			break;
			
		default:
			break;
		}
		return convertView;
		
	}

	/**
	 * 加载列表图片，开启省流量时不加载网络图片
	 * @param imageView
	 * @param imageUrl 图片地址
	 * @param savePath 未使用
	 * @param saveName 未使用
	 */
	private void loadImage(final ImageView imageView, String imageUrl, String savePath, String saveName) {
		// With save-data on, an empty string is passed in place of the URL; the listener sets the
		// loaded bitmap on the view that requested it.
		ImageLoadUtil.loadNetImage(issaveflowopen?"":imageUrl, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				((ImageView) view).setImageBitmap(loadedImage);
			}
		});
	}
	
	private void setInfotypePic(String infotype, String poitype,ImageView typePic,TextView timeTxt) {
		// The icon depends on the info type: "5" gives a link icon, "6" video, "7" a street icon
		// when the POI type is "3" and a map icon otherwise, and "8" or "9" a topic icon. Any
		// other value hides the icon.
		if ("5".equals(infotype)) {	// 链接类
			typePic.setVisibility(View.VISIBLE);
			typePic.setBackgroundResource(R.drawable.info_link_icon);
		} else if ("6".equals(infotype)) {
			//视频类
			typePic.setVisibility(View.VISIBLE);
			typePic.setBackgroundResource(R.drawable.info_video_icon);
		} else if ("7".equals(infotype)) { //poi类型
			if ("3".equals(poitype)) { //地址导航类
				typePic.setVisibility(View.VISIBLE);
				typePic.setBackgroundResource(R.drawable.info_lbsstreet_icon);
			} else {
				typePic.setVisibility(View.VISIBLE);
				typePic.setBackgroundResource(R.drawable.info_lbsmap_icon);
			}
		} else if ("8".equals(infotype) || "9".equals(infotype)) {
			//专题类型
			typePic.setVisibility(View.VISIBLE);
			typePic.setBackgroundResource(R.drawable.info_topic_icon);
		} else {
			// The time text is only ever set visible here and never hidden in this class, so a
			// recycled row's time stays shown.
			typePic.setVisibility(View.GONE);
			timeTxt.setVisibility(View.VISIBLE);
		}
		
	}

	private void computeViewSize() {
		DisplayMetrics dm = new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int densityDpi = dm.densityDpi;
		// 密度，dpi与160的比例
		density = densityDpi / 160.0;
	
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
	}
	

}
