/*
 * BaseAdapter that shows each info entry as an image cell with a caption. getView reuses
 * convertView when one is given, then always rewrites the image and the title so a recycled cell
 * shows the current entry. notifyData swaps in a new list and asks the widget to redraw.
 */
package com.eldero.android.product.base.column.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

public class JGLishiUpDownAdapter extends BaseAdapter {

    private List<InfoListEntity.InfoEntity> list = new ArrayList<>();
    private Activity activity;

    public JGLishiUpDownAdapter(List<InfoListEntity.InfoEntity> list, Activity activity) {
        this.list = list;
        this.activity = activity;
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

        final InfoListEntity.InfoEntity infoEntity = list.get(position);
        String infotitle = infoEntity.getInfotitle();

        // Inflation happens only when no recycled view is offered. The null root means no parent
        // layout params are applied at inflate time.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.lightcolumn_lishi_grid_adapter, null);
        }
        ImageView imgIv = convertView.findViewById(R.id.lightapply_img);
        TextView titleTv = convertView.findViewById(R.id.lightapply_txt);
        titleTv.setText(infotitle);
        new ImageLoader.Builder().into(imgIv).load(infoEntity.getImageurl()).show();
        // TextUtils.isEmpty treats null and "" alike, so an entry without a title shows only its
        // image.
        if (!TextUtils.isEmpty(infotitle)) {
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The new list must be non-null, because getCount reads its size directly.
     */
    public void notifyData(List<InfoListEntity.InfoEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
