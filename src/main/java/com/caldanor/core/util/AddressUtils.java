package com.caldanor.core.util;

/**
 * Area codes: the server's address code is the city's six-digit code.
 */
public class AddressUtils {

    /** A district's six-digit area code to its city's, e.g. "370102" to "370100". */
    public static String toAddressCode(String adCode) {
        if (adCode == null || adCode.length() != 6) {
            return adCode;
        }
        return adCode.substring(0, 4) + "00";
    }
}
