/*
 * Binds a list of information entries to twenty-two row view types in a ListView, choosing each
 * row's view type from the entry's list type string. getView first calls getItemViewType, which
 * also refreshes the data-saving flag that the image loaders read. It then splits the entry's
 * comma-separated image field and fills the chosen layout, reusing cached holders for some types
 * and inflating fresh rows for others. Grid column rows take their children from a map keyed by
 * resource id, and the banner row uses a pager adapter created by notifyZtRefresh. Audio rows
 * share one static MediaPlayer, driven by a small play/pause state machine and a one-second Timer
 * that refreshes the elapsed-time text.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenghj.android.utilslibrary.e_2;
import com.fenghj.android.utilslibrary.f_2;
import com.fenghj.android.utilslibrary.l;
import com.fenghj.android.utilslibrary.p;
import com.fenghj.android.utilslibrary.q;
import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.t;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.adapter.JGUpDownAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The NewApi suppression covers the whole class, so lint does not check any call in it, such as
 * View.setBackground, against the minimum SDK level.
 */
@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {
    /**
     * After notifyZtRefresh this is the same list object as ztlist. pagerselectdian builds one
     * indicator per element, so it must be set before that method runs.
     */
    private List<InfoListEntity.InfoEntity> bannerList;
    /**
     * These banner view references are replaced every time initZtBanner inflates a new banner row,
     * so they always point at the most recently bound banner.
     */
    private AutoScrollViewPager bannerVp;
    private TextView bannerTitle;
    /**
     * Created only in notifyZtRefresh, and null until then. initZtBanner and the banner case of
     * getView both use it, so a "999" row must not be bound before notifyZtRefresh has run.
     */
    private InfolistBannerAdapter mBannerAdapter;
    /**
     * pagerselectdian takes this value modulo the banner count to pick the highlighted dot. For
     * example, 7 with 5 banners highlights index 2.
     */
    private int viewpagerPoi;
    private LinearLayout dianLinear;
    private TextView[] textViews;
    /**
     * 0 makes custom-video rows show the player and makes the more buttons report the row's own
     * resource id. Any other value, set through notify(int), shows the category image and reports
     * the resource id of BaseConfig.entity instead.
     */
    private int shujutype = 0;
    private Activity activity;
    /**
     * Boxed flag that is re-read from p.e().a with key issetting_saveflowopen and default false on
     * every getItemViewType call. The loaders unbox it, and getView calls getItemViewType before
     * any loader, so it is set by the time a loader reads it.
     */
    private Boolean issaveflowopen;
    /**
     * At most one Timer and one TimerTask exist at a time. stopTimer cancels both and nulls them,
     * so runTime can create fresh ones later.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Total length of the current audio in whole seconds, set from getDuration()/1000 when the
     * player is prepared.
     */
    private int time;
    //视频尺寸
    private static int SCREEN_WIDTH ;//屏幕宽度
    /**
     * Static, so these sizes are shared by every adapter instance and are recomputed by each
     * constructor call.
     */
    private static int VIDEO_WIDTH ;  //视频的宽度
    private static int VIDEO_HEIGHT;//视频的高度
    /**
     * Position of the row being bound, written at the start of getView. The column cases read it
     * to hide the divider on the first row.
     */
    private int infoPos;
    private onMoreClickListener mListener;
    protected OnItemClickListener mOnItemClickListener = null;
    /**
     * Static, so one MediaPlayer is shared by all adapter instances and outlives any single
     * adapter. It stays null until the first audio click.
     */
    private static MediaPlayer player;
    /**
     * Each view type id below must be unique and lower than getViewTypeCount. ListView only hands
     * back a recycled row to the type that created it, which is what makes the holder casts in
     * getView succeed.
     */
    private final int mTypeSingle = 20;//每次展开两项的网格栏目
    private final int mTypeDefVideo = 18;//自定义视频
    private final int mTypeTwoPic = 19;//轮播图
    private final int mTypeJieshao = 15;//机构介绍
    private final int mTypeJuzhang = 16;//局长信箱
    private final int mTypeupdown = 17;//每次展开四项的网格栏目
    private final int mTypeOnlyTitle = 0;// 只有标题样式 0
    private final int mTypeTime = 1;// 标题加时间样式 1
    private final int mTypeSubText = 2;// 标题加副标题的样式 2
    private final int mTypeLeftPic = 3;// 左边加图片 3
    private final int mTypeRightPic = 4;// 右边加图片 4
    private final int mTypeThreepic = 5;// 3张小图片 5
    private final int mTypeBigpic = 6;// 一张大图片 6
    private final int mTypeLeftOneRightTwo = 7;// 左大图，右2小图 7
    private final int mTypeLeftTwoRightOne = 8;// 左小2图，右大图 8 
    private final int mTypeComment = 9;// 评论 9
    private final int mTypeBigVideo = 10;// 大视频 10
    private final int mTypeLeftVideo = 11;// 左视频 11
    private final int mTypeTitleTimeIcon = 12;// 左标题，右图片 12
    private final int mTypeLeftVoice = 13;// 音频 13
    private final int mTypeTopColumn = 14;//顶级栏目 14
    private final int mTypeShujuColumn = 21;//数据的顶级栏目 21
    /**
     * Replaced by reference in notifyRefresh, notifyZtRefresh and notifyCityInfoRefresh.
     * notifyMore appends into whichever list was passed in last, so the caller's list grows as
     * well.
     */
    private List<InfoListEntity.InfoEntity> internetlist = new ArrayList<InfoListEntity.InfoEntity>();
    /**
     * Child entries of the grid column rows, keyed by resource id. getView inserts an empty list
     * for any missing key and pads odd-sized lists in place, so this map changes while rows are
     * being bound.
     */
    Map<String,List<InfoListEntity.InfoEntity>> map = new HashMap<String,List<InfoListEntity.InfoEntity>>();
    /**
     * Banner entries handed to the banner adapter each time a "999" row is bound.
     */
    private List<InfoListEntity.InfoEntity> ztlist = new ArrayList<InfoListEntity.InfoEntity>();
    /**
     * -1 means no audio row has been clicked yet. A click on the same position while playstate is
     * not 0 toggles pause and resume instead of reloading the audio.
     */
    private int curPlaypos = -1;// 当前播放位置
    private int playstate = 0;// 0 空闲 1 播放中 2 暂停
    /**
     * Elapsed playback seconds. The timer overwrites it every tick, and it is reset to 0 on
     * prepare, on error and when playback ends.
     */
    private int num = 0;// 当前时长

    /**
     * Receives the resource id of a column whose more button or category image was tapped. It must
     * be registered through setListener before those views can be clicked.
     */
    public interface onMoreClickListener {
        void onMoreClick(String sourceId);
    }

    /**
     * Receives 0 when the first data column title is tapped and 1 when the second is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Example: if q.a() gives 1080 and e_2.a(24) gives 72, VIDEO_WIDTH is 1008 and VIDEO_HEIGHT is
     * 1008/3*2 = 672.
     */
    public InfoListAdapter(Activity activity) {
        this.SCREEN_WIDTH = q.a();
        VIDEO_WIDTH = SCREEN_WIDTH - e_2.a(24);
        // Dividing before multiplying truncates first. For a width of 1001 this gives 333*2 = 666,
        // where 1001*2/3 would give 667.
        VIDEO_HEIGHT = VIDEO_WIDTH / 3 * 2;
        this.activity = activity;

    }

    //获取时间格式
    private String getAudioTime(int currentTime, int duration){
        // Formats elapsed and total seconds as mm:ss/mm:ss, padding one-digit parts with a leading
        // zero. For example, 75 and 200 give 01:15/03:20. Minutes are not capped at 59, so 6000
        // seconds show as 100:00.
        String currentmin = String.valueOf(currentTime / 60);
        if (currentmin.length() == 1){
            currentmin = "0" + currentmin;
        }
        int currentint = currentTime % 60;
        String currentse = String.valueOf(currentint);
        if (currentse.length() == 1){
            currentse = "0" + currentse;
        }
        String durationmin = String.valueOf(duration / 60);
        if (durationmin.length() == 1){
            durationmin = "0" + durationmin;
        }
        int durationint = duration % 60;
        String durationse = String.valueOf(durationint);
        if (durationse.length() == 1){
            durationse = "0" + durationse;
        }
        return currentmin + ":" + currentse + "/" + durationmin + ":" + durationse;
    }
    /**
     * When the data-saving flag is true, no network load starts and only the 2:1 default drawable
     * is shown. Otherwise that drawable serves as both placeholder and error image.
     */
    private void loadImage2_1(ImageView iv,final String url){
        if(!issaveflowopen){
            new ImageLoader.Builder().into(iv).load(url).placeholder(R.drawable.general_default_imagebg2_1).error(R.drawable.general_default_imagebg2_1).show();
        }else{
            iv.setImageResource(R.drawable.general_default_imagebg2_1);
        }
    }
    /**
     * Loads through xUtils with centre-crop and fade-in, using the 3:1 default drawable while
     * loading and on failure. In data-saving mode it sets a static default drawable instead.
     */
    private void loadImage3_1(final ImageView iv,final String url){
        if(!issaveflowopen){
            ImageOptions options = new ImageOptions.Builder()
                    .setFailureDrawableId(R.drawable.general_default_imagebg3_1).setLoadingDrawableId(R.drawable.general_default_imagebg3_1)  //正在加载默认图片
                    .setFadeIn(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();
            x.image().bind(iv, url,options,new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after success, error or cancellation alike, so the
                    // background is cleared in every case once the bind ends.
                    iv.setBackground(null);
                }
            });
        }else{
            iv.setImageResource(R.drawable.general_default_imagebg3_2);
        }
    }
    /**
     * Used by most picture rows. Same flow as loadImage3_1 but with the 3:2 default drawable, so
     * placeholder and saving-mode image match.
     */
    private void loadImage3_2(final ImageView iv, final String url) {
        if (!issaveflowopen) {
            ImageOptions options = new ImageOptions.Builder()
                    .setFailureDrawableId(R.drawable.general_default_imagebg3_2).setLoadingDrawableId(R.drawable.general_default_imagebg3_2)  //正在加载默认图片
                    .setFadeIn(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();
            x.image().bind(iv, url, options, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    iv.setBackground(null);
                }
            });
        } else {
            iv.setImageResource(R.drawable.general_default_imagebg3_2);
        }
    }
    /**
     * Ignores the data-saving flag and always loads, with no placeholder and only an error
     * drawable. Column header icons therefore appear even in saving mode.
     */
    private void loadImageHead(ImageView iv,String url){
            new ImageLoader.Builder().into(iv).load(url).error(R.drawable.general_default_imagehead).show();
    }
    /**
     * Same pattern as loadImage2_1 but with the 3:2 default drawable.
     */
    private void loadImageZT(ImageView iv,String url){
        if(!issaveflowopen){
            new ImageLoader.Builder().into(iv).load(url).placeholder(R.drawable.general_default_imagebg3_2).error(R.drawable.general_default_imagebg3_2).show();
        }else{
            iv.setImageResource(R.drawable.general_default_imagebg3_2);
        }
    }
    @Override
    public int getCount() {
        // Row count comes straight from the current list. Replacing or appending to it only
        // reaches the ListView through the notify methods.
        return internetlist.size();
    }

    @Override
    public Object getItem(int position) {
        return internetlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across refreshes.
        return position;
    }
    @Override
    public int getViewTypeCount() {
        // All values returned by getItemViewType fall between 0 and 21, which keeps them below
        // this count as ListView requires.
        return 23;
    }

    //重写方法来根据Item的viewType来返回不同的Item布局
    @Override
    public int getItemViewType(int position) {
        // Refreshing the flag here means a settings change takes effect on the next row bound,
        // without a call to notifyDataSetChanged.
        issaveflowopen = p.e().a("issetting_saveflowopen",false);
        InfoListEntity.InfoEntity infoEntity = internetlist.get(position);
        String singlegraph = infoEntity.getImageurl();
        String listtype = infoEntity.getListType();
        // List types "1" to "14" map to view types 0 to 13, shifted down by one. Other special
        // codes map to the higher view types.
        if ("1".equals(listtype)) {
            //只有标题样式 0
            return mTypeOnlyTitle;
        } else if ("2".equals(listtype)) {
            //标题加时间样式 1
            return mTypeTime;
        } else if ("3".equals(listtype)) {
            //标题加副标题的样式 2
            return mTypeSubText;
        } else if ("4".equals(listtype)) {
            //左边加图片 3
            if (singlegraph == null || "".equals(singlegraph)) {
                // A left-picture entry with a null or empty image url falls back to the
                // title-and-time layout, so no empty image box is shown. For example, type "4"
                // with image "" returns 1.
                return mTypeTime;
            } else {
                return mTypeLeftPic;
            }
        } else if ("5".equals(listtype)) {
            //右边加图片 4
            if (singlegraph == null || "".equals(singlegraph)) {
                return mTypeTime;
            } else {
                return mTypeRightPic;
            }
        } else if ("6".equals(listtype)) {
            //3张小图片 5
            return mTypeThreepic;
        } else if ("7".equals(listtype)) {
            //一张大图片 6
            return mTypeBigpic;
        } else if ("8".equals(listtype)) {
            //左大图，右2小图 7
            return mTypeLeftOneRightTwo;
        } else if ("9".equals(listtype)) {
            //左小2图，右大图 8 
            return mTypeLeftTwoRightOne;
        } else if ("10".equals(listtype)) {
            //评论 9
            return mTypeComment;
        } else if ("11".equals(listtype)) {
            //视频 10
            return mTypeBigVideo;
        } else if ("12".equals(listtype)) {
            //左视频 11
            return mTypeLeftVideo;
        } else if ("13".equals(listtype)) {
            //标题时间图标 12
            return mTypeTitleTimeIcon;
        } else if ("14".equals(listtype)) {
            //音频 13
            return mTypeLeftVoice;
        } else if ("999".equals(listtype)) {
            //轮播图
            return mTypeTwoPic;
        } else if ("166".equals(listtype)) {
            return mTypeSingle;
        } else if ("150".equals(listtype)) {
            //机构介绍
            return mTypeJieshao;
        } else if ("151".equals(listtype)) {
            //局长信箱
            return mTypeJuzhang;
        } else if ("152".equals(listtype)) {
            return mTypeupdown;
        } else if ("124".equals(listtype)) {
            //自定义视频
            return mTypeDefVideo;
        } else if ("21".equals(listtype)) {
            return mTypeShujuColumn;
        } else {
            // A null or empty list type marks a top-level column header. Any other unrecognised
            // code is drawn as a plain title row.
            if (listtype == null || "".equals(listtype)) {
                //顶级栏目
                return mTypeTopColumn;
            } else {
                return mTypeOnlyTitle;
            }
        }

    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up on the next redraw.
     */
    public List<InfoListEntity.InfoEntity> getList() {
        return this.internetlist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder_mTypeOnlyTitle holdTitleOnly;
        ViewHolder_mTypeTime holdTime;
        ViewHolder_mTypeSubText holdSubText;
        ViewHolder_mTypeLeftPic holdLefPic;
        ViewHolder_mTypeRightPic holdRightPic;
        ViewHolder_mTypeThreepic holdThreePic;
        ViewHolder_mTypeBigpic holdBigPic;
        ViewHolder_mTypeLeftOneRightTwo holdLetOneRTwo;
        ViewHolder_mTypeLeftTwoRightOne holdLeftTwoROne;
        ViewHolder_mTypeComment holdComment;
        ViewHolder_mTypeBigVideo holdBigVideo;
        ViewHolder_mTypeDefVideo holdDefVideo;

        // Stored before binding so that the column cases can compare the row being bound against
        // 0.
        this.infoPos = position;
        // Called first so that issaveflowopen is set before any image loader unboxes it.
        int type = getItemViewType(position);
        InfoListEntity.InfoEntity infoEntity = internetlist.get(position);// 获取当前位置的数据对象
        String infotitle = infoEntity.getInfotitle();
        String titleSubtext = infoEntity.getTitleSubtext();
        String summary = infoEntity.getSummary();
        String timestr;
        // When s.d reports false for the raw time text, it is parsed as a long before formatting,
        // so it must be numeric. Otherwise the time is shown empty.
        if(!s.d(infoEntity.getTime())){
            timestr = t.b(Long.parseLong(infoEntity.getTime()));
        }else{
            timestr = "";
        }
        String infoType = infoEntity.getInfoType();//信息类型
        String poiType = infoEntity.getPoitype();
        String imgs = infoEntity.getImageurl();//逗号分隔的图片地址
        String imgDescribe = "";// 第三张图片imgurl
        String imgUrl = "";
        String bigImgUrl = "";
        String smallImgur = "";// 1级小图片imgurl
        String mall_img = "";// 2级小图片imgurl
        // Splits the comma-separated image field. The first url is the small image, and its copy
        // with "_middle" replaced by "_big" is the large image. The second and third urls feed the
        // extra picture slots.
        if(imgs != null && !"".equals(imgs)){
            // Example: "a_middle.jpg,b.jpg,c.jpg" gives bigImgUrl "a_big.jpg", smallImgur
            // "a_middle.jpg", mall_img "b.jpg" and imgDescribe "c.jpg". String.split drops
            // trailing empty parts, so "a," yields one element.
            if (imgs.contains(",")) {
                String[] imgArr = imgs.split(",");
                // replaceAll treats its first argument as a regex. "_middle" contains no special
                // characters, so every occurrence is replaced literally.
                bigImgUrl = imgArr[0].replaceAll("_middle", "_big");
                if (imgArr.length == 1) {
                    smallImgur = imgArr[0];
                }else if (imgArr.length == 2) {
                    smallImgur = imgArr[0];
                    mall_img = imgArr[1];
                }else if (imgArr.length >= 3) {
                    smallImgur = imgArr[0];
                    mall_img = imgArr[1];
                    imgDescribe = imgArr[2];
                }
            }else {
                    bigImgUrl = imgs.replaceAll("_middle", "_big");//大图的路径
                    smallImgur = imgs;
            }
            // Every single-picture layout uses the first url. Slots with no url stay as empty
            // strings and are passed to the loaders like that.
            imgUrl = smallImgur;
        }
        boolean isRead = infoEntity.isRead();// 判断该新闻是否已读
        String source = infoEntity.getSource();// 消息来源
        int commentnum = infoEntity.getCommentcount();
        String bigvideoUrl = infoEntity.getUrl();
        String itemaction = infoEntity.getInfoId();

        // Each case either reuses a recycled row through its holder tag or inflates a new row
        // every time. The fresh-inflate cases ignore convertView even when it is not null.
        switch (type) {
            // 只有标题样式 0
            case mTypeOnlyTitle:
                // Holder pattern: child views are found once, when the row is first inflated, and
                // kept in the view tag. A recycled row of the same type skips the lookups.
                if (convertView == null) {
                    holdTitleOnly = new ViewHolder_mTypeOnlyTitle();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.infolist_item_onlytitle, parent, false);
                    holdTitleOnly.onlytitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    convertView.setTag(holdTitleOnly);
                } else {
                    holdTitleOnly = (ViewHolder_mTypeOnlyTitle) convertView.getTag();
                }
                holdTitleOnly.onlytitleTxt.setText(infoEntity.getInfotitle());
                holdTitleOnly.onlytitleTxt.setTextColor(ContextCompat.getColor(activity, (isRead ?
                        R.color.list_title_isread : R.color.list_title_color)));
                break;
            // 标题加时间样式 1
            case mTypeTime:
                if (convertView == null) {
                    holdTime = new ViewHolder_mTypeTime();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.infolist_item_titletime, parent, false);
                    holdTime.bottomLl = (LinearLayout) convertView
                            .findViewById(R.id.infolist_item_ll);
                    holdTime.infoView = convertView.findViewById(R.id.Infolist_Item_Line);// 标题下的横线
                    holdTime.titleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    holdTime.timeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    holdTime.sourceTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_source);
                    holdTime.typePic = (ImageView) convertView
                            .findViewById(R.id.infotype_icon);
                    convertView.setTag(holdTime);
                } else {
                    holdTime = (ViewHolder_mTypeTime) convertView.getTag();
                }
                // Sets or clears the time text depending on the info type, so this must run on
                // every bind rather than only when the row is created.
                setInfotypePic(infoType,poiType,timestr,holdTime.timeTxt);
                holdTime.titleTxt.setText(infotitle);

                holdTime.titleTxt.setTextColor(ContextCompat.getColor(activity, (isRead ?
                        R.color.list_title_isread : R.color.list_title_color)));
                break;
            // 标题加副标题的样式 2
            case mTypeSubText:
                if (convertView == null) {
                    holdSubText = new ViewHolder_mTypeSubText();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.infolist_item_nopic, parent, false);
                    holdSubText.nopictitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    holdSubText.nopicSubText = (TextView) convertView
                            .findViewById(R.id.infolist_item_content);
                    holdSubText.nopicTimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    holdSubText.nopictypePic = (ImageView) convertView
                            .findViewById(R.id.infotype_icon);
                    convertView.setTag(holdSubText);
                } else {
                    holdSubText = (ViewHolder_mTypeSubText) convertView.getTag();
                }
                setInfotypePic(infoType,poiType,timestr,holdSubText.nopicTimeTxt);
                // Titles longer than 25 characters are cut to their first 25 characters followed
                // by an ellipsis. For example, a 30-character title shows 25 characters plus "…".
                if(infotitle.length() > 25)
                    holdSubText.nopictitleTxt.setText(infotitle.subSequence(0,25)+"…");
                else
                    holdSubText.nopictitleTxt.setText(infotitle);
                holdSubText.nopicSubText.setText(titleSubtext);
                holdSubText.nopictitleTxt.setTextColor(ContextCompat.getColor(activity, (isRead ?
                        R.color.list_title_isread : R.color.list_title_color)));
                break;
            // 左边加图片 3
            case mTypeLeftPic:
                if (convertView == null) {
                    holdLefPic = new ViewHolder_mTypeLeftPic();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.infolist_item_leftpic, parent, false);
                    holdLefPic.lefttitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    holdLefPic.lefttimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    holdLefPic.leftsourceTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_source);
                    holdLefPic.leftImg = (ImageView) convertView
                            .findViewById(R.id.infolist_item_image);
                    holdLefPic.lefttypePic = (ImageView) convertView
                            .findViewById(R.id.infotype_icon);
                    convertView.setTag(holdLefPic);
                } else {
                    holdLefPic = (ViewHolder_mTypeLeftPic) convertView.getTag();

                }
                setInfotypePic(infoType,poiType,timestr,holdLefPic.lefttimeTxt);
                holdLefPic.lefttitleTxt.setText(infotitle);
                holdLefPic.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, (isRead ?
                        R.color.list_title_isread : R.color.list_title_color)));
                loadImage3_2(holdLefPic.leftImg,imgUrl);
                break;
            // 右边加图片 4
            case mTypeRightPic:
                if (convertView == null) {
                    holdRightPic = new ViewHolder_mTypeRightPic();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.infolist_item_rightpic, parent, false);
                    holdRightPic.righttitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    holdRightPic.righttimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    holdRightPic.rightsourceTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_source);
                    holdRightPic.rigthImg = (ImageView) convertView
                            .findViewById(R.id.infolist_item_image);
                    holdRightPic.rigthtypePic = (ImageView) convertView
                            .findViewById(R.id.infotype_icon);
                    convertView.setTag(holdRightPic);
                } else {
                    holdRightPic = (ViewHolder_mTypeRightPic) convertView.getTag();
                }
                setInfotypePic(infoType,poiType,timestr,holdRightPic.righttimeTxt);
                holdRightPic.righttitleTxt.setText(infotitle);
                holdRightPic.righttitleTxt.setTextColor(ContextCompat.getColor(activity, (isRead ?
                        R.color.list_title_isread : R.color.list_title_color)));
                loadImage3_2(holdRightPic.rigthImg,imgUrl);
                break;
            // 3张小图片 5
            case mTypeThreepic:
                if (convertView == null) {
                    holdThreePic = new ViewHolder_mTypeThreepic();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.infolist_item_threepic, parent, false);
                    holdThreePic.threetitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    holdThreePic.imageView1 = (ImageView) convertView
                            .findViewById(R.id.imageView1);
                    holdThreePic.imageView2 = (ImageView) convertView
                            .findViewById(R.id.imageView2);
                    holdThreePic.imageView3 = (ImageView) convertView
                            .findViewById(R.id.imageView3);
                    holdThreePic.threetimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    holdThreePic.threesourceTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_source);
                    holdThreePic.threetypePic = (ImageView) convertView
                            .findViewById(R.id.infotype_icon);
                    convertView.setTag(holdThreePic);
                } else {
                    holdThreePic = (ViewHolder_mTypeThreepic) convertView.getTag();
                }
                setInfotypePic(infoType,poiType,timestr,holdThreePic.threetimeTxt);
                holdThreePic.threetitleTxt.setText(infotitle);
                holdThreePic.threetitleTxt.setTextColor(ContextCompat.getColor(activity, (isRead ?
                        R.color.list_title_isread : R.color.list_title_color)));
                // Example: if q.a() gives 1080 and e_2.a(44) gives 132, the row is 948 wide, each
                // cell is 316 and each picture is 316*2/3 = 210 tall.
                int itempadding=e_2.a(44);
                int itemlinearWidth=q.a() - itempadding;// 屏幕减去LinearLayout距离左右的距离
                int cellwidth=itemlinearWidth / 3;//根据屏幕宽度和间距计算出每个格子的宽度
                int picwidht=cellwidth*2/3;//计算图片的长度
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        picwidht);
                holdThreePic.imageView1.setLayoutParams(layoutParams);
                holdThreePic.imageView2.setLayoutParams(layoutParams);
                holdThreePic.imageView3.setLayoutParams(layoutParams);
                // When the image field held fewer than three urls, the missing slots receive empty
                // strings.
                loadImage3_2(holdThreePic.imageView1,smallImgur);
                loadImage3_2(holdThreePic.imageView2,mall_img);
                loadImage3_2(holdThreePic.imageView3,imgDescribe);
                break;
            // 一张大图片 6
            case mTypeBigpic:
                if (convertView == null) {
                    holdBigPic = new ViewHolder_mTypeBigpic();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.infolist_item_bigpic, parent, false);
                    holdBigPic.bigtitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_first_text);
                    holdBigPic.bigImg = (ImageView) convertView
                            .findViewById(R.id.infolist_item_first_img);
                    convertView.setTag(holdBigPic);
                } else {
                    holdBigPic = (ViewHolder_mTypeBigpic) convertView.getTag();

                }
                holdBigPic.bigtitleTxt.setText(infotitle);// 标题
                holdBigPic.bigtitleTxt.setTextColor(ContextCompat.getColor(activity, (isRead ?
                                R.color.list_title_isread : R.color.list_title_color)));
                // The big picture spans q.a() and is half as tall. For example, 1080 gives 540.
                int bigpicwidth=q.a();// 宽度
                int bigpicheight = bigpicwidth / 2;// 长度
                layoutParams = new LinearLayout.LayoutParams(
                        bigpicwidth, bigpicheight);
                holdBigPic.bigImg.setLayoutParams(layoutParams);
                // Loads the "_big" variant derived from the first url, not the first url itself.
                loadImage2_1(holdBigPic.bigImg,bigImgUrl);
                break;
            // 左大图，右2小图 7
            case mTypeLeftOneRightTwo:
                if (convertView == null) {
                    holdLetOneRTwo = new ViewHolder_mTypeLeftOneRightTwo();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.infolist_item_leftonerighttwo, parent, false);
                    holdLetOneRTwo.leftonetitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    holdLetOneRTwo.leftonetimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    holdLetOneRTwo.rightbigImg = (ImageView) convertView
                            .findViewById(R.id.bigimage);
                    holdLetOneRTwo.leftsmallImg1 = (ImageView) convertView
                            .findViewById(R.id.small1);
                    holdLetOneRTwo.leftsmallImg2 = (ImageView) convertView
                            .findViewById(R.id.small2);
                    convertView.setTag(holdLetOneRTwo);
                } else {
                    holdLetOneRTwo = (ViewHolder_mTypeLeftOneRightTwo) convertView.getTag();


                }
                holdLetOneRTwo.leftonetitleTxt.setText(infotitle);
                holdLetOneRTwo.leftonetitleTxt.setTextColor(ContextCompat.getColor(activity, (isRead ?
                        R.color.list_title_isread : R.color.list_title_color)));
                holdLetOneRTwo.leftonetimeTxt.setText(timestr);
                // Example: if q.a() is 1080 and e_2.a(34) is 102, the big picture is 978*2/3 = 652
                // by 434. Each small picture is 326 wide and, if e_2.a(10) is 30, (434-30)/2 = 202
                // tall, so two stacked small pictures fit beside the big one.
                int lotinfopadding =e_2.a(34);// 左右间隔
                int lotinfopicwidth =(q.a() - lotinfopadding); // LinearLayout的宽度
                lotinfopicwidth =lotinfopicwidth *2/3;//左边大图片的宽度
                int lotinfopicheight = lotinfopicwidth * 2/3;// 大图片的高度
                int lotinfospicewidht = lotinfopicwidth / 2;// 小图片的宽度
                int lotinfospicehiight = (lotinfopicheight-e_2.a(10)) / 2;// 小图片的高度
                    LinearLayout.LayoutParams layoutParams2 =
                            new LinearLayout.LayoutParams(lotinfopicwidth, lotinfopicheight);
                    LinearLayout.LayoutParams layoutParams3 =
                            new LinearLayout.LayoutParams(lotinfospicewidht, lotinfospicehiight);
                    holdLetOneRTwo.rightbigImg.setLayoutParams(layoutParams2);
                    holdLetOneRTwo.leftsmallImg1.setLayoutParams(layoutParams3);
                    holdLetOneRTwo.leftsmallImg2.setLayoutParams(layoutParams3);

                // The large slot takes the first url, and the two small slots take the second and
                // third.
                loadImage3_2(holdLetOneRTwo.rightbigImg,imgUrl);
                loadImage3_2(holdLetOneRTwo.leftsmallImg1,mall_img);
                loadImage3_2(holdLetOneRTwo.leftsmallImg2,imgDescribe);
                break;
            // 左小2图，右大图 8 
            case mTypeLeftTwoRightOne:
                if (convertView == null) {
                    holdLeftTwoROne = new ViewHolder_mTypeLeftTwoRightOne();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.infolist_item_lefttworightone, parent, false);
                    holdLeftTwoROne.rightonetitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    holdLeftTwoROne.rightonetimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    holdLeftTwoROne.rightsmallImg1 = (ImageView) convertView
                            .findViewById(R.id.small1);
                    holdLeftTwoROne.rightsmallImg2 = (ImageView) convertView
                            .findViewById(R.id.small2);
                    holdLeftTwoROne.leftbigImg = (ImageView) convertView
                            .findViewById(R.id.bigimage);
                    convertView.setTag(holdLeftTwoROne);
                } else {
                    holdLeftTwoROne = (ViewHolder_mTypeLeftTwoRightOne) convertView.getTag();

                }
                holdLeftTwoROne.rightonetitleTxt.setText(infotitle);
                holdLeftTwoROne.rightonetitleTxt.setTextColor(ContextCompat.getColor(activity, (isRead ?
                        R.color.list_title_isread : R.color.list_title_color)));
                holdLeftTwoROne.rightonetimeTxt.setText(timestr);

                    // Same sizing as the previous layout, with the big and small pictures placed
                    // on the opposite sides.
                    int rotinfopadding =e_2.a(34);// 左右间隔
                    int rotinfopicwidth =( q.a() - rotinfopadding); // LinearLayout的宽度
                    rotinfopicwidth =rotinfopicwidth *2/3;//左边大图片的宽度
                    int rotinfopicheight = rotinfopicwidth * 2/3;// 大图片的高度
                    int rotinfospicewidht = rotinfopicwidth / 2;// 小图片的宽度
                    int rotinfospicehiight = (rotinfopicheight-e_2.a(10)) / 2;// 小图片的高度
                    layoutParams2 =
                            new LinearLayout.LayoutParams(rotinfopicwidth, rotinfopicheight);
                    layoutParams3 =
                            new LinearLayout.LayoutParams(rotinfospicewidht, rotinfospicehiight);
                    holdLeftTwoROne.leftbigImg.setLayoutParams(layoutParams2);
                    holdLeftTwoROne.rightsmallImg1.setLayoutParams(layoutParams3);
                    holdLeftTwoROne.rightsmallImg2.setLayoutParams(layoutParams3);

                loadImage3_2(holdLeftTwoROne.leftbigImg,imgUrl);
                loadImage3_2(holdLeftTwoROne.rightsmallImg1,mall_img);
                loadImage3_2(holdLeftTwoROne.rightsmallImg2,imgDescribe);
                break;
            // 评论 9
            case mTypeComment:
                // Reuses the left-picture layout, but its source field shows the comment count
                // instead.
                if (convertView == null) {
                    holdComment = new ViewHolder_mTypeComment();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.infolist_item_leftpic, parent, false);
                    holdComment.commenttitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    holdComment.commenttimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    holdComment.commentsourceTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_source);
                    holdComment.commentImg = (ImageView) convertView
                            .findViewById(R.id.infolist_item_image);
                    holdComment.commenttypePic = (ImageView) convertView
                            .findViewById(R.id.infotype_icon);
                    convertView.setTag(holdComment);
                } else {
                    holdComment = (ViewHolder_mTypeComment) convertView.getTag();

                }
                setInfotypePic(infoType,poiType,timestr,holdComment.commenttimeTxt);
                holdComment.commenttitleTxt.setText(infotitle);
                // For example, a count of 12 shows "12评", while 0 or a negative count leaves the
                // field empty.
                if(commentnum>0){
                    holdComment.commentsourceTxt.setText(commentnum+"评");
                }else{
                    holdComment.commentsourceTxt.setText("");
                }
                holdComment.commenttitleTxt.setTextColor(ContextCompat.getColor(activity, (isRead ?
                        R.color.list_title_isread : R.color.list_title_color)));
                loadImage3_2(holdComment.commentImg,imgUrl);
                break;
            //视频 10
            case mTypeBigVideo:
                if (convertView == null) {
                    holdBigVideo = new ViewHolder_mTypeBigVideo();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.infolist_item_bigvideo, parent, false);
                    holdBigVideo.bigvideotitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_first_text);
                    holdBigVideo.jcVideoPlayerStandard = (JCVideoPlayerStandard) convertView
                            .findViewById(R.id.infolist_item_video);
                    convertView.setTag(holdBigVideo);
                } else {
                    holdBigVideo = (ViewHolder_mTypeBigVideo) convertView.getTag();
                }
                holdBigVideo.bigvideotitleTxt.setText(infotitle);// 标题
                // FULLSCREEN_ORIENTATION is a static field of the player library, so this
                // assignment applies to every player instance, not only this row.
                fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.FULLSCREEN_ORIENTATION = 6;
                // Passes the entry url, the list layout mode and the info id to the player.
                holdBigVideo.jcVideoPlayerStandard.setUp(bigvideoUrl
                        , JCVideoPlayerStandard.SCREEN_LAYOUT_LIST,itemaction);// 内容地址
                //设置自定义封面样式
                RelativeLayout.LayoutParams lp =
                        new RelativeLayout.LayoutParams(e_2.a(60), e_2.a(60));
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.setMargins(20,0,0,20);
                // The cover image is stretched to fill the player area and loaded from the "_big"
                // variant of the first image url.
                holdBigVideo.jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);

                loadImage2_1( holdBigVideo.jcVideoPlayerStandard.thumbImageView,bigImgUrl);
                break;
            //左视频 11
            case mTypeLeftVideo:
                // Inflated fresh on every bind, so any holder data from a recycled row is never
                // reused for this type.
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.infolist_item_leftvideo, parent, false);
                TextView leftvideotitleTxt = (TextView) ViewHolder.get(convertView,R.id.infolist_item_title);
                TextView lefttimeTxt = (TextView) ViewHolder.get(convertView,R.id.infolist_item_time);
                TextView leftsourceTxt = (TextView) ViewHolder.get(convertView,R.id.infolist_item_source);

                ImageView leftvideoImg = (ImageView) ViewHolder.get(convertView,R.id.infolist_item_image);
                ImageView lefttypePic = (ImageView) ViewHolder.get(convertView,R.id.infotype_icon);

                setInfotypePic(infoType,poiType,timestr,lefttimeTxt);
                leftvideotitleTxt.setText(infotitle);
                // Only this layout shows the entry's source text.
                leftsourceTxt.setText(source);
                leftvideotitleTxt.setTextColor(ContextCompat.getColor(activity, (isRead ?
                        R.color.list_title_isread : R.color.list_title_color)));
                loadImage3_2(leftvideoImg,imgUrl);
                break;
            //标题时间图标 12
            case mTypeTitleTimeIcon:
                // Also inflated fresh on every bind. The tag label is only shown when a tag name
                // exists.
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.infolist_item_titletime_i, parent, false);
                TextView titletimeiocontitle = (TextView) ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView titletimeioconTimter = (TextView) ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView titletimeioconstate = (TextView) ViewHolder.get(convertView, R.id.item_state);
                ImageView titletimeioconImage = (ImageView) ViewHolder.get(convertView, R.id.infolist_item_image);
                titletimeiocontitle.setText(infotitle);
                titletimeioconTimter.setText(timestr);
                String tagColor = infoEntity.getTagcolor();
                String tagName = infoEntity.getTagname();
                loadImage3_2(titletimeioconImage,imgUrl);
                if(tagName == null || tagName.equals("")){
                    titletimeioconstate.setVisibility(View.GONE);
                }else {
                    titletimeioconstate.setVisibility(View.VISIBLE);
                    titletimeioconstate.setText(tagName);
                    // Color.parseColor throws IllegalArgumentException for text it cannot parse,
                    // so a non-empty tag name needs a colour string such as "#FF0000".
                    titletimeioconstate.setTextColor(Color.parseColor(tagColor));
                }
              break;
            //音频 13
            case mTypeLeftVoice:
                // Audio rows are rebuilt on every bind, and each click is routed with this row's
                // position so that playAudio can tell a toggle from a switch to another track.
                final String audiourl = infoEntity.getAudiourl();
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic_audio, parent, false);
                TextView audiotitletime_title = (TextView) ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView audiotitletime_Timter = (TextView) ViewHolder.get(convertView, R.id.infolist_item_time);
                ImageView audiotitletime_Image = (ImageView) ViewHolder.get(convertView, R.id.infolist_item_image);
                RelativeLayout audio_rlmusic = (RelativeLayout)ViewHolder.get(convertView, R.id.rl_iv_audio);
                final ImageView audio_music = (ImageView) ViewHolder.get(convertView, R.id.iv_audio);
                String audiotime = infoEntity.getAudiotime();
                final TextView audio_Longtime = (TextView)ViewHolder.get(convertView, R.id.audio_longtime);
                audio_Longtime.setText(audiotime);
                audio_rlmusic.setOnClickListener(v -> onAudioClick(audiourl, position, audio_music, audio_Longtime, v));
                // isVideoShow marks the entry whose audio was last prepared. Only that row
                // reflects the shared player's state.
                if(infoEntity.isVideoShow){
                    if(player.isPlaying()){
                        audio_music.setImageResource(R.drawable.audio_state_stop);
                        // The single timer task keeps the TextView it was created with. Stopping
                        // first makes runTime build a new task bound to this freshly inflated time
                        // view.
                        stopTimer();
                        runTime(audio_Longtime);
                    }
                    else {
                        audio_music.setImageResource(R.drawable.audio_state_initial);
                        // Paused: shows the saved position against the total. For example, num 75
                        // and time 200 show 01:15/03:20.
                        audio_Longtime.setText(getAudioTime(num,time));
                        stopTimer();
                    }
                }else {
                    // Rows not marked as current keep the stored audio length text and the idle
                    // icon.
                    audio_music.setImageResource(R.drawable.audio_state_playing);
                }
                audiotitletime_title.setText(infotitle);
                audiotitletime_Timter.setText(timestr);
                loadImage3_2(audiotitletime_Image,imgUrl);
                break;
            //顶级栏目
            case mTypeTopColumn:
                // Reuses a recycled header row, but still looks up its child views on every bind,
                // since no holder is stored.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.gdinfolist_column_more, parent, false);
                }
                View cloumnDivideline = convertView.findViewById(R.id.column_itemsplite_line);
                final ImageView classTitlePic = (ImageView) convertView.findViewById(R.id.class_title_pic);
                final TextView classTitle = (TextView) convertView.findViewById(R.id.class_title);
                final TextView classMore = (TextView) convertView.findViewById(R.id.class_more);
                loadImageHead(classTitlePic,infoEntity.getImageurl());
                classTitle.setText(infoEntity.getResName());
                // Info type "1000" hides both the more button and the divider line.
                if ("1000".equals(infoEntity.getInfoType())){
                    classMore.setVisibility(View.GONE);
                    cloumnDivideline.setVisibility(View.GONE);
                }else {
                    classMore.setVisibility(View.VISIBLE);
                    // The first row of the list never shows a divider above it.
                    if (infoPos == 0) {
                        cloumnDivideline.setVisibility(View.GONE);
                    } else {
                        cloumnDivideline.setVisibility(View.VISIBLE);
                    }
                    // When f_2.a() returns true the tap is ignored. Otherwise the row's resource
                    // id goes to the listener, which must already be set.
                    classMore.setOnClickListener(v -> {
                    if (f_2.a()) {
                        return;
                    }
                    mListener.onMoreClick(infoEntity.getResourceId());
                    });
                }
                break;
            //机构介绍 15
            case mTypeJieshao:
                // Inflated with no parent, so the layout root's own layout parameters are not
                // applied. The row shows only the summary text.
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_jigoujieshao,
                        null);
                TextView jigoujieshaosummary = ViewHolder.get(convertView,R.id.infolist_item_title);
                TextView jigoujieshaops = ViewHolder.get(convertView,R.id.infolist_item_ps);

                jigoujieshaosummary.setText(summary);
                break;
            //局长信箱 16
            case mTypeJuzhang:
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_juzhang,
                        null);
                RelativeLayout juzhangitemrellayout = ViewHolder.get(convertView,R.id.item_relative1);
                ImageView juzhanginfoImg = ViewHolder.get(convertView,R.id.infolist_item_image);
                TextView juzhangtitle = ViewHolder.get(convertView,R.id.infolist_item_title);
                TextView juzhangdetail = ViewHolder.get(convertView,R.id.infolist_item_content);

                juzhangtitle.setText(infotitle);
                juzhangdetail.setText(titleSubtext);

                Drawable juzhangicon=activity.getResources().getDrawable(R.drawable.gd_item_more);
                // 这一步必须要做,否则不会显示.
                juzhangicon.setBounds(0, 0, 50, 50);
                juzhangtitle.setCompoundDrawables(null, null, juzhangicon, null);
                loadImage3_2(juzhanginfoImg,imgUrl);
                // Opens WrapFragmentActivity with this entry's ztid and title.
                juzhangitemrellayout.setOnClickListener(view -> WrapFragmentActivity.intent(activity,
                        infoEntity.getZtid(),infotitle));
                break;
            //每次展开四项的网格栏目 17
            case mTypeupdown:
                // Grid column that starts collapsed to four children, with down and up controls to
                // expand and collapse it.
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_updown, null);
                final ImageView classTitlePic_mtypeupDown = (ImageView) ViewHolder.get(convertView,R.id.class_title_pic);
                final TextView classTitle_upDown = (TextView) ViewHolder.get(convertView,R.id.tv_title);
                loadImageHead(classTitlePic_mtypeupDown,infoEntity.getImageurl());
                MyGridView gridView = ViewHolder.get(convertView,R.id.apply_grid_view);
                final LinearLayout uplinear = ViewHolder.get(convertView,R.id.upll);
                final LinearLayout downlinear = ViewHolder.get(convertView,R.id.downll);
                classTitle_upDown.setText(infoEntity.getResName());
                // The child list for the column comes from the map supplied in
                // notifyCityInfoRefresh, keyed by resource id; a column without one gets an empty list.
                if (map.get(infoEntity.getResourceId()) == null) map.put(infoEntity.getResourceId(), new ArrayList<>());
                final List<InfoListEntity.InfoEntity> uplist = map.get(infoEntity.getResourceId());
                final List<InfoListEntity.InfoEntity> showlist = new ArrayList<>();

                // A local named num here hides the playback field. Odd-sized child lists get one
                // extra blank entry, added in place in the map's list, so that two-column rows
                // stay full. For example, 5 children become 6, and later binds of the now even
                // list add nothing more.
                int num = uplist.size() % 2;
                if(num != 0){// 如果不能被2整除，计算出差几个数据补齐
                    int len = 2 - num;
                    InfoListEntity.InfoEntity fjEntity = new InfoListEntity.InfoEntity();
                    for(int i=0;i<len;i++){
                        uplist.add(fjEntity);
                    }
                }

                // After padding the list is either empty or has an even size of at least 2.
                boolean b = uplist != null & uplist.size() > 0;
                if(b) {
                    // More than four children shows only the first four, with the down control
                    // visible. Four or fewer shows them all and hides the down control.
                    if (uplist.size() > 4) {
                        downlinear.setVisibility(View.VISIBLE);
                        for (int i = 0; i < 4; i++) {
                            showlist.add(uplist.get(i));
                        }
                    } else {
                        downlinear.setVisibility(View.GONE);
                        showlist.addAll(uplist);
                    }
                }

                // showlist is the object the grid adapter displays. The click handlers clear and
                // refill it, then call notifyData.
                final JGUpDownAdapter gridAdapter=new JGUpDownAdapter(showlist,activity);
                gridView.setAdapter(gridAdapter);
                // Collapses the grid back to its first four children. Whichever branch runs, the
                // down control ends up visible and the up control hidden.
                uplinear.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        showlist.clear();
                        boolean b = uplist != null & uplist.size() > 0;
                        if(b) {
                            if (uplist.size() > 4) {
                                downlinear.setVisibility(View.VISIBLE);
                                for (int i = 0; i < 4; i++) {
                                    showlist.add(uplist.get(i));
                                }
                            } else {
                                downlinear.setVisibility(View.GONE);
                                showlist.addAll(uplist);
                            }
                        }

                        gridAdapter.notifyData(showlist);
                        downlinear.setVisibility(View.VISIBLE);
                        uplinear.setVisibility(View.GONE);
                    }
                });
                // Expands the grid to every child, padding included, and swaps the down control
                // for the up control.
                downlinear.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        showlist.clear();
                        showlist.addAll(uplist);

                        gridAdapter.notifyData(showlist);
                        downlinear.setVisibility(View.GONE);
                        uplinear.setVisibility(View.VISIBLE);
                    }
                });
                // Taps on children with an empty title, or with info type "188", are ignored.
                AdapterView.OnItemClickListener onItemClickListener = (parent1, view, position1, id) -> {
                    if (TextUtils.isEmpty(showlist.get(position1).getInfotitle())) {
                        return;
                    }

                    if ("188".equals(showlist.get(position1).getInfoType())) {
                        return;
                    }
                    String infotype = showlist.get(position1).getInfoType();//判断是不是图文信息
                    if (infotype != null){
                        // A non-null info type must be 4, 5, 7, 8 or 9 to open. A null info type
                        // is allowed through.
                        if (!"4".equals(infotype) && !"5".equals(infotype) && !"7".equals(infotype) && !"8".equals(infotype) && !"9".equals(infotype))
                            return;
                    }

                    // ListIntentMethod opens the tapped child, with an empty third argument.
                    ListIntentMethod.intentActivity(activity, showlist.get(position1), "");

                };
                gridView.setOnItemClickListener(onItemClickListener);
                break;
            //自定义视频
            case mTypeDefVideo:
                // The player size is fixed once, when the holder is created. VIDEO_WIDTH and
                // VIDEO_HEIGHT are static, so recycled rows keep the right size.
                if (convertView == null) {
                    holdDefVideo = new ViewHolder_mTypeDefVideo();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.infolist_item_definedvideo, parent, false);
                    holdDefVideo.ll_1 = convertView.findViewById(R.id.ll_1);
                    holdDefVideo.im_2 = convertView.findViewById(R.id.im_2);
                    holdDefVideo.defVideoRL = (RelativeLayout) convertView
                            .findViewById(R.id.rl_root);
                    holdDefVideo.defVideoText = (TextView) convertView
                            .findViewById(R.id.infolist_item_first_text);
                    holdDefVideo.defVideoText2 = (TextView) convertView
                            .findViewById(R.id.infolist_item_second_text);
                    holdDefVideo.jcVideoPlayerStandard  = convertView
                            .findViewById(R.id.infolist_item_video1);
                    //根据设定视频的宽高设置布局View
                    ViewGroup.LayoutParams param = holdDefVideo.jcVideoPlayerStandard .getLayoutParams();
                    param.width = VIDEO_WIDTH;
                    param.height = VIDEO_HEIGHT;
                    holdDefVideo.jcVideoPlayerStandard .setLayoutParams(param);
                    convertView.setTag(holdDefVideo);
                } else {
                    holdDefVideo = (ViewHolder_mTypeDefVideo) convertView.getTag();
                }
                // shujutype is read at bind time, so notify(int) redraws these rows between the
                // video layout and the category image layout.
                if (shujutype == 0) {
                    holdDefVideo.ll_1.setVisibility(View.VISIBLE);
                    holdDefVideo.im_2.setVisibility(View.GONE);
                    holdDefVideo.defVideoText.setText(infotitle);// 标题
                    holdDefVideo.defVideoText2.setText(timestr);// 发布时间
                    fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.FULLSCREEN_ORIENTATION = 6;
                    holdDefVideo.jcVideoPlayerStandard.setUp(bigvideoUrl
                            , JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, itemaction);// 播放地址，布局，信息id
                    //设置自定义封面样式
                    RelativeLayout.LayoutParams lp1 =
                            new RelativeLayout.LayoutParams(e_2.a(60), e_2.a(60));
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp1.setMargins(20, 0, 0, 20);
                    holdDefVideo.jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    loadImage2_1(holdDefVideo.jcVideoPlayerStandard.thumbImageView,bigImgUrl);
                } else {
                    // The category image view is shown instead of the video. It is sized and
                    // loaded from BaseConfig.entity, which therefore must not be null in this
                    // mode.
                    holdDefVideo.ll_1.setVisibility(View.GONE);
                    holdDefVideo.im_2.setVisibility(View.VISIBLE);
                    holdDefVideo.im_2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (f_2.a()) {
                                return;
                            }
                            // shujutype is read again when the tap happens, so a later notify(int)
                            // changes which resource id is reported.
                            if (shujutype == 0) {
                                mListener.onMoreClick(infoEntity.getResourceId());
                            } else {
                                mListener.onMoreClick(BaseConfig.entity.getResourceId());
                            }
                        }
                    });

                    // Example: VIDEO_WIDTH 1008 gives 1008/7*5 = 720 for the image height.
                    int bigPicHeigjt = VIDEO_WIDTH / 7 * 5;
                    RelativeLayout.LayoutParams linpa = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            bigPicHeigjt);
                    holdDefVideo.im_2.setLayoutParams(linpa);
                    loadImage3_1(holdDefVideo.im_2,BaseConfig.entity.getCateimgUrl());
                }


                break;
            //轮播图
            case mTypeTwoPic:
                // Each bind inflates a new banner row, and initZtBanner repoints the banner fields
                // at it.
                convertView = initZtBanner(parent);
                // Pushes the current banner list into the adapter that initZtBanner just attached.
                mBannerAdapter.notifyChanged(ztlist);
                break;
            //每次展开两项的网格栏目
            case mTypeSingle:
                // Same flow as the four-item grid column, but it collapses to two children.
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_single,
                        null);
                final ImageView class_title_pic = (ImageView) ViewHolder.get(convertView,R.id.class_title_pic);
                final TextView class_title = (TextView) ViewHolder.get(convertView,R.id.tv_title);
                loadImageHead(class_title_pic,infoEntity.getImageurl());
                MyGridView gridView_tj = ViewHolder.get(convertView,R.id.apply_grid_view);
                final LinearLayout singleuplinear = ViewHolder.get(convertView,R.id.upll);
                final LinearLayout singledownlinear = ViewHolder.get(convertView, R.id.downll);
                class_title.setText(infoEntity.getResName());

                if (map.get(infoEntity.getResourceId()) == null) map.put(infoEntity.getResourceId(), new ArrayList<>());
                final List<InfoListEntity.InfoEntity> singleuplist = map.get(infoEntity.getResourceId());
                final List<InfoListEntity.InfoEntity> singleshowlist = new ArrayList<>();

                // Same in-place padding to an even size. For example, 3 children become 4.
                int singlenum = singleuplist.size() % 2;
                if(singlenum != 0){// 如果不能被2整除，计算出差几个数据补齐
                    int len = 2 - singlenum;
                    InfoListEntity.InfoEntity fjEntity = new InfoListEntity.InfoEntity();
                    for(int i=0;i<len;i++){
                        singleuplist.add(fjEntity);
                    }
                }

                boolean singleb= singleuplist != null & singleuplist.size() > 0;
                if(singleb){
                    // More than two children shows the first two with the down control. Two or
                    // fewer shows all of them.
                    if(singleuplist.size() > 2){
                        singledownlinear.setVisibility(View.VISIBLE);
                        for (int i = 0; i < 2; i++) {
                            singleshowlist.add(singleuplist.get(i));
                        }
                    }else{
                        singledownlinear.setVisibility(View.GONE);
                        singleshowlist.addAll(singleuplist);
                    }
                }

                final JGUpDownAdapter singlegridAdapter=new JGUpDownAdapter(singleshowlist,activity);
                gridView_tj.setAdapter(singlegridAdapter);
                singleuplinear.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        singleshowlist.clear();
                        boolean singleb = singleuplist != null & singleuplist.size() > 0;
                        if(singleb){
                            if(singleuplist.size() > 2){
                                singledownlinear.setVisibility(View.VISIBLE);
                                for (int i = 0; i < 2; i++) {
                                    singleshowlist.add(singleuplist.get(i));
                                }
                            }else{
                                singledownlinear.setVisibility(View.GONE);
                                singleshowlist.addAll(singleuplist);
                            }
                        }

                        singlegridAdapter.notifyData(singleshowlist);
                        singledownlinear.setVisibility(View.VISIBLE);
                        singleuplinear.setVisibility(View.GONE);
                    }
                });
                singledownlinear.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        singleshowlist.clear();
                        singleshowlist.addAll(singleuplist);

                        singlegridAdapter.notifyData(singleshowlist);
                        singledownlinear.setVisibility(View.GONE);
                        singleuplinear.setVisibility(View.VISIBLE);
                    }
                });
                // Uses the same filter as the four-item grid: no title, type "188" and any
                // non-null type outside 4, 5, 7, 8 and 9 are ignored.
                AdapterView.OnItemClickListener singleonItemClickListener = (parent12, view, position12, id) -> {
                    if (TextUtils.isEmpty(singleshowlist.get(position12).getInfotitle())) {
                        return;
                    }

                    if ("188".equals(singleshowlist.get(position12).getInfoType())) {
                        return;
                    }
                    String singleinfotype = singleshowlist.get(position12).getInfoType();//判断是不是图文信息
                    if (singleinfotype != null){
                        if (!"4".equals(singleinfotype) && !"5".equals(singleinfotype)  && !"7".equals(singleinfotype) && !"8".equals(singleinfotype) && !"9".equals(singleinfotype))
                            return;
                    }

                    ListIntentMethod.intentActivity(activity, singleshowlist.get(position12), "");

                };
                gridView_tj.setOnItemClickListener(singleonItemClickListener);
                break;
            //数据栏目
            case mTypeShujuColumn:
                // Like the top column header, but the second title and its click handlers only
                // appear when BaseConfig.entity is non-null.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.shuju_gdinfolist_column_more, parent, false);
                }
                final View sj_Divideline = convertView.findViewById(R.id.column_itemsplite_line);
                final ImageView sj_Img = (ImageView) convertView.findViewById(R.id.class_title_pic1);
                final TextView sj_tv = (TextView) convertView.findViewById(R.id.class_title1);
                final TextView sj_tv2 = (TextView) convertView.findViewById(R.id.class_title2);
                final TextView sj_more = (TextView) convertView.findViewById(R.id.class_more1);
                loadImageHead(sj_Img,infoEntity.getImageurl());
                sj_tv.setText(infoEntity.getResName());
                if (BaseConfig.entity != null) {
                    sj_tv2.setVisibility(View.VISIBLE);
                    sj_tv2.setText(BaseConfig.entity.getResourceName());
                    sj_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping either title enlarges it to 18 with the theme colour,
                            // shrinks the other to 14 with the normal colour, and reports 0 or 1
                            // if a listener is set.
                            sj_tv.setTextSize(18);
                            sj_tv2.setTextSize(14);
                            sj_tv.setTextColor(activity.getResources().getColor(R.color.app_theme_color_t));
                            sj_tv2.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(0);
                            }
                        }
                    });
                    sj_tv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sj_tv2.setTextSize(18);
                            sj_tv.setTextSize(14);
                            sj_tv2.setTextColor(activity.getResources().getColor(R.color.app_theme_color_t));
                            sj_tv.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(1);
                            }
                        }
                    });
                }
                // Same "1000" and first-row rules for the more button and divider as the top
                // column header.
                if ("1000".equals(infoEntity.getInfoType())) {
                    sj_more.setVisibility(View.GONE);
                    sj_Divideline.setVisibility(View.GONE);
                } else {
                    sj_more.setVisibility(View.VISIBLE);
                    if (infoPos == 0) {
                        sj_Divideline.setVisibility(View.GONE);
                    } else {
                        sj_Divideline.setVisibility(View.VISIBLE);
                    }
                    sj_more.setOnClickListener(v -> {
                        if (f_2.a()) {
                            return;
                        }
                        // In non-zero shujutype mode the more button reports BaseConfig.entity's
                        // resource id instead of the row's own.
                        if (shujutype == 0) {
                            mListener.onMoreClick(infoEntity.getResourceId());
                        } else {
                            mListener.onMoreClick(BaseConfig.entity.getResourceId());
                        }
                    });
                }
                break;
            
        }
        // The fresh-inflate cases return a new view even when a recycled one was passed in.
        return convertView;// 最后返回View
    }
    /**
     * Inflates a banner row, sizes its container, hides the dot row and the overlay block, then
     * attaches mBannerAdapter and starts auto scrolling at BaseConfig.BANNER_INTERVAL.
     */
    public View initZtBanner(ViewGroup parent) {
        View convertView = LayoutInflater.from(activity).inflate(
                R.layout.infolist_item_viewpager, parent, false);
        bannerVp = (AutoScrollViewPager) ViewHolder.get(convertView,R.id.infolist_banner_viewpager);
        bannerTitle = (TextView) ViewHolder.get(convertView,R.id.infolist_banner_text);


        RelativeLayout d = (RelativeLayout) ViewHolder.get(convertView,R.id.infolist_banner_rl);
        dianLinear = ViewHolder.get(convertView,R.id.dian);
        dianLinear.setVisibility(View.GONE);
        // Example: VIDEO_WIDTH 1008 gives a banner height of 1008/7*2 = 288.
        int height = VIDEO_WIDTH / 7 * 2;
        RelativeLayout.LayoutParams rlDianZhu = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        RelativeLayout rc = (RelativeLayout) ViewHolder.get(convertView,R.id.item_relative1);
        rc.setVisibility(View.GONE);
        d.setLayoutParams(rlDianZhu);
        // mBannerAdapter comes from notifyZtRefresh, so that method must have run before a banner
        // row is bound.
        bannerVp.setAdapter(mBannerAdapter);
        bannerVp.setInterval(BaseConfig.BANNER_INTERVAL);//设置图片滚动的时间间隔
        bannerVp.setSlideBorderMode(1);//设置边界模式
        bannerVp.startAutoScroll();
        return convertView;
    }

    /**
     * Rebuilds the indicator dots from scratch, one per banner, highlighting the one at
     * viewpagerPoi modulo the banner count. With an empty list the loop never runs, so the modulo
     * by zero is never evaluated.
     */
    public void pagerselectdian() {
        dianLinear.removeAllViews();
        textViews = new TextView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            // A null activity stops the loop partway through, leaving only the dots built so far.
            if(activity==null)
                return;
            int marginWidth = e_2.a(2);
            TextView textView= new TextView(activity);
            // Each dot is four units wide and one unit tall, with a two-unit right gap, where one
            // unit is e_2.a(2).
            LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(marginWidth * 4, marginWidth);//宽 高
            layoutParams.setMargins(0, 0, marginWidth * 2, 0);//间隔
            textView.setLayoutParams(layoutParams);
            textViews[i]=textView;
            if (i == (viewpagerPoi % bannerList.size())) {
                textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
            }else {
                textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
            }
            dianLinear.addView(textViews[i]);// 动态添加
        }
    }
    /**
     * Holders like this one are stored as the row's tag. getView casts the tag back to the holder
     * type that matches the row's view type.
     */
    private class ViewHolder_mTypeOnlyTitle {
        private TextView  onlytitleTxt=null;
    }
    private class ViewHolder_mTypeTime {
        private LinearLayout bottomLl = null;
        private TextView  titleTxt=null,
                        timeTxt=null,
                        sourceTxt=null;
        private ImageView typePic = null;
        private View infoView = null;
    }
    private class ViewHolder_mTypeSubText {
        private TextView nopictitleTxt = null,
                nopicSubText = null,
                nopicTimeTxt = null;
        private ImageView nopictypePic = null;
    }
    private class ViewHolder_mTypeLeftPic {
        private TextView lefttitleTxt = null,
                lefttimeTxt = null,
                leftsourceTxt = null;
        private ImageView leftImg = null;
                        private ImageView lefttypePic = null;
    }
    private class ViewHolder_mTypeRightPic {
        private TextView righttitleTxt = null,
                righttimeTxt = null,
                rightsourceTxt = null;
        private ImageView rigthImg = null;
        private ImageView rigthtypePic = null;
    }
    private class ViewHolder_mTypeThreepic {
        private TextView threetitleTxt = null,
                threetimeTxt = null,
                threesourceTxt = null;
        private ImageView imageView1 = null,
                imageView2 = null,
                imageView3 = null;
                        private ImageView threetypePic = null;
    }
    private class ViewHolder_mTypeBigpic {
        private TextView bigtitleTxt = null;
        private ImageView bigImg = null;
    }
    private class ViewHolder_mTypeLeftOneRightTwo {
        private TextView leftonetitleTxt = null,
                leftonetimeTxt = null;
        private ImageView rightbigImg = null,
                leftsmallImg1 = null,
                leftsmallImg2 = null;
    }
    private class ViewHolder_mTypeLeftTwoRightOne {
        private TextView rightonetitleTxt = null,
                rightonetimeTxt = null;
        private ImageView rightsmallImg1 = null,
                rightsmallImg2 = null,
                leftbigImg = null;
    }
    private class ViewHolder_mTypeComment {
        private TextView commenttitleTxt = null,
                commenttimeTxt = null,
                commentsourceTxt = null;
        private ImageView commentImg = null;
        private ImageView commenttypePic = null;
    }
    /**
     * Static nested holders carry no reference to the adapter instance.
     */
    private static class ViewHolder_mTypeBigVideo {
        private TextView  bigvideotitleTxt = null;
        private JCVideoPlayerStandard jcVideoPlayerStandard = null;
    }
    private static class ViewHolder_mTypeDefVideo {
        private RelativeLayout defVideoRL = null;
        private TextView defVideoText = null;
        private TextView defVideoText2 = null;
        private LinearLayout ll_1;
        private ImageView im_2;
        private JCVideoPlayerStandard jcVideoPlayerStandard = null;
    }
    private static class ViewHolder_mTypeLeftVideo {
        private TextView  leftvideotitleTxt = null,
                leftvideotimeTxt = null,
                leftvideosourceTxt = null;
        private ImageView  leftvideoImg = null,
                leftvideotypePic = null;
    }

    /**
     * 重新加载adapter的方法
     *
     * @param list 数据集
     */
    public void notifyRefresh(List<InfoListEntity.InfoEntity> list) {
    	// Keeps the caller's list object rather than a copy, then redraws every row.
    	this.internetlist = list;
        notifyDataSetChanged();
    }
    public void notifyZtRefresh(List<InfoListEntity.InfoEntity> list,List<InfoListEntity.InfoEntity> ztlist) {
        // The row list, ztlist and bannerList are all set here. A new banner adapter is created on
        // each call, and banner rows bound afterwards attach it.
        this.internetlist = list;
        this.ztlist = ztlist;
        this.bannerList = ztlist;
        mBannerAdapter = new InfolistBannerAdapter(activity);
    	notifyDataSetChanged();
    }
    /**
     * 重新加载adapter的方法
     *
     * @param list 数据集
     */
    public void notifyCityInfoRefresh(List<InfoListEntity.InfoEntity> list,Map<String,List<InfoListEntity.InfoEntity>> map) {
        // Swaps both the row list and the child map used by the grid column rows before redrawing.
        this.internetlist = list;
        this.map = map;
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据
     *
     * @param list 数据集
     */
    public void notifyMore(List<InfoListEntity.InfoEntity> list) {
    	// Appends to the list last passed in. If that list cannot be modified, addAll throws.
    	this.internetlist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * This overloads Object.notify() by parameter list only. It stores the mode read by the
     * custom-video and data-column rows and redraws the list.
     */
    public void notify(int shujutype) {
        this.shujutype = shujutype;
        notifyDataSetChanged();
    }

    public void setListener(onMoreClickListener mListener) {
        this.mListener = mListener;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //获取时间格式
    public String getTimeStr(int durationSec){
        // Formats seconds as mm:ss without an upper bound on minutes. For example, 125 gives 02:05
        // and 6000 gives 100:00.
        String min = String.valueOf(durationSec / 60);
        if (min.length() == 1){
            min = "0" + min;
        }
        int durationint = durationSec % 60;
        String durationse = String.valueOf(durationint);
        if (durationse.length() == 1){
            durationse = "0" + durationse;
        }
        return min + ":" + durationse;
    }

    /**
     * State machine for the shared player. The first click creates and prepares it. A click on the
     * same row while playstate is 1 or 2 toggles pause and resume. Any other click releases the
     * old player and prepares a new one for the clicked url.
     */
    private void playAudio(String url, final int position, final ImageView playAudio, final TextView audio_music_Time) {
        final Uri uri = Uri.parse(url);
        // First use ever: the player is created and prepared here, and its prepared listener
        // updates the clicked row directly.
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(activity, uri);
                // prepareAsync returns at once, and playback starts in the prepared listener. If
                // setDataSource throws, the exception is only printed and the listeners are still
                // attached.
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Starts playback, records the duration, starts the timer on the clicked row's time
            // view, switches the icon and flags the row, all without redrawing the list.
            player.setOnPreparedListener(mp -> {
                player.start();
                time = player.getDuration() / 1000;
                playstate = 1;
                num = 0;
                runTime(audio_music_Time);
                playAudio.setImageResource(R.drawable.audio_state_stop);
                // The position check keeps a shrunk list from throwing if the data changed while
                // preparing.
                if (position < internetlist.size())
                internetlist.get(position).isVideoShow = true;
            });
            // On error the player is reset rather than released, every row is unflagged and the
            // list is redrawn. A later click with playstate 0 then goes to the switching branch.
            player.setOnErrorListener((mp, what, extra) -> {
                player.reset();
                playstate = 0;
                for (InfoListEntity.InfoEntity speex :
                        internetlist) {
                    speex.isVideoShow = false;
                }
                num = 0;
                notifyDataSetChanged();
                u.e("音频播放失败");
                // Returning false means MediaPlayer goes on to call its completion listener, and
                // none is registered here.
                return false;
            });
        } else if (position == curPlaypos && playstate != 0) {
            // 对控制器点击 操作
            if (playstate == 1) {
                // 如果在播放状态 进行暂停，并且切换图标
                player.pause();
                playstate = 2;
                playAudio.setImageResource(R.drawable.audio_state_initial);
                stopTimer();
            } else {
                // 如果不在播放状态 则进行播放，并且切换图标
                player.start();
                playstate = 1;
                playAudio.setImageResource(R.drawable.audio_state_stop);
                runTime(audio_music_Time);
            }
        } else {
            // 点击其他音频
            if (player.isPlaying()) {
                // Switching tracks stops and releases the old player and its timer before a new
                // player is built. playstate goes back to 0 until the new one is prepared.
                player.stop();
            }
            player.release();
            stopTimer();
            player = new MediaPlayer();
            playstate = 0;
            try {
                player.setDataSource(activity, uri);
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Unlike the first-use path, this one flags the row and redraws. Rebinding the flagged
            // row then sees the player playing and starts the timer on its new time view.
            player.setOnPreparedListener(mp -> {
                player.start();
                time = player.getDuration() / 1000;
                playstate = 1;
                for (InfoListEntity.InfoEntity speex : internetlist) {
                    speex.isVideoShow = false;
                }
                if (position < internetlist.size())
                internetlist.get(position).isVideoShow = true;
                num = 0;
                notifyDataSetChanged();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                player.reset();
                playstate = 0;
                for (InfoListEntity.InfoEntity speex :
                        internetlist) {
                    speex.isVideoShow = false;
                }
                num = 0;
                notifyDataSetChanged();
                return false;
            });
        }
        // Every branch records the clicked row, so the next click on it is treated as a toggle.
        curPlaypos = position;
    }

    /**
     * Pauses only while the player is playing, setting playstate to 2 so that a later click on the
     * same row resumes it.
     */
    public void stopAudio() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                playstate = 2;
                stopTimer();
            }
        }
    }

    private void onAudioClick(final String url, final int position, final ImageView playAudio, final TextView audio_music_Time, final View view) {
        // When l.c() returns false, or s.d reports the url as true, u.e is called with a message
        // and playAudio is not reached.
        if (l.c()) {
            if (!s.d(url)) {
                playAudio(url, position, playAudio, audio_music_Time);
            } else {
                u.e("音频文件不存在");
            }
        } else {
            u.e("当前网络不给力");
        }
    }

    /**
     * For info types 5 to 9 the time text is cleared. Every other type removes any compound
     * drawables from the time view and shows the formatted time.
     */
    private void setInfotypePic(String infoType, String poitype, String timestr, TextView timeTxt) {
        if("5".equals(infoType) || "6".equals(infoType) || "7".equals(infoType) || "8".equals(infoType) || "9".equals(infoType)){
            timeTxt.setText("");
        }else{
            timeTxt.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            timeTxt.setText(timestr);

        }

    }
    /**
     * Starts a one-second ticker on the UI thread that updates the given time view. When the
     * player stops playing it clears all row flags, resets the playback state and redraws the
     * list.
     */
    public void runTime(TextView audio_music_Time2) {
        final TextView audio_music_Time = audio_music_Time2;
        // A Timer cannot be reused once cancelled, which is why stopTimer nulls it and a new one
        // is made here.
        if (timer == null) {
            timer = new Timer();
        }
        // While a task already exists, this call does nothing and the old task keeps updating its
        // original view. Callers stop the timer first when they need a different view.
        if (task == null) {
            task = new TimerTask() {

                @Override
                public void run() {

                    // Timer runs on a background thread, so view updates and the adapter refresh
                    // are posted to the UI thread.
                    activity.runOnUiThread(() -> {
                        // Converts the player position from milliseconds to whole seconds. For
                        // example, 75300 ms becomes 75.
                        if (player != null) { num = InfoListAdapter.player.getCurrentPosition() / 1000;
                        }
                        String playerTime = getAudioTime(num,time);
                        // Once the player is no longer playing, playback is treated as finished.
                        // The flags are cleared, the timer is stopped and the list is redrawn.
                        if (player != null && player.isPlaying()){
                            audio_music_Time.setText(playerTime);
                        }else {
                            for (InfoListEntity.InfoEntity speex : internetlist) {
                                speex.isVideoShow = false;
                            }
                            stopTimer();
                            num = 0;
                            playstate = 0;
                            notifyDataSetChanged();

                        }
                    });
                }
            };
            // First tick runs immediately, then one every 1000 ms.
            timer.schedule(task, 0, 1000);
        }

    }
    /**
     * Cancelling the Timer stops its thread, and cancelling the task keeps it from running again.
     * Both references are cleared so that runTime creates new ones.
     */
    private void stopTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if (task != null){
            task.cancel();
            task = null;
        }
    }

}
