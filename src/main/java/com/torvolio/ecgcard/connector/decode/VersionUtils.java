/*
 * Compares two version strings and returns 1, 0 or −1. Every uppercase V and dot is stripped and
 * the remainders are compared as integers, so "V1.2.3" against "V1.2.10" compares 123 with 1210
 * and returns −1.
 */
package com.torvolio.ecgcard.connector.decode;

import android.text.TextUtils;

public class VersionUtils {

    public static int compareVersions(String currentVersion, String localVersion) {
        // Either argument empty gives −1.
        if (TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(localVersion)) {
            return -1;
        }
        if (currentVersion.equalsIgnoreCase(localVersion)) {
            return 0;
        }

        String current = currentVersion.replaceAll("V", "").replace(".", "");
        String local = localVersion.replaceAll("V", "").replace(".", "");

        // Any non-digit left after stripping throws NumberFormatException.
        int currentInt = Integer.parseInt(current);
        int localInt = Integer.parseInt(local);

        if (currentInt > localInt) {
            return 1;
        } else if (currentInt == localInt) {
            return 0;
        }
        return -1;
    }
}
