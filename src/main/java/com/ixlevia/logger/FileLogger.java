/*
 * Sets up the shared Logger facade once per process. The first enabled build clears Logger's
 * adapters, prunes old per-day log folders and can wipe the log directory. It then adds a console
 * adapter and, when disk logging is on, a file adapter. Builder holds the settings, and build
 * sends them through initialize, which keeps the first instance. DiskLogStrategy also uses
 * getLogDirectory to place files under a "logger" subfolder.
 */
package com.ixlevia.logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

public class FileLogger {
    /**
     * Set by the first initialize whose constructor completes, and never cleared.
     */
    private static FileLogger instance;

    private FileLogger(Builder settings) {
        if (settings == null||!settings.enabled) {
            return;
        }
        // Removes every adapter already registered with Logger, including ones added elsewhere,
        // before this logger adds its own.
        Logger.clearLogAdapters();
        File logFile = new File(getLogDirectory(settings.context, settings.directory));
        // keep only the newest maxDays date folders
        if (settings.maxDays > 0 && !TextUtils.isEmpty(logFile.getAbsolutePath())&&logFile.exists()) {
            String[] files = logFile.list();
            if(files!=null&&files.length>0)
            try {
                long[] dateArray=new long[files.length];
                for(int i=0;i<files.length;i++){
                    // Each entry must parse with folderDateFormat; one name that fails throws
                    // ParseException, which is caught below, so no folder is pruned at all.
                    dateArray[i]=settings.folderDateFormat.parse(files[i]).getTime();
                }
                // An ascending sort puts the oldest days first.
                Arrays.sort(dateArray);
                if(dateArray.length>settings.maxDays){
                    // Example: with 9 day folders and maxDays 7 the 2 oldest are deleted; each
                    // folder name is rebuilt by formatting its parsed time.
                    for(int i=0;i<dateArray.length-settings.maxDays;i++){
                        File f=new File(logFile+File.separator+settings.folderDateFormat.format(dateArray[i]));
                        deleteRecursive(f);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Runs after pruning and wipes the whole log directory, day folders included; with disk
        // logging off nothing is deleted here.
        if (settings.clearOnInit&&settings.diskEnabled) {
            deleteRecursive(logFile);
        }
        // Console output uses the Pretty format with this logger's tag, thread flag and
        // method-trace settings.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(settings.showThread)
                .methodCount(settings.methodCount)
                .methodOffset(settings.methodOffset)
                .tag(settings.tag)
                .build();
        Logger.addLogAdapter(new FileLoggerAdapter(this,formatStrategy,settings));
        if (settings.diskEnabled) {
            DiskLogStrategy diskLogStrategy = DiskLogStrategy.newBuilder()
                    .setTag(settings.tag)
                    .setFolder(settings.directory)
                    .setContext(settings.context)
                    .setFolderDateFormat(settings.folderDateFormat)
                    .setShowThread(settings.showThread)
                    .setMaxFileSize(settings.maxFileSize)
                    .build();
            // File output goes through DiskLogStrategy, which writes on its own HandlerThread.
            Logger.addLogAdapter(new PrettyFileLoggerAdapter(this,diskLogStrategy,settings));
        }
    }

    /**
     * The first successful call with enabled settings wins; later calls return the same instance
     * and ignore their settings. If the constructor throws, instance stays null and a later build
     * can try again.
     */
    private static FileLogger initialize(Builder settings) {
        if (instance==null&&settings!=null&&settings.enabled) {
            try {
                instance = new FileLogger(settings);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return instance;
    }

    private static boolean deleteRecursive(File dir) {
        // Children are deleted first because File.delete fails on a non-empty directory; it
        // returns false at the first child that can't be deleted.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteRecursive(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Example: dir "logs" gives "logs/logger". An empty or null dir falls back to the app's
     * external files directory, or to the shared external storage root when that is null or no
     * context is given.
     */
    static String getLogDirectory(Context context, String dir) {
        String mDir = dir;
        if (TextUtils.isEmpty(mDir)) {
            if (context != null) {
                File externalDir = context.getExternalFilesDir(null);
                if (externalDir != null) {
                    mDir = externalDir.getAbsolutePath();
                } else {
                    mDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            } else {
                mDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        return mDir + File.separatorChar + "logger";
    }

    public static class Builder {
        String tag = "WMS_LOGGER";
        /**
         * Off by default: build does nothing until setEnabled(true) is called.
         */
        boolean enabled = false;
        boolean diskEnabled;
        boolean clearOnInit;
        int methodCount = 0;
        int methodOffset = 5;
        boolean showThread = false;
        String directory;
        Context context;
        /**
         * maxDays, folderDateFormat, maxFileSize and directory have no setters here, so their
         * defaults are 7 days, yyyy-MM-dd folders, 1048576-byte files and the default log
         * directory.
         */
        int maxDays = 7;
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat folderDateFormat= new SimpleDateFormat("yyyy-MM-dd");
        int maxFileSize=1024*1024;
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setDiskEnabled(boolean diskEnabled) {
            this.diskEnabled = diskEnabled;
            return this;
        }

        public Builder setShowThread(boolean showThread) {
            this.showThread = showThread;
            return this;
        }

        private Builder() {
        }

        public Builder setMethodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Builder setMethodOffset(int methodOffset) {
            this.methodOffset = methodOffset;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setClearOnInit(boolean clearOnInit) {
            this.clearOnInit = clearOnInit;
            return this;
        }

        /**
         * Returns nothing; logging works through the Logger adapters that initialize installs.
         */
        public void build() {
            FileLogger.initialize(this);
        }
    }
}
