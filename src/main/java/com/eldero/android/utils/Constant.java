package com.eldero.android.utils;

/**
 * JS-SDK constants.
 */
public class Constant {

    /**
     * 不使用应用内拍照的机型(Build.MODEL)：选图弹窗隐藏"拍照"，由相册入口代替。
     * The original model list is not known; none is listed.
     */
    public static String[] DIFFERENTVERSION = {};

    /** 图片、视频、音频上传接口 */
    public static String JSSDK_FILEUP = "http://www.portal.example/jmopen/interfaces/fileupload.do";
    /** 用户票据接口 */
    public static String JSSDK_GET_TICKET = "http://www.portal.example/jmopen/interfaces/getticket.do";
    /** 应用 key/secret 校验接口 */
    public static String JSSDK_get_keysecret = "http://www.portal.example/jmopen/interfaces/keysecret.do";
    /** JSSDK 使用统计接口 */
    public static String JSSDK_Count_Url = "http://www.portal.example/jmopen/interfaces/statistics.do";
    /** 压缩后待上传图片的本地目录，以"/"结尾；ElderoJSSDK.initJSSDK 时建立 */
    public static String JSSDK_UPLOADFOLDER = "";
}
