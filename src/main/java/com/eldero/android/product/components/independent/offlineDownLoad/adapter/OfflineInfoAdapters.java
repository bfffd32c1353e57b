/*
 * Turns a list of offline-downloaded information entries into ListView rows, picking one of
 * several layouts for each entry. getItemViewType maps an entry's list-type string, and whether it
 * has a picture, to a view-type number. getView then inflates or reuses the matching layout and
 * fills in title, time, source and a read or unread title colour. It sizes the picture slots from
 * screen metrics that computeViewSize measures once in the constructor. Picture fields hold
 * comma-separated relative paths, which getView splits and resolves against the local offline
 * download folder before decoding each file synchronously through getDiskBitmap. The adapter
 * shares the caller's entry list by reference, and notifyChanged swaps in a new list and triggers
 * a redraw.
 */
package com.eldero.android.product.components.independent.offlineDownLoad.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.independent.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class OfflineInfoAdapters extends BaseAdapter {
	
	/**
	 * Every position lookup reads this entry list. The adapter keeps the caller's reference rather
	 * than a copy, so it must not be null when getCount or getView run.
	 */
	private ArrayList<OfflineInfoEntity> internetlist;
	/**
	 * Used to inflate layouts, read colours and reach the window manager. computeViewSize depends
	 * on it, so the constructor assigns it before measuring.
	 */
	private Activity activity;
	/**
	 * These are the view-type numbers getItemViewType returns. Android needs them to lie between 0
	 * and getViewTypeCount() minus one, and these ten values, 0 to 9, fit a count of 10.
	 */
	private final int mTypeOnlyTitle = 0;
	private final int mTypeTime = 1;
	private final int mTypeSubText = 2;
	private final int mTypeLeftPic = 3;
	private final int mTypeRightPic = 4;
	private final int mTypeThreepic = 5;
	private final int mTypeBigpic = 6;
	private final int mTypeLeftOneRightTwo = 7;
	private final int mTypeLeftTwoRightOne= 8;
	private final int mTypeComment= 9;
	
	int windowHeight;// 手机屏幕高度
	int windowWidth;// 手机屏幕宽度
	double density;// 屏幕密度比例（densityDpi / 160）
	
	public OfflineInfoAdapters(ArrayList<OfflineInfoEntity> internetlist, Activity activity) {
		this.activity = activity;
		this.internetlist = internetlist;	
		// Screen size and density are measured only here, so every row getView sizes later uses
		// the values taken when the adapter was built.
		computeViewSize();
	}

	// 数据变化时刷新列表
	public void notifyChanged(ArrayList<OfflineInfoEntity> changelist) {
		// Only the reference is replaced; no items are copied. Passing null would make the next
		// getCount call throw.
		this.internetlist = changelist;
		this.notifyDataSetChanged();
	}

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
		// The row position doubles as the item id.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		OfflineInfoEntity information = internetlist.get(position);
		String imageurl = information.getVc_infopic();
		String listType = information.getListtype();
		// Any list type not matched below, including null, falls back to the title-with-time
		// layout. Calling "1".equals(null) returns false, so a null type needs no separate check.
		int type = mTypeTime;
		if ("1".equals(listType)) {//仅标题
			type = mTypeOnlyTitle;
		} else  if ("2".equals(listType)) {//标题带时间
			type = mTypeTime;
		} else  if ("3".equals(listType)) {//标题+内容
			type = mTypeSubText;
		} else  if ("4".equals(listType)) {//左侧小图
			// An entry of list type "4" whose picture path is null or empty has no picture to
			// show. It falls back to type 1, the title-with-time layout, instead of type 3.
			if (imageurl == null || "".equals(imageurl)) {
				type = mTypeTime;
			} else {
				type = mTypeLeftPic;
			}
		} else  if ("5".equals(listType)) {//右侧小图
			// The right-picture type also drops to title-with-time when the entry has no picture
			// path.
			if (imageurl == null || "".equals(imageurl)) {
				type = mTypeTime;
			} else {
				type = mTypeRightPic;
			}
		} else  if ("6".equals(listType)) {//三栏图组列表
			type = mTypeThreepic;
		} else  if ("7".equals(listType)) {//上下列表整版图片
			type = mTypeBigpic;
		} else  if ("8".equals(listType)) {//左1右2
			type = mTypeLeftOneRightTwo;
		} else  if ("9".equals(listType)) {//右1左2
			type = mTypeLeftTwoRightOne;
		} else  if ("10".equals(listType)) {//多图评论
			// List type "10" reuses the left-picture layout and falls back to title-with-time the
			// same way when no picture exists.
			if (imageurl == null || "".equals(imageurl)) {
				type = mTypeTime;
			} else {
				type = mTypeLeftPic;
			}
		}
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		// This count must exceed the largest value getItemViewType can return, here 9. Otherwise
		// the ListView's view recycler would index past its per-type pools.
		return 10;//返回所有的item类型数目
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Because a type count is declared, a non-null convertView passed in was built for this
		// same view type. Each case below can therefore reuse it without checking which layout it
		// holds.
		int type = getItemViewType(position);
		OfflineInfoEntity information = internetlist.get(position);
		String title =information.getVc_infotitle();
		String subtext =information.getVc_infosubtext();
		// The time field must parse as a long number. A non-numeric value makes Long.parseLong
		// throw a NumberFormatException while this row is being drawn.
		String times = TimeConvertUtil.formatDate3(Long.parseLong(information.getVc_infotime()
				.toString()));
		String bigImageurl="";
		String oneImageurl = "";
		String twoImageurl = "";
		String threeImageurl = "";
		String imageUrl = information.getVc_infopic();

		// Until a picture path is found, all four path variables stay empty strings, not null. The
		// later replace calls and path building therefore never meet null.
		if (imageUrl != null && !"".equals(imageUrl)) {// 有图片时解析图片地址
			// For example, "./p/a_middle.jpg,./p/b.jpg" gives oneImageurl "./p/a_middle.jpg",
			// twoImageurl "./p/b.jpg", an empty threeImageurl and bigImageurl "./p/a_big.jpg".
			// Paths beyond the third are ignored.
			if (imageUrl.contains(",")) {// 多张图片
				String[] imageUrls = imageUrl.split(",");
				// replaceAll treats "_middle" as a regular expression, which here matches only
				// that literal text. The big picture always comes from the first path.
				bigImageurl=imageUrls[0].replaceAll("_middle", "_big");
				// A single element after splitting happens when the only comma is trailing, as in
				// "a.jpg,", because String.split drops trailing empty strings.
				if (imageUrls.length == 1) {
					oneImageurl = imageUrls[0];
				} else if (imageUrls.length == 2) {
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
				} else if (imageUrls.length >= 3) {
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
					threeImageurl = imageUrls[2];
				}
			} else {// 单张图片
				oneImageurl = imageUrl;
				bigImageurl=imageUrl.replaceAll("_middle", "_big");
			}
		}

		// In every layout the read flag picks between the grey and the normal title colour. Both
		// branches always set a colour, because a recycled row may still carry the other one.
		boolean isReaded = information.isB_isRead();
		String sources = information.getSource();
		switch (type) {
		case mTypeOnlyTitle:
			// 标题
			TextView onlytitleViewHolder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.offline_infolist_item_onlytitle, null);
			}

			onlytitleViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			// This reads the title straight from the entry, the same value held in title.
			onlytitleViewHolder.setText(information.getVc_infotitle());
			if (isReaded) {// 信息已经被阅读标题字体颜色改为灰色
				onlytitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {// 未读反之
				onlytitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			break;
		case mTypeTime:
			// 原始，带时间
			TextView titleViewHolder;
			TextView timeViewHolder;
			TextView sourceViewHolder;
			ImageView caidanViewHolder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.offline_infolist_item_titletime, null);
			}

			titleViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			timeViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			sourceViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_source);
			caidanViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.infotype_icon);

			titleViewHolder.setText(title);
			
			timeViewHolder.setText(times);
			
			sourceViewHolder.setText(sources);
			if (isReaded) {// 信息已经被阅读标题字体颜色改为灰色
				titleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {// 未读反之
				titleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			break;

		case mTypeSubText:
			// 标题，内容，时间
			TextView nopicViewHolder;
			TextView nopictitleViewHolder;
			TextView nopicTimeViewHolder;
			ImageView nopicCaidanViewHolder;

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.offline_infolist_item_nopic, null);
			}

			nopictitleViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			nopicViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_content);
			nopicTimeViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			nopicCaidanViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.infotype_icon);

			// Titles longer than 25 characters are cut. A 30-character title shows its first 25
			// characters plus an ellipsis, 26 characters in all, while a title of exactly 25 is
			// shown whole.
			if ( title.length() > 25 ){ //如果标题长度大于25，则截取前25个字，后面加上省略号……
				nopictitleViewHolder.setText(title.subSequence(0, 25)+ "…");
			}else{
				nopictitleViewHolder.setText(title);
			}
			nopicViewHolder.setText(subtext);
			nopicTimeViewHolder.setText(times);
			if (isReaded) {// 信息已经被阅读标题字体颜色改为灰色
				nopictitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {// 未读反之
				nopictitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			break;
		
		case mTypeRightPic:
			//右侧显示小图
			TextView righttitleViewHolder;
			TextView righttimeViewHolder;
			TextView rightsourceViewHolder;
			ImageView rigthImgViewHolder;
			ImageView rightCaidanViewHolder;

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.offline_infolist_item_rightpic, null);
			}

			righttitleViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			righttimeViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			rightsourceViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_source);
			rigthImgViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.infolist_item_image);
			rightCaidanViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.infotype_icon);

			righttitleViewHolder.setText(title);
			righttimeViewHolder.setText(times);
			rightsourceViewHolder.setText(sources);
			
			if (isReaded) {// 信息已经被阅读标题字体颜色改为灰色
				righttitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {// 未读反之
				righttitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			
			//显示本地图片
			String rightpath = String.valueOf(information.getI_inforesourceid());
			// String.replace swaps every literal "./" for "/". For example, "./img/a.jpg" with
			// resource id 42 becomes OFFLINE_FILEDOWNLOAD + "/res42/42/img/a.jpg", so the folder
			// name and the subfolder both repeat the id.
			oneImageurl = oneImageurl.replace("./", "/");
			String rightOnePath = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + rightpath + "/" +rightpath + oneImageurl  ;
			Bitmap rightoneimgBitmap = getDiskBitmap(rightOnePath);
			// A missing or undecodable file gives a null bitmap, which clears the image. A
			// recycled row therefore never keeps the previous entry's picture.
			rigthImgViewHolder.setImageBitmap(rightoneimgBitmap);
			break;
		case mTypeLeftPic:

			// 左侧显示小图
			TextView lefttitleViewHolder;
			TextView lefttimeViewHolder;
			TextView leftsourceViewHolder;
			ImageView leftImgViewHolder;
			ImageView leftCaidanViewHolder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.offline_infolist_item_leftpic, null);
			}

			lefttitleViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			lefttimeViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			leftsourceViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_source);
			leftImgViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.infolist_item_image);
			leftCaidanViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.infotype_icon);

			lefttitleViewHolder.setText(title);
			lefttimeViewHolder.setText(times);
			leftsourceViewHolder.setText(sources);
			if (isReaded) {// 信息已经被阅读标题字体颜色改为灰色
				lefttitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {// 未读反之
				lefttitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			
			//显示本地图片
			String path = String.valueOf(information.getI_inforesourceid());
			oneImageurl = oneImageurl.replace("./", "/");
			String leftOnePath = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + path + "/" +path + oneImageurl  ;
			Bitmap oneimgBitmap = getDiskBitmap(leftOnePath);
			leftImgViewHolder.setImageBitmap(oneimgBitmap);
			break;
		case mTypeThreepic:

			// 三图类型
			TextView threetitleViewHolder;
			ImageView imageView1;
			ImageView imageView2;
			ImageView imageView3;
			LinearLayout linear1ViewHolder;
			LinearLayout linear2ViewHolder;
			LinearLayout linear3ViewHolder;

			TextView threetimeViewHolder;
			TextView threesourceViewHolder;
			ImageView threeCaidanViewHolder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.offline_infolist_item_threepic, null);
			}

			threetitleViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			imageView1 = (ImageView) ViewHolderUtil.get(convertView, R.id.imageView1);
			imageView2 = (ImageView) ViewHolderUtil.get(convertView, R.id.imageView2);
			imageView3 = (ImageView) ViewHolderUtil.get(convertView, R.id.imageView3);
			linear1ViewHolder = (LinearLayout) ViewHolderUtil.get(convertView, R.id.linear1);
			linear2ViewHolder = (LinearLayout) ViewHolderUtil.get(convertView, R.id.linear2);
			linear3ViewHolder = (LinearLayout) ViewHolderUtil.get(convertView, R.id.linear3);
			threetimeViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			threesourceViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_source);
			threeCaidanViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.infotype_icon);

			threetitleViewHolder.setText(title);
			if (isReaded) {// 信息已经被阅读标题字体颜色改为灰色
				threetitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {// 未读反之
				threetitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			threetimeViewHolder.setText(times);
			threesourceViewHolder.setText(sources);
			// 屏幕宽度减去边距后三等分，高宽比为3:4
			int threewidth = (int) (this.windowWidth - 40 * this.density) / 3;
			int threeheight = threewidth * 3 / 4;
			// One LayoutParams object is shared by all three containers, so they always get
			// identical sizes.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(threewidth, threeheight);
			linear1ViewHolder.setLayoutParams(layoutParams);
			linear2ViewHolder.setLayoutParams(layoutParams);
			linear3ViewHolder.setLayoutParams(layoutParams);
			
			//显示本地图片
			String threepath = String.valueOf(information.getI_inforesourceid());
			// When the entry has fewer than three paths, the unused slots keep an empty string.
			// Their path then ends at the resource-id folder, decoding yields null, and that slot
			// is cleared.
			oneImageurl = oneImageurl.replace("./", "/");
			String threeOnePath = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + threepath + "/" +threepath + oneImageurl  ;
			Bitmap threeOneimgBitmap = getDiskBitmap(threeOnePath);
			imageView1.setImageBitmap(threeOneimgBitmap);
			
			twoImageurl = twoImageurl.replace("./", "/");
			String threeTwoPath = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + threepath + "/" +threepath + twoImageurl  ;
			Bitmap threeTwoimgBitmap = getDiskBitmap(threeTwoPath);
			imageView2.setImageBitmap(threeTwoimgBitmap);
			
			threeImageurl = threeImageurl.replace("./", "/");
			String threeThreePath = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + threepath + "/" +threepath + threeImageurl  ;
			Bitmap threeThreeimgBitmap = getDiskBitmap(threeThreePath);
			imageView3.setImageBitmap(threeThreeimgBitmap);
			break;
		case mTypeBigpic:
			//整版图片
			TextView bigtitleViewHolder;
			ImageView bigImgViewHolder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.offline_infolist_item_bigpic, null);
			}

			bigtitleViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_first_text);
			bigImgViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.infolist_item_first_img);

			bigtitleViewHolder.setText(title);
			if (isReaded) {// 信息已经被阅读标题字体颜色改为灰色
				bigtitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {// 未读反之
				bigtitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			
			 // The full-width picture keeps a 16:9 ratio after the side margin. At 1080 px and
			 // density 3.0: 1080 - 60 = 1020 px wide, and 1020 * 9 / 16 = 573.75, truncated to 573
			 // px high.
			 int bigwidth = (int) (this.windowWidth - 20 * this.density);
			 int bigheight = bigwidth * 9 / 16;
			 LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigwidth, bigheight);
			 bigImgViewHolder.setLayoutParams(bigParams);
			 
			// This loads the file named with "_big" in place of "_middle", built from the first
			// path only, under the same res-id/id folder scheme.
			bigImageurl = bigImageurl.replace("./", "/");
			String bigPath = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + information.getI_inforesourceid() + "/" +information.getI_inforesourceid() + bigImageurl  ;
			Bitmap bigimgBitmap = getDiskBitmap(bigPath);
			bigImgViewHolder.setImageBitmap(bigimgBitmap);
			break;
		case mTypeLeftOneRightTwo:
			//左1右2
			TextView leftonetitleViewHolder;
			TextView leftonetimeViewHolder;
			ImageView rightbigImgViewHolder;
			ImageView leftsmallImg1ViewHolder;
			ImageView leftsmallImg2ViewHolder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.offline_infolist_item_leftonerighttwo, null);
			}
			leftonetitleViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			leftonetimeViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			rightbigImgViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.bigimage);
			leftsmallImg1ViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.small1);
			leftsmallImg2ViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.small2);
			
			leftonetitleViewHolder.setText(title);
			if (isReaded) {// 信息已经被阅读标题字体颜色改为灰色
				leftonetitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {// 未读反之
				leftonetitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			
			leftonetimeViewHolder.setText(times);
		
			// The large image takes two thirds of the width after a small margin, at a 4:3 ratio.
			// Each small image is half the large one in both directions. At 1080 px and density
			// 3.0: (1080 - 28.5) * 2 / 3 = 701, height 525, and small images 350 by 262.
			int rightbigWidth = (int) ((this.windowWidth - 9.5 * this.density) *2 / 3);
			int rightbigHeight = rightbigWidth * 3 / 4;
			int leftsmallWidth = rightbigWidth/2;
			int leftsmallHeight = rightbigHeight/2;
			LinearLayout.LayoutParams rightbigParams = new LinearLayout.LayoutParams(rightbigWidth, rightbigHeight);
			// The two small images share one LayoutParams object, so they stay the same size.
			LinearLayout.LayoutParams leftsmallParams = new LinearLayout.LayoutParams(leftsmallWidth, leftsmallHeight);
			rightbigImgViewHolder.setLayoutParams(rightbigParams);
			leftsmallImg1ViewHolder.setLayoutParams(leftsmallParams);
			leftsmallImg2ViewHolder.setLayoutParams(leftsmallParams);
			// The first path fills bigimage, the second small1 and the third small2. With only one
			// path, both small images are cleared.
			oneImageurl = oneImageurl.replace("./", "/");
			String leftonePath = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + information.getI_inforesourceid() + "/" +information.getI_inforesourceid() + oneImageurl  ;
			Bitmap leftoneimgBitmap = getDiskBitmap(leftonePath);
			rightbigImgViewHolder.setImageBitmap(leftoneimgBitmap);
			
			twoImageurl = twoImageurl.replace("./", "/");
			String leftSmallPath = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + information.getI_inforesourceid() + "/" +information.getI_inforesourceid() + twoImageurl  ;
			Bitmap leftsmallimgBitmap = getDiskBitmap(leftSmallPath);
			leftsmallImg1ViewHolder.setImageBitmap(leftsmallimgBitmap);
			
			threeImageurl = threeImageurl.replace("./", "/");
			String rightsmallPath = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + information.getI_inforesourceid() + "/" +information.getI_inforesourceid() + threeImageurl  ;
			Bitmap rightsmallimgBitmap = getDiskBitmap(rightsmallPath);
			leftsmallImg2ViewHolder.setImageBitmap(rightsmallimgBitmap);
			break;
			
		case mTypeLeftTwoRightOne:
			TextView rightonetitleViewHolder;
			TextView rightonetimeViewHolder;
			ImageView rightsmallImg1ViewHolder;
			ImageView rightsmallImg2ViewHolder;
			ImageView leftbigImgViewHolder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.offline_infolist_item_lefttworightone, null);
			}
			rightonetitleViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			rightonetimeViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			rightsmallImg1ViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.small1);
			rightsmallImg2ViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.small2);
			leftbigImgViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.bigimage);
			
			rightonetitleViewHolder.setText(title);
			if (isReaded) {// 信息已经被阅读标题字体颜色改为灰色
				rightonetitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {// 未读反之
				rightonetitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			
			rightonetimeViewHolder.setText(times);
			
			// This repeats the previous case's sizing exactly, so only the inflated layout decides
			// where the large and small images sit.
			int leftbigWidth = (int) ((this.windowWidth - 9.5 * this.density) *2 / 3);
			int leftbigHeight = leftbigWidth * 3 / 4;
			int rightsmallWidth = leftbigWidth/2;
			int rightsmallHeight = leftbigHeight/2;
			LinearLayout.LayoutParams leftbigParams = new LinearLayout.LayoutParams(leftbigWidth, leftbigHeight);
			LinearLayout.LayoutParams rightsmallParams = new LinearLayout.LayoutParams(rightsmallWidth, rightsmallHeight);
			leftbigImgViewHolder.setLayoutParams(leftbigParams);
			rightsmallImg1ViewHolder.setLayoutParams(rightsmallParams);
			rightsmallImg2ViewHolder.setLayoutParams(rightsmallParams);
			
			// The path order matches the previous case: the first path goes to bigimage, the
			// second to small1, the third to small2.
			oneImageurl = oneImageurl.replace("./", "/");
			String rightonePath = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + information.getI_inforesourceid() + "/" +information.getI_inforesourceid() + oneImageurl  ;
			Bitmap leftbigimgBitmap = getDiskBitmap(rightonePath);
			leftbigImgViewHolder.setImageBitmap(leftbigimgBitmap);
			
			twoImageurl = twoImageurl.replace("./", "/");
			String rightSmallPath = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + information.getI_inforesourceid() + "/" +information.getI_inforesourceid() + twoImageurl  ;
			Bitmap rightsmall1imgBitmap = getDiskBitmap(rightSmallPath);
			rightsmallImg1ViewHolder.setImageBitmap(rightsmall1imgBitmap);
			
			threeImageurl = threeImageurl.replace("./", "/");
			String leftsmallPath = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + information.getI_inforesourceid() + "/" +information.getI_inforesourceid() + threeImageurl  ;
			Bitmap rightsmall2imgBitmap = getDiskBitmap(leftsmallPath);
			rightsmallImg2ViewHolder.setImageBitmap(rightsmall2imgBitmap);
			break;
		case mTypeComment:
			//多图评论
			TextView commenttitleViewHolder;
			TextView commenttimeViewHolder;
			TextView commentSourceViewHolder;
			ImageView commentImgViewHolder;
			ImageView commentCaidanViewHolder;
			
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.offline_infolist_item_leftpic, null);
			}
			
			commenttitleViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			commenttimeViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			commentSourceViewHolder = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_source);
			commentImgViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.infolist_item_image);
			commentCaidanViewHolder = (ImageView) ViewHolderUtil.get(convertView, R.id.infotype_icon);
			
			commenttitleViewHolder.setText(title);
			commenttimeViewHolder.setText(times);
			if (isReaded) {// 信息已经被阅读标题字体颜色改为灰色
				commenttitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {// 未读反之
				commenttitleViewHolder.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			//显示本地图片
			oneImageurl = oneImageurl.replace("./", "/");
			String commentPath = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + information.getI_inforesourceid() + "/" +information.getI_inforesourceid() + oneImageurl  ;
			Bitmap commentimgBitmap = getDiskBitmap(commentPath);
			commentImgViewHolder.setImageBitmap(commentimgBitmap);
			break;
		}

		// Returns the inflated or reused row that the case above filled in.
		return convertView;
	}

	/**
	 * 加载网络图片
	 * @param imageView
	 * @param imageUrl
	 * @param savePath
	 * @param saveName
	 */
	private void loadImage(final ImageView imageView, final String imageUrl,String savePath ,String saveName){	
	    ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener() {
            /**
             * 加载完成后显示图片
             */
            @Override
            public void onLoadingComplete(String imageUri, View view,
                    Bitmap loadedImage) {
            	super.onLoadingComplete(imageUri, view, loadedImage);
              	((ImageView)view).setImageBitmap(loadedImage);
            }

        });
	}
	/**
	 * 从sd中获取保存的图片。
	 * @param pathString
	 * @return
	 */
	private  Bitmap getDiskBitmap(String pathString)
	{
		// Returns null when the path does not exist, when decoding fails, or when any exception is
		// thrown, since the catch discards it. Callers pass the result straight to setImageBitmap,
		// where null clears the view.
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			// Checking that the file exists first skips a decode attempt for paths that were never
			// downloaded, such as missing picture slots.
			if(file.exists())
			{
				// The file is decoded at full size on the calling thread. For getView that thread
				// is the UI thread, once per image slot each time a row is bound.
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
		}
		return bitmap;
	}
	
	/**
	 * 得到手机的屏幕宽度和高度，以及DisplayMetrics.density
	 */
	private void computeViewSize() {
		DisplayMetrics dm = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		// Dividing by a double keeps fractions. A densityDpi of 480 gives 3.0, 160 gives 1.0, and
		// 240 gives 1.5 rather than 1. getView uses this value to convert its dp-style margins,
		// such as 40 or 9.5, into pixels.
		this.density = densityDpi / (double) 160;
	    windowHeight = dm.heightPixels;// 手机屏幕高度
	    // Width and height are taken in pixels for the orientation the display had when the
	    // adapter was created. Only the width feeds the image sizing in getView.
	    windowWidth = dm.widthPixels;// 手机屏幕宽度
	}
}
