/*
 * Turns a list of InfoListEntity records into rows for an Android AdapterView. getItemViewType
 * maps each record's list-type string, and for some types whether it has an image URL, to a layout
 * code. getView then inflates or reuses that layout, fills its texts, sizes its image slots from
 * the screen metrics captured in the constructor, and passes image URLs to loadImage. One
 * comma-separated image field supplies up to three image slots, plus a "_big" variant for large
 * images. Big-video rows share adapter-wide fields that remember the single row whose VideoView is
 * playing. Starting another row stops that one first, and a recycled row resets its own player.
 */
package com.eldero.android.product.components.base.infoList.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Adapter for the info list. Besides the rows it builds, it holds one piece of mutable playback
 * state: the views and position of the big-video row last started. Click, completion and error
 * callbacks read and write that state, and so does getView when it rebinds a row.
 */
@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {
    /**
     * Serves as the inflater context, the source of colors, the owner of the preferences and
     * window metrics, the MediaController context and the toast context.
     */
    private Activity activity;
    /**
     * Backing rows, read by position. The list is held by reference rather than copied, so the
     * caller's later edits show after the next notify.
     */
    private ArrayList<InfoListEntity> internetlist;
    /**
     * Screen size in pixels, captured once by computeViewSize during construction. Rotation or
     * window resizing does not refresh it.
     */
    int windowHeight;
    int windowWidth;
    /**
     * Pixels per dp, equal to densityDpi / 160.0. Multiplying a dp margin by it gives pixels, so
     * 20 dp at 480 dpi is 20 * 3.0 = 60 px.
     */
    double density;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in the constructor, so changing the setting later only takes effect when a new
     * adapter is built.
     */
    private Boolean issaveflowopen;
    /**
     * Layout codes returned by getItemViewType. AdapterView requires every returned code to lie in
     * 0 to getViewTypeCount() - 1, because it keeps a separate pool of recycled views for each
     * code.
     */
    private final int mTypeOnlyTitle = 0;// 只有标题
    private final int mTypeTime = 1;// 标题+时间
    private final int mTypeSubText = 2;//标题+副标题+时间
    private final int mTypeLeftPic = 3;// 左图
    private final int mTypeRightPic = 4;// 右图
    private final int mTypeThreepic = 5;// 三张图
    private final int mTypeBigpic = 6;// 大图
    private final int mTypeLeftOneRightTwo = 7;//左一右二的三图列表
    private final int mTypeLeftTwoRightOne = 8;//左二右一的三图列表
    private final int mTypeComment = 9;//评论列表
    private final int mTypeBigVideo = 10;//大(左)图视频类型
    private final int mTypeLeftVideo = 11;//左图视频类型
    /**
     * Views of the big-video row that was last started, kept so that the next play click can stop
     * that player and restore its cover image, play button and progress overlay.
     */
    private ImageView currentbigimage;
    private ImageView currentbigoff;
    private VideoView currentbigvideo;
    private RelativeLayout currentprogress_r1;
    /**
     * True from a play click until completion, error, or a rebind that stops the row.
     */
    private Boolean isvideoopen = false;
    /**
     * Adapter position of the row that was last started, or -1 when none is active. A play click
     * sets it, completion clears it, and getView compares it against the position it binds.
     */
    private int currentIndex = -1;

    /**
     * The activity must be assigned first, because computeViewSize and the preferences lookup both
     * go through it.
     */
    public InfoListAdapter(ArrayList<InfoListEntity> newsList, Activity activity) {
        this.activity = activity;
        this.internetlist = newsList;
        computeViewSize();
        sharedPreferences = activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        // Missing keys default to false, so full image URLs are used until the setting has been
        // stored.
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }

    /**
     * Swaps in a new list reference and asks attached views to redraw. Positions in the new list
     * may point to different records, which is why currentIndex, compared in getView, can refer to
     * another row afterwards.
     */
    public void notifyChanged(ArrayList<InfoListEntity> changelist) {
        this.internetlist = changelist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, since both the constructor and notifyChanged store whatever
        // they are given.
        return internetlist.size();
    }

    @Override
    public Object getItem(int position) {
        return internetlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Works on listType strings compared against literals. Putting the literal first keeps a
        // null listType from throwing; a null then matches nothing.
        InfoListEntity information = internetlist.get(position);
        String imageurl = information.getImageurl();
        String indexType = information.getListType();
        // Unknown or null list types fall back to code 1, the title-plus-time layout.
        int type = 1;
        if ("1".equals(indexType)) {
            type = mTypeOnlyTitle;
        } else if ("2".equals(indexType)) {
            type = mTypeTime;
        } else if ("3".equals(indexType)) {
            // Types "2" and "3" share the title-plus-time layout.
            type = mTypeTime;
        } else if ("4".equals(indexType)) {
            // Types "4" and "5" want an image. With no image URL they degrade to the
            // title-plus-time row, so an item of type "4" with imageurl "" gets code 1 instead of
            // 3.
            if (imageurl == null || "".equals(imageurl)) {
                type = mTypeTime;
            } else {
                type = mTypeLeftPic;
            }
        } else if ("5".equals(indexType)) {
            if (imageurl == null || "".equals(imageurl)) {
                type = mTypeTime;
            } else {
                type = mTypeRightPic;
            }
        } else if ("6".equals(indexType)) {
            type = mTypeThreepic;
        } else if ("7".equals(indexType)) {
            type = mTypeBigpic;
        } else if ("8".equals(indexType)) {
            type = mTypeLeftOneRightTwo;
        } else if ("9".equals(indexType)) {
            type = mTypeLeftTwoRightOne;
        } else if ("10".equals(indexType)) {
            type = mTypeComment;
        } else if ("11".equals(indexType)) {
            type = mTypeBigVideo;
        } else if ("12".equals(indexType)) {
            type = mTypeLeftVideo;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every code above. Codes run from 0 to 11, which makes 12 pools.
        return 12;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type chosen here also decides which layout a recycled convertView holds. AdapterView
        // only passes back a view of the same type, so a branch that reuses convertView can rely
        // on its layout's ids.
        int type = getItemViewType(position);
        InfoListEntity information = internetlist.get(position);
        String title = information.getInfotitle();
        String subtext = information.getTitleSubtext();
        // getTime() must hold a decimal epoch value. Long.parseLong throws NumberFormatException
        // on null or non-numeric text, and that would abort the bind.
        String times = TimeConvertUtil.formatDate3(Long.parseLong(information.getTime()));
        String infotype = information.getInfoType();
        String poitype = information.getPoitype();
        String bigImageurl = "";
        String oneImageurl = "";
        String twoImageurl = "";
        String threeImageurl = "";
        String imageUrl = information.getImageurl();
        // Splits the image field into slots. With a URL such as "a_middle.jpg,b.jpg", bigImageurl
        // becomes "a_big.jpg", oneImageurl "a_middle.jpg" and twoImageurl "b.jpg", while
        // threeImageurl stays "".
        if (imageUrl != null && !"".equals(imageUrl)) {
            if (imageUrl.contains(",")) {
                // String.split drops trailing empty pieces, so "a.jpg," gives a one-element array
                // and takes the length-1 branch. A fourth URL and any after it are ignored.
                String[] imageUrls = imageUrl.split(",");
                // replaceAll takes a regex, but "_middle" has no special characters, so every
                // literal "_middle" in the first URL is swapped for "_big".
                bigImageurl = imageUrls[0].replaceAll("_middle", "_big");
                if (imageUrls.length == 1) {
                    oneImageurl = imageUrls[0];
                } else if (imageUrls.length == 2) {
                    oneImageurl = imageUrls[0];
                    twoImageurl = imageUrls[1];
                } else if (imageUrls.length >= 3) {
                    oneImageurl = imageUrls[0];
                    twoImageurl = imageUrls[1];
                    threeImageurl = imageUrls[2];
                }
            } else {
                // A single URL with no comma fills only the first slot and the big variant, so
                // slots two and three load "".
                oneImageurl = imageUrl;
                bigImageurl = imageUrl.replaceAll("_middle", "_big");
            }
        }
        boolean isReaded = information.isRead();
        String sources = information.getSource();
        int commentcount = information.getCommentcount();
        // Builds per-resource, per-item paths. With resourceId 3 and infoId 42 they are
        // Constant.SYSTEM_INFOPICPATH + "res3/info42/" and "42.png". All image slots of one row
        // get the same pair.
        String savepath = Constant.SYSTEM_INFOPICPATH + "res" + information.getResourceId() + "/info"
                + information.getInfoId() + "/";
        String saveName = information.getInfoId() + ".png";

        // Declared final so that the play-button listener created below can capture it.
        final String videourl = information.getUrl();
        switch (type) {
            case mTypeOnlyTitle:
                // A layout is inflated only when no recycled view is supplied. Passing a null
                // parent means the root's own layout params from the XML are not applied.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, null);
                }
                TextView onlytitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                onlytitleTxt.setText(information.getInfotitle());
                // Read and unread items differ only by title color, and each branch sets it
                // explicitly. Without that, a recycled row would keep the previous item's color.
                if (isReaded) {
                    onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                break;
            case mTypeTime:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime, null);
                }
                TextView titleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView timeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView sourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
                ImageView typePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype, poitype, typePic, timeTxt);
                titleTxt.setText(title);
                timeTxt.setText(times);
                sourceTxt.setText(sources);
                if (isReaded) {
                    titleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    titleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                break;
            case mTypeSubText:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nopic, null);
                }
                TextView nopictitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView nopicSubText = ViewHolderUtil.get(convertView, R.id.infolist_item_content);
                TextView nopicTimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                ImageView nopictypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype, poitype, nopictypePic, nopicTimeTxt);
                // Titles longer than 25 chars are cut to the first 25 plus "…". A 30-char title
                // therefore shows as 26 characters.
                if (title.length() > 25) {
                    nopictitleTxt.setText(title.subSequence(0, 25) + "…");
                } else {
                    nopictitleTxt.setText(title);
                }
                nopicSubText.setText(subtext);
                nopicTimeTxt.setText(times);
                if (isReaded) {
                    nopictitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    nopictitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                break;
            case mTypeLeftPic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);
                }
                TextView lefttitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView lefttimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView leftsourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
                ImageView leftImg = ViewHolderUtil.get(convertView, R.id.infolist_item_image);
                ImageView lefttypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype, poitype, lefttypePic, lefttimeTxt);
                lefttitleTxt.setText(title);
                lefttimeTxt.setText(times);
                leftsourceTxt.setText(sources);
                if (isReaded) {
                    lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                loadImage(leftImg, oneImageurl, savepath, saveName);
                break;
            case mTypeRightPic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_rightpic, null);
                }
                TextView righttitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView righttimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView rightsourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
                ImageView rigthImg = ViewHolderUtil.get(convertView, R.id.infolist_item_image);
                ImageView rigthtypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype, poitype, rigthtypePic, righttimeTxt);
                righttitleTxt.setText(title);
                righttimeTxt.setText(times);
                rightsourceTxt.setText(sources);
                if (isReaded) {
                    righttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    righttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                loadImage(rigthImg, oneImageurl, savepath, saveName);
                break;
            case mTypeThreepic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_threepic, null);
                }
                TextView threetitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                ImageView imageView1 = ViewHolderUtil.get(convertView, R.id.imageView1);
                ImageView imageView2 = ViewHolderUtil.get(convertView, R.id.imageView2);
                ImageView imageView3 = ViewHolderUtil.get(convertView, R.id.imageView3);
                LinearLayout linear1 = ViewHolderUtil.get(convertView, R.id.linear1);
                LinearLayout linear2 = ViewHolderUtil.get(convertView, R.id.linear2);
                LinearLayout linear3 = ViewHolderUtil.get(convertView, R.id.linear3);
                TextView threetimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView threesourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
                ImageView threetypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype, poitype, threetypePic, threetimeTxt);

                threetitleTxt.setText(title);
                if (isReaded) {
                    threetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    threetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                threetimeTxt.setText(times);
                threesourceTxt.setText(sources);

                // Three equal tiles share the width left after a 40 dp margin. The cast applies to
                // the pixel difference before integer division, so 1080 px at density 3.0 gives
                // (1080 - 120) / 3 = 320 px wide and 320 * 3 / 4 = 240 px tall.
                int threewidth = (int) (windowWidth - 40 * density) / 3;
                int threeheight = threewidth * 3 / 4;
                // One LayoutParams object is shared by all three containers, so all three get
                // identical size values.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(threewidth, threeheight);
                linear1.setLayoutParams(layoutParams);
                linear2.setLayoutParams(layoutParams);
                linear3.setLayoutParams(layoutParams);

                loadImage(imageView1, oneImageurl, savepath, saveName);
                loadImage(imageView2, twoImageurl, savepath, saveName);
                loadImage(imageView3, threeImageurl, savepath, saveName);
                break;
            case mTypeBigpic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigpic, null);
                }
                TextView bigtitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_first_text);
                ImageView bigImg = ViewHolderUtil.get(convertView, R.id.infolist_item_first_img);
                bigtitleTxt.setText(title);
                if (isReaded) {
                    bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                // Full width minus 20 dp at a 16:9 ratio. At 1080 px and density 3.0 that is 1020
                // px wide and 1020 * 9 / 16 = 573 px tall after integer truncation.
                int bigwidth = (int) (windowWidth - 20 * density);
                int bigheight = bigwidth * 9 / 16;
                LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigwidth, bigheight);
                bigImg.setLayoutParams(bigParams);
                loadImage(bigImg, bigImageurl, savepath, saveName);
                break;
            case mTypeLeftOneRightTwo:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftonerighttwo, null);
                }
                TextView leftonetitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView leftonetimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                ImageView rightbigImg = ViewHolderUtil.get(convertView, R.id.bigimage);
                ImageView leftsmallImg1 = ViewHolderUtil.get(convertView, R.id.small1);
                ImageView leftsmallImg2 = ViewHolderUtil.get(convertView, R.id.small2);

                leftonetitleTxt.setText(title);
                if (isReaded) {
                    leftonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    leftonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                leftonetimeTxt.setText(times);

                // The big image takes two thirds of the width left after 9.5 dp, and each small
                // image is half of it in both dimensions. At 1080 px and density 3.0: (1080 -
                // 28.5) * 2 / 3 = 701 px by 525 px, and the small images are 350 by 262.
                int rightbigWidth = (int) ((windowWidth - 9.5 * density) * 2 / 3);
                int rightbigHeight = rightbigWidth * 3 / 4;
                int leftsmallWidth = rightbigWidth / 2;
                int leftsmallHeight = rightbigHeight / 2;
                LinearLayout.LayoutParams rightbigParams = new LinearLayout.LayoutParams(rightbigWidth, rightbigHeight);
                LinearLayout.LayoutParams leftsmallParams = new LinearLayout.LayoutParams(leftsmallWidth, leftsmallHeight);
                rightbigImg.setLayoutParams(rightbigParams);
                leftsmallImg1.setLayoutParams(leftsmallParams);
                leftsmallImg2.setLayoutParams(leftsmallParams);

                // The first URL fills the big slot and the next two the small ones. Missing slots
                // receive "".
                loadImage(rightbigImg, oneImageurl, savepath, saveName);
                loadImage(leftsmallImg1, twoImageurl, savepath, saveName);
                loadImage(leftsmallImg2, threeImageurl, savepath, saveName);
                break;
            case mTypeLeftTwoRightOne:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lefttworightone, null);
                }
                TextView rightonetitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView rightonetimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                ImageView rightsmallImg1 = ViewHolderUtil.get(convertView, R.id.small1);
                ImageView rightsmallImg2 = ViewHolderUtil.get(convertView, R.id.small2);
                ImageView leftbigImg = ViewHolderUtil.get(convertView, R.id.bigimage);

                rightonetitleTxt.setText(title);
                if (isReaded) {
                    rightonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    rightonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                rightonetimeTxt.setText(times);

                // Same sizing as the left-one-right-two layout, with the big and small slots
                // mirrored. A 1080 px screen at density 3.0 again gives 701 by 525 for the big
                // image and 350 by 262 for the small ones.
                int leftbigWidth = (int) ((windowWidth - 9.5 * density) * 2 / 3);
                int leftbigHeight = leftbigWidth * 3 / 4;
                int rightsmallWidth = leftbigWidth / 2;
                int rightsmallHeight = leftbigHeight / 2;
                LinearLayout.LayoutParams leftbigParams = new LinearLayout.LayoutParams(leftbigWidth, leftbigHeight);
                LinearLayout.LayoutParams rightsmallParams = new LinearLayout.LayoutParams(rightsmallWidth, rightsmallHeight);
                leftbigImg.setLayoutParams(leftbigParams);
                rightsmallImg1.setLayoutParams(rightsmallParams);
                rightsmallImg2.setLayoutParams(rightsmallParams);

                loadImage(leftbigImg, oneImageurl, savepath, saveName);
                loadImage(rightsmallImg1, twoImageurl, savepath, saveName);
                loadImage(rightsmallImg2, threeImageurl, savepath, saveName);
                break;
            // Comment rows reuse the left-picture layout, but the source text is replaced by a
            // comment count.
            case mTypeComment:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);
                }
                TextView commenttitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView commenttimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView commentsourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
                ImageView commentImg = ViewHolderUtil.get(convertView, R.id.infolist_item_image);
                ImageView commenttypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype, poitype, commenttypePic, commenttimeTxt);
                commenttitleTxt.setText(title);
                commenttimeTxt.setText(times);
                // A count of 12 shows "12评". Zero or a negative count clears the text, so a
                // recycled row does not keep a stale count.
                if (commentcount > 0) {
                    commentsourceTxt.setText(commentcount + "评");
                } else {
                    commentsourceTxt.setText("");
                }
                if (isReaded) {
                    commenttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    commenttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                loadImage(commentImg, oneImageurl, savepath, saveName);
                break;
            // Each bind resets the row to its idle state: cover image and play button shown,
            // progress overlay hidden. Playback starts only from the play button's click.
            case mTypeBigVideo:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigvideo, null);
                }
                final TextView bigvideotitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_first_text);
                final ImageView bigvideoImg = ViewHolderUtil.get(convertView, R.id.infolist_item_first_img);
                final RelativeLayout bigvideo_r1 = ViewHolderUtil.get(convertView, R.id.video_progress_r1);
                final VideoView bigvideo = ViewHolderUtil.get(convertView, R.id.infolist_item_video);
                final ImageView videoon_off = ViewHolderUtil.get(convertView, R.id.infolist_item_video_onoff_img);

                bigvideotitleTxt.setText(title);
                if (isReaded) {
                    bigvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    bigvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                int bigvideowidth = (int) (windowWidth - 20 * density);
                int bigvideoHeight = bigvideowidth * 9 / 16;
                // Uses the "_big" variant of the first URL as the poster.
                loadImage(bigvideoImg, bigImageurl, savepath, saveName);

                videoon_off.setVisibility(View.VISIBLE);
                bigvideoImg.setVisibility(View.VISIBLE);
                bigvideo_r1.setVisibility(View.GONE);
                // A new MediaController is created and attached on every bind, replacing the one a
                // recycled VideoView had.
                final MediaController mediaco = new MediaController(activity);
                final int mPosition = position;
                mediaco.setMediaPlayer(bigvideo);
                bigvideo.requestFocus();//获取焦点
                bigvideo.setMediaController(mediaco);

                // The row being bound holds the position last started. If playback is flagged as
                // running, both this view's player and the remembered player are stopped and the
                // flag is cleared. The video view is hidden either way, so returning rows come
                // back as cover images.
                if (currentIndex == position) {//对在播放的和重新划出可见区域的item取消焦点
                    bigvideo.clearFocus();
                    if (isvideoopen) {
                        if (currentbigvideo != null) {
                            bigvideo.setVisibility(View.GONE);
                            bigvideo.seekTo(0);
                            bigvideo.stopPlayback();
                            bigvideoImg.setVisibility(View.VISIBLE);
                            videoon_off.setVisibility(View.VISIBLE);
                            bigvideo_r1.setVisibility(View.GONE);
                            // currentbigvideo may be a different VideoView instance from this
                            // recycled one, so it is stopped separately.
                            currentbigvideo.stopPlayback();
                            isvideoopen = false;
                        }
                    }
                    bigvideo.setVisibility(View.GONE);
                } else {
                    // For every other position, the recycled view is reset to idle whatever row it
                    // showed before.
                    bigvideo.clearFocus();
                    videoon_off.setVisibility(View.VISIBLE);
                    bigvideoImg.setVisibility(View.VISIBLE);
                    bigvideo_r1.setVisibility(View.GONE);
                    bigvideo.setVisibility(View.GONE);
                }

                // Listeners are set again on every bind, replacing those of the view's previous
                // position, so callbacks act on this row's views. On completion the row returns to
                // its cover image and the adapter-wide marker is cleared.
                bigvideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//播放完成时处理
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        bigvideo.setVisibility(View.GONE);
                        bigvideoImg.setVisibility(View.VISIBLE);
                        videoon_off.setVisibility(View.VISIBLE);
                        bigvideo.clearFocus();
                        currentIndex = -1;
                        isvideoopen = false;
                    }
                });

                // On a playback error the player is paused and the overlay and video are hidden, a
                // toast is shown, and the running flag is cleared.
                bigvideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {//播放错误监听
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        bigvideo.pause();
                        bigvideo_r1.setVisibility(View.GONE);
                        bigvideo.setVisibility(View.GONE);
                        videoon_off.setVisibility(View.VISIBLE);
                        MyToast.getInstance().showToast("播放失败", activity);
                        isvideoopen = false;
                        // Returning false does not consume the error, so the player's default
                        // error handling still runs.
                        return false;
                    }
                });
                // The progress overlay shown by the click stays visible until the player reports
                // it is prepared.
                bigvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//准备完成后隐藏加载进度
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        bigvideo_r1.setVisibility(View.GONE);
                    }
                });

                // Only one row plays at a time. The previously started row is stopped and restored
                // to idle before this row switches to its video view and progress overlay.
                videoon_off.setOnClickListener(new View.OnClickListener() {//设置按钮监听
                    @Override
                    public void onClick(View v) {
                        if (currentbigvideo != null) {
                            currentbigvideo.stopPlayback();
                            currentbigimage.setVisibility(View.VISIBLE);
                            currentbigoff.setVisibility(View.VISIBLE);
                            currentprogress_r1.setVisibility(View.GONE);
                            currentbigvideo.clearFocus();
                            // Cleared so that a click with an empty URL below does not later stop
                            // or restore a row that is no longer playing.
                            currentbigvideo = null;
                        }

                        videoon_off.setVisibility(View.GONE);
                        bigvideoImg.setVisibility(View.GONE);
                        bigvideo.setVisibility(View.VISIBLE);
                        bigvideo_r1.setVisibility(View.VISIBLE);
                        // A null or empty URL ends the click here, so the adapter-wide fields
                        // remain cleared and no playback state is recorded.
                        if ("".equals(videourl) || videourl == null) {//地址为空时不播放
                            return;
                        }
                        Uri uri = Uri.parse(videourl);
                        bigvideo.setVideoURI(uri);
                        // These views are remembered so that the next play click, on any row, can
                        // stop this player and restore its cover.
                        currentbigvideo = bigvideo;
                        currentbigimage = bigvideoImg;
                        currentbigoff = videoon_off;
                        currentprogress_r1 = bigvideo_r1;
                        bigvideo.start();
                        // Records the position for getView's comparison when this row is rebound.
                        currentIndex = mPosition;
                        isvideoopen = true;
                    }
                });
                break;
            // The left-video layout shows only a thumbnail and text. It has no player or click
            // handling here.
            case mTypeLeftVideo:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftvideo, null);
                }
                TextView leftvideotitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView leftvideotimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView leftvideosourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
                ImageView leftvideoImg = ViewHolderUtil.get(convertView, R.id.infolist_item_image);
                ImageView leftvideotypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype, poitype, leftvideotypePic, leftvideotimeTxt);
                leftvideotitleTxt.setText(title);
                leftvideotimeTxt.setText(times);
                leftvideosourceTxt.setText(sources);
                if (isReaded) {
                    leftvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    leftvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                loadImage(leftvideoImg, oneImageurl, savepath, saveName);
                break;
        }
        return convertView;
    }

    /**
     * Every slot goes through this method. When issaveflowopen is true, the real URL is withheld
     * and an empty string is passed instead. The completion listener writes the decoded bitmap
     * into the view that was loaded.
     */
    private void loadImage(ImageView imageView, String imageUrl, String savePath, String saveName) {
        ImageLoadUtil.loadNetImage(issaveflowopen ? "" : imageUrl, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ((ImageView) view).setImageBitmap(loadedImage);
            }
        });
    }

    private void setInfotypePic(String infotype, String poitype, ImageView imageView, TextView timeTxt) {
    }

    /**
     * Must run before any row is sized, because the size formulas read windowWidth and density.
     * The constructor calls it once.
     */
    private void computeViewSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        // A 480 dpi screen gives 480 / 160.0 = 3.0. Using a double literal avoids integer
        // division, which would turn 240 dpi into 1 rather than 1.5.
        density = densityDpi / 160.0;
        windowHeight = metrics.heightPixels;
        windowWidth = metrics.widthPixels;
    }
}
