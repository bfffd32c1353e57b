/*
 * Settings screen for four preferences: push notifications, the saveflow image switch, a
 * three-step font size and the image cache. initView paints each switch from the stored flags, and
 * onClick sends every tap to a toggle or to the cache dialog. Push changes finish asynchronously:
 * unregistering reports back through the RxBus "push" event subscribed in initData, and
 * registering reports back through the MyHandle instance. The cache size is measured on a worker
 * thread and delivered to the static mhandler as message 1, while clearing posts 789, which closes
 * the progress dialog and measures again.
 */
package com.eldero.android.product.application.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.fenghj.android.utilslibrary.h;
import com.fenghj.android.utilslibrary.o;
import com.fenghj.android.utilslibrary.p;
import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.rxutils.RxEventMsg;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.product.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.zhong)
	private TextView zhong;
	@ViewInject(R.id.xiao)
	private TextView xiao;
	@ViewInject(R.id.da)
	private TextView da;
	/**
	 * Created in initView; the registerPush callbacks in pushClick send it 1 on success and 2 on
	 * failure.
	 */
	private MyHandle mMyHandle;
	/**
	 * Assigned in initData and used by initCacheSize's thread (message 1 with the size text) and
	 * by qingkonghuancunClick (message 789).
	 */
	public static Handler mhandler;
	/**
	 * Changed only when a push result arrives, never by the tap itself, so a failed request leaves
	 * it as it was.
	 */
	private Boolean ispushopen;
	private Boolean issaveflowopen;
	private ProgressDialog waitDialog;
	private ProgressDialog computePd;
	/**
	 * Static so the static MyHandle class can close it without holding the activity.
	 */
	private static ProgressDialog mwaitDialog;
	@ViewInject(R.id.push_chooseimg)
	private ImageView push_bg;
	@ViewInject(R.id.saveflow_chooseimg)
	private ImageView saveflow_bg;
	@ViewInject(R.id.cache_size_tv)
	private TextView sizeTv;
	@ViewInject(R.id.clear_cache_rl)
	private RelativeLayout clear_cache_rl;

	@Override
	protected int getContentViewId() {
		return R.layout.product_setting;
	}

	/**
	 * Measures the cache directory off the UI thread and posts the text to mhandler as message 1,
	 * so mhandler must already be assigned when this runs.
	 */
	public void initCacheSize() {
		new Thread() {
			public void run() {
				String hc = "";
				DecimalFormat df = new DecimalFormat("#,##0.00");
				File file = o.a("");

				if(!file.exists()){
					file.mkdirs();
				}

				double num = FileUtil.getDirSize(file);
				// The size is treated as megabytes: 2.5 prints as 2.50MB, while 0.5 is scaled by
				// 1024 and prints as 512.00KB. A size of exactly 0 leaves hc empty, which clears
				// the label.
				if (num>=1) {
					hc = df.format(num)+"MB";
				} else if (num != 0) {
					num *=1024;
					hc = df.format(num)+"KB";
				}
				Message msg = new Message();
				msg.obj = hc;
				msg.what = 1;
				mhandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void initData() {
		// Result of unregisterPush in pushClick. True means push is now off, so the stored flag,
		// the field and the switch image are all set to off. False changes nothing and only shows
		// the error text.
		RxBus.getInstace().toObservable("push").compose(bindToLifecycle()).subscribe((RxEventMsg msg) -> {
			if (waitDialog != null)
				waitDialog.dismiss();
			if((boolean) msg.content){
				p.e().g("issetting_pushopen", false);
				ispushopen = false;
				push_bg.setImageResource(R.drawable.checkbox_setting_off);
				u.d(R.string.setting_pushinfo_close);
			}else{
				u.d(R.string.setting_pushinfo_close_error);
			}
		});
		// Assigned before the initCacheSize call below, because that thread's message 1 is sent to
		// this handler.
		mhandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 789:
					// 789 arrives after qingkonghuancunClick has cleared the files; measuring
					// again makes the label show the emptied directory.
					computePd.dismiss();
					u.e("缓存已清空");
					initCacheSize();
					break;
				case 1:
					String size = (String) msg.obj;
					sizeTv.setText(size);
				}
			}
		};

		initCacheSize();
	}

	/**
	 * Holds the activity only through a weak reference, so a pending push result does not keep a
	 * closed screen alive. It reaches the dialog through the static mwaitDialog instead.
	 */
	private static class MyHandle extends Handler {

		private WeakReference<SettingActivity> mActivity;

		private MyHandle(SettingActivity activity) {
			this.mActivity = new WeakReference<SettingActivity>(activity);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (mwaitDialog != null) {
					mwaitDialog.dismiss();
					// Runs only while a wait dialog exists; the switch image is skipped once the
					// activity is collected.
					if (mActivity.get() != null) {
						mActivity.get().push_bg.setImageResource(R.drawable.checkbox_setting_on);
					}
					u.d(R.string.setting_pushinfo_open);
				}
				break;
			case 2:
				// A failed registration only closes the dialog; ispushopen and the switch image
				// stay off.
				if (mwaitDialog != null) {
					mwaitDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void initView() {
		topTitleTv.setText(R.string.setting);
		mMyHandle = new MyHandle(SettingActivity.this);

		// These keys match the ones written in pushClick, the push event handler and
		// saveflowClick, so the switches show the last saved choice.
		ispushopen = p.e().a("issetting_pushopen", false);
		issaveflowopen = p.e().a("issetting_saveflowopen", false);

		if (ispushopen) {
			push_bg.setImageResource(R.drawable.checkbox_setting_on);
		} else {
			push_bg.setImageResource(R.drawable.checkbox_setting_off);
		}

		if (issaveflowopen) {
			saveflow_bg.setImageResource(R.drawable.checkbox_setting_on);
		} else {
			saveflow_bg.setImageResource(R.drawable.checkbox_setting_off);
		}
		settingFontSize();

		xiao.setOnClickListener(this);
		zhong.setOnClickListener(this);
		da.setOnClickListener(this);
		push_bg.setOnClickListener(this);
		saveflow_bg.setOnClickListener(this);
		clear_cache_rl.setOnClickListener(this);
	}

	private void settingFontSize() {
		// Each button is highlighted for one pos value: 2 for xiao, 1 for zhong and 0 for da, the
		// same values onClick stores. With pos 1, zhong gets the selected background and white
		// text, and the other two get the plain background and the theme colour.
		int pos = p.e().b("font_pos", 1);
		xiao.setBackgroundResource(
				(pos == 2 ? R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg));
		zhong.setBackgroundResource(
				(pos == 1 ? R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg));
		da.setBackgroundResource(
				(pos == 0 ? R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg));
		xiao.setTextColor(pos == 2 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
		zhong.setTextColor(pos == 1 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
		da.setTextColor(pos == 0 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
	}

	@Override
	public void setPresenter() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_chooseimg:
			pushClick();
			break;
		case R.id.saveflow_chooseimg:
			saveflowClick();
			break;
		case R.id.xiao:
			p.e().g("font_pos", 2);
			settingFontSize();
			break;
		case R.id.zhong:
			p.e().g("font_pos", 1);
			settingFontSize();
			break;
		case R.id.da:
			p.e().g("font_pos", 0);
			settingFontSize();
			break;
		case R.id.clear_cache_rl:
			// Decides from the label text set by initCacheSize, which is empty for a size of 0,
			// instead of measuring the directory again.
			if(s.d(sizeTv.getText().toString())){
				u.d(R.string.navigation_clearcache_success);
			}else{
				// Without window focus the tap is ignored and no dialog is built.
				if (this.hasWindowFocus()) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle("清除缓存").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// computePd is created only here, and the 789 handler closes it, so it
							// must be shown before the clear starts.
							computePd = new ProgressDialog(SettingActivity.this);
							computePd.setMessage(getString(R.string.navigation_clearcache_loading));
							computePd.show();
							qingkonghuancunClick();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Turning push off shows waitDialog and unregisters; the outcome comes as the "push" event,
	 * whose handler dismisses it. Turning it on shows the static mwaitDialog and registers; the
	 * outcome comes to MyHandle (1 registered, 2 failed), which dismisses it. Without window focus
	 * nothing happens.
	 */
	public void pushClick() {
		if (ispushopen) {
			if (this.hasWindowFocus()) {
				waitDialog = new ProgressDialog(SettingActivity.this);
				waitDialog.setMessage(this.getString(R.string.please_wait));
				waitDialog.setCanceledOnTouchOutside(false);
				waitDialog.show();
			} else
				return;
			XGPushManager.unregisterPush(getApplicationContext(), new XGIOperateCallback() {
				public void onSuccess(Object data, int flag) {
					RxBus.getInstace().post("push", true);
				}

				public void onFail(Object data, int errCode, String msg) {
					RxBus.getInstace().post("push", false);
				}
			});
		} else {
			if (this.hasWindowFocus()) {
				mwaitDialog = new ProgressDialog(SettingActivity.this);
				mwaitDialog.setMessage(this.getString(R.string.please_wait));
				mwaitDialog.setCanceledOnTouchOutside(false);
				mwaitDialog.show();
			} else
				return;
			XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
				public void onSuccess(Object data, int flag) {
					// The flag and the field are set in this callback, and the switch image is
					// left to MyHandle's message 1.
					p.e().g("issetting_pushopen", true);
					ispushopen = true;
					mMyHandle.sendEmptyMessage(1);
				}

				public void onFail(Object data, int errCode, String msg) {
					mMyHandle.sendEmptyMessage(2);
				}
			});
		}
	}

	/**
	 * Has no network step: the image and the message change at once, and the new value is stored
	 * under "issetting_saveflowopen" afterwards.
	 */
	public void saveflowClick() {
		if (issaveflowopen) {
			saveflow_bg.setImageResource(R.drawable.checkbox_setting_off);
			issaveflowopen = false;
			u.d(R.string.setting_nopictures_close);
		} else {
			saveflow_bg.setImageResource(R.drawable.checkbox_setting_on);
			issaveflowopen = true;
			u.d(R.string.setting_nopictures_open);
		}
		p.e().g("issetting_saveflowopen", issaveflowopen);
	}

	// 清空缓存
	private void qingkonghuancunClick() {
		// Runs on the dialog's positive button after computePd is shown. It clears the directory
		// that initCacheSize measures and the xUtils image cache, then posts 789.
		h.g(o.a("").getAbsolutePath());
		x.image().clearCacheFiles();

		Message msg = new Message();
		msg.what = 789;
		mhandler.sendMessage(msg);
	}

}
