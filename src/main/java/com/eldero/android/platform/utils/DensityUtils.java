package com.eldero.android.platform.utils;

import android.content.Context;

/**
 * 屏幕尺寸和单位换算
 */
public class DensityUtils {

	/**
	 * dp 换成 px（四舍五入），例如 480 dpi 的屏上 12dp 得 36px
	 */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * px 换成 sp（四舍五入），例如字体缩放 3.0 时 45px 得 15sp
	 */
	public static int px2sp(Context context, float pxValue) {
		return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
