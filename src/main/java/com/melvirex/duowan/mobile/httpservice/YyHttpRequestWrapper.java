/*
 * Message objects for YyHttpService. The schedule and cancel request types each post themselves
 * through postMessage, the download and upload requests carry their file details, and FormEntry
 * describes one part of an upload form. The result classes extend HttpResultBase with text fields.
 * YyHttpService builds its services with these request and cancel classes.
 */
package com.melvirex.duowan.mobile.httpservice;

import com.melvirex.duowan.mobile.utils.StringUtils;
import com.yy.pushsvc.util.PushLog;

import java.util.List;

public class YyHttpRequestWrapper {
    /**
     * Cancel type that YyHttpService pairs with ScheduleRequest; the constructor fills only url.
     */
    public static class CancelByTag extends CancelRequestBase {
        public String tag;

        public CancelByTag(String url) {
            this.url = url;
        }
    }

    /**
     * Cancel type paired with DownloadRequest; it carries a url and a name.
     */
    public static class CancelByTagAndUrl extends CancelRequestBase {
        public String name;

        public CancelByTagAndUrl(String url, String name) {
            this.url = url;
            this.name = name;
        }
    }

    /**
     * Cancel type paired with UploadRequest; it carries only the url.
     */
    public static class CancelByUrl extends CancelRequestBase {
        public CancelByUrl(String url) {
            this.url = url;
        }
    }

    /**
     * The constructor sets only type, name and value, so the caller must assign the three block
     * fields directly.
     */
    public static class FormEntry {
        public enum Type {String, File, ZipData, ZipFile, FileBlock, FileData}

        public Type type;
        public String value;
        public String name;
        public int blockIndex;
        public int blockCount;
        public int blockSize;

        public FormEntry(Type type, String name, String value) {
            this.type = type;
            this.name = name;
            this.value = value;
        }
    }

    public static class CancelRequestBase {
        public String url;

        /**
         * getInstance starts the service if needed. This object itself becomes the message and is
         * handled later on the service's worker thread.
         */
        public void cancel() {
            PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "CancelRequestBase.perform cancel request with url: " + url);

            YyHttpService.getInstance().postMessage(this);
        }
    }

    public static class ScheduleRequest extends ScheduleRequestBase {
        public ScheduleRequest(String url, YyHttpRequestPriority priority, int retries) {
            this.url = url;
            this.priority = priority;
            this.retries = retries;
        }
    }

    public static class ScheduleRequestBase {
        public String url;
        public Object userData;
        public int retries = 0;

        public YyHttpRequestPriority priority;

        /**
         * Posts this request the same way cancel does, so it is handled asynchronously on the
         * service thread.
         */
        public void schedule() {
            PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "ScheduleRequestBase.perform schedule request with url: " + url);

            YyHttpService.getInstance().postMessage(this);
        }
    }

    public static class DownloadRequest extends ScheduleRequestBase {
        public List<String> fileNames;
        public String filePath;
        public boolean resume;

        /**
         * For example, a.apk becomes a.apk.tmp. This matches YyHttpService.getTempPath, except
         * that an empty path here still gets the suffix.
         */
        public String getTempPath() {
            return filePath == null ? null : filePath + ".tmp";
        }

        /**
         * Delegates with resume set to false.
         */
        public DownloadRequest(String url, String filePath, YyHttpRequestPriority priority, int retries) {
            this(url, filePath, priority, retries, false);
        }

        public DownloadRequest(String url, String filePath, YyHttpRequestPriority priority, int retries, boolean resume) {
            this.url = url;
            this.filePath = filePath;
            this.priority = priority;
            this.retries = retries;
            this.resume = resume;
        }
    }

    public static class UploadRequest extends ScheduleRequestBase {
        public UploadRequest(String url, List<FormEntry> formEntries, List<String> filePaths, YyHttpRequestPriority priority, int retries) {
            this.url = url;
            this.filePaths = filePaths;
            this.formEntries = formEntries;
            this.priority = priority;
            this.retries = retries;
        }

        public List<FormEntry> formEntries;
        public List<String> filePaths;
        public String boundary;
    }

    public enum YyHttpRequestPriority {
        /**
         * The values rise from Low at 1 to High at 3.
         */
        Low(1), Default(2), High(3);

        YyHttpRequestPriority(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return value;
        }
    }

    public static class ErrorResult extends HttpResultBase {
        public String message;
    }

    public static class ContentResult extends HttpResultBase {
        public String content;
    }

    public static class StringResult extends HttpResultBase {
        public String text;

        @Override
        public String toString() {
            return String.format("%s:%s", result, text);
        }

        public boolean isSuccess() {
            // Needs both a Success result and non-empty text, so Success with empty text returns
            // false.
            return StringUtils.isEmpty(text) ? false : result == Result.Success;
        }
    }
}
