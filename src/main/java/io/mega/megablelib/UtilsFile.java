package io.mega.megablelib;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the data of each completed big-data transfer on external storage while debugging (MLog at debug level).
 */
class UtilsFile {

    private static final String TAG = "UtilsFile";

    /**
     * Writes megaBle/&lt;time in ms&gt;.bin on external storage.
     */
    static void savaFileToSD(byte[] bytes) {
        File dir = new File(Environment.getExternalStorageDirectory(), "megaBle");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            MLog.e(TAG, "cannot create " + dir);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".bin"))) {
            out.write(bytes);
        } catch (IOException e) {
            MLog.e(TAG, "cannot save the data: " + e);
        }
    }
}
