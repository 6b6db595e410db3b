/*
 * Builds the URLs for uploading and downloading media files. Both are keyed by the MD5 that
 * HashUtils computes from the file path. Upload URLs combine the http prefix, a host, port 80 and
 * a per-type script path looked up by MediaType.number(). Download URLs place the file under three
 * two-character directory levels taken from the MD5, followed by a name built from the file's
 * length and MD5.
 */
package com.im.http;

import android.util.SparseArray;

import com.dalremex.util.FileUtils;
import com.dalremex.util.HashUtils;
import com.dalremex.log.ImLogger;

import java.io.File;

/**
 * 上传媒体数据需要用到的公共方法和参数
 * 
 *
 */
public class UploadImCommon {
    
    public static final int CTL = 0;
    
    public static final int CNC = 1;
    
    private static final String HTTP_PREFIX = "http://";
    
    private static final String DOWNLOAD_URL_FMT = HTTP_PREFIX + "%s/%s_%c%c/%c%c/%c%c/%s";
    
    /**
     * This table and both path tables are filled once in the static block, keyed by the integers
     * shown there.
     */
    private static final SparseArray<String> OPERATORS = new SparseArray<String>();
    
    private static final SparseArray<String> MEDIA_UPLOAD_PHP_PATHS = new SparseArray<String>();
    
    private static final SparseArray<String> MEDIA_DOWNLOAD_PHP_PATHS = new SparseArray<String>();
    
    private static final String MOBILE_MEDIA_SERVER = "screenshot9.static.example";
    
    private static final String[] MEDIA_SERVER = {"ss.media.example", "dxss.media.example",
            "wtss.media.example"};
    
    /**
     * Indexed by MediaType.number(), so the order 0, 1, 2 must follow the enum numbers.
     */
    private static final String[] SUB_FOLDER = {"upl", "sml", "snd"};
    
    private static final int HTTP_PORT = 80;
    
    static {
        OPERATORS.put(0, ".dx");
        OPERATORS.put(1, ".wt");
        MEDIA_UPLOAD_PHP_PATHS.put(MediaType.SCREEN_SHOT.number(), "/user_upl.php");
        MEDIA_UPLOAD_PHP_PATHS.put(MediaType.SMILEY.number(), "/user_sml.php");
        MEDIA_UPLOAD_PHP_PATHS.put(MediaType.AUDIO.number(), "/user_snd.php");
        MEDIA_DOWNLOAD_PHP_PATHS.put(MediaType.SCREEN_SHOT.number(), "/upl");
        MEDIA_DOWNLOAD_PHP_PATHS.put(MediaType.SMILEY.number(), "/sml");
        MEDIA_DOWNLOAD_PHP_PATHS.put(MediaType.AUDIO.number(), "/snd");
    }
    
    /**
     * The numbers are the keys into the path tables and SUB_FOLDER, so changing one breaks those
     * lookups.
     */
    public enum MediaType {
        SCREEN_SHOT(0),
        SMILEY(1),
        AUDIO(2);       
       
        private int mNumber;

        
        MediaType(int number) {
          
           mNumber = number;
        }
        
        public int number() {
            return mNumber;
        }
    }
    
    public static String getUploadUrl(String filePath, 
            MediaType type, boolean useMediaServer) {
        String uploadUrl;
        
     
        String md5 = HashUtils.md5(filePath);
        ImLogger.log("UploadImCommon",
                "getUploadUrl: file path: %s,file md5 name:%s", filePath, md5);
        // Always uses owner index CTL (0). With useMediaServer it yields the prefix,
        // MEDIA_SERVER[0], ":80" and then the script path, for example "/user_sml.php" for SMILEY.
        uploadUrl = getHostAndPort(md5, CTL, useMediaServer) + MEDIA_UPLOAD_PHP_PATHS.get(type.number());
        
    
        return uploadUrl;
    }
    
    /**
     * The host comes from MEDIA_SERVER[ownerIndex] or the single mobile server, and the port is
     * always 80.
     */
    private static String getHostAndPort(String md5FileName, int ownerIndex, boolean useMediaServer) {
        StringBuilder hostPort = new StringBuilder();
        hostPort.append(HTTP_PREFIX);
        if (useMediaServer) {
            hostPort.append(MEDIA_SERVER[ownerIndex]);
        } else {
            hostPort.append(MOBILE_MEDIA_SERVER);
        }
        hostPort.append(":").append(HTTP_PORT);
        
        return hostPort.toString();
    }
    
    /**
     * Parses one hex digit and folds it onto the server list. For example, 'b' gives 11 and 11 % 3
     * gives 2. A non-hex character throws NumberFormatException.
     */
    private static int getServerIndex(char md5File) {
        int index = 0;
        
 
        String str = String.valueOf(md5File);
        index = Integer.valueOf(str, 16);
 
        index = index % MEDIA_SERVER.length;
        
        return index;
    }
    
    public static String getDownloadUrl(String filePath, 
            MediaType type, int serverIndex, boolean useMediaServer ) {
        String url;
        String md5 = HashUtils.md5(filePath);
        ImLogger.log("UploadImCommon",
                "getDownloadUrl: file path: %s,file md5 name:%s", filePath, md5);
        String fileName = getFileName(filePath, md5);
        // The directories come from MD5 characters 28-29, 26-27 and 24-25, in that order. If those
        // six characters are "abcdef", the path is host/sub_ef/cd/ab/fileName. The MD5 needs at
        // least 30 characters and serverIndex must be 0 to 2.
        url = String.format(DOWNLOAD_URL_FMT, MEDIA_SERVER[serverIndex], SUB_FOLDER[type.number()],
                md5.charAt(28), md5.charAt(29), md5.charAt(26), md5.charAt(27),
                md5.charAt(24), md5.charAt(25), fileName);
        return url;
    }
    
    public static String getFileName(String filePath, String md5) {
        String fileName;
        File file = new File(filePath);
        StringBuilder nameBuilder = new StringBuilder();
        // File.length() gives 0 for a missing file. A 2048-byte file gives "2048-" followed by the
        // MD5 and the suffix.
        nameBuilder.append(file.length()).append("-");
        nameBuilder.append(md5).append(FileUtils.getSuffix(filePath));
        fileName = nameBuilder.toString();
        
        return fileName;
    }
    
}
