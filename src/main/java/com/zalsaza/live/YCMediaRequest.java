/*
 * Defines the request objects that callers build to drive a media session. Each nested class
 * implements YCMethodRequest: it reports a log tag, a numeric method id from the shared constant
 * table and whether it runs asynchronously, and it carries its own arguments through getters. The
 * ids are grouped by hundreds: session and configuration below 100, audio from 101, camera, video
 * and recording from 201, and chat at 301. Arguments are stored as given, so arrays, maps and
 * views are held by reference.
 */
package com.zalsaza.live;

import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoView;

import java.util.Map;

public class YCMediaRequest {
    /**
     * The contract every request class meets. Each class in this file returns a different id
     * constant, so the id alone tells requests apart.
     */
    public interface YCMethodRequest{
        /**
         * Zero is kept apart from every real request id.
         */
        int UNKNOW = 0;

        int LOGIN = 1;
        int LOGOUT = 2;
        int UPDATE_TOKEN = 3;

        int SET_CONFIGS = 4;
        /**
         * There are two token ids, UPDATE_TOKEN = 3 and UPDATETOKEN = 5; YCUpdateToken returns 5.
         */
        int UPDATETOKEN = 5;

        /**
         * Audio requests start at 101.
         */
        int OPEN_MIC = 101;
        int CLOSE_MIC = 102;
        int MUTE_AUDIO = 103;
        int LOUDSPEAKER_STATUS = 104;
        int SPEAKER_VOLUME = 105;

        /**
         * Camera, publish, subscribe and video-view requests take 201 to 209.
         */
        int START_CAMERA = 201;
        int STOP_CAMERA = 202;
        int SWITCH_CAMERA = 203;
        int START_PUBLISH_VIDEO = 204;
        int STOP_PUBLISH_VIDEO = 205;
        int START_SUBSCRIBE_VIDEO = 206;
        int STOP_SUBSCRIBE_VIDEO = 207;
        int ADD_VIDEO_VIEW = 208;
        int REMOVE_VIDEO_VIEW = 209;

        /**
         * Ids 210 to 217 continue the video range: recording, rate, torch, the Sp view pair and
         * the two stat queries.
         */
        int START_SERVER_RECORD = 210;
        int STOP_SERVER_RECORD = 211;
        int CHANGE_VIDEO_CODE_RATE = 212;
        int CHANGE_TORCH_MODE = 213;
        int ADD_SP_VIDEO_VIEW = 214;
        int REMOVE_SP_VIDEO_VIEW = 215;

        int GET_BITRATE  = 216;
        int GET_FPS = 217;

        /**
         * Chat has its own range starting at 301.
         */
        int SEND_CHAT_TEXT = 301;

        /**
         * getTag gives a fixed name per class. isAsync returns false only for the four view add
         * and remove requests, YCStopCamera, YCGetBitrate and YCGetFps; every other class returns
         * true.
         */
        String getTag();
        int getMethodId();
        boolean isAsync();

        /**
         * Told on the SDK's work thread when an async request has been handled: result 0 for
         * success, -1 for failure or no session.
         */
        interface Callback {
            void onComplete(YCMethodRequest request, int result);
        }

        /**
         * The callback of this request; none unless a request class gives one.
         */
        default Callback getCallback() {
            return null;
        }
    }

    /**
     * Carries Appid, Sid, Uid and a token. Unlike most requests here, its values can be replaced
     * after construction through setters.
     */
    public static class YCLogin implements YCMethodRequest{
        /**
         * Each request keeps its tag as a final per-instance field set from a fixed literal.
         */
        private final  String TAG = "Login";
        private int mAppid;
        private int mSid;
        private int mUid;
        /**
         * The array is stored as passed, not copied, so later changes the caller makes to it are
         * seen here. A null token is accepted.
         */
        private byte[] mToken = null;

        public YCLogin(int iAppid, int iSid, int iUid, byte[] token){
            mAppid = iAppid;
            mSid = iSid;
            mUid = iUid;
            mToken = token;
        }

        @Override
        public String getTag(){
            return TAG;
        }

