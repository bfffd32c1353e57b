/*
 * Forwards an HTTP request from JavaScript through Retrofit's RequestService and returns the
 * response body to the caller. execute keeps the URL, the data JSON text and the header JSON text
 * in fields. request() flattens the two JSON strings into string maps and picks the service
 * overload with or without headers. The call runs asynchronously, and its callback shapes the
 * reply by the body's first character.
 */
package com.eldero.android.jssdklib.request;

import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.httputils.RequestService;
import com.eldero.android.utils.httputils.RetrofitWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestPlugin extends BaseCordovaPlugin {

    private String url;
    private String data;
    private String header;

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {

        if("request".endsWith(action)){
            // Arguments are positional: 0 is the URL, 1 is the data JSON and 2 is the header JSON.
            // A missing index makes getString throw JSONException out of execute.
            url = args.getString(0).trim();
            data = args.getString(1).trim();
            header = args.getString(2).trim();
            request();
            return true;
        }

        return false;
    }



    private void request(){
        // Both maps start empty, so a blank or unparsable string still sends the request, only
        // without parameters or headers.
        Map<String, String> datas = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        try {
            if(data != null && !"".equals(data)){
                datas = jsonObject2Map(new JSONObject(data));
            }
            if(header != null && !"".equals(header)){
                headers = jsonObject2Map(new JSONObject(header));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        RequestService service = RetrofitWrapper.intance.cerate(RequestService.class);
        Call<String> call;

        // headers is never null here. An empty header string or "{}" leaves it empty and selects
        // the overload without headers.
        if(headers != null && headers.size() > 0){
            call = service.request(headers,url,datas);
        }else{
            call = service.request(url,datas);
        }

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try{
                    String body = response.body();
                    // Retrofit gives a null body for non-2xx responses; this is still reported
                    // through success with a failure message.
                    if(body == null){
                        mCallbackContext.success("获取数据失败");
                    }else if(body.startsWith("[")){
                        mCallbackContext.success(new JSONArray(body));
                    }else if(body.startsWith("{")){
                        mCallbackContext.success(new JSONObject(body));
                    }else{
                        mCallbackContext.success(body);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure is also delivered through success, with the throwable's text
                // appended.
                mCallbackContext.success("获取数据失败"+t);
            }
        });
    }

    /**
     * Values are flattened with String.valueOf: the number 5 becomes "5", a nested object becomes
     * its JSON text and JSON null becomes "null". A failing key is skipped.
     */
    private Map<String, String> jsonObject2Map(JSONObject jsonobject){

        Map<String, String> map = new HashMap<>();

        Iterator<String> iterator = jsonobject.keys();

        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                String value = String.valueOf(jsonobject.get(key));
                map.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

}
