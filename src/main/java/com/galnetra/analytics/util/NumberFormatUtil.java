/*
 * Formats with Locale.US so the decimal separator is always a dot and exactly six fractional
 * digits follow, e.g. 1.5 becomes "1.500000".
 */
package com.galnetra.analytics.util;

import java.util.Locale;

/**
 * Number 格式化工具类
 */
public class NumberFormatUtil {

    public static String formatDouble(double number) {
        return String.format(Locale.US, "%.6f", number);
    }

    public static String formatFloat(float number) {
        return String.format(Locale.US, "%.6f", number);
    }
}
