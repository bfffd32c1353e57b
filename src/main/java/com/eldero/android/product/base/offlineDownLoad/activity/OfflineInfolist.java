/*
 * Shows a paged list of downloaded offline articles for one category and opens a chosen article
 * from disk. The category comes from the launching intent. Pages of 15 are requested from
 * OfflineDownloadService, which answers through the handler with message 123, and the refresh flag
 * decides whether the new page replaces or extends the shown list. Tapping a row opens
 * OfflineSingleContent only if the article's json.txt still has content, and a "readok" result
 * marks the row read and swaps in the returned entity at the same index.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.adapter.OfflineInfoAdapters;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineFileUtils;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * OfflineInfolist类 离线信息列表页面
 */
public class OfflineInfolist extends BaseActivity {
    @ViewInject(R.id.nodata_layout) private LinearLayout nodataRl;
    @ViewInject(R.id.top_back_btn) private RelativeLayout back;
    @ViewInject(R.id.top_rl) private RelativeLayout top_rl;
    @ViewInject(R.id.top_title_txt) private TextView top_text;

    @ViewInject(R.id.offline_list) private SingleLayoutListView list;
    /**
     * Replaced by the intent extra in prepareParams; the title and resid are read from it.
     */
    private OfflineSelectEntity offlineSelectEntity = new OfflineSelectEntity();
    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, so it must not be reassigned.
     */
    protected ArrayList<OfflineInfoEntity> arrayList = new ArrayList<>();
    /**
     * Holds the last page delivered by the handler until showView merges it into arrayList.
     */
    protected ArrayList<OfflineInfoEntity> moreList = new ArrayList<>();
    protected OfflineInfoAdapters listsAdapter;
    protected boolean refresh = true;
    protected boolean more = false;
    protected String topId = "";
    protected String orderId = "";
    protected String time = "";
    protected int type = 1;
    /**
     * One-based page number: reset to 1 on refresh and incremented on each load-more.
     */
    protected int nowpage = 1;
    protected String resid = "";

    public Handler handler;
    private OfflineDownloadService offlineDownloadService;
    /**
     * Index into arrayList of the last tapped row, reused when the detail screen returns its
     * result.
     */
    protected int poi;
    protected OfflineInfoData offinfodata;
    protected String title;

    @Override protected int getContentViewId() {
        return R.layout.offline_infolist;
    }

    @Override protected void initData() {
        showfirstView();
    }

    @SuppressLint("HandlerLeak")
    @Override public void initView() {
        // prepareParams must run before findViewById, which sets the title from the entity it
        // loads.
        prepareParams();
        findViewById();
        // The handler is created before OfflineDownloadService, which receives it to post pages
        // back.
        handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                // Message 123 carries an ArrayList of OfflineInfoEntity in obj. The list's refresh
                // and load-more states are ended before the page is shown.
                if (msg.what == 123) {
                    list.setLoadFailed(false);
                    list.onRefreshComplete();
                    list.onLoadMoreComplete();
                    moreList = (ArrayList<OfflineInfoEntity>) msg.obj;
                    showView();
                }
            }
        };
        listsAdapter = new OfflineInfoAdapters(arrayList, OfflineInfolist.this);
        list.setAdapter(listsAdapter);
        offlineDownloadService = new OfflineDownloadService(OfflineInfolist.this, handler);

        list.setOnItemClickListener(infolistitemcClickListener);
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override public void onRefresh() {
                refresh = true;
                more = false;
                nowpage = 1;
                requestData();
            }
        });
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override public void onLoadMore() {
                more = true;
                refresh = false;
                // Incremented before requesting, so the first load-more after a refresh asks for
                // page 2.
                nowpage++;
                requestData();
            }
        });
    }

    @Override public void setPresenter() {

    }

    private void findViewById() {
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(true);
        list.setMoveToFirstItemAfterRefresh(false);
        list.setDoRefreshOnUIChanged(false);
        top_text.setText(offlineSelectEntity.getCateName());
        offinfodata =  new OfflineInfoData(this);

    }

    @Event(R.id.top_back_btn) private void backonClick(View v) {
        this.finish();
    }

    protected void showView() {
        // On refresh the old rows are dropped; on load-more the new page is appended, e.g. 15 rows
        // plus a page of 15 gives 30. The no-data layout shows only when the merged list is empty.
        if (refresh == true) {
            arrayList.clear();
        }
        arrayList.addAll(moreList);
        nodataRl.setVisibility(arrayList.size() > 0 ? View.GONE : View.VISIBLE);
        listsAdapter.notifyDataSetChanged();
    }

    protected AdapterView.OnItemClickListener infolistitemcClickListener =
        new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
                // Subtracts one from the clicked position to get the arrayList index.
                poi = position - 1;
                Intent intent = new Intent();
                intent.putExtra("listEntity",arrayList.get(poi));
                intent.putExtra("cateid",resid);
                // The path nests the category id twice and then the article id, e.g. category "7"
                // and article "42" give OFFLINE_FILEDOWNLOAD + "res7/7/info42/json.txt". Empty
                // content shows a toast instead of opening the article.
                String jsontxt = OfflineFileUtils.readTxtFile(BaseConfig.OFFLINE_FILEDOWNLOAD + "res" + resid + "/" + resid+"/info" + arrayList.get(poi).getI_id() + "/"+ "json.txt");
                if("".equals(jsontxt) || jsontxt == null){
                    ToastUtils.showShort("文件已删除！");
                    return;
                }
                if(arrayList == null){
                    ToastUtils.showShort("文件已删除！");
                    return;
                }
                OfflineInfoEntity infoentity = new OfflineInfoEntity();
                infoentity = arrayList.get(poi);
                if(infoentity == null){
                    ToastUtils.showShort("文件已删除！");
                    return;
                }
                if(resid == null || "".equals(resid)){
                    ToastUtils.showShort("文件已删除！");
                    return;
                }
                intent.setClass(OfflineInfolist.this, OfflineSingleContent.class);
                // Request code 303; the reply is handled in onActivityResult by result code rather
                // than by request code.
                startActivityForResult(intent, 303);
            }
        };

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 33 or 44 carrying result "readok" update the row.
        if (resultCode == 33||resultCode == 44) {
            if (data != null) {
                String backString = data.getStringExtra("result");
                if ("readok".equals(backString)) {
                    getResultData(data);
                }
            }
        }
    }

    public void getResultData(Intent data) {
        OfflineInfoEntity listEntity =
                (OfflineInfoEntity) data.getSerializableExtra("listEntity");
        // Marks the article read in the offline data store, then replaces the entry at poi so the
        // adapter shows the returned entity.
        offinfodata.isReaded(listEntity.getI_id());
        arrayList.remove(poi);
        arrayList.add(poi, listEntity);
        listsAdapter.notifyDataSetChanged();
    }

    public void prepareParams() {
        try {
            Intent intent = getIntent();
            offlineSelectEntity= (OfflineSelectEntity) intent.getSerializableExtra("offlineSelectEntity");
            // If the extra is missing or of another type, the exception is printed and resid stays
            // empty.
            resid = offlineSelectEntity.getCateId();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void requestData() {
        // Always requests 15 items for the current category and page; results arrive through the
        // handler, not as a return value.
        offlineDownloadService.getInfoList(resid,15,nowpage);
    }

    public void showfirstView() {
        refresh = true;
        more = false;
        nowpage = 1;
        // Needs initView to have run, since it uses the list view and the service created there.
        list.goRefresh();
        requestData();
    }
}
