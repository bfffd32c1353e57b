/*
 * Supplies one card per position, each with a title and an optional image, for the staggered list.
 * Unlike the two-column adapter, each position is a single entry and the image height is not
 * fixed. Once the bitmap arrives, the image view is resized so that its height keeps the bitmap's
 * shape at half the screen width. Entries with no usable URL show only their title, and so does
 * every entry while issaveflowopen is set.
 */
package com.eldero.android.product.components.base.infoList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
* 瀑布流adapter
* */
public class InfolistStaggeredAdapter extends BaseAdapter {
    /**
     * Positions index this list directly; notifyChanged replaces it.
     */
    private ArrayList<InfoListEntity> internetlist;
    private Activity activity;
    private SharedPreferences sharedPreferences;
    /**
     * Read once from config_info in the constructor; later changes to that preference are not
     * seen.
     */
    private Boolean issaveflowopen;

    public InfolistStaggeredAdapter(ArrayList<InfoListEntity> internetlist,Activity activity) {
        this.activity=activity;
        this.internetlist=internetlist;
        sharedPreferences=activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        issaveflowopen=sharedPreferences.getBoolean("issetting_saveflowopen",false);
    }
    public void notifyChanged(ArrayList<InfoListEntity> changelist){
        this.internetlist=changelist;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return internetlist.size();
    }

    @Override
    public Object getItem(int arg0) {
        return internetlist.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoListEntity information=internetlist.get(position);
        String title=information.getInfotitle();
        String imageUrls=information.getImageurl();
        // Stays empty when issaveflowopen is set or the entry has no URL. Otherwise it holds the
        // first comma-separated URL, so "a.jpg,b.jpg" gives "a.jpg".
        String imageUrl= "";
        if (!issaveflowopen){
            if (imageUrls!=null&&!"".equals(imageUrls)) {
                if (imageUrls.contains(",")) {
                    imageUrl = imageUrls.split(",")[0];
                } else {
                    imageUrl=imageUrls;
                }
            }
        }

        // Views are recycled, so everything below is set again on each call rather than only when
        // the view is first inflated.
        if (convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_staggered_item,null);
        }
        final ImageView imageView=  ViewHolderUtil.get(convertView, R.id.news_pic);
        TextView titleTv=  ViewHolderUtil.get(convertView, R.id.news_title);
        titleTv.setText(title);

        // The image view is shown or hidden on every call because a recycled view keeps its last
        // visibility.
        if (!"".equals(imageUrl)){
            imageView.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener() {
                @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    ((ImageView)view).setImageBitmap(loadedImage);

                    // The width matches the two-column cards, and the height follows the bitmap's
                    // shape, multiplying before dividing to keep integer precision. A 400x300
                    // bitmap at width 495 gives a height of 300*495/400 = 371.
                    int width= (DensityUtils.getScreenW(activity)- DensityUtils.dip2px(activity,30))/2;
                    int height=loadedImage.getHeight()*width/loadedImage.getWidth();
                    LinearLayout.LayoutParams  layoutParams=new LinearLayout.LayoutParams(width,height);
                    // Setting new layout params resizes this card alone, so cards in the list
                    // differ in height.
                    imageView.setLayoutParams(layoutParams);
                }
            });
        }else{
            imageView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
