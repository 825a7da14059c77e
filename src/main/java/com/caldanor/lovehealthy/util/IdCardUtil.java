package com.caldanor.lovehealthy.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Chinese resident ID numbers (18 digits, the last one a check digit or X; or the old 15 digits):
 * checking them, and the birthday and gender they hold.
 */
public class IdCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * "1" for a valid number, otherwise the reason it is not.
     */
    public static String validate(String idCard) {
        if (idCard == null) {
            return "身份证号不能为空";
        }
        String id = idCard.trim().toUpperCase();
        if (!id.matches("\\d{15}|\\d{17}[\\dX]")) {
            return "身份证号应为15位数字或18位数字（末位可为X）";
        }
        if (!isValidDate(getBirthday(id))) {
            return "身份证号中的出生日期无效";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
                return "身份证号校验位错误";
            }
        }
        return "1";
    }

    /**
     * The birthday as eight digits, yyyyMMdd; "" when the number is too short.
     */
    public static String getBirthday(String idCard) {
        if (idCard == null) {
            return "";
        }
        String id = idCard.trim();
        if (id.length() == 15) {
            return "19" + id.substring(6, 12);
        }
        if (id.length() >= 14) {
            return id.substring(6, 14);
        }
        return "";
    }

    public static String getBirthdayFromIdCard(String idCard) {
        return getBirthday(idCard);
    }

    /**
     * "MALE" or "FEMALE" from the sequence digit (odd for men); "" when the number is too short.
     */
    public static String getGender(String idCard) {
        if (idCard == null) {
            return "";
        }
        String id = idCard.trim();
        int index = id.length() == 15 ? 14 : 16;
        if (id.length() <= index || !Character.isDigit(id.charAt(index))) {
            return "";
        }
        return (id.charAt(index) - '0') % 2 == 1 ? "MALE" : "FEMALE";
    }

    /**
     * The gender as shown on screen: "男" or "女".
     */
    public static String getGenderFromIdCard(String idCard) {
        String gender = getGender(idCard);
        if (gender.isEmpty()) {
            return "";
        }
        return "MALE".equals(gender) ? "男" : "女";
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
