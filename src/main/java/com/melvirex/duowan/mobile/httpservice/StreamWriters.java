/*
 * Streams a response body into a temporary file, reporting progress as bytes arrive, then renames
 * the file to its final path once the stream ends. Whether the file is appended to or overwritten
 * depends on progress.downloadedBytes, which DownloadTask sets from an existing temp file or
 * resets to zero.
 */
package com.melvirex.duowan.mobile.httpservice;

import com.melvirex.duowan.mobile.httpservice.HttpResultBase.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamWriters {
    private static final int BUFFER_SIZE = 4096;

    public static abstract class FileWriterBase {
        public abstract Result write(InputStream in, String path, HttpProgress progress) throws IOException;

        protected Result writeToFile(InputStream in, String path, HttpProgress progress) throws IOException {
            String tmpPath = YyHttpService.getTempPath(path);
            FileOutputStream fos = null;

            try {
                int lastProgress = -1;
                // Appends only when bytes were already counted, so a resumed download continues
                // the temp file and a fresh one truncates it.
                fos = new FileOutputStream(tmpPath, (progress.downloadedBytes > 0));
                byte[] buffer = new byte[BUFFER_SIZE];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    progress.downloadedBytes += length;

                    // Posts only when getPercent changes, so several 4096-byte chunks that fall
                    // inside one step post nothing.
                    int curProgress = progress.getPercent();
                    if (lastProgress != curProgress) {
                        lastProgress = curProgress;
                        ResultDispatcher.notifyProgress(progress);
                    }
                    fos.write(buffer, 0, length);
                }
            } finally {
                // On an IOException the file is closed and left without a rename, and a later
                // resume starts from its length.
                if (fos != null) {
                    fos.close();
                }
            }

            File file = new File(tmpPath);
            // Reached only when the stream ended without an exception.
            file.renameTo(new File(path));
            return Result.Success;
        }
    }

    public static class PlainWriter extends FileWriterBase {
        @Override
        public Result write(InputStream in, String path, HttpProgress progress) throws IOException {
            return this.writeToFile(in, path, progress);
        }
    }

    public static class GzipWriter extends FileWriterBase {
        @Override
        public Result write(InputStream in, String path, HttpProgress progress) throws IOException {
            return this.writeToFile(in, path, progress);
        }
    }
}
