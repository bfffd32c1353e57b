package com.eldero.android.product.application.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenghj.android.utilslibrary.j;
import com.fenghj.android.utilslibrary.o;
import com.fenghj.android.utilslibrary.p;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.application.mvp.MineConstract;
import com.eldero.android.product.application.mvp.MinePresenter;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.eldero.android.utils.FileUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import org.xutils.view.annotation.ViewInject;

/**
 * Profile screen. Whether logoutBtn is visible serves as the logged-in flag: it is GONE until
 * setUserInfo runs and is hidden again on logout, so clicks branch on it instead of on a stored
 * login state.
 */
public class ProductMineFragment extends BaseFragment<MineConstract.Presenter> implements MineConstract.View, View.OnClickListener {

    @ViewInject(R.id.home_right_user_name)
    private TextView user_name;

    @ViewInject(R.id.user_avatar_linear)
    private LinearLayout avatarLinear;
    @ViewInject(R.id.mine_user_avatar)
    private ImageView avatarImg;

    @ViewInject(R.id.mine_subscribe_tv)
    private TextView subscribeRl;
    @ViewInject(R.id.mine_myfavor_tv)
    private TextView myfavorRl;
    @ViewInject(R.id.mine_message_tv)
    private TextView messageRl;
    @ViewInject(R.id.mine_offlinedownload_tv)
    private TextView offlineRl;

    @ViewInject(R.id.mine_feedback_tv)
    private TextView feedbackRl;
    @ViewInject(R.id.mine_setting_tv)
    private TextView settingRl;

    @ViewInject(R.id.home_right_logout)
    private Button logoutBtn;

    private ProgressDialog progress_dialog;
    private UserInfoEntity mUserInfoEntity;
    private String logintype;
    private String fileName;

    @Override
    protected int getContentViewId() {
        return R.layout.product_mine_fragment;
    }

    @Override
    public void setPresenter() {
        presenter = new MinePresenter();
    }

    @Override
    protected void initData() {
        presenter.queryUserInfo();
        // Read once, when data is initialised; defaults to "1", which intentLogin maps to the
        // phone login screen.
        logintype = p.e().d("login_type", "1");
    }

