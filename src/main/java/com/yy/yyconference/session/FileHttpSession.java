/*
 * A singleton that sends meeting-file requests as JSON POSTs through one shared AsyncHttpClient
 * and holds the FileSessionListener objects registered for the results. The requests add file
 * details, ask for upload parameters, list, open or delete a meeting's files. Each request method
 * first checks its arguments; on a bad one it logs and returns, sending nothing and calling no
 * listener. Otherwise it builds a FileRequest from the uid, token and token timestamp, takes the
 * JSON body and URL from it, and logs both. It then posts with a callback object that is given
 * this session, and tags the returned request handle.
 */
package com.yy.yyconference.session;

import android.content.Context;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.MeetingInfo;
import com.yy.yyconference.request.api.FileRequest;
import com.yy.yyconference.utils.Logger2;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * An enum with one constant, so there is exactly one instance and its constructor, and thus the
 * client's creation, runs once.
 */
public enum FileHttpSession {
    INSTANCE;

    private com.loopj.android.http.AsyncHttpClient httpClient;

    /**
     * Null until the first addListener call. It is package-private, so other classes in this
     * package can read it directly.
     */
    ArrayList<FileSessionListener> listeners = null;

    private FileHttpSession() {
        httpClient = new com.loopj.android.http.AsyncHttpClient();
    }

    public static FileHttpSession getInstance() {
        return INSTANCE;
    }

    /**
     * Neither null nor duplicates are rejected; a listener added twice sits in the list twice.
     */
    public void addListener(FileSessionListener l){
        if (listeners == null){
            listeners = new ArrayList<FileSessionListener>();
        }

        listeners.add(l);
    }

    public void removeListener(FileSessionListener l){
        if (listeners != null){
            // indexOf matches by equals and finds only the first entry, so a listener added twice
            // is still registered once after one removal. The list stays non-null even when it
            // becomes empty.
            int index = listeners.indexOf(l);
            if (index >= 0){
                listeners.remove(index);
            }
        }
    }

