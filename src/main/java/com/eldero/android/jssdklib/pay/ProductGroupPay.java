package com.eldero.android.jssdklib.pay;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.eldero.android.jssdklib.R;
import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ProductGroupPay extends AppCompatActivity {

    private Toolbar mToolbar;//标题栏

    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        third_ali = (RelativeLayout) findViewById(R.id.third);
        four_wechat = (RelativeLayout) findViewById(R.id.four);
        five_up = (RelativeLayout) findViewById(R.id.five);
        payprice_txt = (TextView) findViewById(R.id.pay_price);
        name_txt = (TextView) findViewById(R.id.name_txt);
        time_txt = (TextView) findViewById(R.id.time_txt);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        alipay_chooseimg = (ImageView) findViewById(R.id.grouppay_alipay_chooseimg);
        weixi_chooseimg = (ImageView) findViewById(R.id.grouppay_weixi_chooseimg);
        uppay_chooseimg = (ImageView) findViewById(R.id.grouppay_uppay_chooseimg);

    }

    private String whichpay = "1";

    private RelativeLayout third_ali;
    private RelativeLayout four_wechat;
    private RelativeLayout five_up;
    private TextView name_txt;
    private TextView payprice_txt;
    private TextView time_txt;

    private ImageView alipay_chooseimg;
    private ImageView weixi_chooseimg;
    private ImageView uppay_chooseimg;


    private TextView btn_pay;
    private ProgressDialog progressDialog;


    //获得的数据
    private String order_title;
    private String order_price;
    private String order_date;

    //beecloud need
    private float bcpayprice;
    private float bcpayprice100;
    private DecimalFormat decimalFormat;
    private String userid;
    private String orderid;

    private Handler handler;

    public void initView() {
        payprice_txt.setText("￥" + order_price);
        name_txt.setText(order_title);
        time_txt.setText(order_date);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductGroupPay.this.finish();
            }
        });

        third_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichpay = "alipay";
                alipay_chooseimg.setBackgroundResource(R.drawable.jssdk_group_pay_check_on);
                weixi_chooseimg.setBackgroundResource(R.drawable.jssdk_group_pay_check_off);
                uppay_chooseimg.setBackgroundResource(R.drawable.jssdk_group_pay_check_off);
            }
        });

        four_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichpay = "wechat";
                alipay_chooseimg.setBackgroundResource(R.drawable.jssdk_group_pay_check_off);
                weixi_chooseimg.setBackgroundResource(R.drawable.jssdk_group_pay_check_on);
                uppay_chooseimg.setBackgroundResource(R.drawable.jssdk_group_pay_check_off);
            }
        });

        five_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichpay = "unpay";
                alipay_chooseimg.setBackgroundResource(R.drawable.jssdk_group_pay_check_off);
                weixi_chooseimg.setBackgroundResource(R.drawable.jssdk_group_pay_check_off);
                uppay_chooseimg.setBackgroundResource(R.drawable.jssdk_group_pay_check_on);
            }
        });


        //支付的返回结果
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what == 123) {
                    String result = (String) msg.obj;
                    if ("success".equals(result.trim())) {
                        Toast.makeText(ProductGroupPay.this, getString(R.string.JSSDK_shop_tishi_paysuccess), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ProductGroupPay.this, getString(R.string.JSSDK_shop_tishi_payfail), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };


        btn_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(ProductGroupPay.this, "", "启动第三方支付，请稍候...");
                switch (whichpay) {
                    case "unpay":
                        onUnionPay();
                        break;
                    case "alipay":
                        onAliPay();
                        break;
                    case "wechat":
                        onWeChat();
                        break;
                    default:
                        onAliPay();
                        break;
                }

            }
        });

    }

    public void onAliPay() {//参数为  订单名称           价格                            订单号                        调用回调函数
        progressDialog.dismiss();
        int amount = (int) bcpayprice100;
        Map<String, String> optional = new HashMap<>();
        optional.put("paymentid", "");
        optional.put("consumptioncode", "consumptionCode");
        optional.put("money", amount + "");

        BCPay.getInstance(ProductGroupPay.this).reqAliPaymentAsync(
                order_title,
                amount,
                orderid,
                optional,
                bcCallback
        );

    }

    public void onWeChat() {//参数为  订单名称           价格                            订单号                        调用回调函数
        Map<String, String> optional = new HashMap<>();
        optional.put("testkey1", "测试value值1");
        if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
            BCPay.getInstance(ProductGroupPay.this).reqWXPaymentAsync(
                    "微信支付测试",   //订单标题
                    1,          //订单价格
                    UUID.randomUUID().toString().replace("-", ""),    //订单流水号
                    optional,            //扩展参数(可以null)
                    bcCallback  //支付完成后回调入口
            );
        } else {// 没有微信时不会有回调，等待框在此关闭
            progressDialog.dismiss();
            Toast.makeText(ProductGroupPay.this, getString(R.string.userlogin_install_noapp), Toast.LENGTH_SHORT).show();
        }
    }

    public void onUnionPay() {
        BCPay.getInstance(ProductGroupPay.this).reqUnionPaymentAsync(
                "银联支付测试",
                1,
                UUID.randomUUID().toString().replace("-", ""),
                null,
                bcCallback
        );
    }

    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            //此处关闭loading界面
            progressDialog.dismiss();
            //根据你自己的需求处理支付结果
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = bcPayResult.getResult();
                    String resultText = "";
                    if (result.equals("SUCCESS")) {
                        resultText = "用户支付成功";
                        setResult(RESULT_OK);// 页面返回时告知支付成功
                    } else if (result.equals("CANCEL")) {
                        resultText = "用户取消支付";
                    } else if (result.equals("FAIL")) {
                        resultText = "支付失败, 原因: " + bcPayResult.getErrMsg() +
                                ", " + bcPayResult.getDetailInfo();
                        Toast.makeText(ProductGroupPay.this, resultText, Toast.LENGTH_LONG).show();
                        if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED") || bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                        return;
                    } else if (result.equals("UNKNOWN")) {
                        resultText = "订单状态未知";
                    } else {
                        resultText = "invalid return";
                    }
                    Toast.makeText(ProductGroupPay.this, resultText, Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProductGroupPay.this);
                builder.setTitle("提示");
                builder.setMessage("完成支付需要安装银联支付控件，是否安装？");
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UPPayAssistEx.installUPPayPlugin(ProductGroupPay.this);
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
            return true;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jssdk_group_pay);
        prepareParams();
        findViewById();
        initView();
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
    }

    public void prepareParams() {
        Intent intent = getIntent();
        order_price = intent.getStringExtra("allprice");
        bcpayprice = Float.parseFloat(order_price);
        bcpayprice100 = bcpayprice * 100;

        order_title = intent.getStringExtra("title");
        order_date = intent.getStringExtra("date");
        userid = intent.getStringExtra("userid");
        orderid = intent.getStringExtra("orderid");

    }

}
