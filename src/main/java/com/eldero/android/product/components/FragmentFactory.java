/*
 * Maps navigation and category entries onto the fragment that shows them and fills each fragment's
 * argument Bundle. getfromBaseFrame handles top-level frame entries and getfromClassify handles
 * category entries. Both parse the entity's numeric string fields and hand off to
 * getByResourcetype, which chooses by resource type and passes interactive entries to
 * getByHudongtype. Unknown types fall back to SlideMainFragment. The stored activity and handler
 * are only used by the one path that starts a detail request instead of returning a fragment.
 */
package com.eldero.android.product.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.eldero.android.product.components.base.article.fragment.ArticleH5WebView;
import com.eldero.android.product.components.base.article.fragment.ArticleLinkWebView;
import com.eldero.android.product.components.base.article.fragment.CustomArticleSingleFragment;
import com.eldero.android.product.components.base.cardInfoList.fragment.CardInfolistFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.components.base.infoList.fragment.InfoListBannerFragment;
import com.eldero.android.product.components.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.components.base.infoList.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.components.base.infoList.fragment.InfoListTwoColumnFragment;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.interaction.blog.fragment.BlogFragment;
import com.eldero.android.product.components.interaction.report.fragment.ReportListFragment;
import com.eldero.android.product.components.servicelife.weather.fragment.WeatherHome;
import com.eldero.android.product.config.BaseConfig;

public class FragmentFactory {
	private Activity activity;
	private Handler handler;
	@SuppressLint("HandlerLeak")
	public FragmentFactory( Activity activity,Handler handler) {
		this.activity = activity;
		this.handler = handler;
	
	}
	/**
	 * 从BaseFrame类型的数据中获取分类数据
	 * @param indexFrameEntity
	 * @return 对应的Fragment
	 */
	public Fragment getfromBaseFrame(IndexFrameEntity indexFrameEntity) {
		Bundle bundle = new Bundle();
		Fragment fragment = new Fragment();
		String type = indexFrameEntity.getType();
		// Null or empty numeric fields become 0, while a non-numeric value throws
		// NumberFormatException from Integer.parseInt uncaught.
		int coltype = 0;
		if (indexFrameEntity.getColtype() != null&&!"".equals(indexFrameEntity.getColtype())) {
			coltype = Integer.parseInt(indexFrameEntity.getColtype());
		}
		int hudongtype = 0;
		if (indexFrameEntity.getHudongType() != null&&!"".equals(indexFrameEntity.getHudongType())) {
			hudongtype = Integer.parseInt(indexFrameEntity.getHudongType());
		}
		String id = indexFrameEntity.getId();
		String title = indexFrameEntity.getName();
		int weibotype = 0;
		if (indexFrameEntity.getWeibotype() != null&&!"".equals(indexFrameEntity.getWeibotype())) {
			weibotype = Integer.parseInt(indexFrameEntity.getWeibotype());
		}
		// Type "0" is a channel, shown by ColumnScrollFragment for channeltype 1 or
		// ColumnLevelFragment for 2. Any other channeltype keeps the plain Fragment created above,
		// still given the channel arguments. Any type other than "0" or "1" returns that plain
		// Fragment with no arguments.
		if ("0".equals(type)) {
			int channeltype = indexFrameEntity.getChanneltype();
			if(channeltype==1){			
                fragment = new ColumnScrollFragment();
			}else if(channeltype==2){
				fragment = new ColumnLevelFragment();
			}	
			bundle.putString("channelId", id);
			bundle.putString("title", title);
			
			
			fragment.setArguments(bundle);
		} else if ("1".equals(type)) {
			
			// isfromAdapter is false here, so a commontype "4" entry makes this return null.
			fragment= getByResourcetype(coltype, hudongtype, id, title,weibotype,indexFrameEntity.getCommontype(),indexFrameEntity.getBannerid(), indexFrameEntity.getHudongUrl(), indexFrameEntity.getIssearch(),false
					);
		}
		return fragment;
	}
/**
 * 
 * @param channelEntity
 * @param isfromAdapter 判断分类数据是从Adapter传来
 *   为了区别两种情况 一是从IndexFrame
 */
public Fragment getfromClassify(ColumnEntity channelEntity,boolean isfromAdapter) {
	// Unlike getfromBaseFrame, every entry goes through getByResourcetype, and the caller's
	// isfromAdapter decides whether commontype "4" yields a CustomArticleSingleFragment or null.
	Fragment fragment = new Fragment();
	int resourcetype = 0;
	if (channelEntity.getResourceType()!= null&&!"".equals(channelEntity.getResourceType())) {
		resourcetype = Integer.parseInt(channelEntity.getResourceType());
	}
	int hudongtype = 0;
	if (channelEntity.getHudongType() != null&&!"".equals(channelEntity.getHudongType())) {
		hudongtype = Integer.parseInt(channelEntity.getHudongType());
	}
	String id = channelEntity.getResourceId();
	String title = channelEntity.getResourceName();
	int weibotype = 0;
	if (channelEntity.getWeibotype() != null&&!"".equals(channelEntity.getWeibotype())) {
		weibotype = Integer.parseInt(channelEntity.getWeibotype());
	}

	fragment =	getByResourcetype(resourcetype, hudongtype, id, title, weibotype, channelEntity.getCommonType(), channelEntity.getBannerid(), channelEntity.getHudongUrl(), channelEntity.getIssearch(), isfromAdapter);
	return fragment;
}

