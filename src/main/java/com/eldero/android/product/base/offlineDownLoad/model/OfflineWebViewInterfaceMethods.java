/*
 * Exposes a JavaScript bridge method that opens the OfflinePhoto screen for an image tapped in a
 * WebView page. getUrl turns the page's semicolon-separated image list into the list to show and
 * locates the tapped image within it. It also splits the accompanying text into caption and title,
 * then passes everything in a bundle with type 13. Fields keep their values between calls, so a
 * call lacking a title or a matching image reuses the earlier title or position.
 */
package com.eldero.android.product.base.offlineDownLoad.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.eldero.android.product.base.offlineDownLoad.activity.OfflinePhoto;

import java.util.ArrayList;

public class OfflineWebViewInterfaceMethods {
  private Activity Cactivity;
  private int curPos;
  private String cur_url;
  private String subContent;
  private String title;
  private boolean isline = false;

  public OfflineWebViewInterfaceMethods(Activity activity) {
    this.Cactivity = activity;
  }

  @JavascriptInterface
  public void getUrl(String src, String cur_url, String subContent) {
    this.cur_url = cur_url;
    // "caption;title" gives caption and title; with no ";" the title from an earlier call is kept.
    String[] abstr = subContent.split(";");

    if (abstr.length > 0) {
      this.subContent = abstr[0];
    }
    if (abstr.length > 1) {
      title = abstr[1];
    }
    Intent intent = new Intent(Cactivity, OfflinePhoto.class);
    String pic_imgs[] = src.split(";");
    ArrayList<String> pic_img = new ArrayList<String>();
    for (int i = 0; i < pic_imgs.length; i++) {
      // 跳过line.png，并据此修正当前图片位置
      if (!"file:///android_asset/images/line.png".equals(pic_imgs[i])) {
        pic_img.add(pic_imgs[i]);
      } else {
        // isline stays true for the rest of this call and for later calls, so every later match
        // uses the size-based position.
        isline = true;
      }
      if (cur_url.equals(pic_imgs[i])) {
        // Takes the last slot in pic_img, so every skipped line.png is accounted for, e.g.
        // [line.png, a, line.png, b] with cur_url b gives curPos 1.
        if (isline) {
          curPos = pic_img.size() - 1;
        } else {
          // Until a line.png has been skipped, the source index equals the index in pic_img.
          curPos = i;
        }
      }
    }

    Bundle bundle = new Bundle();
    bundle.putStringArrayList("pic_imgs", pic_img);
    bundle.putInt("curPos", curPos);
    bundle.putString("picture_text", this.subContent);
    bundle.putString("picture_title", title);
    intent.putExtra("bundle", bundle);
    intent.putExtra("type", 13);
    Cactivity.startActivity(intent);
  }

}
