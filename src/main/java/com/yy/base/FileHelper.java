/*
 * Reads a text file line by line through callbacks that a subclass supplies; the caller sets a
 * file with setFile and then calls processFile. processFile checks the file, asks
 * decideStartAction whether to go on, and passes each line to parseLine until input ends or a
 * callback returns RETURN. It then calls onReadComplete. A null, missing, empty or failing file
 * goes to onFileUnavailable instead.
 */
package com.yy.base;

import com.yy.pushsvc.util.PushLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class FileHelper {

    private static final String LOG_TAG = "FileHelper";
    private File file = null;

    /**
     * Only RETURN changes control flow in processFile; every other value falls to the default
     * branch and reading goes on.
     */
    public enum HandleAction {
        NOTHING, BREAK, CONTINUE, RETURN
    }

    // Called for every line read; RETURN stops reading.
    public abstract HandleAction parseLine(String line);
    // Called before reading starts; RETURN skips reading.
    public abstract HandleAction decideStartAction();
    // Called after all lines were read.
    public abstract void onReadComplete();
    // Called when the file is missing, empty or could not be read.
    public abstract HandleAction onFileUnavailable();

    public void setFile(File file) {
        this.file = file;
    }

    public void processFile() {
        // Without a file only onFileUnavailable runs, and its returned action is ignored here, as
        // in the other places that call it.
        if (file == null) {
            onFileUnavailable();
            return;
        }
        if (!file.exists() || file.length() <= 0) {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, "file exist=" + file.exists() + ", file length=" + file.length());
            onFileUnavailable();
            return;

        }

        FileInputStream fis = null;
        try{
            fis = new FileInputStream(file);
            if (fis == null) {
                return;
            }
            // Asked after the stream is opened, so a RETURN here still leaves closing the stream
            // to the finally block.
            HandleAction action = decideStartAction();
            switch (action){
                case RETURN:
                    return;
                default:
                    break;
            }

            String line = null;
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            while ((line = br.readLine()) != null){
                // An early RETURN from parseLine skips onReadComplete, so that callback means the
                // whole file was read.
                switch (parseLine(line)){
                    case RETURN:
                        return;
                    default:
                        break;
                }
            }
            br.close();
            fis.close();
            onReadComplete();
        }catch (Exception e){
            // Any failure, including an exception thrown by a callback, is logged and reported
            // through onFileUnavailable.
            PushLog.getInstance().log(PushLog.ELogLevel.ERROR, e.getMessage());
            onFileUnavailable();
            e.printStackTrace();
        }
        finally {
            // Runs on every exit, early returns included, so the input stream is closed even when
            // reading stops part way.
            if (fis != null) {
                try{
                    fis.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
