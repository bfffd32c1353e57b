/*
 * Shows a pull-to-refresh, load-more list of info entries with a swipeable banner pager as its
 * first header row, fed by an InfoListBlf service that reports back through a Handler. Setup reads
 * the arguments, wires the views, builds the handler and service, then fires the first banner and
 * list requests. The handler routes each result message by its what code into showBannerView or
 * showView. The refresh and more flags are shared state: the listeners set them before calling
 * requestData, and the handler reads them to choose between replacing or appending rows and which
 * list indicator to close. The banner's raw pager position is mapped onto bannerList with a modulo
 * for its title and dots.
 */
package com.eldero.android.product.components.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.view.AutoScrollViewPager;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.components.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@SuppressLint({"NewApi", "HandlerLeak"})
public class InfoListBannerFragment extends Fragment implements View.OnClickListener {

    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backRl;
    @ViewInject(R.id.top_back_img)
    private ImageView backBtn;
    @ViewInject(R.id.top_arrow_back_img)
    private ImageView arrowbackbtn;
    @ViewInject(R.id.top_setting_btn)
    public ImageView settingBtn;
    @ViewInject(R.id.top_title_txt)
    public TextView top_text;
    @ViewInject(R.id.top_btn_rl)
    public RelativeLayout btn_rl;
    @ViewInject(R.id.top_rl)
    public RelativeLayout top_rl;
    @ViewInject(R.id.list)
    public SingleLayoutListView list;
    @ViewInject(R.id.list_nodata_layout)
    public LinearLayout nodataRl;

    @ViewInject(R.id.list_search)
    protected View searchView;

    // Adapter over the rows; showView hands it the current list through notifyChanged because a
    // refresh swaps arrayList for a new object.
    protected InfoListAdapter listsAdapter;
    protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
    protected InfolistBannerAdapter bannerAdapter;
    protected ArrayList<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();
    // Mode flags, always set in pairs by showfirstView and the two list listeners. Refresh true
    // means the next list result replaces the rows; more true means it is appended and the request
    // pages after the last row.
    protected boolean refresh = true;
    protected boolean more = false;
    // Defaults to 1. Value 1 pages by the last row's topId and orderId, value 2 pages by its time,
    // as requestData shows.
    protected int orderType = 1;
    // Paging cursors shared by requestData and requestBannerData; each method clears them first,
    // so one request never carries the other's values.
    protected String topId = "";
    protected String orderId = "";
    protected String time = "";
    // Request type sent to the service: 1 on refresh, 2 on load more; if neither flag is set it
    // keeps its previous value.
    protected int type = 1;

    protected InfoListBlf infoListService;
    public Handler handler;

    protected View root;
    protected View headView;
    protected AutoScrollViewPager bannerViewpager;
    protected TextView bannerTitle;
    protected RelativeLayout bannerRl;
    protected LinearLayout dianLinear;
    // Raw ViewPager position, which can be far past the banner count; readers take it modulo
    // bannerList.size().
    protected int viewpagerPoi = 0;

    protected String resid = "";
    protected String title;
    protected boolean isShowTop = true;
    protected boolean isShowMenu = true;
    protected String bannerid = "";
    // Index into arrayList of the last clicked row, reused by getResultData; it is negative when a
    // header row was clicked.
    protected int poi;
    // Set by the first requestData call; until then a failure message leaves the no-data view
    // untouched.
    private boolean isrequesting = false;
    // Set on the first successful list message and never cleared here; before that, showView
    // leaves the no-data view alone.
    private boolean requestSuccess = false;
    // Only the value 1 makes the search entry visible in findViewById.
    private int issearch = 0;

