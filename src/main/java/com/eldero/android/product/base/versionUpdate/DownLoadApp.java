/*
 * Downloads an APK to a file named by apkName, placed in the directory that o.a returns for
 * DIRECTORY_DOWNLOADS, while a progress notification is shown, then opens an installer on it.
 * onPreExecute runs first on the main thread: it fixes fileUri, builds the notification with its
 * custom layout and posts it. doInBackground streams the HTTP body into that file while a Timer
 * publishes the byte count about once a second. onProgressUpdate turns that count into a bar
 * position and a percentage. onPostExecute launches the install intent only when the background
 * step returned "downover", and otherwise removes the notification.
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.fenghj.android.utilslibrary.h;
import com.fenghj.android.utilslibrary.o;
import com.eldero.android.product.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The result is "downover" on success and null on any failure; the progress values are bytes
 * written so far.
 */
public class DownLoadApp extends AsyncTask<Void, Integer, String> {
    /**
     * Content length in bytes: 0 until doInBackground reads it, and -1 when the server sends none.
     */
    private int fileSize;
    /**
     * Bytes written so far; the download thread writes it and the Timer thread reads it.
     */
    private int curSize;
    private Timer timer;
    private NumberFormat numberFormat;
    private Context context;
    /**
     * Full APK path set in onPreExecute; doInBackground and onPostExecute both rely on it already
     * being set.
     */
    private String fileUri;
    private String downloadUrl;
    private String apkName = "weidoor_product.apk";
    /**
     * Channel id, needed on Android 8 and up, where every notification must belong to a channel.
     */
    private final static String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    private final static String PUSH_CHANNEL_NAME = "PUSH_NOTIFY_NAME";
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * One id is used for posting, updating and cancelling, so each notify replaces the same
     * notification.
     */
    private final int NOTIFICATION_ID = 1;

    public DownLoadApp(Context context, String url) {
        this.numberFormat = NumberFormat.getInstance();
        this.context = context;
        this.downloadUrl = url;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            URL url = new URL(downloadUrl);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(4000);
            timer = new Timer();
            File soFile = h.l(fileUri);
            HttpGet request = new HttpGet(downloadUrl);
            HttpResponse response = new DefaultHttpClient().execute(request);
            // Only HTTP 200 writes the file; any other status cancels the timer and returns null,
            // which onPostExecute treats as failure.
            if (response.getStatusLine().getStatusCode() == 200) {
                // getContentLength returns a long, or -1 when the length is unknown; the cast
                // keeps sizes below 2 GB exact.
                fileSize = (int) response.getEntity().getContentLength();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Skips publishing whenever curSize exceeds fileSize, which is every tick
                        // when the length is unknown: 0 bytes against -1 fails the test.
                        if (curSize <= fileSize) {
                            publishProgress(curSize);
                        }
                    }
                }, 500, 1000);
                InputStream in = response.getEntity().getContent();
                FileOutputStream fos = new FileOutputStream(soFile);
                // Copies in 8912-byte chunks; len is the count actually read, so only that many
                // bytes are written and counted.
                byte[] data = new byte[8912];
                int len;
                while ((len = in.read(data)) != -1) {
                    fos.write(data, 0, len);
                    curSize += len;
                }
                // Pins the counter to the full size, so a tick that fires before cancel reports
                // 100%.
                curSize = fileSize;
                timer.cancel();
                fos.close();
                in.close();
                return "downover";
            }
            timer.cancel();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            if (timer != null) {
                timer.cancel();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        if ("downover".equals(s)) {
            // Removes the progress notification before handing off to the installer.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_ID);
            File file = new File(fileUri);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context, "com.eldero.android.gdxx.jmportal.activity.fileprovider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                // setFlags replaces all flags, so each branch carries exactly one: the read grant
                // on 24 and up, and the new-task flag below that.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Starts the installer only when some activity can handle the intent, so no
            // ActivityNotFoundException is thrown when none can.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resInfoList.size() > 0) {
                context.startActivity(intent);
            }
        } else {
            // On failure the notification is removed through the field set in onPreExecute, and no
            // retry is made.
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    @Override
    protected void onPreExecute() {
        // The tap intent points at the APK path as a plainly parsed URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File pathFile = o.a(Environment.DIRECTORY_DOWNLOADS);
        fileUri = pathFile.getPath() + "/" + apkName;
        intent.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, 0);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26; below that, the compat builder ignores the channel id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
            notification = new Notification.Builder(context).setChannelId(PUSH_CHANNEL_ID)
                    .setContentText(context.getResources().getString(R.string.check_version_download_now))
                    .setSmallIcon(R.drawable.version_download).build();
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setContentText(context.getResources().getString(R.string.check_version_download_now))
                    .setSmallIcon(R.drawable.version_download).setOngoing(true).setChannelId(PUSH_CHANNEL_ID).build();
        }
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.version_download_notify);
        // fileSize is still 0 here because the download has not started; each onProgressUpdate
        // sets the real maximum.
        remoteViews.setProgressBar(R.id.notify_pb, fileSize, 0, false);
        remoteViews.setImageViewResource(R.id.notify_image, R.mipmap.ic_logo);
        remoteViews.setTextViewText(R.id.notify_tv, context.getResources().getString(R.string.check_version_downloaded) + "：0%");
        notification.contentView = remoteViews;
        remoteViews.setOnClickPendingIntent(R.id.update_layout, pendingIntent);
        notification.contentIntent = pendingIntent;
        notificationManager.notify(NOTIFICATION_ID, notification);
        // Limits the percentage that onProgressUpdate formats to two decimals.
        numberFormat.setMaximumFractionDigits(2);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Updates the same RemoteViews and reposts it under NOTIFICATION_ID, replacing the
        // previous notification.
        notification.contentView.setProgressBar(R.id.notify_pb, fileSize, values[0], false);
        // Example: 512000 of 1024000 bytes gives 0.5 * 100 = 50, shown as "50%"; a third of the
        // file gives "33.33%".
        String res = numberFormat.format(((double) values[0] / (double) fileSize) * 100);
        notification.contentView.setTextViewText(R.id.notify_tv, context.getResources().getString(R.string.check_version_downloaded) + "：" + res + "%");
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
