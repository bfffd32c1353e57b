/*
 * Collects a phone number, asks the service for a verification code and, on success, opens the
 * next step with the number and the target extras. The accountnum extra chooses the mode: when it
 * is non-empty the field is prefilled and locked, the title changes and success opens
 * UserPhoneUpdatePass; otherwise the user types a number and success opens
 * UserPhoneRegisterSecond. A send click checks the two-digit prefix before showing the dialog and
 * calling requestPhoneCode, and the reply arrives at the handler as a USER_PHONECODE message.
 */
package com.eldero.android.product.components.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.EditTextWithDelete;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.user.model.UserBlf;

public class UserPhoneRegisterOne extends BaseActivity {

	public static UserPhoneRegisterOne instance = null; 

	public Handler handler;
	public ProgressDialog pDialog;
	
	public RelativeLayout backRl;
	public ImageView backImg;
	public TextView top_text;
	public EditTextWithDelete phoneEdit;
	public Button sendcodeBtn;

	private UserBlf userService;
	/**
	 * Captured at click time, so the number forwarded on success is the one the code was requested
	 * for, even if the field changed since.
	 */
	private String phonenum = "";
	private String tragetName;
	private Bundle tragetBundle;
	/**
	 * Non-empty means password-update mode; null or empty means registration.
	 */
	private String accountnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_phone_register_writephone);
		instance = this;

		prepareParams();
		findViewById();
		initHandle();
		initView();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if (intent != null) {
			tragetName=intent.getStringExtra("tragetName");
			accountnum=intent.getStringExtra("accountnum");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
	}

	private void findViewById() {
		backRl = (RelativeLayout) this.findViewById(R.id.top_back_rl);
		backImg = (ImageView) this.findViewById(R.id.top_arrow_back_img);
		top_text = (TextView) this.findViewById(R.id.top_title_txt);
		phoneEdit = (EditTextWithDelete) this
				.findViewById(R.id.user_register_phone);
		sendcodeBtn = (Button) this.findViewById(R.id.user_sendcode_btn);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		if(!"".equals(accountnum)&&accountnum!=null){
			top_text.setText("获 取");
			phoneEdit.setText(accountnum);
			// Removing the key listener stops typing, so the prefilled number cannot be edited.
			phoneEdit.setKeyListener(null);
		}else{
			top_text.setText(getString(R.string.user_register_title));
		}
		backImg.setVisibility(View.VISIBLE);
	}

	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Replies that arrive after the screen is destroyed are dropped before touching
				// the dialog.
				if (isDestroyed()) {
					return;
				}
				pDialog.dismiss();
				if (msg.what == UserBlf.USER_PHONECODE) {
					// Here the payload is a plain String, unlike the login reply's Bundle; any
					// value other than "true", including null, shows the failure toast.
					String result = (String) msg.obj;
					if ("true".equals(result)) {
						Intent intent;
						// The same accountnum test used at setup picks the next screen, so the
						// mode is fixed for the life of this activity.
						if(!"".equals(accountnum)&&accountnum!=null){
							 intent = new Intent(UserPhoneRegisterOne.this,
									UserPhoneUpdatePass.class);
						}else{
							 intent = new Intent(UserPhoneRegisterOne.this,
									UserPhoneRegisterSecond.class);
						}
						intent.putExtra("phone", phonenum);
						intent.putExtra("tragetName", tragetName);
						intent.putExtra("tragetBundle", tragetBundle);
						startActivity(intent);
					} else {
						MyToast.getInstance().showToast(
								getString(R.string.user_gain_code_fail),
								UserPhoneRegisterOne.this);
					}
				}
			}
		};
	}

	private void initView() {
		userService = new UserBlf(this, handler);
		backRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UserPhoneRegisterOne.this.onBackPressed();
			}
		});
		// In update mode no watcher is attached, so the button is enabled only if the prefilled
		// text is exactly 11 characters; otherwise it keeps its layout state.
		if(!"".equals(accountnum)&&accountnum!=null){
			if(phoneEdit.length()==11){
				phoneEdit.setFocusable(false);
				phoneEdit.setEnabled(false);
				// Clears every compound drawable on the locked field.
				phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				sendcodeBtn.setBackgroundResource(R.drawable.general_btn_selector);
				sendcodeBtn.setEnabled(true);
			}
		}else{
			// Only registration mode tracks typing, because only there can the number change.
			phoneEdit.addTextChangedListener(phoneTextWatcher);
		}
		sendcodeBtn.setOnClickListener(sendcodeClickListener);
	}

	public TextWatcher phoneTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable e) {
			// For example, 11 characters enable the button and 10 disable it again.
			if (e.length() == 11) {
				sendcodeBtn
						.setBackgroundResource(R.drawable.general_btn_selector);
				sendcodeBtn.setEnabled(true);
			} else {
				sendcodeBtn
						.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				sendcodeBtn.setEnabled(false);
			}
		}
	};

	public OnClickListener sendcodeClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Clicks that OtherUtil reports as too quick are ignored, so no request is sent for
			// them.
			if (!OtherUtil.isFastDoubleClick()) {
				phonenum = phoneEdit.getText().toString();
				// The first two digits must be 13 to 19; for example, "13812345678" gives
				// "13". The button is enabled only at 11 characters, so the substring never runs
				// out of range.
				String tes = (String) phonenum.subSequence(
						0, 2);
				if (tes.matches("1[3-9]")) {
					pDialog.show();
					userService.requestPhoneCode(phonenum);
				} else {
					MyToast.getInstance().showToast(
							getString(R.string.user_phone_error),
							UserPhoneRegisterOne.this);
				}
			}
		}
	};
}
