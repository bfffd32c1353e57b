package com.eldero.android.product.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 启动页上的版本更新进度：显示下载广播带来的“更新中N%”，开始更新时由启动页显示出来
 */
public class UpdateVersionView extends AppCompatTextView {

    public UpdateVersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
