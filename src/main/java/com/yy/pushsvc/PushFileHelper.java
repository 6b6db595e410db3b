/*
 * Prepares a per-app folder layout on external storage and appends start, end and error records
 * with Unix-second timestamps to a status file there. init must run first. It builds every path,
 * checks that storage is mounted, then creates each directory and the status file in turn, and it
 * enables the log methods only when every step succeeds. Until then logStart, logEnd and logError
 * do nothing, while the path getters return whatever init has set.
 */
package com.yy.pushsvc;

import android.content.Context;
import android.os.Environment;

import com.yy.pushsvc.util.PushLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class PushFileHelper {
    private static PushFileHelper instance = null;
    private Context context = null;
    private String packageName = null;
    private String storageDir = null;
    private String appDataDir = null;
    private String runningStatusDir = null;
    private String logDir = null;
    private String infoFile = null;
    
    private boolean storageReady = false;
    private boolean enabled = false;
    
    private PushFileHelper() {
    }
    
    /**
     * Paths are computed before the mount check, so they are set even when a later step fails.
     * Under storageDir, which is external storage plus the service class name, status goes to
     * AppData/<package>/data/RunningStatus/info.txt and logs go to log/<package>.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }

        this.context = context;

        packageName = this.context.getPackageName();
        storageDir = Environment.getExternalStorageDirectory() + File.separator + DeviceInfo.getServiceClassName();
        appDataDir = storageDir + "/AppData" + File.separator + packageName;
        runningStatusDir = appDataDir + "/data/RunningStatus";
        logDir = storageDir + "/log" + File.separator + packageName;
        infoFile = runningStatusDir + "/info.txt";

        // Each failed step returns early and leaves enabled as it was, which is false on a first
        // call.
        if (!isExternalStorageMounted()) {
            return;
        }

        if (!ensureDir(appDataDir)) {
            return;
        }

        if (!ensureDir(runningStatusDir)) {
            return;
        }

        if (!ensureDir(logDir)) {
            return;
        }

        if (!ensureFile(infoFile)) {
            return;
        }
        
        storageReady = true;
        if (storageReady && packageName != null) {
            enabled = true;
        } else {
            enabled = false;
        }
    }
    
    public static PushFileHelper getInstance() {
        if (instance == null) {
            instance = new PushFileHelper();
        }

        return instance;
    }

    private boolean isExternalStorageMounted() {
        boolean status = false;

        // Any exception while reading the storage state counts as not mounted.
        try {
            if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                status = true;
            }
        } catch (Exception e) {
        }

        return status;
    }

    /**
     * The result of mkdirs is not relied on; the directory's existence is checked again instead.
     * exists() is also true for a plain file, so a file at that path passes too.
     */
    private boolean ensureDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.exists()) {
                PushLog.getInstance().log(PushLog.ELogLevel.WARN, "PushFileHelper.mkdir create dir fail " + dirPath);
                return false;
            }
        }
        return true;
    }

    /**
     * An existing file is kept as is. Failure shows either as a false existence check or as an
     * IOException, and both return false.
     */
    private boolean ensureFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
                if (!file.exists()) {
                    PushLog.getInstance().log(PushLog.ELogLevel.WARN, "PushFileHelper.createFile create file fail " + filePath);
                    return false;
                }
            } catch(IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Each call reopens the status file in append mode and closes it again, adding one line such
     * as start-<seconds>.
     */
    public void logStart() {
        if (enabled) {
            try {
                FileWriter writer = new FileWriter(infoFile, true);
                String content = "start-" + System.currentTimeMillis() / 1000 + "\n";
                writer.write(content);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void logEnd() {
        if (enabled) {
            try {
                FileWriter writer = new FileWriter(infoFile, true);
                String content = "end-" + System.currentTimeMillis() / 1000 + "\n";
                writer.write(content);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * err is written as given, so a message containing a newline spans several lines in the file.
     */
    public void logError(String err) {
        if (enabled) {
            try {
                FileWriter writer = new FileWriter(infoFile, true);
                String content = "err-" + System.currentTimeMillis() / 1000 + "-" + err + "\n";
                writer.write(content);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getLogDir() {
        return logDir;
    }

    public String getInfoFilePath() {
        return infoFile;
    }
    
    public String getStorageDir() {
        return storageDir;
    }
    
    /**
     * The parent of logDir, shared by all packages; before init it reads null/log.
     */
    public String getLogRootDir() {
        return storageDir + "/log";
    }
}
