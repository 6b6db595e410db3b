/*
 * Sends the file-storage HTTP requests and passes the replies to registered UploadListeners. The
 * single INSTANCE owns one AsyncHttpClient and the listeners list, and the handler classes in this
 * package read that list directly when a reply arrives. Every request method first checks its
 * arguments; if one fails, it only logs an error and returns. Otherwise it builds an UploadRequest
 * from uid, lgToken and lgTokenTS to make the parameters or JSON body and the URL. It then starts
 * the request with a handler built with showDialog true and an operation name from a string
 * resource.
 */
package com.yy.yyconference.upload;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public enum  UploadFileHttpSession {
    INSTANCE;
    /**
     * One client serves every request; replies come back only through the handler passed with each
     * call.
     */
    private com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
    public static UploadFileHttpSession getInstance() {
        return INSTANCE;
    }

    /**
     * Handlers call these only for code 0, except onFileAdded, which also reports failures as
     * false with null. callTag is the FileInfo passed into requestUploadToken or addFile.
     */
    public static interface UploadListener {
        void onTokenReceived(JSONObject data, Object callTag);
        void onFileAdded(boolean ret, JSONObject fileInfo, Object callTag);
        void onFileListLoaded(JSONObject fileList);
        void onNextFileListLoaded(JSONObject fileList);
        void onFileInfo(JSONObject fileInfo);
        void onPptOpened(JSONObject ret);
        void onFileDeleted(JSONObject fileInfo);
        void onFileOpened(int code);
    }

    /**
     * Every callback is empty, so a subclass overrides only the replies it cares about.
     */
    public static class EmptyUploadListener implements UploadListener {

        @Override
        public void onTokenReceived(JSONObject data, Object call) {

        }

        @Override
        public void onFileAdded(boolean ret, JSONObject fileInfo, Object call) {

        }

        @Override
        public void onFileListLoaded(JSONObject fileList) {

        }

        @Override
        public void onNextFileListLoaded(JSONObject fileList) {

        }

        @Override
        public void onFileInfo(JSONObject fileInfo) {

        }

        @Override
        public void onPptOpened(JSONObject ret) {

        }

        @Override
        public void onFileDeleted(JSONObject fileInfo) {

        }

        @Override
        public void onFileOpened(int code) {

        }
    };

    /**
     * Created by the first addListener and never set back to null; until then the handlers notify
     * nobody and show no error toast. Duplicates are kept, so a listener added twice is called
     * twice.
     */
    ArrayList<UploadListener> listeners = null;
    public void addListener(UploadListener listener){
        if(listeners == null){
            listeners = new ArrayList<UploadListener>();
        }
        listeners.add(listener);
    }

    public void removeListener(UploadListener listener){
        if(listeners != null){
            // Removes only the first equal entry, so a listener added twice needs two calls.
            int index = listeners.indexOf(listener);
            if(index >= 0){
                listeners.remove(index);
            }
        }
    }

    public void requestUploadToken(Context activity, long uid, long lgTokenTS,String lgToken, String showName,String md5, FileInfo call) {
        // showName is not checked, so a null one reaches showNameMd5Params.
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null ||  md5 == null) {
            Logger2.error( "activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
            return;
        }
        // Each call makes a fresh UploadRequest carrying uid, lgToken and lgTokenTS; none of it is
        // kept on the session.
        UploadRequest uploadRequest = new UploadRequest(uid, lgToken, lgTokenTS);
        //准备参数
        RequestParams params = uploadRequest.showNameMd5Params(showName, md5);
        params.setContentEncoding("UTF-8");
        //构造URL
        String uri = uploadRequest.buildUrl("/v2/yconf/storage/uploadtoken");
        // The FileInfo goes into the UploadTokenHandler itself instead of the request tag, and
        // comes back in onTokenReceived.
        Logger2.info(uri + " ");

        //发出请求
        httpClient.get(activity,
                uri,
                params,
                new UploadTokenHandler(this, true, YYConferenceApplication.context().getString(R.string.operator_add_meeting_file), call));
    }

    public void addFile(Context activity, long uid, long lgTokenTS,String lgToken, String md5,
                        String showName, String realName, long companyID, int meetingID,
                        String fileUrl,FileInfo call) {
        // Checks fileUrl, md5 and showName besides the session values. realName and meetingID pass
        // unchecked, and call must not be null because its fileSize goes into the body.
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null
                || fileUrl == null || md5 == null
                || showName == null ) {
            Logger2.error( "activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null" +
                    " || companyID == ChannelInfo.UNDEFINED_ID" +
                    " || meetingID == MeetingInfo.UNDEFINED_ID" +
                    "fileMD5 == null || showName == null || realName == null" +
                    " || fileUrl == null");
            return;
        }
        UploadRequest uploadRequest = new UploadRequest(uid, lgToken, lgTokenTS);
        //准备参数
        String msgBody = uploadRequest.fileInfoJson(md5, showName, realName, fileUrl, meetingID, call.fileSize);
        // The JSON body is sent as UTF-8 text. getFileList, addFile and deleteFile share one path
        // and differ only in HTTP method.
        StringEntity entity = new StringEntity(msgBody, "UTF-8");
        //构造URL
        String uri = uploadRequest.buildSignedUrl("/v2/yconf/storage/files");
        // Through setTag(call) on the returned handle, AddFileHandler gets this FileInfo back from
        // getTag() and passes it to onFileAdded.
        Logger2.info(uri + " " + msgBody);

        //发出请求
        httpClient.post(activity,
                uri,
                null,
                entity,
                null,
                new AddFileHandler(this, true, YYConferenceApplication.context().getString(R.string.operator_add_meeting_file)))
                .setTag(call);
    }

    /**
     * start and count go to pageParams as given, with no range check.
     */
    public void getFileList(Context activity, long uid, long lgTokenTS,String lgToken,int start, int count) {
        if (activity == null || lgTokenTS == 0 || lgToken == null
                 || uid == 0) {
            Logger2.error( "activity == null || uid == 0" +
                    " || lgTokenTS == 0 || lgToken == null" +
                    " || companyID == ChannelInfo.UNDEFINED_ID" +
                    " || meetingID == MeetingInfo.UNDEFINED_ID");
            return;
        }
        UploadRequest uploadRequest = new UploadRequest(uid, lgToken, lgTokenTS);
        //准备参数
        RequestParams params = uploadRequest.pageParams(start, count);
        params.setContentEncoding("UTF-8");
        //构造URL
        String uri = uploadRequest.buildUrl("/v2/yconf/storage/files");
        Logger2.info(uri + " ");

        //发出请求
        httpClient.get(activity,
                uri,
                params,
                new FileListHandler(this, true, YYConferenceApplication.context().getString(R.string.operator_get_meeting_file_list)));
    }

    public void openPpt(Context activity, long uid, long lgTokenTS, String lgToken, long fileId) {
        if (activity == null || lgTokenTS == 0 || lgToken == null
                || uid == 0 ) {
            Logger2.error( "activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
            return;
        }
        UploadRequest uploadRequest = new UploadRequest(uid, lgToken, lgTokenTS);
        //准备参数
        RequestParams params = uploadRequest.fileIdParams(fileId);
        params.setContentEncoding("UTF-8");
        //构造URL
        String uri = uploadRequest.buildUrl("/v2/yconf/storage/files/ppt");
        Logger2.info(uri + " ");

        //发出请求
        httpClient.get(activity,
                uri,
                params,
                new OpenPptHandler(this, true, YYConferenceApplication.context().getString(R.string.operator_open_meeting_file)));
    }


    /**
     * areaStartFileID is a long and areaEndFileID an int. Both reach fileCountParams as given,
     * with no -1 check, unlike openFile.
     */
    public void getNextFileList(Context activity, long uid, long lgTokenTS, String lgToken, long areaStartFileID, int areaEndFileID) {
        if (activity == null || lgTokenTS == 0 || lgToken == null
                || uid == 0) {
            Logger2.error( "activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
            return;
        }
        UploadRequest uploadRequest = new UploadRequest(uid, lgToken, lgTokenTS);
        //准备参数
        RequestParams params = uploadRequest.fileCountParams(areaStartFileID, areaEndFileID);
        params.setContentEncoding("UTF-8");
        //构造URL
        String uri = uploadRequest.buildUrl("/v2/yconf/storage/files/next");
        Logger2.info(uri + " ");

        //发出请求
        httpClient.get(activity,
                uri,
                params,
                new NextFileListHandler(this, true, YYConferenceApplication.context().getString(R.string.operator_get_meeting_file_list)));
    }

    public void deleteFile(Context activity, long uid, long lgTokenTS, String lgToken, long fileId) {
        if (activity == null || lgTokenTS == 0 || lgToken == null
                || uid == 0 ) {
            Logger2.error( "activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
            return;
        }

        UploadRequest uploadRequest = new UploadRequest(uid, lgToken, lgTokenTS);
        // The fileId travels in the JSON body of the DELETE request, not in the URL.
        String msgBody = uploadRequest.fileIdJson(fileId);
        StringEntity entity = new StringEntity(msgBody, "UTF-8");
        //构造URL
        String uri = uploadRequest.buildSignedUrl("/v2/yconf/storage/files");
        Logger2.info(uri + " " + msgBody);

        //发出请求
        httpClient.delete(activity,
                uri,
                entity,
                null,
                new DeleteFileHandler(this, true, YYConferenceApplication.context().getString(R.string.operator_del_meeting_file)));
    }

    public void openFile(Context activity, long uid, long lgTokenTS, String lgToken, long fileId,int areaStartFileID, int areaEndFileID) {
        // Either area bound equal to -1 also aborts the call. Only -1 is rejected; other negative
        // values still go through.
        if (activity == null || lgTokenTS == 0 || lgToken == null
                 || uid == 0 || areaStartFileID == -1 || areaEndFileID == -1) {
            Logger2.error( "activity == null || uid == 0" +
                    " || lgTokenTS == 0 || lgToken == null" +
                    " || companyID == ChannelInfo.UNDEFINED_ID" +
                    " || meetingID == MeetingInfo.UNDEFINED_ID");
            return;
        }
        UploadRequest uploadRequest = new UploadRequest(uid, lgToken, lgTokenTS);
        //准备参数
        RequestParams params = uploadRequest.fileCompParams(fileId, areaStartFileID, areaEndFileID);
        params.setContentEncoding("UTF-8");
        //构造URL
        String uri = uploadRequest.buildUrl("/v2/yconf/storage/files/open");
        Logger2.info(uri + " ");

        //发出请求
        httpClient.get(activity,
                uri,
                params,
                new OpenFileHandler(this, true, YYConferenceApplication.context().getString(R.string.operator_open_meeting_file)));
    }
}
