/*
 * Shows the swipeable guide pages from HelpGuidAdapter and closes itself when the user tries to
 * swipe past the last page. onPageScrolled records in max whether a drag moved the pager at all,
 * and onPageScrollStateChanged checks this when scrolling stops. On the first run, the home screen
 * is opened before closing.
 */
package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fenghj.android.utilslibrary.p;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.HelpGuidAdapter;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;

import org.xutils.view.annotation.ViewInject;

public class HelpGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.guidePages)
    private ViewPager viewPager;

    private HelpGuidAdapter mAdapter;

    /**
     * Stays zero until the first nonzero scroll offset since the pager last went idle, so it only
     * tells whether the pager moved.
     */
    private int max = 0;

    public static void intent(Activity activity) {
        Intent intent = new Intent(activity, HelpGuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.product_guide_activity;
    }

    @Override
    protected void initView() {
        // Hides the base layout's status bar placeholder and title bar so the guide fills the
        // screen.
        mViewStatusBarPlace.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
        setStatusBar(false, Color.WHITE);
        mAdapter = new HelpGuidAdapter(this);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0: idle
        if (state == 0) {
            if (max == 0) {
                // Example: on the last of four pages, a forward drag cannot move, so every offset
                // stays 0, max is 0 at idle, and the guide ends. A backward drag produces offsets,
                // so max > 0 and the guide stays open.
                if (viewPager.getCurrentItem() == mAdapter.getImgUrls().length - 1) {
                    if (p.e().a("isFirst", true)) {
                        Intent intent = new Intent(HelpGuideActivity.this, HomeSlideActivity.class);
                        startActivity(intent);
                    }
                    // The flag is written false whether or not the home screen was opened, so a
                    // later exit from here just finishes unless the flag is set true again.
                    p.e().g("isFirst", Boolean.FALSE);
                    finish();
                }
            }
            max = 0;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (max == 0) {
            max = Math.max(max, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void setPresenter() {

    }
}
