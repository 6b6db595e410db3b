/*
 * Single enum instance that owns this app's session with the YCMedia live SDK. login registers the
 * SDK message handler and camera listener, sends a config map and, when a channel is current, asks
 * RoomHttpSession for a media-cloud token, handing ZalsaZaLoginCallback the sid, user id and app
 * id. The package-private on* methods take SDK events, record stream and mic state, and repost
 * them as Messages: stream and camera events to mSessionHandler, audio events to mVolumeHandler.
 * mCurGroupId and mCurStreamId, set by stream arrival, gate every subscribe and unsubscribe call.
 * logout undoes login and returns all fields to their starting values through resetState.
 */
package com.yy.yyconference.session;

import android.os.Handler;
import android.os.Message;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoView;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public enum ZalsaZaLiveSession {
	INSTANCE;

	/**
	 * VOLUME_INFO through AUIDO_STATUS are the what codes sent to mVolumeHandler;
	 * DELAY_CAMERA_VIEW_SHOW is the what of the delayed message sent to mSessionHandler.
	 */
	public static final int VOLUME_LIMIT = 6;
	public static final int VOLUME_INFO = 1;
	public static final int SPEAKER_INFO = 2;
	public static final int MIC_INFO = 3;
	public static final int AUIDO_STATUS = 4;
	public static final int DELAY_CAMERA_VIEW_SHOW = 100;
	/**
	 * An enum constant gives one instance per class loader, created when the enum is first used.
	 */
	public static ZalsaZaLiveSession getInstance(){
		return INSTANCE;
	}
	
	/**
	 * VIDEO_STREAM_ARRIVE and VIDEO_STREAM_STOP are the what codes that stream events post to
	 * mSessionHandler.
	 */
	public interface MessageType {
		int VOLUME = 1;
		int SPEAKER = 2;
		int MIC_STATE = 3;
		int AUDIO_CAPTURE = 4;
		int VIDEO_STREAM_ARRIVE = 5;
		int VIDEO_STREAM_STOP = 6;	
		int CAMERA_STATUS = 7;
	}
	
	public interface MessageListener {
		public void onNotifyMessage(Message msg);
		public void onBroadcastMessage(Message msg);
	}
	
	/**
	 * -1 marks no session: logout returns at once and login skips its logout step while mSid holds
	 * it.
	 */
	private final int mDefaultSid = -1;
	/**
	 * Stays null until the first addListener; onVideoStreamStop treats null and empty alike.
	 */
	ArrayList<MessageListener> mListeners = null;
	private String mLoginKey = null;
	private int mSid = mDefaultSid;
	/**
	 * Both ids stay -1 until a stream arrives; the subscribe and unsubscribe methods do nothing
	 * while either is -1.
	 */
	public long mCurStreamId = -1;
	public long mCurGroupId = -1;
	/**
	 * Cleared only by resetState in this class; login treats both true, with the same key and sid,
	 * as a session already open.
	 */
	boolean mLoggedIn = false;
	boolean mSdkReady = false;
	private boolean mMicActive = false;
	boolean mPublishing = false;
	private boolean mLoudspeakerOn = true;	
	
	/**
	 * logout cancels anything still queued on all three handlers, and stopPublishing on the first
	 * two.
	 */
	Handler mSessionHandler = new LiveMessageBroadcastHandler(this);
	public Handler mVolumeHandler = new LiveMessageNotifyHandler(this);
	private Handler mMsgHandler = new MediaCloudEventHandler(this);
	private YCCameraStatusListener mCameraListener = new CameraPreviewListener(this);
	
	public void addListener(MessageListener listener){
		if(mListeners == null){
			mListeners = new ArrayList<MessageListener>();
		}
		// No duplicate check, so adding one listener twice registers it twice.
		mListeners.add(listener);
		
	}
	public void removeListener(MessageListener listener) {
		int index;
		if (mListeners != null) {
			// indexOf matches by equals and only the first match is removed, so a listener added
			// twice needs two calls.
			index = mListeners.indexOf(listener);
			if (index >= 0) {
				mListeners.remove(index);
			}
		}
	}
	
	public void login(String loginKey, String appId, int sid, long userId) {
		// Repeat login with the same key and sid is skipped only once both the logged-in and
		// SDK-ready flags are set. The first test keeps mLoginKey from being read while null, since
		// resetState() nulls it.
		if (mLoggedIn && mSdkReady && (mLoginKey.compareTo(loginKey)==0) && (mSid == sid)) {
			return;
		}
		
		// This logs the application-wide app key, not the loginKey argument.
		Logger2.debug("loginZalsaZaLiveSDK,appKey:%s,sid:%d,uid:%d", YYConferenceApplication.mAppKey, sid, userId);
		// Switching sessions logs out first, which nulls the key and resets every flag. For
		// example, login(k, a, 5, u) followed by login(k, a, 7, u) tears down session 5 before
		// storing sid 7.
		if (mSid != mDefaultSid) { // first logout
			logout();
		}
		mLoginKey = loginKey;
		mSid = sid;
		
		YCMedia.getInstance().addMsgHandler(mMsgHandler);
		YCMedia.getInstance().setCameraStatusListener(mCameraListener);
		// 媒体SDK参数配置
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, 1);
		map.put(101, 4);
		map.put(102, 480);
		map.put(103, 640);
		map.put(104, 20);
		map.put(105, 800);
		map.put(11, 350);
		map.put(12, 800);
		map.put(14, 700);
		map.put(15, 1);
		map.put(201, 2);
		map.put(202, 150);
		// Integer.decode throws NumberFormatException if the application app key is not a decimal,
		// hex or octal integer. The config is sent with that key, not with the loginKey argument.
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(Integer.decode(YYConferenceApplication.mAppKey), map));

		// 获取media cloud 的session token
		ConferenceSession channelInfo = ChannelManager.getInstance()
				.getCurrentChannel();
		// With no current channel no token is requested, and login ends after sending the config.
		if (null != channelInfo)
			RoomHttpSession.getInstance().getMediaCloudToken(
					YYConferenceApplication.context(), YYConferenceApplication.mUid,
					YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
					channelInfo.getCompanyId(), channelInfo.getSelectedMeetingId(),
					mSid, 16, new ZalsaZaLoginCallback(this, mSid, userId, appId));
	}
	
	public void logout() {
		// A second logout, or one before any login, returns here and sends nothing to the SDK.
		if (mSid == mDefaultSid) {
			return;
		}
		Logger2.debug("logoutZalsaZaLiveSDK");
		// Queued messages are dropped before the handler is unregistered and state is reset, so
		// none is handled against cleared ids.
		mSessionHandler.removeCallbacksAndMessages(null);
		mVolumeHandler.removeCallbacksAndMessages(null);
		mMsgHandler.removeCallbacksAndMessages(null);
		
		YCMedia.getInstance().removeMsgHandler(mMsgHandler);
		YCMedia.getInstance().setCameraStatusListener(null);
		// Audio and publishing are stopped while mSid still holds the old session; resetState then
		// clears it, and the SDK logout request goes last.
		releaseAudio();
		resetState();
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
	}
	
	public boolean isPublishing() {
		return mPublishing;
	}
	
	public boolean isMicActive() {
		return mMicActive;
	}
	
	public boolean isLoudspeakerOn() {
		return mLoudspeakerOn;
	}
	
	private void resetState() {
		// Puts every field back to its declared starting value, including the loudspeaker flag
		// back to true.
		mSid = mDefaultSid;
		mCurGroupId = -1;
		mCurStreamId = -1;
		mLoginKey = null;
		mLoggedIn = mSdkReady = false;
		mMicActive = mPublishing = false;
		mLoudspeakerOn = true;
	}
	
	private void releaseAudio() {
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false)); // 取消静音
		YCMedia.getInstance().setLoudspeakerStatus(false);
		// stopPublishing also clears both handlers, stops the video publish and the camera, and
		// closes the mic.
		stopPublishing();
	}
	
	public void stopPublishing() {
		mSessionHandler.removeCallbacksAndMessages(null);
		mVolumeHandler.removeCallbacksAndMessages(null);
		
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
		closeMic();
	}
	
	public void subscribeVideo(YCVideoView view){
		if (mCurGroupId == -1 || mCurStreamId == -1) {
			return;
		}
		// Order is add view, link it to the current group and stream, then subscribe;
		// unsubscribeVideo runs the reverse order.
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCAddVideoView(view));
		view.linkToVideo(mCurGroupId, mCurStreamId);
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartSubscribeVideo(mCurGroupId, mCurStreamId));
	}
	
	public void subscribeSpVideo(YCSpVideoView view){
		// Same steps as subscribeVideo for the other view type, which is also skipped when the
		// view is null.
		if (mCurGroupId == -1 || mCurStreamId == -1 || (view==null)) {
			return;
		}
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCAddSpVideoView(view));
		view.linkToStream(mCurGroupId, mCurStreamId);
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartSubscribeVideo(mCurGroupId, mCurStreamId));
	}
	
	public void unsubscribeVideo(YCVideoView view){
		if (mCurGroupId == -1 || mCurStreamId == -1) {
			return;
		}
		// Stops the subscription before unlinking and removing the view, the reverse of
		// subscribeVideo.
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopSubscribeVideo(mCurGroupId, mCurStreamId));
		view.unLinkFromStream(mCurGroupId, mCurStreamId);
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCRemoveVideoView(view));
	}
	
	public void unsubscribeSpVideo(YCSpVideoView view){
		if ((mCurGroupId == -1 || mCurStreamId == -1) || (view==null)) {
			return;
		}
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopSubscribeVideo(mCurGroupId, mCurStreamId));
		view.unLinkFromStream(mCurGroupId, mCurStreamId);
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCRemoveSpVideoView(view));
	}	
	public void scheduleCameraShow(long delayMillis) {
		Message msg = new Message();
		msg.what = DELAY_CAMERA_VIEW_SHOW;
		// The pending message is dropped if logout or stopPublishing runs before the delay ends.
		mSessionHandler.sendMessageDelayed(msg, delayMillis);
	}

	
	void onVideoStreamState(YCMessage.VideoStreamInfo arg0) {
		// State 1 is handled as arrival and 3 as stop; every other state is ignored.
		switch (arg0.state) {
		case 1:
			onVideoStreamArrive(arg0);
			break;
		case 3:
			onVideoStreamStop(arg0);
			break;
		}		
	}
	
	private void onVideoStreamArrive(YCMessage.VideoStreamInfo arg0){
		// The newest arrival replaces the current ids, so only the most recent stream can be
		// subscribed.
		mCurGroupId = arg0.userGroupId;
		mCurStreamId = arg0.streamId;
		Message msg = new Message();
		msg.what = MessageType.VIDEO_STREAM_ARRIVE;
		if (mSessionHandler != null) {
			mSessionHandler.sendMessage(msg);
		}
		Logger2.info("onVideoStreamArrive  streamId:"+mCurStreamId+"GroupId:"+mCurGroupId);
	}
	
	private void onVideoStreamStop(YCMessage.VideoStreamInfo arg0) {
		// A stop for any other stream is ignored. With current group 10 and stream 3, a stop for
		// stream 4 posts nothing.
		if (mCurStreamId == arg0.streamId && mCurGroupId == arg0.userGroupId) {
			Message msg = new Message();
			msg.what = MessageType.VIDEO_STREAM_STOP;
			if (mSessionHandler != null) {
				mSessionHandler.sendMessage(msg);
			}
			// The ids are cleared only when no listener is registered; with listeners they keep
			// the stopped stream's ids, so unsubscribe calls can still find them, and the log line
			// shows -1 after a clear.
			if(mListeners == null || mListeners.size() == 0){
				mCurStreamId = -1;
				mCurGroupId = -1;	
			}
			
			Logger2.info("onVideoStreamStop  streamId:"+mCurStreamId+"GroupId:"+mCurGroupId);
		}
	}
	
	
	void onBroadcastInfo(YCMessage.VideoliveBroadcastInfo arg0) {
		Logger2.verbose((Object) ("onVideoliveBroadcastNotify,hasVideo: " + arg0.hasVideo));
	}
	
	void onRenderInfo(YCMessage.VideoRenderInfo arg0) {
		Logger2.verbose((Object) ("videoRederInfo,state:" + arg0.state));
	}	
	
	void onDownlinkPlrInfo(YCMessage.VideoDownlinkPlrInfo arg0) {
		Logger2.verbose((Object) ("videoDownlinkPlrInfo uid:" + arg0.uid + " plr :" + arg0.plr));
	}
	
	void onMicStateInfo(int state) {
		Logger2.info("onMicStateInfoNotify, state: " + state);
		// Only state 1 counts as active; the raw state goes on to the handler in arg1.
		mMicActive = state==1;
		if (mVolumeHandler != null) {
			Message msg = new Message();
			msg.what = MIC_INFO;
			msg.arg1 = state;
			mVolumeHandler.sendMessage(msg);
		}
	}
	
	void onSpeakerInfo(YCMessage.AudioSpeakerInfo arg0) {
		Logger2.debug("audioSpeakerInfo, uid:" + arg0.uid + "state:" + arg0.state);
		if (mVolumeHandler != null) {
			Message msg = new Message();
			msg.what = SPEAKER_INFO;
			// The speaker's uid travels in arg1 and its state in arg2.
			msg.arg1 = arg0.uid;
			msg.arg2 = arg0.state;
			mVolumeHandler.sendMessage(msg);
		}
	}
	
	void onVolumeInfo(YCMessage.AudioVolumeInfo arg0) {
		Logger2.debug("audioVolume uid:" + arg0.uid + ",volume:" + arg0.volume);
		if (mVolumeHandler != null) {
			Message msg = new Message();
			msg.what = VOLUME_INFO;
			// The uid travels in arg1 and the volume in arg2.
			msg.arg1 = arg0.uid;
			msg.arg2 = arg0.volume;
			mVolumeHandler.sendMessage(msg);
		}
	}	
	
	final void onAudioCaptureStatus(){
		Logger2.debug("onAudioCaptureStatus ");
		if (mVolumeHandler != null) {
			Message msg = new Message();
			// The message carries only its what code.
			msg.what = AUIDO_STATUS;
			mVolumeHandler.sendMessage(msg);
		}
		
	}

	//开启摄像头
	public boolean openCamera() {
		Logger2.debug("openCamera");
		// Returns the SDK's result for the start-camera request.
		return YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera());
	}
	
	public boolean switchCamera(int camerId) {
		Logger2.debug("switchCamera,type:", camerId);
		return YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSwitchCamera(camerId));
	}
	
	//关闭摄像头
	public boolean closeCamera() {
		Logger2.debug("closeCamera");
		// Returns the SDK's result for the stop-camera request.
		return YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
	}
	
	public boolean openMic() {
		Logger2.info("openMic:" + mSdkReady);
		// mMicActive is not changed here; it follows onMicStateInfo when the SDK reports the mic
		// state.
		return YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
	}
	
	public boolean closeMic() {
		Logger2.debug("closeMic");
		return YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
	}
	
	public boolean setLoudspeaker(boolean bOpen) {
		// The flag is stored before the SDK call, so isLoudspeakerOn returns the requested value
		// even when the SDK call returns false.
		mLoudspeakerOn = bOpen;
		return YCMedia.getInstance().setLoudspeakerStatus(bOpen);

	}
}
