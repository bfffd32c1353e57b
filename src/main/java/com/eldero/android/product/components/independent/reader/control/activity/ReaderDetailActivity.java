/*
 * Shows the details of one reader resource passed in the launching intent, and downloads its PDF
 * while reporting progress to the shelf screen. findviewById reads the intent extras and screen
 * size. initView builds two main-thread handlers and asks ReaderService for the detail data. When
 * RESOURCE_DETAIL arrives, showNowView fills the views and wires the download button. That button
 * either opens a finished file or calls offlineCheck, which starts or stops the OfflineDownLoad
 * task. The task posts 101 for each chunk written and 202 on completion, sharing the byte counters
 * and flags with mHandler; the isdownload state "0", "2" or "1" is saved through ReaderShelfData.
 */
package com.eldero.android.product.components.independent.reader.control.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineOpenFiles;
import com.eldero.android.product.components.independent.reader.dao.ReaderShelfData;
import com.eldero.android.product.components.independent.reader.model.blf.ReaderService;
import com.eldero.android.product.components.independent.reader.model.entity.ReaderDetailEntity;
import com.eldero.android.product.components.independent.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.product.config.BaseConfig;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ReaderDetailActivity extends BaseActivity {
	
	private TextView profile,name,anthor,size,time,tip1,tip2,download,downloadPro;
	private RelativeLayout back;
	private RelativeLayout ImgRl,frameRl,BigImgRl;
	private TextView title;
	/**
	 * Replaced whole by the RESOURCE_DETAIL message; showNowView reads only its first entry.
	 */
	private ArrayList<ReaderDetailEntity> detailList = new ArrayList<ReaderDetailEntity>();
	private ImageView Img;
	private ImageView BigImg;
	private ReaderService readerService;
	private Handler handler;
	/** 屏幕密度及宽高 **/
	double density;
	int windowHeight;
	int windowWidth;
	private ProgressBar content_progressbar,downProgress;
	/**
	 * path is set in showNowView and checked by the download click; it stays null until the detail
	 * data has arrived.
	 */
	private String BigImgurl,Imgurl,DownloadUrl,resourceId,parid,path;
	private ReaderShelfData classifyDatas;
	private ReaderShelfEntity readerShelfEntity = new ReaderShelfEntity();
	private String progress = "0";
	private Handler mHandler;
	/**
	 * DownedFileLength grows on the background thread and is read by mHandler on the main thread;
	 * FileLength comes from the response Content-Length. Both are reset to zero after a 202 or a
	 * bad-network result.
	 */
	private int DownedFileLength;
	private long FileLength;
	/**
	 * Taken from MyApplication, which must hold a ReaderShelfActivity.MyHandler, or the cast
	 * throws; CHANGED, DownloadFailed and DownloadSuccess messages go through it.
	 */
	private ReaderShelfActivity.MyHandler handler1 = null;
	private MyApplication myApplication = null;
	/**
	 * Static, so the value is shared with every instance and with other classes.
	 */
	public static boolean FileLoading = false;
	private OfflineDownLoad offlineLoader;
	public static boolean onLoading = false;
	private int position = 0;
	/**
	 * downLoadFlag picks start or stop in offlineCheck, stopFlag makes the copy loop break and
	 * mHandler skip updates, and isFirst limits the "2" write to once per screen.
	 */
	private boolean downLoadFlag = false;
	private boolean stopFlag = false;
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reader_detail);
		findviewById();
		initView();
	}

	private void findviewById(){
		back = (RelativeLayout) findViewById(R.id.top_back_btn);
		this.BigImgRl = (RelativeLayout)findViewById(R.id.reader_detail_bigimgRL);
		this.ImgRl =(RelativeLayout)findViewById(R.id.reader_detail_banner);
		this.frameRl = (RelativeLayout)findViewById(R.id.reader_detail_frame);
		this.BigImg = (ImageView)findViewById(R.id.reader_detail_bigimg);
		this.Img =(ImageView)findViewById(R.id.reader_detail_img);
		this.title = (TextView)findViewById(R.id.top_title_txt);
		this.profile =(TextView)findViewById(R.id.reader_detail_profile);
		this.name =(TextView)findViewById(R.id.reader_detail_name);
		this.anthor = (TextView)findViewById(R.id.reader_detail_author);
		this.size = (TextView)findViewById(R.id.reader_detail_size);
		this.time =(TextView)findViewById(R.id.reader_detail_time);
		this.tip1 =(TextView)findViewById(R.id.reader_detail_tip1);
		this.tip2 = (TextView)findViewById(R.id.reader_detail_tip2);
		this.content_progressbar =(ProgressBar)findViewById(R.id.content_progressbarloading);
		this.download =(TextView) findViewById(R.id.reader_detail_download);
		this.downloadPro =(TextView) findViewById(R.id.reader_detail_downpro);
		this.downProgress =(ProgressBar)findViewById(R.id.reader_detail_progress);
		// The caller must pass "shelfentity"; without it this is null and the next line throws.
		this.readerShelfEntity = (ReaderShelfEntity)getIntent().getSerializableExtra("shelfentity");
		position = getIntent().getIntExtra("position", 0);
		title.setText(readerShelfEntity.getResourcename());
		resourceId = readerShelfEntity.getResourceid();
		parid = readerShelfEntity.getParid();
		// Must run before showNowView, which sizes the banner from windowWidth.
		computeViewSize();
		myApplication = (MyApplication) ReaderDetailActivity.this
				.getApplication();
		handler1 = (ReaderShelfActivity.MyHandler) myApplication.getHandler();
		content_progressbar.setVisibility(View.VISIBLE);
	}
	
	private void initView(){
		
		classifyDatas = new ReaderShelfData(this);
		 // Receives ReaderService results; a failure only hides the spinner and leaves the detail
		 // frame hidden.
		 handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == ReaderService.RESOURCE_DETAIL) {
					detailList =(ArrayList<ReaderDetailEntity>) msg.obj;
					content_progressbar.setVisibility(View.GONE);
					showNowView();
				}
				else if(msg.what==BaseConfig.REQUEST_FAIL){
					content_progressbar.setVisibility(View.GONE);
				}
			}
		};
		/*
		 * 读取下载的文件长度
		 */
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 101 arrives once per written chunk. Example: 6000 of 20480 bytes gives
				// 29.296875, formatted as "29.3" and cut to "29". Locale.US keeps "." as the
				// decimal separator that the cut looks for.
				if (msg.what == 101) {
					FileLoading=true;
					if(stopFlag){
						return;
					}
					NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
					numberFormat.setMaximumFractionDigits(2);
					progress = numberFormat.format((double) DownedFileLength
							/ FileLength * 100.0);
					// The bar works in raw bytes, so its maximum is the file length cast to int.
					downProgress.setMax((int)FileLength);
					downProgress.setProgress(DownedFileLength);
					if(progress.contains(".")){
						progress = progress.substring(0, progress.indexOf("."));
					}
					downloadPro.setText(progress + "%");
					int progressnum = 0;
					if(!"".equals(progress)){
						progressnum =Integer.parseInt(progress);
					}
					// The first progress message saves state "2" for the resource, so the shelf
					// can tell a download is under way.
					if(isFirst)
					{
						isFirst = false;
						readerShelfEntity.setIsdownload("2");
						classifyDatas.updateResource(readerShelfEntity);
					}
					Message mesg = new Message();
					mesg.what = ReaderShelfActivity.CHANGED;
					Bundle bundle = new Bundle();
					bundle.putString("resourceId", resourceId);
					bundle.putString("parId", parid);
					bundle.putInt("progressnum", progressnum);
					mesg.setData(bundle);
					// Message CHANGED carries the id pair and whole percent so the shelf screen's
					// handler can update its row while this screen is open.
					handler1.sendMessage(mesg);
				}else if (msg.what == 102) {
					FileLoading=false;
					downLoadFlag=false;
					downProgress.setVisibility(View.GONE);
					download.setVisibility(View.VISIBLE);
					downloadPro.setText("下载");
					MyToast.getInstance().showToast(getString(R.string.bad_net), ReaderDetailActivity.this);
					File file = new File(BaseConfig.READER_FILEDOWNLOAD+"book_source"+resourceId+".pdf");
					if(file.exists()){
						file.delete();
					}
					readerShelfEntity.setIsdownload("0");
					ReaderShelfData classifyData = new ReaderShelfData(ReaderDetailActivity.this);
					classifyData.updateResource(readerShelfEntity);
					Message mesg = new Message();
					mesg.what = ReaderShelfActivity.DownloadFailed;
					mesg.arg1 = position;
					handler1.sendMessage(mesg);
				}else if (msg.what == 202) {
					if(DownedFileLength==FileLength&&FileLength>0){
						downloadPro.setText("阅读");
						readerShelfEntity.setIsdownload("1");
						ReaderShelfData classifyData = new ReaderShelfData(ReaderDetailActivity.this);
						classifyData.updateResource(readerShelfEntity);
						Message mesg = new Message();
						mesg.what = ReaderShelfActivity.DownloadSuccess;
						mesg.arg1 = position;
						handler1.sendMessage(mesg);
					}else{
						downloadPro.setText("下载");
					}
					FileLoading=false;
					// The counter is added to with +=, so it must start again from zero for the
					// next download.
					DownedFileLength = 0;
					FileLength = 0;
					downProgress.setVisibility(View.INVISIBLE);
					download.setVisibility(View.VISIBLE);
				}
			}
		};
		
		 readerService =new ReaderService(this, handler);
		 // The answer comes back asynchronously through handler, not as a return value.
		 readerService.requestDetailUrl(resourceId);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		
	}
	/**
	 * 详情数据加载完成后调用该方法显示内容简介和相关信息
	 */
	public void showNowView() {
		ReaderDetailEntity information = new ReaderDetailEntity();
		// An empty list throws here; the service must deliver at least one entry.
		information = detailList.get(0);
		this.tip1.setText("内容简介");
		this.tip2.setText("相关信息");
		downloadPro.setText("下  载");
		download.setVisibility(View.VISIBLE);
		downloadPro.setVisibility(View.VISIBLE);
		this.frameRl.setVisibility(View.VISIBLE);
		profile.setText(information.getTitlesubtext());
		this.name.setText("名称：" + information.getTitletext());
		this.anthor.setText("作者：" + information.getSource());
		this.size.setText("大小：" + information.getSize());
		// The time must be a numeric string, or parseLong throws NumberFormatException.
		String times = TimeConvertUtil.formatDate2(Long.parseLong(information.getTime().toString()));
		this.time.setText("时间：" +times);
		this.BigImgurl = information.getUrl();
		this.Imgurl = information.getImgurl();
		this.DownloadUrl = information.getDownloadurl();
		path = BaseConfig.READER_FILEDOWNLOAD+"book_source"+information.getTitleid()+".pdf";
		// Gives a 16:9 banner. For example, 1080 px wide gives 1080*9/16 = 607 px, since integer
		// division drops the .5.
		int bigheight = windowWidth*9/16;
		RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(
				windowWidth, bigheight);
		this.BigImgRl.setLayoutParams(bigParams);
		loadImage(BigImg, BigImgurl, "", "");
		loadImage(Img, Imgurl, "", "");
		download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// FileLoading only turns true at the first 101 message. A second click made before
				// any chunk is written still reaches offlineCheck and stops the download.
				if(FileLoading){
					MyToast.getInstance().showToast("图书正在下载，请稍后操作!", ReaderDetailActivity.this);
				}else{
					File file = new File(path);
					// Opens the file only when the saved state is "1" and the file is still on
					// disk; otherwise it starts or stops a download.
					if("1".equals(readerShelfEntity.getIsdownload())&& file.exists()){
						try {
							Intent intent = new Intent();
							intent = OfflineOpenFiles.getPdfFileIntent(file);
							startActivity(intent);
							overridePendingTransition(R.anim.activity_in, 0);
						} catch (Exception e) {
							// Reached when startActivity finds no app for the PDF intent and
							// throws.
							MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!", ReaderDetailActivity.this);
						}
					}else{
						offlineCheck();
					}
				}
			}
		});
	}
	
	private void loadImage(ImageView imageView, String imageUrl, String savePath, String saveName) {
		// The listener sets the decoded bitmap on the view it is handed back. savePath and
		// saveName are not used.
		ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				((ImageView) view).setImageBitmap(loadedImage);
			}
		});
	}
	
	/**
	 * Toggles the download: the first call starts it, and the next one clears onLoading, sets
	 * stopFlag and cancels the running task with interruption.
	 */
	public void offlineCheck() {
		if (!downLoadFlag) {
			onLoading =true;
			stopFlag=false;
			downLoadFlag = true;
			downRes();
		} else {
			stopFlag = true;
			onLoading=false;
			DownedFileLength=0;
			if (offlineLoader!=null&&offlineLoader.getStatus()==AsyncTask.Status.RUNNING) {
				offlineLoader.cancel(true);
			}
			downLoadFlag = false;
			downProgress.setVisibility(View.GONE);
		}
	}
	
	private void downRes() {
		download.setVisibility(View.GONE);
		this.downProgress.setVisibility(View.VISIBLE);
		downLoadFlag = true;
		offlineLoader = new OfflineDownLoad();
		// The thread-pool executor lets this task run alongside other AsyncTasks rather than
		// waiting in the default serial queue. The "" argument is ignored.
		offlineLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}
	
	private class OfflineDownLoad extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(DownloadUrl);
			HttpParams httpParams = httpClient.getParams();
			// Connecting may take up to 10 s, and each read may wait up to 30 s.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);// 设置连接超时,默认为无限长
			HttpConnectionParams.setSoTimeout(httpParams, 30000);// 设置请求超时为30秒钟，默认为0
			String filePath = "";
			try {
				HttpResponse response = httpClient.execute(getRequest);
				if (response.getStatusLine().getStatusCode() == 200) {
					InputStream inputStream = response.getEntity().getContent();
					FileLength = response.getEntity().getContentLength();
					File spaceFile = new File(BaseConfig.READER_FILEDOWNLOAD);
					if (!spaceFile.exists()) {
						spaceFile.mkdirs();
					}
					File file = new File(BaseConfig.READER_FILEDOWNLOAD+"book_source"+resourceId+".pdf");
					// Writes under resourceId and truncates any earlier copy of the same file.
					FileOutputStream outputStream = new FileOutputStream(file);
					// Reads in 5 KB chunks. A 1 MB file sends about 205 progress messages, one per
					// chunk.
					byte buf[] = new byte[1024 * 5];
					int len;
					while ((len = inputStream.read(buf)) != -1) {
						// onLoading is checked before stopFlag, so a stop from offlineCheck, which
						// clears both, ends with "stop" rather than a break.
						if(!onLoading){
							filePath = "stop";
							return filePath;
						}
						if(stopFlag){
							break;
						}
						outputStream.write(buf, 0, len);
						DownedFileLength += len;
						Message message = mHandler.obtainMessage();
						message.what = 101;
						mHandler.sendMessage(message);
					}
					if (inputStream != null) {
						inputStream.close();
					}
					if (outputStream != null) {
						outputStream.flush();
						outputStream.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				filePath = "badNet";
				return filePath;
			} finally {
				// Runs on every exit, including the early returns, and releases the client's
				// connections.
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if ("badNet".equals(result)) {
				FileLoading=false;
				downLoadFlag=false;
				DownedFileLength = 0;
				// Clearing the counters keeps a later download from adding to stale byte counts.
				FileLength = 0;
				downProgress.setVisibility(View.GONE);
				download.setVisibility(View.VISIBLE);
				downloadPro.setText("下  载");
				MyToast.getInstance().showToast(getString(R.string.bad_net), ReaderDetailActivity.this);
				File file = new File(BaseConfig.READER_FILEDOWNLOAD+"book_source"+resourceId+".pdf");
				if(file.exists()){
					file.delete();
				}
				readerShelfEntity.setIsdownload("0");
				ReaderShelfData classifyData = new ReaderShelfData(ReaderDetailActivity.this);
				classifyData.updateResource(readerShelfEntity);
				Message mesg = new Message();
				mesg.what = ReaderShelfActivity.DownloadFailed;
				mesg.arg1 = position;
				handler1.sendMessage(mesg);
			}else if ("stop".equals(result)) {
				downLoadFlag=false;
				onLoading=false;
				FileLoading=false;
			}else {
				Message message = mHandler.obtainMessage();
				message.what = 202;
				mHandler.sendMessage(message);
				super.onPostExecute(result);
			}
		}
	}
	
	/**
	 * 计算屏幕宽高和密度
	 */
	private void computeViewSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDPI = dm.densityDpi;
		// 160 dpi is the baseline density, so 480 dpi gives 3.0.
		density = densityDPI / 160.0;
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
	}
	
	public void onBack(){
		Intent it = new Intent();
		it.putExtra("parid", parid);
		it.putExtra("resourceId", resourceId);
		it.putExtra("position", position);
		// Result code 44 carries the ids and the row position, so the shelf can find the entry
		// that was opened.
		setResult(44,it);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first key-down calls onBack, so a held key does not repeat it. super still
			// runs afterwards, on an activity that is already finishing.
			if (event.getRepeatCount() == 0) {
				onBack();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
