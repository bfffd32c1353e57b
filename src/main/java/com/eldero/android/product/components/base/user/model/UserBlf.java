/*
 * Keeps the signed-in user's account rows in a local SQLite table through xUtils DbUtils, and
 * sends login, registration, profile update and verification-code requests through
 * NetRequestOnThread, acting as its own NetRequestListener. Every request passes one of the static
 * flags. onSuccess parses the reply with UserParserJson and posts it to the activity's Handler
 * under that same flag, while onFail posts BaseConfig.REQUEST_FAIL. getUserInfo links the two
 * sides by reading the 'login_type' preference to decide which stored account type counts as
 * current. The static isLogin and sharedPreference fields are shared by all instances and by other
 * classes.
 */
package com.eldero.android.product.components.base.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.user.activity.UserGroupLogin;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;

public class UserBlf implements NetRequestListener {

	/**
	 * Opened once per instance in the constructor; every query, save and delete on UserInfoEntity
	 * rows goes through it, and a DbException from it is printed and swallowed, never rethrown.
	 */
	private DbUtils db;
	/**
	 * Receives every result: msg.what is the request flag on success, or BaseConfig.REQUEST_FAIL
	 * on failure.
	 */
	private Handler handler;//与activity通信的handler
	/**
	 * Static, so each getUserInfo call reassigns it for all instances; it stays null until the
	 * first such call.
	 */
	public static SharedPreferences sharedPreference;
	private Context context;

	// 标记用户是否登录
	public static boolean isLogin = false;

	/**
	 * These values go to NetRequestOnThread as request ids and come back in onSuccess and onFail,
	 * so each must stay distinct from the others.
	 */
	public static int USER_REGISTER = 678;// 用户注册的返回值标志
	public static int USER_LOGIN = 222;// 用户登录的返回值标志
	public static int USER_PHONECODE = 333;// 获取手机验证码的返回值标志
	public static int USER_MAILCODE = 444;//获取邮箱验证码的返回值标志
	public static int USER_UPDATE = 555;//用户更新个人信息的返回值值标志
	/**
	 * Copy of the 'login_type' preference, refreshed at the start of every getUserInfo call.
	 */
	private String sharepre_logintype ;
	
	public UserBlf(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
		// 初始化DB
		db = DbUtils.create(context, "jmportal.db", 2,null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}
	
	/**
	 * 获取保存在本地的用户信息
	 */
	public UserInfoEntity getUserInfo() {
		// The preference selects which stored type to read: '1' reads type 1, '2' reads type 0,
		// '3' reads the first of types 2–5, and '4' reads type 1 or types 2–5. An empty or unknown
		// value leaves the result null.
		sharedPreference = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);//取app选项
		sharepre_logintype = sharedPreference.getString("login_type", "");
		UserInfoEntity uEntity = null;
		try {
			if("1".equals(sharepre_logintype)){
				uEntity = db.findFirst(Selector.from(UserInfoEntity.class).where("type","=",sharepre_logintype));
			}else if("2".equals(sharepre_logintype)){
				uEntity = db.findFirst(Selector.from(UserInfoEntity.class).where("type","=",0));
			}else if("3".equals(sharepre_logintype)){
				uEntity = db.findFirst(Selector.from(UserInfoEntity.class).where("type","in",new int[]{2,3,4,5}));
			}else if("4".equals(sharepre_logintype)){
				// For login type '4', the static flag in UserGroupLogin picks the row: false gives
				// the first of types 2–5, true gives type 1.
				if(!UserGroupLogin.isPhoneLogin){
					uEntity = db.findFirst(Selector.from(UserInfoEntity.class).where("type","in",new int[]{2,3,4,5}));
				}else{
					uEntity = db.findFirst(Selector.from(UserInfoEntity.class).where("type","=",1));
				}
			}
		} catch (DbException e) {
			// On a database error the method falls through and returns null, the same as when no
			// row matches.
			e.printStackTrace();
		}
		return uEntity;
	}
	

