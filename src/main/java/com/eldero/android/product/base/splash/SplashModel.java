/*
 * Keeps the splash image in step with the server. requestSplash fetches a SplashEntity for the
 * current splash_flag value, hands on its logintype and any new flag, and starts downloadSplashImg
 * when the flag changed or no local image is found for the current flag. Every image path is built
 * as localpic + "splash" + flag + ".jpg", with the flag read again under key splash_flag each
 * time, so getLocalPic, copySplashImg and the download all name the same file for a given flag.
 * cancelable holds only the request started most recently. copySplashImg runs synchronously and
 * returns the result of h.b on the current image path and a timestamped target.
 */
package com.eldero.android.product.base.splash;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.fenghj.android.utilslibrary.h;
import com.fenghj.android.utilslibrary.o;
import com.fenghj.android.utilslibrary.p;
import com.fenghj.android.utilslibrary.v;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashModel {
    /**
     * Overwritten by both requestSplash and downloadSplashImg; a download started from
     * requestSplash's onSuccess replaces the reference, so cancelRequest reaches only the latest
     * request.
     */
    private Callback.Cancelable cancelable;

    /**
     * Directory prefix, ending in "/splash/", for every splash file name; it stays empty when o.b
     * gives null or "", and the names are then bare "splash<flag>.jpg".
     */
    private String localpic = "";

    public SplashModel() {
        String picDir = o.b(Environment.DIRECTORY_PICTURES);
        if (picDir != null && !"".equals(picDir)) {
            localpic = picDir + "/splash/";
        }
    }

    /**
     * Does nothing when no request has been started yet.
     */
    public void cancelRequest() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    /**
     * Copies the cached splash image into the public pictures folder and asks the media scanner to index it.
     */
    public boolean copySplashImg() {
        // The pattern changes once per second, so two calls within the same second build the same
        // target path.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        final String newpic = Environment.getExternalStorageDirectory().getPath()
                + "/Pictures/jmportal/"
                + sdf.format(new Date()) + ".jpg";

        String flag = p.e().d("splash_flag", "");
        // isSc is the method's only result; the media-scan broadcast below cannot change it.
        boolean isSc = h.b(localpic + "splash" + flag + ".jpg", newpic);

        try {
            Intent intent;
            // From KitKat on, only the new file is scanned; older releases get a MEDIA_MOUNTED
            // broadcast for the whole external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                final Uri contentUri = Uri.fromFile(new File(newpic));
                intent.setData(contentUri);
            } else {
                intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +
                        Environment.getExternalStorageDirectory()));
            }
            v.b().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSc;
    }

    public void downloadSplashImg(final String pic, final SplashConstract.RequestCallback callback) {
        String flag = p.e().d("splash_flag", "");
        // Target path for the current flag; getLocalPic and copySplashImg rebuild the same path.
        final String splashUrl = localpic + "splash" + flag + ".jpg";

        RequestParams positionParams = new RequestParams(pic);
        // Auto-resume lets xUtils continue a partly saved file at splashUrl instead of starting
        // over.
        positionParams.setAutoResume(true);
        positionParams.setSaveFilePath(splashUrl);
        cancelable = x.http().get(positionParams, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Reports the saved file's absolute path, which SplashPresenter passes straight to
                // the view.
                callback.downloadSucessed(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.downloadFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //删除取消之前的文件
                File[] files = new File(splashUrl).listFiles();
                // File.listFiles returns null when the path is not a readable directory, hence the
                // guard.
                if (files != null) {
                    for (File file : files) {
                        h.h(file);
                    }
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public String getLocalPic() {
        String flag = p.e().d("splash_flag", "");
        String path = localpic + "splash" + flag + ".jpg";
        // Empty string, not null, signals "no image"; requestSplash relies on that.
        return h.o(path) ? path : "";
    }

    public void requestSplash(final SplashConstract.RequestCallback callback) {
        // The fallback here is "-1" rather than "", and the same value is compared with the
        // server's flag below.
        final String flag = p.e().d("splash_flag", "-1");
        RequestParams positionParams = new RequestParams(BaseRequestUrl.getInstance().getUrlSplash(flag));
        cancelable = x.http().get(positionParams, new Callback.CommonCallback<SplashEntity>() {
            @Override
            public void onSuccess(SplashEntity entity) {
                if (entity.getLogintype() != null) {
                    p.e().g("login_type", entity.getLogintype());
                }

                // Example: flag read as "3", server answers "4": g gets "4" before
                // downloadSplashImg reads splash_flag again to build its path, and h.i gets
                // localpic + "splash4.jpg". A null flag from the server takes the else branch.
                if (entity.getFlag() != null && !entity.getFlag().equals(flag)) {
                    // new splash version: store the flag and download its image
                    p.e().g("splash_flag", entity.getFlag());
                    h.i(localpic + "splash" + entity.getFlag() + ".jpg");

                    if (entity.getPics() != null && entity.getPics().size() > 0) {
                        downloadSplashImg(entity.getPics().get(0).getPic(), callback);
                    } else {
                        // A new flag without pictures still reports a download, with a null path.
                        callback.downloadSucessed(null);
                    }
                } else {
                    // same version: download only if the local image is missing
                    String path = getLocalPic();
                    // A matching flag with an existing local image starts no download at all.
                    if ((path == null || "".equals(path))
                            && entity.getPics() != null && entity.getPics().size() > 0) {
                        downloadSplashImg(entity.getPics().get(0).getPic(), callback);
                    }
                }

                // Runs synchronously, so any download started above finishes later; the only case
                // where downloadSucessed comes first is a new flag with no pictures.
                callback.requestSuccessed(entity);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
