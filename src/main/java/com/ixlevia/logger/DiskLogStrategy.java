/*
 * Formats each log message into one timestamped text line and hands it to a LogStrategy, which by
 * default queues it to a background thread that appends to daily, size-limited files. The Builder
 * collects tag, folder, context, folder date format, thread display and size limit. Its build
 * resolves the log directory, starts a HandlerThread and wraps a FileWriterHandler on that
 * thread's looper in a HandlerLogAdapter. FileLogger builds one of these when disk logging is on.
 */
package com.ixlevia.logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DiskLogStrategy implements FormatStrategy {
    /**
     * Platform line separator, ending each formatted line so one message takes one line in the
     * file.
     */
    private static final String lineSeparator =System.getProperty("line.separator");
    @NonNull
    private final SimpleDateFormat dateFormat;
    @NonNull
    private final LogStrategy adapter;
    @Nullable
    private final String tag;

    boolean showThread;

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    private DiskLogStrategy(@NonNull Builder builder) {
        requireNonNull(builder);
        this.dateFormat = builder.dateFormat;
        this.adapter = builder.adapter;
        this.tag = builder.tag;
        this.showThread=builder.showThread;

    }

    /**
     * One line for the file: the time, the tag (with the call's own tag after a dash), the thread when shown, and
     * the message.
     */
    @Override
    public void log(int priority, @Nullable String onceOnlyTag, @NonNull String message) {
        requireNonNull(message);
        // With tag "APP", a call tag "NET" and showThread on, the line reads "<time> APP-NET
        // [main]: text" plus the separator; a null tag prints as "null".
        StringBuilder line = new StringBuilder(dateFormat.format(new Date())).append(' ').append(tag);
        // A call tag equal to the fixed tag is not repeated after a dash.
        if (onceOnlyTag != null && !onceOnlyTag.equals(tag)) {
            line.append('-').append(onceOnlyTag);
        }
        if (showThread) {
            line.append(" [").append(Thread.currentThread().getName()).append(']');
        }
        // The fixed tag, not the call's, goes to the adapter; HandlerLogAdapter writes only the
        // message text.
        adapter.log(priority, tag, line.append(": ").append(message).append(lineSeparator).toString());
    }

    @NonNull
    static <T> T requireNonNull(@Nullable T obj) {
        // Throws a NullPointerException with no message; the other logger classes use this check
        // too.
        if(obj == null) {
            throw new NullPointerException();
        } else {
            return obj;
        }
    }

    public static final class Builder {
        @SuppressLint("SimpleDateFormat")
         SimpleDateFormat folderDateFormat= new SimpleDateFormat("yyyy-MM-dd");

         Context context;
         SimpleDateFormat dateFormat;
         LogStrategy adapter;

         String folder;

         String tag = "PRETTY_LOGGER";

         boolean showThread;
        /**
         * 1024*1024 = 1048576 bytes; the writer moves to a new file once the current one reaches
         * this size.
         */
        int maxFileSize=1024*1024;

        @NonNull
        Builder setMaxFileSize(int maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }
        @NonNull
         Builder setTag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        private Builder() {
        }

        @NonNull
         Builder setFolderDateFormat(@Nullable SimpleDateFormat dateFormat) {
            this.folderDateFormat = dateFormat;
            return this;
        }

        @NonNull
         Builder setContext(@Nullable Context context) {
            this.context = context;
            return this;
        }

         Builder setFolder(String folder) {
            this.folder = folder;
            return this;
        }

         Builder setShowThread(boolean  showThread) {
            this.showThread = showThread;
            return this;
        }
        @NonNull
         DiskLogStrategy build() {
            // The Builder has no setter for dateFormat or adapter, so build creates both unless
            // they were set within the package.
            if(this.dateFormat == null) {
                this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            }

            if(this.adapter == null) {
                // Folder and context go through FileLogger's rule, giving a path that ends in
                // "logger".
                String logDir = FileLogger.getLogDirectory(context, folder);
                HandlerThread ht = new HandlerThread("AndroidFileLogger." + logDir);
                // Each build starts a new thread whose looper runs every file write, so callers
                // never wait on disk I/O.
                ht.start();
                HandlerLogAdapter.FileWriterHandler handler = new HandlerLogAdapter.FileWriterHandler(ht.getLooper(), logDir, folderDateFormat, this.maxFileSize);
                this.adapter = new HandlerLogAdapter(handler);
            }

            return new DiskLogStrategy(this);
        }
    }
}
