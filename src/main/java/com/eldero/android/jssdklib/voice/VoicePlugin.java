/*
 * Exposes audio recording, upload and playback to a Cordova web page through four action names
 * handled in execute. Recording runs from startVoice through a permission check to start, which
 * creates a timestamped mp3 file and a b_2 recorder on it. stopVoice calls j on that recorder and,
 * if l.c() returns true, upload sends the file with a timestamp signature and returns the server's
 * voicejson as audioPath. soundFile, mRecorder and isrecording are shared across these calls, so
 * stopping only acts after a start has created the file. Playback drives the shared Player's
 * MediaPlayer and resets it so the next URL can be loaded.
 */
package com.eldero.android.jssdklib.voice;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.Toast;

import com.czt.mp3recorder.b_2;
import com.fenghj.android.utilslibrary.g_2;
import com.fenghj.android.utilslibrary.k;
import com.fenghj.android.utilslibrary.l;
import com.fenghj.android.utilslibrary.o;
import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.httputils.FileUploadService;
import com.eldero.android.utils.httputils.RetrofitWrapper;
import com.eldero.android.widget.audioRecoder.AudioTimeUtils;
import com.eldero.android.widget.audioRecoder.Player;

import java.io.File;
import java.io.IOException;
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

/**
 * @description 录音 上传
 */
public class VoicePlugin extends BaseCordovaPlugin {
    /**
     * Created anew on each start and kept so that stopRecoderVoice and onDestroy call j on the
     * same instance.
     */
    private b_2 mRecorder;//录音构造器对象
    private File soundFile;//要保存的录音
    private Player player = Player.getInstance();
    /**
     * Set by start and cleared on stop, on start failure, on permission request and in onDestroy;
     * execute refuses a second startVoice while it is true.
     */
    private boolean isrecording = false;//是否正在录音
    /**
     * Shown in the toast before start increments it, so the first toast reads 1 and the counter is
     * 2 afterwards; it only increments when the b_2 constructor did not throw.
     */
    private int recodernum = 1;//录音次数
    /**
     * Reused across uploads; each success overwrites its four keys, with picPath and videoPath
     * always empty.
     */
    private JSONObject muijsonobject = new JSONObject();

