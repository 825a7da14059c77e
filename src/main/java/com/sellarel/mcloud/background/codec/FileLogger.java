package com.sellarel.mcloud.background.codec;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends lines to a log file; before open, or when the file can't be opened, lines are dropped.
 */
public class FileLogger {
    private FileWriter writer;

    public void open(String path) {
        try {
            writer = new FileWriter(path, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void write(String line) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(line + "\n");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
