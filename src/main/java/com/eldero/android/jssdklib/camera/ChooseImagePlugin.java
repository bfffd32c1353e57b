/*
 * Lets web code pick or capture an image or video, re-encode images, upload the files and hand the
 * server's returned paths back through the Cordova callback. execute opens a CameraChooseDialog,
 * and the activity it starts comes back to onActivityResult, which rebuilds filelist for that
 * request code and calls upload. upload checks l.b() and then calls uploadImg, which posts
 * filelist as a form; on a confirmed reply it clears the upload folder and replies through
 * success. filelist and filesize are shared across these calls, so filesize must be set before the
 * result arrives, and each result replaces filelist.
 */
package com.eldero.android.jssdklib.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import c.c.a.a.c_2;

import com.fenghj.android.utilslibrary.d_2;
import com.fenghj.android.utilslibrary.g_2;
import com.fenghj.android.utilslibrary.h;
import com.fenghj.android.utilslibrary.l;
import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.v;
import com.eldero.android.http.HttpUtils;
import com.eldero.android.http.observer.RequestCallBack;
import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.FileUtil;
import com.eldero.android.widget.CameraChooseDialog;
import com.eldero.android.widget.audioRecoder.AudioTimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseImagePlugin extends BaseCordovaPlugin {
    /**
     * Set by chooseImage or chooseVideoAndPic; onRequestPermissionResult calls back into it, so a
     * grant must follow one of those calls.
     */
    private CameraChooseDialog dialog;
    /**
     * Limit compared against h.m(file) / 1024 after the first JPEG pass. It is 500 until
     * chooseImage sets it, and chooseVideoAndPic keeps whatever value is already there.
     */
    private Double filesize = 500D;
    /**
     * Files for the next upload; each handled activity result replaces it, and uploadImg reads it.
     */
    private ArrayList<File> filelist;
    /**
     * Kept on the instance, so every cancel reply reuses and overwrites the same object.
     */
    private JSONObject muijsonobject = new JSONObject();

    @Override
    protected boolean execute(String action, JSONArray data) throws JSONException {
        // Arg 0 becomes the size limit, e.g. [300] gives filesize 300; a missing or non-numeric
        // arg throws JSONException, and returning false leaves the action unhandled.
        if ("chooseImage".equals(action)) {
            chooseImage(data.getDouble(0));
            return true;
        } else if ("chooseVideoAndPic".equals(action)) {
            chooseVideoAndPic();
            return true;
        }
        return false;
    }

    /**
     * 获取图片
     */
    private void chooseImage(double filesize) {
        this.filesize = filesize;
        // The last argument is false here and true in chooseVideoAndPic; that is the only
        // difference between the two dialogs built.
        dialog = new CameraChooseDialog(cordova.getActivity(), this, cordova, false);
        dialog.show();
    }

    /**
     * 获取视频和图片
     */
    private void chooseVideoAndPic() {
        dialog = new CameraChooseDialog(cordova.getActivity(), this, cordova, true);
        dialog.show();
    }
    /**
     * rename要删除的文件名，再进行删除
     */
    private void deleteFile() {
        // Empties Constant.JSSDK_UPLOADFOLDER, where onActivityResult writes the picked-image
        // copies; its only caller runs after a confirmed upload.
        File delefile = new File(Constant.JSSDK_UPLOADFOLDER);
        File[] deleteFileList = delefile.listFiles();
        // listFiles returns null for a missing or unreadable folder, so that case and an empty
        // folder both return here.
        if (deleteFileList == null || deleteFileList.length == 0) {
            return;
        }
        for (File file1 : deleteFileList) {
            // Each file is renamed with a millisecond suffix, e.g. a.jpg to a.jpg12345, and only
            // the renamed file is deleted; a file whose rename fails stays in place.
            File to = new File(file1.getAbsolutePath() + System.currentTimeMillis());
            if (file1.renameTo(to)) {
                to.delete();
            }
        }
    }
    /**
     * rename要删除的文件名，再进行删除
     */
    private void deleteFile1() {
        // Same rename-then-delete loop as deleteFile, over the directory c_2.b(v.b()) returns.
        File file = c_2.b(v.b());
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file1 : files) {
            File to = new File(file1.getAbsolutePath() + System.currentTimeMillis());

            if (file1.renameTo(to)) {
                to.delete();
            }
        }
    }
    /**
     * Splits on commas and strips every backslash, e.g. "a\/b.jpg,c.jpg" gives
     * ["a/b.jpg","c.jpg"]; an empty string yields a one-element array holding "".
     */
    private JSONArray string2jsonarray(String picstr) {
        String[] paths = picstr.split(",");

        JSONArray jsonarray = new JSONArray();

        for (String s : paths) {
            s = s.replace("\\", "");
            jsonarray.put(s);
        }
        return jsonarray;
    }

    /**
     * result is the string "true" rather than a boolean, and audioPath is always empty in this
     * reply.
     */
    private void success(JSONArray picpath, String videopath) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", "true");
            jsonObject.put("picPath", picpath);
            jsonObject.put("videoPath", videopath);
            jsonObject.put("audioPath", "");
            mCallbackContext.success(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件上传
     */
    private void upload() {
        Activity activity = cordova.getActivity();
        // Only the exact string "none" stops the upload; that path shows a toast and sends no
        // reply to the callback.
        if ("none".equals(l.b())) {
            Toast.makeText(activity, "网络连接异常！", Toast.LENGTH_SHORT).show();
        } else {
            uploadImg();
        }
    }
    

    private void uploadImg() {
        long timemill = new Date().getTime();
        String udid = "YOUR_UDID";
        String str = "YOUR_TOKEN_SALT" + udid;
        // tokenuuid is g_2.h of the millisecond time followed by the fixed string and udid;
        // uniquecode sends the same timemill, so both must come from this one value.
        String sign = g_2.h(timemill + str);

        Map<String, File> fileMap = new HashMap<>();
        // A file ending in mp4 or 3gp goes under videofile, so a second video replaces the first;
        // others get picfile at index 0 and picfile plus the index after that, e.g. [video, image]
        // maps the image to picfile1. A null filelist sends no files.
        for (int i = 0; filelist != null && i < filelist.size(); i++) {
            String key;
            String fileName = filelist.get(i).getName().toLowerCase();
            if(fileName.endsWith("mp4") || fileName.endsWith("3gp")){
                fileMap.put("videofile", filelist.get(i));
              } else {
                if (i == 0) {
                  key = "picfile";  //后台接收的文件名称
                } else {
                  key = "picfile" + i;  //后台接收的文件名称
                }
                fileMap.put(key, filelist.get(i));
              }
        }
        HttpUtils.jpaasUpload("jmopennzjk", "mtwjsc")
                .upForms("udid", udid)
                .upForms("uniquecode", timemill)
                .upForms("tokenuuid", sign)
                .addFiles(fileMap)
                .execute(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // A true s.d(response) ends with the generic error before any parsing.
                        if (s.d(response)) {
                            mCallbackContext.error("图片保存到云端失败！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.optString("msg", "图片保存到云端失败！");
                            // Success needs code to be the string "200"; a missing code defaults
                            // to "0", and the server's msg, or the generic text, goes to error.
                            if (jsonObject.optString("code", "0").equals("200")) {
                                String data = jsonObject.optString("data", "");
                                if (s.h(data)) {
                                    mCallbackContext.error(msg);
                                } else {
                                    // data is itself a JSON string, parsed a second time;
                                    // picjsonArray is read as a string and split by
                                    // string2jsonarray.
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    String result = jsonObject1.optString("result", "false");
                                    String picsjsonArray = jsonObject1.optString("picjsonArray", "");
                                    String videojson = jsonObject1.optString("videojson", "");
                                    if ("true".equals(result)) {
                                        // Local copies are removed only once the server returns
                                        // result "true", so after a failed upload they stay in the
                                        // folder.
                                        deleteFile();
                                        success(string2jsonarray(picsjsonArray), videojson);
                                    } else if ("false".equals(result)) {
                                        mCallbackContext.error(msg);
                                    }
                                }
                            } else {
                                mCallbackContext.error(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON in either parse ends here with the generic error.
                            mCallbackContext.error("图片保存到云端失败！");
                        }


                    }

                    @Override
                    public void onFail(int error_status, String msg) {
                        // The msg from the network layer is appended to the generic text.
                        mCallbackContext.error("图片保存到云端失败！" + msg);
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result code other than RESULT_OK is answered through success with result "cancle",
        // not through error.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == CameraChooseDialog.IMAGE_CODE) {
                // h.b gets the source path and a new name in the upload folder made of a timestamp
                // plus the original extension, e.g. IMG_1.png gives timestamp + ".png"; only when
                // it returns true is the new file overwritten with JPEG bytes and added. A path
                // that throws is skipped.
                ArrayList<String> picList = intent.getStringArrayListExtra("select_result");
                filelist = new ArrayList<>();
                for (String path : picList) {
                    try {
                        File file = new File(path);
                        Bitmap bmp = d_2.b(path, 480, 800);
                        FileOutputStream bos;

                        String filenamemp = AudioTimeUtils.getTimestamp();
                        String filename = Constant.JSSDK_UPLOADFOLDER + filenamemp + "." + file.getName().substring(file.getName().lastIndexOf(".") + 1);
                        boolean bl = h.b(file.getAbsolutePath(), filename);
                        if (bl) {
                            file = new File(filename);
                            bos = new FileOutputStream(file);
                            // The first pass writes JPEG at quality 40. The second pass at quality
                            // 30 rewrites the file from the start, replacing the first pass.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 40, bos);
                            // Integer division truncates, e.g. h.m returning 614400 gives 600,
                            // which exceeds the default 500 and triggers the quality-30 rewrite.
                            long size = h.m(file) / 1024;
                            if (size > filesize) {
                                bos.close();
                                bos = new FileOutputStream(file);
                                bmp.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                            }
                            filelist.add(file);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if (requestCode == CameraChooseDialog.CAPTURE_CODE) {
                // A null c() returns without uploading or replying.
                if (CameraChooseDialog.imageCaptureManager.c() == null) {
                    return;
                }
                // The captured file is re-encoded in place by the same 40-then-30 rule and is
                // added to filelist even if that step throws.
                CameraChooseDialog.mTmpFile = new File(CameraChooseDialog.imageCaptureManager.c());
                filelist = new ArrayList<>();
                try {
                    Bitmap bmp = d_2.b(CameraChooseDialog.mTmpFile.getAbsolutePath(), 480, 800);
                    FileOutputStream bos = new FileOutputStream(CameraChooseDialog.mTmpFile);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 40, bos);
                    long size = h.m(CameraChooseDialog.mTmpFile) / 1024;
                    if (size > filesize) {
                        bos.close();
                        bos = new FileOutputStream(CameraChooseDialog.mTmpFile);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                filelist.add(CameraChooseDialog.mTmpFile);

                // The scan only logs the path on completion; the upload does not wait for it.
                MediaScannerConnection.scanFile(cordova.getActivity(), new String[]{CameraChooseDialog.mTmpFile.getPath()}, new String[]{"image/jpeg", "image/png", "image/jpg"},
                        (path, uri) -> Log.d("OcrImage", "onScanCompleted：" + path));

            } else if (requestCode == CameraChooseDialog.TAKE_VIDEO_CODE) {

                filelist = new ArrayList<>();
                Uri videoUri = intent.getData();
                // A null data URI returns with filelist empty and no reply.
                if (videoUri == null) {
                    return;
                }
                // The video is uploaded as returned by FileUtil.changeTheUri2File, with no copy or
                // re-encoding.
                File videofile = FileUtil.changeTheUri2File(cordova.getActivity(), videoUri);
                filelist.add(videofile);
            } else {
                // Other request codes return without uploading or replying.
                return;
            }
            // Each of the three handled request codes reaches this single upload call.
            upload();
        } else {

            try {
                muijsonobject.put("result", "cancle");
                muijsonobject.put("message", "用户已取消");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.success(muijsonobject);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // One denied permission decides the outcome for the whole request.
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                // Code 3 calls uploadImg even on a denial, bypassing the l.b() check in upload;
                // other codes show a toast and stop.
                if (requestCode == 3) {
                    uploadImg();
                } else {
                    Toast.makeText(cordova.getActivity(), "无法获取权限", Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }
        // With every permission granted, codes 1, 2 and 4 resume intentCamera, intentSelectImg and
        // intentVideo on dialog; code 3 does nothing here.
        if (requestCode == 1) {
            dialog.intentCamera();
        } else if (requestCode == 2) {
            dialog.intentSelectImg();
        } else if (requestCode == 4) {
            dialog.intentVideo();
        }
    }
}
