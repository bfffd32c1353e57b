/*
 * Builds a tabbed pager with one page per column of a channel, and registers itself with the
 * hosting activity. initView reads the channel id and the havemore flag, and initData asks the
 * presenter for the columns and their addresses. showColumnList turns each returned entity into a
 * page through FragmentFactory, with the entity's resource name as the tab title. The host must
 * implement HandleHomeListener: onAttach enforces this, and onStart hands this fragment to the
 * host.
 */
package com.eldero.android.product.base.column.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 描述：多tab栏目页面
 */
public class ColumnScrollFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {
    @ViewInject(R.id.column_vp)
    ViewPager columnVp;
    @ViewInject(R.id.column_tl)
    XTabLayout columnTl;

    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String HAVE_MORE = "HAVE_MORE";

    private String channelid;
    private boolean havemore;

    private ColumnScrollAdapter pagerAdapter;
    private ColumnManagerFragment managerFragment;
    private HandleHomeListener mListener;

    /**
     * The one-argument form turns havemore on.
     */
    public static ColumnScrollFragment newInstance(String channelid) {
        return newInstance(channelid, true);
    }

    public static ColumnScrollFragment newInstance(String channelid, boolean havemore) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, channelid);
        args.putBoolean(HAVE_MORE, havemore);
        ColumnScrollFragment fragment = new ColumnScrollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.gdcolumn_scorll_fragment;
    }

    @Override
    protected void initData() {
        // When havemore is true, both requests get "1"; when it is false, both get "". The two
        // expressions are written differently but give the same value.
        presenter.getAllcolInfo(channelid,havemore ? "1" :"");
        presenter.requestAllcolUrl(channelid,  !havemore ?"" :"1");
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            channelid = arguments.getString(CHANNEL_ID, "");
            havemore = arguments.getBoolean(HAVE_MORE, true);
        }
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> list) {
        List<Fragment> fragmentList = new ArrayList<>();
        List<String>  idList = new ArrayList<>();
        // The page list and the title list are filled together, so index i in each belongs to the
        // same entity.
        for (ColumnEntity.ResourceEntity entity : list) {
            Fragment fragment = FragmentFactory.getfromClassify(entity);
            idList.add(entity.getResourceName());
            fragmentList.add(fragment);
        }
        // getChildFragmentManager throws IllegalStateException on a fragment that is not attached,
        // so the pager is only built while the fragment is added; otherwise the result is dropped.
        if (isAdded()) {
            pagerAdapter = new ColumnScrollAdapter(getChildFragmentManager(), fragmentList,idList);
            columnVp.setAdapter(pagerAdapter);
            // The tabs take their labels from the page titles that the pager adapter holds.
            columnTl.setupWithViewPager(columnVp);
        }
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {

    }

    @Override
    public void showNodataView() {

    }

    /**
     * Host callbacks; only setFragment is called in this class.
     */
    public interface HandleHomeListener {
        void setFragment(ColumnScrollFragment fragment);

        void showBottomView();

        void hideBottomView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // An activity that does not implement HandleHomeListener fails here at attach time
            // with a ClassCastException.
            mListener = (HandleHomeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment re-registers with the host every time it starts.
        if (mListener != null)
            mListener.setFragment(this);
    }
}
