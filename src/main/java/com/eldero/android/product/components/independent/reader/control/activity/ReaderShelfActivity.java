/*
 * Shows a bookshelf grid that the user drills into level by level. Each tap on a category pushes
 * that category's entries, read through ReaderService, onto a stack of lists, and back pops it.
 * Tapping a book opens its downloaded PDF in an external viewer, offers a re-download when its
 * change time differs from its newest time, or opens ReaderDetailActivity with request code 33.
 * Download messages arrive through MyHandler, which is put on the application object before each
 * detail launch and redraws the grid only when the message's parent id matches the level on
 * screen.
 */
package com.eldero.android.product.components.independent.reader.control.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineOpenFiles;
import com.eldero.android.product.components.independent.reader.control.adapter.ReaderShelfAdapter;
import com.eldero.android.product.components.independent.reader.dao.ReaderShelfData;
import com.eldero.android.product.components.independent.reader.model.blf.ReaderService;
import com.eldero.android.product.components.independent.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.product.components.independent.reader.view.ReaderGridViewShelf;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * 书架,显示分类及书籍列表
 * 
 */
public class ReaderShelfActivity extends BaseActivity {

	/** 书架返回标识 */
	public static boolean isBack = false;
	/** 最近一次下载是否成功 */
	public static boolean LoadSuccess = false;
	/**
	 * Entries of the level loaded by showNowView, which reassigns the list rather than filling it
	 * in place.
	 */
	private ArrayList<ReaderShelfEntity> shelfLists = new ArrayList<ReaderShelfEntity>();
	/**
	 * Last list reloaded after a detail result or a download message.
	 */
	private ArrayList<ReaderShelfEntity> backLists = new ArrayList<ReaderShelfEntity>();
	/**
	 * Book chosen by the latest long press; showMyDialog and its delete button act on it.
	 */
	private ReaderShelfEntity readerShelfEntity = new ReaderShelfEntity();
	/**
	 * Entry from the latest tap; showUpdateDialog reads and updates it.
	 */
	private ReaderShelfEntity nextEntity = new ReaderShelfEntity();
	private String ParId;
	private RelativeLayout back;
	/**
	 * Stack of category ids kept parallel to lists, starting with the root id "0", so onBack can
	 * find the id of the level it returns to.
	 */
	private ArrayList<String> cataids = new ArrayList<String>();
	private ReaderShelfAdapter readerShelfAdapter;
	private TextView title;
	private ReaderGridViewShelf gridView;
	private ReaderService readerShelfService;
	private Handler handler;
	/**
	 * Stack of shown levels, one list per depth; the grid shows the last element, and item taps
	 * index into it by position.
	 */
	public ArrayList<ArrayList<ReaderShelfEntity>> lists;
	private String cateId = "0";
	/**
	 * ParId1 is the parent id of the level on screen, ParId2 the parent id from the latest CHANGED
	 * message, and resourceid the id of the book that message reported, or empty.
	 */
	private String ParId1 = "", ParId2 = "", resourceid = "";
	public final static int CHANGED = 103;
	public final static int DownloadSuccess = 104;
	public final static int DownloadFailed = 105;
	private String progress;
	private int progressnum = 0;
	/**
	 * Stored on the application through setHandler before each ReaderDetailActivity launch.
	 */
	private ReaderShelfActivity.MyHandler handler1 = null;
	private MyApplication myApplication=null;
	private AlertDialog dlg;
	private String nextPath = "";
	/**
	 * Position tapped at each depth, used to restore the grid selection on back.
	 */
	private ArrayList<Integer> positons = new ArrayList<Integer>();
	private int positon = 0;
	private int pos1 = 0;
	/**
	 * Current depth, 1 at the root; after two category taps page is 3 and positons holds both
	 * tapped positions.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reader_shelf);
		// Views and handler1 must exist before initView, which builds adapters on gridView and
		// sets the title.
		findviewById();
		initView();

	}

	private void findviewById() {
		back = (RelativeLayout) findViewById(R.id.top_back_btn);
		title = (TextView) findViewById(R.id.top_title_txt);
		title.setText("阅读");
		gridView = (ReaderGridViewShelf) findViewById(R.id.bookshelf);
		lists = new ArrayList<ArrayList<ReaderShelfEntity>>();
		myApplication=(MyApplication)getApplication();
		handler1 = new MyHandler();
	}

	private void initView() {
		// Receives the service's reply to requestShelfUrl; only RESOURCE_INFO triggers a refresh.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == ReaderService.RESOURCE_INFO) {
					requestSuccess();
				}
			}
		};
		cataids.add(cateId);
		readerShelfService = new ReaderService(ReaderShelfActivity.this,
				handler);
		requestDate();
		setListener();
	}

	private void requestDate() {
		// Shows what the service already returns for cateId at once and pushes it as the root
		// level; the network request then refreshes it.
		showNowView();
		lists.add(shelfLists);
		readerShelfService.requestShelfUrl(cateId);
	}

	private void requestSuccess() {
		showNowView();
		// Replaces the top of the stack with the refreshed list instead of pushing, so the depth
		// stays the same.
		lists.remove(lists.size() - 1);
		lists.add(shelfLists);
	}

	private void showNowView() {
		shelfLists = readerShelfService.getShelfInfo(cateId);
		readerShelfAdapter = new ReaderShelfAdapter(ReaderShelfActivity.this,
				shelfLists, gridView.getCenterHeight());
		gridView.setAdapter(readerShelfAdapter);
	}

	public void showUpdateDialog(int position) {
		// Kept for the detail launch from the update button.
		pos1 = position;
		dlg = new AlertDialog.Builder(ReaderShelfActivity.this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// The layout is set only after show(), so it replaces the dialog's default content.
		dlg.show();
		window.setContentView(R.layout.reader_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Dialog width is 80% of the screen width, so a 1080 px wide screen gives 864 px.
		lp.width = (int) (dm.widthPixels * 0.8);
		window.setAttributes(lp);

		TextView mydld_showtxt = (TextView) window
				.findViewById(R.id.dialog_context);
		TextView mydld_sure = (TextView) window.findViewById(R.id.dialog_sure);
		TextView mydld_cancle = (TextView) window
				.findViewById(R.id.dialog_cancle);
		final String name = nextEntity.getResourcename();
		final String id = nextEntity.getResourceid();
		mydld_showtxt.setText("是否更新“" + name + "”本地数据？");
		mydld_sure.setText("更新");
		mydld_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the old PDF, marks the entry as not downloaded and copies newtime into
				// changetime before saving, so the two times match and the next tap does not offer
				// an update again.
				File file = new File(BaseConfig.READER_FILEDOWNLOAD
						+ "book_source" + id + ".pdf");
				if (file.exists()) {
					file.delete();
				}
				dlg.dismiss();
				readerShelfAdapter.notifyDataSetChanged();
				nextEntity.setIsdownload("0");
				nextEntity.setChangetime(nextEntity.getNewtime());

				ReaderShelfData classifyData = new ReaderShelfData(
						ReaderShelfActivity.this);
				classifyData.updateResource(nextEntity);
				myApplication.setHandler(handler1);
				Intent it = new Intent();
				it.putExtra("shelfentity", nextEntity);
				it.putExtra("position", pos1);
				it.setClass(
						ReaderShelfActivity.this,
						ReaderDetailActivity.class);
				// Request code 33 pairs with the check in onActivityResult.
				startActivityForResult(it, 33);

			}
		});
		mydld_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// Opens the existing copy instead; nextPath was set by the tap that opened this
				// dialog.
				File file = new File(nextPath);
				try {
					Intent intent = new Intent();
					intent = OfflineOpenFiles.getPdfFileIntent(file);
					startActivity(intent);
				} catch (Exception e) {
					MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!",
							ReaderShelfActivity.this);
				}
			}
		});
	}

	public void showMyDialog() {
		dlg = new AlertDialog.Builder(ReaderShelfActivity.this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		dlg.show();
		window.setContentView(R.layout.reader_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (dm.widthPixels * 0.8);
		window.setAttributes(lp);

		TextView mydld_showtxt = (TextView) window
				.findViewById(R.id.dialog_context);
		TextView mydld_sure = (TextView) window.findViewById(R.id.dialog_sure);
		TextView mydld_cancle = (TextView) window
				.findViewById(R.id.dialog_cancle);
		final String name = readerShelfEntity.getResourcename();
		final String id = readerShelfEntity.getResourceid();
		mydld_showtxt.setText("是否删除“" + name + "”本地数据？");
		mydld_sure.setText("删除");
		mydld_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same book_source<id>.pdf name as the tap handler, then saves the entry
				// with isdownload "0" so it shows as not downloaded.
				File file = new File(BaseConfig.READER_FILEDOWNLOAD
						+ "book_source" + id + ".pdf");
				if (file.exists()) {
					file.delete();
				}
				dlg.dismiss();
				readerShelfAdapter.notifyDataSetChanged();
				readerShelfEntity.setIsdownload("0");
				ReaderShelfData classifyData = new ReaderShelfData(
						ReaderShelfActivity.this);
				classifyData.updateResource(readerShelfEntity);
			}
		});
		mydld_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	public void setListener() {
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<ReaderShelfEntity> classifyList = new ArrayList<ReaderShelfEntity>();
				// Position indexes the top of the stack, which is the list on screen.
				final ReaderShelfEntity entity = lists.get(lists.size() - 1).get(position);
				nextEntity = entity;
				ParId1 = entity.getParid();
				// A non-empty result means the tapped entry is a category with children.
				classifyList = readerShelfService.getShelfInfo(entity
						.getResourceid());
				// Taps counted as fast double clicks are ignored.
				if (!OtherUtil.isFastDoubleClick()) {
					String typeShelf = entity.getType();
					if (classifyList.size() > 0) {
						positon = position;
						// At the root the remembered positions are reset before pushing, so after
						// page++ the entry at index page-2 is the position that opened the current
						// level.
						if (page == 1) {
							positons.clear();
						}
						positons.add(positon);
						page++;
						cateId = entity.getResourceid();
						ParId1 = cateId;
						cataids.add(cateId);
						
						// Title comes from the first child's parent name.
						title.setText(classifyList.get(0).getParname());
						readerShelfAdapter = new ReaderShelfAdapter(
								ReaderShelfActivity.this, classifyList,
								gridView.getCenterHeight());
						gridView.setAdapter(readerShelfAdapter);
						lists.add(classifyList);
					} else {
						// Type "0" with no children only shows a toast; type "1" is handled as a
						// book.
						if ("0".equals(typeShelf)) {
							MyToast.getInstance().showToast("当前分类无书籍！",
									ReaderShelfActivity.this);
						} else if ("1".equals(typeShelf)) {
							final String path = BaseConfig.READER_FILEDOWNLOAD
									+ "book_source" + entity.getResourceid()
									+ ".pdf";
							nextPath = path;
							final File file = new File(path);
							// "1" is treated as downloaded and "2" as in progress; any other value
							// opens the detail screen.
							if ("1".equals(entity.getIsdownload())) {
								if (file != null && file.exists()) {
									// Differing change and newest times lead to the update dialog
									// instead of opening the file.
									if (!(entity.getChangetime())
											.equals(entity.getNewtime())) {
										showUpdateDialog(position);
									} else {
										try {
											Intent intent = new Intent();
											intent = OfflineOpenFiles
													.getPdfFileIntent(file);
											startActivity(intent);
										} catch (Exception e) {
											MyToast.getInstance().showToast(
													"您的手机未安装相关软件，无法预览!",
													ReaderShelfActivity.this);
										}
									}
								} else {
									// Marked downloaded but the file is missing, so the detail
									// screen is opened.
									myApplication.setHandler(handler1);
									Intent it = new Intent();
									it.putExtra("shelfentity", entity);
									it.putExtra("position", position);
									it.setClass(
											ReaderShelfActivity.this,
											ReaderDetailActivity.class);
									startActivityForResult(it, 33);
								}
							} else if ("2".equals(entity.getIsdownload())) {
								// Only the book named by the latest progress message gets the
								// downloading toast; another book with "2" opens the detail
								// screen.
								if (resourceid.equals(entity.getResourceid())) {
									MyToast.getInstance().showToast("正在下载!",
											ReaderShelfActivity.this);
								} else {
									myApplication.setHandler(handler1);
									Intent it = new Intent();
									it.putExtra("shelfentity", entity);
									it.putExtra("position", position);
									it.setClass(
											ReaderShelfActivity.this,
											ReaderDetailActivity.class);
									startActivityForResult(it, 33);
								}
							} else {
								myApplication.setHandler(handler1);
								Intent it = new Intent();
								it.putExtra("shelfentity", entity);
								it.putExtra("position", position);
								it.setClass(
										ReaderShelfActivity.this,
										ReaderDetailActivity.class);
								startActivityForResult(it, 33);
							}
						}
					}

				}
			}
		});
		gridView.setOnItemLongClickListener(new OnItemLongClickListener() { // 长按图片
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						readerShelfEntity = lists.get(lists.size() - 1).get(position);
						final String paths = BaseConfig.READER_FILEDOWNLOAD
								+ "book_source" + readerShelfEntity.getResourceid()
								+ ".pdf";
						File file3 = new File(paths);
						// Only books marked downloaded offer deletion; other long presses do
						// nothing.
						if ("1".equals(readerShelfEntity.getType())
								&& "1".equals(readerShelfEntity.getIsdownload())) {
							showMyDialog();
						}
						// Returning true consumes the long press so the item click does not also
						// fire.
						return true;
					}
				});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
	}

	public void onBack() {
		// Set on every back press, at the root too.
		isBack=true;
		if (lists.size() > 1) {
			ArrayList<ReaderShelfEntity> nowpageList = new ArrayList<ReaderShelfEntity>();
			// Pops the current level and its id; the level below is then removed and pushed again
			// as a fresh read of its id, so changes made deeper show up.
			lists.remove(lists.size() - 1);
			cataids.remove(cataids.size() - 1);
			cateId = cataids.get(cataids.size() - 1);
			page--;
			// page was already decremented, so returning from depth 2 gives page 1 and
			// positons[0], the position tapped to leave the root.
			positon = positons.get(page-1);
			nowpageList = readerShelfService.getShelfInfo(cateId);
			lists.remove(lists.size() - 1);
			lists.add(nowpageList);
			// The reloaded list must be non-empty, since its first element supplies the parent id
			// and the title.
			ParId1 = nowpageList.get(0).getParid();
			if (TextUtils.isEmpty(nowpageList.get(0).getParname())) {
				title.setText("阅读");
			} else {
				title.setText(nowpageList.get(0).getParname());
			}
			readerShelfAdapter = new ReaderShelfAdapter(
					ReaderShelfActivity.this, nowpageList,
					gridView.getCenterHeight());
			gridView.setAdapter(readerShelfAdapter);
			gridView.setSelection(positon);
		} else {
			// At the root, clears the detail screen's loading flag and the downloading id before
			// closing.
			ReaderDetailActivity.onLoading = false;
			resourceid = "";
			ReaderShelfActivity.this.finish();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is handled here; auto-repeats get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 44 carries the parent id of the level to redisplay and the grid position to
		// select, 0 if absent.
		if (requestCode == 33 && resultCode == 44) {
			if (data != null) {
				isBack=false;
				ParId = data.getStringExtra("parid");
				int pos=data.getIntExtra("position", 0);
				ParId1 = ParId;
				backLists = readerShelfService.getShelfInfo(ParId);
				// Replaces the top level rather than pushing, so the depth is unchanged.
				lists.remove(lists.size() - 1);
				lists.add(backLists);
				if (TextUtils.isEmpty(backLists.get(0).getParname())) {
					title.setText("阅读");
				} else {
					title.setText(backLists.get(0).getParname());
				}
				readerShelfAdapter = new ReaderShelfAdapter(
						ReaderShelfActivity.this, backLists,
						gridView.getCenterHeight());
				gridView.setAdapter(readerShelfAdapter);
				gridView.setSelection(pos);
			}
		}
	}

	public final class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// CHANGED carries progressnum, resourceId and parId in its bundle; the grid item is
			// updated only when parId equals the level on screen.
			if (msg.what == CHANGED) {
				LoadSuccess = false;
				progressnum = msg.getData().getInt("progressnum");
				resourceid = msg.getData().getString("resourceId");
				ParId2 = msg.getData().getString("parId");
				if (ParId2.equals(ParId1)) {
					readerShelfAdapter.updateItemData(
							gridView, progressnum,
							resourceid);
				}
			} else if (msg.what == DownloadSuccess) {
				// Success and failure carry no parent id; they reuse ParId2 from the latest
				// CHANGED message and reload that level only when it is on screen, selecting arg1.
				int pos = msg.arg1;
				LoadSuccess = true;
				if (ParId2.equals(ParId1)) {
					backLists = readerShelfService
							.getShelfInfo(ParId2);
					lists.remove(lists.size() - 1);
					lists.add(backLists);
					readerShelfAdapter = new ReaderShelfAdapter(
							ReaderShelfActivity.this,
							backLists, gridView
									.getCenterHeight());
					gridView.setAdapter(readerShelfAdapter);
					gridView.setSelection(pos);
				}
				// Clearing resourceid lets the same book be tapped again without the downloading
				// toast.
				resourceid = "";
			} else if (msg.what == DownloadFailed) {
				// Failure reloads the level like success but leaves resourceid as it was.
				LoadSuccess = false;
				int pos = msg.arg1;
				if (ParId2.equals(ParId1)) {
					backLists = readerShelfService
							.getShelfInfo(ParId2);
					lists.remove(lists.size() - 1);
					lists.add(backLists);
					readerShelfAdapter = new ReaderShelfAdapter(
							ReaderShelfActivity.this,
							backLists, gridView
									.getCenterHeight());
					gridView.setAdapter(readerShelfAdapter);
					gridView.setSelection(pos);
				}
			}

		}
	}
}
