package com.eldero.android.product.base.article.mvp;

import android.text.TextUtils;

import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.t;
import com.fenghj.android.utilslibrary.v;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.R;
import com.eldero.android.product.base.favorite.mvp.FavoriteModel;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListParserJson;
import com.eldero.android.product.base.praise.PariseModel;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.base.praise.PariseRequestCallback;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 资讯内容详情P层：文章内容、访问数与评论数、收藏
 */
public class ArticlePresenter extends BasePresenterImp<ArticleContract.View> implements ArticleContract.Presenter {

    private FavoriteModel mFavoriteModel;
    private PariseModel mPariseModel;

    public ArticlePresenter() {
        mFavoriteModel = new FavoriteModel();
        mPariseModel = new PariseModel();
    }

    @Override
    public void queryIsCollection(String infoId) {
        view.showCollectBtn(mFavoriteModel.isCollection(infoId));
    }

    @Override
    public void requestNum(String infoId, String resourceId, int type) {
        mPariseModel.requestNums(infoId, resourceId, type, new PariseRequestCallback() {
            @Override
            public void requestSuccessed(PariseNumEntity pariseNumEntity) {
                String commentnum = pariseNumEntity.getCommentnum();
                //评论数为空或为0时不显示
                if (!s.d(commentnum) && !"0".equals(commentnum)) {
                    view.showCommentNum(commentnum);
                }
            }

            @Override
            public void requestSuccessed() {
            }

            @Override
            public void requestFailed(String msg) {
            }
        });
    }

    @Override
    public void requestArticle(final InfoListEntity.InfoEntity infoEntity) {
        String url = BaseRequestUrl.getInstance().getUrlContent(infoEntity.getInfoId(), infoEntity.getResourceId());
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ArticleEntity entity = new ArticleParserJson().parserContent(result);
                //正文为空时按无数据处理，提示接口返回的信息
                if (!s.d(entity.getContent())) {
                    view.showArticle(entity, getContent(entity, infoEntity));
                } else {
                    view.showNoDataView(s.d(entity.getMessage()) ? v.b().getString(R.string.data_error) : entity.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showNoDataView(v.b().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void requestInfoDetail(String infoId) {
        String url = BaseRequestUrl.getInstance().getInfoDetailUrl(infoId, "");
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                view.setInfoDetail(new InfoListParserJson().parserInfodetail(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showNoDataView("服务器异常，请求失败！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void collectInfo(InfoListEntity.InfoEntity entity) {
        mFavoriteModel.insertCollection(entity);
    }

    @Override
    public void cancleCollection(String infoId) {
        mFavoriteModel.deleteCollection(infoId);
    }

    /**
     * 拼接文章页面：标题、时间与来源、正文；doZoom设置正文字体，点击图片以js://协议交给页面拦截打开图集
     */
    private String getContent(ArticleEntity entity, InfoListEntity.InfoEntity infoEntity) {
        String time = entity.getTime();
        time = s.d(time) ? "" : t.b(Long.parseLong(time));
        //来源为空时使用栏目名称
        String source = s.d(entity.getSource()) ? infoEntity.getResName() : entity.getSource();
        String picBrowseNeed = entity.getTitleSubText() + ";" + entity.getTitle();
        picBrowseNeed = picBrowseNeed.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
        return "<html><head>"
                + "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes'>"
                + "<meta charset=\"utf-8\">"
                + "<script type=\"text/javascript\">function doZoom(fontSize){ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}</script>"
                + "<style type=\"text/css\">body {margin: 0px;line-height: " + BaseConfig.GOL_TEXT_LINEHEIGHT + ";word-wrap: break-word;overflow: auto;background: #F6F6F6;}"
                + "img {padding: 0px;border: 0px;max-width: 100%;height:auto;}"
                + "a {text-decoration: none;}"
                + "</style></head><body>"
                + "<div id='title' style='padding:10px " + BaseConfig.GOL_ARTICAL_PADDINGSIZE + " 0px;font-size: " + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";color: #333333;border-left:4px solid " + BaseConfig.COLOR_ONE + ";'>"
                + TextUtils.htmlEncode(s.d(entity.getTitle()) ? "" : entity.getTitle()) + "</div>"
                + "<div id='info' style='padding:10px " + BaseConfig.GOL_ARTICAL_PADDINGSIZE + ";font-size: " + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color: #808080;'>"
                + time + "&nbsp;&nbsp;" + TextUtils.htmlEncode(s.d(source) ? "" : source) + "</div>"
                + "<div id='zoom' style='color: #333333;font-size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + ";padding-right: " + BaseConfig.GOL_ARTICAL_PADDINGSIZE + ";padding-left: " + BaseConfig.GOL_ARTICAL_PADDINGSIZE + ";'>"
                + "<p>" + entity.getContent() + "</p></div></body></html>"
                + "<script type=\"text/javascript\">"
                + "var picBrowseNeed = '" + picBrowseNeed + "';"
                + "var list = '';"
                + "var images = document.getElementsByTagName(\"img\");"
                + "for (var k = 0; k < images.length; k++){list = list + images[k].src+';';}"
                + "for (var j = 0; j < images.length; j++){"
                + "images[j].onclick = function() {document.location = 'js://webview?arg1='+list+'&arg2='+this.src+'&arg3='+picBrowseNeed;}"
                + "}"
                + "</script>";
    }
}
