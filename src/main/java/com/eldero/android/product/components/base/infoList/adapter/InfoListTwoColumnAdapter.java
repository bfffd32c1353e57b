/*
 * Shows a flat list of InfoListEntity items as rows of two cards each. getNewList regroups the
 * flat list into pairs held in newlist, and getCount, getItem and getView all index that paired
 * list, so one adapter position is one row. getView fills the left card from the first entry of a
 * row, and fills the right card from the second entry or hides it on a short last row. Each card
 * opens the screen built by ListIntentMethod when clicked. Image URLs pass through splitImgUrl and
 * then loadImage, which applies the issaveflowopen preference read once in the constructor.
 */
package com.eldero.android.product.components.base.infoList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 双图列表展示
 */
public class InfoListTwoColumnAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Rows of one or two entries each; getNewList replaces the whole list rather than editing it
     * in place.
     */
    private ArrayList<ArrayList<InfoListEntity>> newlist = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    /**
     * Read once from the config_info preferences in the constructor, so a later change to that
     * preference is not seen by this adapter instance.
     */
    private Boolean issaveflowopen;

    public InfoListTwoColumnAdapter(ArrayList<InfoListEntity> internetlist, Activity activity) {
        this.activity = activity;
        sharedPreferences=activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        issaveflowopen=sharedPreferences.getBoolean("issetting_saveflowopen",false);
        getNewList(internetlist);
    }

    /**
     * Pairs consecutive entries into rows: an even size gives size/2 full rows, an odd size gives
     * one extra row holding only the last entry. For 5 entries, 5/2+1 = 3 rows: [0,1], [2,3], [4].
     * An empty list gives no rows.
     */
    public void getNewList(ArrayList<InfoListEntity> internetlist) {
        ArrayList<ArrayList<InfoListEntity>> listall = new ArrayList<>();
        if (internetlist.size() % 2 == 0) {//偶数
            int columnNum = internetlist.size() / 2;//每行两项，共计的行数。
            for (int i = 0; i < columnNum; i++) {
                ArrayList<InfoListEntity> list = new ArrayList<>();
                list.add(internetlist.get(i * 2));
                list.add(internetlist.get(i * 2 + 1));
                listall.add(list);
            }
        }else{//奇数
            int columnNum = internetlist.size() / 2 + 1;//每行两项，共计的行数。
            for (int i = 0; i < columnNum; i++) {
                ArrayList<InfoListEntity> list = new ArrayList<>();
                // Only the final row of an odd-sized list has a single entry; reading index i*2+1
                // there would run past the end of the list.
                if(i == columnNum -1){
                    list.add(internetlist.get(i * 2));
                }else{
                    list.add(internetlist.get(i * 2));
                    list.add(internetlist.get(i * 2 + 1));
                }
                listall.add(list);
            }

        }
        // This does not redraw anything by itself. notifyChanged follows it with
        // notifyDataSetChanged, and the constructor needs no redraw because nothing is shown yet.
        newlist = listall;

    }

    /**
     * Entry point for new data: it regroups the entries into rows, then tells the list view to
     * redraw.
     */
    public void notifyChanged(ArrayList<InfoListEntity> changelist) {
        getNewList(changelist);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newlist.size();
    }

    @Override
    public Object getItem(int position) {
        return newlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable across data changes.
        return position;
    }

    /**
     * Recycled views keep the listeners and visibility from earlier rows. Because of this, the
     * right card's visibility is set on every call, and the left card's listener is set again with
     * this row's entity.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        final ArrayList<InfoListEntity> list=newlist.get(position);
        if (convertView==null){
            convertView= LayoutInflater.from(activity).inflate(R.layout.infolist_item_twopic,null);
        }

        LinearLayout leftLinear = (LinearLayout) ViewHolderUtil.get(convertView, R.id.left_linear);
        LinearLayout rightLinear = (LinearLayout) ViewHolderUtil.get(convertView, R.id.right_linear);
        ImageView leftImg = ViewHolderUtil.get(convertView, R.id.left_imageView);
        ImageView rightImg = ViewHolderUtil.get(convertView, R.id.right_imageView);
        TextView leftTv = ViewHolderUtil.get(convertView, R.id.left_tv);
        TextView rightTv = ViewHolderUtil.get(convertView, R.id.right_tv);


        // Each image takes half the screen width after 30dp is removed, with a 4:3 shape. For a
        // 1080 px screen where 30dp is 90 px: (1080-90)/2 = 495 wide and 495*3/4 = 371 high, by
        // integer division.
        int width= (DensityUtils.getScreenW(activity)- DensityUtils.dip2px(activity,30))/2;
        int height=width*3/4;

        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width,height);
        leftImg.setLayoutParams(layoutParams);
        rightImg.setLayoutParams(layoutParams);

        final InfoListEntity leftEntity=list.get(0);
        String leftTitle= leftEntity.getInfotitle();
        String leftImgurl=splitImgUrl(leftEntity.getImageurl());

        leftTv.setText(leftTitle);
        loadImage(leftImg,leftImgurl);
        // A one-entry row occurs only at the end of an odd-sized list.
        if(list.size() == 1){
            rightLinear.setVisibility(View.GONE);
        }else if(list.size() == 2){
            rightLinear.setVisibility(View.VISIBLE);
            final InfoListEntity rightEntity=list.get(1);
            String rightTitle= rightEntity.getInfotitle();
            String rightImgurl=splitImgUrl(rightEntity.getImageurl());
            rightTv.setText(rightTitle);
            loadImage(rightImg,rightImgurl);
            rightLinear.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // A null intent means there is no target screen, so the click does nothing.
                    Intent intent= ListIntentMethod.intentActivity(activity, rightEntity,"","");
                    if (intent !=null ){
                       activity.startActivity(intent);
                    }
                }
            });
        }

        leftLinear.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent= ListIntentMethod.intentActivity(activity, leftEntity,"","");
                if (intent !=null ){
                   activity.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Takes the first URL of a comma-separated list; null or empty input gives an empty string.
     * For "a.jpg,b.jpg" the result is "a.jpg".
     */
    private String splitImgUrl(String imageUrls) {
        String imageUrl="";
        if (imageUrls != null && !"".equals(imageUrls)) {
            if (imageUrls.contains(",")) {
                imageUrl = imageUrls.split(",")[0];
            } else {
                imageUrl=imageUrls;
            }
        }
        return imageUrl;
    }

    private void loadImage(final ImageView imageView, final String imageUrl) {
        // When issaveflowopen is set, an empty URL is passed instead of the real one.
        ImageLoadUtil.loadNetImage(issaveflowopen ? "" : imageUrl, imageView, new SimpleImageLoadingListener() {//显示列表正常大图
            @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ((ImageView) view).setImageBitmap(loadedImage);
            }
        });
    }

}