	/**
	 * 保存用户信息到本地
	 */
	public void saveUserInfo(UserInfoEntity userInfoEntity) {
		try {
			db.save(userInfoEntity);
		} catch (DbException e) {
			// The caller gets no signal that the save failed, since the exception stops here.
			e.printStackTrace();
		}
	}

	/**
	 * 退出登录，从本地数据库中删除对应用户
	 */
	public void loginout(String type) {
		try {
			// Deletes every stored row whose type equals the argument. For QQ ('2') or WeChat
			// ('5'), it then asks ShareSDK to clear cookies on authorization if that platform's
			// session is still valid. Other types only touch the database, and the 'login_type'
			// preference is left as it is.
			db.delete(UserInfoEntity.class, WhereBuilder.b("type", "=", type));
			Platform plat = null;
			if ("2".equals(type)) {
				plat = ShareSDK.getPlatform(context, QQ.NAME);
			} else if ("5".equals(type)) {
				plat = ShareSDK.getPlatform(context, Wechat.NAME);
			}

			if (plat != null)
				if (plat.isValid()) {
					ShareSDK.removeCookieOnAuthorize(true);
				}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 用户登录
	 */
	public void requestLogin(String loginid,String password,String type) {
		
		// 请求地址
		String url = BaseRequestUrl.getInstance().getUserLoginUrl();
		// Every request body carries siteid, clienttype, uuid and version from BaseConfig. Login
		// adds the trimmed id, the password hashed by StringUtil.md5, and the type.
		HashMap<String, String> map = new HashMap<>();
		map.put("siteid", BaseConfig.SITEID);
		map.put("clienttype", BaseConfig.CLIENTTYPE);
		map.put("uuid", BaseConfig.UUID);
		map.put("version", BaseConfig.VERSION);//版本号
		map.put("loginid", trim(loginid));
		map.put("password", StringUtil.md5(password));
		map.put("type",type);
		
		// Returns at once; the reply arrives later in onSuccess or onFail with USER_LOGIN as the
		// flag.
		NetRequestOnThread.postRequestOnThread(url, map,USER_LOGIN, this);
	}
	
	/**
	 * 用户注册
	 */
	public void requestRegister(UserInfoEntity userInfo) {
		
		// 请求地址
		String url = BaseRequestUrl.getInstance().getUserRegisterUrl();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("siteid", BaseConfig.SITEID);
		map.put("clienttype", BaseConfig.CLIENTTYPE);
		map.put("uuid", BaseConfig.UUID);
		map.put("version", BaseConfig.VERSION);// 版本号
		// Fields are copied from the entity unchanged; no trimming or hashing is applied here.
		map.put("loginid", userInfo.getUserId());
		map.put("type", userInfo.getType());
		map.put("name", userInfo .getUserName());
		map.put("headurl", userInfo.getHeadUrl());
		map.put("phone", userInfo.getPhone());
		map.put("password", userInfo.getPassword());
		map.put("phonecode", userInfo.getCode());
		map.put("email", userInfo.getEmail());
		NetRequestOnThread.postRequestOnThread(url, map,USER_REGISTER, this);
	}
	
	/**
	 * 用户信息更新
	 */
	public void requestUpdate(UserInfoEntity userInfo) {
		
		// 请求地址
		String url = BaseRequestUrl.getInstance().getUserUpdateUrl();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("siteid", BaseConfig.SITEID);
		map.put("clienttype", BaseConfig.CLIENTTYPE);
		map.put("uuid", BaseConfig.UUID);
		map.put("version", BaseConfig.VERSION);// 版本号
		// Sends the same field set as requestRegister, to the update URL, tagged USER_UPDATE.
		map.put("loginid", userInfo.getUserId());
		map.put("type", userInfo.getType());
		map.put("name", userInfo.getUserName());
		map.put("headurl", userInfo.getHeadUrl());
		map.put("phone", userInfo.getPhone());
		map.put("password", userInfo.getPassword());
		map.put("phonecode", userInfo.getCode());
		map.put("email", userInfo.getEmail());
		NetRequestOnThread.postRequestOnThread(url, map,USER_UPDATE, this);
	}
	
	
	/**
	 * 根据手机号获取手机验证码
	 * @param phonenum 手机号
	 */
	public void requestPhoneCode(String phonenum) {
		
		// 请求地址
		String url = BaseRequestUrl.getInstance().getPhoneCode(trim(phonenum));
		// The trimmed number is built into the URL by BaseRequestUrl, and the reply is routed back
		// as USER_PHONECODE.
		NetRequestOnThread.getRequestOnThread(url, USER_PHONECODE, this);
	}
	
	/**
	 * 根据邮箱获取验证码
	 * @param mailnum 邮箱
	 */
	public void requestMailCode(String mailnum) {
		
		// 请求地址
		String url = BaseRequestUrl.getInstance().getMailCode(trim(mailnum));
		// Same flow as the phone code, with the trimmed address and the USER_MAILCODE flag.
		NetRequestOnThread.getRequestOnThread(url, USER_MAILCODE, this);
	}
	
	
	

	/**
	 * 成功回调
	 */
	@Override
	public void onSuccess(Bundle mbundle, int flag) {
		// Each call builds a fresh parser and forwards the parsed result to the handler under the
		// same flag. Register, login and update post a Bundle; the two code requests post a
		// String. A flag that matches none of the branches sends nothing.
		String content = mbundle.getString(Constant.JSON_BACK);
		UserParserJson mUserParserJson = new UserParserJson(context);
		
		if (flag == USER_REGISTER) {// 注册接口回调
			Bundle mbun = mUserParserJson.parserUserRegister(content);
			Message msg = new Message();
			msg.what = USER_REGISTER;
			msg.obj = mbun;
			handler.sendMessage(msg);
		} else if (flag == USER_LOGIN) {// 登录接口回调
			Bundle mbun = mUserParserJson.parserUserLogin(content);
			Message msg = new Message();
			msg.what = USER_LOGIN;
			msg.obj = mbun;
			handler.sendMessage(msg);
		} else if (flag == USER_PHONECODE) {// 获取手机验证码接口回调
			String codeCount = mUserParserJson.parserSendCode(content);
			Message msg = new Message();
			msg.what = USER_PHONECODE;
			msg.obj = codeCount;
			handler.sendMessage(msg);
		}else if (flag == USER_MAILCODE) {//获取邮箱验证码接口回调
			String codeCount = mUserParserJson.parserSendCode(content);
			Message msg = new Message();
			msg.what = USER_MAILCODE;
			msg.obj = codeCount;
			handler.sendMessage(msg);
		}else if (flag == USER_UPDATE) {// 更新个人信息接口回调
			Bundle mbun = mUserParserJson.parserUserRegister(content);
			Message msg = new Message();
			msg.what = USER_UPDATE;
			msg.obj = mbun;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFail(Bundle mbundle, int flag) {
		// A network failure shows a toast for every flag, and a server error shows one only for
		// register and login. In every case REQUEST_FAIL is sent with no obj, so the handler
		// cannot tell from the message which request failed.
		String content = mbundle.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(content)) {
			MyToast.getInstance().showToast(
					context.getString(R.string.bad_net), context);
		} else if (Constant.SERVER_ERROR.equals(content)) {
			if (flag == USER_REGISTER) {//注册打印请求失败
				MyToast.getInstance().showToast(
						context.getString(R.string.user_register_fail),
						context);
			} else if (flag == USER_LOGIN) {//登录打印请求失败
				MyToast.getInstance().showToast(
						context.getString(R.string.user_login_fail), context);
			}
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
	
	public String trim(String str){
		// String.trim drops leading and trailing whitespace, then every remaining ASCII space is
		// removed, e.g. ' 138 0013 ' becomes '1380013'. Tabs inside the string stay, and a null
		// argument throws NullPointerException.
		String resultStr = str.trim().replaceAll(" ", "");
		return resultStr;
	}

}
