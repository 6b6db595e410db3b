/*
 * Holds one stored file's metadata read from a server JSON object, plus client-side fields for
 * selection and uploading. The JSON constructor uses optLong, optInt and optString, so a missing
 * key leaves a number at 0 and a string empty instead of throwing.
 */
package com.yy.yyconference.upload;

import java.io.File;

import org.json.JSONObject;

public class FileInfo {
    public static final int STATE_IDLE = 0;//空闲
    public static final int STATE_UPLOADING = 1;//上传中
    public static final int STATE_FINISHED = 2;//已经完成
    /**
     * State codes are plain ints in two groups, 0 to 2 and 10 to 14. Nothing here checks fileState
     * against them.
     */
    public static final int STATE_PREPARING = 10;//准备中，连接服务器，获取上传地址

    public static final int STATE_PAUSED = 11;//上传暂停中

    public static final int STATE_CANCELED = 12;//上传取消中
    public static final int STATE_FAILED = 13;//上传失败
    public static final int STATE_RETRYING = 14;//重试上传
    public long fileId;
    public String fileName;
    public String showName;
    public long ownerUid;
    public String fileUrl;
    public int fileType;
    public String md5;
    public long linkCount;
    public long fileSize;
    public int fileState;//文件状态
    public int filePage;
    public long addTime;
    public long updateTime;

    /**
     * selected, uploadKey, bucket and localFile are never read from JSON. Like every field after
     * the no-argument constructor, they keep their defaults until a caller sets them.
     */
    public boolean selected;//标记是否选中
    public String uploadKey;//上传秘钥
    public String bucket;
    public File localFile;


    public FileInfo(JSONObject json){
        fileId = json.optLong("file_id");
        fileName = json.optString("file_name");
        showName = json.optString("show_name");
        ownerUid = json.optLong("owner_uid");
        fileUrl = json.optString("url");
        fileType = json.optInt("file_type");
        md5 = json.optString("md5");
        linkCount = json.optLong("link_count");
        fileSize= json.optLong("file_size");
        fileState = json.optInt("file_state");
        filePage = json.optInt("file_page");
        addTime = json.optLong("add_time");
        updateTime = json.optLong("update_time");
    }

    public FileInfo(){

    }
}
