/*
 * Turns a tapped list item into navigation, choosing by the item's infoType string. intentActivity
 * builds an Intent for WrapFragmentActivity, putting the item's fields in a Bundle under the
 * "bundle" extra and an integer "type" extra that differs per branch: 13 photo, 9 link, 11 or 10
 * map, 1 or 4 topic, 5 article. Video items become an ACTION_VIEW Intent instead.
 * getFragmentByInfotype builds the matching fragment directly, but launches video items at once
 * and returns null for them. Both return null for types they do not handle.
 */
package com.eldero.android.product.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.article.fragment.ArticleLinkWebView;
import com.eldero.android.product.components.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.components.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.base.photoBrowse.PhotoFragment;

public class ListIntentMethod {


	/**
	 * 信息的点击事件 跳转Activity启动Fragment
	 * @param context
	 * @param ient
	 * @param from
	 * @param tragetName
	 * @return 跳转用的Intent，无法跳转时为null
	 */
	public static Intent intentActivity(Context context,InfoListEntity ient,String from,String tragetName) {
		// The Intent starts non-null and is set to null only in the branches that cannot navigate,
		// so callers must check the result.
		Intent intent = new Intent();
		String infotype = ient.getInfoType();
		
		/**
		 * 图片详情页---------------------------------
		 */
		if("4".equals(infotype)){
			// The photo branch passes the entity under "infoListEntity", while the other branches
			// use "listEntity".
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", ient.getResourceId());
			bundle.putString("titleid", ient.getInfoId());
			bundle.putSerializable("infoListEntity", ient);
			bundle.putString("from", from);
			bundle.putString("tragetName", tragetName);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 13);
			intent.setClass(context, WrapFragmentActivity.class);
		}
		
