/*
 * Turns a shelf response into ReaderShelfEntity rows in the local database and tells the handler
 * the outcome. A response carrying modecode and message counts as a server refusal: the handler
 * gets REQUEST_FAIL and the message is shown as a toast. A response carrying resource and flag is
 * parsed only when ReaderFlagsData reports the flag differs from the one stored for this channel
 * and type; each entry is then inserted or updated in ReaderShelfData, and RESOURCE_INFO is sent
 * once at the end. An unchanged flag sends REQUEST_FAIL, and when neither pair of keys is present
 * or an exception is thrown, no message is sent.
 */
package com.eldero.android.product.components.independent.reader.model.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.independent.reader.dao.ReaderFlagsData;
import com.eldero.android.product.components.independent.reader.dao.ReaderShelfData;
import com.eldero.android.product.components.independent.reader.model.blf.ReaderService;
import com.eldero.android.product.components.independent.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderShelfParserJson {

	private Context context;
	
	public ReaderShelfParserJson(Context contexts) {
		context = contexts;
	}

	public void parserResource(String json, Handler handler,String id,String type) {
		ArrayList<ReaderShelfEntity> list = new ArrayList<ReaderShelfEntity>();
		ReaderShelfData classifyData = new ReaderShelfData(context);
		ReaderFlagsData readerFlagsData = new ReaderFlagsData(context);

				try {
					JSONObject jsonObject = new JSONObject(json);
					// Both keys must be present and non-null; one alone falls through to the
					// resource check.
					if (!jsonObject.isNull("modecode")&&!jsonObject.isNull("message")) {
						Message message = new Message();
						message.what = BaseConfig.REQUEST_FAIL;
						handler.sendMessage(message);
						MyToast.getInstance().showToast(jsonObject.getString("message") , context);
					} else if (!jsonObject.isNull("resource")&&!jsonObject.isNull("flag")) {
						//比较返回的flag与本地存储的flag，不同时才解析资源列表
						String newflag=jsonObject.getString("flag");
						boolean isSame=readerFlagsData.isSame(id,type,newflag);
						// A matching flag means the stored shelf is current, and the else branch
						// reports that with REQUEST_FAIL rather than a separate code.
						if(!isSame){
							JSONArray jsonArray = jsonObject.getJSONArray("resource");
							for (int i = 0; i < jsonArray.length(); i++) {
								// Each array element is turned into a string and parsed again as
								// its own JSONObject.
								JSONObject scencelJson = new JSONObject(
										jsonArray.get(i).toString());
								ReaderShelfEntity readerShelfEntity = new ReaderShelfEntity();
								if (!scencelJson.isNull("resourceid")) {
									String resourceid=scencelJson.getString("resourceid");
									readerShelfEntity.setResourceid(resourceid);
									if (!scencelJson.isNull("changetime")) {
										String changetime=scencelJson.getString("changetime");
										//数据库中已存的changetime及下载状态
										String oldtime=classifyData.queryTime(resourceid);
										String isload=classifyData.queryIsdownload(resourceid);
										// changetime ends as the version held on disk and newtime
										// as the latest server version. Example: stored time A,
										// server time B and downloaded gives changetime A and
										// newtime B; not downloaded, no stored time, or matching
										// times give both B.
										if("1".equals(isload)){
											readerShelfEntity.setIsdownload("1");
											if(TextUtils.isEmpty(oldtime)){
												//没有已存的changetime，直接使用最新时间
												readerShelfEntity.setChangetime(changetime);
												readerShelfEntity.setNewtime(changetime);
											}else{
												//有下载记录，需要判断下载的changetime和最新的changetime时间是否相同，
												boolean judge=classifyData.TimeisSame(resourceid,
														changetime);
												if(judge){
													readerShelfEntity.setChangetime(changetime);
													readerShelfEntity.setNewtime(changetime);
												}else{
													//下载的未更新到最新版本的资源
													readerShelfEntity.setChangetime(oldtime);
													readerShelfEntity.setNewtime(changetime);
												}
											}
										}else{
											readerShelfEntity.setChangetime(changetime);
											readerShelfEntity.setNewtime(changetime);
										}
									}
								}
								if (!scencelJson.isNull("resourcename")) {
									readerShelfEntity.setResourcename(scencelJson.getString("resourcename"));
								}
								if (!scencelJson.isNull("type")) {
									readerShelfEntity.setType(scencelJson.getString("type"));
								}
								if (!scencelJson.isNull("parid")) {
									readerShelfEntity.setParid(scencelJson.getString("parid"));
								}
								if(!scencelJson.isNull("parname")){
									readerShelfEntity.setParname(scencelJson.getString("parname"));
								}
								
								// Channel id is the requested id, while parid comes from the entry
								// itself, so the two are kept apart.
								readerShelfEntity.setChannelid(id);
								
								if (!scencelJson.isNull("cateimgurl")) {
									readerShelfEntity.setCateimgurl(scencelJson.getString("cateimgurl"));
								}
								if (!scencelJson.isNull("orderid")) {
									readerShelfEntity.setOrderid(scencelJson.getString("orderid"));
								}
								
								list.add(readerShelfEntity);
								
								// The existence check gets the resource id, the entry's own parid
								// and the service type, and decides between insert and update.
								boolean exist=classifyData.isExist(readerShelfEntity.getResourceid(),readerShelfEntity.getParid(),type);
								if(!exist){
									classifyData.insertResource(readerShelfEntity);
								}else{
									classifyData.updateResource(readerShelfEntity);
								}
							}
							// Sent once, only after every entry has been stored.
							Message message = new Message();
							message.what = ReaderService.RESOURCE_INFO;
							handler.sendMessage(message);
							
							
						}else{
							Message message = new Message();
							message.what = BaseConfig.REQUEST_FAIL;
							handler.sendMessage(message);
						}
						
						
					}
				} catch (Exception e) {
					// An exception ends the loop; entries already stored stay in the database and
					// no message reaches the handler.
					e.printStackTrace();
				}

	}
}
