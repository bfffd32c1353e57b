/*
 * Feeds a ViewPager with one image page per InfoListEntity, looping when there is more than one
 * entry. getCount reports a very large page count, and instantiateItem maps each page back into
 * the list with a modulo. instantiateItem builds a fresh ImageView for every page, and destroyItem
 * removes it again. Tapping a page opens the screen that ListIntentMethod builds for its entity.
 */
package com.eldero.android.product.components.base.infoList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 库图组件广告页
 */

public class InfolistBannerAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<InfoListEntity> list=new ArrayList<>();
    private SharedPreferences sharedPreferences;
    /**
     * Read once at construction from config_info; when true, every banner is given an empty image
     * URL.
     */
    private Boolean issaveflowopen;

    public InfolistBannerAdapter(Activity activity, ArrayList<InfoListEntity>  list){
        this.activity=activity;
        this.list=list;
        sharedPreferences = activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        issaveflowopen=sharedPreferences.getBoolean("issetting_saveflowopen",false);
    }

    /**
     * Replaces the list and forces every page to be rebuilt, because getItemPosition reports
     * POSITION_NONE.
     */
    public void  notifyChanged(ArrayList<InfoListEntity> changelist) {
        this.list=changelist;
        notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and recreate all pages after notifyDataSetChanged instead of
        // keeping pages built from the old list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets a pager with two or more entries keep scrolling. With zero or one
        // entry the real size is used, so a single banner cannot swipe.
        return list.size() > 1 ? Integer.MAX_VALUE : list.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the page index into the list: with 3 entries, page 7 shows entry 7 % 3 = 1.
        final InfoListEntity cardInfoEntity= list.get(position % list.size());
        ImageView view = (ImageView) LayoutInflater.from(activity).inflate(R.layout.infolist_item_imageview, null);
        String imageUrl = cardInfoEntity.getImageurl();
        String oneImageurl="";
        // Takes the first URL of a comma-separated list and swaps "_middle" for "_big", so
        // "x_middle.jpg" becomes "x_big.jpg". When issaveflowopen is set or the URL is null, the
        // URL stays empty.
        if (!issaveflowopen && imageUrl != null) {//横幅非省流量
            if (imageUrl.contains(",")) {
                oneImageurl = imageUrl.split(",")[0].replaceAll("_middle", "_big");
            } else {
                oneImageurl = imageUrl.replaceAll("_middle", "_big");
            }
        }
        ImageLoadUtil.loadNetImage(oneImageurl, view, new SimpleImageLoadingListener() {//拼接big字段 表示大图
            @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (loadedImage!=null) {
                    ((ImageView)view).setImageBitmap(loadedImage);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                // Clicks are ignored while OtherUtil.isFastDoubleClick returns true.
                if (!OtherUtil.isFastDoubleClick()){
                    Intent intent=ListIntentMethod.intentActivity(activity,cardInfoEntity,"","");
                    if (intent!=null){
                        activity.startActivity(intent);
                    }
                }

            }
        });
        // The pager expects the page to be in the container before it is returned; destroyItem
        // takes it out again.
        container.addView(view);
        return view;
    }
}
