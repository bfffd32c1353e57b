/*
 * Loading dialog that shows an optional message, centered horizontally. The message is stored by
 * the constructor and applied once in onCreate.
 */
package com.eldero.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eldero.android.jssdklib.R;

public class PreloaderDialog extends AlertDialog {
    private String text;

    public PreloaderDialog(Context context,String text) {
        super(context);
        this.text = text;
    }

    private void initView() {
        TextView tv = (TextView) this.findViewById(R.id.preloader_tv);
        // Null or "" hides the text view; any other string is shown as given.
        if(text ==null || "".equals(text)){
            tv.setVisibility(View.GONE);
        }else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jssdk_preloader);
        // Touches outside the dialog do not dismiss it.
        this.setCanceledOnTouchOutside(false);

        Window win = this.getWindow();
        // Without a window the method returns before initView, so the message is never applied.
        if (null == win) {
            return;
        }
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setGravity(Gravity.CENTER_HORIZONTAL);
        initView();
    }
}
