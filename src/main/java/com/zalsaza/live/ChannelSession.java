/*
 * Wraps a native media-session handle for a live audio and video channel. Nearly every public
 * method passes the handle to a native call and treats a native return of 0 as success. login and
 * logout track a prepared flag together with the current uid and sid. startCamera and stopCamera
 * pair the native camera start and stop with creating and releasing a CameraClient. Filter
 * changes, render switches and media events are posted to the Handler of the caller thread, and
 * media events go from there to the registered IChannelSessionCallback.
 */
package com.zalsaza.live;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.CameraClient;
import com.zalsaza.live.video.IVideoLiveCallback;
import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.live.video.glvideo.YCGLVideoView;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class ChannelSession {
	AudioManager audiomanager;
	private final String TAG = "ChannelSession";
	
	/**
	 * Handler for the thread that built the session. Camera filter and render work and media-event
	 * delivery are posted to it, so it must be non-null before those paths run.
	 */
	private Handler callerThreadHandler = null;

	static {
		// mediacodec loads before ZalsaZaLive, once, when the class is initialised. If either load
		// fails, the class cannot be initialised and no session can be built.
		System.loadLibrary("mediacodec");
		System.loadLibrary("ZalsaZaLive");
	}

	/**
	 * Native session handle. It is 0 after a failed Create, after close and after finalize has run.
	 */
	private long context = 0;
	/**
	 * Read under synchronized(this) in isPrepared, and set under it in login and logout. It is
	 * true from the start of a login attempt until logout, or until Login returns non-zero.
	 */
	private boolean isPrepared = false;
	/**
	 * Ids from the last login. logout resets mUid and mSid to 0, but mAppid keeps its value, and
	 * changeCodeRate and startPublishVideo still pass it.
	 */
	private int mAppid = 0;
	private int mUid = 0;
	private int mSid = 0;

	/**
	 * An inner, non-static class, so each instance needs an enclosing ChannelSession. All of its
	 * fields start at 0.
	 */
	public class VideoSPSInfo {
		public int appId = 0;
		public long streamId = 0;
		public int fps = 0;
		public int width = 0;
		public int height = 0;
	}
	
	public ChannelSession(Handler callerThreadHandler)
	{
		this.callerThreadHandler = callerThreadHandler;
		try{
			// Any Exception from Create leaves the handle at 0, and the check below then logs the
			// failure. Later native calls still run, with handle 0.
			context = Create();
		}catch(Exception e){
			context = 0;
			YCLog.info(this, "channel session::Reload mediaLibrary failed!");
		}
		if(context == 0){
			YCLog.error(this, "Channel session create failed");
		}
	}

	@Override
	public void finalize() throws Throwable {
		// Releases whatever handle is current, which is 0 if close has already run.
		Release(context);
		context = 0;
		super.finalize();
	}

	/**
	 * When already prepared with the same uid and sid, it returns true without calling Login, even
	 * if appid or token differ. For example, after login(1,100,7,t), a call to login(1,100,7,t2)
	 * returns true at once, while login(1,200,7,t) first logs out and then logs in again.
	 */
	public boolean login(int appid, int sid, int uid, byte[] token) {
		if (isPrepared()) {
			if (uid == mUid && sid == mSid) {
				YCLog.info(this, "Channel session has logined uid =%d,sid=%d",mUid,mSid);
				return true;
			} else {
				// for topsid changed during mPrepared is true.
				YCLog.info(this, "Channel session has logined but uinfo changed uid =%d %d,topSid=%d %d",uid,mUid,sid,mSid);
				logout();
			}
		}
		synchronized (this) {
			// Marked prepared before the native call, so isPrepared reports true while Login is in
			// progress. Afterwards, the flag stays true only if Login returned 0.
			isPrepared = true;
		}
		mAppid = appid;
		mUid = uid;
		mSid = sid;
		int ret = Login(context, appid, sid, uid, token);
		YCLog.info(this, "session prepare appid=%d sid =%d, uid=%d, result=%d",appid,sid,uid,ret);
		isPrepared = (ret == 0);
		return isPrepared;
	}

	// filter must allow to be null
	public void setGPUImageFilter(final GPUImageFilter filter) {
		// camera is checked again inside the runnable because stopCamera or startCamera may
		// release it before the post runs. When no camera exists at call time, the filter is
		// dropped, not stored.
		if (camera != null) {
			callerThreadHandler.post(new Runnable(){
				@Override
				public void run() {
					if (camera != null) {
						camera.setGPUImageFilter(filter);
					}
				}
			});
		}
	}

	boolean mGpuImageRender = false;
	public void switchGpuRender(final boolean gpuRender) {
		// The flag changes even when no camera exists, so the next startCamera passes it to the
		// CameraClient constructor. The runnable reads the field when it runs, so the latest value
		// wins, and the camera is stopped before its renderer is switched and then restarted.
		if (mGpuImageRender != gpuRender) {
			mGpuImageRender = gpuRender;
			if (camera != null) {
				callerThreadHandler.post(new Runnable(){
					@Override
					public void run() {
						if (camera != null) {
							camera.doStopCamera();
							camera.switchRender(mGpuImageRender);
							camera.doStartCamera();
						}
					}
				});
			}
		}
	}

	/**
	 * Logs out and releases the native session; the handle is 0 afterwards.
	 */
	public void close() {
		// Logs out while the handle is still valid, then releases it. A second close skips Logout,
		// because the session is no longer prepared, and calls Release with 0.
		logout();
		Release(context);
		context = 0;
	}

	public boolean isPrepared() {
		synchronized (this) {
			return isPrepared;
		}
	}

	public boolean logout() {
		// Logging out when not prepared counts as success: it returns true without calling native
		// Logout.
		if (isPrepared() == false) {
			YCLog.error(this, "Channel session Unprepare failed, channel session is not prepared");
			return true;
		} 
		synchronized (this) {
			isPrepared = false;
		}
		YCLog.info(this, "Channel session Unprepare.");
		int result = Logout(context);
		// The ids are cleared whatever Logout returns, so the next login always calls native
		// Login.
		mUid = 0;
		mSid = 0;
		return result == 0;
	}

	public boolean pauseChannel() {
		return Pause(context) == 0;
	}

	public boolean resumeChannel() {
		return Resume(context) == 0;
	}

	public boolean switchChannelVoice(boolean open) {
		return SwitchVoice(context, open) == 0;
	}

	public boolean isChannelVoiceEnabled() {
		return IsVoiceEnabled(context);
	}

	public boolean openMicphone() {
		return OpenMic(context) == 0;
	}

	public boolean closeMicphone() {
		return CloseMic(context) == 0;
	}

	public boolean isMicphoneOpened() {
		return IsMicOpened(context);
	}

	public static final int kCameraTorchModeTorchOff	= 0;
	public static final int kCameraTorchModeTorchOn	= 1;
	public boolean setCameraTorchMode(int torchMode) {
		// Any value other than kCameraTorchModeTorchOn asks for the torch off; for example, 2
		// turns it off. Without a camera, the method returns false and does nothing.
		boolean open = (torchMode == kCameraTorchModeTorchOn);
		return (camera != null) ? camera.setTorch(open) : false;
	}

	public boolean getCameraTorchMode() {
		return (camera == null) ? false : camera.getTorch();
	}

	public boolean isCameraStarted() {
		return (camera == null) ? false : camera.isCameraStarted();
	}

	public boolean setSpeakerVolume(int value) {
		return NativeSetSpeakerVolume(value);
	}
	
	public int getSpeakerVolumeRange() {
		return NativeGetSpeakerVolumeRange();
	}
	public boolean setLoudspeakerStatus(boolean enabled) {
		return NativeSetLoudspeakerStatus(enabled);
	}
	
	public void signal2Media(int n, byte[] bt) {
		// The public overload supplies the handle to the private native method of the same name.
		// The native int result is discarded.
		signal2Media(context, n, bt);
	}
	
	public void signalBroadcast(byte[] bt) {
		signalBroadcast(context, bt);
	}
	
	public boolean getLoudspeakerStatus() {
		return NativeGetLoudspeakerStatus();
	}
	
	public int getSpeakerVolume() {
		return NativeGetSpeakerVolume();
	}
	
	public void onProtoLinkConnected(int appid)
	{
		onProtoLinkConnected(context,appid);
	}

	public boolean addVideoView(YCVideoView view) {
		// view must not be null here. removeVideoView instead maps null to a result of -1, which
		// returns false.
		return AddView(context, view.getViewContext()) == 0;
	}

	public boolean removeVideoView(YCVideoView view) {
		int result = -1;
		if (view != null) {
			result = RemoveView(context, view.getViewContext());
		}
		return result == 0;
	}

	public boolean addSpVideoView(YCSpVideoView view) {
		// A GLView is added as its render frame buffer and an SFView as a YCVideoView. Any other
		// view type leaves result true and adds nothing; removeSpVideoView follows the same rule.
		boolean result = true;
		if(YCSpVideoView.ViewType.GLView == view.getViewType())
			result = addRenderFrameBuffer(((YCGLVideoView)view).getRenderFrameBuffer());
		else if(YCSpVideoView.ViewType.SFView == view.getViewType())
			result = addVideoView((YCVideoView)view);
		return result;
	}

	public boolean removeSpVideoView(YCSpVideoView view) {
		boolean result = true;
		if(YCSpVideoView.ViewType.GLView == view.getViewType())
			result = removeRenderFrameBuffer(((YCGLVideoView)view).getRenderFrameBuffer());
		else if(YCSpVideoView.ViewType.SFView == view.getViewType())
			result = removeVideoView((YCVideoView)view);
		return result;
	}

	public boolean addRenderFrameBuffer(RenderFrameBuffer gLFrameBuffer) {
		return AddRenderFrameBuffer(context, gLFrameBuffer.getContext()) == 0;
	}

	public boolean removeRenderFrameBuffer(RenderFrameBuffer gLFrameBuffer) {
		// Starting at -1 makes a null buffer return false without any native call.
		int result = -1;
		if (gLFrameBuffer != null) {
			result = RemoveRenderFrameBuffer(context, gLFrameBuffer.getContext());
		}
		return result == 0;
	}

	public void onNetworkStateChange(int nCurrentStatus) {
		YCLog.info("ChannelSession", "current network: " + nCurrentStatus);
		OnNetworkStateChange(context, nCurrentStatus);
	}

	public boolean startSubcribeVideo(long streamid,long uid) {
		return StartSubcribeVideo(context, streamid, uid) == 0;
	}

	public boolean stopSubcribeVideo(long streamid,long uid) {
		return StopSubcribeVideo(context, streamid, uid) == 0;
	}

	public void changeCodeRate(int codeRate) {
		// Uses mAppid from the last login, which is 0 before any login.
		changeCodeRate(context, codeRate, mAppid);
	}

	private boolean Pause() {
		return Pause(context) == 0;
	}

	private boolean Resume() {
		return Resume(context) == 0;
	}

	public boolean pauseVideo() {
		return PauseVideoPlay(context) == 0;
	}

	public boolean resumeVideo() {
		return ResumeVideoPlay(context) == 0;
	}

	public boolean startServerRecord(String uid) {
		return StartServerRecord(context, uid) == 0;
	}

	public boolean stopServerRecord() {
		return StopServerRecord(context) == 0;
	}
	
	@Deprecated
	public boolean startVideoRecord(long appid, long uid, String uniqueName) {
		// getBytes() with no argument encodes the name in the platform default charset.
		return StartVideoRecord(context, appid, uid, uniqueName.getBytes()) == 0;
	}

	@Deprecated
	public boolean stopVideoRecord(long appid, long uid) {
		return StopVideoRecord(context, appid, uid) == 0;
	}

	public boolean setVideoWaterMark(byte[] data, int outPutWidth, int outPutHeight) {
		// data must not be null, because its length is passed as the native data length.
		return SetWaterMark(context, data, data.length, outPutWidth, outPutHeight) == 0;
	}

	IVideoLiveCallback mVideoLiveCallback = null;
	@Deprecated
	public void setVideoLiveCallback(IVideoLiveCallback callback) {
		mVideoLiveCallback = callback;
	}
	
	private YCCameraStatusListener mCameraStatusListener = null;
	public void setCameraStatusListener(YCCameraStatusListener listener) {
		mCameraStatusListener = listener;
	}
	
	CameraClient camera = null;
	public boolean startCamera(Context context) {
		// Any existing client is released before a new one is built. The native StartCamera gets
		// this.context, because the Android Context parameter hides the handle field.
		if (camera != null) {
			camera.release();
			camera = null;
		}
		camera = new CameraClient(context, callerThreadHandler, mGpuImageRender);
		if (mCameraStatusListener != null) {
			camera.setStatusListener(mCameraStatusListener);
		}
		return StartCamera(this.context) == 0;
	}

	public boolean stopCamera() {
		// The native camera stops first. The client's listener is then cleared so that release
		// produces no status callbacks to the old listener.
		int result = StopCamera(context);
		if (camera != null) {
			camera.setStatusListener(null);
			camera.release();
			camera = null;
		}
		return result == 0;
	}

	public int getZoom() {
		return (camera != null) ? camera.getZoom() : 0;
	}

	public int getMaxZoom() {
		return (camera != null) ? camera.getMaxZoom() : 0;
	}

	public boolean isZoomSupported() {
		return (camera != null) ? camera.isZoomSupported() : false;
	}

	public void setZoom(int zoom) {
		if (camera != null) {
			camera.setZoom(zoom);
		}
	}

	public boolean startPublishVideo() {
		//mute Vad when publish video
		NativeSetVADEnable(false);
		YCLog.info("ChannelSession", "startPublishVideo");
		return StartPublishVideo(context, mAppid) == 0;
	}

	public boolean stopPublishVideo() {
		//unmute Vad when not publish
		NativeSetVADEnable(true);
		YCLog.info("ChannelSession", "stopPublishVideo");
		return StopPublishVideo(context) == 0;
	}

	public boolean updateToken(byte[] token) {
		return UpdateToken(context, token) == 0;
	}

	public boolean setConfigs(int appid, Map<Integer, Integer> configs) {
		return SetConfigs(context, appid, configs) == 0;
	}

	public boolean sendChatText(String data, int totalCounter, int currentCounter) {
		int ret = -1;
		try {
			// UTF-16LE uses two bytes per UTF-16 unit and writes no byte-order mark, so "hi"
			// becomes 4 bytes. An encoding exception leaves ret at -1, and the method returns
			// false.
			byte[] messageData = data.getBytes("utf-16LE");
			ret = SendChatText(context, messageData, totalCounter, currentCounter);
		} catch (UnsupportedEncodingException e) {
			YCLog.error(this, e);
		}
		return ret == 0;
	}

	AtomicBoolean mSwitchingCamera = new AtomicBoolean(false);
	/**
	 * id 1 selects the front camera, and any other id selects the back one. A call that finds
	 * mSwitchingCamera already set returns false without reaching native code.
	 */
	public boolean switchCamera(int id) {
		boolean res = false;
		if(!mSwitchingCamera.get()) {
			mSwitchingCamera.set(true);
			boolean isFrontCamera = (id == 1);
			res = (SwitchCamera(context, isFrontCamera) == 0);
			mSwitchingCamera.set(false);
		}
		return res;
	}
	
	public boolean setDefaultAudioProxyAddr(String stringIp , short[] shortPorts) {
		return SetDefaultAudioProxyAddr(context, stringIp, shortPorts) == 0;
	}
	
	public void setCommonConfig(int type, int value) {
		SetCommonConfig(context, type, value);
	}

	public int getCommonConfig(int type) {
		return GetCommonConfig(context, type);
	}
	
	private native boolean IsMicOpened(long context);
	private native boolean IsVoiceEnabled(long context);
	private native int  SwitchVoice(long context,boolean open);
	private native void NativeSetVADEnable(boolean open);
	private native int  CloseMic(long context);
	private native int  OpenMic(long context);
	private native int  Resume(long context);
	private native int  Pause(long context);
	private native boolean NativeSetLoudspeakerStatus(boolean enabled);
	private native int NativeGetSpeakerVolumeRange();
	private native boolean NativeSetSpeakerVolume(int value);
	private native boolean NativeGetLoudspeakerStatus();
	private native int  NativeGetSpeakerVolume();
	private native int   signal2Media(long context,int n,byte[] bt);
	private native int   signalBroadcast(long context,byte[] bt);
	private native int  OnNetworkStateChange(long context, int nNetType);
	private native int  onProtoLinkConnected(long context,int nNetType);
	private native int Logout(long context);
	private native int Login(long context, int appid, int sid, int uid, byte[] token);
	private native long Create();
	private native int SetWaterMark(long context, byte[] data, int dataLen, int outPutWidth, int outPutHeight);
	private native int StopCamera(long context);
	private native int StartCamera(long context);
	private native int SetCameraTouchMode(long context, boolean needTouch);
	private native int AddView(long context, long viewContext);
	private native int RemoveView(long context, long viewContext);
	private native int Release(long context);
	private native int StartVideoRecord(long context, long appid, long uid, byte[] uniqueName);
	private native int StopVideoRecord(long context, long appid, long uid);
	private native int StartSubcribeVideo(long context, long appid,long uid);
	private native int StopSubcribeVideo(long context, long appid,long uid);
	private native int PauseVideoPlay(long context);
	private native int ResumeVideoPlay(long context);
	private native int PushOuterAudioData(long context, byte[] data, int datalen, int sampleRate, int flag, int nRateFlag);
	private native int changeCodeRate(long context, int codeRate, int appid);
	private native int StopPublishVideo(long context);
	private native int StartPublishVideo(long context, int appid);
	private native int StartServerRecord(long context, String uid);
	private native int StopServerRecord(long context);
	private native int AddRenderFrameBuffer(long context, long renderFrameBufferContext);
	private native int RemoveRenderFrameBuffer(long context, long renderFrameBufferContext);
	private native int UpdateToken(long context, byte[] token);
	private native int SetConfigs(long context, int appid, Map<Integer, Integer> configs);
	private native int SendChatText(long context, byte[] data, int totalCounter, int currentCounter);
	private native int SwitchCamera(long context, boolean isFrontCamera);
	private native int SetDefaultAudioProxyAddr(long context, String stringIp , short[] shortPorts);
	private static native long nGetTickCount();
	/**
	 * Static, so it needs no session handle and works before any ChannelSession exists.
	 */
	public static long getTickCountLong() {
		return nGetTickCount();
	}

	private native void SetCommonConfig(long context, int type, int value);
	private native int GetCommonConfig(long context, int type);

	public int getActuallyBitrate() {
		return GetActuallyBitrate(context);
	}
	public int getActuallyFps() {
		return GetActuallyFps(context);
	}
	public int setBitrate(int bitrate) {
		return SetBitrate(context, bitrate);
	}
	private native int GetActuallyBitrate(long context);
	private native int GetActuallyFps(long context);
	private native int SetBitrate(long context, int bitrate);

	IChannelSessionCallback mCallback = null;
	public void setChannelSessionCallback(IChannelSessionCallback callback) {
		mCallback = callback;
	}

	/**
	 * data is handed to the runnable as it is and read later on the handler thread. If no callback
	 * is registered when the runnable runs, the event is only logged.
	 */
	public void handleMediaEvent(final int type, final byte[] data) {
		// deliver on the caller thread
		callerThreadHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onMediaEvent(type, data);
				}
				else {
					YCLog.info(this, "[callBack] bug in handleMediaEvent mChannelSessionCallback == null");
				}
			}
		});
	}
	
	/**
	 * Defaults. The mPrefer fields start at the same values and change only in
	 * handleSeverVideoEncConfig.
	 */
	private final int kPreferVideoWidth = 320;
	private final int kPreferVideoHeight = 240;
	private final int kPreferFrameRate = 10;
	private int mPreferFrameRate = 10;
	private int mPreferVideoWidth = 320;
	private int mPreferVideoHeight = 240;
	public void handleSeverVideoEncConfig(int width, int height, int frameRate) {
		YCLog.info(this, "[callBack] handleSeverVideoEncConfig width:%d height:%d frameRate:%d", width,height,frameRate);
		// The frame rate is always taken, even 0, but the size changes only when both sides are
		// non-zero. For example, (640, 0, 15) keeps 320x240 and sets the rate to 15.
		mPreferFrameRate = frameRate;	
		if(width != 0 && height != 0) {
			mPreferVideoWidth = width;
			mPreferVideoHeight = height;
		}
	}
}
