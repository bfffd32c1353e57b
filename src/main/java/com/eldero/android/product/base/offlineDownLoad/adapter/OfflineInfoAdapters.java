/*
 * Feeds a list view of offline-downloaded info items, giving each item a row type code from its
 * listtype string and whether it has a picture. getItemViewType picks the code, and getView
 * inflates or reuses the matching layout, then fills in title, formatted time and a read or unread
 * title colour. Pictures come from decoded files under BaseConfig.OFFLINE_FILEDOWNLOAD, except for
 * the video row, whose thumbnail goes through ImageLoader. Picture and player sizes come from
 * screen and display metrics taken once in the constructor. notifyChanged swaps in a new list and
 * redraws.
 */
package com.eldero.android.product.base.offlineDownLoad.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter for the offline info list; the row a recycled view is reused for must have the same type
 * code, which is why getItemViewType and getViewTypeCount have to agree.
 */
@SuppressLint("NewApi")
public class OfflineInfoAdapters extends BaseAdapter {
    // 视频的宽度 高度
    private static int VIDEO_WIDTH;
    /**
     * Video player size is static, so every instance shares it, and each new adapter recomputes it
     * from the current screen width.
     */
    private static int VIDEO_HEIGHT;
    private static int SCREEN_WIDTH;

    private Activity activity;


    /**
     * Ratio of the display's dpi to the 160-dpi baseline, e.g. 480 dpi gives 3.0; used to turn dp
     * margins into pixels in the picture size sums.
     */
    double densityScale;// 密度换算
    int windowHeight;// 屏幕的边界值
    int windowWidth;

    /**
     * Holds the list reference passed in, not a copy, so the caller's list is what gets shown.
     */
    private ArrayList<OfflineInfoEntity> internetlist;

    /**
     * Sizing must run here before any getView call, because the video and multi-picture branches
     * read VIDEO_WIDTH, VIDEO_HEIGHT, windowWidth and densityScale.
     */
    public OfflineInfoAdapters(ArrayList<OfflineInfoEntity> internetlist,Activity activity) {
        this.activity = activity;
        this.internetlist = internetlist;
        SCREEN_WIDTH = ScreenUtils.getScreenWidth();
        VIDEO_WIDTH = SCREEN_WIDTH-DensityUtils.dp2px(24.0F);
        // Integer division happens before the multiply: a 1080-px screen at density 3 gives 1080 −
        // 72 = 1008 wide and 1008 / 3 * 2 = 672 high, about a 3:2 frame.
        VIDEO_HEIGHT = VIDEO_WIDTH / 3 * 2;
        computeViewSize();
    }

    //计算单页显示,列表宽度
    private void computeViewSize() {
        // Reads the metrics of the activity's default display; the pixel sizes stored below are
        // the widths used in the picture layout sums in getView.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        //获取Metrics
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //密度换算
        densityScale = (double) displayMetrics.densityDpi / ((double) DisplayMetrics.DENSITY_DEFAULT);
        //屏幕边界值
        windowHeight = displayMetrics.heightPixels;
        // windowHeight is stored but only windowWidth and densityScale feed the size sums in
        // getView.
        windowWidth = displayMetrics.widthPixels;
    }

