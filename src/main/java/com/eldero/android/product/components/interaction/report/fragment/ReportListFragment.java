/*
 * Shows a paged, pull-to-refresh list of complaint reports, with buttons to file a new complaint
 * or open the user's own list. Requests go through ReportBif, which is constructed with this
 * fragment's Handler. handleMessage sorts each message by msg.what and then by the refresh and
 * more flags, which the request paths set beforehand, to decide whether to replace the list,
 * append to it, or store the category list. Paging uses the static max_id: 0 asks for the first
 * page, and load more sends the id of the last loaded item. The public static isneedrefesh flag,
 * when set, makes the next onResume reload the first page.
 */
package com.eldero.android.product.components.interaction.report.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.components.interaction.report.activity.ReportDetailActivity;
import com.eldero.android.product.components.interaction.report.activity.ReportMyListActivity;
import com.eldero.android.product.components.interaction.report.activity.ReportSendActivity;
import com.eldero.android.product.components.interaction.report.adapter.ReportListAdapter;
import com.eldero.android.product.components.interaction.report.model.ReportBif;
import com.eldero.android.product.components.interaction.report.model.ReportEntity;
import com.eldero.android.product.components.interaction.report.model.ReportSortsEntity;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 互动交流--"我要投诉"
 *
 **/
public class ReportListFragment extends Fragment{

    /**
     * Static and assigned in onActivityCreated, so it holds the preferences of the most recently
     * created instance.
     */
    public static SharedPreferences sharedPreference;

    //当前所获取到的信息列表的最大id
    public static int max_id = 0;

    //列表切换的标识变量
    public static boolean openWhichList = false;

    //是否需要刷新列表的标识变量
    public static boolean isneedrefesh = false;

    //返回箭头按钮
    @ViewInject(R.id.top_arrow_back_img)
    private ImageView arrowbackbtn;
    //菜单按钮
    @ViewInject(R.id.top_setting_btn)
    private ImageView setting_btn;
    //返回按钮
    @ViewInject(R.id.top_back_img)
    private ImageView backBtn;
    //返回按钮区域
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backRl;
    //右侧菜单按钮区域
    @ViewInject(R.id.top_btn_rl)
    public RelativeLayout btn_rl;
    //标题名
    @ViewInject(R.id.top_title_txt)
    private TextView top_title;
    //顶部区域
    @ViewInject(R.id.top_rl)
    public RelativeLayout top_rl;
    //信息列表区域
    @ViewInject(R.id.revelation_infolist)
    private SingleLayoutListView revelationlistview;
    //"我要投诉按钮"
    @ViewInject(R.id.wantask)
    private RelativeLayout wantask;
    //"我的投诉按钮"
    @ViewInject(R.id.oldask)
    private RelativeLayout oldask;

    /**
     * Shown when a refresh returns an empty or null list or a refresh fails; hidden when a refresh
     * returns items.
     */
    @ViewInject(R.id.report_nodata)
    private LinearLayout nodataLinear;

    @ViewInject(R.id.report_progressbar)
    private ProgressBar progressBar;

    //根视图
    private View root;
    //"我要投诉"列表adapter
    private ReportListAdapter adapter;
    //菜单是否显示
    private boolean isShowMenu = true;
    //顶部区域是否显示
    private boolean isShowTop = true;
    //给"我要投诉"和"我的投诉"传的分类信息
    private ArrayList<ReportSortsEntity> sortList = new ArrayList<>();

    //消息处理
    private Handler handler;

    /**
     * Created in initView from onActivityCreated; onResume calls it and relies on that step
     * running first in the fragment lifecycle.
     */
    private ReportBif revelationService;
    //刷新及加载更多标识
    private boolean refresh=false;
    /**
     * Set before a load-more request; the handler checks refresh first, so more only counts when
     * refresh is false.
     */
    private boolean more=false;
    //信息列表
    private ArrayList<ReportEntity> revelationList = new ArrayList<ReportEntity>();
    /**
     * Holds only the last page received by load more; its items are appended to revelationList,
     * which the adapter displays.
     */
    private ArrayList<ReportEntity> revelationMoreList = new ArrayList<ReportEntity>();

    private UserModel userBlf;
    /**
     * Picks which login screen opens when no user is cached; compared with "1" to "4" in the
     * button handlers.
     */
    private String sharepre_logintype;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection fills the @ViewInject fields from root and must run before onActivityCreated
        // touches any of them.
        root = inflater.inflate(R.layout.report_list, null);
        ViewUtils.inject(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The top bar shows only when this fragment is not nested in another fragment, and menu
        // buttons only inside SlideMenuActivity. Both flags must be set before findViewById reads
        // them.
        isShowTop = getParentFragment() == null ? true : false;
        isShowMenu = getActivity() instanceof SlideMenuActivity;
        //首选项
        sharedPreference = getActivity().getSharedPreferences("config_info", Context.MODE_PRIVATE);
        //读取登陆类型
        sharepre_logintype = com.fenghj.android.utilslibrary.p.e().d("login_type", "1");
        findViewById();
        initView();
    }