        @Override
        public int getMethodId(){
            return YCMethodRequest.LOGIN;
        }

        @Override
        public boolean isAsync(){
            return true;
        }

        /**
         * The setters change the object in place, so anyone already holding this request sees the
         * new values.
         */
        public void setAppid(int iAppid){
            mAppid = iAppid;
        }

        public int getAppid(){
            return mAppid;
        }

        public int getSid(){
            return mSid;
        }

        public void setSid(int value){
            mSid = value;
        }

        public int getUid(){
            return mUid;
        }

        public void setUid(int value){
            mUid = value;
        }

        /**
         * Like the constructor, this keeps the caller's array by reference.
         */
        public void setToken(byte[] bytes){
            mToken = bytes;
        }

        public byte[] getToken(){
            return mToken;
        }
    }

    /**
     * Carries no arguments; only id 2 and the async flag distinguish it.
     */
    public static class YCLogout implements YCMethodRequest{
        private final  String TAG = "Logout";
        @Override
        public String getTag(){
            return TAG;
        }

        @Override
        public int getMethodId(){
            return YCMediaRequest.YCMethodRequest.LOGOUT;
        }

        @Override
        public boolean isAsync(){
            return true;
        }
    }

    /**
     * Token refresh request; its id is UPDATETOKEN, 5.
     */
    public static class YCUpdateToken implements YCMethodRequest{
        private final  String TAG = "UpdateToken";
        private byte[] mToken = null;

        public YCUpdateToken(byte[] token){
            mToken = token;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.UPDATETOKEN;
        }

        @Override
        public boolean isAsync() {
            return true;
        }

        public void setToken() {

        }
        /**
         * Returns the array given to the constructor, by reference.
         */
        public byte[] getToken() {
            return mToken;
        }
    }

    /**
     * Integer-to-integer settings sent with an app id. The map is kept as given, may be null, and
     * later edits by the caller show through.
     */
    public static class YCSetConfigs implements YCMethodRequest{
        private final  String TAG = "SetConfigs";
        private Map<Integer, Integer> mConfigs = null;
        private int mAppId = 0;

        public YCSetConfigs(int iAppId, Map<Integer, Integer> configs){
            mAppId = iAppId;
            mConfigs = configs;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.SET_CONFIGS;
        }

        @Override
        public boolean isAsync() {
            return true;
        }

        /**
         * Returns the same map object, so the caller and any reader share it.
         */
        public Map<Integer, Integer> getConfigs(){
            return mConfigs;
        }

        public int getAppId(){
            return mAppId;
        }

    }

    /**
     * Takes no arguments and runs async, like YCCloseMic.
     */
    public static class YCOpenMic implements YCMethodRequest{
        private final String TAG = "OpenMic";

        public YCOpenMic(){

        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.OPEN_MIC;
        }

        @Override
        public boolean isAsync(){
            return true;
        }
    }

    /**
     * Counterpart of YCOpenMic with id 102, also async and argument-free.
     */
    public static class YCCloseMic implements YCMethodRequest{
        private final String TAG = "closemic";

        public YCCloseMic(){

        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.CLOSE_MIC;
        }

        @Override
        public boolean isAsync(){
            return true;
        }
    }

    /**
     * getEnable returns the flag exactly as passed to the constructor; this class gives it no
     * further meaning.
     */
    public static class YCMuteAudio implements YCMethodRequest{
        private final String TAG = "MuteAudio";
        private boolean mEnable = false;

        public YCMuteAudio(boolean bEnable){
            mEnable = bEnable;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.MUTE_AUDIO;
        }

        @Override
        public boolean isAsync(){
            return true;
        }

        public boolean getEnable(){
            return mEnable;
        }
    }


    /**
     * The constructor takes text, color and height in that order, which differs from the field
     * order. Only the text is final, but with no setters all three stay fixed after construction.
     */
    public static class YCSendChatText implements YCMethodRequest{
        private final String TAG = "SendChatText";
        private int mHeight;
        private final String mText;
        private int mColor;

