/*
 * Pager adapter over two parallel lists: entry i of mFragmentList is page i, and entry i of
 * mTitles is its title. addItem, delItem and sort change both lists in step, then call
 * notifyDataSetChanged. Because getItemPosition reports every page as changed, the pager rebuilds
 * its pages in the new order.
 */
package com.eldero.android.product.base.column.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnScrollAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitles;

    /**
     * Both lists are kept as passed and must be the same length, since getPageTitle indexes
     * mTitles with pager positions.
     */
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
        return -2;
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
     * Moves the page at position1 to position2 in both lists. Example: [A,B,C,D,E], sort(0,3):
     * drag=-3, add(4,A) gives [A,B,C,D,A,E], remove(0) gives [B,C,D,A,E], with A now at index 3.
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