    /*播放声音*/
    private void playVoice(String mUrl) {
        // A null or empty URL answers the page with a fixed message instead of touching the
        // player.
        if (mUrl != null && !"".equals(mUrl)) {
            try {
                player.mediaPlayer.setDataSource(mUrl);
                player.mediaPlayer.prepareAsync();
                // Listeners are attached after prepareAsync; onPrepared starts playback and
                // reports the converted duration to the page.
                player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        player.mediaPlayer.start();
                        String longtime = AudioTimeUtils.convertMilliSecondToSecond(player.mediaPlayer.getDuration());
                        mCallbackContext.success(longtime);
                    }
                });
                player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Reset returns the player to its idle state so the next playVoice can
                        // call setDataSource again.
                        player.mediaPlayer.reset();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mCallbackContext.success("没有音频");
        }
    }

    /* 开始录音的方法 */
    private void start() {
        isrecording = true;
        // 开始录音
        try {
            // Math.random()*100 lies in [0,100), so the cast yields 0 to 99.
            int intRandom = (int) (Math.random() * 100);//给最后文件名加一个随机数，降低文件名重复的可能
            soundFile = new File(o.b(Environment.DIRECTORY_MUSIC) + File.separator, AudioTimeUtils.getTimestamp() + "-" + intRandom + ".mp3");
            mRecorder = new b_2(soundFile);
            recodernum++;
            // The page is answered before i runs, so if i throws, the page has already received
            // success while isrecording goes back to false.
            mCallbackContext.success("开始录音");
            mRecorder.i();// 开始录制
        } catch (Exception e) {
            isrecording = false;
            e.printStackTrace();
        }
    }

    /* 录音按钮方法 */
    private void startRecoderVoice() {

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(cordova.getActivity(), "SD卡不存在，请插入SD卡！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without permission, start runs later from onRequestPermissionResult with request code 1.
        if (!cordova.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            isrecording = false;
            cordova.requestPermission(this, 1, Manifest.permission.RECORD_AUDIO);
        } else {
            start();
        }
    }


    /* 停止录音 */
    private void stopRecoderVoice() {
        // If no start has created the file, stopping does nothing and sends no callback.
        if (soundFile != null && soundFile.exists()) {
            isrecording = false;
            mRecorder.j();
            uploadAudio();//上传录音
        }
    }

    //停止播放
    private void stopVoice() {
        player.mediaPlayer.reset();
    }

    //上传音频
    private void upload() {
        long timestamp = System.currentTimeMillis();
        // The signature input is the millisecond timestamp followed by a fixed string; the same
        // timestamp value is sent alongside the signature.
        String temp = timestamp + "YOUR_SIGN_KEY";
        String sign = g_2.h(temp);
        FileUploadService service = RetrofitWrapper.intance.cerate(FileUploadService.class);
        Map<String, RequestBody> params = new HashMap<>();
        if (soundFile != null && soundFile.exists()) {
            File file = soundFile;
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The key closes the quoted part name and appends the file name, e.g. audiofile";
            // filename="…-42.mp3.
            params.put("audiofile" + "\"; filename=\"" + file.getName(), requestBody);
        }
        // If soundFile is missing, the request is still sent with an empty part map.
        service.upload(Constant.JSSDK_FILEUP, "YOUR_APP_ID", String.valueOf(timestamp), sign, params).enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result;
                try {
                    k.C("==onResponse==" + response.body());
                    // A null body parses as "{}", so result defaults to "false" and the failure
                    // toast shows; any other result value gives neither toast nor callback.
                    JSONObject jsonobject = new JSONObject(response.body() != null ? response.body() : "{}");
                    result = jsonobject.optString("result", "false");
                    String voicejson = jsonobject.optString("voicejson", "");
                    if ("true".equals(result)) {
                        muijsonobject.put("result", "true");
                        muijsonobject.put("picPath", "");
                        muijsonobject.put("videoPath", "");
                        muijsonobject.put("audioPath", voicejson);
                        mCallbackContext.success(muijsonobject);
                    } else if ("false".equals(result)) {
                        Toast.makeText(cordova.getActivity(), "音频保存到云端失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                k.C("==onFailure==" + t);
                Toast.makeText(cordova.getActivity(), "音频保存到云端失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {

        // endsWith tests whether the action is a suffix of the literal; branches are checked in
        // order and the first match wins.
        if("startVoice".endsWith(action)) {
            if (!isrecording) {
                Toast.makeText(cordova.getActivity(), "第" + recodernum + "次录音！", Toast.LENGTH_SHORT).show();
                startRecoderVoice();
            } else {
                Toast.makeText(cordova.getActivity(), "正在录音！", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if ("stopVoice".endsWith(action)){
            stopRecoderVoice();
            return true;
        }
        if ("playVoice".endsWith(action)){
            // getString(0) throws JSONException when no argument is given, and execute passes it
            // on.
            String path =    args.getString(0);
            playVoice(path);
            return true;
        }

        if ("stopPlayVoice".endsWith(action)){
            stopVoice();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // j is called only when a recording file exists, matching the guard in stopRecoderVoice.
        if (soundFile != null && soundFile.exists()) {
            if (mRecorder != null) {
                mRecorder.j();
            }
        }
        isrecording = false;
        super.onDestroy();
    }

    /*
     * 权限申请结果回调函数
     * */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Any denied entry ends the method: request code 2 still uploads, other codes show a
        // toast. With an empty result array the loop is skipped and code 1 still starts recording.
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                if (requestCode == 2) {
                    upload();
                } else {
                    Toast.makeText(cordova.getActivity(), "无法获取权限", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        //录音权限申请后开始录音
        if (requestCode == 1) {
            start();
        }
    }

    /**
     * 上传音频
     */
    public void uploadAudio() {
        // When l.c() is false the page gets only a toast and no callback.
        if (!l.c()) {
            Toast.makeText(cordova.getActivity(), "网络连接异常！", Toast.LENGTH_SHORT).show();
            return;
        }
        upload();
    }
}
