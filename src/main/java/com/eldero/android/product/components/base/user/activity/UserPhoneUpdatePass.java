package com.eldero.android.product.components.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.eldero.android.product.components.base.user.model.UserInfoEntity;

public class UserPhoneUpdatePass extends BaseActivity {

    public RelativeLayout backRl;
    public ImageView backImg;
    public TextView top_text;
    private String phoneStr = "";

    public EditTextWithDelete codeEdit;
    public EditTextWithDelete passwordEdit;
    public Button sendcodeBtn;
    public Button submitBtn;
    public Handler handler;
    public ProgressDialog pDialog;

    private String codeStr = "";
    private String passwordStr = "";
    //登录成功后要跳转的页面
    private String tragetName;
    private UserBlf userService;
    private boolean isInputCode = false;
    private boolean isinputPassword = false;
    public static UserPhoneUpdatePass instance = null;
    public static MyCount myCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.user_phone_update_pass);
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
        Intent intent = this.getIntent();
        if(intent!=null){
            phoneStr = intent.getStringExtra("phone");
            tragetName=intent.getStringExtra("tragetName");
        }
    }

    private void findViewById() {
        backRl = (RelativeLayout) this.findViewById(R.id.top_back_rl);
        backImg = (ImageView) this.findViewById(R.id.top_arrow_back_img);
        top_text = (TextView) findViewById(R.id.top_title_txt);
        codeEdit = (EditTextWithDelete) this.findViewById(R.id.user_register_code);
        passwordEdit = (EditTextWithDelete) this.findViewById(R.id.user_register_password);
        sendcodeBtn = (Button) this.findViewById(R.id.sendcode_btn);
        submitBtn = (Button) this.findViewById(R.id.user_register_submit);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.please_wait));
        top_text.setText(R.string.user_phone_updatepass);
        backImg.setVisibility(View.VISIBLE);
    }

    @SuppressLint("HandlerLeak")
    public void initHandle() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (isDestroyed()) {
                    return;
                }
                if (msg.what == UserBlf.USER_UPDATE) {// 修改密码
                    Bundle bundle = (Bundle) msg.obj;
                    if (bundle != null) {
                        String result = bundle.getString("result");
                        String message = bundle.getString("message");
                        if ("true".equals(result)) {
                            MyToast.getInstance().showToast("修改密码成功", context);
                            userService.requestLogin(phoneStr, passwordStr, "1");
                        } else {
                            pDialog.dismiss();
                            if (message != null && !"".equals(message)) {
                                MyToast.getInstance().showToast(message, UserPhoneUpdatePass.this);
                            }
                        }
                    }
                } else if (msg.what == UserBlf.USER_PHONECODE) {// 获取手机验证码
                    String result = (String) msg.obj;
                    pDialog.dismiss();
                    if ("true".equals(result)) {
                        sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
                        sendcodeBtn.setEnabled(false);
                        sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
                        myCount.start();
                    } else {
                        sendcodeBtn.setEnabled(true);
                        MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail), UserPhoneUpdatePass.this);
                    }
                } else if (msg.what == UserBlf.USER_LOGIN) {// 登录
                    UserInfoEntity userInfoEntity = new UserInfoEntity();
                    pDialog.dismiss();
                    Bundle bundle = (Bundle) msg.obj;
                    String result = bundle.getString("result");
                    String message = bundle.getString("message");
                    userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
                    if ("true".equals(result)) {
                        userService.saveUserInfo(userInfoEntity);
                        UserBlf.isLogin = true;
                        new OtherUtil().closeSoftInput(UserPhoneUpdatePass.this);
                        if (tragetName != null && !"".equals(tragetName)) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(UserPhoneUpdatePass.this.getPackageName(), new String(tragetName)));
                            UserPhoneUpdatePass.this.startActivity(intent);
                        }
                        UserPhoneUpdatePass.this.finish();
                        if (UserPhoneRegisterOne.instance != null) {
                            UserPhoneRegisterOne.instance.finish();
                        }
                        if (UserPhoneLogin.instance != null) {
                            UserPhoneLogin.instance.finish();
                        }
                        if (UserGroupLogin.instance != null) {
                            UserGroupLogin.instance.finish();
                        }

                    } else {
                        if (message != null && !"".equals(message)) {
                            MyToast.getInstance().showToast(message, UserPhoneUpdatePass.this);
                        }
                    }
                } else {
                    pDialog.dismiss();
                }
            }
        };
    }

    public void initView() {
        userService = new UserBlf(this, handler);
        myCount = new MyCount(60000, 1000);
        myCount.start();
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPhoneUpdatePass.this.onBackPressed();
            }
        });
        sendcodeBtn.setOnClickListener(sendClickListener);
        submitBtn.setOnClickListener(submitClickListener);
        codeEdit.addTextChangedListener(codeTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
    }

    public View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!OtherUtil.isFastDoubleClick()) {
                pDialog.show();
                sendcodeBtn.setEnabled(false);
                userService.requestPhoneCode(phoneStr);
            }
        }
    };
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!OtherUtil.isFastDoubleClick()) {
                codeStr = codeEdit.getText().toString();
                passwordStr = passwordEdit.getText().toString();
                pDialog.show();
                UserInfoEntity userInfoEntity = new UserInfoEntity();
                userInfoEntity.setType("1");
                userInfoEntity.setUserId(phoneStr);
                userInfoEntity.setPassword(passwordStr);
                userInfoEntity.setCode(codeStr);
                userInfoEntity.setPhone(phoneStr);
                userService.requestUpdate(userInfoEntity);
            }
        }
    };
    public TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int codenum = editable.length();
            if (codenum == 6)
                isInputCode = true;
            else
                isInputCode = false;
            if (isInputCode && isinputPassword) {
                submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
                submitBtn.setEnabled(true);
            } else {
                submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
                submitBtn.setEnabled(false);
            }
        }
    };
    public TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int num = editable.length();
            if (num > 0) {
                isinputPassword = true;
            } else {
                isinputPassword = false;
            }
            if (isInputCode && isinputPassword) {
                submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
                submitBtn.setEnabled(true);
            } else {
                submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
                submitBtn.setEnabled(false);
            }
        }
    };

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            XmlResourceParser xrp = getResources().getXml(R.drawable.user_sendcode_text_selector);
            try {
                ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
                sendcodeBtn.setTextColor(csl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendcodeBtn.setText(R.string.user_phone_register_regain_code);
            sendcodeBtn.setEnabled(true);
            sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
        }

        @Override
        public void onTick(long l) {
            sendcodeBtn.setText((l / 1000) + " 秒后重发");
        }
    }

}
