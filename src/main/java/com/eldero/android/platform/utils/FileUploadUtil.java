package com.eldero.android.platform.utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

/**
 * 本地文件上传的工具类(包含了图片和音频文件上传)
 */
public class FileUploadUtil {

	/**
	 * 文件上传(图片,音频,视频)
	 * 音频用audiofile
	 * 图片用picfile
	 * 视频用videofile
	 * **/
	public static String doPost(File[] allfile,String RequestURL,Map<String, String> params){
		// Stays empty if the request fails or the response has no body, so callers cannot tell
		// failure from an empty reply.
		String json="";
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(RequestURL);
		MultipartEntity data = new MultipartEntity();
		 // A null file array uploads only the text params.
		 for (int i = 0; allfile != null && i <allfile.length; i++) {
			 client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);  
			 //图片文件
			 if (allfile[i].getName().endsWith(".jpg") || allfile[i].getName().endsWith(".png")) {
				 ContentBody cbFile = new FileBody(allfile[i]);
				 // Several files of one type share one part name, so the server sees repeated
				 // "picfile" parts.
				 data.addPart("picfile", cbFile);
			   } 
			 //音频文件
			 else if (allfile[i].getName().endsWith(".amr")
					 || allfile[i].getName().endsWith(".mp3")
					 || allfile[i].getName().endsWith(".wav")) {
				 ContentBody cbFile = new FileBody(allfile[i]);
				 data.addPart("audiofile", cbFile);
			   } 
			 //视频文件
			 else if(allfile[i].getName().endsWith(".3gp")
					 ||allfile[i].getName().endsWith(".mp4")) {
		    ContentBody cbFile = new FileBody(allfile[i]);
		    data.addPart("videofile", cbFile);
			    }
		   }
		  // params must not be null or this throws; entries with null values are skipped.
		  for (Map.Entry<String, String> entry : params.entrySet()) {
		   if(entry.getValue()==null){
			    continue;
		   }
		   try {
		    // Text parts are sent as UTF-8.
		    ContentBody cbBody = new StringBody(entry.getValue(), Charset.forName("UTF-8"));
		    data.addPart(entry.getKey(), cbBody);
		   } catch (UnsupportedEncodingException e) {
		    e.printStackTrace();
		   }
		  }
		  post.setEntity(data);  
		  HttpResponse response;
		  try {
		   response = client.execute(post);
		   HttpEntity entityResult = response.getEntity();
		   if (entityResult != null) {    
	            json = EntityUtils.toString(entityResult,"utf-8");
	            System.out.println("返回json========>"+json);
	            entityResult.consumeContent();
		   }
		  } catch (ClientProtocolException e) {
		   e.printStackTrace();
		   System.out.println("文件上传http请求不符合http传输协议异常======>"+e.toString());
		  } catch (IOException e) {
		   e.printStackTrace();
		   System.out.println("文件上传过程中流异常======>"+e.toString());
		  }
		  // Runs on every path, including after caught exceptions, releasing the client's
		  // connections.
		  client.getConnectionManager().shutdown();
		return json;
	  
	  }
	
}
