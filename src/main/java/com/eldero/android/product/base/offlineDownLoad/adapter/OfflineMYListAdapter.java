/*
 * Binds each OfflineSelectEntity in resList to a list row showing its name, its download time (or
 * a waiting text), its image and a status label. The label depends on two things: whether the
 * entity's id is found through OfflinedownloadData, and the entity's isupdate flag. Tapping the
 * label sends message 707 to the handler, carrying the entity and its position, unless
 * OfflineMyList.isLoading is true at that moment. isShow is static, so every instance shares it
 * and each new adapter overwrites it.
 */
package com.eldero.android.product.base.offlineDownLoad.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

/**
 * @describe:离线已下载
 */
public class OfflineMYListAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in, not copied, so changes the caller makes to the list show up
     * after the next refresh.
     */
    private ArrayList<OfflineSelectEntity> resList;

    private Activity activity;
    private Handler handler;

    /**
     * Shared by every instance and overwritten by each constructor; getView reads it only to
     * decide whether to offer re-download for entities not found by isExist.
     */
    public static Boolean isShow = false;

    /**
     * 初始化
     *
     * @param resList
     * @param activity
     * @param handler
     * @param aisShow
     */
    public OfflineMYListAdapter(ArrayList<OfflineSelectEntity> resList,
                                Activity activity, Handler handler, Boolean aisShow) {
        this.activity = activity;
        this.resList = resList;
        this.handler = handler;
        OfflineMYListAdapter.isShow = aisShow;
    }

    @Override
    public int getCount() {

        return resList.size();
    }

    @Override
    public Object getItem(int position) {
        return resList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.offline_mylist_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.infolist_item_image);
        TextView imgState = (TextView) view.findViewById(R.id.infolist_item_img);
        TextView title = (TextView) view.findViewById(R.id.infolist_item_title);
        TextView time = (TextView) view.findViewById(R.id.infolist_item_time);
        title.setText(resList.get(position).getCateName());
        String timeStr = resList.get(position).getCateTime();
        // A null or empty time shows the waiting text; otherwise the time gets the download-time
        // prefix.
        time.setText(!TextUtils.isEmpty(timeStr) ? "下载时间：" + timeStr : "等待下载");
        new ImageLoader.Builder().into(img).load(resList.get(position).getCateImg()).show();

        // 判断是否下载
        OfflinedownloadData offlinedownloadData = new OfflinedownloadData(activity);
        Boolean exist = offlinedownloadData.isExist(String.valueOf(resList.get(position).getCateId()));
        // When the entity is not found and isShow is false, the label's text and visibility stay
        // as the inflated layout sets them.
        if (!exist) {
            if (isShow) {
                imgState.setText("重新下载");
                imgState.setVisibility(View.VISIBLE);
            }
        } else {
            String isupdate = resList.get(position).getIsupdate();
            // Only the exact string "1" shows the update label; any other value, including null,
            // hides the label.
            if ("1".equals(isupdate)) {
                imgState.setText("更新");
                imgState.setVisibility(View.VISIBLE);
            } else {
                imgState.setVisibility(View.GONE);
            }
        }
        imgState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLoading is checked at click time, not when the row was bound, so a row bound
                // earlier still refuses clicks during a download.
                if (!OfflineMyList.isLoading) {
                    Message msg = new Message();
                    // The handler must match on 707; obj carries the entity and arg1 its position
                    // in resList.
                    msg.what = 707;
                    msg.obj = resList.get(position);
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                } else {
                    u.e("正在下载");
                }
            }
        });

        return view;
    }

}
