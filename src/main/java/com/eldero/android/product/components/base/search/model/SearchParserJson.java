/*
 * Turns a search response JSON string into InfoListEntity objects for the result list. A response
 * in which both modecode and message are set counts as an error: the message is shown as a toast
 * and an empty list is returned. Otherwise every entry of the resource array adds the items of its
 * resourcetitle array, taken from index lastpageTotal onward and kept in order. Any exception
 * stops the parsing and returns whatever has been collected so far.
 */
package com.eldero.android.product.components.base.search.model;

import android.content.Context;

import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchParserJson {
	/**
	 * Used only to show the server's error message as a toast.
	 */
	private Context context;

	public SearchParserJson(Context context) {
		this.context = context;
	}

	public ArrayList<InfoListEntity> parserInfo(String str,int lastpageTotal) {
		ArrayList<InfoListEntity> infolist = new ArrayList<InfoListEntity>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Both keys must be present and non-null; if only one is set, normal parsing goes
			// ahead.
			if (!jsonObject.isNull("modecode") && !jsonObject.isNull("message")) {
				MyToast.getInstance().showToast(jsonObject.getString("message"), context);
			}else{
				JSONArray fianArray =null ;
				if(!jsonObject.isNull("resource")){
					fianArray = (JSONArray) jsonObject.getJSONArray("resource");
				}
				if(fianArray!=null&&fianArray.length()>0){
					for(int i=0;i<fianArray.length();i++){//这里直接是一个循环，有多个 资源ID
						// Each element is parsed again from its string form, so an entry may be a
						// JSON object or a string that holds one.
						JSONObject fianjsonObject = new JSONObject(fianArray.get(i).toString());
						if (!fianjsonObject.isNull("resourcetitle")) {
							// resourcetitle is read as a string and then parsed, so it may be an
							// array or a string that holds an array.
							JSONArray resourcetitleArray =new JSONArray(fianjsonObject.getString("resourcetitle"));
							if(resourcetitleArray!=null && resourcetitleArray.length()>0){
								// The offset applies to each resourcetitle array on its own: with
								// lastpageTotal 20, an array of 30 items gives items 20 to 29, and
								// an array of 15 gives nothing.
								for(int j=lastpageTotal;j<resourcetitleArray.length();j++){
									InfoListEntity info = new InfoListEntity();
									JSONObject jsonObject2 = new JSONObject(resourcetitleArray.get(j).toString());
									// Each field is copied only when it is present and non-null,
									// so a missing key leaves the entity's default value.
									if (!jsonObject2.isNull("resourceid")) {
										info.setResourceId(jsonObject2.getString("resourceid"));
									}
									if (!jsonObject2.isNull("resname")) {
										info.setResName(jsonObject2.getString("resname"));
									}
									if (!jsonObject2.isNull("titleid")) {
										info.setInfoId(jsonObject2.getString("titleid"));
									}
									if(!jsonObject2.isNull("titletext")){
										info.setInfotitle(jsonObject2.getString("titletext"));
									}
									if(!jsonObject2.isNull("titlesubtext")){
										info.setTitleSubtext(jsonObject2.getString("titlesubtext").replaceAll(" ",""));
									}
									if(!jsonObject2.isNull("time")){
										info.setTime(jsonObject2.getString("time"));
									}
									if(!jsonObject2.isNull("source")){
										info.setSource(jsonObject2.getString("source"));
									}
									if(!jsonObject2.isNull("orderid")){
										// getInt throws if orderid is not numeric; that ends
										// parsing, and this item and every later one are dropped.
										info.setOrderId(jsonObject2.getInt("orderid"));
									}
									if(!jsonObject2.isNull("imageurl")){
										String imageurl=jsonObject2.getString("imageurl").replaceAll("_source", "_middle");
										info.setImageurl(imageurl);
									}
									if(!jsonObject2.isNull("url")){
										info.setUrl(jsonObject2.getString("url"));
									}
									if(!jsonObject2.isNull("topid")){
										info.setTopId(jsonObject2.getInt("topid"));
									}
									if(!jsonObject2.isNull("poilocation")){
										info.setPoiLocation(jsonObject2.getString("poilocation"));
									}
									if(!jsonObject2.isNull("poitype")){
										info.setPoitype(jsonObject2.getString("poitype"));
									}
									if(!jsonObject2.isNull("address")){
										info.setAddress(jsonObject2.getString("address"));
									}
									if(!jsonObject2.isNull("infotype")){
										info.setInfoType(jsonObject2.getString("infotype"));
									}
									if(!jsonObject2.isNull("listtype")){
										info.setListType(jsonObject2.getString("listtype"));
									}
									if(!jsonObject2.isNull("ztid")){
										info.setZtid(jsonObject2.getString("ztid"));
									}
									if(!jsonObject2.isNull("zname")){
										info.setZname(jsonObject2.getString("zname"));
									}
									infolist.add(info);
								}
							}
						}
					}

				}
			}
		} catch (Exception e) {
			// Errors are only printed and the list built so far is returned, so to the caller a
			// failed parse looks like a shorter or empty result.
			e.printStackTrace();
		}
		return infolist;
	}
}
