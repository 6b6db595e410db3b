/*
 * Appends one UTF-8 line per call to dir/fileName, opening and closing the file each time, and
 * throws IOException when the directory cannot be made.
 */
package com.yy.yyconference.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Appends lines to the log file, creating its directory when missing.
 */
final class LogFileWriter {

    private LogFileWriter() {
    }

    /**
     * Static synchronized, so lines from concurrent callers in this process never interleave.
     */
    static synchronized void write(String dir, String fileName, String message) throws IOException {
        File folder = new File(dir);
        // exists is checked first because mkdirs returns false for a directory that already
        // exists.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, fileName), true), "UTF-8");
        try {
            writer.write(message);
            writer.write('\n');
        } finally {
            writer.close();
        }
    }
}
