/*
 * Lists articles as items with a title and an optional image, and each image view is resized to
 * its picture's aspect ratio once the picture has loaded. getView reads issaveflowopen, reduces
 * the URL to its first entry and binds the title and click handler. When a URL remains, it starts
 * a load whose listener sets the image size. notifyRefresh replaces the list, notifyMore extends
 * it, and getList returns it.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenghj.android.utilslibrary.f_2;
import com.fenghj.android.utilslibrary.p;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: staggered adapter
 */
public class InfolistStaggeredAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * After notifyRefresh this is the caller's own list object, so notifyMore appends into that
     * list.
     */
    private List<InfoListEntity.InfoEntity> internetlist = new ArrayList<InfoListEntity.InfoEntity>();
    private Boolean issaveflowopen;
    private SharedPreferences sharedPreferences;

    public InfolistStaggeredAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return internetlist.size();
    }

    @Override
    public Object getItem(int i) {
        return internetlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<InfoListEntity.InfoEntity> getList() {
        return internetlist;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        issaveflowopen = p.e().a("issetting_saveflowopen", false);
        final InfoListEntity.InfoEntity entity = internetlist.get(position);
        String infotitle = entity.getInfotitle();
        String imageurl = entity.getImageurl();
        // A URL is kept only when issaveflowopen is false. Otherwise, or when the URL is null or
        // empty, imageurl becomes "" and the image view is hidden below.
        if (!issaveflowopen) {
            if (imageurl == null || "".equals(imageurl)) {
                imageurl = "";
            } else {
                //取第一张做为列表缩略图
                if (imageurl.contains(",")) {
                    String[] arr = imageurl.split(",");
                    imageurl = arr[0];
                }
            }
        } else {
            imageurl = "";
        }
        if (convertView == null) {
            // Inflated with no parent, so the layout parameters of the XML root are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_staggered_item, null);
        }
        final ImageView imageView = ViewHolder.get(convertView, R.id.news_pic);
        TextView textView = ViewHolder.get(convertView, R.id.news_title);
        textView.setText(infotitle);
        // Set on every bind, so a recycled view opens the entry it now shows; it uses the parent's
        // context rather than activity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (f_2.a()) {
                    return;
                }
                ListIntentMethod.intentActivity(parent.getContext(), entity, "");
            }
        });
        // Visibility is set in both branches because a recycled view may still carry the other
        // state.
        if (!"".equals(imageurl)) {
            imageView.setVisibility(View.VISIBLE);
            new ImageLoader.Builder().into(imageView)
                    .load(imageurl.replace("_middle", "_big"))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves the failure to the loader's normal handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The image keeps the picture's aspect ratio. With a computed width of
                            // 300 and a 400 by 600 picture, the height is 300 * 600 / 400 = 450.
                            // Returning false still lets the target receive the drawable.
                            int width = (com.fenghj.android.utilslibrary.q.a() - com.fenghj.android.utilslibrary.e_2.a(30.0F)) / 2;
                            int height = width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                            LinearLayout.LayoutParams para;
                            para = new LinearLayout.LayoutParams(width, height);
                            imageView.setLayoutParams(para);
                            return false;
                        }
                    })
                    .show();
        } else {
            imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Appends to the current list and redraws; the list must already be set, for example by
     * notifyRefresh or the initial empty list.
     */
    public void notifyMore(List<InfoListEntity.InfoEntity> internetlist) {
        this.internetlist.addAll(internetlist);
        notifyDataSetChanged();
    }

    public void notifyRefresh(List<InfoListEntity.InfoEntity> internetlist) {
        this.internetlist = internetlist;
        notifyDataSetChanged();
    }
}
