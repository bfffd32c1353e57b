/*
 * Parses one response of the offline download API and writes each article title into the local
 * info table. Each Parserdownloadinfo call runs on a new thread. A response holds a resource
 * array, and each resource holds a resourcetitle array. One OfflineInfoEntity per title is
 * inserted, or updated when its title id already exists. pos and sum give the response's place in
 * a batch, so the caller gets what 999 once the last one has been handled.
 */
package com.eldero.android.product.base.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 离线数据解析Service
 */
public class OfflineStartDownloadService{
	
	private Activity activity;
	/**
	 * Set from isnext: true only for the string "1", false for any other value or when resource is
	 * missing; left unchanged when resource exists but isnext is null.
	 */
	private Boolean isNext;
	
	public OfflineStartDownloadService(Activity act) {
		this.activity = act;
	}
	
/********************对获取数据 进行解析			  **************************/
	
	/**
	 * 对获取数据 进行解析 下载接口下来数据进行解析
	 * 
	 * @param listjson
	 */
	public void Parserdownloadinfo(final String listjson, final Handler handler, final int pos, final int sum) {
		new Thread() {
			public void run() {
				// The literal "outime" marks a timed-out download and is not parsed; completion
				// is still reported below.
				if (!"outime".equals(listjson)) {
					JSONObject jsonobj;
					try {
						// Any JSONException, from the top level or from a nested item such as a
						// non-numeric poitype, ends parsing of the rest of this response; rows
						// already written stay in the table.
						jsonobj = new JSONObject(listjson);

						if (!jsonobj.isNull("resource")) {
							JSONArray jsonArray = jsonobj.getJSONArray("resource");
							if (!jsonobj.isNull("isnext")){
								if ("1".equals(jsonobj.getString("isnext"))) {
									isNext = true;
								}else {
									isNext = false;
								}
							}
								
							
							if (jsonArray != null && jsonArray.length() > 0) {

								// The data helpers are created only when there is at least one
								// resource.
								OfflinedownloadData offinfodata = new OfflinedownloadData(activity);
								OfflineInfoData offdata = new OfflineInfoData(activity);

								for (int i = 0; i < jsonArray.length(); i++) {
									// Null or empty elements are skipped; every other element must
									// be a JSON object in string form.
									if (jsonArray.get(i) != null && jsonArray.get(i).toString().length() != 0) {
										JSONObject finreobj = new JSONObject(jsonArray.get(i).toString());

										// This entity is filled from the resource fields but never
										// stored. Only the per-title entities below reach the
										// table, so a resource without resourcetitle writes
										// nothing.
										OfflineInfoEntity selectModel = new OfflineInfoEntity();

										if (!finreobj.isNull("resourceid"))
											selectModel.setI_inforesourceid(finreobj.getInt("resourceid"));

										if (!finreobj.isNull("resname"))
											selectModel.setVc_infofrom(finreobj.getString("resname"));

										if (!finreobj.isNull("flag")){
											selectModel.setKey(finreobj.getString("flag"));
										}

										if (!finreobj.isNull("resourcetitle")) {
											// resourcetitle is read as a string and reparsed, so
											// it can arrive either as a JSON array or as text
											// holding one.
											JSONArray jsonArray2 = new JSONArray(finreobj.getString("resourcetitle"));
											if (jsonArray2.length() > 0) {
												// Each title gets its own entity carrying the
												// resource-level fields.
												for (int j = 0; j < jsonArray2.length(); j++) {
													selectModel = new OfflineInfoEntity();
													if (!finreobj.isNull("resourceid"))
														selectModel.setI_inforesourceid(finreobj.getInt("resourceid"));
													if (!finreobj.isNull("resname"))
														selectModel.setVc_infofrom(finreobj.getString("resname"));
													if (!finreobj.isNull("flag"))
														selectModel.setKey(finreobj.getString("flag"));
													JSONObject newArrayobj = new JSONObject(jsonArray2.get(j).toString());

													if (!newArrayobj.isNull("titleid"))
														selectModel.setI_id(newArrayobj.getString("titleid"));

													if (!newArrayobj.isNull("titletext"))
														selectModel.setVc_infotitle(newArrayobj.getString("titletext"));

													// The subtitle is stored twice: with spaces removed
													// as the subtext, and unchanged as the content text
													// further down.
													if (!newArrayobj.isNull("titlesubtext"))
														selectModel.setVc_infosubtext(newArrayobj.getString("titlesubtext").replaceAll(" ", ""));

													if (!newArrayobj.isNull("time")) {
														selectModel.setVc_infotime(newArrayobj.getString("time"));
													}

													if (!newArrayobj.isNull("orderid"))
														selectModel.setOrderid(newArrayobj.getString("orderid"));

													if (!newArrayobj.isNull("imageurl"))
														selectModel.setVc_infopic(newArrayobj.getString("imageurl"));

													if (!newArrayobj.isNull("url"))
														selectModel.setVc_infotitleurl(newArrayobj.getString("url"));

													if (!newArrayobj.isNull("topid"))
														selectModel.setTopId(newArrayobj.getString("topid"));

													if (!newArrayobj.isNull("poilocation"))
														selectModel.setVc_poiLocation(newArrayobj.getString("poilocation"));

													// getInt throws when poitype is not numeric, which
													// aborts the rest of the response.
													if (!newArrayobj.isNull("poitype"))
														selectModel.setPoiType(newArrayobj.getInt("poitype"));

													if (!newArrayobj.isNull("titlesubtext"))
														selectModel.setVc_infocontenttext(newArrayobj.getString("titlesubtext"));

													if (!newArrayobj.isNull("address"))
														selectModel.setAddress(newArrayobj.getString("address"));

													// After this, the entity is inserted when no row has
													// its title id and updated otherwise, so repeated
													// downloads of a title keep a single row.
													if (!newArrayobj.isNull("listtype"))
														selectModel.setListtype(newArrayobj.getString("listtype"));
													//插入分页列表
													if (!offdata.isExist(String.valueOf(selectModel.getI_id())))
														offdata.insertoffinfo(selectModel);
													else
														offdata.updateoffinfo(selectModel);

												}
											}

										}

									}
								}

							}
						} else {

							// A response without a resource key marks that there are no further
							// pages.
							isNext = false;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Only the last response in the batch (pos == sum - 1) reports completion
				// with code 999, whether it parsed, failed or timed out.
				if (pos == sum - 1) {
					Message msg = new Message();
					msg.what = 999;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

}