    // Inflates the layout and binds the @ViewInject fields through xUtils, so those fields are
    // null before this runs.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.infolist, container, false);
        ViewUtils.inject(this, root);
        // The menu button and the side-menu back action are used only when hosted by
        // SlideMenuActivity.
        if (getActivity() instanceof SlideMenuActivity) {
            isShowMenu = true;
        } else {
            isShowMenu = false;
        }
        // A top-level fragment shows its own top bar; when nested in a parent fragment it hides
        // it.
        if (getParentFragment() == null) {
            isShowTop = true;
        } else {
            isShowTop = false;
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: prepareParams sets the title and ids used later; findViewById adds the
        // banner header before initView sets the adapter; initView creates the handler and
        // infoListService that showfirstView needs.
        super.onCreate(savedInstanceState);
        prepareParams();
        findViewById();
        initView();
        showfirstView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops result messages still queued on the handler; messages posted after this point are
        // still handled.
        handler.removeCallbacksAndMessages(null);
        // Auto-scroll runs only when BaseConfig.ISAUTO is set; it is stopped here and in onStop,
        // and restarted in onResume.
        if (BaseConfig.ISAUTO) {
            bannerViewpager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseConfig.ISAUTO) {
            bannerViewpager.startAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (BaseConfig.ISAUTO) {
            bannerViewpager.stopAutoScroll();
        }
    }

    // Configures the list's refresh and load-more behaviour, the optional search entry, the banner
    // header and the top bar's visibility from isShowTop and isShowMenu.
    private void findViewById() {
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(true);
        list.setMoveToFirstItemAfterRefresh(false);
        list.setDoRefreshOnUIChanged(false);

        if (issearch == 1) {
            searchView.setVisibility(View.VISIBLE);
        }

        prepareHeadView();
        list.addHeaderView(headView);

        top_text.setText(title);
        if (isShowTop) {
            top_rl.setVisibility(View.VISIBLE);
        } else {
            top_rl.setVisibility(View.GONE);
        }
        // Under the slide menu the menu icons show; otherwise only the arrow back icon is made
        // visible.
        if (isShowMenu) {
            btn_rl.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.VISIBLE);
            settingBtn.setVisibility(View.VISIBLE);
        } else {
            arrowbackbtn.setVisibility(View.VISIBLE);
        }

    }

