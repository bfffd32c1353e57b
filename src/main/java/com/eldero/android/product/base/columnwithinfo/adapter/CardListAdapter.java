/*
 * Turns a flat list of info entries into four kinds of card rows for a ListView. Entries with no
 * info id act as column headings, and the first entry after such a heading gets the large top
 * card. Later entries get a card with or without a left-hand picture, depending on whether they
 * have an image URL. getView asks getItemViewType for the row kind, which also re-reads the
 * data-saving preference that decides whether images are fetched or replaced by a fixed
 * placeholder. The list is swapped whole through notifyChanged, and callers read it back through
 * getList.
 */
package com.eldero.android.product.base.columnwithinfo.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SharedPrefsUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseAdapter {
    private Activity activity;
    double density;
    int windowHeight, windowWidth;

    /**
     * Filled from shared preferences on every getItemViewType call and unboxed in loadImage2_1, so
     * it must be set before any image load; getView ensures this by calling getItemViewType before
     * loading images.
     */
    private Boolean issaveflowopen;
    private List<InfoListEntity.InfoEntity> list = new ArrayList<>();

    /**
     * Row-kind codes returned by getItemViewType; they must stay within 0 to 3 because
     * getViewTypeCount reports four kinds and ListView recycles views by these codes.
     */
    private final int listtypetop = 0;
    private final int listtypeleftpic = 1;
    private final int listtypeleftnopic = 2;
    private final int listtypecolumn = 3;

    public CardListAdapter(Activity activity) {
        this.activity = activity;
        computeViewSize();
    }

    /**
     * 获取屏幕各项属性以及密度
     */
    private void computeViewSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Scale factor relative to the 160 dpi baseline, e.g. a 480 dpi screen gives 3.0.
        density = displayMetrics.densityDpi / 160.0;
        windowHeight = displayMetrics.heightPixels;
        windowWidth = displayMetrics.widthPixels;
    }

    private void loadImage2_1(ImageView imageview, String url) {
        // With data saving on, no network request is made and only the placeholder drawable is
        // set.
        if (!issaveflowopen) {
            new ImageLoader.Builder()
                    .into(imageview)
                    .load(url)
                    .placeholder(R.drawable.general_default_imagebg2_1)
                    .error(R.drawable.general_default_imagebg2_1)
                    .show();
        } else {
            imageview.setImageResource(R.drawable.general_default_imagebg2_1);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Reading the preference here means a changed setting takes effect on the next redraw of
        // each row.
        issaveflowopen = SharedPrefsUtils.getInstance().getBoolean("issetting_saveflowopen", false);
        String imgurl = list.get(position).getImageurl();
        String infoId = list.get(position).getInfoId();
        // An entry without an info id is a column heading, whatever its position.
        if (infoId == null || "".equals(infoId)) {
            return listtypecolumn;
        }
        // Example: for [heading, A with image, B without image, C with image] the kinds are
        // column, top, left-no-pic, left-pic; A gets the top card because the entry before it is a
        // heading.
        if (position > 0) {
            String infoId2 = list.get(position - 1).getInfoId();
            if (infoId2 == null || "".equals(infoId2)) {
                return listtypetop;
            } else {
                if (StringUtils.isEmpty(imgurl)) {
                    return listtypeleftnopic;
                } else {
                    return listtypeleftpic;
                }
            }
        } else {
            // When the first entry has an id, it gets the picture card even if its image URL is
            // empty.
            return listtypeleftpic;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        InfoListEntity.InfoEntity infoBean = list.get(position);
        String imgurl = infoBean.getImageurl();
        String time = infoBean.getTime();
        String infotitle = infoBean.getInfotitle();
        String source = infoBean.getSource();//来源

        // A non-null convertView was built for this same kind, so each branch inflates only when
        // there is nothing to reuse.
        int type = getItemViewType(position);
        switch (type) {
            case listtypetop:
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_top, null);
                }
                ImageView imageIV = ViewHolder.get(view, R.id.card_item_image);
                TextView titleTV = ViewHolder.get(view, R.id.card_item_title);
                TextView timeTV = ViewHolder.get(view, R.id.card_item_time);
                RelativeLayout bottomRL = ViewHolder.get(view, R.id.card_bottom_r1);
                // A non-empty time must be a numeric string, because Long.parseLong throws
                // NumberFormatException otherwise; null or empty is shown as it is.
                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatTime(Long.parseLong(time));
                }
                // Only the first of several comma-separated URLs is used, e.g. "a.jpg,b.jpg" loads
                // "a.jpg".
                if (imgurl != null && imgurl.contains(",")) {
                    imgurl = imgurl.split(",")[0];
                }
                titleTV.setText(infotitle);
                timeTV.setText(time);
                loadImage2_1(imageIV, imgurl);
                break;
            case listtypeleftpic:
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_leftpic, null);
                }
                ImageView leftIV = ViewHolder.get(view, R.id.card_infolist_item_image);
                TextView titleTV2 = ViewHolder.get(view, R.id.card_infolist_item_title);
                TextView timeTV2 = ViewHolder.get(view, R.id.card_infolist_item_time);
                TextView sourceTV = ViewHolder.get(view, R.id.card_infolist_item_source);
                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatTime(Long.parseLong(time));
                }
                if (imgurl != null && imgurl.contains(",")) {
                    imgurl = imgurl.split(",")[0];
                }
                titleTV2.setText(infotitle);
                timeTV2.setText(time);
                sourceTV.setText(source);
                loadImage2_1(leftIV, imgurl);
                break;
            case listtypeleftnopic:
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_nopic, null);
                }
                TextView titleTV3 = ViewHolder.get(view, R.id.card_infolist_item_title);
                TextView timeTV3 = ViewHolder.get(view, R.id.card_infolist_item_time);
                TextView sourceTV2 = ViewHolder.get(view, R.id.card_infolist_item_source);
                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatTime(Long.parseLong(time));
                }
                titleTV3.setText(infotitle);
                timeTV3.setText(time);
                sourceTV2.setText(source);
                break;
            case listtypecolumn:
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_column, null);
                }
                LinearLayout topRL = ViewHolder.get(view, R.id.card_top_ll);
                TextView resnameTV = ViewHolder.get(view, R.id.card_title);
                TextView rememberTV = ViewHolder.get(view, R.id.card_time);
                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatTime(Long.parseLong(time));
                }
                String infoType = infoBean.getInfoType();
                // Heading layout by infoType: 0 shows the name and the time, 1 shows the time
                // only, 2 shows the name only, and 3 hides the heading bar; any other value
                // changes no visibility.
                if ("0".equals(infoType)) {
                    topRL.setVisibility(View.VISIBLE);
                    resnameTV.setVisibility(View.VISIBLE);
                    rememberTV.setVisibility(View.VISIBLE);
                    resnameTV.setText(infoBean.getResName());
                } else if ("1".equals(infoType)) {
                    topRL.setVisibility(View.VISIBLE);
                    resnameTV.setVisibility(View.GONE);
                    rememberTV.setVisibility(View.VISIBLE);
                } else if ("2".equals(infoType)) {
                    topRL.setVisibility(View.VISIBLE);
                    resnameTV.setVisibility(View.VISIBLE);
                    rememberTV.setVisibility(View.GONE);
                    resnameTV.setText(infoBean.getResName());
                    // Breaking here skips the time text, which is hidden for this type.
                    break;
                } else if ("3".equals(infoType)) {
                    topRL.setVisibility(View.GONE);
                    break;
                } else {
                    break;
                }
                // Reached only for infoType 0 and 1.
                rememberTV.setText(time);
                break;
        }
        return view;
    }

    public List<InfoListEntity.InfoEntity> getList() {
        return list;
    }

    /**
     * Keeps the given list object itself, so getList returns that same object and the next redraw
     * reads from it.
     */
    public void notifyChanged(List<InfoListEntity.InfoEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
