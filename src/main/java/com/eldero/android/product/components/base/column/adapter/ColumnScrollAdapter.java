/*
 * Pager adapter with one page per ColumnEntity, where each page's fragment comes from a
 * FragmentFactory built from the hosting activity and a null second argument.
 */
package com.eldero.android.product.components.base.column.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.android.product.components.FragmentFactory;
import com.eldero.android.product.components.base.column.model.ColumnEntity;

import java.util.ArrayList;

public class ColumnScrollAdapter extends FragmentPagerAdapter {
	
	private Fragment fragment = new Fragment();
	private FragmentFactory fragmentFactory;
	private ArrayList<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();

	@SuppressLint("HandlerLeak")
	public ColumnScrollAdapter(FragmentManager fm, ArrayList<ColumnEntity> classifyList, Activity activity) {
		super(fm);
		this.classifyList = classifyList;
		fragmentFactory = new FragmentFactory(activity, null);
	}

	@Override
	public Fragment getItem(int position) {
		// Builds a new fragment for this position's column. FragmentPagerAdapter calls this only
		// when the FragmentManager holds no fragment for that page.
		ColumnEntity classifyEntity = classifyList.get(position);
		if(fragment!=null) {
			fragment= fragmentFactory.getfromClassify(classifyEntity,true);
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every position, including 1, is titled with its column's resource name.
		return position == 1 ? classifyList.get(position).getResourceName() : classifyList.get(position).getResourceName();
	}
	
	@Override
	public int getCount() {
		return classifyList.size();
	}
	
}
