/*
 * Displays column resources as tiles from gd_zwcolumn_level_item, each with a name and an image
 * fetched from the entry's category image URL. Row taps go to an optional listener with the row's
 * current position. The list is held exactly as given; getColumnList gives its size, or 0 when the
 * list is null.
 */
package com.eldero.android.product.base.column.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.listener.MyRecyclerListener;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

public class GDColumnLevelAdapter extends RecyclerView.Adapter {

    private List<ColumnEntity.ResourceEntity> list;
    private MyRecyclerListener.ItemClickListener mOnItemClickListener;

    public GDColumnLevelAdapter(List<ColumnEntity.ResourceEntity> list) {

        this.list = list;

    }

    /**
     * Tolerates a null list, unlike getItemCount below, which reads size directly; rendering still
     * needs a non-null list.
     */
    public int getColumnList() {
        if (list != null)
            return list.size();
        return 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        final ColumnEntity.ResourceEntity resource = list.get(position);
        LevelHolder levelHolder = (LevelHolder) viewholder;
        levelHolder.titleTv.setText(resource.getResourceName());
        // The image is reloaded on every bind, so a recycled tile shows this entry's URL rather
        // than the previous one.
        new ImageLoader.Builder()
                .into(levelHolder.columnIv)
                .load(resource.getCateimgUrl())
                .show();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gd_zwcolumn_level_item, parent, false);
        LevelHolder moreHolder = new LevelHolder(view);
        handleMoreOnClick(moreHolder);
        return moreHolder;
    }

    /**
     * The handler is attached only if setOnItemClickListener ran before this holder was created.
     */
    private void handleMoreOnClick(final LevelHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition()));
        }

    }


    public void setOnItemClickListener(MyRecyclerListener.ItemClickListener OnItemClickListener) {
        mOnItemClickListener = OnItemClickListener;
    }

    private static class LevelHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private ImageView columnIv;

        LevelHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_level_tv);
            columnIv = itemView.findViewById(R.id.item_level_iv);
        }
    }

}
