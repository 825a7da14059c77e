/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string if the MD5
 * algorithm is unavailable; the input bytes come from the platform default charset.
 */
package com.caldanor.core.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要算法的实现
 *
 */
public class Md5Utils {
    /**
     * 采用md5 算法计算摘要
     *
     * @param str
     * @return
     */
    public static String md5(String str) {
        String resultStr = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte byteData[] = messageDigest.digest();
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < byteData.length; i++) {
                // Masking with 0xff turns the signed byte into 0 to 255; byte -1 gives ff, and
                // byte 10 gives a, which is padded to 0a.
                String hex = Integer.toHexString(0xff & byteData[i]);
                if (hex.length() == 1)
                    hexString.append('0');
                hexString.append(hex);
            }
            resultStr = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultStr;
    }
}
