package com.eldero.android.product.application.mvp;

import android.graphics.Bitmap;

import com.fenghj.android.utilslibrary.d_2;
import com.fenghj.android.utilslibrary.k;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.subscribe.mvp.SubscribeModel;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Presenter for the profile screen: reads the stored user, handles logout, and uploads the avatar.
 */
public class MinePresenter extends BasePresenterImp<MineConstract.View> implements MineConstract.Presenter {

    private DbManager mDbManager;
    private UserModel mUserModel;
    private SubscribeModel mSubscribeModel;

    public MinePresenter() {
        mDbManager = x.getDb(MyApplication.daoConfig);
        mUserModel = new UserModel();
        mSubscribeModel = new SubscribeModel();
    }

    @Override
    public void loginout(String logintype) {
        mUserModel.loginout(logintype);
        // Logging out also wipes every locally stored subscription.
        mSubscribeModel.deleteAll();
    }

    @Override
    public void queryUserInfo() {
        UserInfoEntity entity = mUserModel.getUserInfo();
        // With no stored user the view is left in its logged-out state.
        if (entity != null) {
            view.setUserInfo(entity);
        }
    }

    @Override
    public void uploadHeadpic(String loginid, File mCropfile) {
        if (mCropfile == null || !mCropfile.exists()) {
            return;
        }
        // The image is decoded at 360 by 720 and written back over the same file as JPEG before
        // upload, so the source file is overwritten.
        Bitmap btp = d_2.b(mCropfile.getPath(), 360, 720);
        d_2.d(btp, mCropfile, Bitmap.CompressFormat.JPEG);
        RequestParams mRequestParams = new RequestParams(BaseRequestUrl.getInstance().uploadHeadpic());
        mRequestParams.addBodyParameter("siteid", "1");
        mRequestParams.addBodyParameter("loginid", loginid);
        mRequestParams.addBodyParameter("headpic", mCropfile);
        x.http().post(mRequestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                k.C("==onSuccess==" + result);
                if (result != null && !"".equals(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        boolean results = obj.optBoolean("result", false);
                        if (results) {
                            String headurl = obj.optString("headurl", "");
                            WhereBuilder builder = WhereBuilder.b();
                            // The local user row is updated by matching userid against loginid, so
                            // the cached headurl matches the server.
                            builder.and("userid", "=", loginid);
                            KeyValue entity = new KeyValue("headurl", headurl);
                            mDbManager.update(UserInfoEntity.class, builder, entity);
                            view.showAvatar(headurl);
                        } else {
                            u.e(obj.optString("message", "上传失败"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The fragment's wait dialog is dismissed in onFinished, as on every path.
                k.C("==onError==" + ex);
                u.e("上传失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                view.dismissWaitDialog();
            }
        });

    }
}
