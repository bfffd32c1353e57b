/*
 * Feeds a ListView of news-style entries held in internetlist. Each entry's list type string
 * becomes one of 23 row layouts, and getView binds text, images, video players, grids or a banner
 * into that layout. getView first asks getItemViewType for the row's type, and that call also
 * refreshes the issaveflowopen flag the image loaders check before fetching. Grid and banner rows
 * pull child entries from map by the entry's resource id, and two-picture rows read the first
 * entry of ztlist; the notify methods replace or extend these collections and redraw. Audio rows
 * share one static MediaPlayer through playAudio. playstate, curPlaypos, num, time and each
 * entry's isVideoShow flag track which row plays and how far, and runTime with stopTimer drives a
 * once-a-second progress refresh on the UI thread.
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
import com.eldero.android.product.base.column.adapter.JGLishiUpDownAdapter;
import com.eldero.android.product.base.column.adapter.JGUpDownAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.wight.AlphaPageTransformer;
import com.eldero.android.product.base.wight.FristBannerAdapter;
import com.eldero.android.product.base.wight.ScaleInTransformer;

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
 * ListView recycles rows by view-type bucket, indexed by the ids 0 to 22 that getItemViewType
 * returns. Every id must stay below the 23 reported by getViewTypeCount. Because a bucket holds
 * only one layout, each switch case in getView can cast convertView's tag to its own holder class.
 */
@SuppressLint("NewApi")
public class JGInfoListAdapter extends BaseAdapter {

    /**
     * SCREEN_WIDTH, VIDEO_WIDTH and VIDEO_HEIGHT are static and recomputed by every constructor,
     * so all instances see the values written by the most recently constructed adapter.
     */
    private static int SCREEN_WIDTH = 0;
    private static int VIDEO_WIDTH = 0;  //视频宽
    private static int VIDEO_HEIGHT = 0; //视频高
    /**
     * One MediaPlayer shared by every adapter instance because it is static. playAudio creates and
     * replaces it, stopAudio pauses it, and the audio rows and the progress task read it to choose
     * icons and progress text.
     */
    private static MediaPlayer player = null;
    /**
     * Context for inflating layouts, reading colors and drawables, feeding the media player and
     * navigating; its runOnUiThread carries each timer tick back to the UI thread.
     */
    private Activity activity;
    /**
     * timer and task are created together by runTime and both cleared by stopTimer. runTime
     * schedules only when task is null, so at most one progress task from this adapter runs at a
     * time.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Total length of the current audio in whole seconds, read from getDuration when a player is
     * prepared. getView reads it as this.time because a local String named time shadows it there.
     */
    private int time;
    /**
     * Written by getView with the position it is binding, so it holds the last position bound.
     */
    private int infoPos;
    private onMoreClickListener mListener;
    /**
     * Row type ids. Each value from 0 to 22 is returned by some branch of getItemViewType and
     * selects one case in getView's switch.
     */
    private final int mTypeLishi_new = 22;
    private final int mTypeJuzhang_new = 21;
    private final int mTypeSingle = 20;
    private final int mTypeTwoPic = 19;
    private final int mTypeDefVideo = 18;
    private final int mTypeJuzhang = 16;
    private final int mTypeupdown = 17;
    private final int mTypeJieshao = 15;
    private final int mTypeTopColumn = 14;
    private final int mTypeLeftVoice = 13;
    private final int mTypeTitleTimeIcon = 12;
    private final int mTypeLeftVideo = 11;
    private final int mTypeBigVideo = 10;
    private final int mTypeComment = 9;
    private final int mTypeLeftTwoRightOne = 8;
    private final int mTypeLeftOneRightTwo = 7;
    private final int mTypeBigpic = 6;
    private final int mTypeThreepic = 5;
    private final int mTypeRightPic = 4;
    private final int mTypeLeftPic = 3;
    private final int mTypeSubText = 2;
    private final int mTypeTime = 1;
    private final int mTypeOnlyTitle = 0;
    /**
     * Rows in display order; getCount, getItem and getView all index into it. The notify methods
     * either replace it with the caller's list or append to it.
     */
    private List<InfoListEntity.InfoEntity> internetlist = new ArrayList<InfoListEntity.InfoEntity>();
    /**
     * Child entries for grid and banner rows, keyed by an entry's getResourceId. The grid cases
     * pad these lists in place, so the lists stored here grow when those rows are drawn.
     */
    Map<String, List<InfoListEntity.InfoEntity>> map = new HashMap<String, List<InfoListEntity.InfoEntity>>();
    /**
     * Entries for two-picture rows; only the first element is ever read.
     */
    private List<InfoListEntity.InfoEntity> ztlist = new ArrayList<InfoListEntity.InfoEntity>();
    /**
     * Position of the row that playAudio last handled, or -1 before any tap. Together with
     * playstate it decides whether a tap toggles pause and resume or starts a new stream.
     */
    private int curPlaypos = -1;
    /**
     * playstate only moves between 1 and 2 through toggles. A playback error, the end of playback
     * or a new player that is still preparing sets it back to 0.
     */
    private int playstate = 0;//0初始  1播放  2暂停
    /**
     * Elapsed playback in whole seconds. The progress task writes it, and it goes back to 0 when a
     * stream starts, fails or ends.
     */
    private int num = 0;
    /**
     * Boxed flag rewritten by every getItemViewType call. The image loaders unbox it, so they
     * depend on getView having called getItemViewType for the current row first.
     */
    private Boolean issaveflowopen;

    /**
     * Each holder caches a layout's child views, found once per inflation and kept in the row's
     * tag, so a recycled row skips findViewById. Cases that inflate a fresh layout on every call
     * use ViewHolder.get instead of a holder.
     */
    private static class ViewHolder_mTypeLeftVideo {
        private TextView leftvideotitleTxt = null;
        private TextView leftvideotimeTxt = null;
        private TextView leftvideosourceTxt = null;
        private ImageView leftvideoImg = null;
        private ImageView leftvideotypePic = null;
    }

    private static class ViewHolder_mTypeBigVideo {
        private TextView bigvideotitleTxt = null;
        private JCVideoPlayerStandard jcVideoPlayerStandard = null;
    }

    /**
     * Holds the custom video row's views; the player inside is sized only once, when its layout is
     * inflated.
     */
    private static class ViewHolder_mTypeDefVideo {
        private RelativeLayout defVideoRL = null;
        private TextView defVideoText = null;
        private TextView defVideoText2 = null;
        private JCVideoPlayerStandard jcVideoPlayerStandard = null;
    }

    /**
     * The comment row reuses the left-picture layout with its own holder. That works because
     * recycling only hands back views from the same type id, so the tag is always this holder.
     */
    private class ViewHolder_mTypeComment {
        private TextView commenttitleTxt = null;
        private TextView commenttimeTxt = null;
        private TextView commentsourceTxt = null;
        private ImageView commentImg = null;
        private ImageView commenttypePic = null;
    }

    private class ViewHolder_mTypeLeftTwoRightOne {
        private TextView rightonetitleTxt = null;
        private TextView rightonetimeTxt = null;
        private ImageView rightsmallImg1 = null;
        private ImageView rightsmallImg2 = null;
        private ImageView leftbigImg = null;
    }

    private class ViewHolder_mTypeLeftOneRightTwo {
        private TextView leftonetitleTxt = null;
        private TextView leftonetimeTxt = null;
        private ImageView rightbigImg = null;
        private ImageView leftsmallImg1 = null;
        private ImageView leftsmallImg2 = null;
    }

    private class ViewHolder_mTypeBigpic {
        private TextView bigtitleTxt = null;
        private ImageView bigImg = null;
    }

    private class ViewHolder_mTypeThreepic {
        private TextView threetitleTxt = null;
        private ImageView imageView1 = null;
        private ImageView imageView2 = null;
        private ImageView imageView3 = null;
        private TextView threetimeTxt = null;
        private TextView threesourceTxt = null;
        private ImageView threetypePic = null;
    }

    private class ViewHolder_mTypeRightPic {
        private TextView righttitleTxt = null;
        private TextView righttimeTxt = null;
        private TextView rightsourceTxt = null;
        private ImageView rigthImg = null;
        private ImageView rigthtypePic = null;
    }

    private class ViewHolder_mTypeLeftPic {
        private TextView lefttitleTxt = null;
        private TextView lefttimeTxt = null;
        private TextView leftsourceTxt = null;
        private ImageView leftImg = null;
        private ImageView lefttypePic = null;
    }

    private class ViewHolder_mTypeSubText {
        private TextView nopictitleTxt = null;
        private TextView nopicSubText = null;
        private TextView nopicTimeTxt = null;
        private ImageView nopictypePic = null;
    }