	/**
	 * Resource type 1 gives a multi-level column, 2 gives an information list whose layout is
	 * chosen by commontype, 3 gives an interactive page from getByHudongtype, and anything else
	 * gives SlideMainFragment. Returns null only for commontype "4" when isfromAdapter is false.
	 */
	public Fragment getByResourcetype(int resourcetype,int hudongtype,String id,String title,int weibotype,String commontype,String bannerid,String hudongUrl,int issearch,boolean isfromAdapter) {
		Fragment fragment = new Fragment();
		Bundle bundle = new Bundle();

		switch (resourcetype) {// 资源类型 1 表示多级专题。
		// 2 表示单声专题、3 表示互动专题
		
		case 1:
			fragment = new ColumnMultiFragment();
			bundle.putString("cateId", id);
			bundle.putString("title", title);
			fragment.setArguments(bundle);
			break;
		case 2:
			if ("2".equals(commontype)) {
				fragment = new InfoListBannerFragment();
				bundle.putString("bannerid", bannerid);
			}else if ("3".equals(commontype)) {
				fragment = new CardInfolistFragment();
			}else if ("4".equals(commontype)) {
				if (!isfromAdapter) {
					//isfromAdapter为false则是：从主页的baseFrame进入 
					//之后碰到了自定义类型类型的数据，
					//所以要去请求单条数据详情
					//若是从Adapter进来的数据， 则从fragment层进行判断
					InfoListBlf blf = new InfoListBlf(activity, handler);
					// The detail request is given this factory's activity and handler, and null is
					// returned, so callers on this path must expect null.
					blf.requestInfodetail("", id);
					return null;
				}
				// From an adapter, the article fragment gets its bundle here, and the shared lines
				// below add title and issearch and set the same bundle again.
				fragment = new CustomArticleSingleFragment();
				bundle.putString("resourceid", id);
				fragment.setArguments(bundle);
			}else if("5".equals(commontype)){
				
				fragment = new InfoListStaggeredFragment();
			}else if("6".equals(commontype)){
				
				fragment = new InfoListTwoColumnFragment();
			}else {
				fragment = new InfoListFragment();
			}
			
			// Every list layout receives resourceid, title and issearch; for commontype "2" the
			// bundle also carries bannerid.
			bundle.putString("resourceid", id);
			bundle.putString("title", title);
			bundle.putInt("issearch", issearch);
			fragment.setArguments(bundle);
			break;
		case 3:
			fragment =getByHudongtype(hudongtype,hudongUrl,weibotype,id,title);
			break;
		
		default:
			fragment = new SlideMainFragment();
			break;
		}
		return fragment;
		
	
		
	}
	
	/**
	 * 由互动类型来判断fragment
	 * @param hudongtype 互动专题类型
	 * @param hudongUrl 互动专题地址
	 * @param weibotype 微博类型
	 * @param id  栏目或者分类id
	 * @param title 栏目或者分类title
	 * @return 对应的Fragment
	 */
	public Fragment getByHudongtype(int hudongtype,String hudongUrl,int weibotype,String id,String title){
		// Starts as null so that types 10 and 12, which create no fragment, are replaced below by
		// the same SlideMainFragment the default case uses.
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		switch (hudongtype) {// 互动专题类型1：文章、2：问答 ,3:访谈
		// ,4:连接,5:天气,6:爆料,7:微博

		case 1:
			// Only the article type appends the device uuid with "&", so "page?id=5" becomes
			// "page?id=5&uuid=" followed by BaseConfig.UUID.
			bundle.putString("hudongurl", hudongUrl+"&uuid="+BaseConfig.UUID);
			fragment = new ArticleH5WebView();
			break;
		case 2:
			bundle.putString("hudongurl", hudongUrl);
			fragment = new ArticleH5WebView();
			break;
		case 3:
			bundle.putString("hudongurl", hudongUrl);
			fragment = new ArticleH5WebView();
			break;
		case 4:
			bundle.putString("hudongurl", hudongUrl);
			bundle.putString("title", title);
			fragment = new ArticleLinkWebView();
			break;
		case 5:
			bundle.putString("resourceid", id);
			fragment = new WeatherHome();
			break;		
		case 6:
			bundle.putString("title", title);
			fragment = new ReportListFragment();
			break;
		case 7:
			bundle.putString("resourceid",id );
			bundle.putString("title",title);
			bundle.putInt("type", weibotype);
			fragment =  new BlogFragment();
			break;
		case 10:

			break;
	
		case 12:
			
			break;
	
			
		default:
			fragment = new SlideMainFragment();
			break;
		}
		if(fragment==null){
			fragment = new SlideMainFragment();
		}
		// The bundle is set on whatever fragment results, including the fallback; for types 10 and
		// 12 it is empty.
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	
}
