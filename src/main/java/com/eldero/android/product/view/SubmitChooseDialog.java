package com.eldero.android.product.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.eldero.android.platform.utils.OpenUtil;

/**
 * Chooser for a report's attachment: mode 1 a picture (album or camera), 2 a recording, 3 a video
 * (file or camera). The pick comes back to the activity's onActivityResult under the codes below.
 */
public class SubmitChooseDialog {

    public static final int IMAGE_CODE = 1;
    public static final int CAPTURE_CODE = 2;
    public static final int VIDEO_CODE = 3;
    public static final int TAKE_VIDEO_CODE = 4;
    public static final int TAKE_AUDIO_CODE = 5;

    private Activity activity;
    private int mode;

    public SubmitChooseDialog(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void show() {
        final OpenUtil openUtil = new OpenUtil(activity);
        String[] items = mode == 1 ? new String[]{"从相册选择", "拍照"}
                : mode == 2 ? new String[]{"录音"} : new String[]{"选择视频", "录制视频"};
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> {
            if (mode == 1) {
                if (which == 0) openUtil.openImage(IMAGE_CODE);
                else openUtil.takePhoto(CAPTURE_CODE);
            } else if (mode == 2) {
                openUtil.record(TAKE_AUDIO_CODE);
            } else {
                if (which == 0) openUtil.openvideo(VIDEO_CODE);
                else openUtil.takevideo(TAKE_VIDEO_CODE);
            }
        }).show();
    }
}
