package com.eldero.android.product.components.interaction.blog.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微博数据解析
 * @ClassName:   BlogParserJson
 */
public class BlogParserJson {
    private  Context             context;
    private  Handler             handler;
    private  DbUtils             db;

    /**
     * Parses microblog responses, caches the entities through the given DbUtils and reports the
     * outcome to the given handler. All three must be non-null before parsing.
     */
    public BlogParserJson(Context context, Handler handler, DbUtils db) {
        this.context = context;
        this.handler = handler;
        this.db = db;
    }

    /**
     * @Title:        parserMicroBlogSina
     * @Description:  新浪微博数据解析
     * @param json void
     */
    public void parserMicroBlogSina(String json,String resourceid,int nowpage) {
        try {
            JSONObject statuseJson = new JSONObject(json);

            // The server error shape is a payload that has both "modecode" and "message". It takes
            // precedence over any data, and the message is shown to the user as given.
            if (!statuseJson.isNull("modecode") && !statuseJson.isNull("message")) {
                MyToast.getInstance().showToast(statuseJson.getString("message"), context);
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            } else if (!statuseJson.isNull("statuses")) {
                JSONArray jsonArray = statuseJson.getJSONArray("statuses");
                // On the first page, every row cached for this resource is deleted before the new
                // page is saved, so a refresh replaces the cache instead of appending to it. Later
                // pages leave the existing rows in place.
                if (nowpage == 0) {
                    db.delete(BlogEntity.class, WhereBuilder.b("weiboresid", "=", resourceid));
                }
                ArrayList<BlogEntity> list = new ArrayList<BlogEntity>();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    BlogEntity blogEntity = new BlogEntity();
                    JSONObject sinaJsonObject = jsonArray.getJSONObject(i);
                    // For a repost, the text and pictures come from the reposted status. The
                    // picture falls back to the outer status when the reposted one has none. The
                    // outer status's own text goes to the sub-text field below.
                    if (!sinaJsonObject.isNull("retweeted_status")) {
                        blogEntity.setIstransform("true");
                        JSONObject jsonObject2 = sinaJsonObject.getJSONObject("retweeted_status");
                        if (!jsonObject2.isNull("text")) {
                            blogEntity.setWeibotext(jsonObject2.getString("text"));
                        }
                        if (!jsonObject2.isNull("bmiddle_pic")) {
                            blogEntity.setWeibopic(jsonObject2.getString("bmiddle_pic"));
                        } else {
                            if (!sinaJsonObject.isNull("bmiddle_pic")) {
                                blogEntity.setWeibopic(sinaJsonObject.getString("bmiddle_pic"));
                            }
                        }
                        if (!jsonObject2.isNull("original_pic")) {
                            blogEntity.setWeibobigpic(jsonObject2.getString("original_pic"));
                        } else {
                            if (!sinaJsonObject.isNull("original_pic")) {
                                blogEntity.setWeibobigpic(sinaJsonObject.getString("original_pic"));
                            }
                        }

                    } else {
                        blogEntity.setIstransform("false");
                        if (!sinaJsonObject.isNull("bmiddle_pic")) {
                            blogEntity.setWeibopic(sinaJsonObject.getString("bmiddle_pic"));
                        }
                        if (!sinaJsonObject.isNull("original_pic")) {
                            blogEntity.setWeibobigpic(sinaJsonObject.getString("original_pic"));
                        }
                    }
                    if (!sinaJsonObject.isNull("id")) {
                        blogEntity.setWeiboid(sinaJsonObject.getString("id"));
                    }
                    if (!sinaJsonObject.isNull("source")) {
                        blogEntity.setWeibofrom(sinaJsonObject.getString("source"));
                    }
                    blogEntity.setWeiboresid(resourceid);
                    if (!sinaJsonObject.isNull("text")) {
                        blogEntity.setWeibosubtext(sinaJsonObject.getString("text"));
                    }
                    if (!sinaJsonObject.isNull("created_at")) {
                        blogEntity.setWeibotime(TimeConvertUtil.formatTime(sinaJsonObject.getString("created_at")));
                    }
                    if (!sinaJsonObject.isNull("user")) {
                        // The user object is parsed again from its string form rather than fetched
                        // as a nested object.
                        JSONObject jsonObjectUser = new JSONObject(sinaJsonObject.getString("user"));
                        if (!jsonObjectUser.isNull("name")) {
                            blogEntity.setUsername(jsonObjectUser.getString("name"));
                        }
                        if (!jsonObjectUser.isNull("profile_image_url")) {
                            blogEntity.setHeadurl(jsonObjectUser.getString("profile_image_url"));
                        }
                    }
                    list.add(blogEntity);
                }
                // The whole page is saved in one call before the list is handed to the handler, so
                // the cache already holds it when the UI receives message 111.
                db.saveAll(list);
                Message message = new Message();
                message.obj = list;
                message.what = 111;
                handler.sendMessage(message);
            } else {
                MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Title:        parserMicroBlogQQ
     * @Description:  腾讯微博json解析
     * @param json void
     */
    public void parserMicroBlogQQ(String json,String resourceid,int pageflag){
        try{
            JSONObject jsonObject=new JSONObject(json);
            if (!jsonObject.isNull("modecode") && !jsonObject.isNull("message")) {
                MyToast.getInstance().showToast(jsonObject.getString("message"), context);
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            } else if (!jsonObject.isNull("data")) {
                if (pageflag == 0) {
                    db.delete(BlogEntity.class, WhereBuilder.b("weiboresid", "=", resourceid));
                }
                ArrayList<BlogEntity> list = new ArrayList<BlogEntity>();
                JSONArray jsonArray2,jsonarrayImage;
                JSONObject tencentObject,tencentObject2;
                tencentObject = jsonObject.getJSONObject("data");
                // When "data" has no "info", nothing is saved and the handler gets an empty list,
                // as the cache may already have been cleared above.
                if (!tencentObject.isNull("info")) {
                    String pic="";
                    String headUrl;
                    long time;
                    StringBuffer imageUrls;
                    jsonArray2 = tencentObject.getJSONArray("info");
                    for (int j = 0; j < jsonArray2.length(); ++j) {
                        BlogEntity blogEntity = new BlogEntity();
                        tencentObject2 = jsonArray2.getJSONObject(j);
                        if (!tencentObject2.isNull("text")) {
                            blogEntity.setWeibotext(tencentObject2.getString("text"));
                        }
                        if (!tencentObject2.isNull("origtext")) {
                            blogEntity.setWeibosubtext(tencentObject2.getString("origtext"));
                        }
                        if (!tencentObject2.isNull("from")) {
                            blogEntity.setWeibofrom(tencentObject2.getString("from"));
                        }
                        if (!tencentObject2.isNull("nick")) {
                            blogEntity.setUsername(tencentObject2.getString("nick"));
                        }
                        if (!tencentObject2.isNull("image")) {
                            pic="";
                            imageUrls=new StringBuffer("");
                            jsonarrayImage = tencentObject2.getJSONArray("image");
                            for (int ii = 0; ii < jsonarrayImage.length(); ++ii) {
                                // Within this loop the preview picture is always built from the
                                // first element with "/460" appended, so a two-image post gets the
                                // first URL as its preview.
                                pic = String.valueOf(jsonarrayImage.get(0)+"/460");
                                if (ii == 0) {
                                    // The big-picture field collects every image as "url/460",
                                    // joined by semicolons with no trailing separator. For
                                    // example, images a and b give "a/460;b/460".
                                    imageUrls.append(jsonarrayImage.get(0).toString()+"/460");
                                } else {
                                    imageUrls.append(";"+jsonarrayImage.get(ii).toString()+"/460");
                                }
                            }
                            blogEntity.setWeibopic(pic);
                            blogEntity.setWeibobigpic(imageUrls.toString());
                        }
                        blogEntity.setWeiboresid(resourceid);
                        if (!tencentObject2.isNull("id")) {
                            blogEntity.setWeiboid(tencentObject2.getString("id"));
                        }
                        if (!tencentObject2.isNull("head")) {
                            headUrl = tencentObject2.getString("head");
                            // A non-empty head URL gets "/100" appended. An empty string is stored
                            // as an empty head URL so the entity does not keep a null value.
                            if (headUrl != null && !"".equals(headUrl)) {
                                blogEntity.setHeadurl(headUrl + "/100");
                            } else {
                                blogEntity.setHeadurl("");
                            }
                        }
                        if (!tencentObject2.isNull("timestamp")) {
                            // The timestamp is read in seconds and scaled to milliseconds, so
                            // 1700000000 becomes 1700000000000.
                            time = tencentObject2.getLong("timestamp") * 1000L;
                            blogEntity.setWeibotime(time);
                        }
                        // Entities from this source are always stored as not reposted.
                        blogEntity.setIstransform("false");
                        list.add(blogEntity);
                    }
                    // Only the first page is written to the database here, although the rows are
                    // built and sent to the handler for every page.
                    if (pageflag == 0) {
                        db.saveAll(list);
                    }
                }
                Message message = new Message();
                message.obj = list;
                message.what = 111;
                handler.sendMessage(message);
            } else {
                MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
