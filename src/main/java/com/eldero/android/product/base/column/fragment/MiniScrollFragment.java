/*
 * Shows the sub-columns of one channel as tabs over a ViewPager of child fragments, built by
 * FragmentFactory from the presenter's column list. A drop toggle slides in a
 * ColumnManagerFragment in place of the tabs; its callbacks delete, reorder or add pager pages,
 * and an edit toggle switches it into drag-sorting mode. The host context must implement
 * HandleHomeListener, which is told to hide or show its bottom view and receives this fragment on
 * each start. The havemore argument controls whether the drop toggle is shown and which flag is
 * sent to the presenter.
 */
package com.eldero.android.product.base.column.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 栏目列表界面 下有子栏目列表
 */

public class MiniScrollFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {


   /**
    * Channel id from the arguments, defaulting to "" when the key is absent.
    */
   private String channelid;
   @ViewInject(R.id.column_description_tv)
   TextView descriptionTv;
   @ViewInject(R.id.column_line)
   View lineView;
   @ViewInject(R.id.column_vp)
   ViewPager columnVp;
   @ViewInject(R.id.column_tl)
   TabLayout columnTl;
   @ViewInject(R.id.column_drop_tb)
   ToggleButton dropTb;
   @ViewInject(R.id.column_edit_tb)
   ToggleButton editTb;
   private ColumnScrollAdapter pagerAdapter;
   private HandleHomeListener mListener;
   private ColumnManagerFragment managerFragment;
   public static final String CHANNEL_ID = "CHANNEL_ID";
   public static final String HAVE_MORE = "HAVE_MORE";
   /**
    * When false, the drop toggle and its divider are hidden and the presenter receives "" instead
    * of "1".
    */
   private boolean havemore;

   public static MiniScrollFragment newInstance(String channelid) {
      return newInstance(channelid, true);
   }

