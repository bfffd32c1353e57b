/*
 * Lists the offline download categories, one row per entry, showing the category name and an on or
 * off icon taken from its subscription flag. The adapter keeps a reference to the caller's list,
 * and each getView call inflates a new row from offline_list_item and binds it.
 */
package com.eldero.android.product.base.offlineDownLoad.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

public class OfflineDownloadSelectAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * Holds only the entry last bound by getView; it is reassigned on every call.
     */
    private OfflineSelectEntity offlineSelectEntity;

    private ArrayList<OfflineSelectEntity> selectlist;

    public OfflineDownloadSelectAdapter(ArrayList<OfflineSelectEntity> list, Activity activity) 
    {
        super();
        this.activity = activity;
        this.selectlist = list;
    }

    @Override
    public int getCount()
    {
        // The count is read from the caller's list each time, so changes the caller makes to that
        // list appear after notifyDataSetChanged.
        return this.selectlist.size();
    }

    @Override
    public Object getItem(int position)
    {
        return selectlist.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so it does not stay with an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	offlineSelectEntity = selectlist.get(position);
        ViewHolder holder = new ViewHolder();

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.offline_list_item, null);
        holder.offline_item_bg = (RelativeLayout) view.findViewById(R.id.offline_item_bg);
        holder.offline_item_resname = (TextView) view.findViewById(R.id.offline_item_resname);
        holder.offline_item_choice = (ImageView) view.findViewById(R.id.offline_item_choice);

        holder.offline_item_resname.setText(offlineSelectEntity.getCateName());
        String isSubed = offlineSelectEntity.getIsSubed();
        // Only the exact string "1" counts as subscribed; null, "0" or any other value shows the
        // off icon.
        boolean isOn = "1".equals(isSubed);
        holder.offline_item_choice.setBackgroundResource(isOn?R.drawable.offline_on:R.drawable.offline_off);

        return view;
    }
    
    private class ViewHolder
    {
    	private RelativeLayout offline_item_bg;
    	private TextView offline_item_resname;
    	private ImageView offline_item_choice;
    }
}
