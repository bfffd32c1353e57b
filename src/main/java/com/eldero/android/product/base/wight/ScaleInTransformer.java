package com.eldero.android.product.base.wight;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图切换动画：两侧的页面缩小，当前页面原大
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotY(page.getHeight() / 2f);
        if (position < -1 || position > 1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setPivotX(position < 0 ? page.getWidth() : 0);
        } else {
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setPivotX(page.getWidth() * 0.5f * (1 - position));
        }
    }
}
