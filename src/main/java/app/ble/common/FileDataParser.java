package app.ble.common;

import app.ble.model.FileData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析解密后的数据文件（JSON：appId、version、packageNames、checkMode）
 */
public class FileDataParser {
    /** null when the data is missing or not such a JSON object. */
    public static FileData parse(String data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            return new FileData(json.getString("appId"), json.getInt("version"), json.optString("packageNames"),
                    json.optInt("checkMode"));
        } catch (JSONException e) {
            return null;
        }
    }
}
