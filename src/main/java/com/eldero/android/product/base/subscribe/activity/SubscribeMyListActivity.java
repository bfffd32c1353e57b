/*
 * Shows the user's own subscriptions and lets them open, pin or remove one. initData asks the
 * presenter for the stored and server lists. showResourceList then triggers requestMyCateslist,
 * and showMyList fills the adapter. A long press opens a dialog whose pin action calls stickItem
 * and whose remove action calls requstAddCates. The presenter's answer to a remove arrives in
 * refreshItem or resetItem, which close that dialog. A "subscribe" event from
 * SubscribeListActivity reloads the list while this screen is alive.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeConstract;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribePresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SubscribeMyListActivity extends BaseActivity<SubscribeConstract.Presenter> implements SubscribeConstract.View {

    @ViewInject(R.id.my_subscribe_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.my_subscribe_info_list)
    public SingleLayoutListView listview;
    @ViewInject(R.id.nodata_layout)
    private LinearLayout nodatalayout;
    @ViewInject(R.id.bt_submore)
    private TextView bt_submore;
    @ViewInject(R.id.my_subscribe_add)
    private TextView addTv;

    private SubscribeMyListAdapter mAdapter;
    private AlertDialog mAlertDialog;
    /**
     * Adapter index of the row last long-pressed; refreshItem removes this row and ignores its own
     * poi argument.
     */
    private int poi;
    private static final String LOGID_ID = "LOGID_ID";
    private String loginId;
    public static void intent(Activity activity,String loginId){
        Intent intent = new Intent();
        intent.putExtra(LOGID_ID,loginId);
        intent.setClass(activity,SubscribeMyListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.subscribe_my_infolist;
    }

    @Override
    protected void initData() {
        presenter.queryMycates();
        // An empty class id is passed; a non-empty answer in showResourceList leads to
        // requestMyCateslist.
        presenter.requestBookcates("");
        presenter.requestSubClassify();
        presenter.requestMyCateslist(loginId);

        // bindToLifecycle ends the subscription with the activity's lifecycle, so events posted
        // after it stop do not reach the presenter.
        RxBus.getInstace().toObservable("subscribe").compose(bindToLifecycle()).subscribe(rxEventMsg -> presenter.queryMycates());
    }

    @Override
    protected void initView() {
        loginId = getIntent().getStringExtra(LOGID_ID);
        mToolbar.inflateMenu(R.menu.menu_subscribe);
        // Returning true consumes every menu click, whatever item it is.
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId()==R.id.subscribe_add){
                SubscribeListActivity.intent(this,loginId);
            }
            return true;
        });
        bt_submore.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                SubscribeListActivity.intent(SubscribeMyListActivity.this,loginId);
            }
        });
        // disable the long-press tooltip on the toolbar add button
        new Handler().post(() -> {
            // The menu item's view may not exist yet, so the lookup is guarded.
            android.view.View item = mToolbar.findViewById(R.id.subscribe_add);
            if (item != null) {
                item.setOnLongClickListener(v -> false);
            }
        });

        topTitleTv.setText(R.string.subscribe_my_title);
        progressBar.setVisibility(android.view.View.VISIBLE);
        // The list is a plain list here: paging and pull-to-refresh are turned off.
        listview.setCanLoadMore(false);
        listview.setAutoLoadMore(false);
        listview.setCanRefresh(false);
        mAdapter = new SubscribeMyListAdapter(this);
        listview.setAdapter(mAdapter);

        listview.setOnItemLongClickListener((parent, view, position, id) -> {
            // List positions are one ahead of adapter indices; a long press at position 1 selects
            // mAdapter.getList().get(0).
            poi = position-1;
            showDialog(mAdapter.getList().get(poi));
            return true;
        });

        listview.setOnItemClickListener((parent, view, position, id) -> {
            // Same one-step offset as the long-press handler.
            SubscribeEntity.ResourceBean bean = mAdapter.getList().get(position-1);
            ColumnEntity.ResourceEntity entity = new ColumnEntity.ResourceEntity();
            entity.setResourceId(bean.getResourceid());
            entity.setResourceName(bean.getResourcename());
            entity.setResourceType(bean.getResourcetype());
            entity.setCommonType(bean.getCommontype());
            entity.setHudongType(bean.getHudongtype());
            entity.setHudongUrl(bean.getHudongurl());
            entity.setIslogin(bean.getIslogin());
            entity.setBannerid(bean.getBannerid());
            entity.setWeibotype(bean.getWeibotype());
            // A null or empty issearch maps to 0, "1" maps to 1, and a non-numeric string makes
            // Integer.parseInt throw NumberFormatException.
            entity.setIssearch(bean.getIssearch() == null || "".equals(bean.getIssearch()) ? 0 : Integer.parseInt(bean.getIssearch()));
            WrapFragmentActivity.intent(this, entity);
        });

        addTv.setOnClickListener(v -> SubscribeListActivity.intent(this, loginId));
    }

    @Override
    public void refreshItem(int poi, int reservetype) {
        // mAlertDialog is set only by showDialog, so this callback expects a dialog to have been
        // opened first.
        mAlertDialog.dismiss();
        // Removes the row saved at long-press time, then refreshes the empty-state views.
        mAdapter.getList().remove(this.poi);
        mAdapter.notifyDataSetChanged();
        showErrorView();
    }

    @Override
    public void resetItem(int poi, int reservetype) {
        // The list is left unchanged; only the dialog is closed.
        mAlertDialog.dismiss();
    }

    @Override
    public void setPresenter() {
        presenter = new SubscribePresenter();
    }

    @Override
    public void showClassList(List<SubscribeClassifyEntity.ClassesBean> list) {

    }

    @Override
    public void showErrorMessage(String msg) {
        u.e(msg);
    }

    @Override
    public void showErrorView() {
        progressBar.setVisibility(android.view.View.GONE);
        // The "more" button shows only with at least one item, and the no-data layout only with
        // none.
        if (mAdapter.getList().size()>0){
            bt_submore.setVisibility(android.view.View.VISIBLE);
            nodatalayout.setVisibility(android.view.View.GONE);
        }else {
            bt_submore.setVisibility(android.view.View.GONE);
            nodatalayout.setVisibility(android.view.View.VISIBLE);
        }

    }

    @Override
    public void showMyList(List<SubscribeEntity.ResourceBean> resourcelist) {
        mAdapter.notifyChanged(resourcelist);
        showErrorView();
    }


    @Override
    public void showResourceList(List<SubscribeEntity.ResourceBean> resourcelist) {
        // Only a non-empty reply leads on to loading the user's list; otherwise the spinner is
        // hidden and the empty state is set.
        if (resourcelist!=null&&resourcelist.size()>0){
            presenter.requestMyCateslist(loginId);
        }else {
            showErrorView();
        }
    }

    private void showDialog(final SubscribeEntity.ResourceBean bean) {
        // A new dialog is built on every long press, replacing the reference that refreshItem and
        // resetItem dismiss.
        mAlertDialog = new AlertDialog.Builder(SubscribeMyListActivity.this).create();
        mAlertDialog.setCanceledOnTouchOutside(true);
        Window window = mAlertDialog.getWindow();

        // The custom layout is set after show(), so it replaces the content the dialog installs
        // when shown.
        mAlertDialog.show();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.subscribe_dialog);
        window.setGravity(Gravity.CENTER);
        // Clearing this flag lets the dialog window take input-method focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);

        WindowManager.LayoutParams p = window.getAttributes();
        // Width is 85% of the screen; for example 1080 px gives 918.
        p.width = (int) (dm.widthPixels * 0.85);

        window.setAttributes(p);

        TextView mTitle = (TextView) window.findViewById(R.id.dialog_title);
        TextView mStick = (TextView) window.findViewById(R.id.dialog_stick);
        TextView mCancle = (TextView) window.findViewById(R.id.dialog_cancle);
        ProgressBar mProgress = (ProgressBar) window.findViewById(R.id.dialog_progressbar);
        mTitle.setText(bean.getResourcename());
        // A non-zero topid means the item is pinned, so the label and the action below both offer
        // to unpin it.
        mStick.setText(bean.getTopid() != 0 ? R.string.subscribe_top_cancle : R.string.subscribe_top);
        mStick.setOnClickListener(v -> {
            if (bean.getTopid() != 0) {
                presenter.stickItem(bean.getResourceid(), false);
            } else {
                presenter.stickItem(bean.getResourceid(), true);
            }
            // The list is queried again right after the pin call, and the dialog closes without
            // waiting for an answer.
            presenter.queryMycates();
            mAlertDialog.dismiss();
        });
        mCancle.setOnClickListener(v -> {
            // Outside touches stop closing the dialog while the remove request runs; refreshItem
            // or resetItem closes it.
            mAlertDialog.setCanceledOnTouchOutside(false);
            mProgress.setVisibility(android.view.View.VISIBLE);
            // Passes 2 as isAdd and the long-pressed index poi, which refreshItem later removes
            // from the adapter.
            presenter.requstAddCates(bean.getResourceid(), loginId, 2,poi );
        });
    }
}
