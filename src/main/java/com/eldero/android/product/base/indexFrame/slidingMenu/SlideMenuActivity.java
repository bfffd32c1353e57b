/*
 * Sets up a screen with a side menu sliding behind the main content, with the menu fragment
 * supplied by subclasses through initLeftFragment. onCreate sets the status bar to transparent or
 * translucent depending on the API level. It then calls initView, which inflates both frames,
 * configures the SlidingMenu and fills the frames with fragments. switchContent later closes the
 * menu and swaps the fragment in the main frame.
 */
package com.eldero.android.product.base.indexFrame.slidingMenu;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.eldero.android.platform.thirdgit.slidingMenu.SlidingMenu;
import com.eldero.android.platform.thirdgit.slidingMenu.app.SlidingFragmentActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.fragment.HomeCenterFragment;

/**
 * @description:侧滑父类
 */

public class SlideMenuActivity extends SlidingFragmentActivity {

    /**
     * Obtained in initView, so it stays null until onCreate has run.
     */
    public SlidingMenu slidingMenu;
    /**
     * The fragment currently in main_fram; initView and switchContent replace it.
     */
    protected Fragment myFragment;


    /**
     * Hook for subclasses: initView commits the fragment returned here into menu_fram.
     */
    public Fragment initLeftFragment() {
        return null;
    }


    public Fragment initRightFragment() {
        return null;
    }


    public Fragment initCenterFragment() {
        return null;
    }


    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.slidingmenu_frame_center);
        setBehindContentView(R.layout.slidingmenu_frame_left);

        slidingMenu = getSlidingMenu();

        // 设置是否可滑动
        slidingMenu.setSlidingEnabled(true);

        //设置抽屉宽度
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_left_offset_one);

        // Offset for the secondary menu, read from a dimension resource like the behind offset
        // above.
        slidingMenu.setSecondaryMenuOffsetRes(R.dimen.slidingmenu_right_offset);

        // 设置抽屉滑开的渐变值
        slidingMenu.setBehindScrollScale(0.0f);

        // 设置触摸屏幕的模式
        slidingMenu.setTouchModeAbove(0);

        // 设置阴影图片的宽度
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);

        // 设置阴影图片
        slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow_left);

        // 设置侧滑模式
        slidingMenu.setMode(0);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_fram, initLeftFragment())
                .commit();

        myFragment = new HomeCenterFragment();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fram, myFragment)
                .commit();


    }

    public void switchContent(Fragment f) {
        // Shows the content first, so the menu is closed once a new page has been chosen.
        getSlidingMenu().showContent();
        myFragment = f;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fram, myFragment)
                .commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView(savedInstanceState);
    }
}
