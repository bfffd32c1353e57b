/*
 * Search screen: the user types a keyword or taps a hot or history term, the keyword is saved to
 * the search history store, and a paged result list is requested through SearchService.
 * Asynchronous results come back through the single Handler built in initData, which branches on
 * msg.what into result lists, hot terms, history terms, code 444, and a fallback branch for
 * everything else. The refresh and more flags, set by search_txtClick and the load-more listener,
 * tell that handler whether a result page replaces the shown rows or is appended, while nowpage
 * tracks which page to fetch. The listeners wired in initView use blf, listsAdapter and
 * searchService, which initData creates.
 */
package com.eldero.android.product.base.search.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.search.adapter.HistoryHotAdapter;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.base.search.model.SearchHistoryBlf;
import com.eldero.android.product.base.search.model.SearchService;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

/**
 * 信息检索页面
 */
public class SearchInfoActivity extends BaseActivity {

    @ViewInject(R.id.search_et)
    protected EditTextWithDelete keywordEdit;
    @ViewInject(R.id.proRelLayout)
    private LinearLayout proRelLayout;
    @ViewInject(R.id.please_message)
    private TextView please_message;
    @ViewInject(R.id.list)
    public SingleLayoutListView list;

    protected InfoListAdapter listsAdapter;
    /**
     * Rows of the latest refreshed search; the item click listener looks rows up here by position.
     */
    protected ArrayList<InfoListEntity.InfoEntity> arrayList = new ArrayList<>();
    /**
     * The most recent page delivered by the handler, replaced on every result message.
     */
    protected ArrayList<InfoListEntity.InfoEntity> moreList = new ArrayList<>();

    /**
     * Shared by blf, both history adapters and searchService, so every message they post ends up
     * in the dispatcher created in initData.
     */
    public Handler handler;
    protected SearchService searchService;
    /**
     * List position minus one, recomputed on each result item click.
     */
    protected int poi;

    /**
     * After search_txtClick, refresh is true and more is false; after the load-more listener it is
     * the reverse, so at most one path in the handler runs per message.
     */
    protected boolean refresh = true, more = false;
    /**
     * One-based page number; incremented before each load-more request and decremented again if
     * that request fails.
     */
    protected int nowpage = 1;
    /**
     * Comes from the "resourceid" intent extra and is sent with every list request.
     */
    private String resourceid = "";

    /**
     * Trimmed text of the last accepted search; load-more requests reuse it, so later pages follow
     * the same query even if the edit box has changed since.
     */
    private String keyword = "";
    @ViewInject(R.id.content_back)
    private RelativeLayout content_back;

    @ViewInject(R.id.li_lishi)
    private LinearLayout li_lishi;
    @ViewInject(R.id.li_remen)
    private LinearLayout li_remen;
    @ViewInject(R.id.history_gridview)
    private GridView history_gridview;
    @ViewInject(R.id.searchhistory_txt)
    private TextView searchhistory_txt;
    @ViewInject(R.id.history_list)
    private ListView history_list;
    @ViewInject(R.id.clearhistory)
    private ImageView clearhistory;
    @ViewInject(R.id.history_lin)
    private LinearLayout historylayout;

