/*
 * Binds a list of BlogEntity posts to rows of microblog_home_fragment_item: avatar, name,
 * formatted time, body, source and a picture. For a repost (istransform equal to "true") the
 * picture and the original text go into a nested block and the top-level picture is hidden;
 * otherwise the picture is shown directly. Pictures load asynchronously and are scaled down to fit
 * a 160dp box, and tapping one opens PhotoBrowseActivity with the ';'-separated large-picture
 * URLs. The adapter keeps the caller's list itself, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.eldero.android.product.components.interaction.blog.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;
import com.eldero.android.product.components.interaction.blog.model.BlogEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微博订阅的适配器
 */
public class BlogAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<BlogEntity> blogEntities;
	/**
	 * Pixels per dp: densityDpi / 160, for example 480 dpi gives 3.0, so 160 * density is 160dp in
	 * pixels.
	 */
	private double density;

	public BlogAdapter(Activity activity, ArrayList<BlogEntity> blogEntities) {
		this.activity = activity;
		this.blogEntities = blogEntities;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		density = densityDpi / 160.0;
	}

	@Override
	public int getCount() {
		return blogEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return blogEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; every view state is set again below so that no values from an
		// earlier item remain.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.microblog_home_fragment_item, null);
		}
		BlogEntity blogEntity = blogEntities.get(position);
		String weiboheadimg = blogEntity.getHeadurl();
		String weiboname = blogEntity.getUsername();
		Long weibotime = blogEntity.getWeibotime();
		String weibotext = blogEntity.getWeibosubtext();
		String weibopic = blogEntity.getWeibopic();
		String weibosource = blogEntity.getWeibofrom();
		final String bigpicurl = blogEntity.getWeibobigpic();
		String istransform = blogEntity.getIstransform();
		String baseweibotext = blogEntity.getWeibotext();
		ImageView weiboHeadimg = ViewHolderUtil.get(convertView,R.id.weibohead_img);
		TextView weiboName = ViewHolderUtil.get(convertView, R.id.weibo_name);
		TextView weiboTime = ViewHolderUtil.get(convertView, R.id.weibo_time);
		TextView weiboText = ViewHolderUtil.get(convertView, R.id.weibo_content);
		ImageView weiboPic = ViewHolderUtil.get(convertView, R.id.weibo_pic);
		TextView weiboSource = ViewHolderUtil.get(convertView, R.id.weibo_source);
		final RelativeLayout layout = ViewHolderUtil.get(convertView,R.id.istransform);
		TextView baseweiboText = ViewHolderUtil.get(convertView,R.id.base_weibo_content);
		final ImageView baseweiboPic = ViewHolderUtil.get(convertView, R.id.base_weibo_pic);
		// A plain string check, so null or any other value selects the direct-picture branch.
		if ("true".equals(istransform)) {
			layout.setVisibility(View.VISIBLE);
			weiboPic.setVisibility(View.GONE);
			baseweiboText.setText(Html.fromHtml(getNewString(baseweibotext)));
			// The repost's picture is weibopic loaded into the nested image; a failed load hides
			// that image.
			ImageLoadUtil.loadNetImage(weibopic, baseweiboPic, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) {
					if (loadedImage != null) {
						Bitmap newbmp = getNewBitmap(loadedImage);
						baseweiboPic.setVisibility(View.VISIBLE);
						baseweiboPic.setImageBitmap(newbmp);
					} else {
						baseweiboPic.setVisibility(View.GONE);
					}
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
			// Listeners are set on every bind because recycled views would otherwise open another
			// post's pictures.
			baseweiboPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					goToPictureLook(bigpicurl);
				}
			});
		} else {
			layout.setVisibility(View.GONE);
			weiboPic.setVisibility(View.VISIBLE);
			// Made visible first, then hidden again if the load returns no bitmap.
			ImageLoadUtil.loadNetImage(weibopic, weiboPic,  new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) {
					if (loadedImage != null) {
						Bitmap newbmp = getNewBitmap(loadedImage);
						weiboPic.setVisibility(View.VISIBLE);
						weiboPic.setImageBitmap(newbmp);
					} else {
						weiboPic.setVisibility(View.GONE);
					}
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
			weiboPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					goToPictureLook(bigpicurl);
				}
			});
		}
		ImageLoadUtil.loadNetImage(weiboheadimg, weiboHeadimg, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					weiboHeadimg.setImageBitmap(loadedImage);
				}
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		});
		weiboName.setText(weiboname);
		weiboTime.setText(TimeConvertUtil.formatDate3(weibotime));
		weiboText.setText(Html.fromHtml(getNewString(weibotext)));
		// Adding the Spanned to a String keeps only its plain text, so the tags in weibosource are
		// removed and not styled.
		weiboSource.setText("来自：" + Html.fromHtml(weibosource));
		return convertView;
	}

	/**
	 * Splits on ';', for example "a.jpg;b.jpg" becomes [a.jpg, b.jpg]; a URL without ';' becomes a
	 * single entry. The browser opens at index 0.
	 */
	private void goToPictureLook(String bigpicurl) {
		ArrayList<String> mList = new ArrayList<String>();
		if (bigpicurl.indexOf(";") != -1) {
			String[] str = bigpicurl.split(";");
			for (int i = 0; i < str.length; i++) {
				mList.add(str[i]);
			}
		} else {
			mList.add(bigpicurl);
		}
		PhotoBrowseActivity.intent(activity, mList, "", "", 0);
	}

	/**
	 * Scales the image so its longer side fits 160dp and never enlarges it. With density 2 the box
	 * is 320px: 640x480 gives factors 0.5 and 0.67, the width is the larger side, so the scale is
	 * 0.5 and the result is 320x240. 200x800 gives 1.6 and 0.4, so the scale is 0.4 and the result
	 * is 80x320. An image within 320px on both sides comes back unchanged.
	 */
	private Bitmap getNewBitmap(Bitmap loadedImage) {
		int imgWidth = loadedImage.getWidth();
		int imgHeight = loadedImage.getHeight();
		float scaleWidth = (float) (160 * density / imgWidth);
		float scaleHeight = (float) (160 * density / imgHeight);
		Bitmap newbmp = null;
		Matrix matrix = new Matrix();
		if (scaleWidth <= 1 && scaleHeight <= 1) {
			if (imgWidth >= imgHeight) {
				matrix.postScale(scaleWidth, scaleWidth);
			} else if (imgWidth < imgHeight) {
				matrix.postScale(scaleHeight, scaleHeight);
			}
			newbmp = Bitmap.createBitmap(loadedImage, 0, 0, imgWidth, imgHeight, matrix, true);
			return newbmp;
		} else if (scaleWidth <= 1 && scaleHeight > 1) {
			matrix.postScale(scaleWidth, scaleWidth);
			newbmp = Bitmap.createBitmap(loadedImage, 0, 0, imgWidth, imgHeight, matrix, true);
			return newbmp;
		} else if (scaleWidth > 1 && scaleHeight <= 1) {
			matrix.postScale(scaleHeight, scaleHeight);
			newbmp = Bitmap.createBitmap(loadedImage, 0, 0, imgWidth, imgHeight, matrix, true);
			return newbmp;
		} else {
			return loadedImage;
		}
	}

	private String getNewString(String flag) {
		String str = flag;
		String rex = "#[^#]*#";
		String rex1 = "http://[^ ]*";
		// A mention runs from '@' up to the next space or the end of the text, so punctuation
		// after the name is coloured too.
		String rex2 = "@[^ ]*";
		Pattern pattern = Pattern.compile(rex);
		Pattern pattern1 = Pattern.compile(rex1);
		Pattern pattern2 = Pattern.compile(rex2);
		Matcher matcher = pattern.matcher(str);
		Matcher matcher1 = pattern1.matcher(str);
		Matcher matcher2 = pattern2.matcher(str);
		while (matcher.find()) {
			String group = matcher.group();
			str = str.replace(group, "<font color='#3B9AC6'>" + group
					+ "</font>");
		}
		while (matcher1.find()) {
			String group = matcher1.group();
			str = str.replace(group, "<font color='#3B9AC6'>" + group
					+ "</font>");
		}
		while (matcher2.find()) {
			String group = matcher2.group();
			str = str.replace(group, "<font color='#3B9AC6'>" + group
					+ "</font>");
		}
		return str;
	}
}
