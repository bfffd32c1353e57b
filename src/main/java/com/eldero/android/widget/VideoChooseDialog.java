/*
 * Bottom-anchored, full-width dialog for recording a new video or picking an existing one, with a
 * cancel row; each choice reports to the owning Cordova plugin. onCreate sets up the window and
 * then initView wires the three rows, each of which dismisses first. Recording needs camera
 * permission and launches with TAKE_VIDEO_CODE. Picking goes through a system chooser with
 * VIDEO_CODE, and cancel calls the plugin's onActivityResult directly.
 */
package com.eldero.android.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eldero.android.jssdklib.R;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

/*
*
* 拍摄视频或选择视频的dialog
* */
public class VideoChooseDialog extends AlertDialog {
    private CordovaPlugin cordovaPlugin;
    private CordovaInterface cordova;

    /**
     * Public static and not final, so these request codes are shared by all instances and can be
     * reassigned.
     */
    public static int VIDEO_CODE = 2;
    public static int TAKE_VIDEO_CODE = 3;

    public VideoChooseDialog(Context context, CordovaPlugin cordovaPlugin, CordovaInterface cordova) {
        super(context);
        this.cordovaPlugin = cordovaPlugin;
        this.cordova = cordova;
    }

    private void initView() {
        TextView takeVideo = (TextView) this.findViewById(R.id.takevideo);
        TextView chooseVideo = (TextView) this.findViewById(R.id.choosevideo);
        TextView cancle = (TextView) this.findViewById(R.id.cancle);


        takeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only camera permission is checked. When it is missing, the request uses code 1
                // and recording does not start here; it runs only if intentVideo is called
                // afterwards.
                if(!cordova.hasPermission(Manifest.permission.CAMERA)){
                    cordova.requestPermission(cordovaPlugin,1,Manifest.permission.CAMERA);
                }else {
                    intentVideo();
                }

            }
        });

        chooseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");

                Intent wrapperIntent = Intent.createChooser(intent, null);
                cordova.startActivityForResult(cordovaPlugin, wrapperIntent, VIDEO_CODE);

            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Sends the same signal as the cancel row in CameraChooseDialog: request code -1,
                // result code 123456 and null data.
                cordovaPlugin.onActivityResult(-1, 123456, null);
            }
        });
    }

    public void intentVideo() {
        // Quality 1 is the high setting on MediaStore's 0-to-1 scale. The recording also gets a
        // 15-second cap and a byte size limit, the same limits as CameraChooseDialog.intentVideo.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        //设置视频的清晰度
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        //设置视频的最大尺寸(文件大小)，单位是bytes
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011L);
        //设置视频的最大时长，单位是秒
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        cordova.startActivityForResult(cordovaPlugin, intent, TAKE_VIDEO_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jssdk_choose_video_dialog);
        // An outside touch dismisses without notifying the plugin, unlike the cancel row.
        this.setCanceledOnTouchOutside(true);
        Window win = this.getWindow();
        // With no window the method returns before initView, leaving every row without a listener.
        if (null == win) {
            return;
        }
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.DialogAnimation);
        //窗口的宽度充满全屏
        WindowManager windowManager = win.getWindowManager();
        WindowManager.LayoutParams lp = win.getAttributes();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Full display width plus bottom gravity makes the dialog span the bottom edge of the
        // screen.
        lp.width = dm.widthPixels;
        win.setAttributes(lp);
        initView();

    }
}
