/*
 * Stands in for XTabLayout (com.androidkun:XTabLayout), which no registry serves: the Material
 * TabLayout it was derived from does the same work for the one member called,
 * setupWithViewPager.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
