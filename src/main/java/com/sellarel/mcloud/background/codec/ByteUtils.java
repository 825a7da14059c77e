/*
 * Static helpers convert big-endian bytes to and from int and short values, render bytes as
 * uppercase hex with a space after each, and unpack a 32-bit date bit field that readDate reads
 * through readInt; callers must keep offsets inside the array.
 */
package com.sellarel.mcloud.background.codec;

import java.util.Arrays;
import java.util.Date;

/**
 * 字节工具类
 */
public class ByteUtils {

    /**
     * 从字节数组转整型的方法（大端序）
     */
    public static int readInt(byte[] data, int offset) {

        int result = 0;

        for (int i = 0; i < 4; i++) {
            // Each byte is masked to drop sign extension and shifted into place, byte 0 highest;
            // the parts never overlap, so += acts as OR and 12 34 56 78 gives 0x12345678.
            result += (data[i + offset] & 0xFF) << ((3 - i) * 8);
        }

        return result;
    }

    /**
     * 字节转十六进制字符串，空数组返回"null"
     */
    public static String bytesToHex(byte[] bArray) {

        StringBuilder sb = new StringBuilder();

        if (bArray != null && bArray.length > 0) {
            String sTemp;
            for (int i = 0; i < bArray.length; i++) {
                sTemp = Integer.toHexString(0xFF & bArray[i]).toUpperCase();
                // Single digits are padded, so {0x0A, 0xFF} gives "0A FF ", trailing space
                // included.
                if (sTemp.length() < 2) {
                    sb.append(0);
                }
                sb.append(sTemp);
                sb.append(' ');
            }
            return sb.toString();

        } else {
            return "null";
        }

    }

    /**
     * int -> byte 数组
     */
    public static byte[] intToBytes(int data) {
        int mask = 0xff;
        int temp;
        int n = 0;
        byte[] result = new byte[4];
        int v = data;
        // The complement keeps sign bits out of the byte count, and the 0xFF fill keeps them in
        // the unwritten bytes: -1 gives v = 0, n = 1, then FF FF FF FF.
        if (data < 0) {
            v = ~v;
            Arrays.fill(result, (byte) 0xFF);
        }
        // n counts the significant bytes and is at least 1. For 0x1234 there are 19 leading zeros,
        // so n = (40 - 19) / 8 = 2 and the result is 00 00 12 34. Bytes above n stay 0, or 0xFF
        // for a negative value.
        n = (40 - Integer.numberOfLeadingZeros(v)) / 8;

        for (int i = 0; i < n; i++) {
            temp = mask & (data >>> (i * 8));
            result[4 - i - 1] = (byte) temp;
        }

        return result;
    }

    /**
     * short -> byte 数组
     */
    public static byte[] shortToBytes(short s) {
        short mask = 0xff;
        short temp;
        byte[] result = new byte[2];
        for (int i = 0; i < 2; i++) {
            temp = (short) (s >>> (i * 8));
            temp = (short) (mask & temp);
            result[2 - i - 1] = (byte) temp;
        }
        return result;
    }

    // 大端序读取两个字节
    public static short readShort(byte[] data, int offset) {

        short result = 0;

        for (int i = 0; i < 2; i++) {
            // The double product narrows back to short in the +=, so 12 34 gives 4660 and FF FE
            // gives -2.
            result += (short) ((data[i + offset] & 0xFF) * Math.pow(256, 1 - i));
        }

        return result;
    }

    // 位域：年(6位,自2012起)、月(4位)、日(5位)、时(5位)、分(6位)、秒(6位)
    public static Date readDate(byte[] data, int offset) {

        int test = readInt(data, offset);

        int comp = test & 0xFC000000;
        // The two shifts total 26 bits; Date counts years from 1900, so +112 makes a field of 5
        // mean 2017.
        int year = (comp >> 18 >> 8) + 112;
        comp = test & 0x03C00000;
        // Date months start at 0.
        int month = (comp >> 22) - 1;
        comp = test & 0x003E0000;
        int day = comp >> 17;
        comp = test & 0x0001F000;
        int hour = comp >> 12;
        comp = test & 0x00000FC0;
        int minute = comp >> 6;
        int second = test & 0x0000003F;

        // The deprecated constructor reads these fields in the default time zone.
        return new Date(year, month, day, hour, minute, second);
    }

    /**
     * 将byte数组的前length个字节转换成16进制文本
     */
    public static String toHexDigits(byte[] data, int length) {
        char[] HEX5DIGITS = "0123456789ABCDEF".toCharArray();
        // Three chars per byte, so length must not exceed data.length; the & 0xf after >> 4 drops
        // a negative byte's sign, so {0xAB} gives "AB ".
        char[] RESULT = new char[length * 3];
        for (int i = 0, j = 0; i < length; j++) {
            RESULT[j] = HEX5DIGITS[(data[i] >> 4) & 0xf];
            ++j;
            RESULT[j] = HEX5DIGITS[data[i] & 0xf];
            ++j;
            RESULT[j] = ' ';

            ++i;
        }
        return new String(RESULT);
    }

}
