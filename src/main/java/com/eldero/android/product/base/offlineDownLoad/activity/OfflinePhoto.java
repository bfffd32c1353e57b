/*
 * Shows a swipeable pager of offline images passed in a "bundle" extra, with a counter, a title
 * and a description. prapareParms copies the image paths and starting position from the bundle and
 * fills the text views. initViewpage runs after it and builds the pager only when there is at
 * least one image. It keeps the "n/total" counter in step with the page and toggles the top and
 * bottom bars on each photo tap.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.thirdgit.photoview.PhotoViewAttacher;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.model.entity.ArticlePicsEntity;
import com.eldero.android.product.base.photobrowse.adapter.PhotoPagerAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * OfflinePhoto类 离线图集
 */
public class OfflinePhoto extends BaseActivity {
  /**
   * 图片地址传参键值
   */
  public static final String PICS = "pic_imgs";
  /**
   * 当前图片位置传参键值
   */
  public static final String CUR_POSITION = "curPos";
  /**
   * 图片标题传参键值
   */
  public static final String PICTITLE = "picture_title";
  /**
   * 简介内容传参键值
   */
  public static final String PICTTEXT = "picture_text";
  @ViewInject(R.id.picture_back) private RelativeLayout picture_back;
  @ViewInject(R.id.picture_viewPager) private ViewPager viewPager;
  @ViewInject(R.id.picture_count) private TextView picture_count;
  @ViewInject(R.id.picture_title) private TextView picture_title;
  @ViewInject(R.id.picture_text) private TextView picture_text;
  @ViewInject(R.id.picture_bottom) private RelativeLayout picbuttom;
  @ViewInject(R.id.picture_top) private RelativeLayout picture_top;

  private PhotoPagerAdapter adapter;

  private Handler handler;
  private ArrayList<String> picsPath = new ArrayList<>();
  /**
   * Raw list from the bundle; its contents are copied into picsPath, which the adapter uses.
   */
  private ArrayList<String> list;
  /**
   * Per-image titles. Page changes update title and text only when this holds entries; otherwise
   * the bundle's title and text stay.
   */
  private ArrayList<ArticlePicsEntity> picsList = new ArrayList<>();
  /**
   * Zero-based index of the shown image, set from CUR_POSITION and then from page changes.
   */
  private int curPosition = 0;
  private String subContent = "";
  private String title = "";
  private String url = "";
  boolean isDownload = true;

  private void prapareParms() {
    try { Bundle bundle = getIntent().getBundleExtra("bundle");

      list = new ArrayList<>();
      // A missing bundle makes getInt throw; the exception is printed and the screen starts with
      // no images.
      curPosition = bundle.getInt(CUR_POSITION, 0);
      subContent = bundle.getString(PICTTEXT);
      title = bundle.getString(PICTITLE);
      list = bundle.getStringArrayList(PICS);
      if (list != null && list.size() > 0) {
          picsPath.clear();
          picsPath.addAll(list);
          // The counter is one-based, e.g. position 2 of 5 images shows "3/5".
          picture_count.setText((curPosition+1)+"/"+picsPath.size());
          picture_title.setText(title);
          picture_text.setText(subContent);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override protected int getContentViewId() {
    return R.layout.offline_photo_browser;
  }

  @Override protected void initData() {

  }

  @SuppressLint("HandlerLeak")
  @Override protected void initView() {
    prapareParms();
    initViewpage();
    picture_back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  @Override public void setPresenter() {

  }

  /**
   * 初始化viewpage
   */
  public void initViewpage() {
    // With no paths, no adapter is set and no listeners are attached, so taps and swipes do
    // nothing.
    if (picsPath.size() > 0) {
      adapter = new PhotoPagerAdapter();
      viewPager.setAdapter(adapter);
      adapter.setPicList(picsPath);
      // Jumps straight to the starting image passed in the bundle instead of the first one.
      viewPager.setCurrentItem(curPosition);
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrollStateChanged(int state) {
        }

        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override public void onPageSelected(int position) {
          curPosition=position;
          picture_count.setText((position + 1) + "/" + picsPath.size());
          if (picsList != null && picsList.size() > 0) {
            // Indexes picsList by pager position, so it must be at least as long as picsPath.
            picture_title.setText(picsList.get(position).getTitleText());
            picture_text.setText(picsList.get(position).getTitleSubText());
          }
        }
      });
      adapter.setOnTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
        @Override public void onPhotoTap(View view, float x, float y) {
          // Each tap flips both bars together: hidden bars are shown with enter animations, and
          // visible ones are hidden with exit animations.
          if (picbuttom.getVisibility() == View.GONE) {
            picbuttom.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            picbuttom.startAnimation(
                AnimationUtils.loadAnimation(OfflinePhoto.this, R.anim.bootom_view_enter));
            mToolbar.startAnimation(
                AnimationUtils.loadAnimation(OfflinePhoto.this, R.anim.top_view_enter));
          } else {
            picbuttom.setVisibility(View.GONE);
            mToolbar.setVisibility(View.GONE);
            picbuttom.startAnimation(
                AnimationUtils.loadAnimation(OfflinePhoto.this, R.anim.bootom_view_exit));
            mToolbar.startAnimation(
                AnimationUtils.loadAnimation(OfflinePhoto.this, R.anim.top_view_exit));
          }
        }

        @Override public void onOutsidePhotoTap() {
        }
      });
    }
  }
}
