/*
 * Lists the offline resources already downloaded and runs a queue that downloads, unzips and
 * records them one at a time. The inner AsyncTask streams one zip per item and posts progress
 * (101) and completion (202) to mHandler. Case 202 records the item and unzips it on a worker
 * thread, and a 100 ms timer task starts the next item once upzipFile is set. The threads share
 * state through fields such as currentIndex, downloadNum, resdownloadList, DownedFileLength,
 * downLoadFlag, stopFlag and isgoon. Each entry point (the update button, returning from settings,
 * message 707) resets these fields before calling offlineCheck.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.NetUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.adapter.OfflineMYListAdapter;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineFileUtils;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineDownloadSelectService;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineStartDownloadService;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineUpdateService;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xutils.view.annotation.ViewInject;

/**
 * 下载我的下载页面
 *
 */
public class OfflineMyList extends BaseActivity implements View.OnClickListener {

	private OfflineDownloadService					offlineDownloadService;
	private OfflineUpdateService					offlineUpdateService;
	private OfflineDownloadSelectService			offlineDownloadSelectService;
	private OfflineStartDownloadService				offlineStartDownloadService;
	private OfflinedownloadData						offlinedownloadData;
	/**
	 * Filled on an item click by getResDownLoad for that item's cateId; only its first element is
	 * passed to the detail screen.
	 */
	private ArrayList<OfflineSelectEntity>			downloadList		= new ArrayList<>();
	private String									date;
	@ViewInject(R.id.my_offline_info_list)
	private ListView								offListView;
	@ViewInject(R.id.top_title_txt)
	private TextView								offdownload_title;
	@ViewInject(R.id.nodata_layout)
	private LinearLayout							nodatalayout;
	private OfflineMYListAdapter					offlineMYListAdapter;
	/**
	 * Rows currently shown, reloaded from offlineDownloadService.getDownLoadList(). updateData and
	 * reDown also read it, and returning from settings queues it for download.
	 */
	private ArrayList<OfflineSelectEntity>			resList				= new ArrayList<>();
	/**
	 * The queue being downloaded. Entry points assign updateList, downlist or resList to it
	 * directly, so it is the same list object, and clearing that list also clears the queue.
	 */
	private ArrayList<OfflineSelectEntity>			resdownloadList		= new ArrayList<>();
	/**
	 * Rows whose isupdate is "1", plus re-download rows whose cateId is not already present; the
	 * update button is visible only while it is non-empty.
	 */
	private ArrayList<OfflineSelectEntity>			updateList			= new ArrayList<>();
	private ArrayList<OfflineSelectEntity>			redownList			= new ArrayList<>();
	/**
	 * These flags are static, so their values outlive a single activity instance. When isUpdate is
	 * false, downRes first deletes the stored download rows. updateAll and updateSingle choose how
	 * cases 202 and 999 finish.
	 */
	public static Boolean							isWhere				= false;
	public static Boolean							isUpdate			= true;
	public static Boolean							isUp				= false;
	public static Boolean							updateAll			= false;
	public static Boolean							updateSingle		= false;
	@ViewInject(R.id.popwin)
	private LinearLayout							popwin;
	@ViewInject(R.id.updatedownload)
	private Button									update;
	/**
	 * Countdown for clearing downloads: each message 100 decrements it, and the clear finishes
	 * when it reaches zero. showView resets it to 50, so 50 such messages are needed.
	 */
	private int										resDownloadSize;
	public static Boolean							isLoading			= false, isShow = false;
	private Timer									timer;
	/**
	 * Runs the polling tasks that start the next queued download after an unzip; case 999 cancels
	 * it.
	 */
	private Timer									timer1;
	private ProgressDialog							progressDialog;
	/**
	 * Index into resdownloadList of the item being downloaded. The unzip thread increments it, and
	 * the timer task and the handler cases read it.
	 */
	private int										currentIndex		= 0;
	/**
	 * Taken from arg1 of message 707; case 202 uses it to pick the row in uplist whose zipTime is
	 * copied.
	 */
	public int										positionUpdate		= 0;
	/**
	 * offlineCheck toggles this flag: false starts a download, and true stops the current one.
	 * While it is true, list clicks are ignored.
	 */
	private boolean									downLoadFlag		= false;
	/**
	 * When set, the copy loop breaks and returns null, which onPostExecute treats as a finished
	 * download; progress messages are also ignored.
	 */
	private boolean									stopFlag			= false;
	/**
	 * Set by zipFile after a successful unzip and parse. The timer task clears it before starting
	 * the next item, so one unzip starts exactly one download.
	 */
	private boolean									upzipFile			= false;
	private boolean									isExist				= false;
	/**
	 * Cleared by the task handler on message 111 or 222, which makes the copy loop return "stop".
	 */
	private boolean									isgoon				= true;
	private Boolean									issetting_wifi;
	/**
	 * Queue length, used as the loop bound in the timer task and as the total in the "n / total"
	 * label.
	 */
	public int										downloadNum			= 0;
	private ArrayList<OfflineSelectEntity>			loadList			= new ArrayList<>();
	private SharedPreferences						sharedPreferences;
	@ViewInject(R.id.startdownload_progress)
	private ProgressBar								startdownload_progress;
	@ViewInject(R.id.startdownload_no)
	private TextView								startdownload_no;
	@ViewInject(R.id.startdownload_text)
	private TextView								startdownload_text;
	@ViewInject(R.id.startdownload_pro)
	private TextView								startdownload_pro;
	@ViewInject(R.id.startdownload_explode)
	private TextView								startdownload_explode;
	@ViewInject(R.id.startdownload_cancel)
	private TextView								startdownload_cancel;
	@ViewInject(R.id.startdownload_state)
	private RelativeLayout							startdownload_state;
	@ViewInject(R.id.download_clear)
	private RelativeLayout							download_clear;
	@ViewInject(R.id.download_setting)
	private RelativeLayout							download_setting;
	@ViewInject(R.id.my_offline_add)
	private TextView								offdownload_add;
	private String									progress			= "0";
	/**
	 * Bytes written so far, compared with FileLength (the response's content length) to compute
	 * the percentage in case 101.
	 */
	private int										DownedFileLength;
	private long									FileLength;
	private Handler									mHandler;
	/**
	 * Replaced by every OfflineDownLoad constructor. It reacts only to 111 and 222, which stop the
	 * running copy loop.
	 */
	private Handler									handler;
	@ViewInject(R.id.top_offline_set)
	private Button									settingBtn;
	@ViewInject(R.id.my_offline_progressbar)
	private ProgressBar								progressBar;
	@ViewInject(R.id.top_back_btn)
	private RelativeLayout							backBtn;
	private File									file;
	/**
	 * Comma-joined ids and zip times built by updateData for the update query.
	 */
	private String									downlist1, timelist1, idlist1;
	private ArrayList<String>						idlist				= new ArrayList<>();
	private ArrayList<String>						timelist			= new ArrayList<>();
	/**
	 * List carried by message 212; cases 202 and 999 read zip times from it.
	 */
	private ArrayList<OfflineSelectEntity>			uplist				= new ArrayList<>();
	private OfflineSelectEntity						downEntity			= new OfflineSelectEntity();
	/**
	 * One-item queue built by message 707 to update a single resource.
	 */
	private ArrayList<OfflineSelectEntity>			downlist			= new ArrayList<>();
	/**
	 * The running or most recent download task; callers check for RUNNING before cancelling it or
	 * sending stop messages.
	 */
	private OfflineDownLoad							offlineLoader;

