/*
 * Reports a statistics or error record to the address in Constant.JSSDK_Count_Url. senduserinfo
 * copies its arguments into a JSSDKConfirm AsyncTask and starts it. doInBackground builds an
 * ampersand-joined parameter string, derives a token from the current time, writes the string to
 * the connection, and treats HTTP 200 as success. The "true" or "false" result reaches
 * onPostExecute, which does nothing beyond the superclass. streamToString is a standalone helper
 * that reads a whole stream into a String.
 */
package com.eldero.android.jssdklib.intent;

import android.content.Context;
import android.os.AsyncTask;

import com.fenghj.android.utilslibrary.g_2;
import com.fenghj.android.utilslibrary.k;
import com.eldero.android.utils.Constant;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @ClassName: ConfirmUtil
 * @PackageName: com.eldero.android.jssdklib.intent
 */
public class ConfirmUtil {

    public static void senduserinfo(Context context, String type, String key, String secret,
                                    String uuid, String region, String terminalType, String netWork,
                                    String networkoperators, String channel,String pageNumber,
                                    String starttime, String endtime, String errorType,
                                    String errorTime, String errorReason) {

        context.getPackageName();
        JSSDKConfirm jssdkConfirm = new JSSDKConfirm(type, key, secret,
                uuid, region, terminalType,
                netWork, networkoperators, channel,
                pageNumber, starttime, endtime,
                errorType, errorTime, errorReason);
        // execute is called with no arguments because the task reads only its own fields.
        // AsyncTask requires this call on the main thread, and a task instance can be executed
        // only once.
        jssdkConfirm.execute();
    }

    public static class JSSDKConfirm extends AsyncTask<String, String,
            String> {
        private String type;
        private String key;
        private String secret;
        private String uuid;
        private String region;
        private String terminalType;
        private String netWork;
        private String networkoperators;
        private String channel;
        private String pageNumber;
        private String starttime;
        private String endtime;
        private String errorType;
        private String errorTime;
        private String errorReason;

        /**
         * Stores every argument unchanged. No value is checked here, and nulls later become the
         * text "null" in the request.
         */
        public JSSDKConfirm(String type, String key, String secret,
                            String uuid, String region, String terminalType,
                            String netWork, String networkoperators, String channel,
                            String pageNumber, String starttime, String endtime,
                            String errorType, String errorTime, String errorReason) {
            this.type = type;
            this.key = key;
            this.secret = secret;
            this.uuid = uuid;
            this.region = region;
            this.terminalType = terminalType;
            this.netWork = netWork;
            this.networkoperators = networkoperators;
            this.channel = channel;
            this.pageNumber = pageNumber;
            this.starttime = starttime;
            this.endtime = endtime;
            this.errorType = errorType;
            this.errorTime = errorTime;
            this.errorReason = errorReason;
        }

        @Override
        protected String doInBackground(String... strings) {
            boolean res = false;
            try {
                // The same millisecond value is fed to g_2.h for the token and also sent as
                // uniquecode, so the two fields always match one moment.
                long time = System.currentTimeMillis();
                String timeStr = time + "YOUR_TOKEN_SALT";
                String token = g_2.h(timeStr);
                URL url = new URL(Constant.JSSDK_Count_Url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5 * 1000);    //设置连接超时时间
                conn.setRequestProperty(
                        "User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
                // The parameters travel in the request body rather than in the URL, because they
                // are written to the connection's output stream below.
                conn.setDoOutput(true); //打开conn的输出流
                StringBuffer params = new StringBuffer();
                // Fields are joined as name=value pairs separated by "&", with uniquecode and
                // tokenuuid last. Passing a null field to StringBuffer.append writes the four
                // characters "null".
                params.append("statisticsType").append("=").append(type).append("&")// 类型
                        .append("key").append("=").append(key).append("&")// key
                        .append("secret").append("=").append(secret).append("&")// secret
                        .append("uuid").append("=").append("YOUR_DEVICE_ID").append("&")// 设备号

                        .append("region").append("=").append(region).append("&")// 区域id
                        .append("terminalType").append("=").append("2").append("&")
                        .append("netWork").append("=").append(netWork).append("&")// 联网方式：wifi等
                        .append("networkoperators").append("=").append(networkoperators)
                        .append("&")
                        .append("channel").append("=").append("3").append("&")
                        .append("pageNumber").append("=").append(pageNumber).append("&")
                        .append("starttime").append("=").append(starttime).append("&")
                        .append("endtime").append("=").append(endtime).append("&")
                        .append("errorType").append("=").append(errorType).append("&")
                        .append("errorTime").append("=").append(errorTime).append("&")
                        .append("errorReason").append("=").append(errorReason).append("&")
                        .append("udid").append("=").append("YOUR_DEVICE_ID").append("&")
                        .append("uniquecode").append("=").append(time).append("&")
                        .append("tokenuuid").append("=").append(token);// 信息token
                // 将要上传的内容写入流中
                byte[] paramb = params.toString().getBytes();

                k.C(params.toString());
                OutputStream outStream = conn.getOutputStream();
                outStream.write(paramb);
                // getResponseCode sends the request and waits for the status. Only 200 counts as
                // success, so a 201 or 404 reports "false".
                if (conn.getResponseCode() == 200) {
                    res = true;
                    String readString = "";
                    // 获取返回的数据
                    InputStream inputStream = conn.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line = "";

                    // The body is read to its end line by line. The method then answers "true"
                    // whatever the body contains.
                    while ((line = bufferedReader.readLine()) != null) {
                        readString += line + "\n";
                    }
                    return "true";
                } else {
                    res = false;
                }
            } catch (Exception e) {
                // Any exception, from a malformed URL to a connect timeout after 5 s, sets res
                // false, and the method returns "false" through res + "".
                res = false;
            }
            return res + "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * 将输入流转化为String
     *
     * @param is
     * @return
     */
    public static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            // Reads in 1 KB chunks until read returns -1. Writing only len bytes keeps a short
            // last chunk, such as 300 bytes, from copying stale buffer contents.
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            // Decodes with the platform default charset. Any IOException, or a null stream, makes
            // the method return null instead of throwing.
            return new String(byteArray);
        } catch (Exception e) {
            return null;
        }
    }
}
