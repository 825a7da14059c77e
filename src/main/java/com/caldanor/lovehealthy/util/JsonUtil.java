package com.caldanor.lovehealthy.util;

import com.google.gson.Gson;

/**
 * JSON操作工具类
 */
public class JsonUtil {
    private static Gson gson = new Gson();

    /**
     * 将object对象转成json字符串
     *
     * @param object 对象
     * @return json字符串
     */
    public static String toJson(Object object) {
        String value = null;
        if (gson != null) {
            // Gson writes a null object as the text "null", not as a null result.
            value = gson.toJson(object);
        }
        return value;
    }

    /**
     * 将json字符串转成对象
     *
     * @param json  json字符串
     * @param clazz 对象类型
     * @return the object
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T obj = null;
        if (gson != null) {
            // Gson returns null for null or empty json and throws JsonSyntaxException on malformed
            // text.
            obj = gson.fromJson(json, clazz);
        }
        return obj;
    }
}
