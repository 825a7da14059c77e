/*
 * Static helpers whose only shared state is the last-click timestamp. They read an asset into one
 * string, derive an age and an age group, check phone numbers and passwords against fixed
 * patterns, and throttle taps. Each method works on its own, though getAge's result can be passed
 * to getAgeGroup.
 */
package com.caldanor.lovehealthy.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.caldanor.core.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    /**
     * 读取Assets目录的文件
     * @param filename ：文件名称
     * @param mContext :上下文对象
     * @return 文件内容对应字符串
     */
    public static String readAssetFile(String filename, Context mContext) {
        // readLine drops line terminators, so lines are joined with no separator. An IOException
        // returns whatever was read before it, which is empty if the open itself failed.
        StringBuilder str = new StringBuilder();
        // 获取assets资源管理器
        AssetManager assetManager = mContext.getAssets();
        // 通过管理器打开文件并读取
        try (InputStream stream = assetManager.open(filename);
             BufferedReader in = new BufferedReader(new InputStreamReader(
                    stream))) {
            String line;
            while ((line = in.readLine()) != null) {
                str.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str.toString();
    }

    public static int getAge(String pbirthday) {
        if (StringUtils.isEmpty(pbirthday)) {
            return 0;
        }
        String birthday = pbirthday;

        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        Date nowdt = new Date(System.currentTimeMillis());
        String format = dfs.format(nowdt);
        // Only the first four characters of each string are compared as years, and month and day
        // are ignored. A birthday shorter than four characters, or with non-digits in that range,
        // throws.
        int year = Integer.parseInt(birthday.substring(0, 4));
        int nowyear = Integer.parseInt(format.substring(0, 4));
        int age = nowyear - year;
        return age;
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        // The pattern takes eleven characters: a 1, a two-character group from the alternatives,
        // then exactly eight digits. Null or empty input short-circuits to false before matching.
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.matches("^1([3,8][0-9]|4[5-9]|5[^4]|6[5,6]|7[0-8]|9[1,8,9])\\d{8}$");
    }

    public static boolean matchesPhonePattern(String phonePattern) {
        // This is the same pattern as isPhoneNumber without the empty check, so null throws
        // NullPointerException while an empty string simply fails to match.
        return phonePattern.matches("^1([3,8][0-9]|4[5-9]|5[^4]|6[5,6]|7[0-8]|9[1,8,9])\\d{8}$");
    }

    public static boolean isStrongPin(String password) {
        // A switch on a null String throws NullPointerException. Only the twenty listed
        // six-character strings return false; anything else returns true, including strings of
        // other lengths.
        switch (password) {
            case "000000":
            case "111111":
            case "222222":
            case "333333":
            case "444444":
            case "555555":
            case "666666":
            case "777777":
            case "888888":
            case "999999":
            case "012345":
            case "123456":
            case "234567":
            case "345678":
            case "456789":
            case "987654":
            case "876543":
            case "765432":
            case "654321":
            case "543210":
                return false;
            default:
                return true;
        }
    }

    public static boolean isValidPassword(String password) {
        // 6-18位，不能只由数字、小写字母、大写字母或特殊字符中的一种组成
        String str = "^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?!([^(0-9a-zA-Z)])+$).{6,18}$";
        // For example, "abc123" passes, "abcdef" fails the lowercase-only lookahead, and a
        // 19-character mix fails the length bound.
        return password.matches(str);
    }

    /**
     * Every caller in the process shares this value, so a tap on one screen can block a tap on
     * another within the interval.
     */
    private static long lastClickTime;

    /**
     * 防止重复点击方法
     */
    public static boolean isNotRapidClick(int intervalTime) {
        boolean isEnable;
        if (intervalTime == 0) {
            intervalTime = 500;
        }
        long currentTime = System.currentTimeMillis();
        //两次点击间隔不小于intervalTime毫秒，不是快速点击
        if ((currentTime - lastClickTime) >= intervalTime) {
            isEnable = true;
        } else {
            isEnable = false;
        }
        // The timestamp is updated even when a click is rejected. With 500 ms and a long pause
        // before, taps at 0, 300 and 700 ms give true, false, false, because 700 is only 400 after
        // 300.
        lastClickTime = currentTime;
        return isEnable;
    }

    public static boolean isEmpty(String value) {
        // Whitespace-only strings count as non-empty.
        return value == null || value.equals("");
    }

    public static String getAgeGroup(int age) {
        // Ages of 18 and below, including negatives, give CHILDREN, 19 to 60 gives ADULT, and 61
        // and up gives OLDER.
        if (age <= 18) {
            return "CHILDREN";
        } else if (age > 60) {
            return "OLDER";
        }
        return "ADULT";
    }
}
