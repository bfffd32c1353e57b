/*
 * Shows the channel list as a single-column ListView in the sliding menu of a SlideMenuActivity,
 * and swaps the centre content when a channel is picked. onCreateView builds a Handler, attaches
 * an IndexFramePresenter and asks it for stored and server channels. Each result reaches
 * showChannelsList, which posts it to the Handler. The Handler then either refreshes the list or
 * asks for the stored channels again. refreshView copies the channels into the adapter's list and
 * opens the selected channel on alternating loads. Clicks go through onItemClick to
 * showCenterView, which asks FragmentFactory for the channel's fragment.
 */
package com.eldero.android.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.product.application.control.adapter.ProductLeftTOneAdapter;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameContract;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFramePresenter;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 左侧单列fragment
 */
public class ProductLeftOneColoum extends Fragment implements AdapterView.OnItemClickListener, IndexFrameContract.View {
	private View root;
	private FragmentFactory fragmentFactory;
	/** 左侧列表 */
	private ListView listView;
	/** 左侧列表展示适配器 */
	private ProductLeftTOneAdapter productLeftOneAdapter;
	/** 左侧列表展示数据集合 */
	private ArrayList<IndexFrameEntity.ChannelsBean> list = new ArrayList<IndexFrameEntity.ChannelsBean>();
	/** 更新频道数据的集合 */
	private ArrayList<IndexFrameEntity.ChannelsBean> refreshList = new ArrayList<IndexFrameEntity.ChannelsBean>();
	/**
	 * Static, so the selected position is shared by every instance of this class and survives
	 * re-creation; it is reset only when it falls outside the channel list.
	 */
	public static int curPos = 0;
	/**
	 * Created and attached in initView; showLeftView and the BASE_CHANNElS message both go through
	 * it to load channels.
	 */
	private IndexFramePresenter baseFrameService;
	/**
	 * Built on the thread running onCreateView, so handleMessage runs there; showChannelsList
	 * routes every result through it before the list or adapter is touched.
	 */
	private Handler handler;
	/** 初次进入展示中间的头条列表 */
	public boolean isShowCenter = true;
	private ProgressDialog pDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the root element's layout attributes are not turned into
		// LayoutParams.
		root = inflater.inflate(R.layout.product_left_fragment_one, null);
		// findViewById must run first, because initView sets the adapter on listView and the
		// handler dismisses pDialog.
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
		// The handler exists before the presenter is attached and queried, so a result that
		// reaches showChannelsList during showLeftView already has a handler to post to.
		handler = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 123) {
					refreshList = (ArrayList<IndexFrameEntity.ChannelsBean> )msg.obj;
					// A null or empty list is ignored: the dialog stays up and the channels
					// already shown are kept.
					if(refreshList != null && refreshList.size() > 0) {
						pDialog.dismiss();
						refreshView();
					}
				} else if(msg.what == BASE_CHANNElS) {
					pDialog.dismiss();
					baseFrameService.getChannelsList();
				}else {
					// Codes other than 123 and BASE_CHANNElS only close the dialog.
					pDialog.dismiss();
				} 
			}
		};
		baseFrameService = new IndexFramePresenter();
		baseFrameService.attachView(this);
		// list is handed to the adapter here and is never reassigned; refreshView changes its
		// contents in place and then notifies the adapter.
		productLeftOneAdapter = new ProductLeftTOneAdapter(list, getActivity());
		listView.setAdapter(productLeftOneAdapter);
		showLeftView();
		listView.setOnItemClickListener(this);
	}

	/***
	 * 展示左侧数据
	 */
	private void showLeftView() {
		baseFrameService.getChannelsList();
		baseFrameService.requestChannelsList();
	}
	
	/***
	 * 刷新列表数据
	 */
	private void refreshView() {
		// Clear then add, not reassign, because the adapter was built around this same list
		// object.
		list.clear();
		list.addAll(refreshList);
		productLeftOneAdapter.notifyDataSetChanged();
		// refreshView is reached only with a non-empty list, so isShowCenter alone decides;
		// starting from true, loads one, two and three open the centre, skip, then open again,
		// since each call flips the flag.
		if(list.size() > 0 && isShowCenter) {
			showCenterView();
			isShowCenter = false;
		} else {
			isShowCenter = true;
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the channel already selected only slides the menu back to the content; the cast
		// needs the host to be a SlideMenuActivity.
		if(curPos == position) {
			SlideMenuActivity fca = (SlideMenuActivity) getActivity();
			fca.getSlidingMenu().showContent();
		} else {
			curPos = position;
			// Redraws the rows now that curPos points at another channel.
			productLeftOneAdapter.notifyDataSetChanged();
			showCenterView();
		}
	}
	
	/***
	 * 根据左侧列表选项展示中间数据
	 */
	private void showCenterView() {
		// curPos is static and may be past the end of a shorter reloaded list, so it falls back
		// to the first item.
		if (curPos >= list.size()) curPos = 0;
		// refreshView calls this only when list has items, and a click comes from a shown row, so
		// after the bounds check the get has an element to return.
		Fragment fragment = FragmentFactory.getFromIndexFrame(list.get(curPos));
		// A null fragment or a host that is not a SlideMenuActivity leaves the centre unchanged;
		// instanceof is also false for a detached fragment's null activity.
		if (getActivity() != null && getActivity() instanceof SlideMenuActivity && fragment != null) {
			SlideMenuActivity fca = (SlideMenuActivity) getActivity();
			fca.switchContent(fragment);
		}
	}

	/** 网络频道已更新：重新读取本地频道 */
	private static final int BASE_CHANNElS = 1;

	@Override
	public void setPresenter() {
	}

	/**
	 * The stored list comes as message 123; a list from the server first asks for the stored one
	 * again (BASE_CHANNElS), as the older channel service did.
	 */
	@Override
	public void showChannelsList(List<IndexFrameEntity.ChannelsBean> channelsList, boolean isLoad) {
		// The list is copied into a new ArrayList, so later changes to the caller's list do not
		// reach the handler; channelsList must be non-null whenever isLoad is false.
		handler.sendMessage(isLoad ? handler.obtainMessage(BASE_CHANNElS) : handler.obtainMessage(123, new ArrayList<>(channelsList)));
	}

	@Override
	public void showToast(String message) {
		// A presenter message ends the wait state before the toast is shown against the current
		// activity.
		pDialog.dismiss();
		MyToast.getInstance().showToast(message, getActivity());
	}
}
