/*
 * Bottom-anchored, full-width dialog that offers photo capture, album selection, optional video
 * recording and cancel, and routes each choice back to the owning Cordova plugin. onCreate sets up
 * the window and then initView wires the rows. Each row first dismisses the dialog. It then either
 * requests camera and storage permissions or launches an activity through
 * cordova.startActivityForResult, so the result lands in cordovaPlugin. The capture helper and
 * temp file are static, so all instances share them and they stay reachable after dismissal.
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import c.c.a.a.b_2;

import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.Constant;
import com.eldero.android.widget.choose_image.MultiImageSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class CameraChooseDialog extends AlertDialog {
    private Context context;
    private CordovaPlugin cordovaPlugin;
    private CordovaInterface cordova;
    /**
     * Request codes for startActivityForResult. They are public static but not final, so any code
     * can reassign them and every instance sees the change.
     */
    public static int IMAGE_CODE = 1;
    public static int CAPTURE_CODE = 2;
    public static int TAKE_VIDEO_CODE = 3;
    /**
     * When false the video row is hidden. It is set only through the constructor.
     */
    private boolean haveVideo = false;

    //临时图片
    public static File mTmpFile;
    //拍照对象
    public static b_2 imageCaptureManager;

    public CameraChooseDialog(Context context, CordovaPlugin cordovaPlugin, CordovaInterface cordova, boolean haveVideo) {
        super(context);
        this.context = context;
        this.cordovaPlugin = cordovaPlugin;
        this.cordova = cordova;
        this.haveVideo = haveVideo;
    }

    private void initView() {
        TextView takeVideo = (TextView) this.findViewById(R.id.takevideo);
        TextView zhaoxiang = (TextView) this.findViewById(R.id.takephoto);
        TextView album = (TextView) this.findViewById(R.id.album);
        TextView cancle = (TextView) this.findViewById(R.id.cancle);
        // Build.MODEL is matched exactly against the Constant.DIFFERENTVERSION list. A model that
        // is absent or spelled differently there gets the two-row layout.
        String model = android.os.Build.MODEL;

        if (haveVideo) {
            takeVideo.setVisibility(View.VISIBLE);
        } else {
            takeVideo.setVisibility(View.GONE);
        }
        // For listed models the photo row is hidden and the relabelled album row becomes the
        // single item with the center background. Otherwise photo and album take the top and
        // bottom backgrounds.
        if(Arrays.asList(Constant.DIFFERENTVERSION).contains(model)){
            zhaoxiang.setVisibility(View.GONE);
            album.setText("拍照或者选择相册");
            album.setBackgroundResource(R.drawable.jssdk_choose_dialog_center_selector);
        } else {
            zhaoxiang.setVisibility(View.VISIBLE);
            album.setText("从相册中选取");
            zhaoxiang.setBackgroundResource(R.drawable.jssdk_choose_dialog_top_selector);
            album.setBackgroundResource(R.drawable.jssdk_choose_dialog_bottom_selector);
        }

        zhaoxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes first, so the dialog is gone whether a permission is requested
                // or an activity is launched.
                dismiss();
                // If either permission is missing, only the request with code 1 is made and the
                // camera is not opened here. The photo flow continues only if intentCamera is
                // called later.
                if(!cordova.hasPermission(Manifest.permission.CAMERA) ||
                        !cordova.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    cordova.requestPermissions(cordovaPlugin,1,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }else{
                    intentCamera();
                }


            }
        });

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(!cordova.hasPermission(Manifest.permission.CAMERA) ||
                        !cordova.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    // The album row asks for the same two permissions, with code 2. Without camera
                    // permission the picker is not opened here, even though picking needs no
                    // camera.
                    cordova.requestPermissions(cordovaPlugin,2,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }else {
                    intentSelectImg();
                }
            }
        });

        takeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(!cordova.hasPermission(Manifest.permission.CAMERA) ||
                !cordova.hasPermission(Manifest.permission.CAMERA)){
                    // Each row passes its own code (1, 2 or 4), so a permission result can be
                    // matched to the row that asked.
                    cordova.requestPermissions(cordovaPlugin,4,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }else {
                    intentVideo();
                }

            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel still notifies the plugin by calling onActivityResult directly with
                // request code -1, result code 123456 and no intent.
                cordovaPlugin.onActivityResult(-1, 123456, null);
            }
        });
    }

    /**
     * Each call replaces the static imageCaptureManager with a new helper. Its b() builds the
     * capture intent; if it throws IOException, a toast is shown and no activity starts.
     */
    public void intentCamera() {
        imageCaptureManager = new b_2(context);
        try {
            Intent intent = imageCaptureManager.b();
            cordova.startActivityForResult(cordovaPlugin, intent, CAPTURE_CODE);
        } catch (IOException e) {
            Toast.makeText(context, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void intentSelectImg() {
        Intent intent = new Intent(cordova.getActivity(), MultiImageSelectorActivity.class);
        // Passes 6 under the key max_select_count to the selector activity; the result returns
        // with IMAGE_CODE.
        intent.putExtra("max_select_count", 6);
        cordova.startActivityForResult(cordovaPlugin, intent, IMAGE_CODE);
    }

    public void intentVideo(){
        // Quality 1 is the high setting on MediaStore's 0-to-1 scale. Recording is capped at 15
        // seconds and given a byte size limit, and the result returns with TAKE_VIDEO_CODE.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        //设置视频的清晰度
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        //设置视频的最大尺寸(文件大小)，单位是bytes
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011L);
        //设置视频的最大时长，单位是秒
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        cordova.startActivityForResult(cordovaPlugin,intent,TAKE_VIDEO_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jssdk_choose_image_dialog);
        // An outside touch dismisses without calling cordovaPlugin.onActivityResult, unlike the
        // cancel row.
        this.setCanceledOnTouchOutside(true);
        Window win = this.getWindow();
        // With no window the method returns before initView, so no click listeners are attached.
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
        // Width is set to the default display's full pixel width, e.g. 1080 on a 1080-pixel-wide
        // screen. Together with bottom gravity, the dialog spans edge to edge at the bottom.
        lp.width = dm.widthPixels;
        win.setAttributes(lp);
        initView();
    }
}
