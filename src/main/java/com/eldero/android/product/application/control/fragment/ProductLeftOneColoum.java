package com.eldero.android.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.product.application.control.adapter.ProductLeftTOneAdapter;
import com.eldero.android.product.components.FragmentFactory;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

/***
 * 左侧单列fragment
 */
public class ProductLeftOneColoum extends Fragment implements AdapterView.OnItemClickListener{
	private View root;
	private FragmentFactory fragmentFactory;
	/** 左侧列表 */
	private ListView listView;
	/** 左侧列表展示适配器 */
	private ProductLeftTOneAdapter productLeftTwoAdapter;
	/** 左侧列表展示数据集合 */
	private ArrayList<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
	/** 更新频道数据的集合 */
	private ArrayList<IndexFrameEntity> refreshList = new ArrayList<IndexFrameEntity>();
	/**
	 * Static, so the selected position is shared by every instance of this class and survives
	 * re-creation; it is not reset when the channel list is reloaded.
	 */
	public static int curPos = 0;
	private IndexFrameBlf baseFrameService;
	private Handler handler;
	/** 初次进入展示中间的头条列表 */
	public boolean isShowCenter = true;
	private ProgressDialog pDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.product_left_fragment_one, null);
		findViewById();
		initView();
		return root;
	}

	@SuppressWarnings("deprecation") 
	private void findViewById() {
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage(getString(R.string.please_wait));
		listView = (ListView) root.findViewById(R.id.listview);
	};
	
	/**
	 * 初始化View组件
	 */
	@SuppressLint("HandlerLeak") private void initView() {
		handler = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// Message 123 carries the channel list; an empty or null list is ignored and
				// leaves the dialog and the current list as they were.
				if(msg.what == 123) {
					refreshList = (ArrayList<IndexFrameEntity> )msg.obj;
					if(refreshList != null && refreshList.size() > 0) {
						pDialog.dismiss();
						refreshView();
					}
				} else if(msg.what == IndexFrameBlf.BASE_CHANNElS) {
					pDialog.dismiss();
					// Channels arrived from the request, so the list is read again, which comes
					// back as message 123.
					baseFrameService.getChannelsList();
				} else if(msg.what == InfoListBlf.INFO_DETAIL){
					InfoListEntity infoEntity = new InfoListEntity();
					// The new entity is replaced at once; a null or non-InfoListEntity obj reaches
					// getFragmentByInfotype or fails the cast.
					infoEntity = (InfoListEntity) msg.obj;
					Fragment fragment = ListIntentMethod.getFragmentByInfotype(getActivity() , infoEntity, "", "");
					if (getActivity() != null && getActivity() instanceof SlideMenuActivity && fragment != null) {
						SlideMenuActivity fca = (SlideMenuActivity) getActivity();
						fca.switchContent(fragment);
					}
				}else {
					pDialog.dismiss();
				} 
			}
		};
		// Both helpers post to this handler, so it must exist before they are built.
		fragmentFactory = new FragmentFactory(getActivity(), handler);
		baseFrameService = new IndexFrameBlf(getActivity(), handler);
		productLeftTwoAdapter = new ProductLeftTOneAdapter(list, getActivity());
		listView.setAdapter(productLeftTwoAdapter);
		showLeftView();
		listView.setOnItemClickListener(this);
	}

	/***
	 * 展示左侧数据
	 */
	private void showLeftView() {
		// The stored list is read first so it shows at once, then the request fetches fresh
		// channels.
		baseFrameService.getChannelsList();
		baseFrameService.requestChannels();
	}
	
	/***
	 * 刷新列表数据
	 */
	private void refreshView() {
		list.clear();
		list.addAll(refreshList);
		productLeftTwoAdapter.notifyDataSetChanged();
		// Only the first non-empty refresh switches the centre view; the next one flips the flag
		// back, so refreshes alternate between switching and not.
		if(list.size() > 0 && isShowCenter) {
			showCenterView();
			isShowCenter = false;
		} else {
			isShowCenter = true;
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the selected item only closes the menu; this cast fails if the host is not a
		// SlideMenuActivity.
		if(curPos == position) {
			SlideMenuActivity fca = (SlideMenuActivity) getActivity();
			fca.showContent();
		} else {
			curPos = position;
			productLeftTwoAdapter.notifyDataSetChanged();
			showCenterView();
		}
	}
	
	/***
	 * 根据左侧列表选项展示中间数据
	 */
	private void showCenterView() {
		// curPos may be past the end of a shorter reloaded list, since it is static and not
		// clamped.
		Fragment fragment = fragmentFactory.getfromBaseFrame(list.get(curPos));
		if (getActivity() != null && getActivity() instanceof SlideMenuActivity && fragment != null) {
			SlideMenuActivity fca = (SlideMenuActivity) getActivity();
			fca.switchContent(fragment);
		}
	}
}
