package com.renvolix.android.ble.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Texts for the device: contacts' names and the characters that it shows.
 */
public class StringUtil {

    /** The name under which the phone's contacts keep this number, or null. */
    public static String getUserNameByPhone(Context context, String phone) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Whether the text is made of ASCII letters and digits only, which the device can show. */
    public static boolean isLetterDigitOrNumber(String text) {
        return text != null && text.matches("[a-zA-Z0-9]+");
    }
}
