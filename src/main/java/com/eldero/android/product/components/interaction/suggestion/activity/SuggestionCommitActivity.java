/*
 * Form screen that checks a suggestion's title, email, name and content, then sends them through
 * SuggestionBlf together with the solicitation ID from the launching Intent. initData reads that
 * ID and creates the Handler that commitIdea passes to the service, so it must run before the
 * submit button is tapped. The reply arrives as a COMMIT_IDEA message whose string payload is
 * shown as a toast.
 */
package com.eldero.android.product.components.interaction.suggestion.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionBlf;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
@ContentView(R.layout.suggestion_commit)
public class SuggestionCommitActivity extends BaseActivity implements View.OnClickListener{
	
	private Handler		handler;
	private SuggestionBlf ideaLevyService;
	
	private String solicitationID;
	
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;
	
	@ViewInject(R.id.top_submit_btn)
	private ImageView commit_btn;
	
	/**标题*/
	@ViewInject(R.id.commit_title) 
	private EditText commit_title;
	
	/**邮箱*/
	@ViewInject(R.id.commit_email)
	private EditText commit_email;
	/**姓名*/
	@ViewInject(R.id.commit_name)
	private EditText commit_name;
	/** 内容*/
	@ViewInject(R.id.commit_content)
	private EditText commit_content;
	
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	
	
	public void initWidget()
	{
		super.initWidget();
		titleTxt.setText("提交意见");
		arrowbackbtn.setVisibility(View.VISIBLE);
		btn_rl.setVisibility(View.VISIBLE);
		commit_btn.setVisibility(View.VISIBLE);
		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
		
	}
	
	public void initData() {
		super.initData();
		// The upper-case key is read first; if neither key is present the ID stays null and is
		// passed on as null.
		solicitationID = getIntent().getStringExtra("solicitationID");
		// 详情页以 "solicitationId" 传入
		if (solicitationID == null) {
			solicitationID = getIntent().getStringExtra("solicitationId");
		}
		
		handler = new Handler() {
			
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
				// Only COMMIT_IDEA is handled, and its payload is cast to String for the toast.
				if (msg.what == SuggestionBlf.COMMIT_IDEA) {
					String parserResult = (String) msg.obj;
					Toast.makeText(SuggestionCommitActivity.this, parserResult, Toast.LENGTH_SHORT).show();	
				} 
			}
		};
	}
	
	/** 提交意见**/
	private void commitIdea(){
		// A new SuggestionBlf is built on every tap, bound to the handler created in initData.
		ideaLevyService= new SuggestionBlf(SuggestionCommitActivity.this, handler);
		String title = String.valueOf(commit_title.getText());
		String name = String.valueOf(commit_name.getText());
		String email = String.valueOf(commit_email.getText());
		String content = String.valueOf(commit_content.getText());
		
		// Checks run in order and stop at the first failure, so only one toast shows; for example,
		// a filled title with an empty email reports only the missing email.
		if(TextUtils.isEmpty(title)){
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
			
		}else if(TextUtils.isEmpty(email)){
			Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
		
		}else if(!isEmail(email)){
			Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
			
		}else if(TextUtils.isEmpty(name)){
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
			
		}else if(TextUtils.isEmpty(content)){
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			
		}else{
			ideaLevyService.commitIdea(solicitationID,title,name,email,content);
		}
	}
	
	public boolean isEmail(String strEmail) {
		 String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		 Pattern p = Pattern.compile(strPattern);
		 Matcher m = p.matcher(strEmail);
		 return m.matches();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.top_back_rl){
			// Hides the soft keyboard, then finishes with the exit animation.
			new OtherUtil().closeSoftInput(this);
			finish();
			overridePendingTransition(0, R.anim.activity_out);
		}else if(v.getId() == R.id.top_btn_rl){
			commitIdea();
		}
	}
	
}
