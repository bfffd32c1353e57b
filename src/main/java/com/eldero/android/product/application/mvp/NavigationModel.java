/*
 * Runs two cache jobs off the main thread on AsyncTask's thread pool and reports back through
 * NavigationConstract.Callback on the main thread. ComputeCacheSize measures the
 * image_manager_disk_cache folder under the cache directory and formats the size. ClearCache
 * clears files and the ImageLoader disk cache, then signals completion. Each call builds a new
 * task, because an AsyncTask instance can run only once.
 */
package com.eldero.android.product.application.mvp;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.fenghj.android.utilslibrary.h;
import com.fenghj.android.utilslibrary.o;
import com.fenghj.android.utilslibrary.v;
import com.eldero.android.platform.utils.ImageLoader;

import java.io.File;

public class NavigationModel {

    public void clearCache(NavigationConstract.Callback callback) {
        // The thread pool executor lets this run alongside other AsyncTasks instead of waiting
        // behind them on the default serial executor.
        new ClearCache(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void computeCacheSize(NavigationConstract.Callback callback) {
        new ComputeCacheSize(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class ComputeCacheSize extends AsyncTask<Integer, Integer, String> {

        private final NavigationConstract.Callback back;

        ComputeCacheSize(NavigationConstract.Callback back) {
            this.back = back;
        }

        protected String doInBackground(Integer... integ) {
            // An empty string is returned when there is no cache directory or the size lookup
            // returns -1.
            String cachesize = "";
            File cache_dir = v.b().getCacheDir();
            if (cache_dir == null) {
                return cachesize;
            }
            long fileSize = h.k(cache_dir + "/image_manager_disk_cache");
            if (fileSize != -1) {
                cachesize = byte2FitMemorySize(fileSize);
            }
            return cachesize;
        }

        protected void onPostExecute(String sizes) {
            super.onPostExecute(sizes);
            // onPostExecute runs on the main thread, so the callback can touch views directly.
            back.computeSuccess(sizes);
        }
    }

    // Formats a byte count as B/KB/MB/GB; zero bytes yields an empty string
    @SuppressLint("DefaultLocale")
    private static String byte2FitMemorySize(final long byteNum) {
        if (byteNum < 0) {
            return "shouldn't be less than zero!";
        } else if (byteNum < 1024) {
            // Each band adds 5E-4 before %.2f formatting; e.g. 5 bytes gives "5.00B" and 1536
            // bytes is 1536 / 1024 = 1.5, giving "1.50KB".
            String bytesize = String.format("%.2fB", (double) byteNum + 5E-4);
            if ("0.00B".equals(bytesize)) {
                return "";
            } else {
                return bytesize;
            }
        } else if (byteNum < 1048576) {
            return String.format("%.2fKB", (double) byteNum / 1024 + 5E-4);
        } else if (byteNum < 1073741824) {
            // E.g. 2621440 bytes / 1048576 = 2.5, formatted as "2.50MB".
            return String.format("%.2fMB", (double) byteNum / 1048576 + 5E-4);
        } else {
            return String.format("%.2fGB", (double) byteNum / 1073741824 + 5E-4);
        }
    }


    private class ClearCache extends AsyncTask<Integer, Integer, Boolean> {

        private final NavigationConstract.Callback back;

        ClearCache(NavigationConstract.Callback back) {
            this.back = back;
        }

        protected Boolean doInBackground(Integer... integ) {
            // Passes o.a("") to h.f, then clears the ImageLoader disk cache with v.b(); the result
            // is fixed at true.
            h.f(o.a(""));
            ImageLoader.clearDiskCache(v.b());
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            back.clearSuccess();
        }
    }
}
