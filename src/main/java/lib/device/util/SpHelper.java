package lib.device.util;

import android.content.Context;

/**
 * Strings kept in the app's SharedPreferences file "device_info"; a key never written reads as "".
 */
public class SpHelper {
    private static final String FILE = "device_info";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
