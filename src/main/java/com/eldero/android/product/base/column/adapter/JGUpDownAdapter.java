/*
 * BaseAdapter that lists info entries as text cells from lightcolumn_grid_adapter. It hides the
 * caption when the title is empty and picks one of two rounded backgrounds from the entry's
 * resName and info type. Cells are recycled through convertView, so both visibility and background
 * are set on every call.
 */
package com.eldero.android.product.base.column.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

public class JGUpDownAdapter extends BaseAdapter {

    private List<InfoListEntity.InfoEntity> list = new ArrayList<>();
    private Activity activity;

    public JGUpDownAdapter(List<InfoListEntity.InfoEntity> list, Activity activity) {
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
        String resName = infoEntity.getResName();
        String infotitle = infoEntity.getInfotitle();
        String infotype = infoEntity.getInfoType();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.lightcolumn_grid_adapter, null);
        }
        TextView titleTv = convertView.findViewById(R.id.lightapply_txt);
        titleTv.setText(infotitle);
        if (!TextUtils.isEmpty(infotitle)) {
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // The noselected background is used only when all of these hold: resName equals this fixed
        // string, infotype is non-null, and infotype is none of 4, 5, 7, 8 or 9. Example: a
        // matching resName with type "3" gets circlecorner_bumen_noselected; the same resName with
        // type "4", or any other resName, gets circlecorner_bumen.
        if (resName == null || !resName.equals("\u5730\u65b9\u5355\u4f4d") || infotype == null || "4".equals(infotype) || "5".equals(infotype) || "7".equals(infotype) || "8".equals(infotype) || "9".equals(infotype)) {
            titleTv.setBackground(ContextCompat.getDrawable(activity, R.drawable.circlecorner_bumen));
        } else {
            titleTv.setBackground(ContextCompat.getDrawable(activity, R.drawable.circlecorner_bumen_noselected));
        }
        return convertView;
    }

    /**
     * The list is replaced by reference and must be non-null, because getCount reads its size.
     */
    public void notifyData(List<InfoListEntity.InfoEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
