/*
 * Binds a list of feedback entries to rows of product_opinion_list_item. Each row shows the
 * poster's login name, the creation time formatted by TimeConvertUtil, and the indented feedback
 * text. The adapter keeps the caller's list by reference. notifyDataChanged swaps in a new list
 * and redraws.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.application.model.entity.OpinionEntity;

import java.util.ArrayList;

/**
 * 意见建议Adapter
 *
 */
public class OpinionAdapter extends BaseAdapter {

    private ArrayList<OpinionEntity> list = new ArrayList<>();
    private Activity activity;

    public OpinionAdapter(Activity activity, ArrayList<OpinionEntity> list) {
        this.activity = activity;
        // Replaces the empty initial list, so the list passed in must not be null, or getCount
        // fails.
        this.list = list;
    }

    /**
     * 更改list数据并更新界面
     *
     */
    public void notifyDataChanged(ArrayList<OpinionEntity> changelist) {
        list = changelist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
            // A recycled convertView is reused; only a missing one is inflated.
            convertView = LayoutInflater.from(activity).inflate(R.layout.product_opinion_list_item, null);
        }

        TextView titleTxt = ViewHolderUtil.get(convertView, R.id.opinionlist_item_title);
        TextView timeTxt = ViewHolderUtil.get(convertView, R.id.opinionlist_item_time);
        TextView contentTxt = ViewHolderUtil.get(convertView, R.id.opinionlist_item_content);

        OpinionEntity opinionEntity = list.get(position);
        String name = opinionEntity.getVc_userloginname();
        // A null or empty login name is shown as a guest label.
        if (name == null || "".equals(name)) {
            name = "游客";
        }
        String time = opinionEntity.getVc_createtime();
        // The stored time must be a decimal long string, because parseLong throws on anything
        // else; a null or empty time shows as blank.
        if (time != null && !"".equals(time)) {
            time = TimeConvertUtil.formatDate2(Long.parseLong(time));
        } else {
            time = "";
        }

        titleTxt.setText(name);
        timeTxt.setText(time);
        // Two full-width spaces indent the first line of the feedback, in Chinese paragraph style.
        contentTxt.setText("　　" + opinionEntity.getVc_feedback());
        return convertView;
    }

}
