/*
 * Shows offline articles as list rows with a title, a formatted time, a colour for read or unread,
 * and a thumbnail decoded from files already downloaded to disk. getView takes the first entry of
 * the article's comma-separated picture list as the thumbnail path and resolves it under
 * OFFLINE_FILEDOWNLOAD using the article's resource id. notifyChanged swaps in a new list and
 * redraws. Screen metrics are measured once, in the constructor.
 */
package com.eldero.android.product.base.offlineDownLoad.adapter;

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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * 列表适配器
 * */

@SuppressLint("NewApi")
public class OfflineInfoAdapter extends BaseAdapter {

	private Activity activity;

	private ArrayList<OfflineInfoEntity> internetlist;
	int windowHeight;// 分辨率高
	int windowWidth;// 分辨率宽
	double density;

	public OfflineInfoAdapter(ArrayList<OfflineInfoEntity> list, Activity activity) {
		super();
		this.activity = activity;
		this.internetlist = list;
		computeViewSize();
	}

	private void computeViewSize() {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Density as a ratio to 160 dpi; for example, a 480 dpi screen gives 3.0.
		density = metric.densityDpi / 160d;// 像素比
		windowHeight = metric.heightPixels;
		windowWidth = metric.widthPixels;
	}

	/**
	 * Returns null when the file is absent or decoding throws, and setImageBitmap(null) then
	 * leaves the row without a picture.
	 */
	private Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
		}

		return bitmap;
	}

	@Override
	public int getCount() {
		return this.internetlist.size();
	}

	@Override
	public Object getItem(int position) {
		return internetlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		String firstpic = "", secondpic = "", thirdpic = "", vc_infopic = "", vc_infotitle = "",
				vc_infosubtext = "", vc_infotime = "", source = "";
		OfflineInfoEntity info = null;
		boolean b_isRead = true;
		int i_inforesourceid = 0;
		info = internetlist.get(position);
		vc_infopic = info.getVc_infopic();
		if (vc_infopic != null && !"".equals(vc_infopic)) {
			// The list is split only when it contains a comma; otherwise the whole string is kept
			// as the single path. For example, "a.png,b.png,c.png,d.png" yields firstpic a.png,
			// secondpic b.png and thirdpic c.png, and the thumbnail becomes a.png.
			if(vc_infopic.indexOf(",")!=-1){
				String[] picArr = vc_infopic.split(",");
				if (picArr.length == 1) {
					firstpic = picArr[0];
					vc_infopic = firstpic;
				} else if (picArr.length == 2) {
					firstpic = picArr[0];
					secondpic = picArr[1];
					vc_infopic = firstpic;
				} else if (picArr.length >= 3) {
					firstpic = picArr[0];
					secondpic = picArr[1];
					thirdpic = picArr[2];
					vc_infopic = firstpic;
				} else {
					vc_infopic = firstpic;
				}
			}
		} else {
			vc_infopic = firstpic;
		}
		vc_infotitle = info.getVc_infotitle();
		vc_infosubtext = info.getVc_infosubtext();
		// The stored time must be a numeric string for Long.parseLong; anything else throws
		// NumberFormatException while the row is being built.
		vc_infotime = TimeUtils.formatTime(Long.parseLong(info.getVc_infotime().toString()));
		b_isRead = info.isB_isRead();
		i_inforesourceid = info.getI_inforesourceid();
		source = info.getSource();
		//获取infolist内图片的地址
		String infoPicPath = BaseConfig.SYSTEM_INFOPICPATH + "res" + i_inforesourceid + "/info"
				+ info.getI_id() + "/";
		String infoListImageName = info.getI_id() + ".png" ;

		// A row passed back by the ListView is rebound; a new row is inflated only when none is
		// supplied.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.offline_infolist_item, null);
		}

		TextView infolist_title = ViewHolder.get(convertView, R.id.infolist_item_title);
		TextView infolist_subtext = ViewHolder.get(convertView, R.id.infolist_item_time);
		TextView infolist_source = ViewHolder.get(convertView, R.id.infolist_item_source);
		ImageView infolist_image = ViewHolder.get(convertView,R.id.infolist_item_image);
		ImageView type_image = ViewHolder.get(convertView,R.id.infotype_icon);

		infolist_title.setText(vc_infotitle);
		infolist_subtext.setText(vc_infotime);

		// Read articles use list_title_isread for the title colour, and unread ones use
		// list_title_color.
		if (b_isRead) {
			infolist_title.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
		} else {
			infolist_title.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
		}
		
		// A leading "./" becomes "/" so the relative path can be appended to the directory. For
		// example, "./img/1.png" with resource id 7 resolves to OFFLINE_FILEDOWNLOAD +
		// "/res7/7/img/1.png".
		String a = vc_infopic.replace("./","/");
		
		Bitmap decodeFile = getDiskBitmap(BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+info.getI_inforesourceid()+"/"+info.getI_inforesourceid() + a);
		infolist_image.setImageBitmap(decodeFile);

		return convertView;
	}
	/**
	 * Replaces the adapter's list reference with the new list rather than merging, then triggers a
	 * redraw.
	 */
	public void notifyChanged(ArrayList<OfflineInfoEntity> list){
		this.internetlist = list;
		this.notifyDataSetChanged();
	}

}
