/*
 * Callback contract for reporting that dragging of a RecyclerView item has begun, passing that
 * item's ViewHolder.
 */
package com.eldero.android.product.base.column.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {

        /**
         * 当一个view被拖动时被调用
         *
         * @param viewHolder 被拖动的view对应的ViewHolder
         */
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }
