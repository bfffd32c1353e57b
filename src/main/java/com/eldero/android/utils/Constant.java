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
}
