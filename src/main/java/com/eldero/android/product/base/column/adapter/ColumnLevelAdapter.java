/*
 * Shows column resources as rows, each with a title and an image loaded from the entry's category
 * image URL, and reports row taps to an optional click listener. The list is stored exactly as
 * passed, so the caller owns it and must notify the adapter after changing it. Clicks are wired
 * when a holder is created, so the listener has to be registered before rows are built.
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

public class ColumnLevelAdapter extends RecyclerView.Adapter {

    private List<ColumnEntity.ResourceEntity> list;
    private MyRecyclerListener.ItemClickListener mOnItemClickListener;

    public ColumnLevelAdapter(List<ColumnEntity.ResourceEntity> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the constructor needs a non-null list.
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {

        final ColumnEntity.ResourceEntity resource = list.get(position);
        LevelHolder levelHolder = (LevelHolder) viewholder;
        levelHolder.titleTv.setText(resource.getResourceName());
        // The image is requested on every bind, so a recycled holder's ImageView is pointed at
        // this row's URL rather than keeping the previous one.
        new ImageLoader.Builder()
                .into(levelHolder.columnIv)
                .load(resource.getCateimgUrl())
                .show();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_level_item, parent, false);
        LevelHolder levelHolder = new LevelHolder(view);
        handleMoreOnClick(levelHolder);
        return levelHolder;

    }

    /**
     * The handler is attached only if setOnItemClickListener ran before this holder was created.
     * The position is read at tap time, so the reported index follows the row's current place.
     */
    private void handleMoreOnClick(final LevelHolder levelHolder) {
        if (mOnItemClickListener != null) {
            levelHolder.itemView.setOnClickListener(v -> mOnItemClickListener.OnItemClickListener(v, levelHolder.getLayoutPosition()));
        }
    }

    /**
     * Call this before the RecyclerView first lays out rows; holders that already exist are not
     * rewired.
     */
    public void setOnItemClickListener(MyRecyclerListener.ItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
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
