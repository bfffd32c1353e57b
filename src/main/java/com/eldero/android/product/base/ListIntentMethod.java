/*
 * Opens the screen for a tapped list item, choosing the target from the entity's infoType code and
 * passing the caller's from tag along to it. Codes 8 and 9 reuse WrapFragmentActivity with
 * different fragment types, and a "push" source adds task flags on the web view path. A null
 * infoType throws NullPointerException at the string switch.
 */
package com.eldero.android.product.base;

import android.content.Context;
import android.content.Intent;

import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetActivity;
import com.eldero.android.product.base.webview.activity.WebviewActivity;

public class ListIntentMethod {
    public static void intentActivity(Context context, InfoListEntity.InfoEntity entity, String from) {
        String infoType = entity.getInfoType();
        switch (infoType) {
            case "5":
                Intent intent = new Intent();
                intent.putExtra("URL", entity.getUrl());
                intent.putExtra("TITLE", entity.getInfotitle());
                intent.putExtra("INFOID", entity.getInfoId());
                intent.putExtra("ISGOBACK", "0");
                intent.putExtra("TOP_TYOE", "0");
                intent.putExtra("from", from);
                intent.setClass(context,WebviewActivity.class);
                // With from "push" the web view starts in a new task and clears activities above
                // an existing instance; FLAG_ACTIVITY_NEW_TASK is what lets startActivity work
                // from a context that is not an Activity.
                if("push".equals(from)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                context.startActivity(intent);
                break;
            case "6":
                ArticleActivity.intentArticle(context, entity, infoType, entity.getUrl(), entity.getImageurl(), from);
                break;
            case "7":
                String poitype = entity.getPoitype();
                String poiLocation = entity.getPoiLocation();
                if("3".equals(poitype)){
                    // A location without two comma-separated parts opens nothing; otherwise the
                    // first two parts give the coordinates, and non-numeric parts throw
                    // NumberFormatException.
                    if(poiLocation != null && !"".equals(poiLocation) && poiLocation.split(",").length > 1){
                        String[] s = poiLocation.split(",");
                        LBSStreetActivity.intent(context,Double.parseDouble(s[0]),Double.parseDouble(s[1]),from);
                    }
                }else{
                    if(poiLocation != null && !"".equals(poiLocation) && poiLocation.split(",").length > 1){
                        // The map screen gets the two location parts as raw strings plus the
                        // address, without parsing them, unlike the street view branch above.
                        LBSMapActivity.intent(context,poiLocation.split(",")[0],poiLocation.split(",")[1],entity.getAddress(),from);
                    }
                }
                break;
            case "8":
                // Type 2 makes WrapFragmentActivity show an InfoListFragment for the ztid; type 1
                // in the next case gives a ColumnScrollFragment.
                WrapFragmentActivity.intent(context,entity.getZtid(),entity.getZname(),2,from);
                break;
            case "9":
                WrapFragmentActivity.intent(context,entity.getZtid(),entity.getZname(),1,from);
                break;
            case "4":
                PhotoBrowseActivity.intent(context,entity,from);
                break;
            // Any other code opens an article through the overload that, unlike case "6", receives
            // no infoType, URL or image arguments.
            default:
                ArticleActivity.intentArticle(context, entity, from);
                break;
        }
    }
}