    // Builds the banner header row and sizes it to a 16:9 box of the screen width; for example,
    // 1080 px wide gives 1080*9/16 = 607 px high with integer division.
    private void prepareHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, null);
        bannerViewpager = (AutoScrollViewPager) headView.findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = (TextView) headView.findViewById(R.id.infolist_banner_text);
        bannerRl = (RelativeLayout) headView.findViewById(R.id.infolist_banner_rl);
        dianLinear = (LinearLayout) headView.findViewById(R.id.dian);
        int windowWidth = DensityUtils.getScreenW(getActivity());
        int bigheight = windowWidth * 9 / 16;// viewPager的高
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(windowWidth, bigheight);
        bannerRl.setLayoutParams(bigParams);
        // The page listener keeps the title and dots in step with the visible banner.
        bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
        bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
        bannerViewpager.setSlideBorderMode(1);
    }

    @SuppressLint("HandlerLeak")
    public void initView() {
        // Dispatch by what code: BANNER_LIST and 456 both show banners when the list is non-empty;
        // 0 marks success, closes the refresh or load-more indicator and shows rows; 123 shows
        // rows without touching the indicators or requestSuccess; any other code is treated as a
        // failure.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == InfoListBlf.BANNER_LIST) {
                    ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.obj;
                    if (bannerList != null && bannerList.size() > 0) {
                        showBannerView(bannerList);
                    }
                } else if (msg.what == 0) {
                    requestSuccess = true;
                    if (more) {
                        // A successful page clears any earlier load-failed state before finishing
                        // the load more.
                        list.setLoadFailed(false);
                        list.onLoadMoreComplete();
                    } else {
                        list.onRefreshComplete();
                    }
                    ArrayList<InfoListEntity> moreList = (ArrayList<InfoListEntity>) msg.obj;
                    showView(moreList);
                } else if (msg.what == 123) {
                    ArrayList<InfoListEntity> moreList = (ArrayList<InfoListEntity>) msg.obj;
                    showView(moreList);
                } else if (msg.what == 456) {
                    ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.obj;
                    if (bannerList != null && bannerList.size() > 0) {
                        showBannerView(bannerList);
                    }
                } else {
                    // A failure closes whichever indicator the mode flags say is open and leaves
                    // the rows as they are.
                    if (more) {
                        list.setLoadFailed(true);
                        list.onLoadMoreComplete();
                    } else {
                        list.onRefreshComplete();
                    }
                    // The no-data view appears only after a list request has been made and when
                    // both rows and banners are empty.
                    if (isrequesting) {
                        if (arrayList.size() <= 0 && bannerList.size() <= 0) {
                            nodataRl.setVisibility(View.VISIBLE);
                        } else {
                            nodataRl.setVisibility(View.GONE);
                        }
                    }
                }
                super.handleMessage(msg);
            }
        };
        // The handler was created on the thread running onActivityCreated, so the service's result
        // messages are handled on that thread's looper.
        infoListService = new InfoListBlf(getActivity(), handler);
        listsAdapter = new InfoListAdapter(arrayList, getActivity());
        list.setAdapter(listsAdapter);
        list.setOnItemClickListener(infolistitemcClickListener);
        // Pull-to-refresh reloads both the banners and the first list page.
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh = true;
                more = false;
                requestBannerData();
                requestData();
            }
        });

        // Load more asks only for the next list page; banners are not fetched again.
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                more = true;
                refresh = false;
                requestData();
            }
        });

        // Opens WrapFragmentActivity with type 8 and the current resource id in a nested bundle
        // under "bundle".
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WrapFragmentActivity.class);
                intent.putExtra("type", 8);
                Bundle bundle = new Bundle();
                bundle.putString("resourceid", resid);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });

        backRl.setOnClickListener(this);
        btn_rl.setOnClickListener(this);
    }

    public void showfirstView() {
        refresh = true;
        more = false;
        // The handler later ends this state with onRefreshComplete on success or failure, because
        // refresh is true and more is false.
        list.goRefresh();
        infoListService.getBannerInfoList(bannerid, orderType);
        infoListService.getInfoList(resid, orderType);
        requestBannerData();
        requestData();
    }

    // Builds the paging cursor from the last row and asks for list results, with false marking a
    // list request. For example, on load more with orderType 1 and a last row with topId 5 and
    // orderId 20, it sends topId "5", orderId "20", time "" and type 2. With orderType 2 only the
    // time is taken; with no rows all cursors stay empty.
    public void requestData() {
        isrequesting = true;
        topId = "";
        orderId = "";
        time = "";
        if (refresh) {
            type = 1;
        } else if (more) {
            if (orderType == 1 && arrayList.size() > 0) {
                topId = arrayList.get(arrayList.size() - 1).getTopId() + "";
                orderId = arrayList.get(arrayList.size() - 1).getOrderId() + "";
            }
            if (orderType == 2 && arrayList.size() > 0) {
                time = arrayList.get(arrayList.size() - 1).getTime();
            }
            type = 2;
        }
        infoListService.requestInfoList(resid, orderType, topId, orderId, time, type, false);
    }

    // Fetches banners by bannerid through the same service method as the list, told apart by the
    // trailing true.
    public void requestBannerData() {
        topId = "";
        orderId = "";
        time = "";
        // Banner requests always ask for the first page; they send type 1 and empty cursors.
        infoListService.requestInfoList(bannerid, orderType, topId, orderId, time, 1, true);
    }


    // On refresh the received list becomes arrayList itself; on load more it is appended to the
    // current rows.
    protected void showView(ArrayList<InfoListEntity> moreList) {
        if (refresh) {
            arrayList = moreList;
        } else if (more) {
            arrayList.addAll(moreList);
        }
        if (requestSuccess) {
            if (arrayList.size() <= 0 && bannerList.size() <= 0) {
                nodataRl.setVisibility(View.VISIBLE);
            } else {
                nodataRl.setVisibility(View.GONE);
            }
        }
        listsAdapter.notifyChanged(arrayList);
    }

    // Installs a new adapter for each banner result and resets the title and dots to the first
    // banner.
    protected void showBannerView(ArrayList<InfoListEntity> morebannerList) {
        bannerList = morebannerList;
        bannerAdapter = new InfolistBannerAdapter(getActivity(), bannerList);
        bannerViewpager.setAdapter(bannerAdapter);
        // With several banners the pager starts at size*500, a multiple of the size, so position %
        // size is 0; for example, 3 banners start at item 1500. A single banner stays at item 0.
        if (bannerList.size() > 1) {
            bannerViewpager.setCurrentItem(bannerList.size() * 500);
        }
        // If setCurrentItem fired onPageSelected, it stored 1500; resetting to 0 points at the
        // same banner, since 1500 % 3 is 0.
        viewpagerPoi = 0;
        bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
        pagerselectdian();
    }

    // Rebuilds every dot on each call: one 4dp square per banner with a 4dp right gap, and the dot
    // at viewpagerPoi % size uses the selected drawable. For example, position 1501 with 3 banners
    // selects dot 1.
    public void pagerselectdian() {
        dianLinear.removeAllViews();
        TextView[] textViews = new TextView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            // While the fragment is detached, getActivity() is null, so no dots are added and the
            // row stays empty.
            if (getActivity() != null) {
                int size = DensityUtils.dip2px(getActivity(), 4f);
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(size, size);
                layout.setMargins(0, 0, size, 0);
                textView.setLayoutParams(layout);
                textViews[i] = textView;
                if (i == viewpagerPoi % bannerList.size()) {
                    textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
                } else {
                    textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
                }
                dianLinear.addView(textViews[i]);
            }
        }
    }

    // Reads resourceid, title, orderType and bannerid from the arguments; without arguments the
    // defaults hold: empty ids, a null title and orderType 1.
    @SuppressLint("ResourceAsColor")
    public void prepareParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString with a default needs API 12. The older path maps null or empty
            // strings to "" and an orderType of 0 to 1, while the newer path keeps an explicit 0.
            if (Build.VERSION.SDK_INT < 12) {
                resid = TextUtils.isEmpty(bundle.getString("resourceid")) ? "" : bundle.getString("resourceid");
                title = TextUtils.isEmpty(bundle.getString("title")) ? "" : bundle.getString("title");
                orderType = bundle.getInt("orderType") == 0 ? 1 : bundle.getInt("orderType");
                bannerid = TextUtils.isEmpty(bundle.getString("bannerid")) ? "" : bundle.getString("bannerid");
            } else {
                resid = bundle.getString("resourceid", "");
                title = bundle.getString("title", "");
                orderType = bundle.getInt("orderType", 1);
                bannerid = bundle.getString("bannerid", "");
            }
        }

    }

    // Takes a result intent carrying a serialized "listEntity". When that entity is read, it
    // reports the read to the service and swaps the entity into arrayList at poi so the row
    // redraws.
    public void getResultData(Intent data) {
        InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
        if (entity.isRead()) {
            infoListService.isRead(entity.getInfoId());
            if (poi >= 0) {
                arrayList.remove(poi);
                arrayList.add(poi, entity);
                listsAdapter.notifyDataSetChanged();
            }
        }
    }

    // ListItem的点击事件
    protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Positions 0 and 1 are not data rows, so position 2 maps to arrayList index 0.
            poi = position - 2;
            if (poi >= 0) {
                Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "");
                if (intent != null) {
                    // When nested, the parent fragment starts the activity, so the result for
                    // request code 3 goes to the parent rather than to this fragment.
                    if (getParentFragment() != null) {
                        getParentFragment().startActivityForResult(intent, 3);
                    } else {
                        startActivityForResult(intent, 3);
                    }
                }
            }
        }
    };

    // banner滑动回调
    public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // Stores the raw position; the title and the dots take it modulo the banner count.
            viewpagerPoi = arg0;
            pagerselectdian();
            bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size()).getInfotitle());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    // The back area opens the slide menu when hosted by SlideMenuActivity and otherwise finishes
    // the activity; the right button opens the secondary menu only under SlideMenuActivity.
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back_rl) {
            if (isShowMenu) {
                SlideMenuActivity slideMenuActivity = (SlideMenuActivity) this.getActivity();
                slideMenuActivity.showMenu();
            } else {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.top_btn_rl) {
            if (getActivity() instanceof SlideMenuActivity) {
                SlideMenuActivity homeActivity = (SlideMenuActivity) this.getActivity();
                homeActivity.showSecondaryMenu();
            }
        }
    }
}
