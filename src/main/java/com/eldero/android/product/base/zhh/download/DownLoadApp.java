/*
 * Downloads an update package in the background, shows its progress in a notification and a local
 * broadcast, and starts the system installer only if the file's signing certificates match the
 * running app. onPreExecute runs first on the main thread and sets fileUri and utils, which
 * doInBackground and the later callbacks all rely on. During the transfer a Timer thread reads the
 * shared curSize and fileSize every two seconds and publishes them, and onProgressUpdate turns
 * them into a percentage. onPostExecute acts only on the "downover" marker from doInBackground;
 * any other result just clears the notification.
 */
package com.eldero.android.product.base.zhh.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenghj.android.utilslibrary.h;
import com.fenghj.android.utilslibrary.o;
import com.eldero.android.product.base.zhh.utils.NotificationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownLoadApp extends AsyncTask<Void, Integer, String> {

    private Context context;

    /**
     * Total length from the Content-Length header; URLConnection reports -1 when the length is
     * unknown.
     */
    private int fileSize;
    /**
     * Bytes written so far; set to fileSize once the stream ends so the last progress value reads
     * 100%.
     */
    private int curSize;
    private String downloadUrl;
    private Timer timer;
    private NumberFormat numberFormat = NumberFormat.getInstance();
    private String apkName = "xwcbgd.apk";
    private Notification notification;
    private final int NOTIFICATION_ID = 1;
    private NotificationManager notificationManager;
    /**
     * Absolute target path, assigned in onPreExecute and reused for the file write, the
     * notification intent and the install step.
     */
    private String fileUri;

    NotificationUtils utils;

    /**
     * Receivers of this action read the "progress" text and the "finsh" boolean under exactly
     * these key spellings.
     */
    public static final String ACTION_INSTANCE_DOWNLOAD="INSTANCE_DOWNLOAD";
    public DownLoadApp(Context context, String url) {
        this.context = context;
        this.downloadUrl = url;
    }
    /**
     * 发送更新广播
     */
    private void sendUpdateBroadcast(int pro,boolean isFinish){
        Intent intent = new Intent(ACTION_INSTANCE_DOWNLOAD);
        // The text is a fixed prefix followed by the number and a percent sign, e.g. 42 becomes
        // the prefix plus "42%".
        intent.putExtra("progress","更新中"+pro+"%");
        intent.putExtra("finsh",isFinish);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    @Override
    protected String doInBackground(Void... params) {

        try {
            URL url = new URL(downloadUrl);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(4000);
            // Only the length is taken from this connection; the body is fetched by the separate
            // HttpGet below.
            fileSize = conn.getContentLength();
            timer = new Timer();

            File apk = h.l(fileUri);
            // First runs after two seconds, then every two seconds on the timer's own thread;
            // publishProgress hands the value to onProgressUpdate on the main thread. When
            // fileSize is -1 the check never passes, so no progress is shown.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (curSize <= fileSize) {
                        publishProgress(curSize);
                    }
                }
            }, 2000, 2000);

            HttpGet get = new HttpGet(downloadUrl);
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == 200) {
                InputStream inputStream = response.getEntity().getContent();
                FileOutputStream fos = new FileOutputStream(apk);
                byte[] buffer = new byte[8912];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    // Grows by the count actually read, not by the 8912-byte buffer size.
                    curSize += len;
                }
                // Forces progress to exactly fileSize after the last chunk, before the timer
                // stops.
                curSize = fileSize;
                timer.cancel();
                fos.close();
                inputStream.close();
            } else {
                timer.cancel();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (timer != null) {
                timer.cancel();
            }
            // A null result makes onPostExecute only clear the notification.
            return null;
        }
        return "downover";
    }

    @Override
    protected void onPostExecute(String result) {
        if ("downover".equals(result)) {
            //发送下载完成广播
            sendUpdateBroadcast(100,true);
            //清除通知栏
            utils.clearNoticeLoad();
            File f = new File(fileUri);
            // The file is deleted and no install is started unless hasSameSigner accepts it.
            if (!hasSameSigner(f)) {
                f.delete();
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri;
            // From Android N a file URI can't be handed to another app, so the file is exposed
            // through a FileProvider whose authority is the package name plus ".fileProvider", and
            // the installer gets read permission; older versions use the plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", f);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                apkUri = Uri.fromFile(f);
            }
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // Starts the installer only when some activity resolves the intent, so startActivity
            // is never called without a match.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(
                    install, 0);
            if (list.size() > 0) {
                context.startActivity(install);
            }
        } else {
            //清除通知栏
            utils.clearNoticeLoad();
        }
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, and its
     * signature set equals the installed app's set; sets ignore order and duplicates, so {A,B}
     * equals {B,A}. An unparseable archive, missing signatures or a missing installed package all
     * give false.
     */
    private boolean hasSameSigner(File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onPreExecute() {
        // 实例化，显示通知
        utils = new NotificationUtils(context);
        Intent appIntent = new Intent(Intent.ACTION_VIEW);
        // Builds fileUri here, on the main thread before doInBackground runs, from the Downloads
        // directory returned by o.a plus "/" plus apkName.
        Uri uri = Uri.parse((fileUri = o.a(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + apkName));
        appIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        PendingIntent contentItent = PendingIntent.getActivity(context, 0,
                appIntent, 0);
        //显示下载通知栏
        utils.sendNotificationProgress("更新","客户端版本更新",0,contentItent);
        //发送下载广播
        sendUpdateBroadcast(0,false);

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // Truncates to a whole percentage: 2,500,000 of 10,000,000 bytes gives 0.25 * 100 = 25.
        int progress = (int) (((double) values[0] / fileSize) * 100);

        sendUpdateBroadcast(progress,false);

        // Rebuilds the same tap intent as onPreExecute so the updated notification still opens the
        // target file.
        Intent appIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(fileUri);
        appIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        PendingIntent contentItent = PendingIntent.getActivity(context, 0,
                appIntent, 0);
        utils.sendNotificationProgress("更新","客户端版本更新",progress,contentItent);
    }

}
