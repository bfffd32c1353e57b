package com.eldero.android.platform.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载：对 Glide 的简单封装
 * new ImageLoader.Builder().into(imageView).load(url).placeholder(res).error(res).show();
 */
public class ImageLoader {

    /**
     * 清除磁盘缓存，须在子线程调用
     */
    public static void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    public static class Builder {
        private ImageView imageView;
        private Object model;
        private int placeholder;
        private int error;
        private RequestListener<Drawable> listener;
        // Glide fades a loaded image in unless a caller turns it off (banners do).
        private boolean crossFade = true;

        public Builder into(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder load(Object model) {
            this.model = model;
            return this;
        }

        public Builder placeholder(@DrawableRes int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder error(@DrawableRes int error) {
            this.error = error;
            return this;
        }

        public Builder listener(RequestListener<Drawable> listener) {
            this.listener = listener;
            return this;
        }

        public Builder hasCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        /**
         * 开始加载；0 表示不设置占位图或错误图
         */
        public void show() {
            RequestOptions options = new RequestOptions();
            if (placeholder != 0) {
                options = options.placeholder(placeholder);
            }
            if (error != 0) {
                options = options.error(error);
            }
            RequestBuilder<Drawable> request = Glide.with(imageView).load(model).apply(options);
            if (crossFade) {
                request = request.transition(DrawableTransitionOptions.withCrossFade());
            }
            request.listener(listener).into(imageView);
        }
    }
}
