/*
 * Shows a fixed layout with three tappable areas that open other screens, plus a progress bar and
 * no-data text for status. On first visibility it asks the presenter to refresh with the field
 * cateid, which starts as "22", while the id passed to newInstance is kept in cataId.
 * setColumnList takes the link, name and id of the first resource, which the bottom-right area
 * uses to open a web page. Until that link is set, tapping that area shows a hint instead. onClick
 * tells the three areas apart by view id.
 */
package com.eldero.android.product.base.columnwithinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.k;
import com.fenghj.android.utilslibrary.l;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.columnwithinfo.mvp.GDZWColumnInfoListConstract;
import com.eldero.android.product.base.columnwithinfo.mvp.GDZWColumnInfoListPresenter;
import com.eldero.android.product.base.government.activity.ZWScrollColActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.webview.activity.WebviewActivity;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 信息列表Fragment
 */
public class GDZWColumnInfoListFragment extends BaseLazyFragment<GDZWColumnInfoListConstract.Presenter> implements GDZWColumnInfoListConstract.View, View.OnClickListener {
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb; //加载动画

    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv; //无数据提示
    @ViewInject(R.id.zw_bottom_leftll)
    private RelativeLayout zwBtmLeftll;
    @ViewInject(R.id.zw_bottom_righll)
    private RelativeLayout zwBtmRightll;
    @ViewInject(R.id.zw_topinfoll)
    private RelativeLayout zwTopInfoll;


    @ViewInject(R.id.tv_01)
    private TextView tvTopTitle;
    @ViewInject(R.id.tv_02)
    private TextView tvBtmLeftTitle;
    @ViewInject(R.id.tv_03)
    private TextView tvBtmRightTitle;
    private String cataId;
    /**
     * Empty until setColumnList supplies the first resource's light-app url. While it is empty,
     * tapping the bottom-right area gives a hint instead of opening the web page.
     */
    public String url_hudong = "";
    /**
     * Id sent to presenter.requestRefresh on first visibility.
     */
    public String cateid = "22";
    public String resid = "";
    /**
     * Page title for the web view, replaced together with url_hudong and resid.
     */
    public String name_hudong = "咨询留言";

    private List<ColumnEntity.ResourceEntity> columnList;


    public static final String CATE_ID = "CATE_ID";

    /**
     * 创建GDZWColumnInfoListFragment实例
     *
     * @param cateId id
     */
    public static GDZWColumnInfoListFragment newInstance(String cateId) {
        k.r("x_log", "newInstance cataID=" + cateId);
        Bundle args = new Bundle();
        args.putString(CATE_ID, cateId);
        GDZWColumnInfoListFragment fragment = new GDZWColumnInfoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 显示信息
     */
    private void showInfo() {

        // When l.c() returns false, u.d receives the net_error string; both status views are then
        // hidden.
        if (!l.c()) {
            u.d(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);

    }

    /**
     * 显示无数据提示
     */
    private void showNodata() {
        if (!l.c()) {
            u.d(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_gdzw_new;
    }

    @Override
    protected void initView() {
        // The progress bar shows from view creation; onFirstUserVisible and setColumnList hide it.
        infoPb.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            cataId = bundle.getString(CATE_ID);
        }
        // All three areas share this fragment as click listener and are distinguished by id in
        // onClick.
        zwTopInfoll.setOnClickListener(this);
        zwBtmLeftll.setOnClickListener(this);
        zwBtmRightll.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // When f_2.a() returns true the click is dropped and no screen opens.
        if (com.fenghj.android.utilslibrary.f_2.a()) {
            return;
        }
        Bundle bd;
        Intent intent;
        switch (v.getId()) {
            case R.id.zw_bottom_leftll:
                bd = new Bundle();
                bd.putString("CHANNEL_ID", "21");
                bd.putString("TOP_TITLE", "办事服务");
                // Opens channel "21" with its title through WrapFragmentActivity, passing an empty
                // third argument.
                WrapFragmentActivity.intent(getActivity(), "21", "办事服务", "");
                break;
            case R.id.zw_bottom_righll:
                // The hint text passed to u.e depends on l.c(): one message when it returns false,
                // another when it returns true.
                if (TextUtils.isEmpty(url_hudong)||url_hudong==null) {
                    String hint;
                    if (!l.c()) {
                        hint = "暂无网络，请检查网络设置！";
                    } else {
                        hint = "暂无互动交流页面";
                    }
                    u.e(hint);
                } else {
                    // Passes the url, title and resource id taken from setColumnList, with two
                    // fixed "0" arguments between them.
                    WebviewActivity.intentActivity(getActivity(), url_hudong, name_hudong, "0", "0", resid);
                }
                break;
            case R.id.zw_topinfoll:
                bd = new Bundle();
                bd.putString("CHANNEL_ID", "20");
                bd.putString("TOP_TITLE","政务信息");
                // Channel id "20" and its title reach ZWScrollColActivity as intent extras.
                intent = new Intent(getActivity(), ZWScrollColActivity.class);
                intent.putExtras(bd);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onFirstUserVisible() {

        // Both status views are hidden before the request is sent with the fixed cateid.
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
        presenter.requestRefresh(cateid);
    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void setPresenter() {
        presenter = new GDZWColumnInfoListPresenter();

    }


    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> localList) {
        if (localList == null) {
            nodataTv.setVisibility(View.VISIBLE);
        }
        showInfo();
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> freshList) {
        // Only a null list changes the screen, by showing the no-data state.
        if (freshList == null) {
            showNodata();
        }
    }

    @Override
    public void setColumnList(List<ColumnEntity.ResourceEntity> list) {
        columnList = list;
        // The progress bar is hidden whether or not the list has entries.
        infoPb.setVisibility(View.GONE);
        // Only the first resource is read, and a null or empty list keeps the previous url, name
        // and id.
        if (list!=null&&list.size() > 0) {
            url_hudong = list.get(0).getLightappurl();
            name_hudong = list.get(0).getResourceName();
            resid = list.get(0).getResourceId();
        }
    }

    private void setColumnTitles() {
        for (int i = 0; i < columnList.size(); i++) {
            ColumnEntity.ResourceEntity entity = columnList.get(i);
            String title = entity.getResourceName();
            TextView titleTv;
            switch (i) {
                case 0:
                    titleTv = tvTopTitle;
                    break;
                case 1:
                    titleTv = tvBtmLeftTitle;
                    break;
                case 2:
                    titleTv = tvBtmRightTitle;
                    break;
                default:
                    continue;
            }
            titleTv.setText(title);
        }
    }

}
