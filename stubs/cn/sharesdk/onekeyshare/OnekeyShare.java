/*
 * Stands in for ShareSDK's one-key share panel, which no registry serves: hands the title, text
 * and link on to the system's share chooser (ACTION_SEND), whatever platform was asked for.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class OnekeyShare {
    private String title = "", text = "", url = "";

    public void setTitle(String title) { this.title = title; }

    public void setText(String text) { this.text = text; }

    public void setUrl(String url) { this.url = url; }

    public void setTitleUrl(String titleUrl) { }

    public void setImagePath(String imagePath) { }

    public void setImageUrl(String imageUrl) { }

    public void setPlatform(String platform) { }

    public void setSilent(boolean silent) { }

    public void setAddress(String address) { }

    public void disableSSOWhenAuthorize() { }

    public void show(Context context) {
        String body = TextUtils.isEmpty(url) || text.contains(url) ? text : text + " " + url;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
