/*
 * Turns a card-list JSON reply into CardEntity items for the UI and reports the result to the
 * caller's Handler. parserCardInfo reads the resource header and, when asked, replaces the stored
 * CardTagEntity and InfoListEntity rows in the shared DbUtils. It builds one InfoListEntity per
 * title under each tag and passes each tag's list through initList, which groups the items into a
 * banner card and typed list cards. The combined list is posted as CardInfoBlf.CARD_INFO, while an
 * error reply or any exception posts BaseConfig.REQUEST_FAIL instead.
 */
package com.eldero.android.product.components.base.cardInfoList.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardInfoParserJson {

	private Context context;
	/**
	 * The same DbUtils is handed to FlagBlf and is used here for deleting and saving rows.
	 */
	private DbUtils db;
	public CardInfoParserJson(Context context, DbUtils db) {
		this.context = context;
		this.db = db;
	}
	
	/**
	 * 解析
	 */
	public void parserCardInfo(String jsonStr, Handler handler, int flag) {
		// A flag of 1 persists the reply: old rows for the resource are deleted and the new ones
		// saved. Any other value only builds the card list.
		FlagBlf flagsData = new FlagBlf(context, db);
		try {
			JSONObject jsons = new JSONObject(jsonStr);
			// A non-null modecode key marks an error reply: its message, if non-empty, is toasted
			// and REQUEST_FAIL is sent without parsing any data.
			if(!jsons.isNull("modecode")) {
				String info = jsons.optString("message","");
				if(info!=null && !"".equals(info)) {
					MyToast.getInstance().showToast(info, context);
				}
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
			} else {
				String classifyid = jsons.optString("resourceid", "");
				String classifyname = jsons.optString("resname", "");
				String newflag = jsons.optString("flag", "");
				// When isSame1 returns false for this resource id, "10" and newflag, the cached
				// article files under SYSTEM_ARTICLEPATH plus the resource id are deleted.
				if(!flagsData.isSame1(classifyid,"10", newflag)) {
					FileUtil.delFile(Constant.SYSTEM_ARTICLEPATH+classifyid);
				}
				if(flag==1) {//1， 删除旧数据
					// Rows are matched by resourceid, and only info rows marked mack "t" are
					// removed, which is the mark set on every entity built below.
					db.delete(CardTagEntity.class, WhereBuilder.b("resourceid", "=", classifyid));
					db.delete(InfoListEntity.class, WhereBuilder.b("resourceid", "=", classifyid).and("mack", "=", "t"));
				}
				// If tag is missing or null, no message is sent to the handler.
				if(!jsons.isNull("tag")) {
					ArrayList<CardEntity> listData = new ArrayList<CardEntity>();
					JSONArray jsonArray = jsons.getJSONArray("tag");
					for(int i=0; i<jsonArray.length(); i++) {
						JSONObject subArr = jsonArray.getJSONObject(i);
						CardTagEntity tagEntity = new CardTagEntity();
						tagEntity.setResourceid(classifyid);
						tagEntity.setResname(classifyname);
						tagEntity.setTagid(subArr.optString("tagid", ""));
						tagEntity.setTagname(subArr.optString("tagname", ""));
						tagEntity.setTime(subArr.optString("time", ""));
						tagEntity.setOrderid(subArr.optInt("orderid"));
						tagEntity.setShowtype(subArr.optInt("showtype"));
						// resourcetitle is read as text and parsed again, so it may hold an array
						// or array text. A missing key gives an empty string, which makes the
						// JSONArray constructor throw and ends in the catch.
						JSONArray  resourceTitle = new JSONArray(subArr.optString("resourcetitle"));
						// A tag with no titles is skipped entirely: it yields no cards and, with
						// flag 1, no saved tag row.
						if(resourceTitle==null || resourceTitle.length()<=0) {
							continue;
						}
						ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
						for (int j = 0; j < resourceTitle.length(); j++) {
							JSONObject resourceTitleObj = new JSONObject(resourceTitle.get(j).toString());
							InfoListEntity infoEntity = new InfoListEntity();
							infoEntity.setMack("t");
							infoEntity.setResourceId(classifyid);
							infoEntity.setResName(classifyname);
							infoEntity.setTagid(tagEntity.getTagid());
							infoEntity.setInfoId(resourceTitleObj.optString("titleid"));
							infoEntity.setInfotitle(resourceTitleObj.optString("titletext"));
							// Spaces are removed from the subtitle, so "a b" is stored as "ab".
							infoEntity.setTitleSubtext(resourceTitleObj.optString("titlesubtext").replaceAll(" ", ""));
							infoEntity.setTime(resourceTitleObj.optString("time"));
							infoEntity.setSource(resourceTitleObj.optString("source"));
							infoEntity.setOrderId(resourceTitleObj.optInt("orderid",0));
							// The image URL is switched to its middle size, e.g. x_source.jpg
							// becomes x_middle.jpg.
							String imageUrl = resourceTitleObj.optString("imageurl").replaceAll("_source", "_middle");
							infoEntity.setImageurl(imageUrl);
							infoEntity.setUrl(resourceTitleObj.optString("url"));
							infoEntity.setTopId(resourceTitleObj.optInt("topid",0));
							infoEntity.setPoiLocation(resourceTitleObj.optString("poilocation"));
							infoEntity.setPoitype(resourceTitleObj.optString("poitype"));
							infoEntity.setAddress(resourceTitleObj.optString("address"));
							infoEntity.setInfoType(resourceTitleObj.optString("infotype"));
							infoEntity.setListType(resourceTitleObj.optString("listtype"));
							infoEntity.setZtid(resourceTitleObj.optString("ztid"));
							infoEntity.setZname(resourceTitleObj.optString("zname"));
							// Comment count and comment switch come from the top-level object, so
							// every item gets the same values, 0 and 1 by default.
							infoEntity.setCommentcount(jsons.optInt("commentcount", 0));
							infoEntity.setIscomment(jsons.optInt("iscomment", 1));
							infoList.add(infoEntity);
						}
						// Cards from each tag are appended in tag order, and one message carries
						// them all.
						listData.addAll(initList(tagEntity,infoList));
						if(flag==1) {//1， 保存数据
							// The saved tag and info rows are the same objects that were just
							// turned into cards.
							db.save(tagEntity);
							db.saveAll(infoList);
						}
					}
					Message msg = new Message();
					msg.what = CardInfoBlf.CARD_INFO;
					msg.obj = listData;
					handler.sendMessage(msg);
				}
			}
		}catch (Exception e) {
			// Any JSON or database error ends here with a generic server-error toast and
			// REQUEST_FAIL.
			e.printStackTrace();
			MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
			Message msg = new Message();
			msg.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Groups one tag's items into cards. A single item gives one card of type 3. With 2–4, 5, or 6
	 * or more items, the first one, two or three items go into a type-1 banner card. The remaining
	 * items become type-2 cards, except the last, which is type 4. For example, 6 items give a
	 * banner holding items 0–2, items 3 and 4 as type 2, and item 5 as type 4, for 4 cards. An
	 * empty list yields only an empty banner card.
	 */
	public ArrayList<CardEntity> initList(CardTagEntity tagEntity,ArrayList<InfoListEntity> infoList) {
		ArrayList<CardEntity> cardList = new ArrayList<CardEntity>();
		ArrayList<InfoListEntity> viewBannerList = new ArrayList<InfoListEntity>();
		if (infoList.size() == 1) {
			CardEntity infoEntity = new CardEntity();
			infoEntity.setCardTagEntity(tagEntity);
			infoEntity.setCardInfoEntity(infoList.get(0));
			infoEntity.setInfotype(3);
			cardList.add(infoEntity);
		} else {
			if (infoList.size() > 1 && infoList.size() <= 4) {
				for (int i = 0; i < infoList.size(); i++) {
					if (i == 0) {
						viewBannerList.add(infoList.get(0));
					} else {
						CardEntity infoEntity = new CardEntity();
						infoEntity.setCardTagEntity(tagEntity);
						infoEntity.setCardInfoEntity(infoList.get(i));
						if (i == infoList.size() - 1) {
							infoEntity.setInfotype(4);
						} else {
							infoEntity.setInfotype(2);
						}
						cardList.add(infoEntity);
					}
				}
			} else if (infoList.size() == 5) {
				for (int i = 0; i < infoList.size(); i++) {
					if (i <= 1) {
						viewBannerList.add(infoList.get(i));
					} else {
						CardEntity infoEntity = new CardEntity();
						infoEntity.setCardTagEntity(tagEntity);
						infoEntity.setCardInfoEntity(infoList.get(i));
						if (i == infoList.size() - 1) {
							infoEntity.setInfotype(4);
						} else {
							infoEntity.setInfotype(2);
						}
						cardList.add(infoEntity);
					}
				}
			} else if (infoList.size() >= 6) {
				for (int i = 0; i < infoList.size(); i++) {
					if (i <= 2) {
						viewBannerList.add(infoList.get(i));
					} else {
						CardEntity infoEntity = new CardEntity();
						infoEntity.setCardTagEntity(tagEntity);
						infoEntity.setCardInfoEntity(infoList.get(i));
						if (i == infoList.size() - 1) {
							infoEntity.setInfotype(4);
						} else {
							infoEntity.setInfotype(2);
						}
						cardList.add(infoEntity);
					}
				}
			}
			CardEntity infoEntity = new CardEntity();
			infoEntity.setCardTagEntity(tagEntity);
			infoEntity.setInfotype(1);
			infoEntity.setInfolist(viewBannerList);
			// The banner card is inserted at index 0 so it comes before the list cards.
			cardList.add(0, infoEntity);
		}
		return cardList;
	}
}