    @Override
    public void onResume() {
        //如果需要刷新，刷新信息列表
        if (isneedrefesh) {
            // Resets paging and sets refresh so the reply replaces the list instead of appending
            // to it.
            max_id = 0;
            isneedrefesh = false;
            refresh = true;
            revelationService.GetPublicFactList("10", max_id ,"");
        }
        super.onResume();
    }

    /**
     * 实例化所需对象及控件
     *
     * */
    private void findViewById() {
        //添加加载到底部链接功能
        revelationlistview.setCanLoadMore(true);
        //设置自动加载更多
        revelationlistview.setAutoLoadMore(true);
        //添加顶部刷新功能
        revelationlistview.setCanRefresh(true);
        //每次刷新完成后将其移动到列表第一项
        revelationlistview.setMoveToFirstItemAfterRefresh(true);
        //是否在界面变化的时候刷新
        revelationlistview.setDoRefreshOnUIChanged(false);
        // A transparent cache color hint keeps the list background from flashing while scrolling.
        revelationlistview.setCacheColorHint(0);
        if (isShowMenu) {
            backBtn.setVisibility(View.VISIBLE);
            // The right-hand menu button shows only when BaseConfig.SLIDE_MODE is not 1.
            if (BaseConfig.SLIDE_MODE != 1){
                btn_rl.setVisibility(View.VISIBLE);
                setting_btn.setVisibility(View.VISIBLE);
            }

        } else {
            arrowbackbtn.setVisibility(View.VISIBLE);
        }
        if (isShowTop) {
            top_rl.setVisibility(View.VISIBLE);
        } else {
            top_rl.setVisibility(View.GONE);
        }
        // The fragment must be created with arguments holding "title"; with no arguments this line
        // throws NullPointerException.
        Bundle arg = getArguments();
        top_title.setText(arg.getString("title"));
        userBlf = new UserModel();
    }

