package com.eldero.android.platform.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 网络图片加载（Universal-Image-Loader，Constant.initBasePlatform 里初始化），
 * 图片缓存在内存和磁盘中
 */
public class ImageLoadUtil {

    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static void loadNetImage(String url, ImageView imageView, SimpleImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS, listener);
    }
}
