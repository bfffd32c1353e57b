/*
 * Fills the side navigation menu with shortcuts, each entry opening another screen when tapped.
 * initView binds every injected entry to the shared onClick, which routes by view id, either
 * starting an activity directly or calling that activity's static launcher. initData asks the
 * presenter to compute the cache size, which comes back through showCacheSize; that callback
 * leaves the screen unchanged.
 */
package com.eldero.android.product.application.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.AboutUsActivity;
import com.eldero.android.product.application.activity.QrcodeActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.application.mvp.NavigationConstract;
import com.eldero.android.product.application.mvp.NavigationPresenter;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.base.webview.activity.WebviewActivity;
import com.eldero.android.product.base.xwcbgd.share.SCShareActivity;
import com.eldero.android.product.config.BaseConfig;

import org.xutils.view.annotation.ViewInject;

public class NavigationFragment extends BaseFragment<NavigationConstract.Presenter> implements NavigationConstract.View, View.OnClickListener {

    @ViewInject(R.id.navigation_myfavorite)
    private TextView myfavourite;

    @ViewInject(R.id.navigation_recomment)
    private TextView recomment;

    @ViewInject(R.id.navigation_offinedownload)
    private TextView offineload;
    @ViewInject(R.id.navigation_message)
    private TextView message;
    @ViewInject(R.id.navigation_website)
    private TextView website;
    @ViewInject(R.id.navigation_wechat)
    private TextView wechat;
    @ViewInject(R.id.navigation_setting)
    private TextView setting;

    @ViewInject(R.id.navigation_subscribe)
    private TextView subscribe;

    @ViewInject(R.id.navigation_aboutus)
    private TextView aboutusTv;

    /**
     * Neither user field is read or assigned in this class.
     */
    private UserModel userModel;

    private UserInfoEntity userInfoEntity;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_navigation;
    }

    @Override
    public void initView() {
        // The fragment itself handles all clicks, so adding an entry needs both a listener here
        // and a case in onClick.
        myfavourite.setOnClickListener(this);
        recomment.setOnClickListener(this);
        offineload.setOnClickListener(this);
        setting.setOnClickListener(this);
        message.setOnClickListener(this);
        subscribe.setOnClickListener(this);
        aboutusTv.setOnClickListener(this);
        website.setOnClickListener(this);
        wechat.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The result is delivered asynchronously to showCacheSize rather than returned.
        presenter.computeCacheSize();
    }

    @Override
    public void showCacheSize(String size) {
    }

    @Override
    public void setPresenter() {
        presenter = new NavigationPresenter();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // An id without a case does nothing, so new entries need a case here as well.
        switch (v.getId()) {
            case R.id.navigation_myfavorite://个人收藏
                intent = new Intent(getActivity(), FavoriteActivity.class);
                startActivity(intent);
                break;
            case R.id.navigation_recomment://推荐
                SCShareActivity.intent(getActivity());
                break;
            case R.id.navigation_offinedownload://离线下载
                intent = new Intent(getActivity(), OfflineMyList.class);
                startActivity(intent);
                break;
            case R.id.navigation_subscribe://我的订阅
                // The subscription list is opened for the identifier held in BaseConfig.UUID.
                SubscribeMyListActivity.intent(getActivity(), BaseConfig.UUID);
                break;
            case R.id.navigation_aboutus://关于我们
                AboutUsActivity.intent(getActivity());
                break;
            case R.id.navigation_message://消息中心
                 intent = new Intent(getActivity(), MessageActivity.class);
                 startActivity(intent);
                break;
            case R.id.navigation_setting://设置
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.navigation_wechat:
                QrcodeActivity.intent(getActivity());
                break;
            case R.id.navigation_website:
                // The app name becomes the web page title; the two trailing string flags go to
                // WebviewActivity unchanged.
                String topTitle = getActivity().getString(R.string.app_name);
                WebviewActivity.intentActivity(getActivity(), "http://www.portal.example", topTitle, "0", "0");
                break;

        }
    }
}
