/*
 * Shows articles two per row, each cell holding an image and a title that open the article when
 * tapped. notifyRefresh or notifyMore hands over a flat list of entries. getNewList regroups it
 * into rows of one or two entries, and getCount, getItem and getView all work on those rows.
 * refreshList keeps the flat list so that more entries can be appended and the rows rebuilt.
 * Images are loaded only while issaveflowopen is false; otherwise a fixed default image is shown.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.e_2;
import com.fenghj.android.utilslibrary.f_2;
import com.fenghj.android.utilslibrary.p;
import com.fenghj.android.utilslibrary.q;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @title:两张图片布局
 */

public class InfoListTwoAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Each inner list holds two entries, except the last row when the entry count is odd;
     * getNewList replaces the whole list.
     */
    private List<ArrayList<InfoListEntity.InfoEntity>> newlist = new ArrayList<>();
    /**
     * notifyRefresh stores the caller's list object itself, so notifyMore later appends into that
     * same list.
     */
    private List<InfoListEntity.InfoEntity> refreshList;
    private Boolean issaveflowopen;
    public InfoListTwoAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 将集合转换成一行2个的集合
     */
    private void getNewList(List<InfoListEntity.InfoEntity> list){
        List<ArrayList<InfoListEntity.InfoEntity>> newlist = new ArrayList<>();
        int size = list.size();
        if (size % 2 == 0){
            for (int a=0;a < list.size() / 2;a++) {
                ArrayList<InfoListEntity.InfoEntity> newsub_list = new ArrayList<>();
                newsub_list.add(list.get(a*2));
                newsub_list.add(list.get(a*2+1));
                newlist.add(newsub_list);
            }
        }else{
            for (int a=0;a < list.size() / 2 + 1; a++){
                ArrayList<InfoListEntity.InfoEntity> newsub_list = new ArrayList<>();
                if (a == list.size() / 2){
                    //若是在最后一行，加一个item
                    newsub_list.add(list.get(a*2));
                }else {
                    newsub_list.add(list.get(a*2));
                    newsub_list.add(list.get(a*2+1));
                }
                newlist.add(newsub_list);
            }
        }
        this.newlist = newlist;
    }

    @Override
    public int getCount() {
        return newlist.size();
    }

    @Override
    public Object getItem(int i) {
        return newlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<InfoListEntity.InfoEntity> getList(){
        return refreshList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read again on every getView, so a changed value shows up as rows are redrawn.
        issaveflowopen = p.e().a("issetting_saveflowopen",false);

        final ArrayList<InfoListEntity.InfoEntity> entity_list = newlist.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_twopic, parent,false);
        }

        // Looked up on each call because convertView may be a recycled row that showed other
        // entries.
        LinearLayout left_linear = ViewHolder.get(convertView, R.id.left_linear);
        LinearLayout right_linear = ViewHolder.get(convertView, R.id.right_linear);
        ImageView left_imageView = ViewHolder.get(convertView, R.id.left_imageView);
        ImageView right_imageView = ViewHolder.get(convertView, R.id.right_imageView);
        TextView left_tv = ViewHolder.get(convertView, R.id.left_tv);
        TextView right_tv = ViewHolder.get(convertView, R.id.right_tv);

        // Both images get the same 3:2 size, and integer division rounds down. For example, if the
        // difference is 601, the width is 300 and the height 200.
        int width_image = (q.a() - e_2.a(40)) / 2;
        int height_image = width_image * 2 / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width_image,height_image);
        left_imageView.setLayoutParams(params);
        right_imageView.setLayoutParams(params);

        final InfoListEntity.InfoEntity entity=entity_list.get(0);
        String imageurl_two;
        String infotitle_two = entity.getInfotitle();
        imageurl_two = entity.getImageurl();
        imageurl_two = splitImgUrl(imageurl_two);
        left_tv.setText(infotitle_two);
        loadImage(left_imageView,imageurl_two);

        // INVISIBLE rather than GONE keeps the right cell's space, so a lone last entry stays in
        // the left half.
        if (entity_list.size() == 1){
            right_linear.setVisibility(View.INVISIBLE);
        }else if (entity_list.size() == 2){
            right_linear.setVisibility(View.VISIBLE);
            final InfoListEntity.InfoEntity entity_r=entity_list.get(1);
            String infotitle_two_r = entity_r.getInfotitle();
            String imageurl_two_r = entity_r.getImageurl();
            imageurl_two_r = splitImgUrl(imageurl_two_r);
            right_tv.setText(infotitle_two_r);
            loadImage(right_imageView,imageurl_two_r);

            right_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (f_2.a()) {
                        return;
                    }
                    ArticleActivity.intentArticle(activity,entity_r,"");
                }
            });
        }

        // Set again on each bind, so a recycled row opens the entry it now shows.
        left_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (f_2.a()) {
                    return;
                }
                ArticleActivity.intentArticle(activity,entity,"");
            }
        });

        return convertView;
    }

    private void loadImage(ImageView imageView,String imageurl){
        // When issaveflowopen is false, the image is fetched from the URL, with the default
        // drawable used as placeholder and on error. Otherwise the default drawable is set
        // directly.
        if (!issaveflowopen){
            new ImageLoader.Builder().into(imageView)
                    .load(imageurl)
                    .placeholder(R.drawable.general_default_imagebg3_2)
                    .error(R.drawable.general_default_imagebg3_2)
                    .show();
        }else{
            imageView.setImageResource(R.drawable.general_default_imagebg3_2);
        }
    }

    //取第一张做为列表缩略图
    private String splitImgUrl(String imageurl) {
        if (imageurl == null || "".equals(imageurl)) {
            imageurl = "";
        } else {
            if (imageurl.contains(",")) {
                String[] arr = imageurl.split(",");
                imageurl = arr[0];
            }
        }
        return imageurl;
    }

    /**
     * Appends, then regroups the whole list, so a previously odd last row can receive its second
     * entry.
     */
    public void notifyMore(List<InfoListEntity.InfoEntity> internetlist){
        refreshList.addAll(internetlist);
        getNewList(refreshList);
        notifyDataSetChanged();
    }


    public void notifyRefresh(List<InfoListEntity.InfoEntity> internetlist){
        refreshList = internetlist;
        getNewList(refreshList);
        notifyDataSetChanged();
    }

}
