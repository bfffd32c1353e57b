package com.eldero.android.platform.utils;

import android.view.View;

/**
 * 旧版名称，与 ViewHolder.get 相同：查找过的子控件缓存在 convertView 的 tag 里
 */
public class ViewHolderUtil {

    public static <T extends View> T get(View convertView, int id) {
        return ViewHolder.get(convertView, id);
    }
}
