/*
 * Supplies rounded-corner banner images for a ViewPager from a list of entries. As in the other
 * banner adapter, more than one entry yields Integer.MAX_VALUE pages that cycle through the list
 * by remainder. Because getItemPosition returns POSITION_NONE, notifyChanged rebuilds every page.
 * Images are loaded with Glide unless issaveflowopen is true.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenghj.android.utilslibrary.p;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.wight.GlideRoundTransform;
import com.eldero.android.product.base.wight.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class JGBannerAdapter extends PagerAdapter {
    private Activity activity;
    private List<InfoListEntity.InfoEntity> list = new ArrayList<>();
    /**
     * Re-read on every instantiateItem; when true, the default drawable is shown instead of a
     * download.
     */
    private Boolean issaveflowopen;
    public JGBannerAdapter(Activity activity){
        this.activity = activity;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages, and one entry gives a single page that does not
        // cycle.
        if(list != null && list.size() > 1){
            return Integer.MAX_VALUE;
        }
        if(list != null && list.size() ==1){
            return 1;
        }

        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE：刷新时重新创建所有页面
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        issaveflowopen = p.e().a("issetting_saveflowopen",false);

        // With 4 entries, position 9 shows entry 9 % 4 = 1.
        final InfoListEntity.InfoEntity entity = list.get(position % list.size());
        RoundCornerImageView imageView = (RoundCornerImageView)LayoutInflater.from(activity).inflate(R.layout.jg_general_imageview,container,false);
        String imageurl = entity.getImageurl();

        // Takes the first URL of a comma-separated value, then replaces "_middle" with "_big"; a
        // null URL stays null and is handed to Glide as it is.
        if(imageurl != null && imageurl.contains(",")){
            imageurl =imageurl.split(",")[0];
        }
        if(imageurl != null){
            imageurl = imageurl.replaceAll("_middle", "_big");
        }

        if (!issaveflowopen){
            // The placeholder also serves as the error image, and HIGH priority asks Glide to run
            // these banner loads ahead of normal-priority requests.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.general_default_imagebg2_1)
                    .error(R.drawable.general_default_imagebg2_1)
                    .priority(com.bumptech.glide.Priority.HIGH)// 优先级
                    .centerCrop()
                    .transform(new GlideRoundTransform(activity,6));  //设置圆角弧度
            Glide.with(activity).load(imageurl).apply(options).into(imageView);

        }else{
            imageView.setImageResource(R.drawable.general_default_imagebg2_1);
        }

        // The same instance is added and returned, so isViewFromObject matches it by identity and
        // destroyItem can remove it.
        container.addView(imageView);

        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void notifyChanged(List<InfoListEntity.InfoEntity> list){
        this.list = list;
        notifyDataSetChanged();
    }
}