	/**
	 * Starts downloading downloadList[currentIndex]. Every caller resets currentIndex to 0 first,
	 * and callers add an item or check that the list is non-empty, so get(0) has an element.
	 */
	private void downRes(ArrayList<OfflineSelectEntity> downloadList) {
		if (!isUpdate) {
			// The stored rows are deleted on a separate thread that runs alongside the new
			// download.
			new Thread() {
				@Override
				public void run() {
					OfflinedownloadData offlinedownloadData = new OfflinedownloadData(OfflineMyList.this);
					// 删除下载路线
					offlinedownloadData.deletDownloadResdown();
				}
			}.start();
		}
		update.setVisibility(View.GONE);
		startdownload_state.setVisibility(View.VISIBLE);
		downLoadFlag = true;
		offlineLoader = new OfflineDownLoad(downloadList.get(currentIndex));
		offlineLoader.execute();
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		offdownload_title.setText("离线下载");
		startdownload_explode.setVisibility(View.GONE);
		offlineDownloadService = new OfflineDownloadService(this, mHandler);
		offlineStartDownloadService = new OfflineStartDownloadService(this);
		// The preferences hold the "issetting_wifi" setting read after returning from settings,
		// and the "issetting_all" flag cleared when downloads are cleared.
		sharedPreferences = getSharedPreferences("Weimenhui", Context.MODE_PRIVATE);
	}