    @Override
    protected void initView() {
        //事件处理
        avatarLinear.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        subscribeRl.setOnClickListener(this);
        myfavorRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        offlineRl.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        settingRl.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登陆成功
        if (UserPresenter.doLogin) {
            UserPresenter.doLogin = false;
            presenter.queryUserInfo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_avatar_linear:
                // A logged-out user is sent to login; a logged-in user gets the avatar source
                // chooser.
                if(logoutBtn.getVisibility() == View.GONE){
                    intentLogin();
                }else{
                    showDialog();
                }
                break;
            case R.id.home_right_logout:
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.mine_logout_title)
                        .setMessage(R.string.mine_logout_message)
                        .setPositiveButton(R.string.sure, (dialog, which) -> {
                            // mUserInfoEntity is only set by setUserInfo, so this branch relies on
                            // the button being visible only after a user was loaded.
                            presenter.loginout(mUserInfoEntity.getType());
                            logoutBtn.setVisibility(View.GONE);
                            avatarImg.setImageResource(R.drawable.mine_user_avatar);
                            user_name.setText("立即登录");
                            dialog.dismiss();
                        }).setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss()).show();
                break;
            case R.id.mine_subscribe_tv:
                // Subscriptions need a loginid, so a logged-out user is sent to login first.
                if(logoutBtn.getVisibility() == View.GONE){
                    intentLogin();
                }
                else {
                    SubscribeMyListActivity.intent(getActivity(), mUserInfoEntity.getLoginid());
                }
                break;
            case R.id.mine_myfavor_tv:
                Intent intent = new Intent(getActivity(), FavoriteActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_message_tv:
                Intent intent1 = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent1);
                break;
            case R.id.mine_setting_tv:
                Intent intent2 = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent2);
                break;
            case R.id.mine_offlinedownload_tv:
                Intent intent3 = new Intent(getActivity(), OfflineMyList.class);
                startActivity(intent3);
                break;
            case R.id.mine_feedback_tv:
                Intent intent4 = new Intent(getActivity(), OpinionActivity.class);
                startActivity(intent4);
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserInfo(UserInfoEntity entity) {
        mUserInfoEntity = entity;
        logoutBtn.setVisibility(View.VISIBLE);
        user_name.setText(mUserInfoEntity.getName());
        loadAvatar(mUserInfoEntity.getHeadurl(), avatarImg);
    }

    @Override
    public void showAvatar(String headurl) {
        loadAvatar(headurl, avatarImg);
        if (progress_dialog != null) {
            progress_dialog.dismiss();
        }
        u.d(R.string.uploadhead_success);
    }

    @Override
    public void dismissWaitDialog() {
        if (progress_dialog != null) {
            progress_dialog.dismiss();
        }
    }

    /**
     * Both placeholder and error fall back to the default avatar, so a null or broken URL still
     * shows an image.
     */
    private void loadAvatar(String headurl, ImageView avatarImg) {
        new ImageLoader.Builder()
                .into(avatarImg)
                .load(headurl)
                .placeholder(R.drawable.mine_user_avatar)
                .error(R.drawable.mine_user_avatar)
                .show();
    }

    private void intentLogin() {
        // If logintype matches none of "1".."4", the intent has no target class and startActivity
        // receives it unchanged.
        Intent intent = new Intent();
        if ("2".equals(logintype)) {
            intent.setClass(getActivity(), UserCommonLogin.class);
        } else if ("1".equals(logintype)) {
            intent.setClass(getActivity(), UserPhoneLogin.class);
        } else if ("3".equals(logintype)) {
            intent.setClass(getActivity(), UserSocialLogin.class);
        } else if ("4".equals(logintype)) {
            intent.setClass(getActivity(), UserGroupLogin.class);
        }
        startActivity(intent);
    }

    /**
     * Bottom sheet offering camera or album as the avatar source. Each button requests its
     * permissions when clicked, and the sheet is dismissed whether or not they are granted.
     */
    public void showDialog() {
        RxPermissions pr = new RxPermissions(getActivity());

        AlertDialog m_dialog = new AlertDialog.Builder(getActivity())
                .create();
        m_dialog.setCanceledOnTouchOutside(true);
        Window window = m_dialog.getWindow();
        // getWindow can return null; without a window no content can be set, so nothing is shown.
        if (window == null) {
            return;
        }
        // show() comes before setContentView because the dialog window's content is installed when
        // it is first shown; the custom layout must replace it afterwards.
        m_dialog.show();
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager wm = getActivity().getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        // Full screen width, anchored at the bottom.
        lp.width = d.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        // Clearing this flag lets the dialog window take input-method focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(lp);

        RxView.clicks(window.findViewById(R.id.takephoto))
                .compose(bindToLifecycle())
                .compose(pr.c(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe((granted) -> {
                    m_dialog.dismiss();
                    if (granted) {
                        File picturePath = o.a(Environment.DIRECTORY_PICTURES);
                        if (picturePath == null) {
                            return;
                        }
                        // The path is kept in a field because onActivityResult (request 1) reopens
                        // the file by this name. Example: .../Pictures/1700000000000.jpg.
                        fileName = picturePath.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                        Intent intent = j.b(new File(fileName));
                        startActivityForResult(intent, 1);
                    } else {
                        u.e("相机权限申请失败");
                    }
                });

        RxView.clicks(window.findViewById(R.id.album))
                .compose(bindToLifecycle())
                .compose(pr.c(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe((granted) -> {
                    m_dialog.dismiss();
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 2);
                    } else {
                        u.e("您没有授权，请在设置中打开授权");
                    }
                });
        window.findViewById(R.id.cancle).setOnClickListener(v -> m_dialog.dismiss());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == 2) {
                //相册
                File cropfile = null;
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                cropfile = FileUtil.changeTheUri2File(getActivity(), uri);
                // The upload only starts if the file actually exists.
                if (cropfile.exists()) {
                    showWaitDialog();
                    presenter.uploadHeadpic(mUserInfoEntity.getLoginid(), cropfile);
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
                //相机
                File cropfile = new File(fileName);
                if (cropfile.exists()) {
                    showWaitDialog();
                    presenter.uploadHeadpic(mUserInfoEntity.getLoginid(), cropfile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传等待的对话框
     */
    public void showWaitDialog() {
        // The dialog is shown only while the activity has focus; otherwise progress_dialog keeps
        // its earlier value or stays null.
        if (getActivity().hasWindowFocus()) {
            progress_dialog = new ProgressDialog(getActivity());
            progress_dialog.setMessage(getString(R.string.please_wait_uploadhead));
            progress_dialog.setCanceledOnTouchOutside(false);
            progress_dialog.show();
        }
    }

}
