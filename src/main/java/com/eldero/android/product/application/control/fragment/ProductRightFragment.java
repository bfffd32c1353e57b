/*
 * Builds a user side panel: the layout is inflated, annotated views are filled by the xUtils
 * injector, the header is sized, and every row is wired to one shared click handler. initUserInfo
 * reads the stored login type and the current user from UserBlf, then fills the header either with
 * the user's name, avatar and a visible logout button or with the logged-out state. onClick routes
 * each row to its screen, and rows that need a user fall back to one of four login screens picked
 * by the stored login type. onResume redraws the header only when UserBlf's static isLogin flag is
 * set, and then clears that flag.
 */
package com.eldero.android.product.application.control.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.product.application.control.activity.Opinion;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.product.components.base.user.activity.UserGroupLogin;
import com.eldero.android.product.components.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.components.base.user.activity.UserSocialLogin;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.product.components.independent.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.components.independent.reader.control.activity.ReaderShelfActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ProductRightFragment extends Fragment implements View.OnClickListener {
    private View root;
    private UserBlf userService;
    private UserInfoEntity userInfoEntity;
    /**
     * Set by initUserInfo and cleared on confirmed logout; decides whether a header tap opens a
     * login screen and whether the subscribe row opens the list or a login screen.
     */
    private boolean isLogin;
    /**
     * Static, so every instance shares one reference; each initUserInfo call replaces it with the
     * "config_info" preferences.
     */
    public static SharedPreferences sharedPreference;
    @ViewInject(R.id.home_right_user_avatar)
    private ImageView user_avatar;
    @ViewInject(R.id.user_avatar_default)
    private ImageView user_avatar_default;
    @ViewInject(R.id.home_right_user_name)
    private TextView user_name;
    @ViewInject(R.id.user_head_bg)
    private ImageView headImg;
    @ViewInject(R.id.user_avatar_rl)
    private RelativeLayout userRl;
    @ViewInject(R.id.user_avatar_linear)
    private LinearLayout userLinear;
    @ViewInject(R.id.back_rl)
    private RelativeLayout backRl;
    @ViewInject(R.id.home_right_search)
    private LinearLayout searchRl;
    @ViewInject(R.id.home_right_logout)
    private Button logoutBtn;
    @ViewInject(R.id.home_right_subscribe)
    private LinearLayout subscribeRl;
    @ViewInject(R.id.home_right_message)
    private LinearLayout messageRl;
    @ViewInject(R.id.home_right_myfavor)
    private LinearLayout myfavorRl;
    @ViewInject(R.id.home_right_offlinedownload)
    private LinearLayout offlinedownloadR1;
    @ViewInject(R.id.home_right_feedback)
    private LinearLayout feedbackRl;
    @ViewInject(R.id.home_right_settings)
    private LinearLayout settingsRl;
    @ViewInject(R.id.home_right_reader)
    private LinearLayout reader;
    /**
     * Holds a login type code from "1" to "4" and defaults to "4" when nothing is stored; onClick
     * maps it to a login activity.
     */
    private String sharepre_logintype;
    
    /**
     * Order matters: injection fills the views, findViewById uses them and creates userService,
     * and initUserInfo needs both.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.product_right_fragment, container, false);
        ViewUtils.inject(this, root);
        findViewById();
        initUserInfo();
        return root;
    }
    
    /**
     * UserBlf.isLogin is a static one-shot flag, so returning from a login screen redraws the
     * header once; resetting it stops later resumes from reloading the user again.
     */
    public void onResume() {
        super.onResume();
        if(UserBlf.isLogin){
            initUserInfo();
            UserBlf.isLogin = false ;
        }
    }

    private void findViewById() {
        // The header takes a third of the height below the status bar; for example, a 1920 px
        // screen with a 60 px status bar gives (1920 - 60) / 3 = 620 px.
        int height = (DensityUtils.getScreenH(getActivity())-DensityUtils.getStatusBarHeight(getActivity()))/3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        userRl.setLayoutParams(layoutParams);
        // All rows share this fragment as their listener, and onClick tells them apart by view id.
        backRl.setOnClickListener(ProductRightFragment.this);
        logoutBtn.setOnClickListener(ProductRightFragment.this);
        userLinear.setOnClickListener(ProductRightFragment.this);
        searchRl.setOnClickListener(ProductRightFragment.this);
        subscribeRl.setOnClickListener(ProductRightFragment.this);
        messageRl.setOnClickListener(ProductRightFragment.this);
        myfavorRl.setOnClickListener(ProductRightFragment.this);
        offlinedownloadR1.setOnClickListener(ProductRightFragment.this);
        feedbackRl.setOnClickListener(ProductRightFragment.this);
        settingsRl.setOnClickListener(ProductRightFragment.this);
        reader.setOnClickListener(this);
        // Created last here because initUserInfo calls getUserInfo on it straight after this
        // method returns.
        userService = new UserBlf(getActivity(), null);
    }

    public void initUserInfo() {
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreference = getActivity().getSharedPreferences("config_info",0);
        sharepre_logintype = sharedPreference.getString("login_type", "");
        // An empty stored type falls back to "4", so the group login screen is used.
        if ("".equals(sharepre_logintype) || sharepre_logintype == null) {
            sharepre_logintype = "4";
        }
        // A non-null entity counts as logged in; null counts as logged out.
        userInfoEntity = userService.getUserInfo();
        if (userInfoEntity != null) {
            isLogin = true;
            user_name.setText(userInfoEntity.getUserName());
            headImg.setImageResource(R.color.user_hear_bg);
            // The placeholder avatar is set first, and the network image is requested into
            // user_avatar_default; only a successful load with a bitmap copies it into
            // user_avatar, so a failed load leaves the placeholder.
            user_avatar.setImageResource(R.drawable.product_right_user_avatar);
            ImageLoadUtil.loadNetImage(userInfoEntity.getHeadUrl(), user_avatar_default, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if(loadedImage != null){
                        user_avatar.setImageBitmap(loadedImage);
                    }
                }
            });
            logoutBtn.setVisibility(View.VISIBLE);
        } else {
            // Logged-out state: the same header background and placeholder avatar, the login
            // prompt text instead of a name, and no logout button.
            headImg.setImageResource(R.color.user_hear_bg);
            isLogin = false;
            user_avatar.setImageResource(R.drawable.product_right_user_avatar);
            user_name.setText("立即登录");
            logoutBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        // Taps that isFastDoubleClick reports as repeats are dropped entirely; otherwise a fresh
        // Intent is built and each case sets its target class.
        if(!OtherUtil.isFastDoubleClick()){
            Intent intent = new Intent();
            switch (v.getId()) {
            case R.id.back_rl:
                // The back row only works when the host is a SlideMenuActivity; in any other host
                // it does nothing.
                if (getActivity() instanceof SlideMenuActivity) {
                    SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
                    slideMenuActivity.showContent();
                }
                break;
            case R.id.user_avatar_linear:
                // A header tap when logged in does nothing. When logged out, the type picks the
                // screen: "2" common, "1" phone, "3" social, "4" group, and the screen is started
                // with request code 3.
                if (!isLogin) {
                    if ("2".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserCommonLogin.class);
                    } else if ("1".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserPhoneLogin.class);
                    } else if ("3".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserSocialLogin.class);
                    } else if ("4".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserGroupLogin.class);
                    }
                    startActivityForResult(intent, 3);
                }
                break;
            // Logged-in users go straight to their subscription list; otherwise a login screen
            // opens, chosen by the same type mapping as the header tap.
            case R.id.home_right_subscribe:
                if (isLogin) {
                    intent.setClass(getActivity(), SubscribeMyListActivity.class);
                    startActivity(intent);
                } else {
                    if ("2".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserCommonLogin.class);
                    } else if ("1".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserPhoneLogin.class);
                    } else if ("3".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserSocialLogin.class);
                    } else if ("4".equals(sharepre_logintype)) {
                        intent.setClass(getActivity(), UserGroupLogin.class);
                    }
                    // Passes the subscription list's full class name under the key "tragetName",
                    // spelled as it stands here, with the login screen.
                    intent.putExtra("tragetName", "com.eldero.android.product.components.base.subscribe.activity.SubscribeMyListActivity");
                    startActivity(intent);
                }
                break;
            case R.id.home_right_offlinedownload:
                intent.setClass(getActivity(), OfflineMyList.class);
                startActivity(intent);
                break;
            case R.id.home_right_message:
                // The message and search rows both open WrapFragmentActivity and differ only in
                // the "type" extra, 7 or 8; each carries a nested bundle with backType 2.
                intent.setClass(getActivity(), WrapFragmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("backType", 2);
                intent.putExtra("bundle", bundle);
                intent.putExtra("type", 7);
                startActivity(intent);
                break;
            case R.id.home_right_search:
                intent.setClass(getActivity(), WrapFragmentActivity.class);
                intent.putExtra("type", 8);
                // This reuses the bundle variable declared in the message case, since all switch
                // cases share one scope, so it is assigned a new Bundle here rather than
                // redeclared.
                bundle = new Bundle();
                bundle.putInt("backType", 2);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.home_right_myfavor:
                intent.setClass(getActivity(), FavoriteListActivity.class);
                startActivity(intent);
                break;
            case R.id.home_right_feedback:
                intent.setClass(getActivity(), Opinion.class);
                startActivity(intent);
                break;
            case R.id.home_right_settings:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.home_right_reader:
                intent.setClass(getActivity(), ReaderShelfActivity.class);
                startActivity(intent);
                break;
                
            case R.id.home_right_logout:
                // Logging out needs confirmation; only the positive button changes state.
                new MaterialDialog.Builder(getActivity())
                        .theme(Theme.LIGHT)
                        .title("退出登录")
                        .content("是否退出登录？")
                        .typeface(Typeface.DEFAULT, Typeface.DEFAULT)
                        .positiveText(R.string.sure)
                        .negativeText(R.string.cancle)
                        .negativeColor(Color.parseColor("#444344"))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // On confirm, all stored subscriptions are deleted and the user is
                                // logged out with the type from the entity read at the last
                                // initUserInfo. The header is then reset the same way as
                                // initUserInfo's logged-out branch.
                                dialog.dismiss();
                                SubscribeBlf sBlf = new SubscribeBlf(getActivity(), null);
                                sBlf.deleteAll();
                                userService.loginout(userInfoEntity.getType());
                                user_avatar.setImageResource(R.drawable.product_right_user_avatar);
                                user_name.setText("立即登录");
                                headImg.setImageResource(R.color.user_hear_bg);
                                logoutBtn.setVisibility(View.GONE);
                                // Later taps on the header or the subscribe row now lead to a
                                // login screen.
                                isLogin = false;
                            }
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Cancel only closes the dialog.
                                dialog.dismiss();
                            }
                        }).show();
                break;
            }
        }
    }
}
