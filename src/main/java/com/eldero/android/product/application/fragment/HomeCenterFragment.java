/*
 * Hosts the home screen: a toolbar, a bottom tab bar and one container where per-channel fragments
 * are swapped in. The presenter delivers the channel list to showChannelsList, which splits it
 * into tab channels and overflow channels and rebuilds the tabs through initTabLayout. Selecting a
 * tab hides every cached channel fragment and then shows or lazily creates the one for that tab;
 * the "more" tab instead opens a dialog listing the overflow channels. channelsList and the five
 * fragment fields are shared state between the presenter callbacks, the tab listener and the
 * bottom-bar show/hide methods.
 */
package com.eldero.android.product.application.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenghj.android.utilslibrary.RomUtils;
import com.fenghj.android.utilslibrary.StatusBarUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameContract;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFramePresenter;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.view.HomeMoreDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class HomeCenterFragment extends BaseFragment<IndexFrameContract.Presenter> implements IndexFrameContract.View {

    @ViewInject(R.id.view_status_bar_place)
    public View mViewStatusBarPlace;

    @ViewInject(R.id.general_toolbar)
    private Toolbar mToolbar;

    @ViewInject(R.id.home_bottom_ll)
    private LinearLayout bottomLl;

    @ViewInject(R.id.home_tablayout)
    private TabLayout mTabLayout;
    /**
     * These three icon fields are never assigned in this class; tab icons are set on views
     * inflated inside initTabLayout.
     */
    private ImageView firstTabIcon;
    private ImageView secondTabIcon;
    private ImageView thirdTabIcon;

    @ViewInject(R.id.home_reload_tv)
    private TextView reloadTv;

    @ViewInject(R.id.home_progressbar)
    private ProgressBar homePb;
    /**
     * Each fragment is created on the first selection of its tab and then kept, so later
     * selections only show or hide it. Fragments 1 to 5 are added with tags "1" to "5" matching
     * their position.
     */
    private Fragment firstTabFragment;
    private Fragment secondTabFragment;
    private Fragment thirdTabFragment;
    private Fragment fourthTabFragment;
    private Fragment fifthTabFragment;

    /**
     * Channels that get their own tab: up to four when the response has more than five channels,
     * otherwise the whole response.
     */
    private List<IndexFrameEntity.ChannelsBean> channelsList = new ArrayList<>();
    /**
     * Channels past the fourth, filled only when the response has more than five; a non-empty list
     * makes tag 4 mean "more" rather than the fifth channel.
     */
    private List<IndexFrameEntity.ChannelsBean> moreChannelsList = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.frament_home_center;
    }

    @Override
    public void initView() {

        // On KitKat and later the placeholder view under the status bar is colored; on older
        // versions it is removed so it takes no space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBar(true, Color.WHITE);
        } else {
            if (mViewStatusBarPlace != null) {
                mViewStatusBarPlace.setVisibility(View.GONE);
            }

        }

        //常规导航栏
        mToolbar.inflateMenu(R.menu.menu_home);
        // Opening the side menu assumes the host activity is a SlideMenuActivity; the guard skips
        // the cast once the fragment is detached.
        mToolbar.setNavigationOnClickListener(v -> {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            ((SlideMenuActivity) getActivity()).showMenu();
        });
        // Every menu click returns true, so all items count as handled even when only the search
        // item has an action.
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.toolbar_search) {
                startActivity(new Intent(getActivity(), SearchInfoActivity.class));
            }

            return true;
        });
        // The search item's view only exists once the toolbar has laid out its inflated menu, so
        // the lookup is posted to run after the current initialization.
        new Handler().post(() -> {
            View searchView = mToolbar.findViewById(R.id.toolbar_search);
            if (searchView != null) {
                searchView.setOnLongClickListener(v -> false);
            }
        });

        //底部tab
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // All fragments are hidden first, so whichever one is shown afterwards is the only
                // visible channel.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (firstTabFragment != null) {
                    transaction.hide(firstTabFragment);
                }
                if (secondTabFragment != null) {
                    transaction.hide(secondTabFragment);
                }
                if (thirdTabFragment != null) {
                    transaction.hide(thirdTabFragment);
                }
                if (fourthTabFragment != null) {
                    transaction.hide(fourthTabFragment);
                }
                if (fifthTabFragment != null) {
                    transaction.hide(fifthTabFragment);
                }
                String tag;
                // The tag is the channel index set in initTabLayout, 0 to 4 for channel tabs and 4
                // for the "more" tab.
                switch ((int) tab.getTag()) {
                    case 0:
                        if (firstTabFragment != null) {
                            transaction.show(firstTabFragment);
                        } else {
                            firstTabFragment = FragmentFactory.getFromIndexFrame(channelsList.get(0));
                            tag = "1";
                            transaction.add(R.id.product_home_fl, firstTabFragment, tag);
                        }
                        break;
                    case 1:
                        if (secondTabFragment != null) {
                            transaction.show(secondTabFragment);
                        } else {
                            secondTabFragment = FragmentFactory.getFromIndexFrame(channelsList.get(1));
                            tag = "2";
                            transaction.add(R.id.product_home_fl, secondTabFragment, tag);
                        }
                        break;
                    case 2:
                        if (thirdTabFragment != null) {
                            transaction.show(thirdTabFragment);
                        } else {
                            thirdTabFragment = FragmentFactory.getFromIndexFrame(channelsList.get(2));
                            tag = "3";
                            transaction.add(R.id.product_home_fl, thirdTabFragment, tag);
                        }
                        break;
                    case 3:
                        if (fourthTabFragment != null) {
                            transaction.show(fourthTabFragment);
                        } else {
                            fourthTabFragment = FragmentFactory.getFromIndexFrame(channelsList.get(3));
                            tag = "4";
                            transaction.add(R.id.product_home_fl, fourthTabFragment, tag);
                        }
                        break;
                    // With seven channels, tabs 0 to 3 carry channels and tab 4 is "more", so this
                    // branch opens the dialog; with exactly five, tab 4 is the fifth channel.
                    // Returning before commit drops the queued hide operations, so the channel
                    // already on screen stays visible behind the dialog.
                    case 4:
                        if (moreChannelsList != null && moreChannelsList.size() > 0) {
                            new HomeMoreDialog(getActivity(), moreChannelsList, bottomLl.getHeight()).show();//展示自定义dialog
                            return;
                        } else {
                            if (fifthTabFragment != null) {
                                transaction.show(fifthTabFragment);
                            } else {
                                // Only reached when there are no overflow channels: the fifth
                                // of exactly five channels.
                                fifthTabFragment = FragmentFactory.getFromIndexFrame(channelsList.get(4));
                                tag = "5";
                                transaction.add(R.id.product_home_fl, fifthTabFragment, tag);
                            }
                        }
                        break;
                    default:
                        return;
                }
                // Reached for tags 0 to 4 only; the default case returns without committing.
                transaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting "more" reopens the overflow dialog, because onTabSelected is not called
            // again for an already selected tab.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                switch ((int) tab.getTag()) {
                    case 4:
                        if (moreChannelsList != null && moreChannelsList.size() > 0) {
                            new HomeMoreDialog(getActivity(), moreChannelsList, bottomLl.getHeight()).show();//展示自定义dialog
                        }
                        break;
                }
            }
        });
        //重新加载
        reloadTv.setOnClickListener(v -> {
            homePb.setVisibility(View.VISIBLE);
            reloadTv.setVisibility(View.GONE);
            presenter.requestChannelsList();
        });
    }

    @Override
    public void setPresenter() {
        presenter = new IndexFramePresenter();
    }

    @Override
    public void initData() {
        //获取本地缓存的栏目数据
        presenter.getChannelsList();
        //请求接口获取数据刷新
        presenter.requestChannelsList();
    }

    /**
     * Called by the presenter with the channel list; isLoad decides whether an empty list shows
     * the retry button (true) or keeps the progress bar spinning (false). Both lists are cleared
     * first so repeated calls never accumulate channels.
     */
    @Override
    public void showChannelsList(List<IndexFrameEntity.ChannelsBean> channelsListResponse, boolean isLoad) {
        moreChannelsList.clear();
        channelsList.clear();
        if (isLoad) {
            // Only the first fragment is dropped here, so the next selection of the first tab
            // builds it from the fresh list.
            if (firstTabFragment != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(firstTabFragment);
                transaction.commit();
                firstTabFragment = null;
            }
            if (channelsListResponse != null && channelsListResponse.size() > 0) {
                homePb.setVisibility(View.GONE);
                reloadTv.setVisibility(View.GONE);
            } else {
                homePb.setVisibility(View.GONE);
                reloadTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (channelsListResponse != null && channelsListResponse.size() > 0) {
                homePb.setVisibility(View.GONE);
            } else {
                homePb.setVisibility(View.VISIBLE);
            }
            reloadTv.setVisibility(View.GONE);
        }

        // Two or more channels get a tab bar. Example with seven: indices 0 to 3 go to
        // channelsList and 4 to 6 to moreChannelsList, giving four channel tabs plus "more"; with
        // five or fewer the response is used as is.
        if (channelsListResponse != null && channelsListResponse.size() > 1) {
            if (channelsListResponse.size() > 5) {
                for (int i = 0; i < channelsListResponse.size(); i++) {
                    if (i >= 4) {
                        moreChannelsList.add(channelsListResponse.get(i));
                    } else {
                        channelsList.add(channelsListResponse.get(i));
                    }
                }
            } else {
                channelsList = channelsListResponse;
            }
            initTabLayout();
        } else {
            // With zero or one channel there is no bar; a single channel is shown directly as the
            // first fragment, and an empty or null list leaves the container as it was.
            bottomLl.setVisibility(View.GONE);
            if (channelsListResponse != null && channelsListResponse.size() == 1) {
                channelsList = channelsListResponse;
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (firstTabFragment != null) {
                    transaction.hide(firstTabFragment);
                }
                if (firstTabFragment == null) {
                    firstTabFragment = FragmentFactory.getFromIndexFrame(channelsList.get(0));
                    transaction.add(R.id.product_home_fl, firstTabFragment, "1");
                } else {
                    transaction.show(firstTabFragment);
                }
                transaction.commit();
            }
        }

    }

    /**
     * Used for error messages; when no channels have been loaded yet the retry button replaces the
     * progress bar so the user can try again.
     */
    @Override
    public void showToast(String msg) {
        if (channelsList != null && channelsList.size() > 0) {
            homePb.setVisibility(View.GONE);
            reloadTv.setVisibility(View.GONE);
        } else {
            homePb.setVisibility(View.GONE);
            reloadTv.setVisibility(View.VISIBLE);
        }
        ToastUtils.showShort(msg);
    }

    /**
     * 初始化tabLayout
     */
    private void initTabLayout() {
        // Tabs are rebuilt from scratch on each call; the first added tab is selected, which fires
        // onTabSelected and shows the first channel.
        bottomLl.setVisibility(View.VISIBLE);
        mTabLayout.removeAllTabs();
        for (int i = 0; i < channelsList.size(); i++) {
            IndexFrameEntity.ChannelsBean channelsBean = channelsList.get(i);
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_home_tab, mTabLayout, false);
            ImageView iconIv = tabView.findViewById(R.id.tab_iv);
            // Only the first three tabs get a fixed icon; a fourth or fifth channel tab keeps
            // whatever the inflated layout shows.
            switch (i) {
                case 0:
                    iconIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.selector_home_tab_shouye));
                    break;
                case 1:
                    iconIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.selector_home_tab_jigou));
                    break;
                case 2:
                    iconIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.selector_home_tab_zhenwu));
                    break;
            }
            TextView channelNameTv = tabView.findViewById(R.id.tab_tv);
            channelNameTv.setText(channelsBean.getName());
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(tabView);
            // The tag is the channel's index in channelsList and is what onTabSelected switches
            // on.
            tab.setTag(i);
            mTabLayout.addTab(tab, i == 0);

        }
        if (moreChannelsList != null && moreChannelsList.size() > 0) {
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_home_tab, mTabLayout, false);

            ImageView iconIv = tabView.findViewById(R.id.tab_iv);
            TextView channelNameTv = tabView.findViewById(R.id.tab_tv);
            tintTabImg(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_home_tab_more), iconIv);
            channelNameTv.setText("更多");

            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(tabView);
            // The "more" tab takes tag 4 because at most four channel tabs exist when overflow
            // channels are present.
            tab.setTag(4);
            mTabLayout.addTab(tab);
        }
    }

    /**
     * 加载tablayout icon
     *
     * @param iconIv iconView
     * @param url    icon图标地址
     */
    private void loadTabImg(ImageView iconIv, String url) {
        // Loads a remote icon and, on success, tints it like the built-in icons; returning true
        // from onResourceReady means the tinted drawable set here is the one shown. A failed load
        // returns false, leaving the failure to the loader's default handling.
        new ImageLoader.Builder()
                .into(iconIv)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        tintTabImg(resource, iconIv);
                        return true;
                    }
                }).show();
    }

    /**
     * tab图片着色
     *
     * @param drawable drawable
     * @param iconIv   imgView
     */
    private void tintTabImg(Drawable drawable, ImageView iconIv) {
        // Selected and pressed states use the theme color; any other state falls back to the fixed
        // color parsed from the hex string. State order matters because the first matching entry
        // wins, and the empty set matches everything.
        int tintColor = ContextCompat.getColor(getActivity(), R.color.app_theme_color);
        int[] colors = new int[]{tintColor, tintColor, Color.parseColor("#A0998E")};

        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_pressed};
        states[2] = new int[]{};

        ColorStateList colorStateList = new ColorStateList(states, colors);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(states[0], drawable);
        stateListDrawable.addState(states[1], drawable);
        stateListDrawable.addState(states[2], drawable);

        // A new drawable from the constant state is wrapped and mutated so applying the tint list
        // does not change other drawables sharing the same state.
        Drawable.ConstantState constantState = stateListDrawable.getConstantState();
        Drawable compatDrawable = DrawableCompat.wrap(constantState != null ?
                constantState.newDrawable() :
                stateListDrawable).mutate();

        DrawableCompat.setTintList(compatDrawable, colorStateList);

        iconIv.setImageDrawable(compatDrawable);
    }

    /**
     * 设置状态栏背景颜色
     *
     * @param color color值
     */
    private void setStatusBarPlaceColor(int color) {
        if (mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(color);
        }

    }

    /**
     * Asks for dark status-bar text using the ROM-specific helper on MIUI or Flyme, or the
     * standard flag from Android 6.0; elsewhere dark text is unavailable, so a white bar is
     * changed to light gray. The resulting color is then applied to the placeholder view.
     */
    protected void setStatusBar(boolean dark, int darkColorId) {

        //状态栏字体设置为深色，SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 为SDK23增加
        if (dark) {
            if (RomUtils.isMiui()) {
                StatusBarUtils.setMiuiStatusBarDarkMode(getActivity(), true);
            } else if (RomUtils.isFlyme()) {
                StatusBarUtils.setFlymeStatusBarDarkMode(getActivity(), true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtils.setLightStatusBar(getActivity(), true);
            } else {
                if (darkColorId == Color.WHITE) {
                    darkColorId = Color.LTGRAY;//android6.0以下白色状态栏改为灰色背景
                }
            }
        }

        setStatusBarPlaceColor(darkColorId);

    }

    /**
     * 隐藏主页底部栏
     */
    public void HideHomeBottom() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (channelsList != null && channelsList.size() > 1) {
            bottomLl.setVisibility(View.GONE);
            bottomLl.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_down));
        }
    }

    /**
     * 显示主页底部栏
     */
    public void showHomeBottom() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (channelsList != null && channelsList.size() > 1) {
            bottomLl.setVisibility(View.VISIBLE);
            bottomLl.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_up));
        }
    }
}