    /**
     * 添加文件详细资料到会议
     */
    public void addMeetingFileDetailed(Context context, long uid, long lgTokenTs, String lgToken, String fileMd5,
                                       String showName, String realName, int companyID, String contribUid,
                                       long fileSize, int meetingID, int fileType, String fileUrl, MeetingInfo data){
        // Zero uid or token timestamp is rejected, and -1 is treated as an undefined company or
        // meeting id. contribUid, fileSize and fileType are not checked and go to the JSON builder
        // as they are.
        if (context == null || uid == 0 || lgTokenTs == 0 || lgToken == null || companyID == -1 || meetingID == -1
                || fileUrl == null || fileMd5 == null || showName == null || realName == null){
            Logger2.error( "activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_IDfileMD5 == null " +
            "|| showName == null || realName == null || fileUrl == null");
            return;
        }

        // The FileRequest constructor takes the token before its timestamp, the reverse of this
        // method's parameter order.
        FileRequest f = new FileRequest(uid, lgToken, lgTokenTs);
        String data2 = f.buildAddFileJson(fileMd5, showName, realName, companyID, contribUid, fileSize, meetingID, fileType, fileUrl);
        // The body is encoded as UTF-8, so non-ASCII file names such as showName are sent as
        // multi-byte UTF-8.
        StringEntity entity = new StringEntity(data2, "UTF-8");
        String url = f.getUrl();
        Logger2.debug(url+ " " + data2);
        // Headers and content type are passed as null. The MeetingInfo parameter, named data here
        // and distinct from the JSON string data2, only travels as the tag on the returned handle.
        httpClient.post(context, url, null, entity, null,
                        new UploadFileResponseCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_add_meeting_file)))
                .setTag(data);
    }

    /**
     * 请求上传参数
     */
    public void addMeetingFile(Context context, long uid, long lgTokenTs, String lgToken, String FileMd5,
                          int companyID, int meetingID, int fileType, String filename, MeetingInfo returnObj) {
        // Unlike addMeetingFileDetailed, FileMd5 is not checked here, so a null hash still reaches
        // buildUploadTokenJson.
        if (context == null || uid == 0 || lgTokenTs == 0 || lgToken == null || companyID == -1 || meetingID == -1
                || filename == null){
            Logger2.error( "activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
            return;
        }

        FileRequest f = new FileRequest(uid, lgToken, lgTokenTs);
        String data = f.buildUploadTokenJson(FileMd5, companyID, meetingID, fileType, filename);
        StringEntity entity = new StringEntity(data, "UTF-8");
        String url = f.getUrl();
        Logger2.debug(url+ " " + data);
        // Upload parameters are requested with a different callback class from the one
        // addMeetingFileDetailed uses, and returnObj is attached as the tag.
        httpClient.post(context, url, null, entity, null,
                        new UploadFileCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_add_meeting_file)))
                .setTag(returnObj);
    }

    /**
     * 获取此会议已上传的文件列表
     */
    public void getMeetingFileList(Context context, long uid, long lgTokenTs, String lgToken, int companyID, int meetingID ) {
        if (context == null || lgTokenTs == 0 || lgToken == null || uid == 0 || companyID == -1 || meetingID == -1){
            Logger2.error( "activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
            return;
        }

        FileRequest f = new FileRequest(uid, lgToken, lgTokenTs);
        String data = f.buildFileListJson(companyID, meetingID);
        StringEntity entity = new StringEntity(data, "UTF-8");
        String url = f.getUrl();
        Logger2.debug(url+ " " + data);
        // companyID and meetingID go into the callback, so onFileReceived can report which meeting
        // the list is for.
        httpClient.post(context, url, null, entity, null,
                        new GetFileCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_get_meeting_file_list), companyID, meetingID))
                .setTag(Integer.valueOf(meetingID));
    }

    /**
     *  请求打开会议文件信息
     */
    public void openMeetingFile(Context context, long uid, long lgTokenTS, String lgToken, int companyID, int meetingID,
                                String fileMD5) {
        // The file hash is required here, as well as the ids and token checked by
        // getMeetingFileList.
        if (context == null || lgTokenTS == 0 || lgToken == null || uid == 0 || fileMD5 == null || companyID == -1 || meetingID == -1){
            Logger2.error( "activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
            return;
        }

        FileRequest f = new FileRequest(uid, lgToken, lgTokenTS);
        String data = f.buildFileInfoJson(companyID, meetingID, fileMD5);
        StringEntity entity = new StringEntity(data, "UTF-8");
        String url = f.getUrl();
        Logger2.debug(url+ " " + data);
        // The meeting id is boxed to an Integer for the tag, as in getMeetingFileList and
        // deleteMeetingFile.
        httpClient.post(context, url, null, entity, null,
                        new OpenFileCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_open_meeting_file)))
                .setTag(Integer.valueOf(meetingID));
    }

    /**
     * 删除会议文件
     */
    public void deleteMeetingFile(Context context, long uid, long lgTokenTS, String lgToken, int companyID, int meetingID,
                                String fileMD5) {
        // The same checks apply as in openMeetingFile, since a delete names the file by its hash.
        if (context == null || lgTokenTS == 0 || lgToken == null || uid == 0 || fileMD5 == null || companyID == -1
                || meetingID == -1){
            Logger2.error( "activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
            return;
        }

        FileRequest f = new FileRequest(uid, lgToken, lgTokenTS);
        String data = f.buildDelFileJson(companyID, meetingID, fileMD5);
        StringEntity entity = new StringEntity(data, "UTF-8");
        String url = f.getUrl();
        Logger2.debug(url+ " " + data);
        httpClient.post(context, url, null, entity, null,
                        new DeleteFileCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_del_meeting_file)))
                .setTag(Integer.valueOf(meetingID));
    }

    /**
     * A caller implements these six methods to receive file results. This class itself calls none
     * of them; the callback objects get a reference to the session instead.
     */
    public interface FileSessionListener {
        void onUploadFileResult(boolean isSuccess, JSONObject responseJson, Object handle);
        void onUploadFile(JSONObject responseJson, Object handle);
        void onFileReceived(int companyID, int meetingID, JSONObject responseJson);
        void onFileOpened(JSONObject responseJson);
        void onFileDeleted(JSONObject responseJson);
        void onUploadResult(JSONObject responseJson);
    }

    /**
     * No-op implementation, so a caller can subclass it and override only the callbacks it needs.
     */
    public static class EmptyFileSessionListener implements FileSessionListener {
        @Override
        public void onUploadFileResult(boolean isSuccess, JSONObject responseJson, Object handle){

        }
        @Override
        public void onUploadFile(JSONObject responseJson, Object handle){

        }
        @Override
        public void onFileReceived(int companyID , int meetingID, JSONObject responseJson){

        }
        @Override
        public void onFileOpened(JSONObject responseJson){

        }
        @Override
        public void onFileDeleted(JSONObject responseJson){

        }
        @Override
        public void onUploadResult(JSONObject responseJson){

        }
    }
}
