/*
 * Hosts one content fragment under a title bar, chosen by which of five bundle extras the
 * launching intent carries. Each static intent overload packs exactly one of those bundles;
 * initView reads all five and calls the matching add method, which sets the title and adds the
 * fragment to wrap_fl only while that container is empty. The from tag, set only on the zt path,
 * later decides whether back navigation first opens the home screen.
 */
package com.eldero.android.product.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.column.fragment.MiniScrollFragment;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.config.BaseConfig;

/**
 * 包裹fragment的activity
 */
public class WrapFragmentActivity extends BaseActivity implements ColumnScrollFragment.HandleHomeListener, MiniScrollFragment.HandleHomeListener {

    /**
     * Each bundle is non-null only when the launching intent carried the matching BUNDLE_ extra;
     * initView fills all five.
     */
    private Bundle columnBundle;
    private Bundle channelBundle;
    private Bundle ztBundle;
    private Bundle miniBundle;
    private Bundle sceneryBundle;

    public static final String BUNDLE_COLUMN = "BUNDLE_COLUMN";
    public static final String BUNDLE_CHANNEL = "BUNDLE_CHANNEL";
    public static final String BUNDLE_ZT = "BUNDLE_ZT";
    public static final String BUNDLE_MINI = "BUNDLE_MINI";
    public static final String BUNDLE_SCENERY = "BUNDLE_SCENERY";
    public static final String COLUMN_ENTITY = "COLUMN_ENTITY";
    public static final String CHANNEL_ENTITY = "CHANNEL_ENTITY";
    public static final String ZT_ID = "ZT_ID";
    public static final String ZT_NAME = "ZT_NAME";
    /**
     * The key string differs from the constant's name, so writers and readers must both go through
     * SCENERY_ID rather than a literal.
     */
    public static final String SCENERY_ID = "ZSCENERY_ID";
    public static final String SCENERY_NAME = "SCENERY_NAME";
    public static final String TYPE = "TYPE";
    public static final String FROM = "FROM";
    /**
     * Stays null unless the zt bundle was used; onBackPressed compares it with "push".
     */
    private String from;

