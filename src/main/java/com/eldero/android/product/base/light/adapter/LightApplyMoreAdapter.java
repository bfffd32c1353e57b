/*
 * Grid adapter that shows one icon-and-name cell per ColumnEntity.ResourceEntity, taken from the
 * list given at construction or through notifyData.
 */
package com.eldero.android.product.base.light.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.ArrayList;

public class LightApplyMoreAdapter extends BaseAdapter {
    private ArrayList<ColumnEntity.ResourceEntity> list = new ArrayList<>();
    private Activity activity;

    public LightApplyMoreAdapter(ArrayList<ColumnEntity.ResourceEntity> list, Activity activity) {
        this.list = list;
        this.activity = activity;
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

    /**
     * Keeps the passed list reference rather than copying its entries, then asks the grid to
     * redraw, so later changes to that list show on the next redraw.
     */
    public void notifyData(ArrayList<ColumnEntity.ResourceEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ColumnEntity.ResourceEntity applymoreEntity = list.get(i);
        // A recycled cell is reused and a new one is inflated only when none is given; the child
        // views are still looked up by id on every call.
        if (view == null){
            view = LayoutInflater.from(activity).inflate(R.layout.lightcolumn_grid_adapter,null);
        }
        ImageView lightImg = (ImageView) view.findViewById(R.id.lightapply_img);
        TextView lightName = (TextView) view.findViewById(R.id.lightapply_txt);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.lightapply);
        lightName.setText(applymoreEntity.getResourceName());
        // INVISIBLE rather than GONE keeps the cell's space, so an entry with an empty name leaves
        // a blank slot in the grid.
        rl.setVisibility(TextUtils.isEmpty(applymoreEntity.getResourceName()) ? View.INVISIBLE : View.VISIBLE);
        // No image load is started for an empty image URL.
        if (!TextUtils.isEmpty(applymoreEntity.getCateimgUrl())) {
            new ImageLoader.Builder().into(lightImg).load(applymoreEntity.getCateimgUrl()).show();
        }
        return view;
    }
}
