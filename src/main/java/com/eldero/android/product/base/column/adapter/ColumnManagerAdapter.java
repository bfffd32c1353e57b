/*
 * Backs one of the column lists: mType 0 makes every row an editable "mine" row with a name and a
 * delete icon, and any other value makes every row a plain "more" row. In the mine list, edit mode
 * (setEdit) shows delete icons and allows dragging, but only at or beyond
 * BaseConfig.CANDELETECOLUMNNUM; lower positions stay fixed. Drags reach onItemMove through an
 * ItemDragHelperCallback, which reorders the list and forwards the move to an optional
 * MoveListener. Taps, delete taps and drag hooks are wired at holder creation, so the callback and
 * listeners must be set before rows are created.
 */
package com.eldero.android.product.base.column.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.base.column.listener.MyRecyclerListener;
import com.eldero.android.product.base.column.listener.OnStartDragListener;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnManagerAdapter extends RecyclerView.Adapter implements ItemDragHelperCallback.OnItemMoveListener {

    /**
     * The constructor replaces this with the caller's list, which add, delete and onItemMove then
     * edit in place, so the caller sees every change.
     */
    private List<ColumnEntity.ResourceEntity> list = new ArrayList<>();

    /**
     * 0 selects the mine layout for all rows; any other value selects the more layout.
     */
    private int mType;

    private final int MINE_COLUMN = 0;

    private final int MORE_COLUMN = 1;

    private ItemDragHelperCallback mItemDragHelperCallback;

    private final OnStartDragListener mDragStartListener;

    private MyRecyclerListener.MoveListener mMoveListener;

    private MyRecyclerListener.ItemClickListener mOnItemClickListener;

    /**
     * Drives delete-icon visibility and drag permission, and suppresses name taps on mine rows
     * while true.
     */
    private boolean isEdit = false;

    public ColumnManagerAdapter(List<ColumnEntity.ResourceEntity> list, int mType, OnStartDragListener dragListener) {
        this.list = list;
        this.mType = mType;
        this.mDragStartListener = dragListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on mType, not on position, so one adapter never mixes the two
        // layouts.
        if (mType == 0) {
            return MINE_COLUMN;
        } else {
            return MORE_COLUMN;
        }
    }

    /**
     * Returns the live list that the adapter mutates, so the caller can read the current order
     * after drags.
     */
    public List<ColumnEntity.ResourceEntity> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Mine holders get touch-to-drag, name-tap and delete hooks; more holders get only a
        // whole-row tap.
        if (viewType == MINE_COLUMN) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_manager_mine_item, parent, false);
            MineViewHolder mineViewHolder = new MineViewHolder(view);
            handleLongPress(mineViewHolder);
            handleMineOnClick(mineViewHolder);
            handleDeleteClick(mineViewHolder);
            return mineViewHolder;

        } else if (viewType == MORE_COLUMN) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_manager_more_item, parent, false);
            MoreViewHolder moreViewHolder = new MoreViewHolder(view);
            handleMoreOnClick(moreViewHolder);
            return moreViewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {

        final ColumnEntity.ResourceEntity resource = list.get(position);
        switch (viewholder.getItemViewType()) {
            case MINE_COLUMN:
                MineViewHolder mineViewHolder = (MineViewHolder) viewholder;
                mineViewHolder.nameTv.setText(resource.getResourceName());
                // Both branches set visibility because holders are recycled and must not keep an
                // old state. Example: if CANDELETECOLUMNNUM were 2, rows 0 and 1 would never show
                // the delete icon, even in edit mode.
                if (isEdit() && position >= BaseConfig.CANDELETECOLUMNNUM) {
                    mineViewHolder.deleteIv.setVisibility(View.VISIBLE);
                } else {
                    mineViewHolder.deleteIv.setVisibility(View.GONE);
                }
                break;
            case MORE_COLUMN:
                MoreViewHolder moreViewHolder = (MoreViewHolder) viewholder;
                moreViewHolder.nameTv.setText(resource.getResourceName());
                break;
        }

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // fixed leading columns cannot be a drop target
        if (toPosition < BaseConfig.CANDELETECOLUMNNUM) {
            return false;
        }
        notifyItemMoved(fromPosition, toPosition);
        ColumnEntity.ResourceEntity resource = list.get(fromPosition);
        // Example: list [A,B,C,D,E,F], move 5→2: drag=3, add(2,F) gives [A,B,F,C,D,E,F], remove(6)
        // gives [A,B,F,C,D,E]. Move 2→5: drag=-3, add(6,C) gives [A,B,C,D,E,F,C], remove(2) gives
        // [A,B,D,E,F,C].
        int drag = fromPosition - toPosition;
        // Neighbouring positions only need a swap.
        if (Math.abs(drag) == 1) {
            Collections.swap(list, fromPosition, toPosition);
        } else {
            if (drag > 0) {
                list.add(toPosition, resource);
                list.remove(fromPosition + 1);
            } else {
                list.add(toPosition + 1, resource);
                list.remove(fromPosition);
            }
        }
        // The listener gets the original from/to indices, so a caller can repeat the same move on
        // a parallel list.
        if (mMoveListener != null) {
            mMoveListener.OnItemMovedListener(fromPosition, toPosition);
        }
        return true;

    }

    /**
     * position must be in 0..size, and for delete in 0..size-1; otherwise the list throws
     * IndexOutOfBoundsException.
     */
    public void add(int position, ColumnEntity.ResourceEntity resource) {
        list.add(position, resource);
        notifyItemInserted(position);
    }

    public void delete(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * On each touch this turns long-press dragging on or off for the shared callback, depending on
     * edit mode and whether the row is past the fixed columns. A drag starts immediately on
     * ACTION_DOWN. Returning false lets the touch continue to the name's click handler.
     */
    private void handleLongPress(final MineViewHolder mViewHolder) {

        if (mItemDragHelperCallback != null) {
            mViewHolder.nameTv.setOnTouchListener((v, event) -> {
                if (isEdit() && mViewHolder.getLayoutPosition() >= BaseConfig.CANDELETECOLUMNNUM) {
                    mItemDragHelperCallback.setLongPressEnabled(true);
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(mViewHolder);
                    }
                } else {
                    mItemDragHelperCallback.setLongPressEnabled(false);
                }
                return false;
            });

        }
    }

    /**
     * Name taps are reported only outside edit mode. Delete taps below use the same listener, so
     * the receiver tells them apart by the view passed in.
     */
    private void handleMineOnClick(final MineViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.nameTv.setOnClickListener(v -> {
                if (!isEdit) {
                    mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition());
                }
            });
        }

    }

    private void handleDeleteClick(final MineViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.deleteIv.setOnClickListener(v -> mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition()));
        }

    }

    private void handleMoreOnClick(final MoreViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition()));
        }

    }

    /**
     * Rebinding every row is what makes delete icons appear or disappear at once.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Must be set before mine holders are created, or handleLongPress attaches no touch handler.
     */
    public void setItemDragHelperCallback(ItemDragHelperCallback itemDragHelperCallback) {
        this.mItemDragHelperCallback = itemDragHelperCallback;
    }

    public void setMoveListener(MyRecyclerListener.MoveListener moveListener) {
        this.mMoveListener = moveListener;
    }

    public void setOnItemClickListener(MyRecyclerListener.ItemClickListener OnItemClickListener) {
        mOnItemClickListener = OnItemClickListener;
    }

    private static class MineViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTv;
        private ImageView deleteIv;

        MineViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_name_tv);
            deleteIv = itemView.findViewById(R.id.item_delete_iv);
        }
    }

    private static class MoreViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTv;

        MoreViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_more_tv);
        }
    }

}
