/*
 * Hosts a single fragment in the main_fram container, chosen from the launching intent, and passes
 * the back key to it. onCreate reads the "from", "type" and "bundle" extras. A non-empty "from"
 * takes priority and asks FragmentFactory for a fragment built from a serialized entity; otherwise
 * a non-zero type picks a fragment class directly. A Handler shared with FragmentFactory lets
 * later messages either add a detail fragment or close the activity. Back presses go to the last
 * attached fragment that implements OnBackLinstener, and the activity finishes when there is none.
 */
package com.eldero.android.product.components;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.base.article.fragment.ArticleLinkWebView;
import com.eldero.android.product.components.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.DefaultFragment;
import com.eldero.android.product.components.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.base.message.fragment.MessageFragment;
import com.eldero.android.product.components.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.components.base.search.fragment.SearchInfoFragment;
import com.eldero.android.product.components.interaction.report.fragment.ReportListFragment;
import com.eldero.android.product.components.servicelife.weather.fragment.WeatherHome;

/**
 * 包装Activity。用于加载Fragment
 */
public class WrapFragmentActivity extends BaseActivity {

	private Handler handler;
	private FragmentFactory fragmentFactory;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidingmenu_frame_center);
		context = this;

		// A message whose what equals InfoListBlf.INFO_DETAIL carries an InfoListEntity in obj,
		// and the fragment ListIntentMethod picks for it is added. Any other what value closes the
		// activity.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == InfoListBlf.INFO_DETAIL) {
					InfoListEntity infoEntity = new InfoListEntity();
					infoEntity = (InfoListEntity) msg.obj;
					Fragment fragment = ListIntentMethod.getFragmentByInfotype(WrapFragmentActivity.this, infoEntity, "", "");
					if (fragment != null) {
						getSupportFragmentManager().beginTransaction().add(R.id.main_fram, fragment).commit();
					}
				} else {
					finish();
				}
			}
		};
		// The factory gets this handler so that the fragments it builds can post messages back to
		// the activity.
		fragmentFactory = new FragmentFactory(this, handler);

		String from = this.getIntent().getStringExtra("from");
		int type = this.getIntent().getIntExtra("type", 0);
		Bundle bundle = this.getIntent().getBundleExtra("bundle");

		// On recreation the fragment manager restores the fragments it already held, so adding one
		// here would stack a second copy in main_fram. The extras are read but unused in that
		// case.
		if (savedInstanceState != null) {
			return;
		}
		//根据不同条件加载 Fragment
		if (null != from && !"".equals(from)) {
			addFragmentByFrom(from);
		} else if (type != 0) {
			addFragmentByType(type, bundle);
		}

	}

	/**
	 * 根据From
	 * @param from
	 */
	private void addFragmentByFrom(String from) {
		Fragment target = null;
		// Only "home" and "classify" produce a fragment. Any other value, or a null result from
		// the factory, leaves the container empty.
		if ("home".equals(from)){
			IndexFrameEntity baseFrameEntity = (IndexFrameEntity) this.getIntent().getSerializableExtra("baseFrameEntity");
			target = fragmentFactory.getfromBaseFrame(baseFrameEntity);
		}else if ("classify".equals(from)){
			ColumnEntity classifyEntity = (ColumnEntity) this.getIntent().getSerializableExtra("classifyEntity");
			target = fragmentFactory.getfromClassify(classifyEntity, false);
		}

		if (null != target) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_fram, target).commit();
		}
	}

	/**
	 * 根据栏目的TYPE
	 * @param type
	 */
	private void addFragmentByType(int type, Bundle bundle) {
		Fragment target = null;
		// Types 10 and 11, and every value outside 1 to 13, have no case and end up as
		// DefaultFragment. For example, type 9 builds ArticleLinkWebView, which then reads its url
		// and title from the bundle passed as arguments.
		switch (type) {
			case 1:
				target = new ColumnScrollFragment();
				break;
			case 2:
				target = new ColumnMultiFragment();
				break;
			case 3:
				target = new ColumnLevelFragment();
				break;
			case 4:
				target = new InfoListFragment();
				break;
			case 5:
				target = new ArticleSingleFragment();
				break;
			case 6:
				target = new WeatherHome();
				break;
			case 7:
				target = new MessageFragment();
				break;
			case 8:
				target = new SearchInfoFragment();
				break;
			case 9:
				target = new ArticleLinkWebView();
				break;
			case 12:
				target = new ReportListFragment();
				break;
			case 13:
				target = new PhotoFragment();
				break;
		}

		if (null == target) {
			target = new DefaultFragment();
		}
		// The bundle is null when the intent had no "bundle" extra, and the fragment then gets no
		// arguments.
		target.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.main_fram, target).commit();
	}

	public interface OnBackLinstener {
		void onBackPress();
	}

	/**
	 * Holds the most recently attached fragment that implements OnBackLinstener. Attaching a
	 * fragment that does not implement it fails the cast, which leaves the previous value in
	 * place.
	 */
	private OnBackLinstener mListener;

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		try {
			mListener = (OnBackLinstener) fragment;
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// With no listener the activity finishes directly instead of calling super, so any
		// fragment back stack is not popped here.
		if (mListener !=null) {
			mListener.onBackPress();
		}else {
			finish();
		}
	}

}
