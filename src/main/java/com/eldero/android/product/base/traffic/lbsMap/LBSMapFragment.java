/*
 * Shows a driving route in a WebView, from the device position to a destination taken from the
 * fragment arguments. initView reads the arguments, configures the WebView, shows a progress
 * dialog and creates the handler. initData asks for coarse location, then either starts location
 * lookup or loads the map at once. Location results come back as messages to MyHandle, which
 * stores the position in the fragment fields and then posts message 111 to build and load the
 * route URL. The page-finished callback closes the dialog and updates the back and forward button
 * images.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.utils.GetLocationUtil;
import com.tbruyelle.rxpermissions.b_2;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ViewInject;

public class LBSMapFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.webview)
    private WebView webView;
    @ViewInject(R.id.webview_goback_btn)
    private ImageView gobackBtn;
    @ViewInject(R.id.webview_forword_btn)
    private ImageView forwordBtn;
    @ViewInject(R.id.webview_refresh_btn)
    private ImageView refreshBtn;
    private ProgressDialog pDialog;

    private GetLocationUtil mGetLocationUtil;
    /**
     * location() hands this handler to GetLocationUtil, so it must already be set when location()
     * runs.
     */
    private MyHandle myHandle;
    /**
     * The empty-string defaults mark that no position has arrived yet; showMapView checks for
     * them.
     */
    private String longitude = "";// 经度
    private String latitude = "";// 纬度
    private String locationName = "";// 当前位置名字
    /**
     * These hold the destination coordinates and add holds its name, all from the arguments. They
     * stay null if no arguments were set, and string concatenation then writes "null" into the
     * URL.
     */
    private String lat;
    private String lng;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setWebViewClient(new MyWebViewClient());
    }

    private void location(){
        mGetLocationUtil = new GetLocationUtil(myHandle);
        //需要获取经纬度，并且获取到后更新地址信息
        mGetLocationUtil.mLocClient.Z();
    }

    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String ADDRESS = "ADDRESS";

    private String add;

    public static LBSMapFragment newInstance(String lat, String lng, String add) {
        Bundle args = new Bundle();
        args.putString(LATITUDE, lat);
        args.putString(LONGITUDE, lng);
        args.putString(ADDRESS, add);
        LBSMapFragment locationDetailFragment = new LBSMapFragment();
        locationDetailFragment.setArguments(args);
        return locationDetailFragment;
    }


    private void parpareParams() {
        Bundle args = getArguments();
        if (null != args) {
            lat = args.getString(LATITUDE);
            lng = args.getString(LONGITUDE);
            add = args.getString(ADDRESS);
        }
    }

    /**
     * 加载百度地图驾车路线网页
     */
    private void showMapView() {
        // The origin uses the located position and name, and the destination uses the argument
        // values. With no position fix, the origin is built from empty strings, giving
        // origin=latlng:,|name: followed by the name.
        String mapUrl = "http://api.map.baidu.com/direction?origin=latlng:"
                + latitude + "," + longitude + "|name:"+ locationName +
                "&destination=latlng:" + lat + "," + lng + "|name:" + add + "&mode=driving&region=南京&output=html&src=示例开发者|微门户3.0.0";
        // The missing-position case only calls u.e; the URL is still loaded afterwards.
        if("".equals(latitude) || "".equals(longitude) ){
            u.e("对不起，系统不能获取到您所在位置的经纬度。");
        }
        // Loading about:blank first clears the page currently shown before the route page loads.
        webView.loadUrl("about:blank");
        webView.loadUrl(mapUrl);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.lbs_map_activity;
    }

    @Override
    public void setPresenter() {

    }

    @Override
    protected void initView() {
        // Arguments are read first so that lat, lng and add are ready when the URL is later built.
        parpareParams();
        initWebView();
        // The dialog is dismissed either in MyWebViewClient.onPageFinished or by the handler cases
        // 456 and 123.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("请稍候...");
        pDialog.show();
        myHandle = new MyHandle(this);
        gobackBtn.setOnClickListener(this);
        forwordBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Location starts only once coarse location is granted. On refusal the map loads without
        // the device position.
        new b_2(getActivity())
                .l(Manifest.permission.ACCESS_COARSE_LOCATION)
                .compose(bindToLifecycle())
                .subscribe(granted -> {
                    if (granted) {
                        // 已经获取权限
                        location();
                    } else {
                        // 未获取权限
                        u.e("定位权限申请失败");
                        // Without permission the map loads right away, so the origin fields stay
                        // empty.
                        showMapView();
                    }
                });
    }

    private class MyWebViewClient extends WebViewClient{
        @SuppressLint("ResourceAsColor")
        @Override
        public void onPageFinished(WebView view, String url) {
            pDialog.dismiss();
            // The back and forward images switch to their active selector only when the WebView
            // history allows that move. They are refreshed after every finished page.
            gobackBtn.setImageResource(webView.canGoBack()?R.drawable.article_link_goback_selector:R.drawable.article_link_nogoback);
            forwordBtn.setImageResource(webView.canGoForward()?R.drawable.article_link_goforword_selector:R.drawable.article_link_nogoforword);
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.webview_goback_btn) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (view.getId() == R.id.webview_forword_btn) {
            if (webView.canGoForward()) {
                webView.goForward();
            }

        } else if (view.getId() == R.id.webview_refresh_btn) {
            webView.reload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed together with the view, so nothing may use it after
        // onDestroyView.
        if(webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }
    /**
     * Holds the fragment weakly so pending messages do not keep it alive. A message that
     * arrives after the fragment is collected is ignored.
     */
    private static class MyHandle extends Handler {
        private WeakReference<LBSMapFragment> mFragment;
        private MyHandle(LBSMapFragment xinChengInferiorLeaderFragment) {
            mFragment = new WeakReference<>(xinChengInferiorLeaderFragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mFragment.get() == null) {
                return;
            }
            // 停止定位
            if (mFragment.get().mGetLocationUtil.mLocClient != null && mFragment.get().mGetLocationUtil.mLocClient.K()) {
                mFragment.get().mGetLocationUtil.mLocClient.a0();
            }
            switch (msg.what) {
                case 456:
                    //获取经纬度
                    mFragment.get().pDialog.dismiss();
                    // Bundle.getDouble yields 0.0 for a missing key. An absent value therefore
                    // becomes the string "0.0", not an empty one, and passes showMapView's empty
                    // check.
                    mFragment.get().longitude = String.valueOf(msg.getData().getDouble("longitude"));
                    mFragment.get().latitude = String.valueOf(msg.getData().getDouble("latitude"));
                    mFragment.get().locationName = msg.getData().getString("addrStr");
                    // Route loading is posted as message 111 rather than called directly, so it
                    // runs on a later pass through the handler's queue.
                    mFragment.get().myHandle.sendEmptyMessage(111);
                    break;
                case 123:
                    // Case 123 leaves the position fields empty, so showMapView then sees no
                    // position.
                    mFragment.get().pDialog.dismiss();
                    mFragment.get().myHandle.sendEmptyMessage(111);
                    break;
                case 111:
                    mFragment.get().showMapView();
                    break;
            }
        }

    }
}
