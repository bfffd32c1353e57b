/*
 * Binds a list of ReportEntity items to rows inflated from report_list_item, reusing each row's
 * views through a ViewHolder kept as the row's tag. The constructor reads the screen width and a
 * boolean from the config_info preferences; the width makes the content image a square as wide as
 * the screen, and the boolean decides whether the picture path is handed to the image loader.
 * getView picks one of four row layouts by which media path is non-empty, checked in the order
 * picture, video, audio, none. It also attaches listeners to the audio and video icons that pass
 * the path to another app through ACTION_VIEW. TimeConvert turns the month-day part of an item's
 * time into the date label.
 */
package com.eldero.android.product.components.interaction.report.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.view.CircleImageView;
import com.eldero.android.product.components.interaction.report.model.ReportEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 互动交流--"我要投诉"
 *
 **/
public class ReportListAdapter extends BaseAdapter {

    /**
     * Screen width in pixels, set once in the constructor, then used as both the width and the
     * height of each row's content image.
     */
    int windowWidth;

    private Activity activity;
    /**
     * Held by reference, so items the owner appends to this same list appear after
     * notifyDataSetChanged without building a new adapter.
     */
    private ArrayList<ReportEntity> infolist;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in the constructor, so a later change to the preference only takes effect when a
     * new adapter is created.
     */
    private Boolean issaveflowopen;

