package com.eldero.android.product.base.article;

import android.app.Activity;

import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;

import java.util.ArrayList;

/**
* <p>功能描述：文章详情页图片点击事件回调接口及方法</p>
*/
public class WebViewInterfaceMethods {

    private String title;
    private String subContent;
    private int curPos;
    private Activity activity;
    private boolean isline=false;

    public WebViewInterfaceMethods(Activity activity) {
        this.activity = activity;
    }

    public void getUrl(String imgList,String src,String imgTitles){
        // imgTitles is read as "subContent;title"; a missing part keeps the value from the
        // previous call.
        String[] imgTitle = imgTitles.split(";");
        if (imgTitle.length>0){
            subContent = imgTitle[0];
        }
        if (imgTitle.length>1){
            title = imgTitle[1];
        }
        String[] img = imgList.split(";");
        ArrayList<String> list = new ArrayList<>();
        isline = false;
        for (int i = 0; i < img.length; i++) {
            if(!"file:///android_asset/images/line.png".equals(img[i])){
                list.add(img[i]);
            }else {
                // isline is reset at the start of each call.
                isline = true;
            }
            // curPos is set from the last entry equal to src; if none matches, it keeps its
            // earlier value. Once any line.png has been seen, the index is the last slot in
            // list, e.g. [a, line, b] with src b gives 1, b's slot in list.
            if(src.equals(img[i])){
                if(isline){//文章中含有分割线
                    curPos = list.size()-1;
                }else{//文章中没有分割线
                    curPos = i;
                }
            }
        }
        PhotoBrowseActivity.intent(activity,list,title,subContent,curPos);
    }

}
