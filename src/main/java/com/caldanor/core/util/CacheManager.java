package com.caldanor.core.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * The app's cache folder (external cache when there is one, else internal), its files, and
 * objects kept there under a key (serialised, so they must be Serializable). init runs once with
 * the application's context before any other call.
 */
public class CacheManager {
    private static Context appContext;
    private static CacheManager instance;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public File getCacheDir() {
        File dir = appContext.getExternalCacheDir();
        return dir != null ? dir : appContext.getCacheDir();
    }

    /** The file of this name in the cache folder (it may not exist yet). */
    public static File getCacheFile(String name) {
        return new File(getInstance().getCacheDir(), name);
    }

    private File getObjectFile(String key) {
        File dir = new File(getCacheDir(), "objects");
        dir.mkdirs();
        return new File(dir, key);
    }

    /** Keeps value under key; a value that can't be written is only logged. */
    public void put(String key, Object value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getObjectFile(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            getObjectFile(key).delete();
        }
    }

    /** The object kept under key, or null when there is none or it can't be read. */
    public Object getObject(String key) {
        File file = getObjectFile(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeBytes(File file, byte[] data, int offset, int length) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data, offset, length);
        }
    }

    /** The file path behind a file: or media content: uri, or null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
