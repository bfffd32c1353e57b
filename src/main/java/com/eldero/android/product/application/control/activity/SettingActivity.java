/*
 * Settings screen that shows the cache size, push and data-saving switches and a three-way font
 * size choice, and opens the about, guide and account binding screens. Switch states are read
 * again from preferences on every resume and written back on each tap. SettingBlf, built in
 * initData with the activity's handler, measures and clears the cache and reports through
 * handleMessage, which updates the size label or closes the clearing dialog.
 */
package com.eldero.android.product.application.control.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.product.application.model.blf.SettingBlf;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 *  设置
 */
@ContentView(R.layout.product_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener{

    
    @ViewInject(R.id.cache_size)
    private TextView cache_size;
    @ViewInject(R.id.push_check_img)
    private ImageView push_img;
    @ViewInject(R.id.saveflow_check_img)
    private ImageView saveflow_img;
    
    @ViewInject(R.id.xiao)
    private TextView xiao;
    
    @ViewInject(R.id.zhong)
    private TextView zhong;
    
    @ViewInject(R.id.da)
    private TextView da;
    
    private MaterialDialog md;
    private SettingBlf settingService;
    /**
     * Boxed flags loaded in onResume; the click handlers unbox them, so they hold values only once
     * onResume has run.
     */
    private Boolean ispushopen;
    private Boolean issaveflowopen;
    private SharedPreferences sharedPreferences;

	@Override
	public void onResume() {
		settingService.initCacheSize();
		sharedPreferences = getSharedPreferences("config_info", Context.MODE_PRIVATE);
		// Push state comes from the "issuccess" key through SharedPrefsUtil, while data saving is
		// read from the "config_info" file directly; both default to off.
		ispushopen = (Boolean)SharedPrefsUtil.get(context, "issuccess", false);
		issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
		if(ispushopen){
			push_img.setImageResource(R.drawable.checkbox_setting_on);
		}else{
			push_img.setImageResource(R.drawable.checkbox_setting_off);
		}
		if (issaveflowopen) {
			saveflow_img.setImageResource(R.drawable.checkbox_setting_on);
		}
		else {
			saveflow_img.setImageResource(R.drawable.checkbox_setting_off);
		}
		super.onResume();
	}

	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Message 1 carries the formatted cache size as a String in obj.
                cache_size.setText((String)msg.obj);
              break;
            case 789:
                // md is the dialog opened by cacheClick; after clearing, the size is measured
                // again so the label shows what is left.
                md.dismiss();
                settingService.initCacheSize();
                break;
            default:
                break;
        }
    }
    
    
    @Override
    public void initData() {
        // SettingBlf gets the activity's handler, so its results arrive in handleMessage on this
        // screen.
        settingService=new SettingBlf(handler);
        //设置字体大小
       settingFontSize();
       xiao.setOnClickListener(this);
       zhong.setOnClickListener(this);
       da.setOnClickListener(this);
        super.initData();
    }
    
    /**
     * 设置字体大小
     */
    private void settingFontSize() {
    	// font_pos defaults to 1, the middle button. Stored values map to the buttons in reverse
    	// order: 0 highlights da, 1 zhong and 2 xiao; any other value leaves the buttons as they
    	// are.
    	int selectPos = (Integer)SharedPrefsUtil.get(this,"font_pos",1);
    	switch (selectPos) {
		case 0:
			xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
			zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
	    	xiao.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));
	    	zhong.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));
	    	da.setBackgroundResource(R.drawable.product_center_btn_bg_select);
	    	da.setTextColor(Color.parseColor(getString(R.color.white)));
			break;
		case 1:
			xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
	    	xiao.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));
	    	da.setBackgroundResource(R.drawable.product_center_btn_bg);
	    	da.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));
	    	zhong.setBackgroundResource(R.drawable.product_center_btn_bg_select);
	    	zhong.setTextColor(Color.parseColor(getString(R.color.white)));
			break;

		case 2:
			zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
	    	zhong.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));
	    	da.setBackgroundResource(R.drawable.product_center_btn_bg);
	    	da.setTextColor(Color.parseColor(getString(R.color.app_theme_color)));
	    	xiao.setBackgroundResource(R.drawable.product_center_btn_bg_select);
	    	xiao.setTextColor(Color.parseColor(getString(R.color.white)));
			break;
		}
	}

	@OnClick(2131558941)
    public void backClick(View view){
		onBackPressed();
    }
    @OnClick(R.id.cache_clear_rl)
    public void cacheClick(View view){
		// An empty size label is taken to mean there is nothing to clear, so no dialog or task is
		// started.
		if (TextUtils.isEmpty(String.valueOf(cache_size.getText()))) {
			Toast.makeText(this, "缓存已清空", Toast.LENGTH_SHORT).show();
		}else{
			md = new MaterialDialog.Builder(this)
			.theme(Theme.LIGHT)
			.content(R.string.please_wait_clear)
			.progress(true, 0)
			.progressIndeterminateStyle(false)
			.show();
			// ClearCache is an inner class of SettingBlf, so it is created through the
			// settingService instance.
			settingService.new ClearCache().execute();
		}
    }

    @OnClick(R.id.about_rl)
    public void versionClick(View view){
    	showActivity(this, AboutUs.class);
    }
    
    @OnClick(R.id.helpguide_rl)
    public void helpguidClick(View view){
    	showActivity(this, HelpGuidActivity.class);
    }
    
    @OnClick(R.id.binding_rl)
    public void bindClick(View view){
    	showActivity(this, SocialAccountBindActivity.class);
    }
    
    @OnClick(R.id.push_check_rl)
    public void pushClick(View view){
    	// Push is stored under two keys: "issuccess" through SharedPrefsUtil, which onResume reads
    	// back, and "issetting_pushopen" in "config_info".
    	if(ispushopen){
    		push_img.setImageResource(R.drawable.checkbox_setting_off);
    		ispushopen = false;
    		SharedPrefsUtil.put(context, "issuccess", false);
    		sharedPreferences.edit().putBoolean("issetting_pushopen", ispushopen).commit();
    	}else{
    		push_img.setImageResource(R.drawable.checkbox_setting_on);
    		ispushopen = true;
    		SharedPrefsUtil.put(context, "issuccess", true);
    		sharedPreferences.edit().putBoolean("issetting_pushopen", ispushopen).commit();
    	}
    }

    @OnClick(R.id.saveflow_check_rl)
    public void saveflowClick(View view){
    	if (issaveflowopen) {
    		saveflow_img.setImageResource(R.drawable.checkbox_setting_off);
    		issaveflowopen = false;
    		// commit writes synchronously, so the value is stored before the screen can be left.
    		sharedPreferences.edit().putBoolean("issetting_saveflowopen", issaveflowopen).commit();
		}else{
    		saveflow_img.setImageResource(R.drawable.checkbox_setting_on);
    		issaveflowopen = true;
    		sharedPreferences.edit().putBoolean("issetting_saveflowopen", issaveflowopen).commit();
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiao:
			// The small button stores 2 and the large one 0; settingFontSize highlights the button
			// that matches the stored value.
			SharedPrefsUtil.put(this,"font_pos",2);
			settingFontSize();
			break;
		case R.id.zhong:
			SharedPrefsUtil.put(this,"font_pos",1);
			settingFontSize();
			break;
		case R.id.da:
			SharedPrefsUtil.put(this,"font_pos",0);
			settingFontSize();
			break;
		}
	}
}
