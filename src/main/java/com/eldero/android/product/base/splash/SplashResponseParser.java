/*
 * Turns the splash endpoint's JSON text into a SplashEntity for xUtils. The response is not
 * checked before parsing, and parse ignores the requested result type. Text that is null, empty or
 * exactly "{}" yields null. Otherwise it reads flag, logintype, overall and the pics array, and
 * keeps only pictures with a non-empty URL.
 */
package com.eldero.android.product.base.splash;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class SplashResponseParser implements ResponseParser {
    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        SplashEntity spEntity = new SplashEntity();
        // Whitespace or other empty JSON forms such as "{ }" still take the parsing branch.
        if (result != null && !"".equals(result) && !"{}".equals(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Missing keys become "", so setters receive "" rather than null for these three
                // fields.
                spEntity.setFlag(jsonObject.optString("flag", ""));
                spEntity.setLogintype(jsonObject.optString("logintype", ""));
                spEntity.setOverall(jsonObject.optString("overall", ""));
                JSONArray jsonArray = jsonObject.optJSONArray("pics");
                List<SplashEntity.PicsBean> picList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject pic = jsonArray.optJSONObject(i);
                    SplashEntity.PicsBean picsBean = new SplashEntity.PicsBean();
                    String url = pic.optString("pic", "");
                    String text = pic.optString("text", "");
                    String link = pic.optString("link", "");
                    // Entries with an empty pic are dropped. Example: [{"pic":""},{"pic":"a.jpg"}]
                    // gives a one-element list, so getPics().get(0) in SplashModel is the first
                    // non-empty URL.
                    if (url != null && !"".equals(url)) {
                        picsBean.setPic(url);
                        picsBean.setText(text);
                        picsBean.setLink(link);
                        picList.add(picsBean);
                    }
                }
                spEntity.setPics(picList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return spEntity;
        } else {
            return null;
        }
    }
}
