/*
 * Shows one channel's card list, filled first from rows already in the local database and then
 * from a network request, with pull-to-refresh and load-more. Setup runs in onActivityCreated: it
 * reads the arguments, configures the header and list, creates the CardInfoBlf service with this
 * fragment's Handler, and issues both loads. Results come back as Messages to the Handler, which
 * updates the list widget's loading state and passes the entries to showView. The fields type and
 * nowpage are shared state: the listeners set them before each request, and the Handler reads them
 * when the reply arrives.
 */
package com.eldero.android.product.components.base.cardInfoList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.cardInfoList.adapter.CardListAdapter;
import com.eldero.android.product.components.base.cardInfoList.model.CardEntity;
import com.eldero.android.product.components.base.cardInfoList.model.CardInfoBlf;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 多tag块的信息列表的单元fragment
 *
 */
public class CardInfolistFragment extends Fragment {
    /**
     * Backing data for the adapter; refresh replaces this reference and load-more appends to it,
     * so the adapter is handed the current list each time.
     */
    private ArrayList<CardEntity> list = new ArrayList<CardEntity>();
    private CardListAdapter adapter;
    private Handler handler;
    private View root;
    @ViewInject(R.id.card_list_nodata)
    private LinearLayout nodataLinear;// 数据空布局
    @ViewInject(R.id.card_list)
    private SingleLayoutListView card_listView;
    private CardInfoBlf cardInfoService; // 业务层服务类
    protected String orderId = "";// 列表序号
    /**
     * Set by the listeners before requestData, then read in the Handler and showView to choose
     * between completing a refresh and completing a load-more.
     */
    protected int type = 1;// 列表获取数据的类型：1,刷新；2,加载更多
    protected String title;
    @ViewInject(R.id.top_title_txt)
    public TextView top_text;
    /**
     * Advanced by load-more and stepped back when a load-more fails; queryData passes it to the
     * service.
     */
    protected int nowpage = 1;// 当前页数
    private int poi = 0;//当前点击的item
    /**
     * Only a network reply sets this, so a result read from the local database alone never shows
     * the empty layout.
     */
    private boolean requestSuccess = false;
    protected String resourceid = "";  //频道id
    @ViewInject(R.id.top_rl)
    public RelativeLayout top_rl;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backRl;
    @ViewInject(R.id.top_back_img)
    private ImageView backBtn;
    @ViewInject(R.id.top_arrow_back_img)
    private ImageView arrowbackbtn;
    @ViewInject(R.id.top_btn_rl)
    public RelativeLayout btn_rl;
    @ViewInject(R.id.top_setting_btn)
    public ImageView settingBtn;
    protected boolean isShowTop = true;// 是否展示顶部的title
    protected boolean isShowMenu = true;// 是否在分栏中

