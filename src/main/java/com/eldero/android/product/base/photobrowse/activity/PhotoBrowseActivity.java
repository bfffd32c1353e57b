package com.eldero.android.product.base.photobrowse.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.o;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.thirdgit.photoview.PhotoViewAttacher;
import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.photobrowse.adapter.PhotoPagerAdapter;
import com.eldero.android.product.base.photobrowse.mvp.PhotoConstract;
import com.eldero.android.product.base.photobrowse.mvp.PhotoEntity;
import com.eldero.android.product.base.photobrowse.mvp.PhotoPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Has two launch modes. intent(Activity, ...) passes a plain list of image URLs under PIC.
 * intent(Context, ...) passes an article under PIC_INFO, and its pictures, comment count and
 * favourite state are then loaded through the presenter. PIC is checked first, so at most one mode
 * applies.
 */
public class PhotoBrowseActivity extends BaseActivity<PhotoConstract.Presenter> implements PhotoConstract.View,View.OnClickListener {

    @ViewInject(R.id.picture_viewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.picture_count)
    private TextView picture_count;
    @ViewInject(R.id.picture_text)
    private TextView picture_text;
    @ViewInject(R.id.picture_title)
    private TextView picture_title;

    @ViewInject(R.id.picture_comment)
    private Button picture_comment;
    @ViewInject(R.id.comment_num_txt)
    protected TextView commentNumTxt;
    @ViewInject(R.id.picture_down)
    private Button picture_down;
    @ViewInject(R.id.picture_collect)
    private Button picture_collect;
    @ViewInject(R.id.picture_share)
    private Button picture_share;
    @ViewInject(R.id.commentr1)
    private RelativeLayout commentr1;
    @ViewInject(R.id.picture_bottom)
    private RelativeLayout picbuttom;

    private Bundle picBundle;

    private Bundle picInfoBundle;

    private int position = 0;

    public static final String PIC_IMGS = "PIC_IMGS";
    public static final String PIC_TITLE = "PIC_TITLE";
    public static final String PIC_TTEXT = "PIC_TTEXT";
    private ArrayList<String> picsUrl;
    public static final String CUR_POSITION = "CUR_POSITION";

    public static final String PIC = "PIC";
    public static final String PIC_INFO="PIC_INFO";
    public static final String INFO_ENTITY="INFO_ENTITY";
    public static final String FROM="FROM";
    private String from;

    private PhotoPagerAdapter mAdapter;
    private PhotoEntity mPhotoEntity=new PhotoEntity();

    private InfoListEntity.InfoEntity mInfoEntity;

    private com.tbruyelle.rxpermissions.b_2 rxPermissions;
    private boolean isCollection;

    private List<PhotoEntity.PicsBean> picsList=new ArrayList<>();


