package com.eldero.android.product.base.column.listener;

import android.view.View;

/**
 * 栏目列表（RecyclerView）的点击与移动监听
 */
public class MyRecyclerListener {

    public interface ItemClickListener {
        void OnItemClickListener(View v, int position);
    }

    public interface MoveListener {
        void OnItemMovedListener(int fromPosition, int toPosition);
    }
}