    /**
     * 给对象赋值
     *
     * */
    @SuppressLint("HandlerLeak")
    private void initView() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // A list message clears the failed state and hides the progress bar. refresh
                // replaces the list and toggles the empty view, more appends a page, and neither
                // replaces the list without touching the empty view.
                if (msg.what == 456) {
                    revelationlistview.setLoadFailed(false);
                    progressBar.setVisibility(View.GONE);
                    if (refresh) {
                        revelationlistview.onRefreshComplete();
                        revelationList = (ArrayList<ReportEntity>) msg.obj;
                        if(revelationList!=null&&revelationList.size()>0){
                            nodataLinear.setVisibility(View.GONE);
                        }else{
                            nodataLinear.setVisibility(View.VISIBLE);
                        }
                        // A message can arrive after the fragment is detached; the adapter needs a
                        // live activity, so the list is then stored but not shown.
                        if (getActivity() != null) {
                            showView();
                        }
                        refresh = false;
                    } else if (more) {
                        revelationlistview.onLoadMoreComplete();
                        revelationMoreList = (ArrayList<ReportEntity>) msg.obj;
                        if (getActivity() != null) {
                            showMoreView();
                        }
                        more = false;
                    } else {
                        revelationList = (ArrayList<ReportEntity>) msg.obj;
                        if (getActivity() != null) {
                            showView();
                        }
                    }
                }else if (msg.what == 123) {
                    // Kept only to be passed to the complaint screen when the "我要投诉" button is
                    // pressed.
                    sortList = (ArrayList<ReportSortsEntity>) msg.obj;
                } else {
                    // Every other what value counts as a failure. The flags are not cleared here,
                    // so the next reply is still routed as a refresh or a more.
                    revelationlistview.setLoadFailed(true);
                    if(refresh){
                        progressBar.setVisibility(View.GONE);
                        nodataLinear.setVisibility(View.VISIBLE);
                        revelationlistview.onRefreshComplete();
                    }
                    if(more){
                        revelationlistview.onLoadMoreComplete();
                    }

                }
                super.handleMessage(msg);

            }
        };
        // The handler must exist before this line because ReportBif is constructed with it.
        revelationService = new ReportBif(getActivity(), handler);
        progressBar.setVisibility(View.VISIBLE);
        // The progress bar stays visible until a list message arrives or a failed refresh is
        // handled.
        revelationService.GetSOrtList();
        //显示第一页的信息列表
        showFirstView();
        //列表item的点击事件，点击跳转到投诉详情界面
        revelationlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // The item index is taken as position minus one, so list view positions are
                // treated as one row ahead of the data. The media paths are also copied into
                // static BaseConfig fields.
                intent.putExtra("listEntity", (Serializable) revelationList.get(position - 1));
                BaseConfig.videourl = revelationList.get(position - 1).getVideopath();
                BaseConfig.autiourl = revelationList.get(position - 1).getAudiopath();
                intent.setClass(getActivity(),
                        ReportDetailActivity.class);
                getActivity().startActivity(intent);

            }
        });

        //下拉刷新
        revelationlistview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                max_id = 0;
                refresh = true;
                // A pull only reloads when the list is scrolled to the top; otherwise the refresh
                // is ended at once with the flag cleared.
                if (revelationlistview.getFirstVisiblePosition() == 0) {
                    revelationService.GetPublicFactList("10", max_id,"");
                } else {
                    refresh = false;
                    revelationlistview.onRefreshComplete();
                }
            }
        });

        //加载更多
        revelationlistview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Skipped on an empty list because there is no last id. For example, if the last
                // item has id "57", the next request sends max_id 57. A non-numeric id throws
                // NumberFormatException.
                if (revelationList.size() != 0) {
                    more = true;
                    refresh = false;
                    max_id = Integer.parseInt(revelationList.get(revelationList.size() - 1).getId());
                    revelationService.GetPublicFactList("10", max_id,"");
                }

            }
        });

        //点击左上角按钮，显示菜单或关闭界面
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside SlideMenuActivity the button opens the left menu; in any other host it
                // closes the activity.
                if (getActivity() instanceof SlideMenuActivity) {
                    SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
                    slideMenuActivity.showMenu();
                } else {
                    getActivity().finish();
                }
            }
        });

        //点击右上角按钮，显示右侧菜单
        btn_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof SlideMenuActivity) {
                    SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                    homeActivity.showSecondaryMenu();
                }
            }
        });

        //点击"我要投诉"按钮的点击事件，跳到"我要投诉界面"
        wantask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //获取缓存中的用户信息
                UserInfoEntity uesrentity = userBlf.getUserInfo();
                // Without a cached user, the login type "2", "1", "3" or "4" picks the login
                // screen, and the send screen's class name travels as tragetName. sortList is
                // bundled in both cases.
                Intent intent = new Intent();
                //判断用户是否已登陆
                if (uesrentity == null) {
                    if ("2".equals(sharepre_logintype)) {
                        //如果用户没有登陆，通过登陆类型跳转相对应的登陆界面
                        intent.setClass(getActivity(), UserCommonLogin.class);
                    } else if ("1".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserPhoneLogin.class);
                    } else if ("3".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserSocialLogin.class);
                    } else if ("4".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserGroupLogin.class);
                    }
                    intent.putExtra("tragetName", "com.eldero.android.product.components.interaction.report.activity.ReportSendActivity");
                }else{
                    intent.setClass(getActivity(),
                            ReportSendActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("sortList", sortList);
                intent.putExtra("tragetBundle", bundle);
                startActivity(intent);
            }
        });

        //点击"我的投诉"按钮的点击事件，跳到"我的投诉界面"
        oldask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //获取缓存中的用户信息
                UserInfoEntity uesrentity = userBlf.getUserInfo();
                // Same login routing as the complaint button, but no category list is passed.
                if (uesrentity == null) {
                    Intent intent = new Intent();
                    //判断用户是否已登陆
                    if ("2".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserCommonLogin.class);
                    } else if ("1".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserPhoneLogin.class);
                    } else if ("3".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserSocialLogin.class);
                    } else if ("4".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserGroupLogin.class);
                    }
                    intent.putExtra("tragetName", "com.eldero.android.product.components.interaction.report.activity.ReportMyListActivity");
                    startActivity(intent);
                }else{
                    // 跳转到我的列表
                    Intent intent = new Intent(getActivity(),
                            ReportMyListActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    public void showhomemenu(){
        
    }

    /**
     * 第一页的信息列表
     *
     */
    private void showFirstView() {
        // refresh is set after the request call. This still works because the Handler belongs to
        // this thread's looper, so no reply is handled until this method returns.
        max_id = 0;
        revelationService.GetPublicFactList("10", max_id,"");
        refresh = true;

    }

    /**
     * 显示信息列表
     *
     */
    private void showView() {
        // A new adapter is built on each full load, so it rereads the preference and screen width.
        adapter = new ReportListAdapter(getActivity(), revelationList);
        revelationlistview.setAdapter(adapter);
    }

    /**
     * 显示更多页的信息列表
     *
     */
    private void showMoreView() {

        // Appends the new page into the list the adapter already holds and redraws it; an empty
        // page only shows a toast.
        if (revelationMoreList.size() > 0) {
            revelationList.addAll(revelationMoreList);
            adapter.notifyDataSetChanged();

        } else if (revelationMoreList.size() == 0) {
            MyToast.getInstance().showToast("没有更多项了", getActivity());
        }

    }
}