    public static void intent(Activity activity, ArrayList<String> imgs, String title, String texts, int currentItem) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(PIC_IMGS, imgs);
        bundle.putString(PIC_TITLE, title);
        bundle.putString(PIC_TTEXT, texts);
        bundle.putInt(CUR_POSITION, currentItem);
        intent.putExtra(PIC, bundle);
        intent.setClass(activity, PhotoBrowseActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Opening from a push may not start from an Activity context, hence NEW_TASK. CLEAR_TOP reuses
     * an existing instance of this screen in the task.
     */
    public static void intent(Context context, InfoListEntity.InfoEntity info,String from) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(INFO_ENTITY, info);
        intent.putExtra(PIC_INFO, bundle);
        intent.putExtra(FROM,from);
        intent.setClass(context, PhotoBrowseActivity.class);
        if("push".equals(from)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }
    @Override
    protected int getContentViewId() {
        return R.layout.photo_browser_activity;
    }

    @Override
    protected void initData() {
        // Depends on prapareParms having run at the end of initView, so the bundles, picsUrl,
        // position and mInfoEntity are already filled in here.
        if (picBundle != null) {
            showPhoto(null, picsUrl);
            viewPager.setCurrentItem(position);
        }else if(picInfoBundle!=null){
            // mInfoEntity comes from the parcel in PIC_INFO. All three requests are keyed by its
            // info id, and two also use its resource id.
            presenter.queryIsCollection(mInfoEntity.getInfoId());
            presenter.requestNum(mInfoEntity.getInfoId(),mInfoEntity.getResourceId(),1);
            presenter.requestArticle(mInfoEntity.getResourceId(),mInfoEntity.getInfoId());
        }
    }

    @Override
    protected void initView() {
        setStatusBar(false,0);
        rxPermissions = new com.tbruyelle.rxpermissions.b_2(this);
        setSupportActionBar(mToolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if(BaseConfig.OPEN_COMMENT){
            picture_comment.setVisibility(View.VISIBLE);
        }else {
            picture_comment.setVisibility(View.GONE);
        }
        if(BaseConfig.OPEN_SHARE){
            picture_share.setVisibility(View.VISIBLE);
        }else {
            picture_share.setVisibility(View.GONE);
        }
        picture_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        mAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(mAdapter);
        mAdapter.setOnTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A single tap toggles the toolbar and bottom bar together, so both are always
                // shown or hidden as a pair.
                if (picbuttom.getVisibility() == View.GONE) {
                    picbuttom.setVisibility(View.VISIBLE);
                    mToolbar.setVisibility(View.VISIBLE);
                    picbuttom.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.bootom_view_enter));
                    mToolbar.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.top_view_enter));
                } else {
                    picbuttom.setVisibility(View.GONE);
                    mToolbar.setVisibility(View.GONE);
                    picbuttom.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.bootom_view_exit));
                    mToolbar.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.top_view_exit));
                }
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });

        picture_comment.setOnClickListener(this);
        picture_down.setOnClickListener(this);
        picture_collect.setOnClickListener(this);
        picture_share.setOnClickListener(this);

        // Must run after the adapter and click listeners are set up, because it changes button
        // visibility. It must also run before initData reads its fields.
        prapareParms();
    }

    private void prapareParms() {
        picBundle = getIntent().getBundleExtra(PIC);
        picInfoBundle = getIntent().getBundleExtra(PIC_INFO);
        from = getIntent().getStringExtra(FROM);
        if (picBundle != null) {
            picsUrl = picBundle.getStringArrayList(PIC_IMGS);
            // position defaults to 0. The counter shows position + 1, so for example index 2 of 5
            // pictures shows "3/5".
            position = picBundle.getInt(CUR_POSITION, 0);
            String title = picBundle.getString(PIC_TITLE);
            String texts = picBundle.getString(PIC_TTEXT);
            // URL-list mode has no article id, so the comment, collect and share controls are
            // hidden.
            commentr1.setVisibility(View.GONE);
            picture_collect.setVisibility(View.GONE);
            picture_share.setVisibility(View.GONE);
            picture_count.setText((position + 1) + "/" + picsUrl.size());
            picture_title.setText(title);
            picture_text.setText(texts);
        }else if(picInfoBundle!=null){
            mInfoEntity = picInfoBundle.getParcelable(INFO_ENTITY);
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a push, the back stack may hold nothing else, so the home screen is
        // started explicitly before this one finishes.
        if("push".equals(from)){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void setPresenter() {
        presenter=new PhotoPresenter();
    }

    @Override
    public void showCollectBtn(boolean isCollected) {
        isCollection = isCollected;
        if(isCollected){
            picture_collect.setBackgroundResource(R.drawable.photo_collectbtn_press);
        }else {
            picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
        }
    }

    @Override
    public void showCommentNum(String num) {
        commentNumTxt.setText(num);
        commentNumTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPhoto(PhotoEntity photoEntity, ArrayList<String> picsUrl) {
        // The final copy is captured by the page listener, so the counter always uses the list
        // passed to this call.
        final ArrayList<String> picList=picsUrl;
        mAdapter.setPicList(picsUrl);
        mPhotoEntity = photoEntity;
        // Titles are set only when the article carries pictures. They are read at the current
        // position, so position must fall within the pics list.
        if (photoEntity != null && photoEntity.getPics().size() > 0) {
            picsList = photoEntity.getPics();
            picture_count.setText((position + 1) + "/" + picsList.size());
            picture_title.setText(picsList.get(position).getTitletext());
            picture_text.setText(picsList.get(position).getTitlesubtext());
        }
        // Each call to showPhoto adds another listener. Earlier ones are not removed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                picture_count.setText((position + 1) + "/" + picList.size());
                // In URL-list mode picsList stays empty, so the title and caption from the bundle
                // are left unchanged while paging.
                if(picsList!=null&&picsList.size() > 0){
                    picture_title.setText(picsList.get(position).getTitletext());
                    picture_text.setText(picsList.get(position).getTitlesubtext());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    public void toastDownMessage(String message) {
        u.e(message);
    }

    @Override
    public void toastNoData(String message) {
        // When there is no data, every action button is disabled so no action runs against an
        // empty article.
        picture_comment.setEnabled(false);
        picture_down.setEnabled(false);
        picture_collect.setEnabled(false);
        picture_share.setEnabled(false);
        u.e(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_comment:
                CommentActivity.intent(this,mInfoEntity.getInfoId(),mInfoEntity.getResourceId(),"1","");
                break;

            case R.id.picture_down:
                if (mAdapter.getPicList().isEmpty()) {
                    break;
                }
                // Storage permission is asked for at click time. The download runs only if it is
                // granted, and it uses the page visible at that moment.
                rxPermissions.l(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                presenter.downPic(mAdapter.getPicList().get(viewPager.getCurrentItem()));
                            } else {
                                u.e("您已拒绝授权，将无法正常使用此功能！");
                            }
                        });
                break;
            case R.id.picture_collect:
                // The message starts as the "cancelled" text and switches to "success" only when
                // adding. The button state flips at once, without waiting for the presenter.
                int id=R.string.favorite_cancle;
                if(isCollection){
                    presenter.cancleCollection(mInfoEntity.getInfoId());
                    isCollection=false;
                    picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
                }else {
                    presenter.collectInfo(mInfoEntity);
                    isCollection=true;
                    picture_collect.setBackgroundResource(R.drawable.photo_collectbtn_press);
                    id=R.string.favorite_success;
                }
                u.d(id);
                break;
            case R.id.picture_share:
                if (picsList == null || picsList.isEmpty()) {
                    break;
                }
                PhotoEntity.PicsBean entity = picsList.get(viewPager.getCurrentItem());
                // Builds the image path from the picture's title id. For example, titleid "12"
                // gives ".../share/12.png", and that path is handed to the share dialog once the
                // file is saved; before that the dialog gets the picture's address.
                String savePath = o.a(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/share/";
                String fileImagePath = savePath + entity.getTitleid() + ".png";
                String shareUrl=entity.getPicurl();
                presenter.savaSharePic(entity.getTitleid(),shareUrl);
                String contentUrl = mPhotoEntity.getDownurl();
                // A null or empty download URL becomes "", so the title URL and share text never
                // contain the literal "null".
                if (contentUrl == null || "".equals(contentUrl)) {
                    contentUrl = "";
                }
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(mPhotoEntity.getTitletext());
                oks.setTitleUrl(contentUrl);
                oks.setText(mPhotoEntity.getTitletext() + contentUrl);
                if (new File(fileImagePath).exists()) {
                    oks.setImagePath(fileImagePath);
                } else {// 分享图还在后台保存，由分享按地址取图
                    oks.setImageUrl(shareUrl);
                }
                oks.setUrl(contentUrl);
                oks.setSilent(false);
                oks.show(this);

                break;
        }
    }


}
