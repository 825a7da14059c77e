/*
 * Reads text from an asset or file URI, checks whether such a URI can be opened, and writes or
 * checks the data file kept under one fixed name in the app's private files directory. All reading
 * goes through open. Text is read and written as UTF-8.
 */
package app.ble.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * SDK 数据文件：开发者给出的初始化文件（file:///android_asset/... 或文件路径）和联网取得后保存在本地的数据文件
 */
public class DataFileUtils {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final String FILE_PREFIX = "file://";

    public static String getDataFilePath(Context context) {
        return new File(context.getFilesDir(), "qn_ble_sdk_data").getPath();
    }

    public static boolean hasDataFile(Context context) {
        return new File(getDataFilePath(context)).isFile();
    }

    /** Whether the uri names an asset or a file that is there. */
    public static boolean isFileUriValid(Context context, String uri) {
        // Opens the stream and closes it at once; a missing asset or file throws IOException,
        // which counts as invalid.
        try (InputStream in = open(context, uri)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's text; null when it can't be read. */
    public static String readFile(Context context, String uri) {
        try (InputStream in = open(context, uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // A read into the 4096-byte buffer returns at least one byte until the end of the
            // stream, so the loop ends only when read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeDataFile(Context context, String data) {
        // FileOutputStream replaces any content the data file already has.
        try (OutputStream out = new FileOutputStream(getDataFilePath(context))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static InputStream open(Context context, String uri) throws IOException {
        if (uri.startsWith(ASSET_PREFIX)) {
            return context.getAssets().open(uri.substring(ASSET_PREFIX.length()));
        }
        return new FileInputStream(uri.startsWith(FILE_PREFIX) ? uri.substring(FILE_PREFIX.length()) : uri);
    }
}
