/*
 * Asks the update server whether a newer build exists and reacts to the JSON reply: it stays
 * silent, reports that the app is current, or shows an update dialog. requestNewVersion sends an
 * asynchronous GET through xUtils. Its onSuccess and onError callbacks first close the caller's
 * progress dialog and then branch on the reply. The optional and forced dialogs post RxBus events
 * when they are shown and when the user acts on them, and their confirm button passes the download
 * URL to a DownLoadApp task. The "up to date" and error messages appear only when from is "about".
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckVersion {
	/**
	 * Eager singleton: the only instance is built when the class loads, and the private
	 * constructor prevents any other.
	 */
	private static CheckVersion checkVersion = new CheckVersion();

	public static CheckVersion getInstance() {
		return checkVersion;
	}

	private CheckVersion() {
	}

	private static int REQUESTFLAG = 0;

	/**
	 * 检测新版本
	 *
	 */
	public void requestNewVersion(final String from,final Activity context, final ProgressDialog pDialog) {
		// from only decides whether feedback messages appear; update dialogs show for any value.
		// pDialog may be null, and context must be a live Activity because the dialogs are built
		// on it.
		String url = BaseRequestUrl.getInstance().getUpdateUrl();//得到检测版本更新的URL
		RequestParams requestParams = new RequestParams(url);
		x.http().get(requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String s) {
				// The progress dialog is closed before any parsing, so it also goes away when the
				// body turns out not to be valid JSON.
				if (pDialog != null) {
					pDialog.dismiss();
				}
				HashMap<String, String> vmap = new HashMap<>();
				try {
					JSONObject jo = new JSONObject(s);
					// A reply that carries both modecode and message ends the handling here, and
					// none of the update fields after it are read.
					if(!jo.isNull("modecode")&&!jo.isNull("message")){
						if ("about".equals(from)) {
							u.e(jo.getString("message"));// 显示消息体
						}
						return;
					}
					// hasnew is compared as a string: "0" means current, "1" means optional update
					// and "2" means forced update. Any other value, or a missing key, shows no
					// dialog at all.
					if (!jo.isNull("hasnew")) {
						String hasnew = jo.getString("hasnew");
						if ("0".equals(hasnew)) {//没有新版本
							if ("about".equals(from)) {
								u.d(R.string.check_version_mostnew_app);
							}
						} else if ("1".equals(hasnew)) {// 有新版本
							// Each key is copied only when present, so vmap may lack prompt or
							// downloadurl. The dialog then has no message, and updateApp receives
							// a null URL.
							JSONObject tmsg = null;
							if (!jo.isNull("updatemsg")) {
								tmsg = jo.getJSONObject("updatemsg");
								if (!tmsg.isNull("newversion")) {
									vmap.put("newversion", tmsg.getString("newversion"));//获取app新版本号
								}
								if (!tmsg.isNull("prompt")) {
									vmap.put("prompt", tmsg.getString("prompt"));//升级提示文字
								}
							}
							if (!jo.isNull("downloadurl")) {
								vmap.put("downloadurl", jo.getString("downloadurl")); //获得详细的下载路径
							}
							if (!jo.isNull("html")) {
								vmap.put("html", jo.getString("html"));
							}
							promptUser(context, vmap);//提示用户是否更新
						}    
						else if ("2".equals(hasnew)) {// 有新版本，强制更新
							JSONObject tmsg = null;
							if (!jo.isNull("updatemsg")) {
								tmsg = jo.getJSONObject("updatemsg");
								if (!tmsg.isNull("newversion")) {
									vmap.put("newversion", tmsg.getString("newversion"));
								}
								if (!tmsg.isNull("prompt")) {
									vmap.put("prompt", tmsg.getString("prompt"));
								}
							}
							if (!jo.isNull("downloadurl")) {
								vmap.put("downloadurl", jo.getString("downloadurl"));
							}
							if (!jo.isNull("html")) {
								vmap.put("html", jo.getString("html"));
							}
							promptmust_User(context, vmap);//提示用户必须更新
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				if (pDialog != null) {
					pDialog.dismiss();
				}
				if ("about".equals(from)) {
					u.d(R.string.data_error);
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	private void promptUser(final Context context, final HashMap<String, String> vmap) {
		// Posts showUpdateDialog before the dialog appears; the buttons later post updatingApp or
		// cancelUpdateDialog, so RxBus listeners see each outcome.
		RxBus.getInstace().post("showUpdateDialog", null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The later setCancelable(false) overrides this true, so back presses and outside taps
		// don't close the dialog and the user must pick a button.
		builder.setCancelable(true)
				.setTitle(R.string.check_version_prompt_update)
				.setMessage(vmap.get("prompt"))
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								RxBus.getInstace().post("updatingApp", null);
								updateApp(context, vmap.get("downloadurl"));
							}
						}).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				RxBus.getInstace().post("cancelUpdateDialog", null);
				dialog.dismiss();
			}
		}).setCancelable(false).show();
	}
	/**
	 * Same as promptUser but with no cancel button, so starting the download is the only way out
	 * and cancelUpdateDialog is never posted from here.
	 */
	private void promptmust_User(final Context context, final HashMap<String, String> vmap) {
		RxBus.getInstace().post("showUpdateDialog", null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false)
				.setTitle(R.string.check_version_prompt_update)
				.setMessage(vmap.get("prompt"))
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								RxBus.getInstace().post("updatingApp", null);
								updateApp(context, vmap.get("downloadurl"));
							}
						}).setCancelable(false).show();
	}

	/**
	 * Starts the download task for the given URL without waiting for it or checking the URL.
	 */
	private void updateApp(Context context, String down_url) {
		new com.eldero.android.product.base.zhh.download.DownLoadApp(context, down_url).execute();
	}
}
