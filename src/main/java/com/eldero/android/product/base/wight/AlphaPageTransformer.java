package com.eldero.android.product.base.wight;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图切换动画：离开中间的页面逐渐变淡
 */
public class AlphaPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(MIN_ALPHA);
        } else {
            page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - Math.abs(position)));
        }
    }
}
