/*
 * Settings screen for offline downloads, with two on/off switches stored in the Weimenhui
 * SharedPreferences file and a list of categories the user can mark. Categories come from
 * OfflinedownloadData and are marked "1" when their id appears in the service's download list;
 * deselected ones get "2". The click handlers keep backList equal to the marked categories.
 * Leaving through the on-screen back button or the back key writes backList through
 * addDownloadList and sets result code 44.
 */
package com.eldero.android.product.components.independent.offlineDownLoad.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.independent.offlineDownLoad.adapter.OfflineDownloadSelectAdapter;
import com.eldero.android.product.components.independent.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.components.independent.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

/**
 * 类说明：离线设置页面
 */
public class OfflineSetting extends BaseActivity {
	private TextView title;
	private ImageView setting_wifi, open_img;
	private ListView off_select_list;
	private RelativeLayout backBtn;
	private SharedPreferences sharedPreferences;
	/**
	 * Boxed flags loaded in onResume; the click listeners unbox them, so onResume must have run
	 * before any click is handled.
	 */
	private Boolean issetting_wifi;
	private Boolean issetting_all;
	private Handler handler;
	private OfflinedownloadData offlinedownloadData;
	private OfflineDownloadService offlineDownloadService;
	private ArrayList<OfflineSelectEntity> selectlist = new ArrayList<OfflineSelectEntity>();
	private ArrayList<OfflineSelectEntity> selectedList2 = new ArrayList<OfflineSelectEntity>();
	/**
	 * Categories currently marked "1"; this is the list written out when the screen is left.
	 */
	private ArrayList<OfflineSelectEntity> backList = new ArrayList<OfflineSelectEntity>();
	private OfflineDownloadSelectAdapter offlineDownloadSelectAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_list);
		findView();
		initView();

	}

	@Override
	protected void onResume() {
		// Both flags default to false when unset. onResume runs after onCreate, so the select-all
		// icon set here replaces the one chosen in preofflineresource.
		issetting_wifi = sharedPreferences.getBoolean("issetting_wifi", false);
		issetting_all = sharedPreferences.getBoolean("issetting_all", false);
		if (issetting_wifi) {
			setting_wifi.setBackgroundResource(R.drawable.offline_on);
		} else {
			setting_wifi.setBackgroundResource(R.drawable.offline_off);
		}

		if (issetting_all) {
			open_img.setBackgroundResource(R.drawable.offline_on);

		} else {
			open_img.setBackgroundResource(R.drawable.offline_off);
		}

		super.onResume();
	}

	private void findView() {
		OfflineMyList.isWhere = true;
		// 获得SharedPreferences
		sharedPreferences = getSharedPreferences("Weimenhui", Context.MODE_PRIVATE);
		setting_wifi = (ImageView) findViewById(R.id.setting_wifi);//网络设置图标
		open_img = (ImageView) findViewById(R.id.open_img);//全部打开的图标
		backBtn = (RelativeLayout) findViewById(R.id.top_back_btn);//返回图标
		title = (TextView) findViewById(R.id.top_title_txt);//标题
		off_select_list = (ListView) findViewById(R.id.list);//订阅列表
		title.setText("下载设置");
	}

	private void initView() {

		handler = new Handler() {
		};

		offlinedownloadData = new OfflinedownloadData(this);
		selectlist = offlinedownloadData.getList();
		offlineDownloadService = new OfflineDownloadService(OfflineSetting.this, handler);
		selectedList2 = offlineDownloadService.getDownLoadList();
		// Marks a category as subscribed when any entry in the service's download list has the
		// same cateId. The nested scan makes one comparison per pair, so 20 categories and 5 saved
		// entries make 100 comparisons.
		for (int i = 0; i < selectlist.size(); i++) {
			for (int j = 0; j < selectedList2.size(); j++) {
				if (selectedList2.get(j).getCateId().equals(selectlist.get(i).getCateId())) {
					selectlist.get(i).setIsSubed("1");
				}
			}
		}
		offlineDownloadSelectAdapter = new OfflineDownloadSelectAdapter(selectlist, this);
		off_select_list.setAdapter(offlineDownloadSelectAdapter);

		backBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// 用户设置订阅列表
				OfflinedownloadData offlinedownloadData = new OfflinedownloadData(OfflineSetting.this);
				offlinedownloadData.addDownloadList(backList);
				setResult(44, new Intent());
				finish();
			}
		});

		open_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Turning select-all off demotes every "1" to "2" and removes each category from
				// backList. Turning it on clears backList first and then re-adds every category,
				// so no category is listed twice.
				if (issetting_all) {
					open_img.setBackgroundResource(R.drawable.offline_off);
					issetting_all = false;
					// commit writes the flag synchronously, before the list is changed.
					sharedPreferences.edit().putBoolean("issetting_all", issetting_all).commit();

					for (int ik = 0; ik < selectlist.size(); ik++) {
						if ("1".equals(selectlist.get(ik).getIsSubed())) {
							selectlist.get(ik).setIsSubed("2");
						}
						backList.remove(selectlist.get(ik));
					}

					if (offlineDownloadSelectAdapter != null) {
						offlineDownloadSelectAdapter.notifyDataSetChanged();
					}
				} else {
					open_img.setBackgroundResource(R.drawable.offline_on);
					issetting_all = true;
					sharedPreferences.edit().putBoolean("issetting_all", issetting_all).commit();
					backList.clear();

					for (int i = 0; i < selectlist.size(); i++) {
						if (!("1".equals(selectlist.get(i).getIsSubed()))) {
							selectlist.get(i).setIsSubed("1");
						}
						backList.add(selectlist.get(i));
					}
					if (offlineDownloadSelectAdapter != null) {
						offlineDownloadSelectAdapter.notifyDataSetChanged();
					}

				}
			}
		});
		//网络设置
		setting_wifi.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (issetting_wifi) {
					setting_wifi.setBackgroundResource(R.drawable.offline_off);
					issetting_wifi = false;
					sharedPreferences.edit().putBoolean("issetting_wifi", issetting_wifi).commit();
				} else {
					setting_wifi.setBackgroundResource(R.drawable.offline_on);
					issetting_wifi = true;
					sharedPreferences.edit().putBoolean("issetting_wifi", issetting_wifi).commit();
				}
			}
		});
		off_select_list.setOnItemClickListener(childListener);
		preofflineresource();
	}

	private AdapterView.OnItemClickListener childListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			OfflineSelectEntity offlineSelectEntity;
			// arg2 indexes selectlist directly, so each row maps one to one onto an entry.
			offlineSelectEntity = selectlist.get(arg2);
			// Toggling keeps backList in step: a "1" entry is switched to "2" and removed, and any
			// other value becomes "1" and is added.
			if ("1".equals(offlineSelectEntity.getIsSubed())) {
				// 取消离线订阅
				offlineSelectEntity.setIsSubed("2");
				backList.remove(offlineSelectEntity);
			} else {
				offlineSelectEntity.setIsSubed("1");
				backList.add(offlineSelectEntity);
			}
			if (offlineDownloadSelectAdapter != null) {
				offlineDownloadSelectAdapter.notifyDataSetChanged();
			}

			// The select-all icon turns off only when nothing is marked and on only when every
			// category is; with 3 of 5 marked, it keeps its last look.
			if (backList == null || backList.size() == 0) {
				open_img.setBackgroundResource(R.drawable.offline_off);
			} else if (backList.size() == selectlist.size()) {
				open_img.setBackgroundResource(R.drawable.offline_on);
			}
		}
	};

	// 加载订阅资源
	private void preofflineresource() {
		if (offlineDownloadSelectAdapter != null) {
			offlineDownloadSelectAdapter.notifyDataSetChanged();
		}
		// backList starts empty here, so this fills it with exactly the categories that the
		// matching loop in initView marked "1".
		for (int i = 0; i < selectlist.size(); i++) {
			if ("1".equals(selectlist.get(i).getIsSubed())) {
				backList.add(selectlist.get(i));
			}
		}
		if (backList == null || backList.size() == 0) {
			open_img.setBackgroundResource(R.drawable.offline_off);
		} else if (backList.size() == selectlist.size()) {
			open_img.setBackgroundResource(R.drawable.offline_on);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key saves the selection the same way as the on-screen back button. Every key
		// returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 用户设置订阅列表
			OfflinedownloadData offlinedownloadData = new OfflinedownloadData(OfflineSetting.this);
			offlinedownloadData.addDownloadList(backList);
			setResult(44, new Intent());
			finish();
		}
		return false;
	}
}
