package com.eldero.android.product;

import androidx.fragment.app.Fragment;

import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;

/**
 * The side-menu home with one of the older left-menu forms (extra "menu": its class name) as its
 * menu, as the older home chose by its left-menu mode; the start and the tests open the forms in it.
 * Like the home, it hosts the column panes; their panes have no bottom bar to hide here.
 */
public class LeftMenuHost extends SlideMenuActivity implements ColumnScrollFragment.HandleHomeListener {

    @Override
    public Fragment initLeftFragment() {
        try {
            return (Fragment) Class.forName(getIntent().getStringExtra("menu")).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void setFragment(ColumnScrollFragment fragment) {
    }

    @Override
    public void showBottomView() {
    }

    @Override
    public void hideBottomView() {
    }
}
