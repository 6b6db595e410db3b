/*
 * Builds upload and download URLs for image-message media from the MD5 of a local file.
 * buildUploadUrl picks a host from the last two MD5 characters and appends the upload script path
 * for the media type. buildFormattedUrl spreads MD5 characters 24 to 31 across the host and
 * directory levels, then ends with a file key from buildFileKey. Both use MediaType codes as keys
 * and indices into the static tables, and need an MD5 string of at least 32 hex characters.
 */
package com.melvirex.duowan.mobile.im.im;

import android.util.SparseArray;

import com.melvirex.duowan.mobile.utils.FileUtils;
import com.melvirex.duowan.mobile.utils.Logger2;
import com.melvirex.duowan.mobile.utils.Md5Utils;

import java.io.File;

public class UploadImCommon {
    private static final String PROTOCOL_PREFIX = "http://";
    private static final int DEFAULT_PORT = 80;
    private static final SparseArray<String> DOMAIN_SUFFIXES = new SparseArray<String>();
    public static final int TYPE_PRIMARY = 0;
    public static final int TYPE_SECONDARY = 1;
    private static final SparseArray<String> UPLOAD_PATHS;
    private static final SparseArray<String> PATH_PREFIXES;
    private static final String DEFAULT_HOST = "imscreenshot9.im.mediastatic.example";
    /**
     * Eight entries. hexCharToIndex takes a hex digit modulo this length, so digits 8 to f reuse
     * hosts 0 to 7.
     */
    private static final String[] HOSTS = {
            "imscreenshot1.im.mediastatic.example",
            "imscreenshot2.im.mediastatic.example",
            "imscreenshot3.im.mediastatic.example",
            "imscreenshot4.im.mediastatic.example",
            "imscreenshot5.im.mediastatic.example",
            "imscreenshot6.im.mediastatic.example",
            "imscreenshot7.im.mediastatic.example",
            "imscreenshot8.im.mediastatic.example",
            };
    /**
     * Fills, in order: MD5 char 30, the host, the type path name, then char pairs 28-29, 26-27 and
     * 24-25 as three directory levels, and finally the file key.
     */
    private static final String URL_FORMAT = "http://%c.dx%s/%s_%c%c/%c%c/%c%c/%s";
    private static final String[] PATH_NAMES = { "upl", "sml", "snd" };
    
    static {
        DOMAIN_SUFFIXES.put(TYPE_PRIMARY, ".dx");
        DOMAIN_SUFFIXES.put(TYPE_SECONDARY, ".wt");
        
        // Keyed by MediaType code so buildUploadUrl can look up the script path for a type.
        UPLOAD_PATHS = new SparseArray<String>();
        UPLOAD_PATHS.put(MediaType.SCREEN_SHOT.getCode(), "/user_upl.php");
        UPLOAD_PATHS.put(MediaType.SMILEY.getCode(), "/user_sml.php");
        UPLOAD_PATHS.put(MediaType.AUDIO.getCode(), "/user_snd.php");
        
        PATH_PREFIXES = new SparseArray<String>();
        PATH_PREFIXES.put(MediaType.SCREEN_SHOT.getCode(), "/upl");
        PATH_PREFIXES.put(MediaType.SMILEY.getCode(), "/sml");
        PATH_PREFIXES.put(MediaType.AUDIO.getCode(), "/snd");
        
    }
    
    public static String buildUploadUrl(String filePath, MediaType type, boolean typeDxOrWt) {
        String md5 = Md5Utils.getFileMd5(filePath);
        Logger2.info("UploadImCommon", "getUploadUrl: file path: %s", filePath);
        Logger2.info("UploadImCommon", "getUploadUrl: file md5 name: %s", md5);
        // Always uses the primary domain suffix; typeDxOrWt only chooses between a hashed host and
        // DEFAULT_HOST.
        StringBuilder sb = new StringBuilder(buildHostUrl(md5, TYPE_PRIMARY, typeDxOrWt));
        sb.append(UPLOAD_PATHS.get(type.getCode()));
        return sb.toString();
    }
    
    private static String buildHostUrl(String md5, int index, boolean typeDxOrWt) {
        StringBuilder sb = new StringBuilder();
        sb.append(PROTOCOL_PREFIX);
        sb.append(md5.charAt(30));
        sb.append(DOMAIN_SUFFIXES.get(index));
        if (typeDxOrWt) {
            // Example: a last MD5 char of 'a' is 10, and 10 % 8 = 2, giving HOSTS[2].
            int i = hexCharToIndex(md5.charAt(31));
            sb.append(HOSTS[i]);
        } else {
            sb.append(DEFAULT_HOST);
        }
        sb.append(":").append(DEFAULT_PORT);
        return sb.toString();
    }
    
    private static int hexCharToIndex(char c) {
        // Throws NumberFormatException if c is not a hex digit.
        return Integer.valueOf(String.valueOf(c), 16)%HOSTS.length;
    }
    
    public static String buildFormattedUrl(String filePath, MediaType type, boolean typeDxOrWt) {
        String md5 = Md5Utils.getFileMd5(filePath);
        int index = hexCharToIndex(md5.charAt(31));
        String host = HOSTS[index];
        // Example: MD5 chars 24 to 31 of 'a1b2c3d4' with SMILEY give char 30 'd', HOSTS[4] with
        // mediastatic swapped for mediacdn, and the path 'sml_c3/b2/a1/' followed by the file key.
        String url = String.format(URL_FORMAT, md5.charAt(30), host.replace("mediastatic", "mediacdn"),
                PATH_NAMES[type.getCode()],
                md5.charAt(28),
                md5.charAt(29),
                md5.charAt(26),
                md5.charAt(27),
                md5.charAt(24),
                md5.charAt(25),
                buildFileKey(filePath, md5)
                );
        return url;
    }

    /**
     * 生成文件服务器的唯一key<br/>
     * key = filesize-filemd5+file ext.
     * @return key
     */
    public static String buildFileKey(String stringLocalFile, String md5) {
        File f = new File(stringLocalFile);
        StringBuilder sb = new StringBuilder();
        // File.length() yields 0 for a missing file, so the key is still built but starts with 0.
        sb.append(f.length())
            .append("-")
            .append(md5)
            .append(FileUtils.getExtension(stringLocalFile));
        return sb.toString();
    }
    
    /**
     * Each code is both the key into UPLOAD_PATHS and the index into PATH_NAMES, so the codes must
     * stay 0 to 2 and match those tables.
     */
    public enum MediaType {
        SCREEN_SHOT(0),
        SMILEY(1),
        AUDIO(2);
        private int code;

        private MediaType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
