package com.eldero.android.product.base.photobrowse.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;

/**
 * 图集的V层与P层约定
 */
public class PhotoConstract {

    public interface View extends BaseView {

        void showCollectBtn(boolean isCollected);

        void showCommentNum(String num);

        //photoEntity为null时只显示图片地址列表
        void showPhoto(PhotoEntity photoEntity, ArrayList<String> picsUrl);

        void toastDownMessage(String message);

        void toastNoData(String message);
    }

    public interface Presenter extends BasePresenter<View> {

        //图集请求
        void requestArticle(String id, String langJson);

        void queryIsCollection(String articleId);

        //访问数、评论数请求
        void requestNum(String arcuid, String urlToken, int fontsize);

        void collectInfo(InfoListEntity.InfoEntity infoEntity);

        void cancleCollection(String id);

        //保存分享用的图片
        void savaSharePic(String id, String shareImg);

        //保存图片到相册
        void downPic(String shareImg);
    }

    public interface RequestDataCallback {

        void requestSuccessed(PhotoEntity photoEntity);

        void requestFailed(String msg);
    }

    public interface SavePicCallback {

        void successed(String path);

        void failed();
    }
}