		/**
		 * 外链页------------------------------------
		 */
		else if("5".equals(infotype)){
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", ient);
			bundle.putString("hudongurl", ient.getUrl());
			bundle.putString("title", ient.getInfotitle());
			bundle.putString("from", from);
			bundle.putString("tragetName", tragetName);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 9);
			intent.setClass(context, WrapFragmentActivity.class);
		}
		
		/**
		 * 视频播放-----------------------------------
		 */
		else if("6".equals(infotype)){
			// No target class is set, so the system chooses the player. This branch does not check
			// that any app can handle the Intent, unlike getFragmentByInfotype.
			intent.setAction(Intent.ACTION_VIEW);
			String videoUri = ient.getUrl();
			if(videoUri!=null&&!"".equals(videoUri)){
				Uri uri = Uri.parse(videoUri);
				intent.setDataAndType(uri, "video/mp4");
			}
			else{
				MyToast.getInstance().showToast("没有视频地址", context);
				intent = null;
			}
			

		}
		
		/**
		 * 定位信息-----------------------------------
		 */
		else if("7".equals(infotype)){
			// An empty location, or one without two comma-separated parts, yields a null Intent,
			// since there is nothing to show.
			String poiLocation = ient.getPoiLocation();
			String poitype = ient.getPoitype();
			if(poiLocation==null||"".equals(poiLocation)||poiLocation.split(",").length<2){
				intent = null;
			}
			//地图显示 格式3
			if("3".equals(poitype)){
			
				if(poiLocation!=null&&!"".equals(poiLocation)&&poiLocation.split(",").length>1){
					// Expects "latitude,longitude". A value without two comma-separated parts opens
					// nothing, and non-numeric parts throw NumberFormatException.
					String[] r = poiLocation.split(",");
					// Each part is scaled to millionths and truncated to int; for example,
					// "30.5,120.25" gives 30500000 and 120250000.
					double rr  =Double.parseDouble(r[0]);
					double latitude=rr*1E6;
					double rr1  =Double.parseDouble(r[1]);
					double longitude = rr1*1E6;
					Bundle bundle = new Bundle();
					bundle.putInt("latitude", (int)latitude);
					bundle.putInt("longitude",(int) longitude);
					bundle.putSerializable("listEntity", ient);
					bundle.putString("tragetName", tragetName);
					intent.putExtra("bundle", bundle);
					intent.putExtra("type", 11);
					intent.setClass(context, WrapFragmentActivity.class);
				}
			}
			//其他地图格式
			else{
				if(poiLocation!=null&&!"".equals(poiLocation)&&poiLocation.split(",").length>1){
					// Other formats pass both parts as strings without parsing, plus the address,
					// with type 10.
					String[] r = poiLocation.split(",");
					String latitude=r[0];
					String longitude = r[1];
					Bundle bundle = new Bundle();
					bundle.putString("latitude", latitude);
					bundle.putString("longitude", longitude);
					bundle.putString("address", ient.getAddress());
					bundle.putSerializable("listEntity", ient);
					bundle.putString("tragetName", tragetName);
					intent.putExtra("bundle", bundle);
					intent.putExtra("type", 10);
					intent.setClass(context, WrapFragmentActivity.class);
				}
			}
		
			
		}
		/**
		 * 专题风格1，专题风格2
		 */
		else if("8".equals(infotype)||"9".equals(infotype)){

			Bundle bundle = new Bundle();

			// Both topic styles take the id from getZtid and the title from getZname. "9" sends it
			// as channelId with type 1, and "8" sends it as resourceid with type 4.
			if("9".equals(infotype)){

				bundle.putString("channelId", ient.getZtid());
				bundle.putString("title", ient.getZname());
				bundle.putString("from", from);
				bundle.putString("tragetName", tragetName);
				intent.putExtra("bundle", bundle);
				intent.putExtra("type", 1);
				intent.setClass(context, WrapFragmentActivity.class);
				
			}else{

				bundle.putString("resourceid", ient.getZtid());
				bundle.putString("title", ient.getZname());
				bundle.putString("from", from);
				bundle.putString("tragetName", tragetName);
				intent.putExtra("bundle", bundle);
				intent.putExtra("type", 4);
				intent.setClass(context, WrapFragmentActivity.class);

			}
					
		}

		/**
		 * 文章、图文、文本-----------------------------------
		 */
		else if("1".equals(infotype)||"2".equals(infotype)||"3".equals(infotype)){
			// Article, image-text and text items share type 5 and carry the whole entity as
			// listEntity.
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", ient);
			bundle.putString("from", from);
			bundle.putString("tragetName", tragetName);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 5);
			intent.setClass(context, WrapFragmentActivity.class);
		}
		else{
			intent = null;
		}
		return intent;
	}


	/**
	 * 信息的点击事件 按信息类型返回对应的Fragment
	 * @param context
	 * @param ient
	 * @param from
	 * @param tragetName
	 * @return 对应的Fragment，无对应类型时为null
	 */
	public static Fragment getFragmentByInfotype(Context context,InfoListEntity ient,String from,String tragetName) {
		// Stays null for location items, video items and unknown types.
		Fragment fragment = null;
		String infotype = ient.getInfoType();
		/**
		 * 图片详情页---------------------------------
		 */
		if ("4".equals(infotype)) {
			// Unlike intentActivity, only the article branch here adds "from"; the photo, link and
			// topic fragments get no "from" key.
			fragment = new PhotoFragment();
			Bundle bundle = new Bundle();
			bundle.putString("resourceid",ient.getResourceId());
			bundle.putString("titleid", ient.getInfoId());
			bundle.putSerializable("infoListEntity", ient);
			bundle.putString("tragetName", tragetName);
			fragment.setArguments(bundle);
		}

		/**
		 * 外链页------------------------------------
		 */
		else if ("5".equals(infotype)) {
			fragment = new ArticleLinkWebView();
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", ient);
			bundle.putString("hudongurl", ient.getUrl());
			bundle.putString("title", ient.getInfotitle());
			bundle.putString("tragetName", tragetName);
			fragment.setArguments(bundle);
		}
		
		/**
		 * 视频播放-----------------------------------
		 */
		else if("6".equals(infotype)){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			String videoUri = ient.getUrl();
			if(videoUri!=null&&!"".equals(videoUri)){
				Uri uri = Uri.parse(videoUri);
				intent.setDataAndType(uri, "video/mp4");
				// The video is started only when some app can handle it, and nothing happens
				// otherwise. The method still returns null, so nothing is embedded.
				if(intent.resolveActivity(context.getPackageManager())!=null){
					context.startActivity(intent);
				}
			}
			else{
				MyToast.getInstance().showToast("没有视频地址", context);
			}
		}
		
		/**
		 * 专题风格1，专题风格2以及新导航的专题类型------------------------------------
		 */
		else if("8".equals(infotype)||"9".equals(infotype)){
			if("9".equals(infotype)){
				// "9" builds a ColumnScrollFragment keyed by channelId, and "8" builds an
				// InfoListFragment keyed by resourceid, the same keys intentActivity uses for
				// these types.
				fragment = new ColumnScrollFragment();
				Bundle cargs = new Bundle();
				cargs.putString("channelId", ient.getZtid());
				cargs.putString("title", ient.getZname());
				cargs.putString("tragetName", tragetName);
				fragment.setArguments(cargs);
			}else{
				//栏目风格2类型列表页
				fragment = new InfoListFragment();
				Bundle bundle = new Bundle();
				bundle.putString("resourceid",ient.getZtid());
				bundle.putString("title", ient.getZname());
				bundle.putString("tragetName", tragetName);
				fragment.setArguments(bundle);
			}
		

		}
		/**
		 * 文章、图文、文本-----------------------------------
		 */
		else if("1".equals(infotype)||"2".equals(infotype)||"3".equals(infotype)){
			fragment = new ArticleSingleFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", ient);
			bundle.putString("from", from);
			bundle.putString("tragetName", tragetName);
			fragment.setArguments(bundle);
		}
		return fragment;
	}
}
