package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.JGInfoListConstract;
import com.eldero.android.product.base.column.mvp.JGInfoListPresenter;
import com.eldero.android.product.base.infolist.adapter.JGBannerAdapter;
import com.eldero.android.product.base.infolist.adapter.JGInfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.wight.ScaleInTransformer;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 咨询列表界面
 */
public class JGInfoListFragment extends BaseLazyFragment<JGInfoListConstract.Presenter> implements JGInfoListConstract.View {
   private String cataId;
   private TextView[] textViews;
   private int viewpagerPoi = 0;
   @ViewInject(R.id.info_nodata_tv)
   private TextView nodataTv;

   @ViewInject(R.id.info_progressbar)
   private ProgressBar infoPb;
   @ViewInject(R.id.infolist)
   private SingleLayoutListView infoLv;
   private AutoScrollViewPager bannerVp;
   private LinearLayout  dianLinear;
   private TextView bannerTitle;
   private JGBannerAdapter mBannerAdapter;
   private JGInfoListAdapter mListAdapter;
   public static final String CATE_ID = "CATE_ID";
   private View headView;
   private List<InfoListEntity.InfoEntity> bannerList;
   private List<ColumnEntity.ResourceEntity> columnList;

   public static JGInfoListFragment newInstance(String cateId) {
      Bundle args = new Bundle();
      args.putString(CATE_ID, cateId);
      JGInfoListFragment fragment = new JGInfoListFragment();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   protected int getContentViewId() {
      return R.layout.infolist_fragment;
   }

   @Override
   protected void initView() {
      Bundle bundle = getArguments();
      if (bundle != null) {
         cataId = bundle.getString(CATE_ID);
      }
      prepareHeadView();
      infoLv.setCanRefresh(true);
      infoLv.setCanLoadMore(false);
      infoLv.setAutoLoadMore(false);
      mBannerAdapter = new JGBannerAdapter(getActivity());
      bannerVp.setAdapter(mBannerAdapter);
      mListAdapter = new JGInfoListAdapter(getActivity());
      infoLv.setAdapter(mListAdapter);
      infoLv.setOnRefreshListener(() -> presenter.requestRefresh(cataId));
      infoLv.setOnItemClickListener((parent, view, position, id) -> {
         String infoId;
         // When a banner header exists it sits at list position 1 after the pull-to-refresh header
         // at 0, so list rows start at position 2; otherwise they start at 1. Example: with
         // banners, position 5 maps to adapter item 3.
         if (bannerList != null && bannerList.size() > 0 && position >= 2) {
            infoId = mListAdapter.getList().get(position - 2).getInfoId();
            // Items without an info id do nothing on tap.
            if (infoId == null || "".equals(infoId)) {
               return;
            }
            ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(position - 2), "");
         } else if (bannerList == null || bannerList.size() == 0) {
            infoId = mListAdapter.getList().get(position - 1).getInfoId();
            if (infoId == null || "".equals(infoId)) {
               return;
            }
            ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(position - 1), "");
         }

      });
      // The type id from a list row is matched against the column list handed in through
      // setColumnList; that method must have been called before a tap, because a null columnList
      // would throw here. Only the first match is opened.
      mListAdapter.setListener(typeid -> {
         for(ColumnEntity.ResourceEntity columnResour:columnList){
            if(typeid.equals(columnResour.getResourceId())){
               WrapFragmentActivity.intent(getActivity(),columnResour);
               break;
            }
         }
      });
   }

   @Override
   public void setColumnList(List<ColumnEntity.ResourceEntity> columnList){
      this.columnList = columnList;
   }

   private void prepareHeadView() {
      headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_jg_viewpager, infoLv, false);
      bannerVp = headView.findViewById(R.id.infolist_banner_viewpager);
      bannerTitle = headView.findViewById(R.id.infolist_banner_text);
      RelativeLayout bannerRl = headView.findViewById(R.id.infolist_banner_rl);
      RelativeLayout detnerrl = headView.findViewById(R.id.item_relative1);
      detnerrl.setVisibility(View.GONE);
      dianLinear = headView.findViewById(R.id.dian);
      // Banner height is half the screen width, and width is the screen minus 50dp, which leaves
      // room at the sides for neighboring pages shown by the scale transformer.
      int height = ScreenUtils.getScreenWidth() / 2;
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth() - DensityUtils.dp2px(50f), height);
      bannerVp.setLayoutParams(params);
      bannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            viewpagerPoi = position;
            if (bannerList == null || bannerList.isEmpty()) {
               return;
            }
            bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size()).getInfotitle());
            for (int i = 0; textViews != null && i < textViews.length; i++) {
               // Indicators are rebuilt by pagerselectdian; if any slot is still unfilled, the
               // loop stops rather than color a partial row.
               if (textViews[i] == null) {
                  return;
               }
               if (i == viewpagerPoi % bannerList.size()) {
                  textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
               } else {
                  textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
               }
            }
         }

         @Override
         public void onPageSelected(int i) {

         }

         @Override
         public void onPageScrollStateChanged(int i) {

         }
      });
      bannerVp.setPageTransformer(true, new ScaleInTransformer());
      bannerVp.setInterval(BaseConfig.BANNER_INTERVAL);
      bannerVp.setSlideBorderMode(1);
   }

   @Override
   protected void onFirstUserVisible() {
      infoPb.setVisibility(View.VISIBLE);
      nodataTv.setVisibility(View.GONE);
      if (BaseConfig.ISAUTO) {
         bannerVp.startAutoScroll();
      }
      // Cached data is shown first, then a network refresh replaces it.
      presenter.queryLocal(cataId);
      presenter.requestRefresh(cataId);
   }

   @Override
   public void onUserInvisible() {
      if (BaseConfig.ISAUTO) {
         bannerVp.stopAutoScroll();
      }
      fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
      mListAdapter.stopAudio();
   }

   @Override
   protected void onUserVisible() {
      if (BaseConfig.ISAUTO) {
         bannerVp.startAutoScroll();
      }
      mBannerAdapter.notifyDataSetChanged();
   }

   @Override
   public void setPresenter() {
      presenter = new JGInfoListPresenter();
   }

   /**
    * 轮播图下方的指示条
    */

   public void pagerselectdian() {
      dianLinear.removeAllViews();
      textViews = new TextView[bannerList.size()];
      for (int i = 0; i < bannerList.size(); i++) {
         // If the fragment is detached part way through, the method returns and leaves the rest of
         // the array null. The scroll listener checks for those nulls.
         if (getActivity() == null) {
            return;
         }
         LinearLayout.LayoutParams lp;
         int w = DensityUtils.dp2px(2f);
         textViews[i] = new TextView(getActivity());
         textViews[i].setLayoutParams(lp = new LinearLayout.LayoutParams(4 * w, w));
         lp.setMargins(0, 0, 2 * w, 0);
         if (i == viewpagerPoi % bannerList.size()) {
            textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
         } else {
            textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
         }
         dianLinear.addView(textViews[i]);
      }
   }

   @Override
   public void showLocalBanner(List<InfoListEntity.InfoEntity> bannerList) {
      // The header is removed before it is added again, so repeated local and remote loads never
      // stack two copies.
      showInfo();
      infoLv.removeHeaderView(headView);
      if (bannerList != null && bannerList.size() > 0) {
         infoLv.addHeaderView(headView);
      }
      this.bannerList = bannerList;
      if (bannerList != null && bannerList.size() > 1) {
         pagerselectdian();
      } else if (dianLinear != null) {
         dianLinear.removeAllViews();
      }
      mBannerAdapter.notifyChanged(this.bannerList);
   }

   @Override
   public void hideBannerView() {
      // An empty list rather than null keeps the item-click offset at 1 and the error check
      // meaningful once the header is gone.
      bannerList = new ArrayList<>();
      infoLv.removeHeaderView(headView);
   }

   @Override
   public void showBannerList(List<InfoListEntity.InfoEntity> list) {
      infoLv.removeHeaderView(headView);
      if (list != null && list.size() > 0) {
         infoLv.addHeaderView(headView);
      }
      this.bannerList = list;
      if (bannerList != null && bannerList.size() > 1) {
         pagerselectdian();
      } else if (dianLinear != null) {
         dianLinear.removeAllViews();
      }
      mBannerAdapter.notifyChanged(this.bannerList);
      // The empty view appears here only when neither banners nor list rows have content. The
      // list refresh decides separately in showRefreshList.
      if ((bannerList != null && bannerList.size() > 0) || (mListAdapter.getList() != null && mListAdapter.getList().size() > 0)) {
         showInfo();
      } else {
         showNodata();
      }
   }

   @Override
   public void showLocalList(List<InfoListEntity.InfoEntity> list, Map<String, List<InfoListEntity.InfoEntity>> templateListMap) {
      showInfo();
      mListAdapter.notifyCityInfoRefresh(list, templateListMap);
   }

   @Override
   public void showRefreshList(List<InfoListEntity.InfoEntity> list, Map<String, List<InfoListEntity.InfoEntity>> templateListMap) {
      infoLv.onRefreshComplete();
      mListAdapter.notifyCityInfoRefresh(list, templateListMap);
      if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
         showInfo();
      } else {
         showNodata();
      }
   }

   @Override
   public void showRefreshError() {
      infoLv.onRefreshComplete();
      // After a failed refresh, the empty view appears only when both the list and the banners
      // have nothing to show, so cached content stays visible.
      if ((mListAdapter.getList() == null || mListAdapter.getList().size() <= 0) && (bannerList == null || bannerList.size() <= 0)) {
         showNodata();
      } else {
         showInfo();
      }
   }

   /**
    * Both state helpers warn when offline but still hide the progress bar, so the spinner never
    * stays up after a result.
    */
   private void showInfo() {
      if (!NetworkUtils.isConnected()) {
         ToastUtils.showShort(R.string.net_error);
      }
      infoPb.setVisibility(View.GONE);
      nodataTv.setVisibility(View.GONE);
   }

   private void showNodata() {
      if (!NetworkUtils.isConnected()) {
         ToastUtils.showShort(R.string.net_error);
      }
      infoPb.setVisibility(View.GONE);
      nodataTv.setVisibility(View.VISIBLE);
   }
}
