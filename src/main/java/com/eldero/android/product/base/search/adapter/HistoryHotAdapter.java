package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.List;

/**
 * 热门搜索词的网格适配器，点击由页面的 GridView 处理
 */
public class HistoryHotAdapter extends BaseAdapter {

    private Activity activity;
    private Handler handler;
    private List<HotsearchEntity> list;

    public HistoryHotAdapter(List<HotsearchEntity> list, Activity activity, Handler handler) {
        this.list = list;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.search_hot_item_layout, null);
        }
        TextView hot = ViewHolder.get(convertView, R.id.hot);
        hot.setText(list.get(position).getName());
        return convertView;
    }

    /**
     * 换成新的热词列表
     */
    public void notifyDataSetChanged(List<HotsearchEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
