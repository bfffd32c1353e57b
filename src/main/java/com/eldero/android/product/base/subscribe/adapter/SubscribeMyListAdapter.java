/*
 * Feeds a ListView with the user's subscribed resources, one row each with a name, an icon and a
 * marker shown only for flagged items. notifyChanged swaps the list as a whole, storing the
 * caller's list object and redrawing, and getList hands out that same object. getView fills each
 * recycled row afresh on every call.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;

import java.util.ArrayList;
import java.util.List;

public class SubscribeMyListAdapter extends BaseAdapter {

    private Context context;
    private List<SubscribeEntity.ResourceBean> list = new ArrayList<SubscribeEntity.ResourceBean>();

    public SubscribeMyListAdapter(Context context) {
        this.context = context;
    }

    public List<SubscribeEntity.ResourceBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SubscribeEntity.ResourceBean info = list.get(i);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_my_infolist_item, viewGroup, false);
        }

        TextView sub_top = ViewHolder.get(convertView, R.id.my_subscribe_top);
        TextView sub_title = ViewHolder.get(convertView, R.id.my_subscribe_title);
        ImageView sub_icon = ViewHolder.get(convertView, R.id.my_subscribe_icon);

        // topid 0 hides the marker and any other value, negative included, shows it; both outcomes
        // set visibility, so a recycled row never keeps the previous item's state.
        sub_top.setVisibility(info.getTopid() == 0 ? View.GONE : View.VISIBLE);
        sub_title.setText(info.getResourcename());
        new ImageLoader.Builder().into(sub_icon).load(info.getCateimgurl()).show();

        return convertView;
    }

    public void notifyChanged(List<SubscribeEntity.ResourceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
