/*
 * Lets JavaScript pick or record a video through VideoChooseDialog, uploads the file to
 * Constant.JSSDK_FILEUP and returns the server's video path. chooseVideo shows the dialog, and the
 * activities it launches return to onActivityResult. That method resolves the returned Uri into
 * the file field and calls uploadVideo, which proceeds only when l.c() is true. upload sends the
 * file as a multipart part with appid, timestamp and a token from g_2.h. The outcome is written
 * into muijsonobject and sent through the callback context.
 */
package com.eldero.android.jssdklib.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.g_2;
import com.fenghj.android.utilslibrary.l;
import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.FileUtil;
import com.eldero.android.utils.httputils.FileUploadService;
import com.eldero.android.utils.httputils.RetrofitWrapper;
import com.eldero.android.widget.VideoChooseDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPlugin extends BaseCordovaPlugin {

    /**
     * Kept in a field because onRequestPermissionResult calls dialog.intentVideo after a grant. It
     * is null until chooseVideo has run.
     */
    private VideoChooseDialog dialog;
    /**
     * Set only when a Uri comes back. Otherwise it keeps the file from an earlier pick.
     */
    private File file;
    /**
     * Created once and reused for every call, so keys accumulate. After a successful upload, a
     * later cancel still sends the old videoPath next to result "cancle" and the message.
     */
    private JSONObject muijsonobject = new JSONObject();

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {

        if ("chooseVideo".endsWith(action)) {
            chooseVideo();
            return true;
        }

        return false;
    }


    private void chooseVideo(){
        dialog = new VideoChooseDialog(cordova.getActivity(),this,cordova);
        dialog.show();
    }


    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == VideoChooseDialog.VIDEO_CODE) {

                Uri uri_video = intent.getData();
                if (uri_video != null) {
                    // API 19 and later use the KITKAT conversion. Older versions and the recording
                    // branch use changeTheUri2File.
                    if(Build.VERSION.SDK_INT >= 19){
                        file = FileUtil.changeTheUri2FileKITKAT(cordova.getActivity(), uri_video);
                    }else{
                        file = FileUtil.changeTheUri2File(cordova.getActivity(),uri_video);
                    }
                }
                // Runs even when the Uri was null, so the upload goes without a file part or with
                // a previously chosen file.
                uploadVideo();

            }else if(requestCode == VideoChooseDialog.TAKE_VIDEO_CODE){

                Uri uri_video = intent.getData();
                if (uri_video != null) {
                    file = FileUtil.changeTheUri2File(cordova.getActivity(),uri_video);
                }
                uploadVideo();

            }else{
                try{
                    muijsonobject.put("result", "cancle");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallbackContext.success(muijsonobject);
            }

        } else {
            try{
                muijsonobject.put("result", "cancle");
                muijsonobject.put("message", "用户已取消");
            }catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.success(muijsonobject);

        }


    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions,
                                          int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);

        // A single denied entry decides the outcome. With request code 2, a denial still goes on
        // to upload(); any other code shows a toast and stops.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                if(requestCode == 2){
                    upload();
                }else{
                    Toast.makeText(cordova.getActivity(), "无法获取权限", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }


        // When every permission is granted, only request code 1 has a follow-up, which starts
        // capture through the dialog.
        if(requestCode == 1){
            dialog.intentVideo();
        }

    }




    private void uploadVideo(){

        // When l.c() is false, only a toast is shown, and the JavaScript callback is never
        // answered.
        if(!l.c()){//网络连接异常
            Toast.makeText(cordova.getActivity(), "网络连接异常！", Toast.LENGTH_SHORT).show();
            return;
        }else{
            upload();
        }

    }


    private void upload(){
        //校验码 token 由时间戳和应用密钥生成
        long timestamp = System.currentTimeMillis();
        final String appid = "APP_ID_PLACEHOLDER";
        // The same timestamp value is sent as a decimal string and prefixed to the string hashed
        // by g_2.h, so both must come from one reading.
        final String token = g_2.h(timestamp + "APP_SECRET_PLACEHOLDER");
        FileUploadService service = RetrofitWrapper.intance.cerate(FileUploadService.class);
        //创建包含文件参数内容的RequestBody
        Map<String, RequestBody> paramMap = new HashMap<>();
        // Without an existing file the map stays empty, and the request is still sent with only
        // the id, timestamp and token.
        if(file != null && file.exists()){
            RequestBody requestFile =  RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The quotes in the key close the part name and append a filename. A file named
            // clip.mp4 gives the key videofile"; filename="clip.mp4, which lands inside name="..."
            // of the part header.
            String fileName = "videofile\"; filename=\"" + file.getName();
            paramMap.put(fileName, requestFile);
        }
        Call<String> call = service.upload(Constant.JSSDK_FILEUP, appid, String.valueOf(timestamp),token,paramMap);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try{
                    // A null body only shows a toast, and the callback is not answered.
                    if (response.body() == null) {
                        Toast.makeText(cordova.getActivity(), "视频保存到云端失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject json = new JSONObject(response.body());
                    // A missing result counts as "false". Values other than "true" or "false"
                    // produce neither a toast nor a callback.
                    String result = json.optString("result", "false");
                    String videoJson = json.optString("videojson", "");
                    if("true".equals(result)){
                        muijsonobject.put("result", "true");
                        // picPath and audioPath are sent empty, so the reply always carries the
                        // same four keys.
                        muijsonobject.put("picPath", "");
                        muijsonobject.put("videoPath", videoJson);
                        muijsonobject.put("audioPath", "");
                        mCallbackContext.success(muijsonobject);
                    }else if("false".equals(result)){
                        Toast.makeText(cordova.getActivity(), "视频保存到云端失败！", Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure only shows a toast and leaves the JavaScript callback
                // unanswered.
                Toast.makeText(cordova.getActivity(), "视频保存到云端失败！", Toast.LENGTH_SHORT).show();

            }
        });

    }

}
