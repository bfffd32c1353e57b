/*
 * Loads card data for one channel, either from a local xUtils SQLite database or over the network,
 * and delivers each result as a Message to the Handler it was given. getCardTag reads the
 * channel's tags and their info rows on a new thread, groups each tag's rows with initList, and
 * posts them with what 123. requestCard stores the type and starts an HTTP request; onSuccess
 * parses the reply through CardInfoParserJson using that stored type, and onFail shows a toast and
 * posts REQUEST_FAIL. Because type is a single field, a second requestCard made before the first
 * reply arrives changes how the first reply is parsed.
 */
package com.eldero.android.product.components.base.cardInfoList.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 多块的信息列表的业务层类
 *
 */
public class CardInfoBlf implements NetRequestListener {
    /**
     * Used both as the network request code and as the Message what-code that the fragment checks;
     * the field is not final.
     */
    public static int CARD_INFO = 111;//获取信息
    private Context context;
    private Handler handler;
    private DbUtils db; //数据库操作类
    private int type;

    public CardInfoBlf(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
        // Opens or creates the database file at version 2 with no upgrade listener.
        db = DbUtils.create(this.context, "jmportal.db", 2, null);
        db.configAllowTransaction(true); //开启事物
        db.configDebug(true);//方便调试
    }

    public void getCardTag(final String resourceid, final int nowpage) {
        new Thread() {
            public void run() {
                try {
                    ArrayList<CardTagEntity> tagInfoList = new ArrayList<CardTagEntity>();
                    ArrayList<CardEntity> cardlist = new ArrayList<CardEntity>();
                    // Tags come back in orderid order, capped at BaseConfig.CARD_LIST_COUNT rows.
                    List<CardTagEntity> list = db.findAll(Selector.from(CardTagEntity.class).where("resourceid", "=", resourceid).orderBy("orderid").limit(BaseConfig.CARD_LIST_COUNT));
                    if (list != null && list.size() > 0) {
                        tagInfoList = ((ArrayList<CardTagEntity>) list);
                    }
                    for (int i = 0; i < tagInfoList.size(); i++) {
                        ArrayList<InfoListEntity> cardInfolist = new ArrayList<InfoListEntity>();
                        // Info rows must match the tag, the channel, and a mack column equal to
                        // "t"; a tag with no matching rows adds no cards.
                        List<InfoListEntity> infolist = db.findAll(Selector.from(InfoListEntity.class).where("tagid", "=", tagInfoList.get(i).getTagid()).and("resourceid", "=", resourceid).and("mack", "=", "t").orderBy("orderid"));
                        if (infolist != null && infolist.size() > 0) {
                            cardInfolist = (ArrayList<InfoListEntity>) infolist;
                            cardlist.addAll(initList(tagInfoList.get(i), cardInfolist));
                        }
                    }
                    Message message = new Message();
                    message.what = 123;
                    message.obj = cardlist;
                    handler.sendMessage(message);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Turns one tag's rows into list entries: a single row becomes one card with infotype 3;
     * otherwise the first rows go into a pager card with infotype 1 at index 0, middle rows get
     * infotype 2, and the last row gets infotype 4. For example, 5 rows give a pager of rows 0 and
     * 1, then rows 2 and 3 as type 2, then row 4 as type 4, so 4 entries in total. An empty input
     * gives one pager card with an empty list.
     */
    public ArrayList<CardEntity> initList(CardTagEntity cardTagEntity, ArrayList<InfoListEntity> cardInfoList) {
        ArrayList<CardEntity> list = new ArrayList<CardEntity>();
        ArrayList<InfoListEntity> viewpagerList = new ArrayList<InfoListEntity>();
        if (cardInfoList.size() == 1) {// 单条信息显示布局
            CardEntity cardEntity = new CardEntity();
            cardEntity.setCardTagEntity(cardTagEntity);
            cardEntity.setCardInfoEntity(cardInfoList.get(0));
            cardEntity.setInfotype(3);
            list.add(0, cardEntity);
        } else {
            // With two to four rows, only row 0 goes into the pager; for example, 2 rows give the
            // pager card plus row 1 as type 4.
            if (cardInfoList.size() > 1 && cardInfoList.size() <= 4) {// 2--4个条目的话取第一条信息放在viewpager中
                for (int i = 0; i < cardInfoList.size(); i++) {
                    if (i == 0) {
                        viewpagerList.add(cardInfoList.get(0));
                    } else {
                        CardEntity cardEntity = new CardEntity();
                        cardEntity.setCardTagEntity(cardTagEntity);
                        cardEntity.setCardInfoEntity(cardInfoList.get(i));
                        if (i == cardInfoList.size() - 1) {// 最后一条展示底线
                            cardEntity.setInfotype(4);
                        } else {
                            cardEntity.setInfotype(2);
                        }
                        list.add(cardEntity);
                    }
                }
            } else if (cardInfoList.size() == 5) {// 5个条目的话取头两条信息放在viewpager中
                for (int i = 0; i < cardInfoList.size(); i++) {
                    if (i <= 1) {
                        viewpagerList.add(cardInfoList.get(i));
                    } else {
                        CardEntity cardEntity = new CardEntity();
                        cardEntity.setCardTagEntity(cardTagEntity);
                        cardEntity.setCardInfoEntity(cardInfoList.get(i));
                        if (i == cardInfoList.size() - 1) {
                            cardEntity.setInfotype(4);
                        } else {
                            cardEntity.setInfotype(2);
                        }
                        list.add(cardEntity);
                    }
                }
            } else if (cardInfoList.size() >= 6) {// 6个以上的话取头三条信息放在viewpager中
                for (int i = 0; i < cardInfoList.size(); i++) {
                    if (i <= 2) {
                        viewpagerList.add(cardInfoList.get(i));
                    } else {
                        CardEntity cardEntity = new CardEntity();
                        cardEntity.setCardTagEntity(cardTagEntity);
                        cardEntity.setCardInfoEntity(cardInfoList.get(i));
                        if (i == cardInfoList.size() - 1) {
                            cardEntity.setInfotype(4);
                        } else {
                            cardEntity.setInfotype(2);
                        }
                        list.add(cardEntity);
                    }
                }
            }
            CardEntity cardEntity = new CardEntity();
            cardEntity.setCardTagEntity(cardTagEntity);
            cardEntity.setInfotype(1);
            cardEntity.setInfolist(viewpagerList);
            list.add(0, cardEntity);
        }
        return list;
    }

    /**
     * 获取需要显示的详细信息列表
     *
     * @param resourceid
     * @param orderid
     * @param type
     */
    public void requestCard(String resourceid, String orderid, int type) {
        // Kept for onSuccess, which runs later on the request's callback.
        this.type = type;
        String requestUrl = BaseRequestUrl.getInstance().getCardInfo(resourceid, orderid, type);
        NetRequestOnThread.getRequestOnThread(requestUrl, CARD_INFO, this);
    }

    @Override
    public void onSuccess(Bundle values, int requestCode) {
        // 请求到的json数据
        String jsonBack = values.getString(Constant.JSON_BACK);
        // A new parser is made for each reply and is given the same database.
        CardInfoParserJson cardInfoParserJson = new CardInfoParserJson(context, db);
        // Only replies to CARD_INFO are parsed; any other request code is dropped without a
        // message.
        if (requestCode == CARD_INFO) {
            cardInfoParserJson.parserCardInfo(jsonBack, handler, type);
        }
    }

    @Override
    public void onFail(Bundle values, int requestCode) {
        // 请求失败，打印信息提示
        String jsonBack = values.getString(Constant.JSON_BACK);
        // Only the bad-network and server-error replies show a toast; any other failure is silent.
        if (Constant.BAD_NetWork.equals(jsonBack)) {
            MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
        } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
            MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
        }
        // REQUEST_FAIL is posted for every failure, so the fragment always stops its refresh or
        // load-more state.
        Message message = new Message();
        message.what = BaseConfig.REQUEST_FAIL;
        handler.sendMessage(message);
    }
}
