package com.eldero.android.platform.thirdgit.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.eldero.android.platform.widget.SingleLayoutListView;

/**
 * 两列的瀑布流列表：每一行放适配器的两项（第 2n 和 2n+1 项），下拉刷新、加载更多与
 * SingleLayoutListView 相同。
 */
public class WaterfallListView extends SingleLayoutListView {

    public WaterfallListView(Context context) {
        super(context);
    }

    public WaterfallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new ColumnsAdapter(adapter));
    }

    /**
     * 把单列适配器按两列排成行；每行两个格子，格子里的项作为 convertView 交还给原适配器复用
     */
    private static class ColumnsAdapter extends BaseAdapter {
        private final ListAdapter mItems;

        ColumnsAdapter(ListAdapter items) {
            mItems = items;
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return (mItems.getCount() + 1) / 2;
        }

        @Override
        public Object getItem(int position) {
            return mItems.getItem(position * 2);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                for (int c = 0; c < 2; c++) {
                    row.addView(new FrameLayout(parent.getContext()),
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                }
            }
            for (int c = 0; c < 2; c++) {
                FrameLayout cell = (FrameLayout) row.getChildAt(c);
                int index = position * 2 + c;
                if (index >= mItems.getCount()) {
                    cell.setVisibility(View.INVISIBLE);
                    continue;
                }
                cell.setVisibility(View.VISIBLE);
                View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                View item = mItems.getView(index, old, cell);
                if (item != old) {
                    cell.removeAllViews();
                    cell.addView(item);
                }
            }
            return row;
        }
    }
}
