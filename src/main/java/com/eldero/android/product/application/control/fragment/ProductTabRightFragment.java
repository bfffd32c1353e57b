/*
 * Drives the right-hand user menu. After the layout is inflated, xUtils fills the @ViewInject
 * fields, each row is wired to one click handler, and the header shows either the saved user's
 * name and avatar or a login prompt. onClick sends each row to its activity. With no user loaded,
 * it opens a login screen chosen by the stored login type; with a user loaded, it offers a logout
 * dialog. isLogin, userInfoEntity and sharepre_logintype are set by initUserInfo and read by
 * onClick, and onResume reloads them once after the shared UserPresenter.doLogin flag is raised.
 */
package com.eldero.android.product.application.control.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeModel;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.eldero.android.product.base.webview.activity.WebviewActivity;
import com.eldero.android.product.components.independent.reader.control.activity.ReaderShelfActivity;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 
 * 功能说明: 右侧用户菜单的Fragment
 */
public class ProductTabRightFragment extends Fragment implements View.OnClickListener {
	/**
	 * Each annotated field stays null until ViewUtils.inject runs in onCreateView, and is looked
	 * up by its id inside the inflated root.
	 */
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout top_back_rl;
	@ViewInject(R.id.home_right_subscribe)
	private RelativeLayout subscribeRl;
	@ViewInject(R.id.user_avatar_linear)
	private LinearLayout userLinear;
	@ViewInject(R.id.home_right_message)
	private RelativeLayout messageRl;
	@ViewInject(R.id.home_right_myfavor)
	private RelativeLayout myfavorRl;
	@ViewInject(R.id.home_right_search)
	private RelativeLayout searchRl;
	@ViewInject(R.id.home_right_feedback)
	private RelativeLayout feedbackRl;
	@ViewInject(R.id.home_right_settings)
	private RelativeLayout settingsRl;
	@ViewInject(R.id.home_right_offlinedown)
	private RelativeLayout offlinedown;
	@ViewInject(R.id.home_right_reader)
	private RelativeLayout reader;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.home_right_user_avatar)
	private ImageView user_avatar;
	@ViewInject(R.id.home_right_user_name)
	private TextView user_name;
	@ViewInject(R.id.user_avatar_default)
	private ImageView user_avatar_default;
	/**
	 * Created in findViewById, so initUserInfo and the logout callback both depend on that running
	 * first.
	 */
	private UserModel userService;
	
	/**
	 * True only while the last initUserInfo found a saved user and no logout has happened since;
	 * onClick uses it to choose between the login and logout branches.
	 */
	private boolean isLogin;
	private View root;
	private UserInfoEntity userInfoEntity;
	
	
	/**
	 * Set in initUserInfo; the values "1" to "4" each pick a different login activity in onClick.
	 */
	private String sharepre_logintype;
	public static SharedPreferences sharedPreference;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		root = inflater.inflate(R.layout.product_tab_right, container, false);
		// Must run before findViewById, which dereferences the injected fields.
		ViewUtils.inject(this, root);
		findViewById();
		initUserInfo();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is static and shared, so it is cleared after the refresh; later resumes then
		// skip the reload until another login sets it again.
		if(UserPresenter.doLogin){
			initUserInfo();
			UserPresenter.doLogin = false;
		}
	}

	/**
	 * Finds no views itself: it registers this fragment as the click listener of the ten injected
	 * rows and creates the user model.
	 */
	private void findViewById() {
		top_back_rl.setOnClickListener(this);
		userLinear.setOnClickListener(this);
		searchRl.setOnClickListener(this);
		subscribeRl.setOnClickListener(this);
		messageRl.setOnClickListener(this);
		myfavorRl.setOnClickListener(this);
		feedbackRl.setOnClickListener(this);
		settingsRl.setOnClickListener(this);
		offlinedown.setOnClickListener(this);
		reader.setOnClickListener(this);
		userService = new UserModel();
	}

	public void initUserInfo() {
		// getActivity() must be non-null here, which holds when this is called from onCreateView
		// or onResume.
		sharedPreference = getActivity().getSharedPreferences("config_info",Context.MODE_PRIVATE);
		sharepre_logintype = com.fenghj.android.utilslibrary.p.e().d("login_type", "");
		// A missing or empty "login_type" falls back to "4", which opens UserGroupLogin. The null
		// check comes after equals() and the read was given a non-null default, so it never
		// decides anything.
		if("".equals(sharepre_logintype) || sharepre_logintype == null){
			sharepre_logintype = "4";
		}		 
		// A null result means no saved user, and the header then shows the login prompt.
		userInfoEntity = userService.getUserInfo();
		if (userInfoEntity != null) {
			isLogin = true;
			user_name.setText(userInfoEntity.getName());
			// The placeholder is set first and the downloaded bitmap replaces it only when loading
			// completes with a non-null image, so a failed load leaves the placeholder.
			user_avatar.setImageResource(R.drawable.product_right_user_avatar);
			//加载头像
			ImageLoadUtil.loadNetImage(userInfoEntity.getHeadurl(), user_avatar_default, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if(loadedImage != null){
						user_avatar.setImageBitmap(loadedImage);
					}
				}
			});
		} else {
			isLogin = false;
			user_avatar.setImageResource(R.drawable.product_right_user_avatar);
			user_name.setText("立即登录");
		}
	}

	@Override
	public void onClick(View v) {
		//快速点击判定
	    if (OtherUtil.isFastDoubleClick() ) {
	        return;
	    }else{
	    	// One Intent serves every case, and each case sets its target class before starting
	    	// it.
	    	Intent intent=new Intent();
			switch (v.getId()) {
			// 顶部返回
			case R.id.top_back_rl:
				// The menu only closes when the host is a SlideMenuActivity; in any other host
				// this row does nothing.
				if(getActivity() instanceof SlideMenuActivity){
					SlideMenuActivity slideMenuActivity=(SlideMenuActivity) getActivity();
					slideMenuActivity.getSlidingMenu().showContent();
				}
				break;
			// 顶部返回
			case R.id.back_rl:
				if(getActivity() instanceof SlideMenuActivity){
					SlideMenuActivity slideMenuActivity=(SlideMenuActivity) getActivity();
					slideMenuActivity.getSlidingMenu().showContent();
				}
				break;
			// 用户登陆
			case R.id.user_avatar_linear:	
				// Example: stored type "3" with no user opens UserSocialLogin, and an empty stored
				// type was mapped to "4" in initUserInfo, so it opens UserGroupLogin.
				if (!isLogin) {
					if("2".equals(sharepre_logintype)){//普通登录
						intent.setClass(getActivity(), UserCommonLogin.class);
					}else if("1".equals(sharepre_logintype)){//手机号
						intent.setClass(getActivity(), UserPhoneLogin.class);
					}else if("3".equals(sharepre_logintype)){//社交登录
						intent.setClass(getActivity(), UserSocialLogin.class);
					}else if("4".equals(sharepre_logintype)){
						intent.setClass(getActivity(), UserGroupLogin.class);
					}
                    // The header is refreshed after a login through onResume and the
                    // UserPresenter.doLogin flag.
                    startActivityForResult(intent, 3);
				} else {
					new MaterialDialog.Builder(getActivity())
					.theme(Theme.LIGHT)
					.title("退出登录")
					.content("是否退出登录？")
					.typeface(Typeface.DEFAULT,Typeface.DEFAULT)
					.positiveText(R.string.sure)
					.negativeText(R.string.cancle)
					.negativeColor(Color.parseColor("#444344"))
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog materialDialog) {
							materialDialog.dismiss();
							// Logout first deletes all stored subscriptions, then logs out with
							// the type of the user loaded at the last initUserInfo, and resets the
							// header without re-reading storage.
							SubscribeModel sbf = new SubscribeModel();
							sbf.deleteAll();
							userService.loginout(userInfoEntity.getType());
							user_avatar.setImageResource(R.drawable.product_right_user_avatar);
							user_name.setText("立即登录");
							isLogin = false;
						}
						@Override
						public void onNegative(MaterialDialog materialDialog) {
							materialDialog.dismiss();
						}
					}).show();
				}
				break;
			// 订阅
			case R.id.home_right_subscribe:
				intent.setClass(getActivity(), SubscribeMyListActivity.class);
				startActivity(intent);
				break;
			// 消息
			case R.id.home_right_message:
				intent.setClass(getActivity(), MessageActivity.class);
				Bundle bundle = new Bundle();
				// The back-button type travels inside a nested Bundle under "bundle", while "type"
				// is a separate top-level extra.
				bundle.putInt("backType", 2);//返回按钮类型
				intent.putExtra("bundle", bundle);
				intent.putExtra("type", 7);
				startActivity(intent);
				break;
			// 应用广场
			case R.id.home_right_search:				
				intent.setClass(getActivity(), WebviewActivity.class);
				intent.putExtra("type", 9);
				Bundle bundle2 = new Bundle();
                // Here the extras are merged straight into the intent with putExtras, so URL and
                // TITLE become top-level keys rather than a nested bundle.
                bundle2.putString(WebviewActivity.URL, BaseConfig.SQUARE);
                bundle2.putString(WebviewActivity.TITLE, "应用广场");
				intent.putExtras(bundle2);
				startActivity(intent);
				break;
			// 收藏
			case R.id.home_right_myfavor:
				intent.setClass(getActivity(), FavoriteActivity.class);
				startActivity(intent);
				break;
			// 意见反馈
			case R.id.home_right_feedback:
				intent.setClass(getActivity(), OpinionActivity.class);
				startActivity(intent);
				break;
			// 设置
			case R.id.home_right_settings:
				intent.setClass(getActivity(), SettingActivity.class);
				startActivity(intent);
				break;
			// 阅读器
			case R.id.home_right_reader:
				intent.setClass(getActivity(), ReaderShelfActivity.class);
				startActivity(intent);
				break;
			// 离线下载
			case R.id.home_right_offlinedown:
				intent.setClass(getActivity(), OfflineMyList.class);
				startActivity(intent);
				break;
			default:
				break;
			}
	    }
	}
}
