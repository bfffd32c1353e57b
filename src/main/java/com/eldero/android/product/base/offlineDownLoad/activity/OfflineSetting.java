/*
 * Lets the user pick which offline download categories to keep, and toggles two switches: a Wi-Fi
 * setting and a select-all setting. initView loads the cached categories and marks as "1" those
 * whose cateId appears in the service's download list. preofflineresource then gathers the marked
 * ones into backList. Taps on rows or on the select-all icon flip the "1"/"2" mark and keep
 * backList in step, and both switch states are saved to SharedPreferences. Leaving by the title
 * bar button or the back key hands backList to OfflinedownloadData.addDownloadList and returns
 * result code 44.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.adapter.OfflineDownloadSelectAdapter;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OfflineSetting extends BaseActivity{
    private OfflineDownloadService offlineDownloadService;
	@ViewInject(R.id.top_back_btn)
    private RelativeLayout backBtn;
	@ViewInject(R.id.top_title_txt)
	private TextView title;
	@ViewInject(R.id.list)
	private ListView off_select_list;
	
	private Handler handler;
	@ViewInject(R.id.setting_wifi)
	private ImageView setting_wifi;
	
	@ViewInject(R.id.open_img)
	private ImageView open_img;
	
	/**
	 * Boxed flags that stay null until onResume reads them, so the click handlers that unbox them
	 * rely on onResume having run first.
	 */
	private Boolean issetting_wifi,issetting_all;
	private OfflineDownloadSelectAdapter offlineDownloadSelectAdapter;
	private SharedPreferences sharedPreferences;
	/**
	 * Every cached category shown in the list; getIsSubed is "1" for chosen rows and "2" for rows
	 * cleared on this screen.
	 */
	private ArrayList<OfflineSelectEntity> selectlist = new ArrayList<OfflineSelectEntity>();
	private ArrayList<OfflineSelectEntity> selectedList2 = new ArrayList<OfflineSelectEntity>();

 	/**
 	 * Chosen entities that are saved on exit; rows are added and removed as the user toggles them,
 	 * so it tracks the "1" rows of selectlist.
 	 */
 	private ArrayList<OfflineSelectEntity> backList = new ArrayList<OfflineSelectEntity>();
 	private OfflinedownloadData offlinedownloadData;
	
	private void findView() {	
		OfflineMyList.isWhere=true;
		// Both switch states live in this preferences file, and onResume and the click handlers
		// reach it through this field, so it must be set before they run.
		sharedPreferences = getSharedPreferences("Weimenhui", MODE_PRIVATE);
		title.setText("下载设置");
	}
	
	@Event(value=R.id.top_back_btn, type=RelativeLayout.OnClickListener.class)
	private void top_back_btnOnClick(View v) {	
		OfflinedownloadData offlinedownloadData = new OfflinedownloadData(
				OfflineSetting.this);
		// Saves the current selection before returning; the back key path in onKeyDown does the
		// same.
		offlinedownloadData.addDownloadList(backList);
		
		Intent intent = new Intent();
		setResult(44, intent);
		finish();
	}
	
	@Event(value=R.id.setting_wifi, type=ImageView.OnClickListener.class)
	private void setting_wifiOnClick(View v) {
		if (issetting_wifi) {
			setting_wifi.setBackgroundResource(R.drawable.offline_off);
			issetting_wifi = false;
		} else {
			setting_wifi.setBackgroundResource(R.drawable.offline_on);
			issetting_wifi = true;
		}
		// Written at once, so the choice is kept even if the screen is closed some other way.
		sharedPreferences.edit().putBoolean("issetting_wifi", issetting_wifi)
				.apply();
	}

	@Event(value = R.id.list, type = ListView.OnItemClickListener.class)
	private void listchildListener(AdapterView<?> parent, View view,int position, long id) {
		OfflineSelectEntity offlineselectentity = selectlist.get(position);
		// Any value but "1", including null, counts as not chosen and is switched to "1".
		if ("1".equals(offlineselectentity.getIsSubed())) {
			offlineselectentity.setIsSubed("2");
			// Removes by object, so the same entity instance taken from selectlist is what leaves
			// backList.
			backList.remove(offlineselectentity);//改变状态
		} else {
			offlineselectentity.setIsSubed("1");
			backList.add(offlineselectentity);
		}
		
		if (offlineDownloadSelectAdapter != null) {
			offlineDownloadSelectAdapter.notifyDataSetChanged();
		}
		// Keeps the select-all icon in step: with 3 rows, choosing the third row makes backList
		// size 3 and turns it on, and clearing one drops it to 2 and turns it off.
		if (backList != null&&backList.size()>=selectlist.size()) {
			if (backList.size()!=selectlist.size()) {
				return;
			}
			open_img.setBackgroundResource(R.drawable.offline_on);
			issetting_all = true;
		}else {
			open_img.setBackgroundResource(R.drawable.offline_off);
			issetting_all = false;
		}
		sharedPreferences.edit().putBoolean("issetting_all", issetting_all)
		.apply();//修改全部状态	
	}
	@Event(value=R.id.open_img,type=ImageView.OnClickListener.class)
	private void open_imgOnClick(View v) {
		// Turning select-all off clears every mark and removes each row from backList.
		if (issetting_all) {
			open_img.setBackgroundResource(R.drawable.offline_off);
			issetting_all = false;
			sharedPreferences.edit().putBoolean("issetting_all", issetting_all)
			.apply();
			for (int i = 0; i < selectlist.size(); i++) {
				if ("1".equals(selectlist.get(i).getIsSubed())) {
					selectlist.get(i).setIsSubed("2");
				}
				backList.remove(selectlist.get(i));
			}
			if (offlineDownloadSelectAdapter == null) {
				return;
			}
			offlineDownloadSelectAdapter.notifyDataSetChanged();
		} else {
			open_img.setBackgroundResource(R.drawable.offline_on);
			issetting_all = true;
			sharedPreferences.edit().putBoolean("issetting_all", issetting_all)
			.apply();
			// Cleared first so that adding every row below leaves each entity in backList exactly
			// once.
			backList.clear();
			for (int i = 0; i < selectlist.size(); i++) {
				if (!"1".equals(selectlist.get(i).getIsSubed())) {
					selectlist.get(i).setIsSubed("1");
				}
				backList.add(selectlist.get(i));
			}
			if (offlineDownloadSelectAdapter == null) {
				return;
			}
			offlineDownloadSelectAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initView() 
	{
		findView();
		handler = new Handler(){};
		offlinedownloadData = new OfflinedownloadData(this);
		// Cached categories; they start unmarked unless the loop below matches them.
		selectlist = offlinedownloadData.getList();// 取缓存的所有
		offlineDownloadService=new OfflineDownloadService(OfflineSetting.this, handler);
		selectedList2 = offlineDownloadService.getDownLoadList();
		// Marks a category as chosen when any entry of the service's download list has the same
		// cateId; for cached ids a, b, c and a download list holding only c, only c is marked.
		for (int i = 0; i < selectlist.size(); i++)  
        {  
            for (int j = 0; j < selectedList2.size(); j++) { 
	               if(selectedList2.get(j).getCateId().equals(selectlist.get(i).getCateId())){
	            	   selectlist.get(i).setIsSubed("1");

	               }
               
            }			
        }  
		offlineDownloadSelectAdapter = new OfflineDownloadSelectAdapter(selectlist,this);
		off_select_list.setAdapter(offlineDownloadSelectAdapter);
		// Must run after the marking loop, since it builds backList from those marks.
		preofflineresource();
	}
	/**
	 * Fills backList from the "1" marks and draws the select-all icon: on when every row is
	 * marked, off when none is; with only some rows marked it returns before touching the icon.
	 */
	private void preofflineresource() {
		if (offlineDownloadSelectAdapter != null) {
			offlineDownloadSelectAdapter.notifyDataSetChanged();
		}
		for (int i = 0; i < selectlist.size(); i++) {
			if ("1".equals(selectlist.get(i).getIsSubed())) {
				backList.add(selectlist.get(i));
			}
		}
		if (backList != null&&backList.size()!=0) {
			if (backList.size()!=selectlist.size()) {
				return;
			}
			open_img.setBackgroundResource(R.drawable.offline_on);
		}
		else
		{
			open_img.setBackgroundResource(R.drawable.offline_off);
		}
		
	}


	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same exit as the title bar button; every key, back or not, makes
		// this method return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			OfflinedownloadData offlinedownloadData=new OfflinedownloadData(OfflineSetting.this);
			offlinedownloadData.addDownloadList(backList);
			
			Intent intent=new Intent();
			setResult(44, intent);
			finish();
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		// Both flags default to false when nothing was saved, and both icons are redrawn from them
		// each time the screen resumes.
		issetting_wifi = sharedPreferences.getBoolean("issetting_wifi", false);
		issetting_all = sharedPreferences.getBoolean("issetting_all", false);
		 if(issetting_wifi){
	        	setting_wifi.setBackgroundResource(R.drawable.offline_on);
	        }else{
	        	setting_wifi.setBackgroundResource(R.drawable.offline_off);
	        }
		 if(issetting_all){
			 open_img.setBackgroundResource(R.drawable.offline_on);
	        }else{
	        	open_img.setBackgroundResource(R.drawable.offline_off);
	        }
		super.onResume();
	}
	

	@Override
	protected int getContentViewId() {
		return R.layout.offline_list;
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public void setPresenter() {
		
	}

}
