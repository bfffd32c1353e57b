/*
 * Hosts the article screen. Both intentArticle overloads pack an info entity, a source tag and, in
 * the longer form, type and video extras into an Intent. initView reads those extras back, builds
 * an ArticleFragment and places it in R.id.wrap_fl. A "FROM" value of "push" adds task flags, and
 * a back press is turned into an RxBus event.
 */
package com.eldero.android.product.base.article.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.fragment.ArticleFragment;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

public class ArticleActivity extends BaseActivity {

  public static void intentArticle(Context activity, InfoListEntity.InfoEntity infoEntity, String from) {
    Intent intent = new Intent();
    intent.putExtra("INFO_ENTITY", infoEntity);
    intent.putExtra("FROM", from);
    intent.setClass(activity, ArticleActivity.class);
    // Only the "push" source gets these flags; NEW_TASK is what allows startActivity from a
    // Context that is not an Activity.
    if ("push".equals(from)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    activity.startActivity(intent);
  }
  public static void intentArticle(Context activity, InfoListEntity.InfoEntity infoEntity,String infoType, String videoUrl,String videoImg,String from) {
    Intent intent = new Intent();
    intent.putExtra("INFO_ENTITY", infoEntity);
    intent.putExtra("INFO_TYPE", infoType);
    intent.putExtra("VIDEO_URL", videoUrl);
    intent.putExtra("VIDEO_IMG", videoImg);
    intent.putExtra("FROM", from);
    intent.setClass(activity, ArticleActivity.class);
    if ("push".equals(from)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    activity.startActivity(intent);
  }

  @Override
  protected int getContentViewId() {
    return R.layout.wrap_activity;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initView() {
    rootLayout.setVisibility(View.GONE);
    String from = getIntent().getStringExtra("FROM");
    // Extras the launching overload did not put arrive as null; the first overload supplies none
    // of RESOURCE_ID, INFO_TYPE, VIDEO_URL or VIDEO_IMG.
    ArticleFragment articleFragment = ArticleFragment.newInstance(
        (InfoListEntity.InfoEntity) getIntent().getParcelableExtra("INFO_ENTITY"),
        getIntent().getStringExtra("RESOURCE_ID"),
        getIntent().getStringExtra("INFO_TYPE"),
        getIntent().getStringExtra("VIDEO_URL"),
        getIntent().getStringExtra("VIDEO_IMG"),
        from);
    getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, articleFragment).commit();
  }

  @Override
  public void setPresenter() {

  }

  @Override
  public void onBackPressed() {
    // super is not called, so the default back handling is skipped; the event carries a null
    // payload.
    RxBus.getInstace().post("article",null);
  }
}
