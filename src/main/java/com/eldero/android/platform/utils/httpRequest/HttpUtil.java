package com.eldero.android.platform.utils.httpRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtil {
	
	/**
	 * Returns null on any exception or non-200 status; errors are only logged.
	 */
	public static String getRequest(String requestUrl) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParameters = httpClient.getParams();
		String result = null;
		try {
			HttpGet httpRequest = new HttpGet(requestUrl);
			// Asks for gzip; getContent decompresses only if the server says it did.
			httpRequest.setHeader("Accept-Encoding", "gzip");
			// 15 s to connect, 30 s between reads.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = getContent(httpResponse);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Post通信
	 * @param requestUrl
	 * @param rawParams
	 * @return
	 * @throws Exception
	 */
	public static String postRequest(String requestUrl, Map<String, String> rawParams) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		String result = null;
		HttpPost httpRequest = new HttpPost(requestUrl);
		httpRequest.setHeader("Accept-Encoding", "gzip");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String key : rawParams.keySet()) {
			params.add(new BasicNameValuePair(key, rawParams.get(key)));
		}
		// Form values are URL-encoded as UTF-8.
		httpRequest.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			result = getContent(httpResponse);
		}
		return result;
	}
	
	/**
	 * 从网络取得流的处理(gzip)
	 * @param response
	 * @return
	 */
	private static String getContent(HttpResponse response) {
		String htmlcontent = "";
		BufferedReader reader =null;
		StringBuffer strBuf = new StringBuffer();
		try {
			Header ContentEncoding = response
					.getFirstHeader("Content-Encoding");
			// Content-Encoding is matched case-insensitively by substring, so "x-gzip" also
			// decompresses.
			if (ContentEncoding != null
					&& ContentEncoding.getValue() != null
					&& ContentEncoding.getValue().toLowerCase()
							.indexOf("gzip") != -1) {
				GZIPInputStream gin = new GZIPInputStream(response
						.getEntity().getContent());
				reader = new BufferedReader(
						new InputStreamReader(gin, "utf-8"));
			} else {
				 reader = new BufferedReader(
						new InputStreamReader(response.getEntity()
								.getContent(), "utf-8"));
			}
			if (reader != null) {
				String inputLine = null;
				// readLine strips line breaks; each line gets "\n" back, so the result always ends
				// with one if non-empty and "\r\n" becomes "\n".
				while ((inputLine = reader.readLine()) != null) {
					strBuf.append(inputLine);
					strBuf.append("\n");
				}
				htmlcontent = strBuf.toString();
				strBuf.delete(0, strBuf.length());
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// On read errors returns the empty string, not null, while callers return null for
		// non-200.
		return htmlcontent;
	}
  
}