	/**
	 * 显示已下载资源列表
	 */
	private void showView() {
		// Each reload restarts the clear countdown at 50.
		resDownloadSize = 50;
		resList = offlineDownloadService.getDownLoadList();
		progressBar.setVisibility(View.GONE);
		// isShow is passed into the adapter, which is rebuilt for each reload.
		offlineMYListAdapter = new OfflineMYListAdapter(resList, this, mHandler, isShow);
		offListView.setAdapter(offlineMYListAdapter);
		if (resList.size() > 0) {
			nodatalayout.setVisibility(View.GONE);
		} else {
			nodatalayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 非WiFi网络时弹出提示，确认后继续下载
	 * @param loadList
	 */
	public void OffDownloadOff(ArrayList<OfflineSelectEntity> loadList) {
		// Kept in a field so the dialog callback can reach the list after this method returns.
		this.loadList = loadList;
		// 开启网络判断进行跳转
		if (NetUtils.isWifiConnected()) {
			offlineCheck(this.loadList);
		} else {
			// The positive button, labelled cancel, has no listener, so only the "continue" button
			// starts the download.
			new AlertDialog.Builder(OfflineMyList.this).setPositiveButton(R.string.cancle, null)
			.setNegativeButton("继续下载", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					offlineCheck(OfflineMyList.this.loadList);
				}
			}).setMessage("当前非WiFi网络，是否继续下载？").show();
		}
	}

