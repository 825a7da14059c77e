/*
 * Stores and reads typed values in named SharedPreferences files, choosing the typed getter or
 * setter from the simple class name of the value or default. init must run first, since every
 * method reads the static appContext. saveConfig and getConfig use the file ihealthy_config, the
 * Default methods use android_pref_file, and any other name goes through putPreference and
 * getPreference directly.
 */
package com.caldanor.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻量级存储
 *
 */
public class PreferenceUtils {

    public static Context appContext;

    // 初始化
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 根据数据类型保存在指定的sharedpreference内
     *
     * @param name
     * @param value
     * @param preferenceName
     */
    public static void putPreference(String preferenceName, String name, Object value) {
        // A null value throws NullPointerException here. Types other than the five handled are
        // stored as their toString text, so a value saved from a Double, for example, must be read
        // back with a String default.
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor sharedata = appContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
        if ("String".equals(type)) {
            sharedata.putString(name, (String) value);
        } else if ("Integer".equals(type)) {
            sharedata.putInt(name, (Integer) value);
        } else if ("Boolean".equals(type)) {
            sharedata.putBoolean(name, (Boolean) value);
        } else if ("Float".equals(type)) {
            sharedata.putFloat(name, (Float) value);
        } else if ("Long".equals(type)) {
            sharedata.putLong(name, (Long) value);
        } else {
            sharedata.putString(name, value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        sharedata.apply();
    }

    /**
     * 保存配置
     *
     * @param name
     * @param value
     */
    public static void saveConfig(String name, Object value) {
        PreferenceUtils.putPreference("ihealthy_config", name, value);
    }

    /**
     * 保存默认轻量级存储
     *
     * @param name
     * @param value
     */
    public static void saveDefaultPreference(String name, Object value) {
        PreferenceUtils.putPreference("android_pref_file", name, value);
    }

    /**
     * 清除默认存储数据
     */
    public static void clearDefaultPreferences() {
        PreferenceUtils.clearPreferences("android_pref_file");
    }

    /**
     * 清除指定存储数据
     *
     * @param name
     */
    public static void clearPreferences(String name) {
        SharedPreferences.Editor sharedata = appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        sharedata.clear().apply();
    }

    /**
     * 获取配置中的值
     *
     * @param name
     * @param defaultValue
     * @return
     */
    public static Object getConfig(String name, Object defaultValue) {
        return PreferenceUtils.getPreference("ihealthy_config", name, defaultValue);
    }


    /**
     * 根据数据类型获取指定sharedpreference之内的值
     *
     * @param name
     * @param defaultValue
     * @param preferenceName
     * @return
     */
    public static Object getPreference(String preferenceName, String name, Object defaultValue) {
        // A null default returns null without reading, since the default's type is what selects
        // the getter.
        if (defaultValue == null) {
            return null;
        }

        try {
            // The getter must match the stored type: an Integer default for a key saved as Long
            // makes SharedPreferences throw ClassCastException, which is not caught. A default of
            // any other type falls through to null.
            String type = defaultValue.getClass().getSimpleName();
            SharedPreferences sharedata = appContext.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE);
            if ("String".equals(type)) {
                return sharedata.getString(name, (String) defaultValue);
            } else if ("Integer".equals(type)) {
                return sharedata.getInt(name, (Integer) defaultValue);
            } else if ("Boolean".equals(type)) {
                return sharedata.getBoolean(name, (Boolean) defaultValue);
            } else if ("Float".equals(type)) {
                return sharedata.getFloat(name, (Float) defaultValue);
            } else if ("Long".equals(type)) {
                return sharedata.getLong(name, (Long) defaultValue);
            }
        } catch (NullPointerException e) {
            // A NullPointerException, as when init was never called, is printed and turns into a
            // null result.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取默认轻量级存储的值
     *
     * @param name
     * @param defaultValue
     * @return
     */
    public static Object getDefaultPreference(String name, Object defaultValue) {
        return PreferenceUtils.getPreference("android_pref_file", name, defaultValue);
    }


}
