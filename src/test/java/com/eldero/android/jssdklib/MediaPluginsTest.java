package com.eldero.android.jssdklib;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.eldero.android.product.TestEnv;
import com.eldero.android.widget.qrcode.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's media calls: pictures, video, voice and QR codes, uploaded to the content server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPluginsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private JsPage page;

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        page = new JsPage();
    }

    @Test
    public void scanReadsTheQrCodeOfAPicture() throws Exception {
        String scan = page.exec("QRCodePlugin", "getQRCode");
        ShadowActivity.IntentForResult capture = shadowOf(page.activity).getNextStartedActivityForResult();
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class, capture.intent).setup().get();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrPicture("http://www.portal.example/jssdk/pay.html"))));
        assertTrue(screen.isFinishing());
        shadowOf(page.activity).receiveResult(capture.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("http://www.portal.example/jssdk/pay.html", page.ok(scan));

        String back = page.exec("QRCodePlugin", "getQRCode");
        capture = shadowOf(page.activity).getNextStartedActivityForResult();
        shadowOf(page.activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消扫描", page.fail(back));
    }

    @Test
    public void pictureFromTheAlbumIsUploaded() throws Exception {
        String choose = page.exec("ChooseImagePlugin", "chooseImage", 500);
        JsPage.tap("从相册中选取");
        ShadowActivity.IntentForResult album = shadowOf(page.activity).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(qrPicture("photo").getPath()));
        shadowOf(page.activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        TestEnv.run(3000);
        JSONObject answer = new JSONObject(page.ok(choose));
        assertEquals("true", answer.getString("result"));
        assertTrue(answer.toString(), answer.getJSONArray("picPath").getString(0).startsWith("http://"));
    }

    @Test
    public void videoFromTheGalleryIsUploaded() throws Exception {
        String choose = page.exec("VideoPlugin", "chooseVideo");
        JsPage.tap("从相册中选取视频");
        ShadowActivity.IntentForResult gallery = shadowOf(page.activity).getNextStartedActivityForResult();
        File video = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        shadowOf(page.activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        TestEnv.run(3000);
        JSONObject answer = new JSONObject(page.ok(choose));
        assertEquals("true", answer.getString("result"));
        assertTrue(answer.toString(), answer.getString("videoPath").contains("clip.mp4"));
        try (java.io.InputStream served = new java.net.URL(answer.getString("videoPath")).openStream()) {
            assertEquals("the server gives the video back", 2048, served.readAllBytes().length);
        }
    }

    @Test
    public void voiceIsRecordedUploadedAndPlayed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String start = page.exec("VoicePlugin", "startVoice");
        String stop = page.exec("VoicePlugin", "stopVoice");
        TestEnv.run(3000);
        assertEquals("开始录音", page.ok(start));
        JSONObject answer = new JSONObject(page.ok(stop));
        assertTrue(answer.toString(), answer.getString("audioPath").contains(".mp3"));
        String url = "http://www.portal.example/jssdk/voice.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3200, 0));
        String play = page.exec("VoicePlugin", "playVoice", url);
        TestEnv.run(200);
        assertEquals("3", page.ok(play));
    }

    /** A PNG of the QR code of text, as a camera or an album would give it. */
    private File qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(app.getCacheDir(), "qr" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
