/*
 * Builds FileLogger with disk output for tag "patch", logs one line through Logger, and waits for
 * it to appear in log_1.txt in the first subdirectory of the logger's log directory. The file is
 * written on another thread, so the test polls it for up to about five seconds.
 */
package com.ixlevia.logger;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.orhanobut.logger.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {
    @Test
    public void writesTheLogToItsFile() throws Exception {
        // FileLogger is set up once a process; the SDK's algorithm may have set it up, logging off, before.
        Field instance = FileLogger.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static instance so build below configures a new logger with disk output on.
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        FileLogger.newBuilder().setTag("patch").setContext(context).setEnabled(true).setDiskEnabled(true).build();

        Logger.i("temperature %s", 36.5);

        File logger = new File(FileLogger.getLogDirectory(context, null));
        String text = "";
        // Up to 500 rounds of 10 ms; an empty or missing file counts as no text yet.
        for (int i = 0; i < 500 && !text.contains("temperature 36.5"); i++) {
            Thread.sleep(10); // the file is written on the logger's own thread
            File[] days = logger.listFiles();
            // Takes the first entry that listFiles returns, whose order is not defined; a run
            // leaves one subdirectory to pick.
            File log = days == null || days.length == 0 ? null : new File(days[0], "log_1.txt");
            text = log != null && log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
        }
        // Removes adapters added by build before asserting, so they do not carry into later tests
        // in the same process.
        Logger.clearLogAdapters();
        assertTrue(text, text.contains(" patch: ") && text.contains("temperature 36.5"));
    }
}
