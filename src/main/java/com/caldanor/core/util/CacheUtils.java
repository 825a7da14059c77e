package com.caldanor.core.util;

import java.io.File;

/**
 * Clears what CacheManager keeps.
 */
public class CacheUtils {

    /** Deletes every file and folder in the cache folder. */
    public static void clearAll() {
        delete(CacheManager.getInstance().getCacheDir(), false);
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
