/*
 * Builds a tabbed pager of column pages for one channel, whose title and id arrive as intent
 * extras. The channel id set in initView is passed to the presenter's two requests in initData.
 * The presenter later hands resources back through showColumnList. That method keeps only the
 * resources whose parent id equals the channel and turns each one into a tab.
 */
package com.eldero.android.product.base.government.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;
import com.eldero.android.product.base.government.adapter.ZWColInfoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 政务公开展示activity
 */
public class ZWScrollColActivity extends BaseActivity<ColumnContract.Presenter> implements ColumnContract.View {
    private String channelId;

    @ViewInject(R.id.column_tl)
    XTabLayout columnTl;
    @ViewInject(R.id.column_vp)
    ViewPager columnVp;
    private ZWColInfoAdapter columnAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_zw_info;
    }

    /**
     * channelId is assigned only in initView, so both requests receive null unless initView has
     * already run.
     */
    @Override
    protected void initData() {
        //请求列表信息
        presenter.getAllcolInfo(channelId, null);
        //请求栏目网络数据
        presenter.requestColUrl(channelId);
    }

    @Override
    protected void initView() {
        // getExtras returns null when the launching intent has no extras, and the next line would
        // then throw, so callers must supply TOP_TITLE and CHANNEL_ID.
        Bundle bundleExtra = getIntent().getExtras();
        String topTitle = bundleExtra.getString("TOP_TITLE");
        String channel = bundleExtra.getString("CHANNEL_ID");
        topTitleTv.setText(topTitle);
        channelId = channel;
    }

    @Override
    public void showNodataView() {

    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {

    }

    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> list) {
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> mTitles = new ArrayList<>();
        for (ColumnEntity.ResourceEntity resource:list
             ) {
            // getParid is called on every resource, so each one needs a non-null parent id. For
            // parids [A, B, A] and channelId A, two tabs are built in list order.
            if (resource.getParid().equals(channelId)){
                Fragment fragment = FragmentFactory.getfromClassify(resource);
                mTitles.add(resource.getResourceName());
                fragmentList.add(fragment);
            }
        }
        columnAdapter = new ZWColInfoAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        columnVp.setAdapter(columnAdapter);
        columnTl.setupWithViewPager(columnVp);
    }
}