    /**
     * Column and channel entities travel as Parcelables inside a nested bundle, so their classes
     * must be Parcelable; these overloads take an Activity and set no task flags.
     */
    public static void intent(Activity context, ColumnEntity.ResourceEntity resource){
        Bundle bundle = new Bundle();
        bundle.putParcelable(COLUMN_ENTITY,resource);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_COLUMN,bundle);
        intent.setClass(context,WrapFragmentActivity.class);
        context.startActivity(intent);
    }

    public static void intent(Activity context, IndexFrameEntity.ChannelsBean channel){
        Bundle bundle = new Bundle();
        bundle.putParcelable(CHANNEL_ENTITY,channel);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_CHANNEL,bundle);
        intent.setClass(context,WrapFragmentActivity.class);
        context.startActivity(intent);
    }

    public static void intent(Context context, String ztId, String ztName){
        Bundle bundle = new Bundle();
        bundle.putString(ZT_ID,ztId);
        bundle.putString(ZT_NAME,ztName);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_MINI,bundle);
        intent.setClass(context,WrapFragmentActivity.class);
        context.startActivity(intent);
    }
    /**
     * type selects the fragment in addZtFragment: 1 gives ColumnScrollFragment, 2 an
     * InfoListFragment, anything else adds nothing. A "push" from adds NEW_TASK and CLEAR_TOP so
     * the start works from a non-Activity context.
     */
    public static void intent(Context context, String ztId, String ztName,int type, String from){
        Bundle bundle = new Bundle();
        bundle.putString(ZT_ID,ztId);
        bundle.putString(ZT_NAME,ztName);
        bundle.putInt(TYPE,type);
        bundle.putString(FROM,from);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_ZT,bundle);
        intent.setClass(context,WrapFragmentActivity.class);
        if("push".equals(from)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }
    /**
     * Chosen over the three-argument overload by its fourth from argument; the id and name go
     * under the scenery keys and make addSceneryFragment open a ColumnMultiFragment.
     */
    public static void intent(Context context, String ztId, String ztName,String from){
        Bundle bundle = new Bundle();
        bundle.putString(SCENERY_ID,ztId);
        bundle.putString(SCENERY_NAME,ztName);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_SCENERY,bundle);
        intent.setClass(context,WrapFragmentActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initView() {
        columnBundle = getIntent().getBundleExtra(BUNDLE_COLUMN);
        channelBundle = getIntent().getBundleExtra(BUNDLE_CHANNEL);
        ztBundle = getIntent().getBundleExtra(BUNDLE_ZT);
        miniBundle = getIntent().getBundleExtra(BUNDLE_MINI);
        sceneryBundle = getIntent().getBundleExtra(BUNDLE_SCENERY);

        // Checks run in the order column, channel, zt, mini, scenery; the intent overloads set
        // only one bundle each, so a launch through them runs one add method.
        if(columnBundle!=null){
            addFragmentByColumn();
        }
        if(channelBundle!=null){
            addFragmentByChannel();
        }
        if(ztBundle!=null){
            addZtFragment();
        }
        if(miniBundle!=null){
            addMiniFragment();
        }
        if(sceneryBundle!=null){
            addSceneryFragment();
        }
    }

    @Override
    protected void initData() {

    }
    private void addFragmentByChannel(){
        IndexFrameEntity.ChannelsBean channel = channelBundle.getParcelable(CHANNEL_ENTITY);
        // A missing entity leaves both the container and the title untouched.
        if(channel==null){
            return;
        }
        topTitleTv.setText(channel.getName());

        Fragment fragment = FragmentFactory.getFromIndexFrame(channel);
        // Adding only when wrap_fl holds no fragment keeps a fragment already attached there from
        // being joined by a second one.
        if(fragment!=null && getSupportFragmentManager().findFragmentById(R.id.wrap_fl)==null){
            getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl,fragment).commit();
        }
    }
    private void addFragmentByColumn(){
        ColumnEntity.ResourceEntity resource =  columnBundle.getParcelable(COLUMN_ENTITY);
        if(resource==null){
            return;
        }
        topTitleTv.setText(resource.getResourceName());

        Fragment fragment = FragmentFactory.getfromClassify(resource);
        if(fragment!=null && getSupportFragmentManager().findFragmentById(R.id.wrap_fl)==null){
            getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl,fragment).commit();
        }
    }

    private void addMiniFragment(){
        // A missing id or name defaults to an empty string here, whereas addSceneryFragment reads
        // its values without defaults and may pass null.
        String ztId = miniBundle.getString(ZT_ID,"");
        topTitleTv.setText(miniBundle.getString(ZT_NAME,""));
        Fragment fragment = MiniScrollFragment.newInstance(ztId);
        if(fragment!=null && getSupportFragmentManager().findFragmentById(R.id.wrap_fl)==null){
            getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl,fragment).commit();
        }
    }
    private void addSceneryFragment(){
        String scenery_name = sceneryBundle.getString(SCENERY_NAME);
        String scenery_id = sceneryBundle.getString(SCENERY_ID);
        topTitleTv.setText(scenery_name);
        ColumnMultiFragment fragment = ColumnMultiFragment.newInstance(scenery_id);
        if(fragment!=null && getSupportFragmentManager().findFragmentById(R.id.wrap_fl)==null){
            getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl,fragment).commit();
        }
    }

    private void addZtFragment(){
        // getInt returns 0 when TYPE is absent, which lands in the default branch and leaves the
        // screen without content.
        int type = ztBundle.getInt(TYPE);
        String ztId = ztBundle.getString(ZT_ID,"");
        topTitleTv.setText(ztBundle.getString(ZT_NAME,""));
        from = ztBundle.getString(FROM,"");
        Fragment fragment ;
        switch (type){
            case 1:
                fragment = ColumnScrollFragment.newInstance(ztId,false);
                break;
            case 2:
                fragment = InfoListFragment.newInstance(ztId,"",0);
                break;
            default:
                fragment = null;
                break;
        }
        if(fragment!=null && getSupportFragmentManager().findFragmentById(R.id.wrap_fl)==null){
            getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl,fragment).commit();
        }
    }

    /**
     * The hide and show callbacks from the scroll fragments are accepted but do nothing, so there
     * is no bottom view to toggle.
     */
    @Override
    public void hideBottomView() {
        //左右滑动列表的
    }

    //如果是从推送跳转过来的，返回时跳到主页
    @Override
    public void onBackPressed() {
        // For a push launch, the component named by BaseConfig.HOME_PACKAGE_URL in this app's
        // package is started first, and the normal back handling still runs afterwards.
        if("push".equals(from)){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(),BaseConfig.HOME_PACKAGE_URL));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void showBottomView() {
        //左右滑动列表的
    }

    /**
     * Both setFragment overloads and setPresenter are empty, so nothing here keeps a reference to
     * the hosted fragment.
     */
    @Override
    public void setFragment(ColumnScrollFragment fragment) {

    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void setFragment(MiniScrollFragment fragment) {

    }
}
