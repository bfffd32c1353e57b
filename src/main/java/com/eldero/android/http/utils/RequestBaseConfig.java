package com.eldero.android.http.utils;

/**
 * @Description:请求公共参数，可在初始化时修改
 */
public class RequestBaseConfig {
    public static String JPAAS_URL = "http://www.jszwfw.gov.cn/jmopen/";    //JPaaS网关地址，以/结尾
    public static String MOBILEID = "";    //设备标识
    public static String SITEID = "1";
    public static String VERSION_NAME = "3.3.2";
}
