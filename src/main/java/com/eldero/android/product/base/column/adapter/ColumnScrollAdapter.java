package com.eldero.android.product.base.column.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages and titles are two parallel lists; every change must hit both at the same index or titles
 * drift from pages.
 */
public class ColumnScrollAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitles;
    private boolean changed; // 数据已变，按旧位置保存的页面状态不再可用

    public ColumnScrollAdapter(FragmentManager fm, List<Fragment> mFragmentList, List<String> mTitles) {
        super(fm);
        this.mFragmentList = mFragmentList;
        this.mTitles = mTitles;
    }

    @Override
    public int getCount() {

        return mFragmentList.size();

    }

    @Override
    public Fragment getItem(int position) {

        return mFragmentList.get(position);

    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mTitles.get(position);

    }

    // POSITION_NONE: pages are always rebuilt after a data change
    @Override
    public int getItemPosition(Object object) {
        // Returning -2 makes every page look changed, so notifyDataSetChanged re-evaluates all
        // pages after add, delete or sort.
        return -2;
    }

    /**
     * The pager keeps each page's saved state under its position, so after add, delete or sort the
     * pages are rebuilt without them: a page that moved never gets another page's state.
     */
    @Override
    public void notifyDataSetChanged() {
        changed = true;
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (changed) {
            changed = false;
            restoreState(new Bundle(), null);
        }
        return super.instantiateItem(container, position);
    }

    public void addItem(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mTitles.add(title);
        this.notifyDataSetChanged();

    }

    public void delItem(int position) {
        mTitles.remove(position);
        mFragmentList.remove(position);
        this.notifyDataSetChanged();

    }

    /**
     * Same move rule as ColumnManagerAdapter.onItemMove, applied to both lists so tab order
     * follows the dragged column.
     */
    public void sort(int position1, int position2) {
        int drag = position1 - position2;
        if (Math.abs(drag) == 1) {
            Collections.swap(mFragmentList, position1, position2);
            Collections.swap(mTitles, position1, position2);
        } else {
            if (drag > 0) {
                mFragmentList.add(position2, mFragmentList.get(position1));
                mFragmentList.remove(position1 + 1);
                mTitles.add(position2, mTitles.get(position1));
                mTitles.remove(position1 + 1);
            } else {
                mFragmentList.add(position2 + 1, mFragmentList.get(position1));
                mFragmentList.remove(position1);
                mTitles.add(position2 + 1, mTitles.get(position1));
                mTitles.remove(position1);
            }
        }
        this.notifyDataSetChanged();
    }

}