        public YCSendChatText(String text, int color,int height){
            mText = text;
            mHeight = height;
            mColor = color;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.SEND_CHAT_TEXT;
        }

        @Override
        public boolean isAsync(){
            return true;
        }

        public int getColor(){
            return mColor;
        }

        public int getHeight(){
            return mHeight;
        }

        public String getText(){
            return mText;
        }
    }

    /**
     * View add and remove are synchronous and carry the view object by reference. YCVideoView and
     * YCSpVideoView use separate id pairs, 208/209 and 214/215.
     */
    public static class YCAddVideoView implements YCMethodRequest{
        private final String TAG = "AddVideoView";
        private final YCVideoView mVideoView;

        public YCAddVideoView(YCVideoView view){
            mVideoView = view;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.ADD_VIDEO_VIEW;
        }

        @Override
        public boolean isAsync(){
            return false;
        }

        public YCVideoView getView(){
            return mVideoView;
        }
    }

    /**
     * Same shape as YCAddVideoView but for a YCSpVideoView, with id 214.
     */
    public static class YCAddSpVideoView implements YCMethodRequest{
        private final String TAG = "AddSpVideoView";
        private final YCSpVideoView mVideoView;

        public YCAddSpVideoView(YCSpVideoView view){
            mVideoView = view;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.ADD_SP_VIDEO_VIEW;
        }

        @Override
        public boolean isAsync(){
            return false;
        }

        public YCSpVideoView getView(){
            return mVideoView;
        }
    }

    /**
     * mOn is package-visible and not final, so code in this package can change it after
     * construction; getTorchMode returns its current value.
     */
    public static class YCChangeTorchMode implements YCMethodRequest{
        private final String TAG = "ChangeTorchMode";
        boolean mOn;

        public YCChangeTorchMode(boolean on){
            mOn = on;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.CHANGE_TORCH_MODE;
        }

        @Override
        public boolean isAsync()
        {
            return true;
        }

        public boolean getTorchMode(){
            return mOn;
        }
    }

    /**
     * Counterpart of YCAddVideoView with id 209, also synchronous.
     */
    public static class YCRemoveVideoView implements YCMethodRequest{
        private final String TAG = "RemoveVideoView";
        private final YCVideoView mVideoView;

        public YCRemoveVideoView(YCVideoView view){
            mVideoView = view;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.REMOVE_VIDEO_VIEW;
        }

        @Override
        public boolean isAsync(){
            return false;
        }

        public YCVideoView getView(){
            return mVideoView;
        }
    }

    /**
     * Counterpart of YCAddSpVideoView with id 215, also synchronous.
     */
    public static class YCRemoveSpVideoView implements YCMethodRequest{
        private final String TAG = "RemoveSpVideoView";
        private final YCSpVideoView mVideoView;

        public YCRemoveSpVideoView(YCSpVideoView view){
            mVideoView = view;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.REMOVE_SP_VIDEO_VIEW;
        }

        @Override
        public boolean isAsync(){
            return false;
        }

        public YCSpVideoView getView(){
            return mVideoView;
        }
    }

    /**
     * Starting the camera is async, while YCStopCamera is synchronous.
     */
    public static class YCStartCamera implements YCMethodRequest {
        private final String TAG = "StartCamera";

        public YCStartCamera(){}

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.START_CAMERA;
        }

