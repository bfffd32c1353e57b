/*
 * Asks the server whether a newer app build exists and, depending on the reply, shows a message,
 * an optional update dialog or a forced update dialog. The singleton issues one GET through
 * NetRequestOnThread with an anonymous listener. That listener closes the caller's progress
 * dialog, parses the JSON and collects the update fields into a map for the dialogs. Confirming
 * either dialog hands the download URL to DownLoadApp, which fetches and installs the APK.
 */
package com.eldero.android.product.components.base.versionUpdate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckVersion {
	/**
	 * Created eagerly; the class keeps no per-request state, since everything a check needs is
	 * captured by the listener.
	 */
	private static CheckVersion checkVersion = new CheckVersion();
	/**
	 * Passed as the request id; the anonymous listener never reads the flag, so its value does not
	 * affect routing.
	 */
	private static int REQUESTFLAG = 0;

	private CheckVersion() {
	}

	public static CheckVersion getInstance() {
		return checkVersion;
	}

	/**
	 * When from is 'about', the check reports every outcome (server message, already up to date,
	 * failures). Any other value keeps it silent except for the update dialogs.
	 */
	public void requestNewVersion(final String from, final Activity context,
			final MaterialDialog pDialog) {
		// 请求地址
		String url = BaseRequestUrl.getInstance().getUpdateUrl();
		NetRequestOnThread.getRequestOnThread(url, REQUESTFLAG,
				new NetRequestListener() {
					@Override
					public void onSuccess(Bundle mbundle, int flag) {
						// The caller's waiting dialog is closed first on both success and failure,
						// if one was given.
						if (pDialog != null)
							pDialog.dismiss();
						String successJson = mbundle.getString(Constant.JSON_BACK);
						HashMap<String, String> map = new HashMap<String, String>();
						try {
							JSONObject versionJson = new JSONObject(
									successJson);
							// A reply carrying both modecode and message is treated as a server
							// message and shown only for 'about'; hasnew is read only when that
							// pair is absent.
							if (!versionJson.isNull("modecode") && !versionJson.isNull("message")) {
								if("about".equals(from))MyToast.getInstance().showToast(versionJson.getString("message"), context);
							}else if (!versionJson.isNull("hasnew")) {
								String hasnew = versionJson.getString("hasnew");
								// hasnew '0' means up to date, '1' an optional update and '2' a
								// forced one; any other value does nothing.
								if ("0".equals(hasnew)) {
									if("about".equals(from))MyToast.getInstance().showToast(context.getString(R.string.check_version_mostnew_app), context);
								}else if ("1".equals(hasnew)) {
									// Only prompt and downloadurl are read by the dialogs later; a
									// missing key is simply absent, so map.get returns null for
									// it.
									if (!versionJson.isNull("updatemsg")) {
										JSONObject updateJson = versionJson.getJSONObject("updatemsg");
										if (!updateJson.isNull("newversion")) {
											map.put("newversion",updateJson.getString("newversion"));
										}
										if (!updateJson.isNull("prompt")) {
											map.put("prompt",updateJson.getString("prompt"));
										}
									}
									if (!versionJson.isNull("downloadurl")) {
										map.put("downloadurl",versionJson.getString("downloadurl"));
									}
									if (!versionJson.isNull("html")) {
										map.put("html", versionJson.getString("html"));
									}
									promptUser(context, map);
								}else if ("2".equals(hasnew)) {
									if (!versionJson.isNull("updatemsg")) {
										JSONObject updateJson = versionJson.getJSONObject("updatemsg");
										if (!updateJson.isNull("newversion")) {
											map.put("newversion",updateJson.getString("newversion"));
										}
										if (!updateJson.isNull("prompt")) {
											map.put("prompt",updateJson.getString("prompt"));
										}
									}
									if (!versionJson.isNull("downloadurl")) {
										map.put("downloadurl",versionJson.getString("downloadurl"));
									}
									if (!versionJson.isNull("html")) {
										map.put("html", versionJson.getString("html"));
									}
									// Same map as the optional case, but this dialog cannot be
									// dismissed by the back key or an outside tap.
									promptmust_User(context, map);
								}
							}
						} catch (Exception e) {
							// Any JSON error, including a body that is not JSON, is printed and
							// the check ends without feedback.
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Bundle mbundle, int flag) {
						if(pDialog != null)pDialog.dismiss();
						// Failures are reported only for the 'about' check, and only for the two
						// known content strings.
						if("about".equals(from)){
							String result = mbundle.getString(Constant.JSON_BACK);
							if (Constant.SERVER_ERROR.equals(result)) {
								Toast.makeText(context, R.string.server_error,Toast.LENGTH_SHORT).show();
							} else if (Constant.BAD_NetWork.equals(result)) {
								Toast.makeText(context, R.string.bad_net,Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}
	
	private void promptUser(final Context context, final HashMap<String, String> map) {
		// The dialog is built on BaseActivity.context, while the download uses the context passed
		// in.
		new MaterialDialog.Builder(BaseActivity.context)
				.theme(Theme.LIGHT)
				.canceledOnTouchOutside(false)
				.title(R.string.check_version_prompt_update)
				.content(map.get("prompt"))
				.positiveText(R.string.sure)
				.negativeText(R.string.cancle)
				.negativeColor(Color.parseColor("#444344"))
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						dialog.dismiss();
						updateApp(context, map.get("downloadurl"));
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						super.onNegative(dialog);
						dialog.dismiss();
					}
				}).show();
	}
	
	private void promptmust_User(final Context context, final HashMap<String, String> map) {
		new MaterialDialog.Builder(BaseActivity.context)
				.theme(Theme.LIGHT)
				.cancelable(false)
				.title(R.string.check_version_prompt_update)
				.content(map.get("prompt"))
				.positiveText(R.string.sure)
				.negativeText(R.string.cancle)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						dialog.dismiss();
						updateApp(context, map.get("downloadurl"));
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						super.onNegative(dialog);
						dialog.dismiss();
					}
				}).show();
	}

	private void updateApp(final Context context,final String downloadUrl) {
		// Each confirmation starts a fresh AsyncTask; tasks share nothing but the target file
		// path.
		DownLoadApp downLoadNewApp = new DownLoadApp(context,downloadUrl);
		downLoadNewApp.execute();
	}

}
