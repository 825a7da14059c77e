/*
 * A file adapter that keeps the FileLogger and its settings but overrides nothing, so it logs as
 * DiskLogAdapter with the given DiskLogStrategy.
 */
package com.ixlevia.logger;

import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.FormatStrategy;

class PrettyFileLoggerAdapter extends DiskLogAdapter {
    final FileLogger.Builder settings;
    final FileLogger fileLogger;

    PrettyFileLoggerAdapter(FileLogger fileLogger, FormatStrategy strategy,FileLogger.Builder settings) {
        super(strategy);
        this.fileLogger = fileLogger;
        this.settings = settings;
    }
}
