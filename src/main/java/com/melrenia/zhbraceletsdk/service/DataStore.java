/*
 * Keeps one SharedPreferences handle, opened in private mode, in a final package-visible field
 * that code in this package can use directly.
 */
package com.melrenia.zhbraceletsdk.service;

import android.content.Context;
import android.content.SharedPreferences;

/** 手环数据：保存在 SharedPreferences "bracelet_data" 中，服务创建时打开 */
class DataStore {
	final SharedPreferences preferences;

	DataStore(Context context) {
		preferences = context.getSharedPreferences("bracelet_data", Context.MODE_PRIVATE);
	}
}
