/*
 * Single-row adapter, since getCount is fixed at 1, that shows whether QQ Zone is bound through
 * ShareSDK. getView inflates or reuses the row and stores its text and image views in fields. For
 * position 0 it sets the QZone icon and label, then calls changeBindStatu. That method reads the
 * platform's validity and fills those fields: the stored user name, an unbind label and a hidden
 * plus icon when bound, or a bind label and a visible plus icon when not. changeBindStatu depends
 * on getView having set the fields first.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolderUtil;

/**
 * @Title: SocialAccountAdapter.java
 * @Package com.eldero.android.product.application.control.adapter
 */
public class SocialAccountAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Set in getView and used by changeBindStatu, so they hold the views of the row most recently
     * bound.
     */
    public TextView bindusername;
    public TextView bindState;
    private ImageView plus_show;

    public SocialAccountAdapter() {
    }

    public SocialAccountAdapter(Activity activity) {
        // getView and changeBindStatu both need this activity; only this constructor sets it.
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // The position itself, boxed as an Integer, serves as the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.product_social_number_bind_item, null);
        }
        ImageView imageView1 = (ImageView) ViewHolderUtil.get(convertView, R.id.bindaccount_listitem_i1);
        TextView bindSocialName = (TextView) ViewHolderUtil.get(convertView, R.id.bindaccount_listitem_t1);
        bindusername = (TextView) ViewHolderUtil.get(convertView, R.id.bindaccount_listitem_t3);
        bindState = (TextView) ViewHolderUtil.get(convertView, R.id.bindaccount_listitem_t2);
        plus_show = ViewHolderUtil.get(convertView, R.id.plusshow);

        if (position == 0) {
            imageView1.setImageResource(R.drawable.skyblue_logo_qzone_checked);
            bindSocialName.setText("QQ空间");
            changeBindStatu(QZone.NAME);
        }
        return convertView;
    }

    /**
     * 切换绑定和取消绑定状态
     */
    public void changeBindStatu(String weiboName) {
        Platform platform = ShareSDK.getPlatform(activity, weiboName);
        // A valid platform means an authorized account is stored, so its user name comes from the
        // platform's local database.
        if (platform.isValid()) {
            bindusername.setVisibility(View.VISIBLE);
            bindusername.setText(platform.getDb().getUserName());
            bindState.setText("取消绑定");
            plus_show.setVisibility(View.GONE);
        } else {
            bindusername.setVisibility(View.GONE);
            bindState.setText("绑定");
            plus_show.setVisibility(View.VISIBLE);
        }
    }

}
