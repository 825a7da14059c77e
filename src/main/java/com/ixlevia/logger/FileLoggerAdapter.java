/*
 * A logcat adapter that keeps the FileLogger and its settings but overrides nothing, so it logs as
 * AndroidLogAdapter with the given strategy.
 */
package com.ixlevia.logger;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;

class FileLoggerAdapter extends AndroidLogAdapter {
    final FileLogger.Builder settings;
    final FileLogger fileLogger;

    FileLoggerAdapter(FileLogger fileLogger, FormatStrategy strategy,FileLogger.Builder settings) {
        super(strategy);
        this.fileLogger = fileLogger;
        this.settings = settings;
    }


}