        @Override
        public boolean isAsync() {
            return true;
        }


    }

    /**
     * Synchronous, id 202, no arguments.
     */
    public static class YCStopCamera implements YCMethodRequest{
        private final String TAG = "StopCamera";
        public YCStopCamera(){}

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.STOP_CAMERA;
        }

        @Override
        public boolean isAsync(){
            return false;
        }
    }

    /**
     * Takes no arguments and is synchronous; the class has no field for the value being queried.
     */
    public static class YCGetBitrate implements YCMethodRequest {
        private final String TAG = "GetBitrate";

        public YCGetBitrate() {
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.GET_BITRATE;
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    }

    /**
     * Same shape as YCGetBitrate, with id 217.
     */
    public static class YCGetFps implements YCMethodRequest {
        private final String TAG = "GetFps";

        public YCGetFps() {
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.GET_FPS;
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    }


    /**
     * mCameraType holds whatever int is passed in; no range is checked here.
     */
    public static class YCSwitchCamera implements YCMethodRequest{
        private final String TAG = "SwitchCamera";

        private int mCameraType = 0;

        public YCSwitchCamera(int type) {
            mCameraType = type;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.SWITCH_CAMERA;
        }

        @Override
        public boolean isAsync() {
            return true;
        }

        public int getCameraType() {
            return mCameraType;
        }
    }

    /**
     * Publish start and stop take no arguments and both run async.
     */
    public static class YCStartPublishVideo implements YCMethodRequest{
        private final String TAG = "StartPublishVideo";

        public YCStartPublishVideo() {
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.START_PUBLISH_VIDEO;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    /**
     * Counterpart of YCStartPublishVideo with id 205.
     */
    public static class YCStopPublishVideo implements YCMethodRequest{
        private final String TAG = "StopPublicVideo";
        public YCStopPublishVideo(){
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.STOP_PUBLISH_VIDEO;
        }

        @Override
        public boolean isAsync(){
            return true;
        }
    }

    /**
     * A subscription is named by a pair of longs, user group id and stream id, both fixed at
     * construction.
     */
    public static class YCStartSubscribeVideo implements YCMethodRequest{
        private final String TAG = "StartSubscribeVideo";
        private final long mUserGroupId;
        private final long mStreamId;

        public YCStartSubscribeVideo(long userGroupId, long streamId) {
            mUserGroupId = userGroupId;
            mStreamId = streamId;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.START_SUBSCRIBE_VIDEO;
        }

        @Override
        public boolean isAsync() {
            return true;
        }

        public long getUserGroupId() {return mUserGroupId; }
        public long getStreamId() {return mStreamId; }

    }

    /**
     * Mirror of YCStartSubscribeVideo with id 207, holding the same two final ids.
     */
    public static class YCStopSubscribeVideo implements YCMethodRequest{
        private final String TAG = "StopSubscribeVideo";
        private final long mUserGroupId;
        private final long mStreamId;

        public YCStopSubscribeVideo(long userGroupId, long streamId) {
            mUserGroupId = userGroupId;
            mStreamId = streamId;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.STOP_SUBSCRIBE_VIDEO;
        }

        @Override
        public boolean isAsync(){
            return true;
        }

        public long getStreamId() {return mStreamId; }
        public long getUserGroupId() {return mUserGroupId; }
    }

    /**
     * Takes a program id string, kept as given and not checked for null or empty.
     */
    public static class YCStartServerRecord implements YCMethodRequest{
        private final String TAG = "YCStartServerAVRecord";
        private final String mProgramId;

        public YCStartServerRecord(String program_id) {
            mProgramId = program_id;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.START_SERVER_RECORD;
        }

        @Override
        public boolean isAsync() {
            return true;
        }

        public String getProgramId() {
            return mProgramId;
        }
    }

    /**
     * Unlike the start request, stopping takes no arguments.
     */
    public static class YCStopServerRecord implements YCMethodRequest{
        private final String TAG = "YCStopServerAVRecord";

        public YCStopServerRecord() {
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.STOP_SERVER_RECORD;
        }

        @Override
        public boolean isAsync() {
            return true;
        }
    }

    /**
     * The constructor parameter createRate is stored unchanged as the code rate; no unit or range
     * is applied here.
     */
    public static class YCChangeVideoCodeRate implements YCMethodRequest{
        private final String TAG = "YCChangeVideoCodeRate";
        private int mCodeRate;

        public YCChangeVideoCodeRate(int createRate) {
            mCodeRate = createRate;
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public int getMethodId() {
            return YCMediaRequest.YCMethodRequest.CHANGE_VIDEO_CODE_RATE;
        }

        @Override
        public boolean isAsync() {
            return true;
        }

        /**
         * Returns the stored rate exactly as it was given.
         */
        public int getCodeRate(){
            return mCodeRate;
        }
    }


}
