package com.eldero.android.product.base.wight;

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
 * 局长栏目的轮播图：不循环，每页一张图，点击打开该信息
 */
public class FristBannerAdapter extends PagerAdapter {
    private Activity activity;
    private List<InfoListEntity.InfoEntity> list = new ArrayList<>();

    public FristBannerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE：刷新时重新创建所有页面
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final InfoListEntity.InfoEntity entity = list.get(position);
        ImageView imageView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.jg_general_imageview, container, false);
        String imageurl = entity.getImageurl() == null ? "" : entity.getImageurl().split(",")[0].replaceAll("_middle", "_big");
        if (!p.e().a("issetting_saveflowopen", false)) {
            new ImageLoader.Builder().into(imageView).load(imageurl)
                    .placeholder(R.drawable.general_default_imagebg2_1)
                    .error(R.drawable.general_default_imagebg2_1).show();
        } else {
            imageView.setImageResource(R.drawable.general_default_imagebg2_1);
        }
        imageView.setOnClickListener(v -> {
            if (!f_2.a()) {
                ListIntentMethod.intentActivity(activity, entity, "");
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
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