    private HistoryHotAdapter hotAdapter;
    private List<HotsearchEntity> hotlist = new ArrayList<>();//热门搜索数据
    private List<HotsearchEntity> historywordlist = new ArrayList<>();//历史热词数据
    private SearchHistoryBlf blf;
    private Serch_history_listAdapter serch_history_adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.search_infolist;
    }

    @Override
    protected void initView() {

        // The toolbar search item starts the same search as the keyboard's search action.
        mToolbar.inflateMenu(R.menu.menu_search);
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.toolbar_search) {
                search_txtClick();
            }
            // Every menu item click is reported as handled, not only the search item.
            return true;
        });

        // Pull-to-refresh is off, so a fresh first page only ever comes from search_txtClick.
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(false);
        list.setMoveToFirstItemAfterRefresh(true);
        list.setDoRefreshOnUIChanged(false);
        list.setOnItemClickListener(infolistitemClickListener);
        // Switches to append mode and asks for the next page; if it fails, the handler's fallback
        // branch undoes the increment so the same page is requested again.
        list.setOnLoadListener(() -> {
            more = true;
            refresh = false;
            nowpage++;
            requestData();
        });

        // Only the IME search action is consumed; returning false leaves other editor actions to
        // default handling.
        keywordEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_txtClick();
                return true;
            }
            return false;
        });

        history_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Puts the tapped hot term in the box with the cursor at its end; search_txtClick
                // runs even when hotlist is empty, in which case whatever text is already in the
                // box is searched.
                if (keywordEdit != null) {
                    if (hotlist != null && hotlist.size() > 0) {
                        keywordEdit.setText(hotlist.get(position).getName());
                        keywordEdit.setSelection(hotlist.get(position).getName().length());
                    }
                }
                search_txtClick();
            }
        });

        history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as the hot-term grid, but reads from historywordlist.
                if (keywordEdit != null) {
                    if (historywordlist != null && historywordlist.size() > 0) {
                        keywordEdit.setText(historywordlist.get(position).getName());
                        keywordEdit.setSelection(historywordlist.get(position).getName().length());
                    }
                }
                search_txtClick();

            }
        });

        // The on-screen list is emptied before the store is deleted; if deleteall throws
        // DbException, the rows are already gone but li_lishi stays visible.
        clearhistory.setOnClickListener(view -> {//清空历史记录
            try {
                historywordlist.clear();
                serch_history_adapter.notifyDataSetChanged(historywordlist);
                blf.deleteall();
                li_lishi.setVisibility(View.GONE);
            } catch (DbException e) {
                e.printStackTrace();
            }
        });

        content_back.setOnClickListener(view -> finish());
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void initData() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The existing result rows are only touched later, in showView, which uses the
                // same refresh flag.
                if (msg.what == SearchService.INFO_LIST) {//检索结果列表
                    moreList = (ArrayList<InfoListEntity.InfoEntity>) msg.obj;
                    if (refresh) {
                        list.onRefreshComplete();
                        proRelLayout.setVisibility(View.GONE);
                        // An empty first page shows the no-results text; an empty later page
                        // simply appends nothing.
                        if (moreList.size() <= 0) {
                            please_message.setVisibility(View.VISIBLE);
                            please_message.setText("暂无检索列表");
                        } else {
                            please_message.setVisibility(View.GONE);
                        }
                    } else if (more) {
                        list.setLoadFailed(false);
                        list.onLoadMoreComplete();
                    }
                    showView();
                } else if (msg.what == 11111) {//热词搜索
                    // The field is replaced by the message list, so the adapter has to be handed
                    // the new reference.
                    hotlist = (List<HotsearchEntity>) msg.obj;
                    if (hotlist.size() == 0) {
                        li_remen.setVisibility(View.GONE);
                    }
                    hotAdapter.notifyDataSetChanged(hotlist);
                } else if (msg.what == 333) {//历史搜索
                    historywordlist = (List<HotsearchEntity>) msg.obj;
                    // Keeps only the first five entries: from index 5 on, each element is removed
                    // and i steps back so the element that shifted into that index is checked too.
                    // With seven entries, index 5 is removed twice and the loop ends with indices
                    // 0 to 4.
                    for (int i = 0; i < historywordlist.size(); i++) {
                        if (i > 4) {
                            historywordlist.remove(i);
                            i--;
                        }
                    }
                    serch_history_adapter.notifyDataSetChanged(historywordlist);
                    // searchhistory_txt is shown when entries exist, but li_lishi is never made
                    // visible again here once it has been hidden.
                    if (historywordlist.size() > 0) {
                        clearhistory.setVisibility(View.VISIBLE);
                        searchhistory_txt.setVisibility(View.VISIBLE);
                    } else {
                        clearhistory.setVisibility(View.GONE);
                        li_lishi.setVisibility(View.GONE);
                    }
                } else if (msg.what == 444) {
                    clearhistory.setVisibility(View.GONE);
                } else {
                    if (refresh) {
                        proRelLayout.setVisibility(View.GONE);
                        please_message.setVisibility(View.VISIBLE);
                        please_message.setText("暂无检索列表");
                        list.onRefreshComplete();
                    } else if (more) {
                        please_message.setVisibility(View.GONE);
                        nowpage--;
                        list.setLoadFailed(true);
                        list.onLoadMoreComplete();
                    }
                }
                super.handleMessage(msg);
            }
        };

        // blf gets the handler, so the messages it posts are dispatched above; getInfoList with no
        // argument is called once, at startup.
        blf = new SearchHistoryBlf(SearchInfoActivity.this, handler);
        blf.getInfoList();

        listsAdapter = new InfoListAdapter(this);
        list.setAdapter(listsAdapter);

        // The transparent selector removes the grid's default highlight on tapped terms.
        hotAdapter = new HistoryHotAdapter(hotlist, this, handler);
        history_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        history_gridview.setAdapter(hotAdapter);

        // The adapter keeps its own reference to the list; because the handler later replaces
        // historywordlist, updates go through the overload that swaps that reference.
        serch_history_adapter = new Serch_history_listAdapter(this, handler, historywordlist);
        history_list.setAdapter(serch_history_adapter);

        searchService = new SearchService(this, handler);
        // Requests hot terms for the id configured in BaseConfig.
        searchService.reqestHotsearch(BaseConfig.HotSearchId);

        prepareParams();
    }

    /**
     * Positions are shifted down by one. For example, position 3 opens arrayList.get(2), while
     * position 0 and positions beyond the stored rows do nothing.
     */
    protected AdapterView.OnItemClickListener infolistitemClickListener = (parent, view, position, id) -> {
        poi = position - 1;
        if (poi >= 0 && arrayList != null && arrayList.size() > 0 && poi < arrayList.size()) {
            ListIntentMethod.intentActivity(SearchInfoActivity.this,arrayList.get(poi),"");
        }
    };

    @Override
    public void setPresenter() {
    }

    public void prepareParams() {
        // A missing extra becomes the empty string, so requests never carry null.
        resourceid = getIntent().getStringExtra("resourceid");
        if (resourceid == null) {
            resourceid = "";
        }
    }

    public void requestData() {
        // Sends the current keyword, resourceid and nowpage; the outcome comes back only as a
        // handler message.
        searchService.requestInfoList(keyword, resourceid, nowpage);
    }

    /**
     * 列表数据展示到 item中
     */
    protected void showView() {
        // A refresh copies the page into arrayList and replaces the adapter content; load-more
        // hands only the new page to the adapter, without adding it to arrayList.
        if (refresh) {
            arrayList.clear();
            arrayList.addAll(moreList);
            listsAdapter.notifyRefresh(arrayList);
        } else {
            listsAdapter.notifyMore(moreList);
        }
    }


    private void search_txtClick() {
        // Hides the keyboard before anything else, so it also closes when the input is rejected.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);

        // The flags are reset even when the keyword turns out to be empty and no request is sent.
        refresh = true;
        more = false;

        keyword = keywordEdit.getText().toString().trim();
        if (!"".equals(keyword)) {
            keyword = keyword.trim();
            if (!"".equals(keyword)) {

                // The keyword is stored in history before the request, so it is recorded even if
                // the search fails.
                HotsearchEntity serch = new HotsearchEntity();//历史记录插入数据
                serch.setName(keyword);
                blf.insertCollection(serch);
                // Swaps the history panel out for the result list.
                historylayout.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);

                // Restarts at page 1 with an empty list and a progress view, until the handler
                // reports back.
                nowpage = 1;
                arrayList.clear();
                listsAdapter.notifyDataSetChanged();
                proRelLayout.setVisibility(View.VISIBLE);
                please_message.setVisibility(View.GONE);
                requestData();
            } else {
                u.e(getString(R.string.search_toast_two));
            }
        } else {
            // Blank input shows a toast and sends no request.
            u.e(getString(R.string.search_toast_one));
        }
    }

    /**
     * Backs the history list: each row shows a term and a delete icon.
     */
    class Serch_history_listAdapter extends BaseAdapter {

        private Activity activity;
        private Handler handler;
        private List<HotsearchEntity> list;

        public Serch_history_listAdapter(Activity activity, Handler handler, List<HotsearchEntity> list) {
            this.activity = activity;
            this.handler = handler;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when there is no view to recycle; otherwise the recycled view
            // is rebound.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.search_history_list_item_layout,
                        null);
            }
            TextView search_txt = (TextView) ViewHolder.get(convertView, R.id.history);
            ImageView shanchu = (ImageView) ViewHolder.get(convertView, R.id.shanchu);
            search_txt.setText(list.get(position).getName());

            // A fresh listener is set on every bind, so a recycled row's delete icon acts on its
            // current position rather than the one it first showed.
            shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry's name, not an id, is what gets passed to blf.getInfoList.
                    String id = list.get(position).getName();
                    blf.getInfoList(id);
                }
            });
            return convertView;
        }

        public void notifyDataSetChanged(List<HotsearchEntity> list) {
            // Replaces the backing list instead of copying into it, so the adapter shows exactly
            // the list object it is given.
            this.list = list;
            notifyDataSetChanged();
        }
    }
}
