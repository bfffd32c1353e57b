/*
 * Downloads an update APK in the background, shows its progress in a status-bar notification, and
 * opens the package installer when the file is complete and belongs to this app. onPreExecute
 * posts the notification. doInBackground streams the file into Constant.APP_UPDATEPATH while a
 * Timer publishes the byte count every two seconds. onProgressUpdate redraws the bar and
 * percentage, and onPostExecute cancels the notification and launches the install. fileSize and
 * curSize are the state shared by the download loop, the timer thread and the UI updates.
 */
package com.eldero.android.product.components.base.versionUpdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownLoadApp extends AsyncTask<Void, Integer, String> {
	private NotificationManager notificationManager;
	private Notification notification;
	private NumberFormat numberFormat = NumberFormat.getInstance();//获取实例
	private String apkName = "weidoor_product.apk";
	private Context context;
	private String downloadUrl;
	/**
	 * The same id is used for every notify and for the final cancel, so each update replaces the
	 * one progress notification.
	 */
	private final int NOTIFICATION_ID = 1;
	/**
	 * Written on the background thread and read by the timer thread and onProgressUpdate; curSize
	 * counts the bytes written so far.
	 */
	private int fileSize;
	private int curSize;
	private String fileUri;
	private Timer timer;//自动刷新timer

	public DownLoadApp(final Context context, final String downloadUrl) {
		super();
		this.context = context;
		this.downloadUrl = downloadUrl;
	}

	@Override
	protected void onPreExecute() {
		Intent intent = new Intent(Intent.ACTION_VIEW);// 下载完成点击打开文件（安装）
		fileUri = "file://" + Constant.APP_UPDATEPATH + apkName;
		// setDataAndType方法 设置数据源和文件类型
		intent.setDataAndType(Uri.parse(fileUri),
				"application/vnd.android.package-archive");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);// 生成PendingIntent，当notification跳转时使用
		// notification提示
		notification = new Notification(
				R.drawable.version_download,
				context.getResources().getString(
						R.string.check_version_download_now),
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 通知栏中的View
		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.version_download_notify);
		// The progress bar set below starts with max fileSize, which is still 0 here because the
		// length is read only in doInBackground; onProgressUpdate resets the max.
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 设置文件总大小
		remoteView.setProgressBar(R.id.notify_pb, fileSize, 0, false);
		// 设置app图标
		remoteView.setImageViewResource(R.id.notify_image, R.drawable.icon);
		// 设置文件名称和下载进度
		remoteView.setTextViewText(R.id.notify_tv, context.getResources()
				.getString(R.string.check_version_downloaded)
				+ "：0%");
		notification.contentView = remoteView;
		notification.contentView.setOnClickPendingIntent(
				R.id.update_layout, pendingIntent);
		// 设置点击消息能跳转
		notification.contentIntent = pendingIntent;
		// 发出通知
		notificationManager.notify(NOTIFICATION_ID, notification);
		// Percentages show at most two decimals, e.g. a third of the file shows as 33.33.
		numberFormat.setMaximumFractionDigits(2);
	}

	@Override
	protected String doInBackground(Void... arg0) {
		try {
			URL url = new URL(downloadUrl);
			URLConnection conn = url.openConnection();
			// This connection is used only to read Content-Length, which is −1 when the server
			// does not send it; the bytes come from the separate HttpGet below. The 4000 ms
			// timeout applies to this connection only.
			conn.setConnectTimeout(4000);
			fileSize = conn.getContentLength();
			// 每隔2秒刷新一次notification
			timer = new Timer();
			File file = new File(Constant.APP_UPDATEPATH, apkName);
			// First tick after 2 s, then every 2 s. A tick posts curSize only while it does not
			// exceed fileSize, so with an unknown length of −1 no progress is ever posted.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (curSize <= fileSize) {
						publishProgress(curSize);
					}
				}
			}, 2000, 2000);
			// 开启下载 网络连接
			HttpGet getRequest = new HttpGet(downloadUrl);
			HttpResponse getResponse = new DefaultHttpClient()
					.execute(getRequest);
			// Any status other than 200 cancels the timer and returns null, so no install step
			// follows.
			if (getResponse.getStatusLine().getStatusCode() == 200) {
				InputStream is = getResponse.getEntity().getContent();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[8912];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					curSize = curSize + len;
				}

				curSize = fileSize;
				timer.cancel();
				fos.close();
				is.close();
				// The archive is accepted only if its package name matches this app; otherwise
				// null means no install prompt, and the file stays on disk.
				if (!isOwnPackage(file)) {
					return null;
				}
				return "downover";
			}
			timer.cancel();
			return null;
		} catch (Exception e) {
			// Exceptions such as a bad URL or an I/O error are printed, the timer is cancelled if
			// it was already created, and null is returned.
			e.printStackTrace();
			if (timer != null) {
				timer.cancel();
			}
		}
		return null;
	}

	private boolean isOwnPackage(File file) {
		// getPackageArchiveInfo returns null for a file that is not a readable APK, which also
		// fails the check.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(
				file.getAbsolutePath(), 0);
		return info != null && context.getPackageName().equals(info.packageName);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// notification
		notification.contentView.setProgressBar(R.id.notify_pb, fileSize,
				values[0], false);
		// 设置文件总大小和下载进度
		String result = numberFormat.format((double) values[0].intValue() / fileSize * 100.0);
		notification.contentView.setTextViewText(R.id.notify_tv, context
				.getResources().getString(R.string.check_version_downloaded)
				+ "：" + result + "%");
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	@Override
	protected void onPostExecute(String result) {
		// Only a verified download reaches the install step: the progress notification is
		// cancelled and the package installer is started on the file URI.
		if ("downover".equals(result)) {
			publishProgress(fileSize);
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(NOTIFICATION_ID);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse(fileUri),
					"application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}
}
