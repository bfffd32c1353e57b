/*
 * Shows a centred, screen-wide dialog asking whether to switch to the located city named in the
 * constructor. Each of its two buttons first notifies the optional listener and then dismisses, so
 * the listener can be set any time before a click.
 */
package com.eldero.android.product.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eldero.android.product.R;

public class CityChangeDialog extends AlertDialog {

    private String cityname;
    private OnClickListener mListener;

    public CityChangeDialog(Context context,String cityname) {
        super(context);
        this.cityname = cityname;
    }

    private void initView() {
        TextView tip = findViewById(R.id.citydialog_title);
        // The prompt repeats cityname twice; a null name is concatenated as the text "null".
        tip.setText("定位到当前城市在" + cityname+",是否切换至" + cityname + "?");
        TextView canclebt = findViewById(R.id.locationcitydialogcancle);
        canclebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onCancleClick();
                }
                dismiss();
            }
        });
        TextView okbt = findViewById(R.id.locationcitydialogchange);
        okbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onChangeClick();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls would otherwise find no
        // views.
        setContentView(R.layout.light_city_change_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager manager = window.getWindowManager();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        // Width is the raw display width in pixels, so the dialog spans the whole screen.
        layoutParams.width = metrics.widthPixels;
        layoutParams.gravity = Gravity.CENTER;
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft keyboard
        // normally.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(layoutParams);
        initView();
    }

    /**
     * Callbacks fire before dismiss, while the dialog is still showing.
     */
    public interface OnClickListener{
        void onCancleClick();
        void onChangeClick();
    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }
}
