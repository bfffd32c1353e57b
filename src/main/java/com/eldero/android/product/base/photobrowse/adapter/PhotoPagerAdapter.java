/*
 * Shows a list of image address strings as swipeable, zoomable full-size pages. Each page is a new
 * PhotoView that ImageLoader fills. It is added to the pager's container when the pager needs it
 * and removed again when the pager discards it. The page count follows whatever list is current,
 * and setPicList swaps the list and makes the pager rebuild.
 */
package com.eldero.android.product.base.photobrowse.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.eldero.android.platform.thirdgit.photoview.PhotoView;
import com.eldero.android.platform.thirdgit.photoview.PhotoViewAttacher;
import com.eldero.android.platform.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 图集的ViewPager适配器
 */
public class PhotoPagerAdapter extends PagerAdapter{

    /**
     * Starts empty, so getCount is 0 and the pager shows nothing until setPicList supplies
     * addresses.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private PhotoViewAttacher.OnPhotoTapListener mTapListener;

    public PhotoPagerAdapter() {
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    /**
     * Returns the live list; edits made through it reach the pager only after notifyDataSetChanged
     * is called.
     */
    public ArrayList<String> getPicList(){
        return picList;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        new ImageLoader.Builder().into(photoView).load(picList.get(position)).show();

        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A listener set after a page was created is not applied to that page, only to pages
        // created later.
        if(mTapListener != null){
            photoView.setOnPhotoTapListener(mTapListener);
        }

        // The PhotoView itself serves as the page key, which is why isViewFromObject compares the
        // view with the object directly.
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public void setOnTapListener(PhotoViewAttacher.OnPhotoTapListener listener){
        mTapListener = listener;
    }

    /**
     * 设置图片，更新视图
     * @param picList 图片地址列表
     */
    public void setPicList(ArrayList<String> picList){
        this.picList = picList;
        notifyDataSetChanged();
    }
}
