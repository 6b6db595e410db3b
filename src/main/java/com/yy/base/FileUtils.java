/*
 * Static file helpers that join a directory and a name with File.separator, check existence,
 * create or recreate files and their directories, delete files and zip a single file. Failures are
 * logged through PushLog and reported by returning null or false, not by throwing. compressToZip
 * builds on recreateFile and ZipArchiver.
 */
package com.yy.base;

import com.yy.pushsvc.util.PushLog;

import java.io.File;

public class FileUtils
{
    private static final String TAG = "FileUtils";

    /**
     * Returns false for a null or empty name and for any exception thrown by the existence check.
     */
    public static boolean fileExists(String fileName){
        boolean ret = false;
        if (fileName == null || fileName.length() <= 0){
            return ret;
        }
        try{
            File file = new File(fileName);
            if (file != null){
                ret = file.exists();
            }else {
                ret = false;
            }
            return ret;
        }catch (Exception e){
            return false;
        }
    }

    public static File getExistingFile(String filePath){
        if (fileExists(filePath)){
            return new File(filePath);
        }
        return null;
    }

    /**
     * With a separator of "/", "/data" and "a.txt" give "/data/a.txt"; null comes back when that
     * path does not exist.
     */
    public static File getExistingFileInDir(String dirPath, String fileName){
        if (fileExists(dirPath+File.separator+fileName)){
            return new File(dirPath+File.separator+fileName);
        }
        return null;
    }

    /**
     * Creates the directory and then the file when they are missing, and returns the File. A false
     * result from mkdirs or createNewFile is only logged, so the returned File may not exist. Null
     * comes back only for a null argument or an exception.
     */
    public static File getOrCreateFile(String dirPath, String fileName){
        if (dirPath == null || fileName == null){
            PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "getOrCreateFile dirPath="+dirPath + ", fileName="+fileName);
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.exists()){
            try{
                PushLog.getInstance().log(PushLog.ELogLevel.INFO, "dir "+dirPath+" not exist");
                if (!dir.mkdirs()){
                    PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "unalble to create dir "+dirPath);
                }
            }catch (Exception e){
                PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "error while create dir "+ dirPath +": "+e.getMessage());
                return null;
            }
        }
        File file = new File(dirPath+File.separator+fileName);
        if (!file.exists()){
            try{
                PushLog.getInstance().log(PushLog.ELogLevel.INFO, "file "+dirPath+File.separator+fileName+" not exist");
                if (!file.createNewFile()){
                    PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "unalble to create file "+dirPath+File.separator+fileName);
                }
            }catch (Exception e){
                PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "error while create file "+dirPath+File.separator+fileName+": "+e.getMessage());
                return null;
            }
        }
        return file;
    }

    /**
     * Like getOrCreateFile, but an existing file is deleted first so that the result starts empty.
     * The delete result is not checked, and a false result from createNewFile is only logged
     * before the File is returned.
     */
    public static File recreateFile(String dirPath, String fileName){
        File file = null;
        if (dirPath == null || fileName == null){
            return file;
        }
        File dir = new File(dirPath);
        if (!dir.exists()){
            try{
                PushLog.getInstance().log(PushLog.ELogLevel.INFO, "dir "+dirPath+" not exist");
                if (!dir.mkdirs()){
                    PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "unalble to create dir "+dirPath);
                }
            }catch (Exception e){
                PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "error while create dir "+ dirPath +": "+e.getMessage());
                return file;
            }
        }

        file = new File(dirPath+File.separator+fileName);
        if (file.exists()){
            PushLog.getInstance().log(PushLog.ELogLevel.INFO, "delete file "+dirPath+File.separator+fileName);
            file.delete();
        }
        try{
            if (!file.createNewFile()){
                PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "unalble to create file "+dirPath+File.separator+fileName);
            }
        }catch (Exception e){
            PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "error while create file "+dirPath+File.separator+fileName+": "+e.getMessage());
            return null;
        }
        return file;
    }

    /**
     * The result of delete is dropped, so a file that could not be deleted gives no signal.
     */
    public static void deleteFile(String fileName){
        File file = new File(fileName);
        if (file != null){
            file.delete();
        }
    }

    public static void deleteFileInDir(String dirPath, String fileName){
        File file = new File(dirPath+File.separator+fileName);
        if (file != null){
            file.delete();
        }
    }

    /**
     * Zips the single file fromDir/fileName into toDir/zipFileName, replacing any earlier zip
     * through recreateFile. The entry takes the name after the last "/". ZipArchiver handles its
     * own errors, so a failed compression is not reported here.
     */
    public static void compressToZip(String fromDir, String fileName, String toDir, String zipFileName){
        File file = recreateFile(toDir, zipFileName);
        if (file == null){
            PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "unable to create zip file "+toDir+File.separator+zipFileName);
            return;
        }
        String fromFile = fromDir+File.separator+fileName;
        String toFile = toDir+File.separator+zipFileName;
        ZipArchiver zipArchiver = new ZipArchiver(fromFile, toFile);
        zipArchiver.compress();
    }

}