    /**
     * Returns the decoded bitmap, or null when the file is absent or decoding fails or throws;
     * callers pass the result straight to setImageBitmap, so a missing file replaces whatever
     * bitmap a recycled row held.
     */
    private Bitmap getDiskBitmap(String pathString)
    {
        Bitmap bitmap = null;
        try
        {
            File file = new File(pathString);
            if(file.exists())
            {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e)
        {
        }

        return bitmap;
    }

    private  void loadImage(ImageView imageView,String vc_infopic,String listtype,String imgeid){
        new ImageLoader.Builder().into(imageView).load(vc_infopic).show();
    }

    /**
     * Same picture is used as placeholder and error image, so a slow load and a failed load look
     * alike in the video thumbnail.
     */
    private void loadImage2_1(ImageView imageView,String url){
        new ImageLoader.Builder()
                .into(imageView)
                .load(url)
                .placeholder(R.drawable.general_default_imagebg2_1)
                .error(R.drawable.general_default_imagebg2_1)
                .show();
    }

    @Override
    public int getCount() {
        return internetlist.size();
    }

    @Override
    public Object getItem(int position) {
        return internetlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row type codes run 0 to 10 and must stay below getViewTypeCount, or list view recycling
     * breaks.
     */
    private final int mTypeOnlyTitle = 0;
    private final int mTypeTime = 1;
    private final int mTypeSubText = 2;
    private final int mTypeLeftPic = 3;
    private final int mTypeRightPic = 4;
    private final int mTypeThreepic = 5;
    private final int mTypeBigpic = 6;
    private final int mTypeLeftOneRightTwo = 7;
    private final int mTypeLeftTwoRightOne = 8;
    private final int mTypeComment = 9;
    private final int mTypeDefVideo = 10;

    /**
     * Unknown or null listtype falls to mTypeTime, as do types 4, 5 and 10 when vc_infopic is null
     * or empty, so picture layouts are only chosen when there is a picture path.
     */
    @Override
    public int getItemViewType(int position) {

        OfflineInfoEntity info = internetlist.get(position);
        String pic = info.getVc_infopic();
        String listtype = info.getListtype();

        if ("1".equals(listtype)) {
            return mTypeOnlyTitle;

        } else if ("2".equals(listtype)) {
            return mTypeTime;

        } else if ("3".equals(listtype)) {
            return mTypeSubText;

        } else if ("4".equals(listtype)) {
            // Empty picture string counts the same as null here, e.g. listtype "4" with "" gives
            // the title and time row.
            if (pic == null || "".equals(pic)) {
                return mTypeTime;
            } else {
                return mTypeLeftPic;
            }

        } else if ("5".equals(listtype)) {
            if (pic == null || "".equals(pic)) {
                return mTypeTime;
            } else {
                return mTypeRightPic;
            }

        } else if ("6".equals(listtype)) {
            return mTypeThreepic;

        } else if ("7".equals(listtype)) {
            return mTypeBigpic;

        } else if ("8".equals(listtype)) {
            return mTypeLeftOneRightTwo;

        } else if ("9".equals(listtype)) {
            return mTypeLeftTwoRightOne;
            
        } else if ("10".equals(listtype)) {
            if (pic == null || "".equals(pic))
                return mTypeTime;
            else
                return mTypeLeftPic;
        } else if ("124".equals(listtype)) {
            return mTypeDefVideo;

        } else {
            return mTypeTime;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Type must be computed the same way Android computed it for recycling, so convertView
        // below is always a view built by the same case.
        int type = getItemViewType(position);

        OfflineInfoEntity info = internetlist.get(position);
        String title = info.getVc_infotitle();
        String subtext = info.getVc_infosubtext();
        // vc_infotime has to be the text of a long; null or non-numeric text throws here, before
        // any row is built, for every row type.
        String time = TimeUtils.formatDate(Long.parseLong(info.getVc_infotime().toString()));

        String imageUrl = info.getVc_infopic();

        String imageUrl3 = "";
        String imageUrl2 = "";
        String imageurl1 = "";

        String leftpicBig;

        // vc_infopic may hold one path or several comma-joined paths; up to three are kept, and
        // leftpicBig is the first with "_middle" changed to "_big" for the large picture and the
        // video thumbnail.
        if (null != imageUrl && !"".equals(imageUrl)) {
            String[] rightpics;
            // Example: "a_middle.jpg,b.jpg,c.jpg,d.jpg" gives imageurl1 "a_middle.jpg", imageUrl2
            // "b.jpg", imageUrl3 "c.jpg" and leftpicBig "a_big.jpg"; the fourth path is dropped.
            if (imageUrl.contains(",")) {
                rightpics = imageUrl.split(",");
                leftpicBig = rightpics[0].replaceAll("_middle", "_big");
                // One piece can still come from a string with a comma, e.g. "a.jpg," because split
                // drops trailing empty strings.
                if (rightpics.length == 1) {
                    imageurl1 = rightpics[0];
                } else if (rightpics.length == 2) {
                    imageurl1 = rightpics[0];
                    imageUrl2 = rightpics[1];
                } else if (rightpics.length >= 3) {
                    imageurl1 = rightpics[0];
                    imageUrl2 = rightpics[1];
                    imageUrl3 = rightpics[2];
                }
            } else {
                imageurl1 = info.getVc_infopic();
                leftpicBig = imageurl1.replaceAll("_middle", "_big");
            }
        } else {
            // No picture leaves all three paths empty, so later file lookups end at the resource
            // folder with nothing appended.
            leftpicBig = "";
            imageurl1 = "";
        }

        // Read flag is applied to the title colour in both branches of every case, so a recycled
        // row never keeps the colour of its last item.
        final boolean nIsRead = info.isB_isRead();
        info.getSource();

        View v = null;
        TextView onlytitle = null;
        TextView nullistitle = null;

        DefVideoViewHolder defVideoViewHolder = null;
        switch (type) {
            // Title-only row ignores time and pictures; the view is inflated only when nothing is
            // recycled.
            case mTypeOnlyTitle:
                v = convertView;
                if (v == null) {
                    v = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_onlytitle, null);
                }

                onlytitle = ViewHolder.get(v, R.id.infolist_item_title);

                onlytitle.setText(info.getVc_infotitle());
                if (nIsRead) {
                    onlytitle.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    onlytitle.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                return v;

            case mTypeTime:

                v = convertView;
                if (v == null) {
                    v = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_titletime, null);
                }
                TextView title_1 = ViewHolder.get(v, R.id.infolist_item_title);
                TextView wt_title_1 = ViewHolder.get(v, R.id.infolist_item_time);
                TextView sourcets_1 = ViewHolder.get(v, R.id.infolist_item_source);
                ImageView text_icon = ViewHolder.get(v, R.id.infotype_icon);
                // Title and time are overwritten on every bind since the view may be a recycled
                // row showing another item.
                title_1.setText(title);
                wt_title_1.setText(time);
                if (nIsRead) {
                    title_1.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    title_1.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                return v;

            case mTypeSubText:
                v = convertView;
                if (v == null) {
                    v = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_nopic, null);
                }

                nullistitle = ViewHolder.get(v, R.id.infolist_item_title);
                TextView conttentTV = ViewHolder.get(v, R.id.infolist_item_content);
                TextView nullistimetv = ViewHolder.get(v, R.id.infolist_item_time);
                ImageView text_icon_2 = ViewHolder.get(v, R.id.infotype_icon);
                // Titles longer than 25 UTF-16 units are cut and get an ellipsis, e.g. a 30-char
                // title shows its first 25 chars plus "…".
                if (title.length() > 25) {
                    CharSequence titlecs = title.subSequence(0, 25);
                    nullistitle.setText(titlecs + "…");

                } else {
                    nullistitle.setText(title);
                }
                conttentTV.setText(subtext);
                nullistimetv.setText(time);
                if (nIsRead) {
                    nullistitle.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    nullistitle.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                return v;

            case mTypeLeftPic:

                v = convertView;
                if (v == null) {
                    v = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_leftpic, null);
                }
                TextView title_4 = ViewHolder.get(v, R.id.infolist_item_title);
                TextView time_4 = ViewHolder.get(v, R.id.infolist_item_time);
                TextView sourcets_4 = ViewHolder.get(v, R.id.infolist_item_source);
                ImageView image_4 = ViewHolder.get(v, R.id.infolist_item_image);
                ImageView text_icon_3 = ViewHolder.get(v, R.id.infotype_icon);

                title_4.setText(title);
                time_4.setText(time);

                // Ternary picks the colour resource in one call, same effect as the if/else blocks
                // in the text-only cases.
                title_4.setTextColor(activity.getResources().getColor(nIsRead ? R.color.list_title_isread : R.color.list_title_color));

                // Stored paths may start with "./"; every "./" turns into "/" so the path can be
                // appended to the resource folder.
                String imageurl = imageurl1.replace("./", "/");
                // Local file path is base + "/res" + id + "/" + id + path; e.g. id 42 and
                // "./img/a.jpg" give base/res42/42/img/a.jpg.
                image_4.setImageBitmap(getDiskBitmap(BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + info.getI_inforesourceid() + "/" + info.getI_inforesourceid() + imageurl));
                return v;

            case mTypeRightPic:
                v = convertView;
                if (v == null) {
                    v = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_rightpic, null);
                }
                TextView title_5 = ViewHolder.get(v, R.id.infolist_item_title);
                TextView time_5 = ViewHolder.get(v, R.id.infolist_item_time);
                TextView sourcets_5 = ViewHolder.get(v, R.id.infolist_item_source);
                ImageView image_5 = ViewHolder.get(v, R.id.infolist_item_image);
                ImageView text_icon_4 = ViewHolder.get(v, R.id.infotype_icon);
                title_5.setText(title);
                time_5.setText(time);
                title_5.setTextColor(activity.getResources().getColor(nIsRead ? R.color.list_title_isread : R.color.list_title_color));
                String imageurl_5 = imageurl1.replace("./", "/");
                image_5.setImageBitmap(getDiskBitmap(BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + info.getI_inforesourceid() 
                        + "/" + info.getI_inforesourceid() + imageurl_5));

                return v;

            case mTypeComment:

                v = convertView;
                if (v == null) {
                    v = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_leftpic, null);
                }
                TextView title_url = ViewHolder.get(v, R.id.infolist_item_title);
                TextView time_url = ViewHolder.get(v, R.id.infolist_item_time);
                TextView sourcets_url = ViewHolder.get(v, R.id.infolist_item_source);
                ImageView image_url = ViewHolder.get(v, R.id.infolist_item_image);
                ImageView text_icon_url = ViewHolder.get(v, R.id.infotype_icon);

                title_url.setText(title);
                time_url.setText(time);

                title_url.setTextColor(activity.getResources().getColor(nIsRead ? R.color.list_title_isread : R.color.list_title_color));

                String imageurl_url = imageurl1.replace("./", "/");
                image_url.setImageBitmap(getDiskBitmap(BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + info.getI_inforesourceid() + "/" + info.getI_inforesourceid() + imageurl_url));
                return v;

            case mTypeThreepic:
                v = convertView;
                if (v == null) {
                    v = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_threepic, null);
                }
                TextView title_six = ViewHolder.get(v, R.id.infolist_item_title);

                // Three picture slots take imageurl1, imageUrl2 and imageUrl3 in order; slots with
                // an empty path get whatever getDiskBitmap returns for the bare folder path.
                ImageView image1 = ViewHolder.get(v, R.id.imageView1);
                ImageView image2 = ViewHolder.get(v, R.id.imageView2);
                ImageView image3 = ViewHolder.get(v, R.id.imageView3);

                LinearLayout linear1 = ViewHolder.get(v, R.id.linear1);
                LinearLayout linear2 = ViewHolder.get(v, R.id.linear2);
                LinearLayout linear3 = ViewHolder.get(v, R.id.linear3);

                TextView time_six = ViewHolder.get(v, R.id.infolist_item_time);
                TextView sourcets_six = ViewHolder.get(v, R.id.infolist_item_source);
                ImageView icon_six = ViewHolder.get(v, R.id.infotype_icon);

                title_six.setText(title);
                title_six.setTextColor(activity.getResources().getColor(nIsRead ? R.color.list_title_isread : R.color.list_title_color));
                time_six.setText(time);

                // 计算每个图片的宽度
                int imageWigth = (int) (windowWidth - densityScale * 40.0) / 3;
                int imageHeight = imageWigth * 3 / 4;

                // One LayoutParams object sizes all three containers; for a 1080-px window at
                // densityScale 3.0, (1080 − 120) / 3 gives 320 px wide and 320 * 3 / 4 = 240 px
                // high.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWigth, imageHeight);
                linear1.setLayoutParams(layoutParams);
                linear2.setLayoutParams(layoutParams);
                linear3.setLayoutParams(layoutParams);

                String url = imageurl1.replace("./", "/");
                image1.setImageBitmap(getDiskBitmap(BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + info.getI_inforesourceid() + "/" + info.getI_inforesourceid() + url));

                String ImageSmallUrl2 = imageUrl2.replace("./", "/");
                image2.setImageBitmap(getDiskBitmap(BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + info.getI_inforesourceid() + "/" + info.getI_inforesourceid() + ImageSmallUrl2));

                String ImageSmallUrl3 = imageUrl3.replace("./", "/");
                image3.setImageBitmap(getDiskBitmap(BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + info.getI_inforesourceid() + "/" + info.getI_inforesourceid() + ImageSmallUrl3));
                return v;

            case mTypeBigpic:
                v = convertView;
                if (v == null) {
                    v = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_bigpic, null);
                }
                TextView title_seven = ViewHolder.get(v, R.id.infolist_item_first_text);
                ImageView image_seven = ViewHolder.get(v, R.id.infolist_item_first_img);

