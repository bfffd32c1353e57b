/*
 * Text-only list of column resources that starts empty and is filled through notifyChanged.
 * notifyChanged swaps in a new list, or an empty one for null, and redraws every row. Row taps go
 * to an optional listener with the tapped row's current position, and getColumnList reports the
 * row count.
 */
package com.eldero.android.product.base.column.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.listener.MyRecyclerListener;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.ArrayList;
import java.util.List;

public class ColumnMultiAdapter extends RecyclerView.Adapter {

    /**
     * Never null: it starts empty and notifyChanged replaces null with an empty list, so
     * getItemCount is safe to call at any time.
     */
    private List<ColumnEntity.ResourceEntity> list = new ArrayList<>();
    private MyRecyclerListener.ItemClickListener mOnItemClickListener;

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        final ColumnEntity.ResourceEntity resource = list.get(position);
        MulitHolder mulitHolder = (MulitHolder) viewholder;
        mulitHolder.titleTv.setText(resource.getResourceName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_mulit_item, parent, false);
        MulitHolder mulitHolder = new MulitHolder(view);
        handleMoreOnClick(mulitHolder);
        return mulitHolder;
    }

    public int getColumnList() {
        if (list != null)
            return list.size();
        return 0;
    }

    /**
     * The given list is kept by reference, so later edits by the caller appear only after another
     * notify call.
     */
    public void notifyChanged(List<ColumnEntity.ResourceEntity> list) {

        this.list = (list != null ? list : new ArrayList<>());
        notifyDataSetChanged();
    }

    /**
     * The handler is attached only if the listener was set before this holder was created.
     */
    private void handleMoreOnClick(final MulitHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition()));
        }

    }

    public void setOnItemClickListener(MyRecyclerListener.ItemClickListener OnItemClickListener) {
        mOnItemClickListener = OnItemClickListener;
    }

    private static class MulitHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;

        MulitHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_mult_tv);
        }
    }

}