    public ReportListAdapter(Activity activity, ArrayList<ReportEntity> infolist) {
        this.activity = activity;
        this.infolist = infolist;
        //计算图片等宽高
        computeViewSize();
        // Screen width is computed before this, so it is ready before the list asks for any row.
        sharedPreferences = activity.getSharedPreferences("config_info", Activity.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }

    public int getCount() {
        return infolist.size();
    }

    public Object getItem(int position) {
        return infolist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only when no recycled row is offered. On reuse the
        // tagged holder still shows the previous item, so each branch below sets the visibility of
        // every media view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.report_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (CircleImageView) convertView
                    .findViewById(R.id.item_header);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_img);
            viewHolder.addres = (TextView) convertView
                    .findViewById(R.id.item_location);
            viewHolder.contentTv = (TextView) convertView
                    .findViewById(R.id.item_content);
            viewHolder.timeTv = (TextView) convertView
                    .findViewById(R.id.item_time);
            viewHolder.typeTv = (TextView) convertView
                    .findViewById(R.id.item_type);
            viewHolder.isreply = (TextView) convertView.findViewById(R.id.item_isreply);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_content_pic);
            viewHolder.contentimg = (ImageView) convertView.findViewById(R.id.item_content_image);
            // Sized only at inflation, so the square stays the screen width of the moment the row
            // was first created.
            RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(windowWidth, windowWidth);
            viewHolder.contentimg.setLayoutParams(bigParams);
            viewHolder.videopic = (ImageView) convertView.findViewById(R.id.item_video_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ReportEntity revelation = infolist.get(position);
        final ImageView img = viewHolder.imageView;
        //加载头像
        if (!"".equals(revelation.getHeadurl())) {
            ImageLoadUtil.loadNetImage(revelation.getHeadurl(), viewHolder.image, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    img.setImageBitmap(loadedImage);
                }
            });
        } else {
            // Cancels any load still pending for item_img so a recycled row does not later receive
            // the previous item's image; the default head picture is then shown.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
            viewHolder.imageView.setImageResource(R.drawable.comment_item_headimage);
        }

        if (TextUtils.isEmpty(revelation.getName())) {
            viewHolder.addres.setText("游客");
        } else {
            String str = revelation.getName();
            // Names over 20 characters are cut to their first 16 plus "...". For example, a
            // 25-character name becomes 19 characters, while names of 17 to 20 characters are
            // shown whole.
            if (str.length() > 20) {
                str = str.substring(0, 16);
                str = str + "...";
            }
            viewHolder.addres.setText(str);
        }
        // 加载图片
        if (!"".equals(revelation.getPicpath())) {
            // Picture branch: the audio icon is shown here as well when the item also has an audio
            // path.
            viewHolder.contentimg.setVisibility(View.VISIBLE);
            viewHolder.pic.setVisibility(View.GONE);
            viewHolder.contentTv.setVisibility(View.VISIBLE);
            viewHolder.videopic.setVisibility(View.GONE);
            viewHolder.contentTv.setText(revelation.getTitle());
            if (!"".equals(infolist.get(position).getAudiopath())) {
                viewHolder.pic.setVisibility(View.VISIBLE);
                viewHolder.pic
                        .setImageResource(R.drawable.report_audio);
            }
            String imageUrl = "";
            // The picture path is passed to the loader only when issaveflowopen is false.
            if (!issaveflowopen) {
                imageUrl = revelation.getPicpath();
            }
            ImageLoadUtil.loadNetImage(imageUrl,
                    viewHolder.contentimg, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            ((ImageView) view).setImageBitmap(loadedImage);
                        }
                    });

        } else if (!"".equals(infolist.get(position).getVideopath())) {
            // 设置视频图片
            viewHolder.contentimg.setVisibility(View.GONE);
            // Video branch, taken only when there is no picture: just the large video icon is
            // shown.
            viewHolder.pic.setVisibility(View.GONE);
            viewHolder.contentTv.setVisibility(View.VISIBLE);
            viewHolder.videopic.setVisibility(View.VISIBLE);
            viewHolder.contentTv.setText(revelation.getTitle());
            viewHolder.videopic
                    .setImageResource(R.drawable.report_video_big);
        } else if (!"".equals(infolist.get(position).getAudiopath())) {
            // Audio-only branch: the audio icon is shown and the content image stays hidden.
            viewHolder.contentimg.setVisibility(View.GONE);
            viewHolder.contentTv.setVisibility(View.VISIBLE);
            viewHolder.videopic.setVisibility(View.GONE);
            viewHolder.pic.setVisibility(View.VISIBLE);
            viewHolder.contentTv.setText(revelation.getTitle());
            viewHolder.pic
                    .setImageResource(R.drawable.report_audio);
        } else {
            // No media: only the title text remains visible.
            viewHolder.videopic.setVisibility(View.GONE);
            viewHolder.pic.setVisibility(View.GONE);
            viewHolder.contentimg.setVisibility(View.GONE);
            viewHolder.contentTv.setVisibility(View.VISIBLE);
            viewHolder.contentTv.setText(revelation.getTitle());
        }
        String time = revelation.getTime();
        // Expects a time laid out as yyyy-MM-dd HH:mm..., so substring(5,10) is MM-dd and
        // substring(11,16) is HH:mm. A string shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        viewHolder.timeTv.setText(TimeConvert(time.substring(5, 10)) + time.substring(11, 16));
        //设置"分类"
        if (TextUtils.isEmpty(revelation.getClassify())) {
            viewHolder.typeTv.setText("未分类");
        } else {
            viewHolder.typeTv.setText(revelation.getClassify());
        }
        //判断回复状态
        if ("true".equals(revelation.getIsreply())) {
            viewHolder.isreply.setTextColor(Color.parseColor("#00D000"));
            viewHolder.isreply.setText("回复");
        } else if ("false".equals(revelation.getIsreply())) {
            viewHolder.isreply.setTextColor(Color.parseColor("#D00000"));
            viewHolder.isreply.setText("未回复");
        }

        //设置音频点击事件监听
        viewHolder.pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 设置音频播放
                if (!"".equals(infolist.get(position).getAudiopath())) {
                    // Listeners are replaced on every bind so they use the current position rather
                    // than that of the row's earlier item.
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setDataAndType(Uri.parse(infolist.get(position).getAudiopath()), "audio/*");
                    // Starts the player only if some installed activity resolves the intent, so
                    // startActivity cannot throw ActivityNotFoundException.
                    if (it.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(it);
                    }
                }
            }
        });

        //设置视频点击事件监听
        viewHolder.videopic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 设置视频播放
                if (!"".equals(infolist.get(position).getVideopath())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(infolist.get(position).getVideopath());
                    // The MIME type is fixed to video/mp4 whatever the file's real type.
                    intent.setDataAndType(uri, "video/mp4");
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
     */
    private class ViewHolder {
        private CircleImageView imageView;
        private ImageView image;

        private TextView addres;
        private TextView contentTv;
        private TextView timeTv;
        private TextView typeTv;
        private TextView isreply;
        private ImageView pic;
        private ImageView contentimg;
        private ImageView videopic;

    }

    /**
     * Compares t with today's MM-dd from the device clock, so it matches on month and day only. On
     * a match it returns 今天. Otherwise it replaces index 2, the dash, with 月 and appends 日 and a
     * space, turning MM-dd into "MM月dd日 ".
     */
    @SuppressLint("SimpleDateFormat")
    public String TimeConvert(String t) {
        String s;
        SimpleDateFormat df = new SimpleDateFormat("MM-dd");
        String current = df.format(new Date());
        if (t.equals(current)) {
            s = "今天";
        } else {
            StringBuffer sb = new StringBuffer(t);
            sb = sb.replace(2, 3, "月");
            s = sb.append("日 ").toString();
        }

        return s;

    }

    /**
     * 获取屏幕宽度
     *
     */
    private void computeViewSize() {
        // widthPixels is the width of the default display in its current orientation.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        windowWidth = dm.widthPixels;
    }
}
