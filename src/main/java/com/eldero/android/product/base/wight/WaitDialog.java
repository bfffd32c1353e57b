/*
 * Modal loading dialog with the normal_dialog style that spins an image and shows a text line,
 * "加载中..." by default. Text set before the dialog is created is held and applied in show().
 */
package com.eldero.android.product.base.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.R;

/**
 * 提示框
 */
public class WaitDialog extends Dialog {
    private TextView content;
    private ImageView imageView;
    /**
     * Held apart from the TextView so setContent works before onCreate has created the view.
     */
    private String contentString = "加载中...";
    private Context mContext;

    public WaitDialog(Context context) {
        super(context, R.style.normal_dialog);
        this.mContext = context;
    }

    private void initWidget() {
        content = (TextView) findViewById(R.id.dialog_wait_content);
        imageView = (ImageView) findViewById(R.id.img_load);
    }

    private void setAnimation() {
        Animation circle_anim = AnimationUtils.loadAnimation(mContext, R.anim.whirl_image_animation);
        LinearInterpolator interpolator = new LinearInterpolator();  //匀速
        circle_anim.setInterpolator(interpolator);
        imageView.startAnimation(circle_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_dialog_layout);
        initWidget();
    }

    public void setContent(String content) {
        this.contentString = content;
        // Before the first show() the TextView is still null, so only the string is stored.
        if (this.content != null) {
            this.content.setText(contentString);
        }
    }

    @Override
    public void show() {
        super.show();
        // Dialog.show() runs onCreate on the first show, so imageView and content are already
        // found here. A new animation starts on every show.
        setAnimation();
        content.setText(contentString);
    }
}