   /**
    * The single-argument overload passes true, so the manager toggle is shown by default.
    */
   public static MiniScrollFragment newInstance(String channelid, boolean havemore) {
      Bundle args = new Bundle();
      args.putString(CHANNEL_ID, channelid);
      args.putBoolean(HAVE_MORE, havemore);
      MiniScrollFragment fragment = new MiniScrollFragment();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   protected int getContentViewId() {
      return R.layout.mini_scorll_fragment;
   }

   @Override
   protected void initView() {
      Bundle bundle = getArguments();
      if (bundle != null) {
         channelid = bundle.getString(CHANNEL_ID,"");
         havemore = bundle.getBoolean(HAVE_MORE, true);
      }
      dropTb.setVisibility(havemore ? View.VISIBLE : View.GONE);
      lineView.setVisibility(havemore ? View.VISIBLE : View.GONE);
      dropTb.setOnCheckedChangeListener((compoundButton, b) -> dropOnClick(b));
      // managerFragment is non-null here only after the drop toggle has opened it; the edit toggle
      // is visible only while the manager is shown.
      editTb.setOnCheckedChangeListener((compoundButton, b) -> {
         if (b) {
            descriptionTv.setText(getString(R.string.column_drag_sorting));
            managerFragment.startEditMode();
         } else {
            descriptionTv.setText(getString(R.string.column_switch_text));
            managerFragment.finishEditMode();
         }
      });
   }

   public void dropOnClick(boolean isShowCustomManager) {
      // Unchecking first ends any active edit mode through the edit listener; it fires only if the
      // toggle was checked.
      editTb.setChecked(false);
      FragmentManager fragmentManager = getChildFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.setCustomAnimations(R.anim.fragment_up, R.anim.fragment_down);
      if (isShowCustomManager) {
         if (mListener != null) mListener.hideBottomView();
         hideTablayout();
         // A new manager is created on each open and replaces whatever occupies column_add_fl.
         managerFragment = ColumnManagerFragment.newInstance(channelid);
         transaction.replace(R.id.column_add_fl, managerFragment);
         managerFragment.setOnChangedListener(new ColumnManagerFragment.OnChangedListener() {

            @Override
            public void deleteColumn(int position) {
               // Deleting or moving a column changes page order, so the pager returns to page 0.
               pagerAdapter.delItem(position);
               columnVp.setCurrentItem(0);
            }

            @Override
            public void moveColumn(int formPosition, int toPosition) {
               pagerAdapter.sort(formPosition, toPosition);
               columnVp.setCurrentItem(0);
            }

            @Override
            public void addColumn(ColumnEntity.ResourceEntity mine) {
               Fragment fragment = FragmentFactory.getfromClassify(mine);
               pagerAdapter.addItem(fragment, mine.getResourceName());
            }
         });
         // Picking one of the user's columns closes the manager through the drop toggle and then
         // jumps to that page.
         managerFragment.setOnMineItemClickListener(position -> {
            dropTb.setChecked(false);
            columnVp.setCurrentItem(position);
         });
      } else {
         if (mListener != null) mListener.showBottomView();
         showTablayout();
         // On close the previous manager instance is removed; the field still references it
         // afterwards.
         if (managerFragment != null) {
            transaction.remove(managerFragment);
         }
      }
      transaction.commit();

   }

   private void hideTablayout() {
      editTb.setVisibility(View.VISIBLE);
      descriptionTv.setVisibility(View.VISIBLE);
      columnTl.setVisibility(View.GONE);
   }

   private void showTablayout() {
      editTb.setVisibility(View.GONE);
      columnTl.setVisibility(View.VISIBLE);
      descriptionTv.setVisibility(View.GONE);
   }

   public interface HandleHomeListener {
      void showBottomView();

      void hideBottomView();

      void setFragment(MiniScrollFragment thiz);
   }

   /**
    * Closes the manager if the drop toggle is checked and returns true; returns false when nothing
    * was open.
    */
   public boolean hideManagerFragment() {
      if (dropTb.isChecked()) {
         dropTb.setChecked(false);
         return true;
      }
      return false;
   }


   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // A host that does not implement HandleHomeListener fails at attach with a
      // ClassCastException.
      try {
         mListener = (HandleHomeListener) context;
      } catch (ClassCastException e) {
         throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
      }
   }

   @Override
   public void onStart() {
      super.onStart();
      // Registers with the host on every start, not only the first.
      if (mListener != null) {
         mListener.setFragment(MiniScrollFragment.this);
      }
   }

   @Override
   protected void initData() {

      // Asks the presenter for the stored column info and for a network request, both with flag
      // "1" when havemore is set and "" otherwise.
      presenter.getAllcolInfo(channelid, havemore ? "1" : "");
      if (havemore)
         presenter.requestAllcolUrl(channelid, "1");
      else
         presenter.requestAllcolUrl(channelid, "");
   }


   @Override
   public void setPresenter() {
      presenter = new ColumnPresenter();
   }

   @Override
   public void showNodataView() {
   }


   @Override
   public void showColumnList(List<ColumnEntity.ResourceEntity> classifyList) {
      List<Fragment> tabFragments = new ArrayList<>();
      List<String> tabIndicators = new ArrayList<>();

      for (ColumnEntity.ResourceEntity mainEntity : classifyList) {
         Fragment fragment = FragmentFactory.getfromClassify(mainEntity);
         tabIndicators.add(mainEntity.getResourceName());
         tabFragments.add(fragment);
      }
      // The adapter needs the child fragment manager, so results that arrive after the fragment is
      // detached are dropped.
      if (isAdded()) {
         pagerAdapter = new ColumnScrollAdapter(getChildFragmentManager(), tabFragments, tabIndicators);
         columnVp.setAdapter(pagerAdapter);
         columnTl.setupWithViewPager(columnVp);
      }

   }


   @Override
   public void noShowColumnList(List<ColumnEntity.ResourceEntity> channelEntityList) {

   }
}