    private class ViewHolder_mTypeOnlyTitle {
        private TextView onlytitleTxt = null;
    }

    private class ViewHolder_mTypeTime {
        private LinearLayout bottomLl = null;
        private TextView titleTxt = null;
        private TextView timeTxt = null;
        private TextView sourceTxt = null;
        private ImageView typePic = null;
        private View infoView = null;
    }

    /**
     * Stores the activity and fills the shared size fields. VIDEO_WIDTH is SCREEN_WIDTH less
     * e_2.a(24), and VIDEO_HEIGHT is two thirds of it, dividing before multiplying. For a width of
     * 1001, 1001 / 3 is 333 and times 2 gives 666, one less than 1001 * 2 / 3.
     */
    public JGInfoListAdapter(Activity activity) {
        super();
        this.activity = activity;
        SCREEN_WIDTH = q.a();
        VIDEO_WIDTH = SCREEN_WIDTH - e_2.a(24);
        VIDEO_HEIGHT = VIDEO_WIDTH / 3 * 2;
    }

    /**
     * Starts, pauses, resumes or switches the shared audio stream for the row at position. With no
     * player yet it builds one and prepares it asynchronously. A tap on the same row with non-zero
     * playstate toggles pause and resume. Any other tap releases the current player and prepares a
     * new one for url. imageView1 and tv_time are the tapped row's icon and progress text, and
     * curPlaypos ends as position on every path.
     */
    private void playAudio(final String url, final int position, final ImageView imageView1, final TextView tv_time) {
        Uri uri = Uri.parse(url);
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(activity, uri);
                // prepareAsync returns at once, so start, the duration read and the state changes
                // wait for onPrepared. If setDataSource throws IOException, the exception is only
                // printed, prepareAsync is skipped and onPrepared never fires.
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    player.start();
                    // Duration in milliseconds becomes whole seconds: 200500 ms gives 200, the
                    // total shown after the slash in the progress text.
                    time = player.getDuration() / 1000;
                    playstate = 1;
                    num = 0;
                    // On this first-player path, the tapped row's icon and progress timer are
                    // updated directly instead of through a redraw.
                    runTime(tv_time);
                    imageView1.setImageResource(R.drawable.audio_state_stop);
                    // The bounds check covers a list that was replaced or shortened while the
                    // stream was preparing.
                    if (position < internetlist.size()) {
                        internetlist.get(position).isVideoShow = true;
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // reset returns the player to its idle state but keeps the same object in
                    // player. Clearing every row's flag and redrawing leaves no row showing an
                    // active icon.
                    player.reset();
                    playstate = 0;
                    for (InfoListEntity.InfoEntity infoEntity : internetlist) {
                        infoEntity.isVideoShow = false;
                    }
                    num = 0;
                    notifyDataSetChanged();
                    u.e("音频播放失败");
                    // Returning false leaves the error marked as not handled for MediaPlayer.
                    return false;
                }
            });
        } else {
            // A tap on the row that owns the stream: playstate 1 pauses, and 2 resumes. playstate
            // 0 means the stream is still preparing or has failed or ended, so that tap falls
            // through to building a new player.
            if (position == curPlaypos && playstate != 0) {
                if (playstate == 1) {
                    player.pause();
                    playstate = 2;
                    // Pausing swaps in the initial icon and stops the progress task, so the row's
                    // text freezes at the last num.
                    imageView1.setImageResource(R.drawable.audio_state_initial);
                    stopTimer();
                } else {
                    // Resuming restarts the progress task bound to this tap's tv_time.
                    player.start();
                    playstate = 1;
                    imageView1.setImageResource(R.drawable.audio_state_stop);
                    runTime(tv_time);
                }
            } else {
                // Switching rows stops the old player if it is playing and releases it. A released
                // MediaPlayer cannot be used again, so a new one replaces it, and stopTimer ends
                // the old row's progress task.
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                stopTimer();
                player = new MediaPlayer();
                // playstate stays 0 until onPrepared, so a second tap on the new row while it is
                // still preparing also takes this branch and starts over.
                playstate = 0;
                try {
                    player.setDataSource(activity, uri);
                    player.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        player.start();
                        time = player.getDuration() / 1000;
                        playstate = 1;
                        // This path sets no icon directly. It clears every row's flag, marks the
                        // new row and redraws. getView's audio case then shows the active icon and
                        // starts the progress task on the marked row, because the player is
                        // playing by then.
                        for (InfoListEntity.InfoEntity infoEntity : internetlist) {
                            infoEntity.isVideoShow = false;
                        }
                        if (position < internetlist.size()) {
                            internetlist.get(position).isVideoShow = true;
                        }
                        num = 0;
                        notifyDataSetChanged();
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        player.reset();
                        playstate = 0;
                        for (InfoListEntity.InfoEntity infoEntity : internetlist) {
                            infoEntity.isVideoShow = false;
                        }
                        num = 0;
                        notifyDataSetChanged();
                        return false;
                    }
                });
            }
        }
        // Recorded on every path, including a failed prepare, so the next tap compares against
        // this row.
        curPlaypos = position;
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
     * Maps the entry's getListType string to a type id. Types 4 and 5 become mTypeTime when the
     * entry has no image URL. 166 picks one of three grid or banner types by words in getResName.
     * An empty or null list type gives mTypeTopColumn, 124 gives mTypeDefVideo, and any other
     * value falls back to mTypeOnlyTitle.
     */
    @Override
    public int getItemViewType(int position) {
        // 省流量模式
        issaveflowopen = p.e().a("issetting_saveflowopen", false);
        InfoListEntity.InfoEntity info = internetlist.get(position);
        String url = info.getImageurl();
        String infoResType = info.getListType();
        if ("1".equals(infoResType)) {//只有标题
            return mTypeOnlyTitle;
        } else if ("2".equals(infoResType)) {//标题和时间
            return mTypeTime;
        } else if ("3".equals(infoResType)) {//标题和摘要
            return mTypeSubText;
        } else if ("4".equals(infoResType)) {//左边一张图片
            // For example, list type "4" with imageurl null or "" renders as a title-and-time row
            // rather than an empty picture slot.
            if (url != null && !"".equals(url)) {
                return mTypeLeftPic;
            } else {
                return mTypeTime;
            }
        } else if ("5".equals(infoResType)) {//右边一张图片
            if (url != null && !"".equals(url)) {
                return mTypeRightPic;
            } else {
                return mTypeTime;
            }
        } else if ("6".equals(infoResType)) {//三张图片
            return mTypeThreepic;
        } else if ("7".equals(infoResType)) {//一张大图
            return mTypeBigpic;
        } else if ("8".equals(infoResType)) {//左边一张大图，右边两张小图
            return mTypeLeftOneRightTwo;
        } else if ("9".equals(infoResType)) {//左边两张小图，右边一张大图
            return mTypeLeftTwoRightOne;
        } else if ("10".equals(infoResType)) {//标题和评论
            return mTypeComment;
        } else if ("11".equals(infoResType)) {//一张大图，播放
            return mTypeBigVideo;
        } else if ("12".equals(infoResType)) {//左边一张视频，播放
            return mTypeLeftVideo;
        } else if ("13".equals(infoResType)) {//标题和时间icon
            return mTypeTitleTimeIcon;
        } else if ("14".equals(infoResType)) {//左边一个声音
            return mTypeLeftVoice;
        } else if ("999".equals(infoResType)) {//专题两图
            return mTypeTwoPic;
        } else if ("166".equals(infoResType)) {//按栏目名区分
            //局长
            if(info.getResName().contains("局长")){
                // The 局长 test runs before the 历史 test, so a name containing both words picks
                // mTypeJuzhang_new.
                return mTypeJuzhang_new;
            }else if (info.getResName().contains("历史")){
                return mTypeLishi_new;
            }else{
                return mTypeSingle;
            }
        } else if ("150".equals(infoResType)) {//机构介绍
            return mTypeJieshao;
        } else if ("151".equals(infoResType)) {//局长
            return mTypeJuzhang;
        } else if ("152".equals(infoResType)) {//下属单位
            return mTypeupdown;
        } else if ("".equals(infoResType) || infoResType == null) {//没有type
            return mTypeTopColumn;
        }else if("124".equals(infoResType)){
            //视频
            return mTypeDefVideo;
        }
        // Unknown list types render as title-only rows.
        return mTypeOnlyTitle;
    }

    /**
     * Returns the backing list itself, so changes made through it show after the next
     * notifyDataSetChanged.
     */
    public List<InfoListEntity.InfoEntity> getList() {
        return internetlist;
    }

    /**
     * Binds the row at position. It reads the type, derives values every case may need (formatted
     * time, image URLs split from imageurl, read state, source, comment count, URL and info id),
     * then switches on the type. Holder cases reuse convertView when ListView passes one; the
     * other cases inflate a fresh layout and ignore it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Calling getItemViewType here also refreshes issaveflowopen before any image loader runs
        // for this row.
        final int type = getItemViewType(position);
        infoPos = position;
        String source = ""; //文章来源
        String tip = "";    //文章摘要
        String time = "";   //发表时间
        String typeicon = "";  //文章标识
        String typeflg = "";
        String url = "";//正文连接
        String infoID = "";
        int commentcount = 0;
        // Final because the click handlers built below read it after getView has returned.
        final InfoListEntity.InfoEntity data = internetlist.get(position);
        // 标题
        final String title = data.getInfotitle();
        // 摘要
        tip = data.getTitleSubtext();
        // 简介
        String message1 = data.getSummary();
        // 时间
        if (!s.d(data.getTime())) {
            // time stays "" unless s.d returns false for the raw value. In that case the value is
            // parsed with Long.parseLong, which throws NumberFormatException on anything but an
            // optional sign and digits, and the result is passed to t.b.
            time = t.b(Long.parseLong(data.getTime()));
        }
        // 标识位
        typeicon = data.getInfoType();
        typeflg = data.getPoitype();
        // 图片
        String imgurl = data.getImageurl();
        // midleURl takes the first URL with "_middle" changed to "_big" and feeds the wide image
        // rows. imgurl, imageURI1 and imageURI2 hold up to three raw URLs for the smaller slots.
        String midleURl = "";
        String imageURI1 = "";
        String imageURI2 = "";
        if (imgurl != null && !"".equals(imgurl)) {

            // Example: "a_middle.jpg,b.jpg,c.jpg,d.jpg" gives imgurl "a_middle.jpg", imageURI1
            // "b.jpg", imageURI2 "c.jpg" and midleURl "a_big.jpg", and d.jpg is dropped. "a.jpg,"
            // splits to a single element because String.split drops trailing empty strings, which
            // is the length 1 case.
            if (imgurl.contains(",")) {
                String[] midleURl_list = imgurl.split(",");
                midleURl = midleURl_list[0].replaceAll("_middle", "_big");
                if (midleURl_list.length == 1) {
                    imgurl = midleURl_list[0];
                } else if (midleURl_list.length == 2) {
                    imgurl = midleURl_list[0];
                    imageURI1 = midleURl_list[1];
                } else if (midleURl_list.length >= 3) {
                    imgurl = midleURl_list[0];
                    imageURI1 = midleURl_list[1];
                    imageURI2 = midleURl_list[2];
                }
            } else {
                midleURl = imgurl.replaceAll("_middle", "_big");
            }
        } else {
            // A null image URL becomes "", so imgurl is never null when passed to a loader.
            imgurl = "";
        }
        // 是否已读
        final boolean isread = data.isRead();
        // 来源
        source = data.getSource();
        // 评论次数
        commentcount = data.getCommentcount();
        // 正文链接
        url = data.getUrl();
        // 视频ID
        infoID = data.getInfoId();
        // Each case must build a view whose layout matches its type id, since ListView returns
        // that view as convertView only for the same id.
        switch (type) {
            case mTypeOnlyTitle:
                final ViewHolder_mTypeOnlyTitle holder_mTypeOnlyTitle;
                // The first use of this bucket inflates the layout and caches its children in a
                // holder stored as the view's tag. Later calls cast the tag back, which works
                // because the bucket never mixes layouts.
                if (convertView == null) {
                    holder_mTypeOnlyTitle = new ViewHolder_mTypeOnlyTitle();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, parent, false);
                    holder_mTypeOnlyTitle.onlytitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    convertView.setTag(holder_mTypeOnlyTitle);
                } else {
                    holder_mTypeOnlyTitle = (ViewHolder_mTypeOnlyTitle) convertView.getTag();
                }
                // 标题
                holder_mTypeOnlyTitle.onlytitleTxt.setText(data.getInfotitle());
                // The title color follows isRead, so opened entries use the read color. It is set
                // on every bind because a recycled view still carries the previous row's color.
                holder_mTypeOnlyTitle.onlytitleTxt.setTextColor(ContextCompat.getColor(activity,isread == true ? R.color.list_title_isread : R.color.list_title_color));
                break;
            // Also used for list types 4 and 5 when they have no image. setInfotypePic either
            // writes the time or blanks it according to the info type.
            case mTypeTime:
                final ViewHolder_mTypeTime holder_mTypeTime;
                if (convertView == null) {
                    holder_mTypeTime = new ViewHolder_mTypeTime();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime, parent,
                            false);
                    holder_mTypeTime.bottomLl = (LinearLayout) convertView.findViewById(R.id.infolist_item_ll);
                    holder_mTypeTime.infoView = convertView.findViewById(R.id.Infolist_Item_Line);
                    holder_mTypeTime.titleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    holder_mTypeTime.timeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
                    holder_mTypeTime.sourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
                    holder_mTypeTime.typePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(holder_mTypeTime);
                } else {
                    holder_mTypeTime = (ViewHolder_mTypeTime) convertView.getTag();
                }
                //设置时间
                setInfotypePic(typeicon, typeflg, time, holder_mTypeTime.timeTxt);
                // 标题
                holder_mTypeTime.titleTxt.setText(title);
                holder_mTypeTime.titleTxt.setTextColor(ContextCompat.getColor(activity,isread == true ? R.color.list_title_isread : R.color.list_title_color));
                break;
            // Title, summary from getTitleSubtext and time, with no image.
            case mTypeSubText:
                final ViewHolder_mTypeSubText holder_mTypeSubText;
                if (convertView == null) {
                    holder_mTypeSubText = new ViewHolder_mTypeSubText();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nopic, parent, false);
                    holder_mTypeSubText.nopictitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    holder_mTypeSubText.nopicSubText = (TextView) convertView.findViewById(R.id.infolist_item_content);
                    holder_mTypeSubText.nopicTimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
                    holder_mTypeSubText.nopictypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(holder_mTypeSubText);
                } else {
                    holder_mTypeSubText = (ViewHolder_mTypeSubText) convertView.getTag();
                }
                //设置时间
                setInfotypePic(typeicon, typeflg, time, holder_mTypeSubText.nopicTimeTxt);
                // 标题
                if(title.length()>25){
                    // A title over 25 characters shows its first 25 plus an ellipsis; a
                    // 30-character title keeps characters 0 through 24.
                    holder_mTypeSubText.nopictitleTxt.setText(title.subSequence(0, 25)+"…");
                }else {
                    holder_mTypeSubText.nopictitleTxt.setText(title);
                }
                // 摘要
                holder_mTypeSubText.nopicSubText.setText(tip);
                holder_mTypeSubText.nopictitleTxt.setTextColor(ContextCompat.getColor(activity,isread == true ? R.color.list_title_isread : R.color.list_title_color));
                break;
            // Title, time and one 3:2 image taken from the first URL.
            case mTypeLeftPic:
                final ViewHolder_mTypeLeftPic holder_mTypeLeftPic;
                if (convertView == null) {
                    holder_mTypeLeftPic = new ViewHolder_mTypeLeftPic();
                    convertView = LayoutInflater.from(activity)
                            .inflate(R.layout.infolist_item_leftpic, parent, false);
                    holder_mTypeLeftPic.lefttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    holder_mTypeLeftPic.lefttimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
                    holder_mTypeLeftPic.leftsourceTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_source);
                    holder_mTypeLeftPic.leftImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);

                    holder_mTypeLeftPic.lefttypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(holder_mTypeLeftPic);
                } else {
                    holder_mTypeLeftPic = (ViewHolder_mTypeLeftPic) convertView.getTag();
                }
                //设置时间
                setInfotypePic(typeicon, typeflg, time, holder_mTypeLeftPic.lefttimeTxt);
                // 标题
                holder_mTypeLeftPic.lefttitleTxt.setText(title);
                holder_mTypeLeftPic.lefttitleTxt.setTextColor(ContextCompat.getColor(activity,isread == true ? R.color.list_title_isread : R.color.list_title_color));
                // 显示头图文件
                loadImage3_2(holder_mTypeLeftPic.leftImg, imgurl);
                break;
            // Mirror of the left-picture row, with its own layout and holder.
            case mTypeRightPic:
                final ViewHolder_mTypeRightPic holder_mTypeRightPic;
                if (convertView == null) {
                    holder_mTypeRightPic = new ViewHolder_mTypeRightPic();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_rightpic, parent,
                            false);
                    holder_mTypeRightPic.righttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    holder_mTypeRightPic.righttimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
                    holder_mTypeRightPic.rightsourceTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_source);
                    holder_mTypeRightPic.rigthImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);

                    holder_mTypeRightPic.rigthtypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(holder_mTypeRightPic);
                } else {
                    holder_mTypeRightPic = (ViewHolder_mTypeRightPic) convertView.getTag();
                }
                //设置时间
                setInfotypePic(typeicon, typeflg, time, holder_mTypeRightPic.righttimeTxt);
                // 标题
                holder_mTypeRightPic.righttitleTxt.setText(title);
                holder_mTypeRightPic.righttitleTxt.setTextColor(ContextCompat.getColor(activity,isread == true ? R.color.list_title_isread : R.color.list_title_color));
                // 显示头图文件
                loadImage3_2(holder_mTypeRightPic.rigthImg, imgurl);
                break;
            // Three images from the first three comma-separated URLs in getImageurl, each sized
            // from the row width on every bind.
            case mTypeThreepic:
                final ViewHolder_mTypeThreepic holder_mTypeThreepic;
                if (convertView == null) {
                    holder_mTypeThreepic = new ViewHolder_mTypeThreepic();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_threepic, parent, false);
                    holder_mTypeThreepic.threetitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    holder_mTypeThreepic.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                    holder_mTypeThreepic.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
                    holder_mTypeThreepic.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
                    holder_mTypeThreepic.threetimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
                    holder_mTypeThreepic.threesourceTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_source);
                    holder_mTypeThreepic.threetypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(holder_mTypeThreepic);
                } else {
                    holder_mTypeThreepic = (ViewHolder_mTypeThreepic) convertView.getTag();
                }
                //设置时间
                setInfotypePic(typeicon, typeflg, time, holder_mTypeThreepic.threetimeTxt);
                // 标题
                holder_mTypeThreepic.threetitleTxt.setText(title);
                holder_mTypeThreepic.threetitleTxt.setTextColor(ContextCompat.getColor(activity,isread == true ? R.color.list_title_isread : R.color.list_title_color));
                // The three images split the row width. With q.a() at 1080 and e_2.a(44) at 132,
                // each is (1080 - 132) / 3 = 316 wide and 316 * 2 / 3 = 210 high. The params fix
                // only the height; the width stays FILL_PARENT.
                int image_width = (q.a() - e_2.a(44)) / 3;
                int linear_height = image_width * 2 / 3;
                LinearLayout.LayoutParams linearlp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, linear_height);
                holder_mTypeThreepic.imageView1.setLayoutParams(linearlp3);
                holder_mTypeThreepic.imageView2.setLayoutParams(linearlp3);
                holder_mTypeThreepic.imageView3.setLayoutParams(linearlp3);
                // 显示头图文件
                loadImage3_2(holder_mTypeThreepic.imageView1, imgurl);
                // The second and third slots get imageURI1 and imageURI2, which are "" when
                // imageurl held fewer URLs.
                loadImage3_2(holder_mTypeThreepic.imageView2, imageURI1);
                loadImage3_2(holder_mTypeThreepic.imageView3, imageURI2);
                break;
            // Uses midleURl, the _big variant of the first URL, with the 2:1 loader because this
            // image fills the row width.
            case mTypeBigpic:
                final ViewHolder_mTypeBigpic holder_mTypeBigpic;
                if (convertView == null) {
                    holder_mTypeBigpic = new ViewHolder_mTypeBigpic();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigpic, parent, false);
                    holder_mTypeBigpic.bigtitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_first_text);
                    holder_mTypeBigpic.bigImg = (ImageView) convertView.findViewById(R.id.infolist_item_first_img);
                    convertView.setTag(holder_mTypeBigpic);
                } else {
                    holder_mTypeBigpic = (ViewHolder_mTypeBigpic) convertView.getTag();
                }

                // 标题
                holder_mTypeBigpic.bigtitleTxt.setText(title);
                holder_mTypeBigpic.bigtitleTxt.setTextColor(ContextCompat.getColor(activity,isread == true ? R.color.list_title_isread : R.color.list_title_color));
                // The picture is twice as wide as it is high: a width of 1080 gives a height of
                // 540.
                int screenWidth = q.a();
                int image_height = screenWidth / 2;
                LinearLayout.LayoutParams linearlpbigimg = new LinearLayout.LayoutParams(screenWidth, image_height);
                holder_mTypeBigpic.bigImg.setLayoutParams(linearlpbigimg);
                // 显示头图文件
                loadImage2_1(holder_mTypeBigpic.bigImg, midleURl);
                break;
            // A big image with two small ones beside it. The time text is set directly here, so
            // setInfotypePic's blanking for some info types does not apply.
            case mTypeLeftOneRightTwo:
                final ViewHolder_mTypeLeftOneRightTwo holder_mTypeLeftOneRightTwo;
                if (convertView == null) {
                    holder_mTypeLeftOneRightTwo = new ViewHolder_mTypeLeftOneRightTwo();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftonerighttwo, parent,
                            false);

                    holder_mTypeLeftOneRightTwo.leftonetitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    holder_mTypeLeftOneRightTwo.leftonetimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    holder_mTypeLeftOneRightTwo.rightbigImg = (ImageView) convertView.findViewById(R.id.bigimage);
                    holder_mTypeLeftOneRightTwo.leftsmallImg1 = (ImageView) convertView.findViewById(R.id.small1);
                    holder_mTypeLeftOneRightTwo.leftsmallImg2 = (ImageView) convertView.findViewById(R.id.small2);
                    convertView.setTag(holder_mTypeLeftOneRightTwo);
                } else {
                    holder_mTypeLeftOneRightTwo = (ViewHolder_mTypeLeftOneRightTwo) convertView.getTag();
                }
                // 标题
                holder_mTypeLeftOneRightTwo.leftonetitleTxt.setText(title);
                holder_mTypeLeftOneRightTwo.leftonetitleTxt.setTextColor(ContextCompat.getColor(activity,isread == true ? R.color.list_title_isread : R.color.list_title_color));
                // 时间
                holder_mTypeLeftOneRightTwo.leftonetimeTxt.setText(time);
                // The big image is two thirds of q.a() less e_2.a(34) at a 3:2 ratio. Each small
                // image is half its width, and half its height less e_2.a(10). With 1080, 102 and
                // 30 that gives a big image of 652 by 434 and small images of 326 by (434 - 30) /
                // 2 = 202. Two small heights plus the 30 gap add back to 434.
                int bigimage_width = (q.a() - e_2.a(34)) * 2 / 3;
                int bigimage_height = bigimage_width * 2 / 3;
                int small_image_width = bigimage_width / 2;
                int small_image_height = (bigimage_height - e_2.a(10)) / 2;
                LinearLayout.LayoutParams linearlpbigimg23 = new LinearLayout.LayoutParams(bigimage_width,
                        bigimage_height);
                LinearLayout.LayoutParams linearlpsmallimgfirst23 = new LinearLayout.LayoutParams(small_image_width,
                        small_image_height);
                holder_mTypeLeftOneRightTwo.rightbigImg.setLayoutParams(linearlpbigimg23);
                holder_mTypeLeftOneRightTwo.leftsmallImg1.setLayoutParams(linearlpsmallimgfirst23);
                holder_mTypeLeftOneRightTwo.leftsmallImg2.setLayoutParams(linearlpsmallimgfirst23);

                // 显示头图文件
                loadImage3_2(holder_mTypeLeftOneRightTwo.rightbigImg, imgurl);
                loadImage3_2(holder_mTypeLeftOneRightTwo.leftsmallImg1, imageURI1);
                loadImage3_2(holder_mTypeLeftOneRightTwo.leftsmallImg2, imageURI2);
                break;
            case mTypeLeftTwoRightOne:
                final ViewHolder_mTypeLeftTwoRightOne holder_mTypeLeftTwoRightOne;
                if (convertView == null) {
                    holder_mTypeLeftTwoRightOne = new ViewHolder_mTypeLeftTwoRightOne();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lefttworightone, parent,
                            false);

                    holder_mTypeLeftTwoRightOne.rightonetitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    holder_mTypeLeftTwoRightOne.rightonetimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    holder_mTypeLeftTwoRightOne.rightsmallImg1 = (ImageView) convertView.findViewById(R.id.small1);
                    holder_mTypeLeftTwoRightOne.rightsmallImg2 = (ImageView) convertView.findViewById(R.id.small2);
                    holder_mTypeLeftTwoRightOne.leftbigImg = (ImageView) convertView.findViewById(R.id.bigimage);
                    convertView.setTag(holder_mTypeLeftTwoRightOne);
                } else {
                    holder_mTypeLeftTwoRightOne = (ViewHolder_mTypeLeftTwoRightOne) convertView.getTag();
                }

                // 标题
                holder_mTypeLeftTwoRightOne.rightonetitleTxt.setText(title);
                holder_mTypeLeftTwoRightOne.rightonetitleTxt.setTextColor(ContextCompat.getColor(activity,isread == true ? R.color.list_title_isread : R.color.list_title_color));
                // 时间
                holder_mTypeLeftTwoRightOne.rightonetimeTxt.setText(time);
                // Same sizes as the left-one-right-two case, with the big image held in
                // leftbigImg.
                int bigimage_width_1 = (q.a() - e_2.a(34)) * 2 / 3;
                int bigimage_height_1 = bigimage_width_1 * 2 / 3;
                int small_image_width_1 = bigimage_width_1 / 2;
                int small_image_height_1 = (bigimage_height_1 - e_2.a(10)) / 2;
                LinearLayout.LayoutParams linearlpbigimg32 = new LinearLayout.LayoutParams(bigimage_width_1,
                        bigimage_height_1);
                LinearLayout.LayoutParams linearlpsmallimgfirst32 = new LinearLayout.LayoutParams(small_image_width_1,
                        small_image_height_1);
                holder_mTypeLeftTwoRightOne.leftbigImg.setLayoutParams(linearlpbigimg32);
                holder_mTypeLeftTwoRightOne.rightsmallImg1.setLayoutParams(linearlpsmallimgfirst32);
                holder_mTypeLeftTwoRightOne.rightsmallImg2.setLayoutParams(linearlpsmallimgfirst32);

                // 显示头图文件
                loadImage3_2(holder_mTypeLeftTwoRightOne.leftbigImg, imgurl);
                loadImage3_2(holder_mTypeLeftTwoRightOne.rightsmallImg1, imageURI1);
                loadImage3_2(holder_mTypeLeftTwoRightOne.rightsmallImg2, imageURI2);
                break;
            // Title and time with a left image, but the source text shows a comment count instead
            // of the source.
            case mTypeComment:
                final ViewHolder_mTypeComment holder_mTypeComment;
                if (convertView == null) {
                    holder_mTypeComment = new ViewHolder_mTypeComment();
                    convertView = LayoutInflater.from(activity)
                            .inflate(R.layout.infolist_item_leftpic, parent, false);
                    holder_mTypeComment.commenttitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    holder_mTypeComment.commenttimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    holder_mTypeComment.commentsourceTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_source);
                    holder_mTypeComment.commentImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);

                    holder_mTypeComment.commenttypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(holder_mTypeComment);
                } else {
                    holder_mTypeComment = (ViewHolder_mTypeComment) convertView.getTag();
                }
                //设置时间
                setInfotypePic(typeicon, typeflg, time, holder_mTypeComment.commenttimeTxt);
                // 标题
                holder_mTypeComment.commenttitleTxt.setText(title);
                // A positive count shows as the number followed by 评. Zero or less clears the
                // text, which a recycled view would otherwise still show.
                if (commentcount > 0) {
                    holder_mTypeComment.commentsourceTxt.setText(commentcount + "评");
                } else {
                    holder_mTypeComment.commentsourceTxt.setText("");
                }
                holder_mTypeComment.commenttitleTxt.setTextColor(ContextCompat.getColor(activity,isread == true ? R.color.list_title_isread : R.color.list_title_color));
                // 显示头图文件
                loadImage3_2(holder_mTypeComment.commentImg, imgurl);
                break;
            case mTypeLeftVideo:
                // Inflates a new layout on every call and ignores convertView, fetching the
                // children by id through ViewHolder.get.
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftvideo, parent, false);
                TextView titleTextView = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView timeTextView = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView sourceTextView = ViewHolder.get(convertView, R.id.infolist_item_source);
                ImageView imageView = ViewHolder.get(convertView, R.id.infolist_item_image);
                ImageView typeImageView = ViewHolder.get(convertView, R.id.infotype_icon);

                setInfotypePic(typeicon, typeflg, time, timeTextView);
                // 标题
                titleTextView.setText(title);
                sourceTextView.setText(source);
                titleTextView.setTextColor(ContextCompat.getColor(activity,isread == true ? R.color.list_title_isread : R.color.list_title_color));
                // 显示头图文件
                loadImage3_2(imageView, imgurl);
                break;
            // The video player view is reused through the holder, and each bind points it at this
            // row's url and infoID.
            case mTypeBigVideo:
                final ViewHolder_mTypeBigVideo holder_mTypeBigVideo;
                if (convertView == null) {
                    holder_mTypeBigVideo = new ViewHolder_mTypeBigVideo();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigvideo, parent, false);
                    holder_mTypeBigVideo.bigvideotitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_first_text);
                    holder_mTypeBigVideo.jcVideoPlayerStandard = (JCVideoPlayerStandard) convertView
                            .findViewById(R.id.infolist_item_video);
                    convertView.setTag(holder_mTypeBigVideo);
                } else {
                    holder_mTypeBigVideo = (ViewHolder_mTypeBigVideo) convertView.getTag();
                }

                // 标题
                holder_mTypeBigVideo.bigvideotitleTxt.setText(title);
                // FULLSCREEN_ORIENTATION is a static field of the player library, so this
                // assignment applies to every player, not only this row's.
                fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.FULLSCREEN_ORIENTATION = 6;
                holder_mTypeBigVideo.jcVideoPlayerStandard.setUp(url, 1, infoID);
                RelativeLayout.LayoutParams layoutParams_bigvideo = new RelativeLayout.LayoutParams(e_2.a(60), e_2.a(60));
                layoutParams_bigvideo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams_bigvideo.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//对齐父元素的左侧
                layoutParams_bigvideo.setMargins(20, 0, 0, 20);
                // 封面图拉伸填充
                holder_mTypeBigVideo.jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The cover takes midleURl, the _big variant of the first URL, and is stretched to
                // fill through the 2:1 loader.
                loadImage2_1(holder_mTypeBigVideo.jcVideoPlayerStandard.thumbImageView, midleURl);
                break;
            case mTypeTitleTimeIcon:
                // A title and time row with an icon image and an optional coloured tag label,
                // rebuilt from a fresh layout on every call.
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime_i, parent, false);
                TextView titleTextView1 = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView timeTextView1 = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView stateTextView = ViewHolder.get(convertView, R.id.item_state);
                ImageView imageView_icon = ViewHolder.get(convertView, R.id.infolist_item_image);
                titleTextView1.setText(title);
                timeTextView1.setText(time);
                String tagcolor = data.getTagcolor();
                String tagname = data.getTagname();
                // 显示头图文件
                loadImage3_2(imageView_icon, imgurl);
                // The label shows only when getTagname is non-empty; otherwise it is hidden.
                if (tagname != null && !tagname.equals("")) {
                    stateTextView.setVisibility(View.VISIBLE);
                    stateTextView.setText(tagname);
                    // A null or empty tagcolor keeps the default text color. Color.parseColor
                    // throws IllegalArgumentException for a malformed one.
                    if (!TextUtils.isEmpty(tagcolor)) {
                        stateTextView.setTextColor(Color.parseColor(tagcolor));
                    }
                } else {
                    stateTextView.setVisibility(View.GONE);
                }
                break;
            case mTypeLeftVoice:
                // Audio rows send taps on the audio area to onAudioClick. The icon state comes
                // from isVideoShow, which marks the row that owns the shared player.
                final String audiourl_voice = data.getAudiourl();
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic_audio, parent, false);
                TextView titleTextView2 = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView timeTextView2 = ViewHolder.get(convertView, R.id.infolist_item_time);
                ImageView imageView2 = ViewHolder.get(convertView, R.id.infolist_item_image);
                RelativeLayout rl_audio = ViewHolder.get(convertView, R.id.rl_iv_audio);
                final ImageView imageview_audio = ViewHolder.get(convertView, R.id.iv_audio);
                String longtime = data.getAudiotime();
                final TextView audio_longtime = ViewHolder.get(convertView, R.id.audio_longtime);
                audio_longtime.setText(longtime);
                // The lambda captures this row's position, icon and progress text, so a tap always
                // updates the row it came from.
                rl_audio.setOnClickListener(clickedView -> onAudioClick(audiourl_voice, position, imageview_audio, audio_longtime, clickedView));
                // For the marked row, a playing player gets the stop icon and a new progress task
                // bound to this row's new audio_longtime. stopTimer has to come first, because
                // runTime keeps an existing task, which would go on writing to the old TextView. A
                // paused player shows the frozen num/time text. Unmarked rows get the
                // audio_state_playing drawable.
                if (data.isVideoShow) {
                    if (player.isPlaying()) {
                        imageview_audio.setImageResource(R.drawable.audio_state_stop);
                        stopTimer();
                        runTime(audio_longtime);
                    } else {
                        imageview_audio.setImageResource(R.drawable.audio_state_initial);
                        // this.time selects the int duration field, since plain time here is the
                        // local formatted date string.
                        audio_longtime.setText(getAudioTime(num, this.time));
                        stopTimer();
                    }

                } else {
                    imageview_audio.setImageResource(R.drawable.audio_state_playing);
                }
                // 标题
                titleTextView2.setText(title);
                timeTextView2.setText(time);
                // 显示头图文件
                loadImage3_2(imageView2, imgurl);
                break;
            // The empty layout needs no binding, so a recycled view is returned unchanged.
            case mTypeTopColumn:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.empty, parent, false);
                }
                break;
            case mTypeJieshao:
                // Inflates a new layout on every call and puts the entry's getSummary text into
                // the title view.
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_jigoujieshao, null);

                TextView titleJieshao = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView moreJieshao = ViewHolder.get(convertView, R.id.infolist_item_ps);
                titleJieshao.setText(message1);
                break;
            // Each call inflates a new layout and fills the title, the getTitleSubtext text, an
            // arrow drawable and the head image.
            case mTypeJuzhang:
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_juzhang, null);

                RelativeLayout relativeLayout = ViewHolder.get(convertView, R.id.item_relative1);
                ImageView imageJuzhang = ViewHolder.get(convertView, R.id.infolist_item_image);
                TextView jianjieJuzhang = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView tiaozhuanJuzhang = ViewHolder.get(convertView, R.id.infolist_item_content);
                jianjieJuzhang.setText(title);
                tiaozhuanJuzhang.setText(tip);
                // setCompoundDrawables draws with the drawable's own bounds, so setBounds to 50 by
                // 50 pixels must come first or the arrow would have no size.
                Drawable drawable = activity.getResources().getDrawable(R.drawable.gd_item_more);
                drawable.setBounds(0, 0, 50, 50);
                jianjieJuzhang.setCompoundDrawables(null, null, drawable, null);
                // 显示头图文件
                loadImage3_2(imageJuzhang, imgurl);
                // A tap on the row opens WrapFragmentActivity with the entry's getZtid and the
                // title.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String ztid = data.getZtid();
                        WrapFragmentActivity.intent(activity, ztid, title);
                    }
                });
                break;
            case mTypeupdown:
                // Names containing 总局 get the empty layout. Other names build a two-column grid
                // that starts collapsed to eight cells, with controls to expand and collapse.
                if (data.getResName().contains("总局")) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.empty, null);
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_updown, null);
                    final TextView department = ViewHolder.get(convertView, R.id.tv_title);
                    MyGridView gridView = ViewHolder.get(convertView, R.id.apply_grid_view);
                    final LinearLayout uplinear = ViewHolder.get(convertView, R.id.upll);
                    final LinearLayout downlinear = ViewHolder.get(convertView, R.id.downll);
                    department.setText(data.getResName());

                    // The list comes from map, so the padding below changes the stored list; once
                    // it is even, later draws add nothing more.
                    final List<InfoListEntity.InfoEntity> uplist = map.get(data.getResourceId());
                    final List<InfoListEntity.InfoEntity> showlist = new ArrayList<>();

                    // 补齐为偶数个，保证两列排列
                    int i = uplist.size() % 2;
                    // size % 2 is 0 or 1, so temp is always 1 and an odd list gains one blank
                    // entity; 9 entries become 10. The blank has no title, which the item click
                    // handler uses to ignore it.
                    if (i != 0) {
                        int temp = 2 - i;
                        InfoListEntity.InfoEntity nullinfo = new InfoListEntity.InfoEntity();
                        for (int k = 0; k < temp; k++) {
                            uplist.add(nullinfo);
                        }
                    }

                    // isempty is true when the list has entries. More than 8 shows the first 8
                    // with downlinear visible; otherwise everything shows and downlinear is
                    // hidden. 10 entries show 8.
                    boolean isempty = uplist != null & uplist.size() > 0;
                    if (isempty) {
                        if (uplist.size() > 8) {
                            downlinear.setVisibility(View.VISIBLE);
                            for (int j = 0; j < 8; j++) {
                                showlist.add(uplist.get(j));
                            }
                        } else {
                            downlinear.setVisibility(View.GONE);
                            showlist.addAll(uplist);
                        }
                    }

                    // The grid adapter is given showlist, which the handlers below clear and
                    // refill before each notifyData.
                    final JGUpDownAdapter updownAdapter = new JGUpDownAdapter(showlist, activity);
                    gridView.setAdapter(updownAdapter);

                    // Collapse rebuilds the first-8 view, then shows downlinear and hides
                    // uplinear, overriding the visibility the size check just set.
                    uplinear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showlist.clear();
                            boolean isempty = uplist != null & uplist.size() > 0;
                            if (isempty) {
                                if (uplist.size() > 8) {
                                    downlinear.setVisibility(View.VISIBLE);
                                    for (int j = 0; j < 8; j++) {
                                        showlist.add(uplist.get(j));
                                    }
                                } else {
                                    downlinear.setVisibility(View.GONE);
                                    showlist.addAll(uplist);
                                }
                            }
                            updownAdapter.notifyData(showlist);
                            downlinear.setVisibility(View.VISIBLE);
                            uplinear.setVisibility(View.GONE);
                        }
                    });

                    // Expand shows every entry, including a padded blank, and swaps the two
                    // controls.
                    downlinear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showlist.clear();
                            showlist.addAll(uplist);
                            updownAdapter.notifyData(showlist);
                            downlinear.setVisibility(View.GONE);
                            uplinear.setVisibility(View.VISIBLE);
                        }
                    });

                    // Here position is the grid cell index into showlist; it shadows the outer row
                    // position. Padded blanks (empty title) and infoType 188 are ignored, as are
                    // 地方单位 entries whose infoType is not 4, 5, 7, 8 or 9. Anything else opens
                    // through ListIntentMethod.intentActivity.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (TextUtils.isEmpty(showlist.get(position).getInfotitle()))
                                return;
                            if (("188").equals(showlist.get(position).getInfoType()))
                                return;
                            String infoType = showlist.get(position).getInfoType();
                            String resName = showlist.get(position).getResName();
                            if (resName != null && resName.equals("地方单位") && infoType != null && !"4".equals(infoType) && !"5".equals(infoType) &&
                                    !"7".equals(infoType) && !"8".equals(infoType) && !"9".equals(infoType)) {
                                return;
                            }
                            ListIntentMethod.intentActivity(activity, showlist.get(position), "");
                        }
                    });
                }


            break;
            // A topic strip with two picture slots, built from a fresh layout on each call.
            case mTypeTwoPic:
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_topic_twopics, parent, false);

                LinearLayout linearLayout = ViewHolder.get(convertView, R.id.topic_left_linear);
                ImageView imageView3 = ViewHolder.get(convertView, R.id.topic_left_imageView);
                ImageView imageView4 = ViewHolder.get(convertView, R.id.topic_right_imageView);
                // The strip is VIDEO_WIDTH wide and 2/7 of it high, dividing first: a width of
                // 1008 gives 1008 / 7 * 2 = 288.
                int img_height = (VIDEO_WIDTH / 7 * 2);
                LinearLayout.LayoutParams linearlp = new LinearLayout.LayoutParams(VIDEO_WIDTH, img_height);
                linearLayout.setLayoutParams(linearlp);

                // When ztlist has entries, its first one supplies the left picture and the tap
                // target. The picture uses the first URL with _middle changed to _big.
                if (ztlist != null && ztlist.size() > 0) {
                    final InfoListEntity.InfoEntity ztdata = ztlist.get(0);
                    String imageurl = ztdata.getImageurl();
                    if (imageurl != null && !"".equals(imageurl)) {
                        if (imageurl.contains(",")) {
                            String[] ztimgages = imageurl.split(",");
                            imageurl = ztimgages[0].replaceAll("_middle", "_big");
                        } else {
                            imageurl = imageurl.replaceAll("_middle", "_big");
                        }
                    }
                    // 显示头图文件
                    loadImageZT(imageView3, imageurl);
                    imageView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // If f_2.a() returns true, the tap is dropped without opening the
                            // entry.
                            if (f_2.a()) {
                                return;
                            }
                            ListIntentMethod.intentActivity(activity, ztdata, "");
                        }
                    });
                }

                break;
            // A custom video row with the title, the formatted time and a player sized to the
            // shared video dimensions.
            case mTypeDefVideo:
                // This reuses the time formatted above, which is empty when no time is given.
                String date = time;
                final ViewHolder_mTypeDefVideo holder_mTypeDefVideo;
                if (convertView == null) {
                    holder_mTypeDefVideo = new ViewHolder_mTypeDefVideo();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_definedvideo, parent, false);
                    holder_mTypeDefVideo.defVideoRL = convertView.findViewById(R.id.rl_root);
                    holder_mTypeDefVideo.defVideoText = convertView.findViewById(R.id.infolist_item_first_text);
                    holder_mTypeDefVideo.defVideoText2 = convertView.findViewById(R.id.infolist_item_second_text);
                    holder_mTypeDefVideo.jcVideoPlayerStandard = convertView.findViewById(R.id.infolist_item_video1);
                    // The size is set only when the layout is inflated; recycled views keep these
                    // params, so rebinding does not repeat it.
                    ViewGroup.LayoutParams layoutParams = holder_mTypeDefVideo.jcVideoPlayerStandard.getLayoutParams();
                    layoutParams.width = VIDEO_WIDTH;
                    layoutParams.height = VIDEO_HEIGHT;
                    holder_mTypeDefVideo.jcVideoPlayerStandard.setLayoutParams(layoutParams);
                    convertView.setTag(holder_mTypeDefVideo);
                } else {
                    holder_mTypeDefVideo = (ViewHolder_mTypeDefVideo) convertView.getTag();
                }
                holder_mTypeDefVideo.defVideoText.setText(title);
                holder_mTypeDefVideo.defVideoText2.setText(date);
                fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.FULLSCREEN_ORIENTATION = 6;
                // Same setup as the big video case: the static orientation field, setUp with url
                // and infoID, and a stretched cover from midleURl.
                holder_mTypeDefVideo.jcVideoPlayerStandard.setUp(url, 1, infoID);
                RelativeLayout.LayoutParams mTypeDefVideo_lp = new RelativeLayout.LayoutParams(e_2.a(60), e_2.a(60));
                mTypeDefVideo_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mTypeDefVideo_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//对齐父元素的左侧
                mTypeDefVideo_lp.setMargins(20, 0, 0, 20);
                // 封面图拉伸填充
                holder_mTypeDefVideo.jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                loadImage2_1(holder_mTypeDefVideo.jcVideoPlayerStandard.thumbImageView, midleURl);
                break;

            case mTypeJuzhang_new:
                // A banner row with a pager filled from map's list for getResourceId. Its height
                // is three halves of q.a() less e_2.a(45); with 1080 and 135 that is 945 * 3 / 2 =
                // 1417.
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_juzhang_new, null);
                RelativeLayout rl_banner = ViewHolder.get(convertView, R.id.rl_banner);
                TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
                AutoScrollViewPager viewPager = ViewHolder.get(convertView, R.id.auto_viewpager);
                tv_title.setText(data.getResName());
                List<InfoListEntity.InfoEntity> zxlist = map.get(data.getResourceId());
                final List<InfoListEntity.InfoEntity> bannerlist = new ArrayList<>();
                int bannerHeight = (q.a() - e_2.a(45));
                // The cast works only while the pager's layout params are RelativeLayout ones,
                // which holds when its parent in this layout is a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                layoutParams.height = bannerHeight * 3 / 2;
                viewPager.setLayoutParams(layoutParams);
                // 设置页面切换的动画
                viewPager.setPageTransformer(true, new AlphaPageTransformer());
                // 关闭循环轮播
                viewPager.setCycle(false);
                // 设置轮播间隔时间
                viewPager.setInterval(5000);
                // setOffscreenPageLimit(5) keeps up to five pages on each side of the current one
                // built.
                viewPager.setSlideBorderMode(1);
                viewPager.setOffscreenPageLimit(5);
                viewPager.setCurrentItem(0);
                //设置数据
                final FristBannerAdapter fristBannerAdapter = new FristBannerAdapter(activity);
                // The adapter is attached to the pager before notifyChanged hands it zxlist.
                viewPager.setAdapter(fristBannerAdapter);
                fristBannerAdapter.notifyChanged(zxlist);
                //设置动画
                viewPager.setPageTransformer(true, new ScaleInTransformer());
                // A ViewPager holds one page transformer, so the ScaleInTransformer set just above
                // replaces the earlier AlphaPageTransformer. A second setCurrentItem(0) puts the
                // filled pager on its first page.
                viewPager.setCurrentItem(0);
                viewPager.setVisibility(View.VISIBLE);
                break;

            case mTypeSingle:
                // Same collapsible grid as mTypeupdown, without the 总局 check and with a collapsed
                // size of 2 instead of 8. For example, 3 entries are padded to 4, then 2 show with
                // the expand control.
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_single, null);

                final TextView department1 = ViewHolder.get(convertView, R.id.tv_title);
                MyGridView gridView1 = ViewHolder.get(convertView, R.id.apply_grid_view);
                final LinearLayout uplinear1 = ViewHolder.get(convertView, R.id.upll);
                final LinearLayout downlinear1 = ViewHolder.get(convertView, R.id.downll);
                department1.setText(data.getResName());
                final List<InfoListEntity.InfoEntity> uplist1 = map.get(data.getResourceId());
                final List<InfoListEntity.InfoEntity> showlist1 = new ArrayList<>();
                // An odd size gains one blank entity, stored into map's list, so the two columns
                // stay even.
                int j = uplist1.size() % 2;
                if (j != 0) {
                    int temp = 2 - j;
                    InfoListEntity.InfoEntity nullinfo = new InfoListEntity.InfoEntity();
                    for (int k = 0; k < temp; k++) {
                        uplist1.add(nullinfo);
                    }
                }

                boolean isempty1 = uplist1 != null & uplist1.size() > 0;
                if (isempty1) {
                    if (uplist1.size() > 2) {
                        downlinear1.setVisibility(View.VISIBLE);
                        for (int k = 0; k < 2; k++) {
                            showlist1.add(uplist1.get(k));
                        }
                    } else {
                        downlinear1.setVisibility(View.GONE);
                        showlist1.addAll(uplist1);
                    }
                }

                // showlist1 is shared with the three handlers below, which refill it in place.
                final JGUpDownAdapter updownAdapter1 = new JGUpDownAdapter(showlist1, activity);
                gridView1.setAdapter(updownAdapter1);

                // Collapse returns to the first 2 entries, then shows the expand control whatever
                // the size check chose.
                uplinear1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showlist1.clear();
                        boolean isempty1 = uplist1 != null & uplist1.size() > 0;

                        if (isempty1) {
                            if (uplist1.size() > 2) {
                                downlinear1.setVisibility(View.VISIBLE);
                                for (int k = 0; k < 2; k++) {
                                    showlist1.add(uplist1.get(k));
                                }
                            } else {
                                downlinear1.setVisibility(View.GONE);
                                showlist1.addAll(uplist1);
                            }
                        }

                        updownAdapter1.notifyData(showlist1);
                        downlinear1.setVisibility(View.VISIBLE);
                        uplinear1.setVisibility(View.GONE);
                    }
                });

                // Expand shows every entry and swaps the controls.
                downlinear1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showlist1.clear();
                        showlist1.addAll(uplist1);
                        updownAdapter1.notifyData(showlist1);
                        downlinear1.setVisibility(View.GONE);
                        uplinear1.setVisibility(View.VISIBLE);
                    }
                });

                // Same filters as the other grid: blanks, infoType 188, and 地方单位 entries outside
                // types 4, 5, 7, 8 and 9 open nothing.
                gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (TextUtils.isEmpty(showlist1.get(position).getInfotitle()))
                            return;
                        if (("188").equals(showlist1.get(position).getInfoType()))
                            return;
                        String infoType = showlist1.get(position).getInfoType();
                        String resName = showlist1.get(position).getResName();
                        if (resName != null && resName.equals("地方单位") && infoType != null && !"4".equals(infoType) && !"5".equals(infoType) &&
                                !"7".equals(infoType) && !"8".equals(infoType) && !"9".equals(infoType)) {
                            return;
                        }
                        ListIntentMethod.intentActivity(activity, showlist1.get(position), "");
                    }
                });
                break;

            case mTypeLishi_new:
                // A history row padded the same way, but it shows at most the first 2 entries and
                // has no expand or collapse.
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lishi, null);

                TextView tv_title_lishi = ViewHolder.get(convertView, R.id.tv_title);
                MyGridView gridView2 = ViewHolder.get(convertView, R.id.apply_grid_view);
                tv_title_lishi.setText(data.getResName());
                List<InfoListEntity.InfoEntity> zxlist_lishi = map.get(data.getResourceId());
                final List<InfoListEntity.InfoEntity> bannerlist_lishi = new ArrayList<>();
                int k = zxlist_lishi.size() % 2;
                if (k != 0) {
                    int temp = 2 - k;
                    InfoListEntity.InfoEntity nullinfo = new InfoListEntity.InfoEntity();
                    for (int l = 0; l < temp; l++) {
                        zxlist_lishi.add(nullinfo);
                    }
                }
                // With more than 2 entries only the first 2 are copied; otherwise all are.
                boolean isempty2 = zxlist_lishi != null & zxlist_lishi.size() > 0;
                if (isempty2) {
                    if (zxlist_lishi.size() > 2) {
                        for (int l = 0; l < 2; l++) {
                            bannerlist_lishi.add(zxlist_lishi.get(l));
                        }
                    } else {
                        bannerlist_lishi.addAll(zxlist_lishi);
                    }
                }

                // JGLishiUpDownAdapter receives this list of at most two entries.
                final JGLishiUpDownAdapter lishiUpDownAdapter = new JGLishiUpDownAdapter(bannerlist_lishi, activity);
                gridView2.setAdapter(lishiUpDownAdapter);

                // Blank padding entries and infoType 188 are ignored; the rest open through
                // ListIntentMethod.intentActivity.
                gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (TextUtils.isEmpty(bannerlist_lishi.get(position).getInfotitle()))
                            return;
                        if (("188").equals(bannerlist_lishi.get(position).getInfoType()))
                            return;
                        ListIntentMethod.intentActivity(activity, bannerlist_lishi.get(position), "");
                    }
                });

                break;
        }
        // Every id from getItemViewType has a case that inflates or keeps convertView, so the
        // bound row is returned.
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest type id, 22; a new type id past 22 means raising this count.
        return 23;
    }

    /**
     * Stores list and map as the caller passed them, so later changes the caller makes to either
     * show on the next redraw.
     */
    public void notifyCityInfoRefresh(List<InfoListEntity.InfoEntity> list, Map<String, List<InfoListEntity.InfoEntity>> map) {
        this.internetlist = list;
        this.map = map;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list object. After a refresh that object is the caller's own list, so
     * the caller sees the added entries too.
     */
    public void notifyMore(List<InfoListEntity.InfoEntity> vlist) {
        internetlist.addAll(vlist);
        notifyDataSetChanged();
    }

    /**
     * Replaces only the row list; map and ztlist keep their earlier contents.
     */
    public void notifyRefresh(List<InfoListEntity.InfoEntity> list) {
        this.internetlist = list;
        notifyDataSetChanged();
    }

    /**
     * ztlist is read only by two-picture rows, which use its first entry.
     */
    public void notifyZtRefresh(List<InfoListEntity.InfoEntity> list, List<InfoListEntity.InfoEntity> zxlist) {
        this.internetlist = list;
        this.ztlist = zxlist;
        notifyDataSetChanged();
    }

    /**
     * Used for the 2:1 slots, the big picture and the video covers. In save-flow mode it skips the
     * fetch and shows the 2:1 default image.
     */
    private void loadImage2_1(ImageView imageView, String url) {
        if (!issaveflowopen) {
            new ImageLoader.Builder().into(imageView).load(url).placeholder(R.drawable.general_default_imagebg2_1).error(R.drawable.general_default_imagebg2_1).show();

        } else {
            imageView.setImageResource(R.drawable.general_default_imagebg2_1);
        }
    }

    /**
     * Used for the 3:2 slots. It fetches through xUtils with a failure drawable and CENTER_CROP,
     * or shows the 3:2 default in save-flow mode.
     */
    private void loadImage3_2(final ImageView imageView, String url) {
        if (!issaveflowopen) {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    // 设置加载失败的图片
                    .setFailureDrawableId(R.drawable.general_default_imagebg3_2)
                    // imageView的scaleType
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();

            x.image().bind(imageView, url, imageOptions, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable drawable) {

                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                // onFinished runs after success, error or cancel, so the background behind the
                // image is cleared in all three cases.
                @Override
                public void onFinished() {
                    imageView.setBackground(null);
                }
            });
        } else {
            imageView.setImageResource(R.drawable.general_default_imagebg3_2);
        }

    }

    /**
     * Same save-flow rule as loadImage2_1, with the 3:2 default as both placeholder and error
     * image; used for the topic picture.
     */
    private void loadImageZT(final ImageView imageView, String url) {
        if (!issaveflowopen) {
            new ImageLoader.Builder().into(imageView).load(url).placeholder(R.drawable.general_default_imagebg3_2).error(R.drawable.general_default_imagebg3_2).show();
        } else {
            imageView.setImageResource(R.drawable.general_default_imagebg3_2);
        }

    }

    /**
     * Loads whether or not save-flow mode is on, and sets only an error image.
     */
    private void loadImageHead(final ImageView imageView, String url) {
        new ImageLoader.Builder().into(imageView).load(url).error(R.drawable.general_default_imagehead).show();
    }

    // 按信息类型设置时间文字
    private void setInfotypePic(String type, String tag, String time, final TextView timeTxt) {
        // Info types 5 through 9 get empty time text. Any other type clears the view's compound
        // drawables and shows the formatted time.
        if ("5".equals(type) || "6".equals(type)) {
            timeTxt.setText("");
        } else if ("7".equals(type)) {
            timeTxt.setText("");
        } else if ("8".equals(type) || "9".equals(type)) {
            timeTxt.setText("");
        } else {
            timeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            timeTxt.setText(time);
        }
    }

    // 当前进度/总时长，格式 mm:ss/mm:ss
    private String getAudioTime(int position, int duration) {
        // Both halves pad single digits only. Position 75 with duration 200 gives "01:15/03:20";
        // 6000 seconds gives 100 minutes, shown with three digits.
        String curmin = String.valueOf(position / 60);
        curmin = curmin.length() == 1 ? "0" + curmin : curmin;
        String cursec = String.valueOf(position % 60);
        cursec = cursec.length() == 1 ? "0" + cursec : cursec;

        String duramin = String.valueOf(duration / 60);
        duramin = duramin.length() == 1 ? "0" + duramin : duramin;
        String dursec = String.valueOf(duration % 60);
        dursec = dursec.length() == 1 ? "0" + dursec : dursec;

        return curmin + ":" + cursec + "/" + duramin + ":" + dursec;
    }

    /**
     * Formats seconds as mm:ss, padding single digits: 125 gives "02:05". cursec holds the minutes
     * part and dursec the seconds part.
     */
    public String getTimeStr(int position) {
        String cursec = String.valueOf(position / 60);
        cursec = cursec.length() == 1 ? "0" + cursec : cursec;

        String dursec = String.valueOf(position % 60);
        dursec = dursec.length() == 1 ? "0" + dursec : dursec;

        return cursec + ":" + dursec;
    }

    // 每秒刷新播放进度
    public void runTime(final TextView tv_time) {
        // A Timer cannot be reused after cancel, which is why stopTimer nulls it and this call
        // creates a new one.
        if (timer == null) {
            timer = new Timer();
        }
        // The task is built and scheduled only when none exists, so repeated calls do not stack
        // ticks. tv_time is captured at that moment, and later calls with another TextView change
        // nothing until stopTimer runs.
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // Timer runs on its own thread, so each tick moves to the UI thread before
                    // touching the player, the list or tv_time.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (player != null) {
                                // getCurrentPosition in milliseconds becomes whole seconds for the
                                // left half of the text.
                                num = player.getCurrentPosition() / 1000;
                            }
                            String time1 = getAudioTime(num, time);
                            // Once the player is no longer playing, every row's playing flag is
                            // cleared, the timer stops, num resets to 0 and the list redraws its
                            // idle icons.
                            if (player != null && player.isPlaying()) {
                                tv_time.setText(time1);
                            } else {
                                for (InfoListEntity.InfoEntity infoEntity : internetlist) {
                                    infoEntity.isVideoShow = false;
                                }
                                stopTimer();
                                num = 0;
                                playstate = 0;
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            };
            // The first tick runs immediately, then one every 1000 ms.
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * Callback type for a more action; setListener stores one in mListener.
     */
    public interface onMoreClickListener {
        void onMoreClick(String message);
    }

    public void setListener(onMoreClickListener listener) {
        mListener = listener;
    }

    /**
     * Tap handler for audio rows. It plays only when l.c() returns true and s.d(audiourl) returns
     * false; otherwise it passes one of two messages to u.e and leaves playback unchanged.
     */
    public void onAudioClick(String audiourl, int pos, ImageView imageview_audio, TextView tv_time, View view) {
        if (l.c()) {
            if (!s.d(audiourl)) {
                playAudio(audiourl, pos, imageview_audio, tv_time);
            } else {
                u.e("音频文件不存在");
            }
        } else {
            u.e("当前网络不给力");
        }
    }

    /**
     * Pauses only a playing stream and sets playstate to 2, so a later tap on the same row resumes
     * through playAudio's toggle. Row flags stay set, so redraws show the paused icon and frozen
     * progress.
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

    /**
     * Cancels and drops both the Timer and its task, doing nothing for whichever is already null,
     * so the next runTime builds fresh ones.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
