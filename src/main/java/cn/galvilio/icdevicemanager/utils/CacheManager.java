/*
 * Stores values in one private SharedPreferences file. Lists go in as JSON text, and on the way
 * out they are rebuilt into plain Java Lists and Maps, so callers never handle org.json types. A
 * single shared instance serves the whole SDK.
 */
package cn.galvilio.icdevicemanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.galvilio.icdevicemanager.common.ConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What the SDK keeps between runs of the app, in the app's SharedPreferences: numbers, and lists of maps,
 * lists and plain values (kept as JSON).
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    private SharedPreferences store() {
        // Each access fetches the preferences file anew through ConfigManager's context, so that
        // context has to be available before any call here.
        return ConfigManager.getInstance().getContext().getSharedPreferences("ICDeviceManager", Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // getInt right after sees the new value.
        store().edit().putInt(key, value).apply();
    }

    /** 0 when nothing is kept under the key. */
    public int getInt(String key) {
        return store().getInt(key, 0);
    }

    public void putList(String key, List<?> list) {
        // Nested lists and maps become JSON arrays and objects inside the stored text.
        store().edit().putString(key, new JSONArray(list).toString()).apply();
    }

    /** null when nothing is kept under the key. */
    public List<Object> getList(String key) {
        String json = store().getString(key, null);
        try {
            return json == null ? null : (List<Object>) plain(new JSONArray(json));
        } catch (JSONException e) {
            // Unparsable text is treated like a missing key, and null is returned.
            return null;
        }
    }

    /**
     * Walks nested JSON recursively. For example, [{"a":[1]}] becomes a List holding a Map from
     * "a" to a List holding 1. Other values, JSONObject.NULL included, come back as org.json
     * returned them.
     */
    private static Object plain(Object json) throws JSONException {
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        return json;
    }
}
