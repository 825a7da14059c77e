package com.caldanor.core.util;

import android.content.Context;

import com.caldanor.core.R;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {
    private static final Pattern URL = Pattern.compile("^((https?|ftp|file)://|www\\.)\\S+$", Pattern.CASE_INSENSITIVE);

    /** True for null and "". */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** True for null, "" and text of white space only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** True for an address with a scheme (http, https, ftp, file) or one starting with "www.". */
    public static boolean isUrl(String str) {
        return str != null && URL.matcher(str.trim()).matches();
    }

    /** Puts "http://" before an address that has no scheme. */
    public static String formatUrl(String url) {
        url = url.trim();
        return url.contains("://") ? url : "http://" + url;
    }

    /** The counter under an input box, e.g. "12/300". */
    public static String getInputCountText(Context context, int count, int max) {
        return context.getString(R.string.input_count_str, count, max);
    }

    /** A distance in metres for display: below 1000 as "850m", from 1000 on as "1.2km". */
    public static String formatDistance(String meters) {
        if (isBlank(meters)) {
            return "";
        }
        try {
            double value = Double.parseDouble(meters.trim());
            return value < 1000 ? Math.round(value) + "m" : String.format("%.1fkm", value / 1000);
        } catch (NumberFormatException e) {
            return meters;
        }
    }

    /** Display length counting a full-width (e.g. Chinese) character as 1 and any other as 0.5. */
    public static double getTextLength(String str) {
        double length = 0;
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                length += str.charAt(i) > 0xFF ? 1 : 0.5;
            }
        }
        return length;
    }
}
