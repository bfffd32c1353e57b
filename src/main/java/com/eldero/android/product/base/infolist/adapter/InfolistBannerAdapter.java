/*
 * Supplies banner pages for a ViewPager, one image per entry, and opens the entry through
 * ListIntentMethod when a page is tapped. With more than one entry it reports Integer.MAX_VALUE
 * pages and maps each position back onto the list by remainder, so the pages repeat. notifyChanged
 * swaps the list, and since getItemPosition always answers POSITION_NONE, every page is rebuilt.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.fenghj.android.utilslibrary.f_2;
import com.fenghj.android.utilslibrary.p;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: banner适配器
 */
public class InfolistBannerAdapter extends PagerAdapter {
    private Activity activity;
    private List<InfoListEntity.InfoEntity> list = new ArrayList<InfoListEntity.InfoEntity>();
    /**
     * Re-read on every instantiateItem; when true, no image is downloaded and the default drawable
     * is shown.
     */
    private boolean issaveflowopen;

    public InfolistBannerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages, and a single entry gives 1, so it does not cycle.
        if (list != null && list.size() > 1) {
            return Integer.MAX_VALUE;
        }
        if (list != null && list.size() == 1) {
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
    public Object instantiateItem(ViewGroup container, int position) {
        issaveflowopen = p.e().a("issetting_saveflowopen", false);
        // Uses the position modulo the list size: with 3 entries, position 7 shows entry 1.
        final InfoListEntity.InfoEntity entity = list.get(position % list.size());
        ImageView imageView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.general_imageview, container, false);
        String imageurl = entity.getImageurl();
        // Only the part before the first comma is used, and "_middle" in it becomes "_big"; a null
        // URL is passed on as null.
        if (imageurl != null && imageurl.contains(",")) {
            imageurl = imageurl.split(",")[0];
        }
        imageurl = imageurl == null ? null : imageurl.replaceAll("_middle", "_big");
        if (!issaveflowopen) {
            new ImageLoader.Builder().into(imageView)
                    .load(imageurl)
                    .placeholder(R.drawable.general_default_imagebg2_1)
                    .error(R.drawable.general_default_imagebg2_1)
                    .hasCrossFade(false)
                    .show();
        } else {
            imageView.setImageResource(R.drawable.general_default_imagebg2_1);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (f_2.a()) {
                            return;
                        }
                        ListIntentMethod.intentActivity(activity, entity, "");
                    }
                }
        );
        // The same view is added to the container and returned as the page key, which
        // isViewFromObject compares by identity and destroyItem removes.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void notifyChanged(List<InfoListEntity.InfoEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
