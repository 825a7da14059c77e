/*
 * Static helpers over one SharedPreferences file in private mode: the first call of any method
 * opens the file named by prefsName with the context it is given and caches it, and every later
 * call reuses that instance whatever context is passed. Each put commits synchronously and
 * discards commit's success result.
 */
package sdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sp工具类
 */
public class SharedPrefs {

	private static SharedPreferences prefs;

	/**
	 * Read only while the cache is empty, so changing it after the first call has no effect.
	 */
	public static String prefsName = "vpsdk";


	/**
	 * 获取String类型的数据
	 */
	public static String getString(Context context, String key, String defValue) {
		if (prefs == null) {
			// A null context on the first call throws here; DetectionStateStore catches that,
			// while DeviceInfoSaver lets it propagate.
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}

		return prefs.getString(key, defValue);
	}

	/**
	 * putString
	 */
	public static void putString2(Context context, String key, String value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * getBoolean
	 */
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		return prefs.getBoolean(key, defValue);
	}

	/**
	 * putBoolean
	 */
	public static void putBoolean2(Context context, String key, boolean value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * getInt
	 */
	public static int getInt(Context context, String key, int defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		return prefs.getInt(key, defValue);
	}

	/**
	 * putInt
	 */
	public static void putInt2(Context context, String key, int value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		prefs.edit().putInt(key, value).commit();
	}


}
