/*
 * Bridges a JavaScript "pay" call to a native checkout screen. execute reads five positional
 * string arguments and hands them to payToBeecloud. When the score argument is "0", payToBeecloud
 * only shows a notice; otherwise it launches ProductGroupPay with the order fields as extras under
 * request code 2211. onActivityResult then resolves the callback context held by the base plugin
 * as either success or error.
 */
package com.eldero.android.jssdklib.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.eldero.android.jssdklib.BaseCordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;

public class PayPlugin extends BaseCordovaPlugin {


    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        if ("pay".endsWith(action)){
            String orderid = args.getString(0);
            String title = args.getString(1);
            String allprice = args.getString(2);
            String date = args.getString(3);
            String allscore = args.getString(4);
            payToBeecloud(orderid, title, allprice, date, allscore);
            return true;
        } else {
            return false;
        }
    }

    private void payToBeecloud(String orderid, String title, String allprice, String date, String allscore){

        if ("0".equals(allscore)){
            Toast.makeText(cordova.getActivity(),"积分支付暂未开放！",Toast.LENGTH_SHORT).show();
        }else{
            Intent c_intent = new Intent(cordova.getActivity(),ProductGroupPay.class);
            c_intent.putExtra("allprice",allprice);
            c_intent.putExtra("title",title);
            c_intent.putExtra("subtext","暂无");
            c_intent.putExtra("date",date);
            c_intent.putExtra("orderid",orderid);
            c_intent.putExtra("userid","fpp");
            // The request code 2211 is what onActivityResult checks to recognise this screen's
            // result.
            cordova.startActivityForResult(this,c_intent,2211);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other request code, or a result other than RESULT_OK, reaches the error branch.
        if (requestCode==2211&&resultCode==Activity.RESULT_OK) {
            mCallbackContext.success("支付成功!");
        }else{
            mCallbackContext.error("支付失败!");
        }

    }

}