    public CardInfolistFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.card_infolist, container, false);
        ViewUtils.inject(this, root);
        // Hosting in SlideMenuActivity turns on the menu button and the settings button; any other
        // host gets the arrow back button instead.
        if (getActivity() instanceof SlideMenuActivity) {
            this.isShowMenu = true;
        } else {
            this.isShowMenu = false;
        }
        // The header bar shows only when the fragment is not nested in another fragment.
        if (getParentFragment() == null) {
            this.isShowTop = true;
        } else {
            this.isShowTop = false;
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the views and flags must be ready and the Handler must exist before
        // initView gives it to the service.
        findViewById();
        initHandle();
        initView();
    }

    @SuppressLint("NewApi")
	public void prepareParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing or empty arguments become "" so later setText and request URLs never receive
            // null.
            resourceid = TextUtils.isEmpty(bundle.getString("resourceid")) ? "" : bundle.getString("resourceid");
            title = TextUtils.isEmpty(bundle.getString("title")) ? "" : bundle.getString("title");
        }
    }

    private void findViewById() {
        prepareParams();
        // Runs after prepareParams, so title already holds the argument value.
        top_text.setText(title);
        if (isShowTop) {
            top_rl.setVisibility(View.VISIBLE);
        } else {
            top_rl.setVisibility(View.GONE);
        }
        if (isShowMenu) {
            backBtn.setVisibility(View.VISIBLE);
            btn_rl.setVisibility(View.VISIBLE);
            settingBtn.setVisibility(View.VISIBLE);
        } else {
            arrowbackbtn.setVisibility(View.VISIBLE);
        }
        card_listView.setCanLoadMore(true);
        card_listView.setAutoLoadMore(true);
        card_listView.setCanRefresh(true);
        card_listView.setMoveToFirstItemAfterRefresh(false);
        card_listView.setDoRefreshOnUIChanged(false);
    }

    @SuppressLint("HandlerLeak")
    public void initHandle() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // CARD_INFO marks a parsed network reply for the request made with the current
                // type.
                if (msg.what == CardInfoBlf.CARD_INFO) {
                    if (type == 1) {
                        card_listView.onRefreshComplete();
                    } else if (type == 2) {
                        card_listView.setLoadFailed(false);
                        card_listView.onLoadMoreComplete();
                    }
                    requestSuccess = true;
                    ArrayList<CardEntity> arraylist = (ArrayList<CardEntity>) msg.obj;
                    showView(arraylist);
                } else if (msg.what == 123) {
                    ArrayList<CardEntity> arraylist = (ArrayList<CardEntity>) msg.obj;
                    showView(arraylist);
                } else {
                    if (type == 1) {
                        card_listView.onRefreshComplete();
                    } else if (type == 2) {
                        card_listView.setLoadFailed(true);
                        card_listView.onLoadMoreComplete();
                        nowpage--;
                    }
                    if (list.size() > 0) {
                        nodataLinear.setVisibility(View.GONE);
                    } else {
                        nodataLinear.setVisibility(View.VISIBLE);
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initView() {
        cardInfoService = new CardInfoBlf(getActivity(), handler);
        adapter = new CardListAdapter(getActivity(), list);
        card_listView.setAdapter(adapter);
        queryData();
        requestData();
        card_listView.setOnRefreshListener(onRefreshListener);
        card_listView.setOnLoadListener(onLoadMoreListener);
        // 单条item点击事件
        card_listView.setOnItemClickListener(onItemClickListener);
        backRl.setOnClickListener(backClickListener);
        btn_rl.setOnClickListener(settingClickListener);
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (isShowMenu) {
                SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
                slideMenuActivity.showMenu();
            } else {
                getActivity().finish();
            }
        }
    };
    public View.OnClickListener settingClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (getActivity() instanceof SlideMenuActivity) {
                SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                homeActivity.showSecondaryMenu();
            }
        }
    };
    // 下拉刷新监听
    public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            type = 1;
            nowpage = 1;
            requestData();
        }
    };
    // 上拉加载监听
    public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            type = 2;
            nowpage++;
            requestData();
        }
    };

    // 单条item点击事件
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // The click position is shifted down by one before indexing list; for example,
            // position 0 gives -1 and the click is ignored.
            poi = position - 1;
            if (poi < 0 || poi >= list.size()) return;
            // Entries with infotype 1 are the grouped header cards that initList builds, and they
            // open nothing here.
            if (list.get(poi).getInfotype() != 1) {
                Intent intent = ListIntentMethod.intentActivity(getActivity(), list.get(poi).getCardInfoEntity(), "", "");
                // If the fragment is nested, the parent fragment starts the activity, so the
                // result with request code 3 goes to the parent's onActivityResult.
                if (intent != null) if (getParentFragment() != null) getParentFragment().startActivityForResult(intent, 3);
                else startActivityForResult(intent, 3);
            }
        }

    };

    /**
     * 获取tag
     */
    public void queryData() {
        cardInfoService.getCardTag(resourceid, nowpage);
    }

    /**
     * 获取每个tag下的条目
     */
    public void requestData() {
        nodataLinear.setVisibility(View.GONE);
        orderId = "";
        // For load-more, the orderid of the last entry's tag is sent as the paging point; for
        // refresh, or when the list is empty, an empty orderId is sent.
        if (type == 2 && list.size() > 0) {
            orderId = "" + list.get(list.size() - 1).getCardTagEntity().getOrderid();
        }
        cardInfoService.requestCard(resourceid, orderId, type);
    }

    public void showView(ArrayList<CardEntity> arraylist) {
        if (type == 1) {// 刷新
            // Refresh takes the received list object itself, so later appends go into that object.
            list = arraylist;
        } else if (type == 2) {// 加载更多
            list.addAll(arraylist);
        }
        // The empty layout is only toggled after a network success; until then it keeps the state
        // requestData left it in.
        if (requestSuccess) if (list.size() > 0) {
            nodataLinear.setVisibility(View.GONE);
        } else {
            nodataLinear.setVisibility(View.VISIBLE);
        }
        // Load-more stays enabled only when the reply held at least two entries; zero or one entry
        // is taken to mean the end of the data.
        if (arraylist != null && arraylist.size() >= 2) {
            this.card_listView.setCanLoadMore(true);
            this.card_listView.setAutoLoadMore(true);
        } else {
            this.card_listView.setCanLoadMore(false);
            this.card_listView.setAutoLoadMore(false);
        }
        adapter.notifyChanged(list);
    }

}