                title_seven.setText(title);
                title_seven.setTextColor(activity.getResources().getColor(nIsRead ? R.color.list_title_isread : R.color.list_title_color));

                // Large picture spans the window less 20 dp; 1080 px at 3.0 gives 1020 px wide and
                // 1020 * 9 / 16 = 573 px high after integer truncation.
                int imageWigth_2 = (int) (windowWidth - (20 * densityScale));
                int imageHeight_2 = imageWigth_2 * 9 / 16;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(imageWigth_2, imageHeight_2);
                image_seven.setLayoutParams(layoutParams2);

                // Uses leftpicBig, the "_big" version of the first path, not imageurl1.
                String url_seven = leftpicBig.replace("./", "/");
                image_seven.setImageBitmap(getDiskBitmap(BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + info.getI_inforesourceid()+"/"+info.getI_inforesourceid() + url_seven));

                return v;

            case mTypeLeftOneRightTwo:
                v = convertView;
                if (v == null) {
                    v = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_leftonerighttwo, null);
                }
                TextView leftOneRightTwoTitle = ViewHolder.get(v, R.id.infolist_item_title);
                TextView leftOneRightTwoTime = ViewHolder.get(v, R.id.infolist_item_time);
                ImageView bigpic = ViewHolder.get(v, R.id.bigimage);
                ImageView smallpic1 = ViewHolder.get(v, R.id.small1);
                ImageView smallpic2 = ViewHolder.get(v, R.id.small2);

                leftOneRightTwoTitle.setText(title);
                leftOneRightTwoTitle.setTextColor(activity.getResources().getColor(nIsRead ? R.color.list_title_isread : R.color.list_title_color));
                leftOneRightTwoTime.setText(time);

                // Big picture takes two thirds of the window less 9.5 dp; 1080 px at 3.0 gives
                // (1080 − 28.5) * 2 / 3 = 701 px wide and 525 px high.
                int imageWidth2 = (int) ((windowWidth - 9.5 * densityScale) * 2.0 / 3.0);
                int imageHeight2 = imageWidth2 * 3 / 4;

                LinearLayout.LayoutParams hasTagImageParams = new LinearLayout.LayoutParams(imageWidth2, imageHeight2);
                bigpic.setLayoutParams(hasTagImageParams);

                // Each small picture is half the big one in each direction, 350 × 262 px in the
                // example above, so two stacked smalls match the big picture's height within a
                // pixel.
                int imageWidth3 = imageWidth2 / 2;
                int imageHeight3 = imageHeight2 / 2;
                LinearLayout.LayoutParams twoTextImageParams = new LinearLayout.LayoutParams(imageWidth3, imageHeight3);
                smallpic1.setLayoutParams(twoTextImageParams);
                smallpic2.setLayoutParams(twoTextImageParams);

                // 左侧的图片
                String bigleft = imageurl1.replace("./", "/");
                // First path goes to the big picture, the second and third to the two small ones.
                bigpic.setImageBitmap(getDiskBitmap(BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + info.getI_inforesourceid() + "/" + info.getI_inforesourceid() + bigleft));

                String small1 = imageUrl2.replace("./", "/");
                smallpic1.setImageBitmap(getDiskBitmap(BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + info.getI_inforesourceid() + "/" + info.getI_inforesourceid() + small1));

                String small2 = imageUrl3.replace("./", "/");
                smallpic2.setImageBitmap(getDiskBitmap(BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + info.getI_inforesourceid() + "/" + info.getI_inforesourceid() + small2));

                return v;

            case mTypeLeftTwoRightOne:
                v = convertView;
                if (v == null) {
                    v = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_lefttworightone, null);
                }
                TextView leftTwoRightOneTitle = ViewHolder.get(v, R.id.infolist_item_title);
                TextView leftTwoRightOneTextTime = ViewHolder.get(v, R.id.infolist_item_time);
                ImageView small3 = ViewHolder.get(v, R.id.small1);
                ImageView small4 = ViewHolder.get(v, R.id.small2);
                ImageView textImage = ViewHolder.get(v, R.id.bigimage);

                leftTwoRightOneTitle.setText(title);
                leftTwoRightOneTitle.setTextColor(activity.getResources().getColor(nIsRead ? R.color.list_title_isread : R.color.list_title_color));
                leftTwoRightOneTextTime.setText(time);

                // Same sums as the left-one-right-two row; only the layout file, and so where the
                // big picture sits, differs.
                int leftTwoRightOneImageWidth = (int) ((windowWidth - 9.5 * densityScale) * 2.0 / 3.0);
                int leftTwoRightOneImageHeight = leftTwoRightOneImageWidth * 3 / 4;

                LinearLayout.LayoutParams leftTwoRightOneParams = new LinearLayout.LayoutParams(leftTwoRightOneImageWidth, leftTwoRightOneImageHeight);
                textImage.setLayoutParams(leftTwoRightOneParams);

                int leftTwoRightOneSmallImageWidth = leftTwoRightOneImageWidth / 2;
                int leftTwoRightOneSmallImageHeight = leftTwoRightOneImageHeight / 2;
                LinearLayout.LayoutParams leftTwoRightOneSmallParams = new LinearLayout.LayoutParams(leftTwoRightOneSmallImageWidth, leftTwoRightOneSmallImageHeight);
                small3.setLayoutParams(leftTwoRightOneSmallParams);
                small4.setLayoutParams(leftTwoRightOneSmallParams);

                String path = imageurl1.replace("./", "/");
                textImage.setImageBitmap(getDiskBitmap(BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + info.getI_inforesourceid() + "/" + info.getI_inforesourceid() + path));

                String smallImage1 = imageUrl2.replace("./", "/");
                small3.setImageBitmap(getDiskBitmap(BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + info.getI_inforesourceid() + "/" + info.getI_inforesourceid() + smallImage1));

                String smallImage2 = imageUrl3.replace("./", "/");
                small4.setImageBitmap(getDiskBitmap(BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + info.getI_inforesourceid() + "/" + info.getI_inforesourceid() + smallImage2));

                return v;

            case mTypeDefVideo:

                String videoTime = TimeUtils.formatDate(Long.parseLong(info.getVc_infotime()));

                // Video row caches its child views in DefVideoViewHolder stored as the view's tag,
                // and sizes the player only when it is first inflated.
                if (convertView == null) {
                    defVideoViewHolder = new DefVideoViewHolder();

                    // Inflating against parent without attaching gives the root layout params
                    // suited to the list view.
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_definedvideo, parent, false);
                    defVideoViewHolder.ll_1 = (LinearLayout)convertView.findViewById(R.id.ll_1);
                    defVideoViewHolder.im_2 = (ImageView)convertView.findViewById(R.id.im_2);
                    defVideoViewHolder.defVideoRL = (RelativeLayout)convertView.findViewById(R.id.rl_root);
                    defVideoViewHolder.defVideoText = (TextView) convertView.findViewById(R.id.infolist_item_first_text);
                    defVideoViewHolder.defVideoText2 = (TextView) convertView.findViewById(R.id.infolist_item_second_text);
                    defVideoViewHolder.jcVideoPlayerStandard = (JCVideoPlayerStandard) convertView.findViewById(R.id.infolist_item_video1);

                    // 设置播放器的宽高
                    ViewGroup.LayoutParams videolp = defVideoViewHolder.jcVideoPlayerStandard.getLayoutParams();
                    // Player takes the static 3:2 size computed in the constructor, e.g. 1008 ×
                    // 672 px on a 1080-px screen at density 3.
                    videolp.width = VIDEO_WIDTH;
                    videolp.height = VIDEO_HEIGHT;
                    defVideoViewHolder.jcVideoPlayerStandard.setLayoutParams(videolp);

                    convertView.setTag(defVideoViewHolder);
                } else {
                    // Cast works because Android only hands this case a convertView that was built
                    // by this branch and tagged with a DefVideoViewHolder.
                    defVideoViewHolder = (DefVideoViewHolder)convertView.getTag();
                }
                // Visibility is reset on every bind so a recycled row shows the same layout state
                // for each item.
                defVideoViewHolder.ll_1.setVisibility(View.VISIBLE);
                defVideoViewHolder.im_2.setVisibility(View.GONE);
                defVideoViewHolder.defVideoText.setText(title);
                defVideoViewHolder.defVideoText2.setText(videoTime);
                fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.FULLSCREEN_ORIENTATION = 6;
                // Player is pointed at the item's vc_infotitleurl each time, since a recycled
                // player may still hold another item's source.
                defVideoViewHolder.jcVideoPlayerStandard.setUp(info.getVc_infotitleurl(),0x01, "");          //设置每个进度条播放的数据
                //开始播放按钮的大小、布局等属性
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(60.0F), DensityUtils.dp2px(60.0F));
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);   //靠左对齐
                relativeParams.setMargins(20, 0, 0, 20);
                // Thumbnail is stretched to fill the player frame and loaded from leftpicBig,
                // which is empty when the item has no picture.
                defVideoViewHolder.jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                loadImage2_1(defVideoViewHolder.jcVideoPlayerStandard.thumbImageView,leftpicBig);
                return convertView;

            default:
                return convertView;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Eleven matches codes 0 to 10; every value getItemViewType returns must be below it.
        return 11;
    }

    /**
     * Replaces the held list with the caller's list and tells the attached list view to re-query
     * count and rows.
     */
    public void notifyChanged(ArrayList<OfflineInfoEntity> internetlist) {
        this.internetlist = internetlist;
        notifyDataSetChanged();
    }
    
    
    /*
     * 自定义视频ViewHolder
     */
    private static class DefVideoViewHolder {
        /**
         * Fields are filled once when a video row is inflated and reused on every later bind of
         * that row.
         */
        private RelativeLayout defVideoRL = null;
        private TextView defVideoText = null;
        private TextView defVideoText2 = null;
        private LinearLayout ll_1;
        private ImageView im_2;
        private JCVideoPlayerStandard jcVideoPlayerStandard = null;
    }
}
