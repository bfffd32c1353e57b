/*
 * Lets the user manage a channel's columns as two lists: a four-column grid of "mine" columns that
 * can be reordered by dragging and pruned in edit mode, and a vertical list of "more" columns that
 * are tapped to add them. showColumnList builds the mine adapter and noShowColumnList builds the
 * more adapter. Each move flips the entity's isShow flag ("1" in mine, "0" in more), moves it
 * between the two adapters, saves it through the presenter and reports it to an optional
 * OnChangedListener. Either list may be built first, so each click handler creates the other
 * adapter when it is still null.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.base.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.base.column.listener.OnStartDragListener;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 描述：栏目管理页面
 */
public class ColumnManagerFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View, OnStartDragListener {

    @ViewInject(R.id.mine_channel_rv)
    RecyclerView mineRv;
    @ViewInject(R.id.more_rv)
    RecyclerView moreRv;

    public static final String CHANNEL_ID = "CHANNEL_ID";

    private String channelid;

    private ColumnManagerAdapter mineAdapter;

    private ColumnManagerAdapter moreAdapter;

    /**
     * Created in initItemDragHelper, so onStartDrag can only start a drag after showColumnList has
     * run.
     */
    private androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper;

    /**
     * Both listeners are optional and are null-checked before every call.
     */
    private OnChangedListener mOnChangedListener;
    private OnMineItemClickListener mOnMineItemClickListener;

    public static ColumnManagerFragment newInstance(String channelid) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, channelid);
        ColumnManagerFragment fragment = new ColumnManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_manage_fragment;
    }

    @Override
    protected void initData() {
        // Arguments are read here in initData, just before channelid is used for the two loads.
        Bundle arguments = getArguments();
        if (arguments != null) {
            channelid = arguments.getString(CHANNEL_ID);
        }
        // The channel's columns are requested twice, once with "0" and once with "1" as the second
        // argument.
        presenter.getAllcolInfo(channelid,"0");
        presenter.getAllcolInfo(channelid,"1");
    }

    @Override
    protected void initView() {
        // Mine uses a four-span vertical grid; more uses a vertical list.
        mineRv.setLayoutManager(new GridLayoutManager(getActivity(), 4, 1, false));
        mineRv.setItemAnimator(new DefaultItemAnimator());
        moreRv.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        moreRv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    /**
     * 初始化我的栏目RecyclerView
     */
    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> list) {
        // Mode 0 marks this as the mine adapter (more uses 1), and this fragment is passed as the
        // drag-start listener.
        mineAdapter = new ColumnManagerAdapter(list, 0, this);
        mineRv.setAdapter(mineAdapter);
        // Runs after setAdapter so the drag callback wraps the new mineAdapter; each call creates
        // and attaches a new ItemTouchHelper.
        initItemDragHelper();
        mineAdapter.setOnItemClickListener((v, position) -> {
                if (mineAdapter.isEdit()) {
                    // Positions below BaseConfig.CANDELETECOLUMNNUM are fixed: with a value of 2,
                    // taps on positions 0 and 1 do nothing in edit mode, and taps from position 2
                    // onward move the column to more.
                    if (position >= BaseConfig.CANDELETECOLUMNNUM) {
                        ColumnEntity.ResourceEntity entity = mineAdapter.getList().get(position);
                        entity.setIsShow("0");

                        // If more has not been built yet, it is created from a one-item list
                        // holding this entity.
                        if(moreAdapter==null){
                            List<ColumnEntity.ResourceEntity> data = new ArrayList<>();
                            data.add(0, entity);
                            noShowColumnList(data);
                        }else{
                            //增加到List集合的开头
                            moreAdapter.add(0, entity);

                        }
                        // The entity is removed from mine only after it has been placed in more;
                        // the same position is then reported to deleteColumn.
                        mineAdapter.delete(position);
                        //默认滚到顶部
                        moreRv.scrollToPosition(0);
                        //修改数据库
                        presenter.updateIsShow(entity, channelid);
                        if (mOnChangedListener != null)
                            mOnChangedListener.deleteColumn(position);
                    }
                } else {
                    if (mOnMineItemClickListener != null)
                        mOnMineItemClickListener.onItemClick(position);
                }
        });
        // After each drag move the whole mine list is saved, so the stored order follows the new
        // positions; then the move is reported.
        mineAdapter.setMoveListener((fromPosition, toPosition) -> {
                presenter.updateOrderId(mineAdapter.getList(), channelid);
                if (mOnChangedListener != null)
                    mOnChangedListener.moveColumn(fromPosition, toPosition);
        });
    }

    /**
     * 初始化RecyclerViewItem拖动事件
     */
    private void initItemDragHelper() {
        // The same callback instance is given to both the ItemTouchHelper and the adapter.
        ItemDragHelperCallback callback = new ItemDragHelperCallback(mineAdapter);
        itemTouchHelper = new androidx.recyclerview.widget.ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mineRv);
        mineAdapter.setItemDragHelperCallback(callback);
    }

    /**
     * 初始化待添加栏目的RecyclerView
     */
    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {
        moreAdapter = new ColumnManagerAdapter(list, 1, this);
        moreRv.setAdapter(moreAdapter);

        moreAdapter.setOnItemClickListener((v, position) -> {
                // The whole add is skipped when f_2.a() returns true.
                if (! com.fenghj.android.utilslibrary.f_2.a()) {
                    // A negative position, such as one from a holder with no bound position, is
                    // ignored.
                    if (position < 0) return;
                    // If "mine" has not loaded yet, it is built empty, as "more" is above.
                    if (mineAdapter == null) showColumnList(new ArrayList<>());
                    ColumnEntity.ResourceEntity entity = moreAdapter.getList().get(position);
                    entity.setIsShow("1");
                    // New order id is one above the last item in "mine"; this reads index size-1
                    // and so is set only when "mine" is non-empty.
                    if (mineAdapter.getItemCount() > 0)
                        entity.setOrderid(mineAdapter.getList().get(mineAdapter.getItemCount() - 1).getOrderid() + 1);
                    // Appended at index getItemCount(); with 5 items the entity goes to index 5,
                    // directly after the item whose order id it extended.
                    mineAdapter.add(mineAdapter.getItemCount(), entity);
                    moreAdapter.delete(position);
                    // The entity is removed from more before it is saved and reported.
                    presenter.updateIsShow(entity, channelid);
                    if (mOnChangedListener != null)
                        mOnChangedListener.addColumn(entity);
                }
        });
    }

    @Override
    public void showNodataView() {

    }

    /**
     * Edit mode can only be toggled once mine has been built; before that, both methods do
     * nothing.
     */
    public void startEditMode() {
        if (mineAdapter != null)
            mineAdapter.setEdit(true);
    }

    public void finishEditMode() {
        if (mineAdapter != null)
            mineAdapter.setEdit(false);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Receives every change made here: deleteColumn gets the removed mine position, addColumn gets
     * the appended entity, and moveColumn gets a drag's from and to positions.
     */
    public interface OnChangedListener {
        void deleteColumn(int position);

        void addColumn(ColumnEntity.ResourceEntity entity);

        void moveColumn(int startPos, int endPos);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        mOnChangedListener = listener;
    }

    /**
     * Receives the tapped mine position only when the mine list is not in edit mode.
     */
    public interface OnMineItemClickListener {
        void onItemClick(int position);
    }

    public void setOnMineItemClickListener(OnMineItemClickListener listener) {
        mOnMineItemClickListener = listener;
    }
}