	/**
	 * Wifi 无弹窗
	 * @param loadList
	 */
	public void OffDownloadOn(ArrayList<OfflineSelectEntity> loadList) {
		// 开启网络判断进行跳转
		if (NetUtils.isWifiConnected()) {
			// Used when the WiFi-only setting is on: without WiFi the download is refused with a
			// toast instead of a dialog.
			offlineCheck(loadList);
		} else {
			ToastUtils.showText("当前非WiFi网络,请设置！");
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.offline_mylist;
	}

	@Override
	protected void initData() {
	}

	@Override
	public void setPresenter() {
	}

	@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
	@Override
	public void initView() {
		findView();
		// Runs on the main thread and handles messages from the services, the adapter and the
		// download task. Cases 101 and 202 depend on resdownloadList and currentIndex having been
		// set by an entry point.
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message mess) {
				switch (mess.what) {
			
				// Resets the queue state and downloads one entity at position arg1, as the
				// update-list path does.
				case 707:// 更新列表后自动下载
					downEntity = (OfflineSelectEntity) mess.obj;
					positionUpdate = mess.arg1;
					downlist.clear();
					downlist.add(downEntity);
					if (downlist.size() > 0) {
						isLoading = true;
						isShow = true;
						updateSingle = true;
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
						// downloadNum and resdownloadList are set after offlineCheck. This works
						// because the task posts progress to this same main-thread handler, which
						// cannot process it until this case returns.
						offlineCheck(downlist);
						downloadNum = downlist.size();
						resdownloadList = downlist;
					}
					break;
					

				case 100: {
					// 端清空下载资源列表后
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					update.setVisibility(View.GONE);
					updateAll = false;
					resDownloadSize--;
					// Completion happens only on the message that brings the countdown to zero; it
					// dismisses the dialog, stops the clear timer and reloads the list.
					if (resDownloadSize == 0) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						timer.cancel();
						showView();
						popwin.setVisibility(View.GONE);
					}
				}
					break;
				case 212: {// 更新列表
					// Reloads the list, rebuilds the adapter with the update flag, and recomputes
					// which rows need updating.
					uplist = (ArrayList<OfflineSelectEntity>) mess.obj;
					resList.clear();
					resList.addAll(offlineDownloadService.getDownLoadList());
					offlineMYListAdapter = new OfflineMYListAdapter(resList, OfflineMyList.this, mHandler, true);
					offListView.setAdapter(offlineMYListAdapter);
					updateList.clear();
					for (int i = 0; i < resList.size(); i++) {
						if ("1".equals(resList.get(i).getIsupdate())) {
							updateList.add(resList.get(i));
						}
					}
					// 判断重新下载资源是否含有本次更新资源
					reDown();
					// Merge by cateId: if updateList holds id 3 and redownList holds ids 3 and 5,
					// only the row with id 5 is added.
					if (redownList.size() > 0) {
						if (updateList.size() > 0) {
							for (int i = 0; i < redownList.size(); i++) {
								boolean found = false;
								for (int j = 0; j < updateList.size(); j++) {
									// An item is added only when no updateList entry has the
									// same cateId.
									if (updateList.get(j).getCateId().equals(redownList.get(i).getCateId())) {
										found = true;
									}
								}
								if (!found) {
									updateList.add(redownList.get(i));
								}
							}
						} else {
							updateList.addAll(redownList);
						}
					}
					// 如果更新资源不为空就更新
					if (updateList.size() > 0) {
						update.setVisibility(View.VISIBLE);
					} else {
						update.setVisibility(View.GONE);
					}
				}
					break;
				case 202: {// 下载完一个资源后
					// Clamps an index that has run one past the end back to the last item, so the
					// get calls below stay in range.
					if (currentIndex == resdownloadList.size()) {
						currentIndex--;
					}
					if (updateSingle) {
						// For a single update, copies the new zip time from uplist[positionUpdate]
						// before the list is written.
						resdownloadList.get(currentIndex).setZipTime(uplist.get(positionUpdate).getZipTime());
						offlinedownloadData.updateSelectlist2(resdownloadList);
					}
					DownedFileLength = 0;
					FileLength = 0;
					startdownload_text.setText("下载完成");
					// Marks the item as complete with a day-only date; reDown treats an empty
					// cateTime as needing a re-download.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					date = df.format(new Date());
					resdownloadList.get(currentIndex).setCateTime(date);
					offlinedownloadData.addDownloadRes(resdownloadList.get(currentIndex));
					offlinedownloadData.updateSelectlist1(resdownloadList.get(currentIndex).getCateId(),
							resdownloadList.get(currentIndex).getCateTime());
					offListView.setSelection(currentIndex);
					// 下载完进行解压
					new Thread() {
						@Override
						public void run() {
							zipFile(resdownloadList);
							currentIndex++;
						}
					}.start();

					// Each 202 schedules one more polling task on timer1. java.util.Timer runs its
					// tasks on one thread, and the first task that sees upzipFile clears it.
					// Example: with downloadNum 3, after item 2 is unzipped currentIndex becomes
					// 3, and no further item starts.
					timer1.schedule(new TimerTask() {
						public void run() {
							if (upzipFile && currentIndex < downloadNum) {
								upzipFile = false;
								offlineLoader = new OfflineDownLoad(resdownloadList.get(currentIndex));
								offlineLoader.execute();
							}
						}
					}, 100, 100);
					// 下载完刷新列表
					resList = offlineDownloadService.getDownLoadList();
					offlineMYListAdapter = new OfflineMYListAdapter(resList, OfflineMyList.this, mHandler, isShow);
					offListView.setAdapter(offlineMYListAdapter);
				}
					break;
				case 301:// 解压成功
					break;
				case 302:// 解压失败
					// Unzip failure ends the run, hides the progress bar and asks the server again
					// for updates.
					isLoading = updateAll = false;
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					ToastUtils.showText("压缩文件不合法,可能被损坏!");
					isShow = true;
					resList = offlineDownloadService.getDownLoadList();
					updateData();
					break;
				case 0:// 下载失败
					isLoading = updateAll = false;
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					ToastUtils.showTextRes(R.string.bad_net);
					break;
				case 101: {// 下载进度
					// Ignored after a stop, so a cancelled download does not redraw the progress
					// bar.
					if (stopFlag) {
						return;
					}
					NumberFormat numberFormat = NumberFormat.getInstance();
					// 设置精确到小数点后2位
					numberFormat.setMaximumFractionDigits(2);
					// Example: 256000 of 1024000 bytes gives "25"; 1 of 3 bytes gives "33.33"
					// because of the two-digit limit.
					progress = numberFormat.format((double) DownedFileLength / FileLength * 100.0);
					// The long length is cast to int for the progress bar's maximum.
					startdownload_progress.setMax((int) FileLength);
					startdownload_progress.setProgress(DownedFileLength);
					startdownload_pro.setText(progress + "%");
					startdownload_text.setText("正在下载：" + resdownloadList.get(currentIndex).getCateName());
					startdownload_no.setText((currentIndex + 1) + " / " + downloadNum);
				}
					break;
				// 111 and 222 are handled by the task's own handler; here they do nothing.
				case 111:// 我的下载中取消下载
					break;
				case 222:// 我的下载中取消下载
					break;
				case 999:// 下载完成
					// A full update first persists uplist and then re-queries; a single update
					// only re-queries.
					if (!updateSingle) {
						if (updateAll) {
							updateAll = false;
							new OfflinedownloadData(OfflineMyList.this).updateSelectlist2(uplist);
							resList = offlineDownloadService.getDownLoadList();
							updateData();
						}
					} else {
						resList = offlineDownloadService.getDownLoadList();
						updateData();
					}
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					downLoadFlag = false;
					isLoading = false;
					// Stops all polling tasks queued by case 202.
					timer1.cancel();
					// 下载列表刷新
					resList = offlineDownloadService.getDownLoadList();
					offlineMYListAdapter = new OfflineMYListAdapter(resList, OfflineMyList.this, mHandler, true);
					offListView.setAdapter(offlineMYListAdapter);
					break;
				default:
					break;
				}
				super.handleMessage(mess);
			}
		};
		// Must exist before any 202 arrives, because that case writes through it.
		offlinedownloadData = new OfflinedownloadData(this);
		isShow = true;
		showView();
		offlineDownloadSelectService = new OfflineDownloadSelectService(this, mHandler);
		// Its result comes back through mHandler, so the handler must already be built.
		offlineDownloadSelectService.getofflinelist();
		// 更新
		offlineUpdateService = new OfflineUpdateService(this, mHandler);
		// Sends the current ids and zip times; the reply arrives as message 212.
		updateData();
		// 监听
		offListView.setOnItemClickListener(childListener);
		backBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		download_clear.setOnClickListener(this);
		download_setting.setOnClickListener(this);
		offdownload_add.setOnClickListener(this);
		startdownload_cancel.setOnClickListener(this);
		offListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popwin.isShown()) {
					popwin.setVisibility(View.GONE);
				}
				// Returning false lets the list keep handling scrolls and clicks after the menu is
				// hidden.
				return false;
			}
		});
		update.setOnClickListener(this);
	}

	/**
	 * Acts as a toggle. If nothing is running, it starts the queue. Otherwise it sets stopFlag,
	 * resets the byte count, cancels a running task and hides the progress bar.
	 */
	public void offlineCheck(ArrayList<OfflineSelectEntity> loadList) {
		if (!downLoadFlag) {
			stopFlag = false;
			downLoadFlag = true;
			downRes(loadList);
		} else {
			stopFlag = true;
			DownedFileLength = 0;
			if (offlineLoader != null && offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
				offlineLoader.cancel(true);
			}
			startdownload_text.setText("准备下载");
			downLoadFlag = false;
			startdownload_state.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.top_back_btn:
			onBack();
			break;
		case R.id.top_offline_set:
			if (popwin.isShown()) {
				popwin.setVisibility(View.GONE);
			} else {
				popwin.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.download_clear:
			// A new timer is created for each clear and handed to the service, which drives the
			// countdown in case 100.
			timer = new Timer();
			if (offlineLoader != null && offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
				// Stops the copy loop through the task handler before the files are cleared.
				android.os.Message message = handler.obtainMessage();
				message.what = 111;
				handler.sendMessage(message);
			}
			// The dialog is shown only while the window has focus; case 100 dismisses it only if
			// it exists.
			if (this.hasWindowFocus()) {
				progressDialog = ProgressDialog.show(OfflineMyList.this, "", getString(R.string.offline_clearnow));
			}
			sharedPreferences.edit().putBoolean("issetting_all", false).commit();
			offlineDownloadService.clearResDownload(timer, this, mHandler);
			break;
		case R.id.download_setting:
			if (offlineLoader != null && offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
				android.os.Message message = handler.obtainMessage();
				message.what = 111;
				handler.sendMessage(message);
			}
			intent = new Intent();
			intent.setClass(this, OfflineSetting.class);
			// Request code 33 is matched in onActivityResult to start downloading on return.
			startActivityForResult(intent, 33);
			break;
		case R.id.my_offline_add:
			intent = new Intent();
			intent.setClass(this, OfflineSetting.class);
			startActivityForResult(intent, 33);
			break;
		case R.id.startdownload_cancel:
			if (offlineLoader != null && offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
				// Stops the copy loop; the refreshed update query then re-evaluates the update
				// button.
				android.os.Message message = handler.obtainMessage();
				message.what = 222;
				handler.sendMessage(message);
			}
			isShow = true;
			resList = offlineDownloadService.getDownLoadList();
			updateData();
			break;
		// 选取资源更新
		case R.id.updatedownload:
			timer1 = new Timer();
			isShow = true;
			isLoading = true;
			currentIndex = 0;
			downLoadFlag = false;
			stopFlag = false;
			upzipFile = false;
			isExist = false;
			isgoon = true;
			// isUpdate true keeps downRes from deleting stored rows, and updateAll makes case 999
			// persist uplist.
			isUpdate = isUp = updateAll = true;
			updateSingle = false;
			progress = "0";
			DownedFileLength = 0;
			downloadNum = 0;
			startdownload_no.setText("");
			startdownload_text.setText("");
			startdownload_pro.setText("");
			startdownload_state.setVisibility(View.GONE);
			popwin.setVisibility(View.GONE);
			if (updateList.size() > 0) {
				// As in case 707, offlineCheck runs before downloadNum and resdownloadList are
				// set; this is safe for the same reason.
				offlineCheck(updateList);
				downloadNum = updateList.size();
				resdownloadList = updateList;
			}
			break;
		default:
			break;
		}
	}

	public void onBack() {
		// Stops a running copy loop before finishing, so it does not keep writing after the screen
		// closes.
		if (offlineLoader != null && offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
			android.os.Message message = handler.obtainMessage();
			message.what = 111;
			handler.sendMessage(message);
		}
		updateAll = false;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This fires on the initial press of the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 从设置页返回后开始下载所选资源
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Starts downloading the list reloaded by showView just below, with isUpdate false so
		// downRes clears stored rows first.
		if (requestCode == 33 && resultCode == 44) {
			timer1 = new Timer();
			currentIndex = 0;
			isLoading = true;
			downLoadFlag = false;
			stopFlag = false;
			upzipFile = false;
			isExist = false;
			isgoon = true;
			isUpdate = isUp = updateSingle = false;
			progress = "0";
			DownedFileLength = 0;
			downloadNum = 0;
			startdownload_no.setText("");
			startdownload_text.setText("");
			startdownload_pro.setText("");
			startdownload_state.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			isShow = false;
			showView();
			popwin.setVisibility(View.GONE);
			// The saved WiFi-only setting chooses between refusing without WiFi and asking for
			// confirmation.
			issetting_wifi = sharedPreferences.getBoolean("issetting_wifi", false);
			downloadNum = resList.size();
			resdownloadList = resList;
			if (resdownloadList.size() > 0) {
				if (issetting_wifi) {
					OffDownloadOn(resList);
				} else {
					OffDownloadOff(resList);
				}
			}
		}
	}

	/**
	 * 将重新下载的资源添加到更新列表中
	 */
	public void reDown() {
		// Rows with an empty cateTime have never finished downloading, because case 202 sets the
		// date on completion.
		redownList.clear();
		for (int i = 0; i < resList.size(); i++) {
			if (TextUtils.isEmpty(resList.get(i).getCateTime())) {
				redownList.add(resList.get(i));
			}
		}
	}

	/**
	 * 触摸事件控制pop隐藏
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any tap on the screen outside the list hides the pop-up menu.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			popwin.setVisibility(View.GONE);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			popwin.setVisibility(View.GONE);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 下载路线列表监听器 响应事件
	 */
	private AdapterView.OnItemClickListener	childListener	= new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView< ? > parent, View view, int child, long arg3) {
			// Clicks do nothing while a download is running.
			if (!downLoadFlag) {
				downloadList = offlineDownloadService.getResDownLoad(resList.get(child).getCateId());
				OfflinedownloadData offlinedownloadData = new OfflinedownloadData(OfflineMyList.this);
				// The detail screen opens only if a stored record exists for the item's cateId;
				// otherwise a failure toast names the item.
				isExist = offlinedownloadData.isExist(String.valueOf(resList.get(child).getCateId()));
				if (isExist) {
					Intent intent = new Intent();
					intent.setClass(OfflineMyList.this, OfflineInfolist.class);
					intent.putExtra("offlineSelectEntity", (Serializable) downloadList.get(0));
					startActivity(intent);
				} else {
					ToastUtils.showText(resList.get(child).getCateName() + "下载已失败！");
				}
			}
		}
	};

	/**
	 * 更新资源
	 */
	public void updateData() {
		// Nothing is sent when the list is empty. Example: ids [12, 15] print as "[12, 15]" and
		// are sent as "12,15"; zip times are joined the same way.
		if (resList.size() > 0) {
			idlist.clear();
			timelist.clear();
			for (int i = 0; i < resList.size(); i++) {
				idlist.add(resList.get(i).getCateId());
				timelist.add(resList.get(i).getZipTime());
			}
			idlist1 = idlist.toString();
			idlist1 = idlist1.replace("[", "");
			idlist1 = idlist1.replace("]", "");
			idlist1 = idlist1.replace(" ", "");
			timelist1 = timelist.toString();
			timelist1 = timelist1.replace("[", "");
			timelist1 = timelist1.replace("]", "");
			timelist1 = timelist1.replace(" ", "");
			offlineUpdateService.getofflineupdate(idlist1, timelist1);
		}
	}

	/**
	 * 解压文件并解析Json数据
	 * @param list
	 */
	public void zipFile(ArrayList<OfflineSelectEntity> list) {
		// Unzips SYSTEM_ZIP/res<id>.zip into OFFLINE_FILEDOWNLOAD/res<id>, reads
		// res<id>/<id>/json.txt (null becomes ""), and passes it to the parser with the current
		// position and total. upzipFile is set only if every step succeeds, so after an exception
		// the timer task does not start the next item.
		try {
			OfflineFileUtils.upzipFile(BaseConfig.SYSTEM_ZIP + "res" + list.get(currentIndex).getCateId() + ".zip",
					BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + list.get(currentIndex).getCateId(), mHandler);
			String jsonString = OfflineFileUtils.readTxtFile(BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + list.get(currentIndex).getCateId() + "/"
					+ list.get(currentIndex).getCateId() + "/json.txt");
			offlineStartDownloadService.Parserdownloadinfo(jsonString == null ? "" : jsonString, mHandler, currentIndex, downloadNum);
			upzipFile = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 离线下载拉取线路资源
	 *
	 */
	private class OfflineDownLoad extends AsyncTask<String, Integer, String> {

		private OfflineSelectEntity	homeEntity;

		/**
		 * Each new task replaces the shared handler, so stop messages reach only the latest
		 * download.
		 */
		private OfflineDownLoad(OfflineSelectEntity homeEntity){
			this.homeEntity = homeEntity;
			handler = new Handler(OfflineMyList.this.getMainLooper()){
				@Override
				public void handleMessage(android.os.Message msg) {
					switch (msg.what){
						case 111:
						case 222:
							isgoon = false;
							startdownload_explode.setVisibility(View.GONE);
							startdownload_state.setVisibility(View.GONE);
							break;
					}
				}
			};
		}
		@Override
		protected String doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			String url = BaseRequestUrl.getInstance().offlinedownload(String.valueOf(homeEntity.getCateId()));
			HttpGet localHttpGet = new HttpGet(url);
			HttpParams httpParams = client.getParams();
			// Connect timeout 10 s, read timeout 30 s; a timeout raises IOException and returns
			// "badNet".
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000); // 连接超时
			HttpConnectionParams.setSoTimeout(httpParams, 30000); // 读取超时
			try {
				HttpResponse localHttpResponse = client.execute(localHttpGet);
				// A status other than 200 returns "badNet", which onPostExecute reports as a
				// failed download.
				if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
					InputStream in = localHttpResponse.getEntity().getContent();
					// 资源大小
					FileLength = localHttpResponse.getEntity().getContentLength();
					// 文件保存位置
					File file = new File(BaseConfig.SYSTEM_ZIP);
					if (!file.exists()) {
						file.mkdirs();
					}
					file = new File(BaseConfig.SYSTEM_ZIP + "res"+ homeEntity.getCateId() + ".zip");
					FileOutputStream fos = new FileOutputStream(file);
					int len;
					// Each 1 KB chunk posts one progress message, so a 1 MB file posts about 1024.
					byte[] b = new byte[1024];
					while ((len = in.read(b)) != -1) {
						// A stop request ends the task at once with "stop"; stopFlag instead
						// breaks and falls through to the success path.
						if (!isgoon) {
							return "stop";
						}

						if (stopFlag) {
							break;
						}
						fos.write(b, 0, len);
						DownedFileLength += len;
						Message message = mHandler.obtainMessage();
						message.what = 101;
						mHandler.sendMessage(message);

					}
					in.close();
					fos.flush();
					fos.close();
				} else {
					return "badNet";
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "badNet";
			} finally {
				// The connection manager is shut down on every path, including the early returns
				// inside the loop.
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if ("badNet".equals(result)) {
				downLoadFlag = isLoading = updateAll = false;
				startdownload_state.setVisibility(View.GONE);
				ToastUtils.showTextRes(R.string.bad_net);
			} else if ("stop".equals(result)) {
				downLoadFlag = isLoading = updateAll = false;
				startdownload_state.setVisibility(View.GONE);
				startdownload_explode.setVisibility(View.GONE);
				ToastUtils.showText("停止下载");
			} else {
				android.os.Message message = mHandler.obtainMessage();
				message.what = 202;
				mHandler.sendMessage(message);
				super.onPostExecute(result);
			}
		}
	}
}
