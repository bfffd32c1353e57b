/*
 * Lets the user browse subscription categories and add or remove items. Class ids on the left
 * ListView drive queries for the resource list in the RecyclerView, and add-button clicks go to
 * the presenter with the stored loginId. The presenter answers through showClassList,
 * showResourceList, refreshItem and resetItem. A successful change posts a "subscribe" event on
 * RxBus, which SubscribeMyListActivity listens for to reload its own list.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.product.base.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeConstract;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribePresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SubscribeListActivity extends BaseActivity<SubscribeConstract.Presenter> implements SubscribeConstract.View{
    @ViewInject(R.id.subscribe_progressbar)
    private ProgressBar subscribe_progressbar;
    @ViewInject(R.id.subscribe_nodata)
    private LinearLayout nodataLinear;
    @ViewInject(R.id.subscribe_classify_listview)
    private ListView classify_listview;
    @ViewInject(R.id.subscribe_info_listview)
    private RecyclerView info_listview;
    private SubscribeClassifyAdapter classAdapter;
    private SubscribeListAdapter listAdapter;
    /**
     * Index of the selected class in classAdapter's list; it is reset to 0 whenever a new class
     * list arrives.
     */
    private int choicePoi = 0;



    /**
     * Intent extra key shared by the static intent helper and initView.
     */
    private static final String LOGID_ID = "LOGID_ID";
    private String loginId;

    /**
     * loginId is carried to initView as an extra; a caller that passes null leaves loginId null
     * for every add request.
     */
    public static void intent(Activity activity,String loginId){
        Intent intent = new Intent();
        intent.putExtra(LOGID_ID,loginId);
        intent.setClass(activity,SubscribeListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.subscribe_infolist;
    }

    @Override
    protected void initData() {
        // The spinner stays up until showClassList, showErrorView or showResourceList hides it.
        subscribe_progressbar.setVisibility(android.view.View.VISIBLE);
        // The query call comes first, then the request call; both are answered through
        // showClassList.
        presenter.querySubClassify();
        presenter.requestSubClassify();
    }

    @Override
    protected void initView() {
        loginId = getIntent().getStringExtra(LOGID_ID);
        topTitleTv.setText(R.string.subscribe_title);
        classAdapter = new SubscribeClassifyAdapter(SubscribeListActivity.this);
        classify_listview.setAdapter(classAdapter);
        info_listview.setLayoutManager(new LinearLayoutManager(SubscribeListActivity.this, LinearLayoutManager.VERTICAL, false));
        info_listview.setItemAnimator(new DefaultItemAnimator());
        listAdapter = new SubscribeListAdapter();
        info_listview.setAdapter(listAdapter);
        classify_listview.setOnItemClickListener((parent, view, position, id) -> {
            choicePoi = position;
            // Reads the class id from the adapter's current list, so the clicked position must
            // index that list.
            presenter.queryBookcates(classAdapter.getClassList().get(choicePoi).getClassid());
            // Marks the clicked row as selected after the query for its class starts.
            classAdapter.notifyChangeItem(choicePoi);
        });

        listAdapter.setListener(new SubscribeListAdapter.ListItemListener() {
            @Override
            public void OnItemClickListener(android.view.View v, int position) {

            }

            @Override
            public void OnAddBtnClick(String resourceid, int isAdd, int position) {
                // The row position is passed through so the presenter's answer can name the row in
                // refreshItem or resetItem.
                presenter.requstAddCates(resourceid, loginId, isAdd, position );
            }
        });
    }

    @Override
    public void refreshItem(int poi, int reservetype) {
        // Updates only the row at poi with the new reservetype.
        listAdapter.changeItem(poi,reservetype);
        // SubscribeMyListActivity reacts to this event by calling queryMycates, so its list
        // reflects the change when the user returns.
        RxBus.getInstace().post("subscribe",null);
    }

    @Override
    public void resetItem(int poi, int reservetype) {
        // Restores the row at poi to the given reservetype.
        listAdapter.reserItem(poi,reservetype);
    }

    @Override
    public void setPresenter() {
        presenter = new SubscribePresenter();
    }

    @Override
    public void showClassList(List<SubscribeClassifyEntity.ClassesBean> list) {
        choicePoi = 0;
        // An empty or null list leaves the adapter as it was and skips the resource queries.
        if (list != null && list.size() > 0) {
            classAdapter.notifyChanged(list, choicePoi);
            // The first class is selected by default, and its resources are both queried and
            // requested.
            presenter.queryBookcates(list.get(choicePoi).getClassid());
            presenter.requestBookcates(list.get(choicePoi).getClassid());
        }
        // Called even on success, to hide the spinner and set the no-data layout from the
        // adapter's class count.
        showErrorView();
    }

    @Override
    public void showErrorMessage(String msg) {
         u.e(msg);
    }

    @Override
    public void showErrorView() {
        subscribe_progressbar.setVisibility(android.view.View.GONE);
         // Visibility follows classAdapter's list, not the list just received, so an empty reply
         // still shows old classes if any were loaded.
         if (classAdapter.getClassList().size()>0){
             nodataLinear.setVisibility(android.view.View.GONE);
         }else {
             nodataLinear.setVisibility(android.view.View.VISIBLE);
         }
    }

    @Override
    public void showMyList(List<SubscribeEntity.ResourceBean> resourcelist) {

    }

    @Override
    public void showResourceList(List<SubscribeEntity.ResourceBean> resourcelist) {
        subscribe_progressbar.setVisibility(android.view.View.GONE);
        listAdapter.changeList(resourcelist);
    }

}
