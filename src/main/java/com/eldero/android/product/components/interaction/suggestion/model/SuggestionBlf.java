/*
 * Fetches, caches and submits data for solicitations and their suggestions, and delivers each
 * outcome as a Message to the Handler passed to the constructor. List pages are read from the
 * local xUtils database. Network calls go through NetRequestOnThread and come back to this class's
 * onSuccess or onFail, which branch on the request code. The shared type field links
 * requestIdeaLevyList to the later parse in onSuccess. Detail requests use their own listener and
 * keep the built HTML as a file named after the solicitation id, so a later call for the same id
 * skips the network.
 */
package com.eldero.android.product.components.interaction.suggestion.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuggestionBlf implements NetRequestListener{

    //获取意见征集列表
    public static int IDEALEVY_LIST = 0;
    //提交意见
    public static int COMMIT_IDEA = 111;
    //获取意见征集详情
    public static int IDEALEVY_CONTENT = 222;
    //获取意见列表
    public static int IDEA_LIST = 333;

    private Activity activity = null;
    /**
     * Holds the type given by the latest requestIdeaLevyList call, because onSuccess only receives
     * the request code and needs this value to parse the list.
     */
    private int type;
    private DbUtils db;

    private Handler handler;

    public SuggestionBlf(Activity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
        // Opens or creates the database at version 2 with no upgrade listener; the same db is
        // passed to every SuggestionParserJson this class creates.
        db = DbUtils.create(activity, "jmportal.db", 2, null);
        db.configAllowTransaction(true);
        db.configDebug(true);
    }

    /**
     * 从本地数据库获取意见征集列表
     *
     * @param nowpage 获取第几页
     */
    public ArrayList<SuggestionListEntity> getIdeaLevyList(int nowpage) {

        ArrayList<SuggestionListEntity> ideaLevyList = new ArrayList<>();
        try {
            // Pages start at 1: with LIST_COUNT 20, page 1 gives offset 0 and page 3 gives offset
            // 40.
            int start = BaseConfig.LIST_COUNT * (nowpage - 1);
            // Rows with the largest topid come first, and ties are ordered by orderid ascending.
            List<SuggestionListEntity> list = db.findAll(Selector.from(SuggestionListEntity.class).orderBy("topid desc,orderid").limit(BaseConfig.LIST_COUNT).offset(start));
            // A null or empty result, or a DbException, leaves the new empty list, so callers
            // never get null.
            if (list != null && list.size() > 0) {
                ideaLevyList = (ArrayList<SuggestionListEntity>) list;
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        return ideaLevyList;
    }

    /**
     * 从网络获取意见征集列表
     */
    public void requestIdeaLevyList(int orderType, String topId, String orderId, String time, String flag, int type) {
        // Overwritten by every call, so the value in use is that of the most recent request.
        this.type = type;
        String url = BaseRequestUrl.getInstance().getIdeaLevyList(orderType, topId, orderId, time, flag, type);
        NetRequestOnThread.getRequestOnThread(url, IDEALEVY_LIST, this);
    }

    /**
     * 获取意见征集的详情，本地有缓存时直接使用缓存
     */
    public void requestIdeaLevyContent(final int position, final String solicitationId) {

        // Same directory and file name that the success branch below writes to.
        final String filePath = Constant.SYSTEM_ARTICLEPATH + "/suggestion/" + solicitationId + ".html";
        String txtFileContent = FileUtil.readTxtFile(filePath);

        String url = BaseRequestUrl.getInstance().getIdeaLevyContent(solicitationId);

        // A non-empty cached file short-circuits the network, and the message is sent at once from
        // the calling thread; arg1 carries position so the Handler knows which item the content
        // belongs to.
        if (txtFileContent != null && !"".equals(txtFileContent)) {

            Message message = new Message();
            message.what = IDEALEVY_CONTENT;
            message.obj = txtFileContent;
            message.arg1 = position;
            handler.sendMessage(message);

        } else {
            // Uses its own listener rather than this, so position and solicitationId are captured
            // for the reply.
            NetRequestOnThread.getRequestOnThread(url, IDEALEVY_CONTENT, new NetRequestListener() {
                @Override
                public void onSuccess(Bundle values, int requestCode) {
                    String jsonBack = values.getString(Constant.JSON_BACK);

                    Message message = new Message();
                    SuggestionParserJson levyParserJson = new SuggestionParserJson(activity, db);
                    message.what = IDEALEVY_CONTENT;

                    // Starts empty, so a response that fails to parse still sends
                    // IDEALEVY_CONTENT, with "" as obj.
                    String obj = "";
                    SuggestionDetailEntity suggestionDetailEntity = levyParserJson.parserIdeaLevyContent(jsonBack);
                    if (suggestionDetailEntity != null) {

                        obj = getIdeaLevyContent(suggestionDetailEntity);
                        // An empty page is not cached, so the next call for this id goes to the
                        // network again.
                        if (!"".equals(obj)) {

                            //缓存到本地文件
                            String filePath = Constant.SYSTEM_ARTICLEPATH + "/suggestion";
                            FileUtil.saveTxtFile(obj, filePath, solicitationId + ".html");
                        }
                    }
                    message.obj = obj;
                    message.arg1 = position;
                    handler.sendMessage(message);
                }

                @Override
                public void onFail(Bundle values, int requestCode) {

                    String jsonBack = values.getString(Constant.JSON_BACK);
                    // Only these two markers show a toast; any other failure stays silent but
                    // still sends REQUEST_FAIL.
                    if (Constant.BAD_NetWork.equals(jsonBack)) {    //网络问题
                        Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                    } else if (Constant.SERVER_ERROR.equals(jsonBack)) {    //服务器问题
                        Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                    Message message = new Message();
                    // The failure message carries no position in arg1.
                    message.what = BaseConfig.REQUEST_FAIL;
                    handler.sendMessage(message);

                }
            });
        }

    }


    /**
     * 提交意见
     *
     * @param solicitationId 意见征集的id
     * @param title          标题
     * @param name           提交人的姓名
     * @param email          提交人的邮箱
     * @param content        提交的内容
     */
    public void commitIdea(String solicitationId, String title, String name, String email, String content) {

        String url = BaseRequestUrl.getInstance().commitIdeaUrl();

        // The form fields combine the user's input with app-wide identity values from BaseConfig.
        HashMap<String, String> params = new HashMap<>();
        params.put("siteId", BaseConfig.SITEID);
        params.put("clientType", BaseConfig.CLIENTTYPE);
        params.put("uuid", BaseConfig.UUID);
        params.put("version", BaseConfig.VERSION);
        params.put("solicitationId", solicitationId);
        params.put("titleName", title);
        params.put("personName", name);
        params.put("email", email);
        params.put("content", content);
        // Sent as a POST; the reply reaches onSuccess with COMMIT_IDEA.
        NetRequestOnThread.postRequestOnThread(url, params, COMMIT_IDEA, this);

    }

    /**
     * 获取意见列表
     */
    public void requestIdeaList(String solicitationID, int orderType, String topId, String orderId, String time, String flag, int type) {

        // Unlike requestIdeaLevyList, this leaves the type field unchanged; the parse in onSuccess
        // does not use it.
        String url = BaseRequestUrl.getInstance().getIdeaListUrl(solicitationID, orderType, topId, orderId, time, flag, type);
        NetRequestOnThread.getRequestOnThread(url, IDEA_LIST, this);
    }


    @Override
    public void onSuccess(Bundle values, int requestCode) {

        String jsonBack = values.getString(Constant.JSON_BACK);
        // A new parser is built for each response and shares this class's db.
        SuggestionParserJson levyParserJson = new SuggestionParserJson(activity, db);
        Message message = new Message();

        if (requestCode == IDEALEVY_LIST) {

            // The parse result is not kept, so the IDEALEVY_LIST message carries no obj.
            levyParserJson.parserIdeaLevyList(jsonBack, type);

            message.what = IDEALEVY_LIST;
        } else if (requestCode == COMMIT_IDEA) {

            String obj = levyParserJson.parserCommitIdea(jsonBack);
            message.what = COMMIT_IDEA;
            message.obj = obj;

        } else if (requestCode == IDEA_LIST) {
            message.what = IDEA_LIST;
            // The parsed list travels to the Handler as obj.
            ArrayList<SuggestionListEntity> list = levyParserJson.parserIdeaList(jsonBack);
            message.obj = list;
        }


        handler.sendMessage(message);
    }

    @Override
    public void onFail(Bundle values, int requestCode) {

        String jsonBack = values.getString(Constant.JSON_BACK);
        if (Constant.BAD_NetWork.equals(jsonBack)) {    //网络问题
            Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
        } else if (Constant.SERVER_ERROR.equals(jsonBack)) {    //服务器问题
            Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
        Message message = new Message();
        message.what = BaseConfig.REQUEST_FAIL;
        handler.sendMessage(message);
    }

    /**
     * 封装征集的html
     */
    private String getIdeaLevyContent(SuggestionDetailEntity entity) {
        // Page styles are inlined so the saved file renders without any external resources.
        String css = "<style type=\"text/css\">" +
                "body {" +
                "background-color: "+ activity.getResources().getColor(R.color.app_bg_color)+";"+
                "font-family: 'LTHYSZK';"+
                "margin-top: 0px;"+
                "line-height: 30px;"+
                "font-color:"+activity.getResources().getColor(R.color.list_title_color)+";"+
                "font-size: 17px;" +
                "word-wrap: break-word;" +
                "overflow: hidden;" +
                "}" +
                ".hr1 {" +
                "height: 1px;" +
                "border: none;" +
                "border-top: 1px solid #dcdcdc;" +
                "}" +
                "img {" +
                "max-width: 320px;" +
                "}" +
                "</style>";
        // The viewport meta keeps the page at device width with zoom fixed at 1.0.
        String html = "<html>" +
                "<meta name='viewport' content='width=device-width; initial-scale=1.0; maximum-scale=1.0;'>" +
                "<head>" + css + "</head>";
        // The title is inserted into the markup as-is.
        String div_Head = "<div align='left' style='font-size: 22px ;margin-top: 15px;padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'>" +
                "<p style='color: #333333;'>"+entity.getTitle()+"</p>" +
                "</div>";
        // Holds the entity's content body, inserted as-is, so any HTML in it renders as markup.
        String div_time = "<div style='font-size: 17px; color: #616161;padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'><p>"+entity.getContent()+"</p></div>";
        String content = html + "<body>" + div_Head + div_time + "</body></html>";
        return content;
    }
}
