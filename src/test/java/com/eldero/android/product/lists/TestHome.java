package com.eldero.android.product.lists;

import androidx.fragment.app.Fragment;

import com.eldero.android.product.application.fragment.HomeCenterFragment;
import com.eldero.android.product.application.fragment.NavigationFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;

/** The home as the program builds it on SlideMenuActivity: the side menu pane on the left, the centre pane in the middle. */
public class TestHome extends SlideMenuActivity implements ColumnScrollFragment.HandleHomeListener {
    @Override
    public Fragment initLeftFragment() {
        return new NavigationFragment();
    }

    @Override
    public void setFragment(ColumnScrollFragment fragment) {
    }

    @Override
    public void hideBottomView() {
        ((HomeCenterFragment) myFragment).HideHomeBottom();
    }

    @Override
    public void showBottomView() {
        ((HomeCenterFragment) myFragment).showHomeBottom();
    }
}
