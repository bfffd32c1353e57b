/*
 * Shows the offline packages the user has chosen, checks them for updates, and downloads, unzips
 * and records them one after another. A single main-thread Handler, mHandler, is the hub. The
 * download task posts progress (101) and completion (202) to it. It also handles update-check
 * results (212), single-item updates (707), end of queue (999), clear progress (100) and failures
 * (0, 302). The chain runs like this: OfflineDownLoad fetches the zip for resdownloadList at
 * currentIndex, the 202 branch records it and unzips it on a worker thread, and timer1 then starts
 * the next index. currentIndex, upzipFile, stopFlag and the byte counters are shared by the main,
 * worker, timer and task threads, so every entry point resets them before a new run.
 */
package com.eldero.android.product.components.independent.offlineDownLoad.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.product.components.independent.offlineDownLoad.adapter.OfflineMYListAdapter;
import com.eldero.android.product.components.independent.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.components.independent.offlineDownLoad.model.blf.OfflineDownloadSelectService;
import com.eldero.android.product.components.independent.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.product.components.independent.offlineDownLoad.model.blf.OfflineStartDownloadService;
import com.eldero.android.product.components.independent.offlineDownLoad.model.blf.OfflineUpdateService;
import com.eldero.android.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class OfflineMyList extends BaseActivity implements View.OnClickListener {
	/**
	 * These flags are static, so every instance shares them and they keep their values after the
	 * screen closes.
	 */
	public static  Boolean isWhere = false;
	public static  Boolean isUpdate = true;  // 为false时下载前清除已下载记录
	public static  Boolean isUp = false;
	public static  Boolean updateAll = false;  //全部升级
	public static  Boolean updateSingle = false;  //单独升级
	/**
	 * Set true by the 707 branch; set back to false by the 999, 0 and 302 branches and by a failed
	 * or stopped task.
	 */
	public static  Boolean isLoading = false;
	private RelativeLayout backBtn,download_setting;
	private RelativeLayout download_clear;
	private ListView offListView;
	private Button settingBtn;
	private ProgressDialog progressDialog;
	private ProgressDialog progressDialog1;
	private ProgressDialog mProgressDialog;
	private TextView offdownload_add,offdownload_title;
	private Handler mHandler;
	private Handler handler;
	private OfflineMYListAdapter offlineMYListAdapter;
	/**
	 * Holds the stored record of the last tapped row; only its first entry is passed on to
	 * OfflineInfolist.
	 */
	private ArrayList<OfflineSelectEntity> downloadList = new ArrayList<OfflineSelectEntity>();
	private OfflineDownloadService offlineDownloadService;
	private OfflineDownLoad offlineLoader;
	private OfflineDownloadSelectService offlineDownloadSelectService;
	private OfflineStartDownloadService offlineStartDownloadService;
	private OfflineUpdateService offlineUpdateService;

	private TextView startdownload_no,startdownload_pro, startdownload_text, startdownload_explode,startdownload_cancel;
	private ProgressBar startdownload_progress;
	private RelativeLayout startdownload_state;
	/**
	 * Mirrors the saved download list shown in the ListView, and feeds updateData.
	 */
	private ArrayList<OfflineSelectEntity> resList = new ArrayList<OfflineSelectEntity>();
	/**
	 * The queue the running chain walks by currentIndex; it is set to resList, updateList or a
	 * one-item list depending on how the run began.
	 */
	private ArrayList<OfflineSelectEntity> resdownloadList = new ArrayList<OfflineSelectEntity>();
	/**
	 * Entries whose isupdate is "1" after the last 212 message; the restart button shows only when
	 * this is not empty.
	 */
	private ArrayList<OfflineSelectEntity> updateList = new ArrayList<OfflineSelectEntity>();
	/**
	 * The list carried by the last 212 message; it is the source of the new zip times saved after
	 * an update.
	 */
	private ArrayList<OfflineSelectEntity> uplist = new ArrayList<OfflineSelectEntity>();
	private File file;
	private Timer timer;
	private Timer timer1;
	private MaterialDialog md;
	/**
	 * Position in resdownloadList of the package being fetched; the unzip thread advances it and
	 * timer1 reads it to start the next task.
	 */
	private int currentIndex = 0;
	public int positionUpdate = 0;
	/**
	 * True while a chain runs; it makes offlineCheck stop instead of start.
	 */
	private boolean downLoadFlag = false;
	/**
	 * When set, the copy loop breaks and the 101 branch drops progress messages.
	 */
	private boolean stopFlag = false;
	/**
	 * Raised by zipFile when unzipping ends; it releases timer1 to start the next package.
	 */
	private boolean upzipFile = false;
	private boolean isExist = false;
	/**
	 * Cleared by messages 111 and 222 so that the running task returns "stop".
	 */
	private boolean isgoon = true;
	/**
	 * Length of the current queue; no further task starts once currentIndex reaches it.
	 */
	public int downloadNum = 0;
	private String progress = "0";
	private LinearLayout popwin;

	private SharedPreferences sharedPreferences;
	private Boolean issetting_wifi;
	private String date;
	private Button restart;
	private LinearLayout nodatalayout;
	private ArrayList<String> idlist = new ArrayList<String>();
	private ArrayList<String> timelist = new ArrayList<String>();
	private String idlist1,timelist1;
	private ProgressBar progressBar;
	private OfflineSelectEntity downEntity = new OfflineSelectEntity();
	private ArrayList<OfflineSelectEntity> downlist = new ArrayList<OfflineSelectEntity>();
	
	/**
	 * FileLength is the response's content length and DownedFileLength is the bytes written so
	 * far; both feed the percentage. resDownloadSize counts down the 100 messages during a clear.
	 */
	private long FileLength;
	private int DownedFileLength,resDownloadSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_mylist);
		findView();
		initView();
	}
	private void findView(){
		restart = (Button) findViewById(R.id.restartdownload);  //重新下载按钮
		startdownload_state = (RelativeLayout) findViewById(R.id.startdownload_state); //下载提示布局
		startdownload_progress = (ProgressBar) findViewById(R.id.startdownload_progress); //下载进度条
		startdownload_text = (TextView) findViewById(R.id.startdownload_text);  //文字
		startdownload_no = (TextView) findViewById(R.id.startdownload_no);      //下载序号
		startdownload_pro = (TextView) findViewById(R.id.startdownload_pro);  //下载进度
		offdownload_title = (TextView) findViewById(R.id.top_title_txt);
		offdownload_title.setText("离线下载");
		startdownload_explode = (TextView) findViewById(R.id.startdownload_explode);
		startdownload_explode.setVisibility(View.GONE);
		startdownload_cancel = (TextView) findViewById(R.id.startdownload_cancel);  //取消
		offdownload_add = (TextView) findViewById(R.id.my_offline_add);       //管理
		backBtn = (RelativeLayout) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_offline_set);
		offListView = (ListView) findViewById(R.id.my_offline_info_list);
		download_clear = (RelativeLayout) findViewById(R.id.download_clear);
		download_setting = (RelativeLayout) findViewById(R.id.download_setting);
		popwin = (LinearLayout) findViewById(R.id.popwin);
		nodatalayout = (LinearLayout) findViewById(R.id.nodata_layout);
		progressBar = (ProgressBar) findViewById(R.id.my_offline_progressbar);
		offlineDownloadService= new OfflineDownloadService(this,mHandler);
		offlineStartDownloadService = new OfflineStartDownloadService(this);
		// The "issetting_wifi" and "issetting_all" keys used below live in this preferences file.
		sharedPreferences = getSharedPreferences("Weimenhui", Context.MODE_PRIVATE);
		progressDialog = new ProgressDialog(this);
		progressDialog1 = new ProgressDialog(this);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.offline_download));
		mProgressDialog.setCancelable(true);
	}
	private void initView(){
		 // Every branch runs on the main thread, so views may be changed here even when the
		 // message was posted from the task's background thread.
		 mHandler = new Handler(){
			public void handleMessage(Message msg) {
				// Each 100 message lowers resDownloadSize by one. At zero, the dialog and timer
				// created by the clear button are released and the list is reloaded.
				if(msg.what==100){
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					restart.setVisibility(View.GONE);
					updateAll = false;
					resDownloadSize--;
					if(resDownloadSize==0){
						md.dismiss();
						timer.cancel();
						showView();
						popwin.setVisibility(View.GONE);
					}
				}else if(msg.what==212){
					uplist = (ArrayList<OfflineSelectEntity>) msg.obj;
					resList.clear();
					resList.addAll(offlineDownloadService.getDownLoadList());
					offlineMYListAdapter.notifyDataSetChanged();
					updateList.clear();
					for(int j=0;j<resList.size();j++){
						if("1".equals(resList.get(j).getIsupdate())){
							updateList.add(resList.get(j));
						}
					}
					if(updateList.size()>0){
						restart.setVisibility(View.VISIBLE);
					}else{
						restart.setVisibility(View.GONE);
					}
				}else if (msg.what == 707) {
					downEntity = (OfflineSelectEntity) msg.obj;
					positionUpdate = msg.arg1;
					downlist.clear();
					downlist.add(downEntity);
					if(downlist.size()>0){
						isLoading = true;
						updateSingle=true;
						// A new Timer is required because a java.util.Timer that has been
						// cancelled, as in the 999 branch, rejects new tasks.
						timer1 = new Timer();
						currentIndex = 0;
						downLoadFlag = false;
						stopFlag = false;
						upzipFile = false;
						isExist = false;
						isgoon = true;
						isUpdate = true;
						progress = "0";
						DownedFileLength = 0;
						downloadNum = 0;
						startdownload_no.setText("");
						startdownload_text.setText("");
						startdownload_pro.setText("");
						startdownload_state.setVisibility(View.GONE);
						popwin.setVisibility(View.GONE);
						// downloadNum and resdownloadList are set after offlineCheck. This order
						// works because the 101 and 202 messages that read them are queued on this
						// same thread and run only after this branch returns.
						offlineCheck(downlist);
						downloadNum = downlist.size();
						resdownloadList = downlist;
					}
				}else if (msg.what == 101) {
					// Drops progress that arrives after offlineCheck has asked the copy to stop.
					if (stopFlag) {
						return;
					}
					NumberFormat numberFormat = NumberFormat.getInstance();
					// 设置精确到小数点后2位
					numberFormat.setMaximumFractionDigits(2);
					// Example: 256000 of 1024000 bytes gives "25"; 1 of 3 bytes gives "33.33",
					// since at most two fraction digits are kept.
					progress = numberFormat.format((double) DownedFileLength / FileLength * 100.0);
					startdownload_progress.setMax((int) FileLength);
					startdownload_progress.setProgress(DownedFileLength);
					startdownload_pro.setText(progress + "%");
					startdownload_text.setText("正在下载：" + resdownloadList.get(currentIndex).getCateName());
					// Shows a 1-based position, such as "2 / 5" while the second of five packages
					// downloads.
					startdownload_no.setText((currentIndex + 1) + " / " + downloadNum);
				} else if (msg.what == 202) {
					OfflinedownloadData data = new OfflinedownloadData(OfflineMyList.this);
					// For a single-item update, the entry takes the zip time from uplist at
					// positionUpdate, is saved, and the update check runs again on the refreshed
					// list.
					if(updateSingle){
						resdownloadList.get(currentIndex).setZipTime(uplist.get(positionUpdate).getZipTime());
						data.updateSelectlist2(resdownloadList);
						resList = offlineDownloadService.getDownLoadList();
						updateData();
					}
					// Resets the byte counters so the next package's percentage starts from zero.
					DownedFileLength = 0;
					FileLength = 0;
					startdownload_text.setText("下载完成");
					// The date is kept in yyyy-MM-dd form as the package's cate time and is stored
					// with its record.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					date = sdf.format(new Date());
					resdownloadList.get(currentIndex).setCateTime(date);
					data.addDownloadRes(resdownloadList.get(currentIndex));
					data.updateSelectlist1(resdownloadList.get(currentIndex).getCateId(), resdownloadList.get(currentIndex).getCateTime());
					offListView.setSelection(currentIndex);
					// Unzipping and reading json.txt use the file system, so they run on a worker
					// thread. currentIndex is advanced only after zipFile has used it, so the
					// package just downloaded is the one unzipped.
					new Thread() {
						public void run() {
							zipFile(resdownloadList);
							currentIndex++;
						}

					}.start();
					// 解压完成后依次下载下一个资源
					timer1.schedule(new TimerTask() {
						@Override
						public void run() {
							if (upzipFile) {
								if (currentIndex < downloadNum) {
									upzipFile = false;
									offlineLoader = new OfflineDownLoad(resdownloadList.get(currentIndex));
									offlineLoader.execute();
								}
							}
						}
					}, 100, 100);
					// Rebuilds the adapter from the stored list so the finished row shows its new
					// state.
					resList = offlineDownloadService.getDownLoadList();
					offlineMYListAdapter = new OfflineMYListAdapter(resList, OfflineMyList.this,mHandler);
					offListView.setAdapter(offlineMYListAdapter);
				}else if (msg.what == 999) {
					if(updateAll){
						updateAll = false;
						OfflinedownloadData data = new OfflinedownloadData(OfflineMyList.this);
						data.updateSelectlist2(uplist);
						resList = offlineDownloadService.getDownLoadList();
						updateData();
					}
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					downLoadFlag = false;
					isLoading = false;
					timer1.cancel();
					resList = offlineDownloadService.getDownLoadList();
					offlineMYListAdapter = new OfflineMYListAdapter(resList, OfflineMyList.this,mHandler);
					offListView.setAdapter(offlineMYListAdapter);
				} else if (msg.what == 0) {
					isLoading = false;
					updateAll = false;
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					MyToast.getInstance().showToast(getString(R.string.bad_net),OfflineMyList.this);

				} else if (msg.what == 302) {
					isLoading = false;
					updateAll = false;
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					MyToast.getInstance().showToast("压缩文件不合法,可能被损坏!",OfflineMyList.this);
				}

				super.handleMessage(msg);
			};
		};
		// mHandler must exist before the select and update services receive it. showView must fill
		// resList before updateData reads it.
		showView();
		offlineDownloadSelectService= new OfflineDownloadSelectService(this,mHandler);
		offlineDownloadSelectService.getofflinelist();
		offlineUpdateService= new OfflineUpdateService(this,mHandler);
		updateData();
		offListView.setOnItemClickListener(childListener);
		backBtn.setOnClickListener(this);					
		settingBtn.setOnClickListener(this);
		download_clear.setOnClickListener(this);
		download_setting.setOnClickListener(this);
		offdownload_add.setOnClickListener(this);
		startdownload_cancel.setOnClickListener(this);
		// Any touch on the list closes the settings popup; returning false lets the list still
		// scroll and handle clicks.
		offListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popwin.isShown()) {
					popwin.setVisibility(View.GONE);
				}
				return false;
			}
		});
		restart.setOnClickListener(this);
	}
	//动态显示需下载列表
	private void showView(){
		// Starting count for the 100 messages during a clear; the clear counts as finished when it
		// reaches zero.
		resDownloadSize = 50;
		resList = offlineDownloadService.getDownLoadList();
		progressBar.setVisibility(View.GONE);
		offlineMYListAdapter = new OfflineMYListAdapter(resList,OfflineMyList.this ,mHandler);
		offListView.setAdapter(offlineMYListAdapter);
		if(resList.size()>0){
			nodatalayout.setVisibility(View.GONE);
		}else{
			nodatalayout.setVisibility(View.VISIBLE);
		}
	};
	//检测升级接口
	public void updateData(){
		// With no saved packages, no update check is sent.
		if(resList.size()>0){
			idlist.clear();
			timelist.clear();
			for(int i=0;i<resList.size();i++){
				idlist.add(resList.get(i).getCateId());
				timelist.add(resList.get(i).getZipTime());
			}
			// List.toString gives "[12, 34]"; removing the brackets and spaces gives "12,34". Ids
			// and zip times are joined in the same order, so the nth time belongs to the nth id.
			// Spaces inside values are removed too.
			idlist1 = idlist.toString();
			idlist1 = idlist1.replace("[","");
			idlist1 = idlist1.replace("]","");
			idlist1 = idlist1.replace(" ","");
			timelist1 = timelist.toString();
			timelist1 = timelist1.replace("[","");
			timelist1 = timelist1.replace("]","");
			timelist1 = timelist1.replace(" ","");
			offlineUpdateService.getofflineupdate(idlist1,timelist1);
		}
	};
	private AdapterView.OnItemClickListener childListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0,
				View arg1, final int position, long arg3) {
			// Taps are ignored while a chain is downloading.
			if (!downLoadFlag) {
				downloadList = offlineDownloadService.getResDownLoad(resList.get(position).getCateId());
				OfflinedownloadData data = new OfflinedownloadData(OfflineMyList.this);
				// Only a package with a stored download record opens its detail screen; otherwise
				// a toast says its download failed.
				isExist = data.isExist(String.valueOf(resList.get(position).getCateId()));
				if(isExist){
					Intent intent = new Intent();
					intent.setClass(OfflineMyList.this, OfflineInfolist.class);
					intent.putExtra("offlineSelectEntity", downloadList.get(0));
					startActivity(intent);
				}else{
					MyToast.getInstance().showToast(resList.get(position).getCateName()+"下载已失败！",getApplicationContext());
				}
			}
		}
	};
	/**
	 * Works as a toggle: with no run active it starts one from currentIndex, otherwise it stops
	 * the current run and cancels the task.
	 */
	public void offlineCheck(ArrayList<OfflineSelectEntity> downloadList) {
			if (!downLoadFlag) {
				stopFlag = false;
				downLoadFlag = true;
				downRes(downloadList);
			} else {
				stopFlag = true;
				DownedFileLength = 0;
				if(offlineLoader!=null &&offlineLoader.getStatus() == AsyncTask.Status.RUNNING){
					offlineLoader.cancel(true);
				}
				startdownload_text.setText("准备下载");
				downLoadFlag = false;
				startdownload_state.setVisibility(View.GONE);
			}
	};

	private void downRes(ArrayList<OfflineSelectEntity> downloadList) {
		// When isUpdate is false, as after returning from settings, the stored download records
		// are deleted on a worker thread before the first download.
		if(!isUpdate){
			new Thread(){
				public void run(){
					OfflinedownloadData data = new OfflinedownloadData(context);
					data.deletDownloadResdown();
				};
				
			}.start();
		}
		
		restart.setVisibility(View.GONE);
		startdownload_state.setVisibility(View.VISIBLE);
		downLoadFlag = true;
		// Only the first task starts here; timer1 starts the later ones after each unzip.
		offlineLoader = new OfflineDownLoad(downloadList.get(currentIndex));
		offlineLoader.execute();
	}

	// ------------------------解压zip包---------------------------
	public void zipFile(ArrayList<OfflineSelectEntity> downloadList) {
		// Unzips res<id>.zip from the zip folder into res<id> under the offline folder, then reads
		// <id>/json.txt inside it.
		FileUtil.upzipFile(BaseConfig.SYSTEM_ZIP + "res" + downloadList.get(currentIndex).getCateId() + ".zip",
				BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+downloadList.get(currentIndex).getCateId(), mHandler);
		String path = BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+downloadList.get(currentIndex).getCateId() + "/"+ downloadList.get(currentIndex).getCateId() + "/json.txt";
		FileUtil f = new FileUtil();
		String json = f.readTxtFile(path);
		// upzipFile is raised in both cases, so the chain goes on even without a readable
		// json.txt. A non-empty file is first handed to Parserdownloadinfo with the queue position
		// and length.
		if(json==null||"".equals(json)){
			upzipFile = true;
		}else{
			offlineStartDownloadService.Parserdownloadinfo(json,mHandler,currentIndex,downloadNum);
			upzipFile = true;
		}
	}

	// ----------------综合考虑WIFI、取消-----------------------
	public void OffDownloadOn(ArrayList<OfflineSelectEntity> downList) {
		// Used when the WiFi-only setting is on: it starts only on WiFi and shows a toast on a
		// mobile network. In any other state, nothing starts.
		if (NetStateUtil.isWifi(OfflineMyList.this)) {
			offlineCheck(downList);
		} else if (NetStateUtil.is3GOr2G(OfflineMyList.this)) {
			MyToast.getInstance().showToast("当前非WiFi网络,请设置！", OfflineMyList.this);
		}
	}

	/**
	 * Keeps the queue so the dialog button can start it after OffDownloadOff has returned.
	 */
	private ArrayList<OfflineSelectEntity> loadList = new ArrayList<OfflineSelectEntity>();

	/**
	 * Used when WiFi-only is off: on WiFi it starts at once; on a mobile network it asks first,
	 * and the "继续下载" button starts the queue.
	 */
	public void OffDownloadOff(ArrayList<OfflineSelectEntity> downList) {
		loadList = downList;
		if (NetStateUtil.isWifi(OfflineMyList.this)) {
			offlineCheck(loadList);
		} else if (NetStateUtil.is3GOr2G(OfflineMyList.this)) {
			new AlertDialog.Builder(OfflineMyList.this).setPositiveButton(R.string.cancle, null)
					.setNegativeButton("继续下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							offlineCheck(loadList);
						}
					}).setMessage("当前非WiFi网络，是否继续下载？").show();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.top_back_btn:
			onBack();
			break;
		case R.id.top_offline_set:
			if(popwin.isShown()){
				popwin.setVisibility(View.GONE);
			}else{
				popwin.setVisibility(View.VISIBLE);
			}
			break;
		// Restarts with every package the update check flagged; updateAll makes the 999 branch
		// save the new zip times afterwards.
		case R.id.restartdownload:
			timer1 = new Timer();
			currentIndex = 0;
			downLoadFlag = false;
			stopFlag = false;
			upzipFile = false;
			isExist = false;
			isgoon = true;
			isUpdate = true;
			isUp = true;
			updateAll = true;
			updateSingle=false;
			progress = "0";
			DownedFileLength = 0;
			downloadNum = 0;
			startdownload_no.setText("");
			startdownload_text.setText("");
			startdownload_pro.setText("");
			startdownload_state.setVisibility(View.GONE);
			popwin.setVisibility(View.GONE);
			if(updateList.size()>0){
				offlineCheck(updateList);
				downloadNum = updateList.size();
				resdownloadList = updateList;
			}
			break;
		case R.id.startdownload_cancel:
			// A running task means its constructor has already assigned handler, so message 222
			// can be sent; it clears isgoon, and the task returns "stop".
			if(offlineLoader!=null&&offlineLoader.getStatus() == AsyncTask.Status.RUNNING){
				Message message = handler.obtainMessage();
				message.what= 222;
				handler.sendMessage(message);
			}
			break;
			case R.id.my_offline_add:
				intent = new Intent();
				intent.setClass(this, OfflineSetting.class);
				startActivityForResult(intent, 33);
				break;
			case R.id.download_clear:
				// The timer and the dialog made here go to the clear service and are released by
				// the 100 branch when resDownloadSize reaches zero.
				timer = new Timer();
				// A running download is told to stop first through message 111.
				if(offlineLoader!=null&&offlineLoader.getStatus() == AsyncTask.Status.RUNNING){
					Message message = handler.obtainMessage();
					message.what= 111;
					handler.sendMessage(message);
				}
				md = new MaterialDialog.Builder(this).theme(Theme.LIGHT)
						.content(R.string.offline_clearnow)
						.progress(true, 0)
						.progressIndeterminateStyle(false)
						.show();
				// commit writes the reset preference synchronously, before the clear begins.
				sharedPreferences.edit().putBoolean("issetting_all", false).commit();
				offlineDownloadService.clearResDownload(timer,OfflineMyList.this,mHandler);
				break;
			case R.id.download_setting:
				// Stops a running download before opening settings; a result of 44 from that
				// screen starts a fresh run in onActivityResult.
				if(offlineLoader!=null&&offlineLoader.getStatus() == AsyncTask.Status.RUNNING){
					Message message = handler.obtainMessage();
					message.what= 111;
					handler.sendMessage(message);
				}
				Intent intent1 = new Intent();
				intent1.setClass(this, OfflineSetting.class);
				startActivityForResult(intent1, 33);
				break;
			default:
				break;
					}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 44 for request 33 means a new selection. State is reset, isUpdate false makes
		// downRes delete old records, and the whole saved list becomes the queue.
		if(requestCode == 33 && resultCode==44){
			timer1 = new Timer();
			currentIndex = 0;
			downLoadFlag = false;
			stopFlag = false;
			upzipFile = false;
			isExist = false;
			isgoon = true;
			isUpdate = false;
			isUp = false;
			updateSingle=false;
			progress = "0";
			DownedFileLength = 0;
			downloadNum = 0;
			startdownload_no.setText("");
			startdownload_text.setText("");
			startdownload_pro.setText("");
			startdownload_state.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			showView();
			popwin.setVisibility(View.GONE);
			// This preference chooses between the WiFi-only start and the ask-on-mobile start.
			issetting_wifi = sharedPreferences.getBoolean("issetting_wifi", false);
			downloadNum = resList.size();
			resdownloadList = resList;
			if(resList.size()>0){
				if(issetting_wifi){
					OffDownloadOn(resList);
				}else{
					OffDownloadOff(resList);
				}
			}
		}
		
	}
	public void onBack() {
		// Stops a running download through message 111 before the screen closes.
		if(offlineLoader!=null&&offlineLoader.getStatus() == AsyncTask.Status.RUNNING){
			Message message = handler.obtainMessage();
			message.what= 111;
			handler.sendMessage(message);
		}
		updateAll = false;
		finish();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		onBack();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		// Touches outside the list close the settings popup on both press and release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			popwin.setVisibility(View.GONE);
		}
	if (event.getAction() == MotionEvent.ACTION_UP) { 
	        popwin.setVisibility(View.GONE);
	    } 
	  return super.onTouchEvent(event); 
	}
	

	/**
	 * Downloads one package's zip on a background thread and reports progress and completion to
	 * mHandler; the returned string decides how onPostExecute ends.
	 */
	private class OfflineDownLoad extends AsyncTask<String, Integer, String> {
		private OfflineSelectEntity homeEntity;

		private OfflineDownLoad(OfflineSelectEntity homeEntity) {
			this.homeEntity = homeEntity;
			// Each new task replaces the handler field. That handler runs on the main looper and
			// clears isgoon for stop (111) and cancel (222) messages; the copy loop checks isgoon
			// on every chunk.
			handler = new Handler(getMainLooper()){
				public void handleMessage(android.os.Message msg) {
					if (msg.what == 111) {
						isgoon = false;
						startdownload_explode.setVisibility(View.GONE);
						startdownload_state.setVisibility(View.GONE);
					}else if(msg.what == 222){
						isgoon = false;
						startdownload_explode.setVisibility(View.GONE);
						startdownload_state.setVisibility(View.GONE);
					}
				};
			};
		}

		protected String doInBackground(String... downloadurl) {
			String msg = null;
			HttpClient client = new DefaultHttpClient();
			// The URL is built from the package's cate id; the arguments passed to execute are not
			// read.
			String url = BaseRequestUrl.getInstance().offlinedownload(String.valueOf(homeEntity.getCateId()));
			HttpGet get = new HttpGet(url);
			HttpResponse response;
			HttpParams params1 = client.getParams();
			// Sets a 10-second connect timeout and a 30-second read timeout; a timeout raises an
			// IOException and ends as "badNet".
			HttpConnectionParams.setConnectionTimeout(params1, 10000);
			HttpConnectionParams.setSoTimeout(params1, 1000*30);
			try {
				response = client.execute(get);
				int statusCode = response.getStatusLine().getStatusCode();
				InputStream inputStream = null;
				OutputStream outputStream = null;
				if (statusCode == HttpStatus.SC_OK) {
					inputStream = response.getEntity().getContent();
					FileLength = response.getEntity().getContentLength();
					File zipDir = new File(BaseConfig.SYSTEM_ZIP);
					if (!zipDir.exists()) {
						zipDir.mkdirs();
					}
					// Writes to the same res<id>.zip path that zipFile later unzips;
					// FileOutputStream overwrites any earlier file there.
					File zipFile = new File(BaseConfig.SYSTEM_ZIP + "res" + homeEntity.getCateId() + ".zip");
					outputStream = new FileOutputStream(zipFile);
					byte buffer[] = new byte[1024];
					int length;
					// Copies 1024-byte chunks, adding each to DownedFileLength and posting one 101
					// per chunk.
					while ((length = inputStream.read(buffer)) != -1) {
						if (!isgoon) {
							return "stop";
						}else{
							if (!stopFlag) {
								outputStream.write(buffer, 0, length);
								DownedFileLength += length;
								Message message = mHandler.obtainMessage();
								message.what = 101;
								mHandler.sendMessage(message);
							} else {
								break;
							}
						}
					}
					outputStream.close();
				} else {
					// Any status other than 200 is treated as a network failure.
					msg = "badNet";
				}
			} catch (IOException e) {
				e.printStackTrace();
				msg = "badNet";
			} finally {
				// Shuts down the client's connections on every path, including success and the
				// early "stop" return.
				client.getConnectionManager().shutdown();
			}
			// null means the copy loop ended without an error, which onPostExecute treats as
			// success.
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			// Failure and stop both clear the run flags and hide the banner. Any other result
			// posts 202 so the main-thread handler records and unzips the file.
			if ("badNet".equals(result)) {
				downLoadFlag = false;
				updateAll = false;
				isLoading = false;
				startdownload_state.setVisibility(View.GONE);
				MyToast.getInstance().showToast(getString(R.string.bad_net),OfflineMyList.this);
			} else if ("stop".equals(result)) {
				downLoadFlag = false;
				updateAll = false;
				isLoading = false;
				startdownload_state.setVisibility(View.GONE);
				startdownload_explode.setVisibility(View.GONE);
				MyToast.getInstance().showToast("停止下载",OfflineMyList.this);
			} else {
				Message message = mHandler.obtainMessage();
				message.what = 202;
				mHandler.sendMessage(message);
				super.onPostExecute(result);
			}
		}
	}
}
