/*
 * Moves file writes off the calling thread: log posts each formatted line as a Message to a
 * Handler, and FileWriterHandler, running on the looper it was given, appends the line to a file
 * inside a folder named by the current date. That looper handles messages one at a time in arrival
 * order, so lines reach the files in the order they were posted.
 */
package com.ixlevia.logger;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.LogStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

public  class HandlerLogAdapter implements LogStrategy {
    @NonNull
    private final Handler handler;

    public HandlerLogAdapter(@NonNull Handler handler) {
        this.handler = DiskLogStrategy.requireNonNull(handler);
    }

    /** Hands the line to the writer's thread. */
    @Override
    public void log(int level, @Nullable String tag, @NonNull String message) {
        // The level becomes msg.what and the line msg.obj; handleMessage reads only obj.
        handler.sendMessage(handler.obtainMessage(level, DiskLogStrategy.requireNonNull(message)));
    }

    static class FileWriterHandler extends Handler {
        @NonNull
        private final String logDir;
        @SuppressLint("SimpleDateFormat")
        private SimpleDateFormat dateFormat;
        private final int maxFileSize ;

        FileWriterHandler(@NonNull Looper looper, @NonNull String folder,SimpleDateFormat dateFormat,int maxFileSize) {
            super(DiskLogStrategy.requireNonNull(looper));
            this.logDir = DiskLogStrategy.requireNonNull(folder);
            this.dateFormat = dateFormat;
            this.maxFileSize=maxFileSize;
        }

        private void writeLine(@NonNull FileWriter fileWriter, @NonNull String formattedString) throws IOException {
            DiskLogStrategy.requireNonNull(fileWriter);
            DiskLogStrategy.requireNonNull(formattedString);
            fileWriter.append(formattedString);

        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            String content = (String)msg.obj;
            FileWriter fileWriter = null;
            File logFile = this.getLogFile(this.logDir);

            try {
                // Opens in append mode for each message and closes afterwards, so no file handle
                // stays open between lines and a rotation takes effect on the next message.
                fileWriter = new FileWriter(logFile, true);
                this.writeLine(fileWriter, content);
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException writeError) {
                // On a write error the line is lost; closing is still attempted, and any error
                // from closing is ignored.
                if (fileWriter != null) {
                    try {
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException closeError) {
                        ;
                    }
                }
            }

        }

        // picks the last log file of today's folder, or the next one once it reaches maxFileSize
        private File getLogFile(@NonNull String folderName) {
            DiskLogStrategy.requireNonNull(folderName);
            File folder = new File(folderName, dateFormat.format(System.currentTimeMillis()));
            if (!folder.exists()) {
                folder.mkdirs();
            }

            int newFileCount = 1;
            File newFile;
            File existingFile = null;

            // Walks log_1.txt, log_2.txt and so on up to the first name that doesn't exist,
            // leaving existingFile as the last one found; a gap such as log_1 missing with log_2
            // present stops the walk at log_1.
            for(newFile = new File(folder, String.format("log_%s.txt", newFileCount)); newFile.exists(); newFile = new File(folder, String.format("log_%s.txt", newFileCount))) {
                existingFile = newFile;
                ++newFileCount;
            }

            if (existingFile != null) {
                // Example: log_1 and log_2 exist and log_2 is 900 KB under the 1048576 limit, so
                // log_2 is reused; at 1048576 bytes or more, log_3 is returned. Size is checked
                // before writing, so a file can end slightly over the limit.
                if (existingFile.length() < maxFileSize) {
                    newFile = existingFile;
                }
            }

            return newFile;
        }
    }
}
