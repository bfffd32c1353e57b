/*
 * Binds a list of offline info entries to list rows, each showing a title, formatted time, source,
 * a read-state title color and a thumbnail decoded from local storage. getView takes the first URL
 * from the comma-separated picture field, rewrites it into a path under the offline download
 * folder and loads that file if it exists. notifyChanged swaps in a new list and redraws the rows.
 * Screen metrics are read once when the adapter is built.
 */
package com.eldero.android.product.components.independent.offlineDownLoad.adapter;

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
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.independent.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class OfflineInfoAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * getCount and getItem read this list directly, so it must not be null; notifyChanged replaces
     * it wholesale.
     */
    private ArrayList<OfflineInfoEntity> internetlist;
    /**
     * Set to densityDpi / 160, so a 480 dpi screen gives 3.0.
     */
    double density;
    int windowHeight;
    int windowWidth;

    public OfflineInfoAdapter(ArrayList<OfflineInfoEntity> internetlist,
                              Activity activity) {
        // The activity must be stored before computeViewSize runs, since that method reads the
        // window manager from it.
        this.activity = activity;
        this.internetlist = internetlist;
        computeViewSize();
    }

    public void notifyChanged(ArrayList<OfflineInfoEntity> changelist) {
        // Keeps the given list itself as the backing data, then asks the attached list to redraw
        // every row.
        this.internetlist = changelist;
        this.notifyDataSetChanged();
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
        // The row id is simply the position in the current list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OfflineInfoEntity information = (OfflineInfoEntity) internetlist
                .get(position);
        String imageUrl = information.getVc_infopic();
        String oneImageurl = "";//为了防止图片新增，在此将3张图片url定义，目前仅使用一张
        if (imageUrl != null && !"".equals(imageUrl)) {
            // Only the first URL picks the thumbnail, so "./a.png,./b.png" yields "./a.png".
            if (imageUrl.indexOf(",") != -1) {
                String[] imageUrls = imageUrl.split(",");
                // A trailing comma such as "./a.png," splits into one element, which is why this
                // branch can be reached.
                if (imageUrls.length == 1) {
                    oneImageurl = imageUrls[0];
                } else if (imageUrls.length == 2) {
                    oneImageurl = imageUrls[0];
                    String twoImageUrl = imageUrls[1];
                } else if (imageUrls.length >= 3) {
                    oneImageurl = imageUrls[0];
                    String twoImageUrl = imageUrls[1];
                    String threeImageUrl = imageUrls[2];
                }
            } else {
                oneImageurl = imageUrl;
            }
        }
        String title = information.getVc_infotitle();
        String subtext = information.getVc_infosubtext();
        // The stored time must be a numeric string; anything else makes Long.parseLong throw and
        // the row fails to render.
        String times = TimeConvertUtil
                .formatDate3(Long.parseLong(information.getVc_infotime()
                        .toString()));
        boolean isReaded = information.isB_isRead();
        String sources = information.getSource();
        String picPath = Constant.SYSTEM_INFOPICPATH + "res"
                + information.getI_inforesourceid() + "/info"
                + information.getI_id() + "/";
        String imgthumPath = information.getI_id() + ".png";
        // Recycled rows are reused; a new row is inflated only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.offline_infolist_item, null);
        }
        TextView lefttitleTxt = (TextView) ViewHolderUtil.get(convertView,
                R.id.infolist_item_title);
        TextView lefttimeTxt = (TextView) ViewHolderUtil.get(convertView,
                R.id.infolist_item_time);
        TextView leftsourceTxt = (TextView) ViewHolderUtil.get(convertView,
                R.id.infolist_item_source);
        ImageView leftImg = (ImageView) ViewHolderUtil.get(convertView,
                R.id.infolist_item_image);
        ImageView leftInfotypeImg = (ImageView) ViewHolderUtil.get(convertView,
                R.id.infotype_icon);
        lefttitleTxt.setText(title);
        lefttimeTxt.setText(times);
        leftsourceTxt.setText(sources);
        if (isReaded) {
            lefttitleTxt.setTextColor(activity.getResources().getColor(
                    R.color.list_title_isread));
        } else {
            lefttitleTxt.setTextColor(activity.getResources().getColor(
                    R.color.list_title_color));
        }
        // Turning "./" into "/" lets the relative part join the folder path, so resource id 7 and
        // "./img/a.png" become OFFLINE_FILEDOWNLOAD + "/res7/7/img/a.png".
        oneImageurl = oneImageurl.replace("./", "/");
        oneImageurl = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + information.getI_inforesourceid() + "/" + information.getI_inforesourceid() + oneImageurl;
        Bitmap bmApp = getDiskBitmap(oneImageurl);
        // A null bitmap clears the image, so a recycled row never keeps the previous entry's
        // picture.
        leftImg.setImageBitmap(bmApp);
        return convertView;
    }

    private void computeViewSize() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;
        density = densityDpi / 160d;
        windowHeight = dm.heightPixels;//取的手机屏幕高度
        windowWidth = dm.widthPixels;//取得手机屏幕宽度
    }
    /**
     * 获取本地图片
     */
    private Bitmap getDiskBitmap(String pathString)
    {
        // Stays null when the file is missing, cannot be decoded, or an exception is thrown, since
        // the catch block swallows errors.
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


}
