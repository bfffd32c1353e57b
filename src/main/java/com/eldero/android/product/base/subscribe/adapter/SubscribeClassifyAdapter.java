/*
 * Backs a ListView of category names in which one row, picked by index, is drawn in the theme
 * colour and the rest in grey. The caller either swaps in a new list and selection together with
 * notifyChanged, or moves only the highlight with notifyChangeItem. Both redraw every visible row,
 * and getView reads the shared choicePoi to pick each row's colour.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;

import java.util.ArrayList;
import java.util.List;

public class SubscribeClassifyAdapter extends BaseAdapter {

    private Context context;
    /**
     * Index of the highlighted row; as an int field it starts at 0, so the first row is
     * highlighted before any notify call.
     */
    private int choicePoi;
    private List<SubscribeClassifyEntity.ClassesBean> classList = new ArrayList<SubscribeClassifyEntity.ClassesBean>();;

    public SubscribeClassifyAdapter(Context context) {
        this.context = context;
    }

    public List<SubscribeClassifyEntity.ClassesBean> getClassList() {
        return classList;
    }

    @Override
    public int getCount() {
        return classList.size();
    }

    @Override
    public Object getItem(int i) {
        return classList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SubscribeClassifyEntity.ClassesBean info = classList.get(i);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_classify_item, viewGroup, false);
        }
        TextView title = ViewHolder.get(convertView, R.id.classify_item_title);
        title.setText(info.getClassname());
        // With choicePoi 2, row 2 gets top_bg_color and rows 0, 1 and 3 get grey; an index outside
        // the list highlights nothing.
        title.setTextColor(choicePoi == i ? ContextCompat.getColor(context, R.color.top_bg_color) : Color.parseColor("#999999"));
        return convertView;
    }

    public void notifyChanged(List<SubscribeClassifyEntity.ClassesBean> classList, int choicePoi) {
        // Keeps the caller's own list object, not a copy.
        this.classList = classList;
        this.choicePoi = choicePoi;
        notifyDataSetChanged();
    }

    public void notifyChangeItem(int choicePoi) {
        this.choicePoi = choicePoi;
        notifyDataSetChanged();
    }

}
