/*
 * Coordinates the gallery screen. It turns the fetched PhotoEntity into an ordered address list
 * for the view and reads and changes favourite state through FavoriteModel. It also asks
 * PariseModel for counters, showing only a meaningful comment count, and downloads images as a
 * per-article share file or as a timestamped copy. The three models are created once in the
 * constructor. Each network callback calls the inherited view field directly, so a view must be
 * set when replies arrive.
 */
package com.eldero.android.product.base.photobrowse.mvp;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.fenghj.android.utilslibrary.h;
import com.fenghj.android.utilslibrary.o;
import com.fenghj.android.utilslibrary.v;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.favorite.mvp.FavoriteModel;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.praise.PariseModel;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.base.praise.PariseRequestCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 图集P层
 */
public class PhotoPresenter extends BasePresenterImp<PhotoConstract.View> implements PhotoConstract.Presenter{

    private PhotoModel mPhotoModel;
    private FavoriteModel mFavoriteModel;
    private PariseModel mPariseModel;

    public PhotoPresenter(){
        mPhotoModel = new PhotoModel();
        mFavoriteModel = new FavoriteModel();
        mPariseModel = new PariseModel();
    }

    @Override
    public void requestArticle(String id, String langJson) {
        mPhotoModel.requestPic(id, langJson,new PhotoConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(PhotoEntity photoEntity) {
                // Addresses keep the order of pics, so pager position i shows pics[i].
                ArrayList<String> picUrls = new ArrayList<>();
                for(PhotoEntity.PicsBean pic : photoEntity.getPics()){
                    picUrls.add(pic.getPicurl());
                }
                view.showPhoto(photoEntity, picUrls);
            }

            @Override
            public void requestFailed(String msg) {
                view.toastNoData(msg);
            }
        });
    }

    @Override
    public void queryIsCollection(String articleId) {
        // Runs synchronously; whatever FavoriteModel reports decides the button state at once.
        view.showCollectBtn(mFavoriteModel.isCollection(articleId));
    }

    @Override
    public void requestNum(String arcuid, String urlToken, int fontsize) {
        mPariseModel.requestNums(arcuid, urlToken, fontsize, new PariseRequestCallback() {
            @Override
            public void requestSuccessed(PariseNumEntity pariseNumEntity) {
                String commentnum = pariseNumEntity.getCommentnum();
                // A count is shown only when it is non-null, non-empty and not exactly "0". For
                // example "0" keeps the view unchanged, while "3" or "00" is passed on.
                if(commentnum!=null&&!"".equals(commentnum)){
                    if(!"0".equals(commentnum)) {
                        view.showCommentNum(pariseNumEntity.getCommentnum());
                    }
                }

            }

            // The count request never calls this variant or the failure one; both are left empty,
            // so a failed count request leaves the view unchanged.
            @Override
            public void requestSuccessed() {

            }

            @Override
            public void requestFailed(String msg) {

            }
        });
    }

    @Override
    public void collectInfo(InfoListEntity.InfoEntity infoEntity) {
        mFavoriteModel.insertCollection(infoEntity);
    }

    @Override
    public void cancleCollection(String id) {
        mFavoriteModel.deleteCollection(id);
    }

    @Override
    public void savaSharePic(String id, String shareImg) {
        String saveFolder = o.b(Environment.DIRECTORY_PICTURES) + "/share/";
        // The file name comes from the article id, for example id "123" gives share/123.png, so
        // repeated shares of one article reuse one path.
        String savePath = saveFolder+id+".png";
        File saveFile = h.l(savePath);
        // When h.n returns true no download is started. The download callbacks below are empty, so
        // the view is never told either outcome.
        if(h.n(saveFile)){//分享的图片之前已经保存过了，就不用再保存了
            return;
        }else {//保存分享图片
            mPhotoModel.saveSharePic(shareImg, savePath, new PhotoConstract.SavePicCallback() {
                @Override
                public void successed(String path) {

                }

                @Override
                public void failed() {

                }
            });
        }

    }

    @Override
    public void downPic(String shareImg) {
        //创建文件名称和存放路径
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",Locale.CHINA);
        // The file is named by the current time to the second, so two saves within the same second
        // get the same name.
        String savePath = Environment.getExternalStorageDirectory().getPath()
                + "/Pictures/"
                + v.b().getPackageName()
                + "/"
                +sdf.format(new Date())+".jpg";

        mPhotoModel.saveSharePic(shareImg, savePath, new PhotoConstract.SavePicCallback() {
            @Override
            public void successed(String path) {
                try {
                    // 最后通知图库更新
                    if(Build.VERSION.SDK_INT>=19) {
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scannerIntent.setData(Uri.fromFile(new File(path)));
                        v.b().sendBroadcast(scannerIntent);
                    } else {
                        v.b().sendBroadcast(new Intent (Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.toastDownMessage("保存路径为："+path);
            }

            @Override
            public void failed() {
                view.toastDownMessage("保存失败");
            }
        });
    }

}
