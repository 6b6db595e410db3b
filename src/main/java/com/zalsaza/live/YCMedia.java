/*
 * Wraps a native media engine behind one process-wide object that Android apps use to log into a
 * media channel, run the camera and microphone, and exchange signalling with an external protocol
 * manager. init stores the context and protocol manager, starts a single worker HandlerThread, and
 * posts the creation of the MediaInterface and its ChannelSession to it. After that, most session
 * work is posted to that thread, so requests run one at a time and in the order they were
 * submitted. Protocol events, network changes and headset plugs are forwarded into the session.
 * Results go back to the app as Messages sent to every registered Handler. unInit unregisters the
 * receivers and queues the teardown as the last task on the worker thread.
 */
package com.zalsaza.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalsaza.live.file.FilePlayer;
import com.zalsaza.live.file.FileRecorder;
import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.base.YYHandler;
import com.zalvinor.outlet.IProtoMgr;
import com.zalvinor.outlet.SDKParam;
import com.zalvinor.outlet.SigBinFmtEvent;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class YCMedia {
	final private String TAG = "YCMedia";
	
	/**
	 * Lazily created singleton returned by getInstance; the constructor is also public, so callers
	 * can create other instances that do not share this state.
	 */
	private static YCMedia sInstall = null;
		
	Context mAppContext = null;
	private IProtoMgr mProtoMgr = null;
	private HandlerThread mWorkThread = null;
	/**
	 * Posts to the single worker thread; every task submitted through submitTask runs here in FIFO
	 * order, including session creation and teardown.
	 */
	Handler mThreadHandler = null;
	
	/**
	 * Handlers that receive the broadcast Messages from the sendMessage overloads; created in init
	 * and guarded by synchronized(this).
	 */
	private ArrayList<Handler> mMsgHandlers = null;
	/**
	 * Set by the task posted in startMediaInterface and cleared by the close task; most public
	 * methods treat null as "not ready" and return a default instead of calling it.
	 */
	ChannelSession mChannelSession = null;
	IChannelSessionCallback mChannelSessionCallback = null;
	private BroadcastReceiver mNetReceiver = null;
	boolean mIsInited = false;
	/**
	 * Records what the user last asked for (set by openMic even when opening fails, cleared by
	 * closeMic); the headset receiver reads it to decide whether to cycle the microphone.
	 */
	boolean mIsUserOpenmic = false;
	int mUid = 0;
	MediaInterface mMediaInterface;
	private BroadcastReceiver mHeadsetPlugReceiver = null;
	/**
	 * When true, each requestMethod call logs its method id, tag, result and elapsed milliseconds
	 * at debug level.
	 */
	boolean isMatchPerformance = false;

	public static String getSdkVersion(){
		int nVer = MediaInterface.getSdkVersion();
		return Integer.toString(nVer);
	}

	/**
	 * Double-checked creation: the outer null test avoids locking once the instance exists, and
	 * the inner test stops two racing threads from each creating one.
	 */
	public static YCMedia getInstance() {
		if (sInstall == null) {
			synchronized(YCMedia.class) {
				if (sInstall == null) {
					sInstall = new YCMedia();
				}
			}
		}
		return sInstall;
	}

	public Context getAppContext() {
		return this.mAppContext;
	}

	public IProtoMgr getProtoMgr() {
		return mProtoMgr;
	}
    
	public  YCMedia() {
		
	}
	
	/**
	 * Returns false, and changes nothing, when either argument is null or when a context is
	 * already stored. On success it sets up logging, the worker thread, the connectivity receiver
	 * and the protocol watcher, then returns true before the session exists.
	 */
	public boolean init(Context appContext, IProtoMgr protoMar, String cfgFile) {
		synchronized(YCMedia.class) {
			if (appContext == null) {
				YCLog.info(TAG, "context is null.");
				return false;
			}
			
			if (protoMar == null) {
				YCLog.info(TAG, "protoMgr is null.");
				return false;
			}

			// A stored context means already initialized; close clears it only at the end of its
			// worker task, so a new init after unInit succeeds only once that task has run.
			if (mAppContext != null) {
				YCLog.info(TAG, "sdk initialled.");
				return false;
			}

			mAppContext = appContext;
			mProtoMgr = protoMar;
		}

		//Log
		if (cfgFile == null) {
			// With no config path, the default becomes "<external storage root>/ycmedia/<package
			// name>", which is used both as the log location and as the config passed to the
			// native initialize.
			cfgFile = Environment.getExternalStorageDirectory().getAbsolutePath();
			if(cfgFile != null) {
				cfgFile = cfgFile + "/ycmedia";
				cfgFile = cfgFile + "/";
				cfgFile += appContext.getPackageName();
			}
		}
		
		// The log path is set before the first log line below, so the device and version line goes
		// to the chosen location.
		YCLog.setFilePath(cfgFile);
		YCLog.setDebug(false);
		YCLog.info(TAG, "Brand:"+android.os.Build.BRAND 
				+", model:" + android.os.Build.MODEL
				+ ", Sdk Version:" + android.os.Build.VERSION.SDK_INT 
				+ ", system Version:" + android.os.Build.VERSION.RELEASE 
				+ ", media sdk version:" + getSdkVersion());

		long startInitTime = System.currentTimeMillis();
		// The handler list and session callback must exist before the session-creation task runs,
		// because that task installs the callback.
		mMsgHandlers = new ArrayList<Handler>();
		mChannelSessionCallback = new ChannelSessionCallbackImp();
		// Must run before startMediaInterface, since submitTask posts through mThreadHandler,
		// which this creates.
		initWorkThread();
		// The MediaInterface and its channel session are created asynchronously on the work
		// thread, so mMediaInterface and mChannelSession are still null when init returns and must
		// only be read from tasks posted after this one.
		startMediaInterface(cfgFile);

		//网络切换监听
		IntentFilter filterConnectionChange = new IntentFilter();
		filterConnectionChange.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// Maps connectivity changes to a state code: 0 for Wi-Fi, 2 for fast mobile, 1 for slow
		// mobile and 3 for no usable network. For example, an available LTE link gives 2, and a
		// missing active network gives 3.
		this.mNetReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Broadcasts that arrive before the worker task has created the session are
				// ignored, so the first state seen by the session comes from a later change.
				if(mChannelSession != null) {
					ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = manager.getActiveNetworkInfo();
					int netState = 0;
					if (networkInfo != null && networkInfo.isAvailable()) {
						if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							netState = 0;
							YCLog.info(YCMedia.this, "use wifi");
						}
						else{
							if (isFastMobileNetwork(context)) {
								netState = 2;
							}else {
								netState = 1;
							}
							YCLog.info(YCMedia.this, "use mobile:" + netState);
						}
					}
					else {
						netState = 3;
						YCLog.info(YCMedia.this, "no use" + netState);
					}
					onNetworkStateChange(netState);
				}

			}
		};
		// Registered on the app context and unregistered in unInit; on that context the broadcast
		// runs on the main thread, and onNetworkStateChange moves the work onto the worker thread.
		this.mAppContext.registerReceiver(this.mNetReceiver, filterConnectionChange);
		// From here, protocol events reach mSignalHandler and are forwarded into the session.
		mProtoMgr.addHandlerWatcher(mSignalHandler);

		mIsInited = true;
		long diffInit = System.currentTimeMillis() - startInitTime;
		YCLog.info("TAG", "sdk init done,%d", diffInit);
		return true;
	}
	
	/**
	 * Does nothing unless init completed. The receivers are unregistered and the watcher removed
	 * before close is queued, so no new events reach a session that is being torn down.
	 */
	public void unInit() {
		if(!this.mIsInited) {
			return;
		}
		mProtoMgr.removeHandlerWatcher(mSignalHandler);
		this.mAppContext.unregisterReceiver(this.mNetReceiver);
		unRegisterHeadsetPlugReceiver();
		close();
		this.mIsInited = false;
	}

	/**
	 * Registers mPhoneStateListener with the given flags; login passes LISTEN_CALL_STATE and
	 * logout passes LISTEN_NONE to stop all callbacks.
	 */
	private void listenTelState(int listenType) {
        TelephonyManager tm = (TelephonyManager)mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneStateListener, listenType);
    } 
    
    /**
     * Annotated methods receive protocol events, selected by message id through the YYHandler
     * dispatch. Payloads are passed to the session only when it exists.
     */
    private YYHandler mSignalHandler = new YYHandler() {
    	@MessageHandler(message = SDKParam.Message.messageId)
    	public void onEvent(byte[] data) {
    		// The base header is unmarshalled only to read eventType; a type 1 event is parsed
    		// again in full by onLoginRes.
    		ProtoEvent.ProtoEventBase evtBase = new ProtoEvent.ProtoEventBase();
    		evtBase.unmarshal(data);
    		switch (evtBase.eventType) {
    		case 1:
    			onLoginRes(data);
    			break;

    		default:
    			Log.i(TAG, "[Siganl Event]: Not care eventType:"+evtBase.eventType);
    			break;
    		}
    	}
    	
    	@MessageHandler(message = SDKParam.Message.MSG_BIN_FMT_SRVNAME_DATA)
    	public void onSrvNameData(SigBinFmtEvent.SigBinSrvNameData srvNameData) {
    		// Only payloads for these two service names are forwarded; other service names are
    		// only logged.
    		if ((srvNameData.srvName.equals("ycVideoAlloc"))|| (srvNameData.srvName.equals("ycAudioAlloc"))) {
    			Log.i(TAG, "[call] signal2Media, uri:" + srvNameData.innerUri + " binPayload.size="+srvNameData.binPayload.length);
    			if (mChannelSession != null) {
    				mChannelSession.signal2Media(srvNameData.innerUri, srvNameData.binPayload);
    			}
    		}
    	}

    	@MessageHandler(message = SDKParam.Message.MSG_BIN_FMT_BROADCAST_DATA)
    	public void onBroadCastData(SigBinFmtEvent.SigBinBroadcastMsg bcMsg) {
    		Log.i(TAG, "[signal] broadcast evtType:3,svcType:" + bcMsg.svcType);
    	}
    	
    	@MessageHandler(message = SDKParam.Message.MSG_BIN_FMT_UNICAST_DATA)
    	public void onUnicastData(SigBinFmtEvent.SigBinUnicastMsg uniMsg) {
    		Log.i(TAG, "[signal] unicast evtType:4,svcType:" + uniMsg.svcType + ",innerUri:" + uniMsg.innerUri );
    		if (mChannelSession != null) {
    			mChannelSession.signal2Media(uniMsg.innerUri, uniMsg.binPayload);
    		}
    	}

		@MessageHandler(message = SDKParam.Message.MSG_BIN_FMT_USER_BROADCAST)
		public void onUserBroadCast(SigBinFmtEvent.UserBroadcastMsg bcMsg) {
			Log.i(TAG, "[signal] userbroadcast evtType:5,svcType:" + bcMsg.svcType + ",from:" + bcMsg.from + ",sid:" + bcMsg.topSid + ",subsid:" + bcMsg.subSid + ",payloadlength:" + bcMsg.binPayload.length);
			// An empty payload is skipped, so signalBroadcast is never called with zero bytes.
			if (mChannelSession != null && bcMsg.binPayload.length > 0) {
				mChannelSession.signalBroadcast(bcMsg.binPayload);
			}
		}
    };    
    
    /**
     * Only overrides signal-strength callbacks and forwards them to super; call-state events
     * requested by login get no handling of their own here.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {  
  
        @Override  
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {  
            super.onSignalStrengthsChanged(signalStrength);
        }  
          
    };

	/**
	 * start must come before getLooper, because getLooper blocks until the thread has prepared its
	 * looper.
	 */
	private void initWorkThread() {
		mWorkThread = new HandlerThread("MediaVideoImp");
		mWorkThread.start();
		Looper looper = mWorkThread.getLooper();
		mThreadHandler = new Handler(looper);
	}

	/**
	 * Runs on the worker thread, so the native initialize and the session creation happen off the
	 * caller's thread. Tasks posted after this one see mChannelSession already set.
	 */
	private void startMediaInterface(final String cfgPath) {
		submitTask(new Runnable() {
			@Override
			public void run() {
				mMediaInterface = MediaInterface.getInstance();
				// The path is converted with the platform default charset; a null path passes null
				// to the native side.
				mMediaInterface.initialize(mAppContext, cfgPath == null ? null : cfgPath.getBytes());
				// The session is bound to the same worker handler, so its own posted work runs on
				// this thread too.
				mChannelSession = mMediaInterface.getChannelSession(mThreadHandler);
				mChannelSession.setChannelSessionCallback(mChannelSessionCallback);
			}
		});
	}
	
	/**
	 * After close has quit the looper, post returns false and the runnable is silently dropped.
	 */
	private void submitTask(Runnable runnable) {
		mThreadHandler.post(runnable);
	}

	/**
	 * Null and duplicate handlers are ignored, so each Handler gets at most one copy of every
	 * broadcast.
	 */
	public void addMsgHandler(Handler cb)
	{
		synchronized (this)
		{
			if ((cb != null) && (!this.mMsgHandlers.contains(cb)))
			{
				this.mMsgHandlers.add(cb);
				YCLog.info(this, "[call] addMsgHandler %d",this.mMsgHandlers.size());
			}
		}
	}

	public void removeMsgHandler(Handler cb)
	{
		synchronized (this)
		{
			if ((cb != null) && (this.mMsgHandlers.contains(cb)))
			{
				this.mMsgHandlers.remove(cb);
				YCLog.info(this, "[call] removeMsgHandler %d",this.mMsgHandlers.size());	
			}
		}
	}

	/**
	 * The four sendMessage overloads send the same message to every registered Handler. The loop
	 * holds the same lock as add and remove, so the list cannot change mid-iteration. With no
	 * handlers the message is only logged as a warning.
	 */
	public void sendMessage(int what)
	{
		synchronized (this)
		{
			if ((this.mMsgHandlers == null) || (this.mMsgHandlers.isEmpty())) {
				YCLog.warn(this, "[call] sendMessage 1 error");
			} else {
				Iterator<Handler> iterator = this.mMsgHandlers.iterator();
				while (iterator.hasNext())
				{
					Handler handler = iterator.next();
					// Each handler gets its own Message because a Message can be queued only once.
					Message msg = handler.obtainMessage();
					msg.what = what;
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	public void sendMessage(int what, int arg1)
	{
		synchronized (this)
		{
			if ((this.mMsgHandlers == null) || (this.mMsgHandlers.isEmpty())) {
				YCLog.warn(this, "[call] sendMessage 2 error");
			} else {
				Iterator<Handler> iterator = this.mMsgHandlers.iterator();
				while (iterator.hasNext())
				{
					Handler handler = iterator.next();
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.arg1 = arg1;
					handler.sendMessage(msg);
				}
			}
		}
	}

	public void sendMessage(int what, int arg1, int arg2) {
		synchronized (this) {
			if ((this.mMsgHandlers == null) || (this.mMsgHandlers.isEmpty())) {
				YCLog.warn(this, "[call] sendMessage 3 error");
			} else {
				Iterator<Handler> iterator = this.mMsgHandlers.iterator();
				while (iterator.hasNext())
				{
					Handler handler = iterator.next();
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.arg1 = arg1;
					msg.arg2 = arg2;
					handler.sendMessage(msg);
				}
			}
		}
	}

	public void sendMessage(int what, Object obj)
	{
		synchronized (this)
		{
			if ((this.mMsgHandlers == null) || (this.mMsgHandlers.isEmpty())) {
				YCLog.warn(this, "[call] sendMessage 4 error");
			} else {
				Iterator<Handler> iterator = this.mMsgHandlers.iterator();
				while (iterator.hasNext())
				{
					Handler handler = iterator.next();
					Message msg = handler.obtainMessage();
					msg.what = what;
					// The same obj reference goes to every handler, so receivers must not change
					// it.
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * Queues teardown behind all pending work: logout, close the session, uninitialize the engine,
	 * quit the thread, and finally clear the context so init can run again.
	 */
	private void close() {
		YCLog.info(this, "[call] close");
		submitTask(new Runnable() {
			@Override
			public void run() {
				if (mChannelSession != null) {
					// logout runs while the session is still open, because it calls closeMicphone
					// and logout on it.
					logout();
					mChannelSession.close();
					mChannelSession = null;
				}
				mMediaInterface.uninitialize();
				mMediaInterface = null;
				// quit is the last thread step; tasks posted after this point are dropped by
				// submitTask.
				if ((mWorkThread != null) && (mWorkThread.isAlive())) {
					mWorkThread.quit();
					mWorkThread = null;
				}
				// The context is cleared under the class lock that init uses, so init cannot see a
				// half-finished teardown.
				synchronized (YCMedia.class) {
					mAppContext = null;
				}
    		}
    	});  	
	}
	
	/**
	 * This and the other session getters read on the caller's thread and return a fixed default
	 * (0, false or -1) while no session exists.
	 */
	public int getZoom() {
		if (mChannelSession != null) {
			return mChannelSession.getZoom();
		}
		return 0;
	}

	public int getMaxZoom() {
		if (mChannelSession != null) {
			return mChannelSession.getMaxZoom();
		}
		return 0;
	}

	public boolean isZoomSupported(){
		if (mChannelSession != null) {
			return mChannelSession.isZoomSupported();
		}
		return false;
	}

	public void setZoom(int nValue) {
		if (mChannelSession != null) {
			mChannelSession.setZoom(nValue);
		}
	}

	/**
	 * Get actual bitrate from the channel session.
	 * @return bitrate, or -1 without a channel session
	 */
	public int getActuallyBitrate() {
		if (mChannelSession != null) {
			return mChannelSession.getActuallyBitrate();
		}
		return -1;
	}

	/**
	 * Get actual FPS from the channel session.
	 * @return fps, or -1 without a channel session
	 */
	public int getActuallyFps() {
		if (mChannelSession != null) {
			return mChannelSession.getActuallyFps();
		}
		return -1;
	}

	public void setBitrate(int nValue) {
		if (mChannelSession != null) {
			mChannelSession.setBitrate(nValue);
		}
	}
	
	public void setGPUImageFilter(GPUImageFilter filter) {
		if (mChannelSession != null) {
			mChannelSession.setGPUImageFilter(filter);
		}
	}

	public void switchGpuRender(boolean isBackCamera) {
		if (mChannelSession != null) {
			mChannelSession.switchGpuRender(isBackCamera);
		}
	}
	
	/**
	 * Registers the headset receiver only once; unRegisterHeadsetPlugReceiver nulls the field, so
	 * a later login can register it again.
	 */
	private void registerHeadsetPlugReceiver() {
        if (mHeadsetPlugReceiver == null) {
            mHeadsetPlugReceiver = new BroadcastReceiver() {
                
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.hasExtra("state")){
                        // The "state" extra is 0 when unplugged and 1 when plugged; intents
                        // without the extra are ignored.
                        if (intent.getIntExtra("state", 0) == 0){
                            YCLog.info(this, "headset not connected");
                        }
                        else if (intent.getIntExtra("state", 0) == 1){
                            YCLog.info(this, "headset connected");
                            
                            // On plug-in, when the user had asked for the mic, it is closed and
                            // reopened; nothing happens on unplug.
                            if (mChannelSession != null && mIsUserOpenmic) {
                                mChannelSession.closeMicphone();
                                YCLog.info(this, "closeMic");
                                mChannelSession.openMicphone();
                                YCLog.info(this, "openMic");
                            }
                        }
                    }
                }
            };
            
            IntentFilter intentFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
            mAppContext.registerReceiver(mHeadsetPlugReceiver, intentFilter);
        }
    }
    
    private void unRegisterHeadsetPlugReceiver() {
        if (mHeadsetPlugReceiver != null) {
            mAppContext.unregisterReceiver(mHeadsetPlugReceiver);
            mHeadsetPlugReceiver = null;
        }
    }

	public static long getTickCount() {
		return ChannelSession.getTickCountLong();
	}

	/**
	 * Without a session the audio counts as muted; otherwise the result is the inverse of the
	 * session's voice-enabled flag.
	 */
	public boolean isAudioMuted() {
		if (mChannelSession == null) {
			return true;
		}

		return !mChannelSession.isChannelVoiceEnabled();
	}

	/**
	 * Runs on the worker thread through requestMethod and assumes the session exists. It applies
	 * any stored audio proxy, registers the headset receiver, logs in, and then starts listening
	 * to call state.
	 */
	final boolean login(YCMediaRequest.YCLogin request) {
		YCLog.info(this, "YCMedia login");
		SharedPreferences sp = mAppContext.getSharedPreferences("ycmedia", Context.MODE_PRIVATE);
		// The stored value is expected to be a JSON object with a string "ip" and an integer array
		// "ports"; when it is absent, no default proxy is set.
		String jsonAudioProxy = sp.getString("audioproxy", null);
		if (jsonAudioProxy != null) {
			// Any JSONException drops the proxy setting and login still continues.
			try {
				JSONTokener jsonParser = new JSONTokener(jsonAudioProxy);
				JSONObject audioProxy = (JSONObject) jsonParser.nextValue();
				String ip = audioProxy.getString("ip");
				JSONArray portsArray = audioProxy.getJSONArray("ports");
				short[] ports = new short[portsArray.length()];
				for (int i = 0; i < portsArray.length(); i++) {
					// Ports are narrowed to 16-bit values, so numbers above 32767 wrap: 40000
					// becomes 40000 - 65536 = -25536.
					ports[i] = Integer.valueOf(portsArray.getInt(i)).shortValue();
				}
				mChannelSession.setDefaultAudioProxyAddr(ip, ports);
			} catch (JSONException e) {
			}
		}
		// login
		registerHeadsetPlugReceiver();
		boolean ret = mChannelSession.login(request.getAppid(), request.getSid(), request.getUid(), request.getToken());
		listenTelState(PhoneStateListener.LISTEN_CALL_STATE);
		return ret;
	}

	/**
	 * Undoes login in reverse order and closes the microphone before leaving, returning the
	 * session's logout result.
	 */
	final boolean logout() {
		YCLog.info(this, "YCMedia loginout");
		unRegisterHeadsetPlugReceiver();
		listenTelState(PhoneStateListener.LISTEN_NONE);
		mChannelSession.closeMicphone();
		boolean ret = mChannelSession.logout();
		return ret;
	}

	/**
	 * Sends message 203 with status 1 when the mic opened and 2 when it did not. The user-intent
	 * flag is set either way.
	 */
	final boolean openMic() {
		boolean ret = mChannelSession.openMicphone();
		int nMicStatus = 2;
		if (ret) {
			nMicStatus = 1;
		}
		// 203: mic state update message
		sendMessage(203, new YCMessage.MicStateInfo(nMicStatus));
		mIsUserOpenmic = true;
		return ret;
	}

	/**
	 * Sends message 203 with status 2 when the mic closed and 1 otherwise, but returns true
	 * whatever the session reported.
	 */
	final boolean closeMic() {
		boolean ret = mChannelSession.closeMicphone();
		int nMicStatus = 1;
		if (ret) {
			nMicStatus = 2;
		}
		sendMessage(203, new YCMessage.MicStateInfo(nMicStatus));
		mIsUserOpenmic = false;
		return true;
	}

	/**
	 * Return mic state as sendMessage(YCMessage.MSG_UPDATE_MIC_STATE, new YCMessage.MicStateInfo(nMicStatus));
	 */
	public void queryMicState() {
		// The session is checked on the caller's thread, but the voice flag is read on the worker
		// thread; nothing is sent if no session exists at call time.
		if (mChannelSession != null) {
			submitTask(new Runnable() {
				@Override
				public void run() {
					boolean enabled = mChannelSession.isChannelVoiceEnabled();
					int nMicStatus = 2;
					if (enabled) {
						nMicStatus = 1;
					}
					sendMessage(203, new YCMessage.MicStateInfo(nMicStatus));
				}
			});
		}
	}

	/**
	 * true selects MODE_NORMAL and false selects MODE_IN_CALL on the system AudioManager.
	 */
	@Deprecated
	public void setAudioMode(boolean music) {
		AudioManager audioManager = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
		if (music) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			YCLog.info(this, "setAudioMode %b", music);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			YCLog.info(this, "setAudioMode %b", music);
		}
	}

	/**
	 * Async requests always return true at once and report through the callback, with 0 for
	 * success and -1 for failure or no session; sync requests return the method's result, and false
	 * when there is no session.
	 */
	public boolean requestMethod(YCMediaRequest.YCMethodRequest request) {
		// Final copy so the anonymous Runnable can capture the request.
		final YCMediaRequest.YCMethodRequest request1 = request;
		YCLog.info(this, "[call] method: " + request.getTag());
		if (request.isAsync()) {
			submitTask(new Runnable() {
				@Override
				public void run() {
					// The check happens on the worker thread, so an async request submitted just
					// after init still finds the session created by the earlier task.
					if (mChannelSession == null) {
						if (request1.getCallback() != null)
							request1.getCallback().onComplete(request1, -1);
					} else {
						boolean ret = processAync(request1);
						if (request1.getCallback() != null)
							request1.getCallback().onComplete(request1, ret ? 0 : -1);
					}
				}

				// Dispatches by method id on the worker thread; unknown ids give false, which the
				// caller reports to the callback as -1.
				private boolean processAync(YCMediaRequest.YCMethodRequest request) {
					boolean ret = false;
					long l1 = 0;
					if(isMatchPerformance) {
						l1 = System.currentTimeMillis();
						YCLog.debug(YCMedia.this, "method call begin, id:" + request.getMethodId() + ", tag: " + request.getTag());
					}
					
					switch (request.getMethodId()) {
					case YCMediaRequest.YCMethodRequest.LOGIN:
						ret = login((YCMediaRequest.YCLogin) request);
						break;

					case YCMediaRequest.YCMethodRequest.LOGOUT:
						ret = logout();
						break;

					case YCMediaRequest.YCMethodRequest.UPDATETOKEN:
						ret = mChannelSession.updateToken(((YCMediaRequest.YCUpdateToken) request).getToken());
						break;

					case YCMediaRequest.YCMethodRequest.SET_CONFIGS: {
						YCMediaRequest.YCSetConfigs req = (YCMediaRequest.YCSetConfigs) request;
						ret = mChannelSession.setConfigs(req.getAppId(), req.getConfigs());
					}
					break;

					case YCMediaRequest.YCMethodRequest.OPEN_MIC:
						ret = openMic();
						break;

					case YCMediaRequest.YCMethodRequest.CLOSE_MIC:
						ret = closeMic();
						break;

					case YCMediaRequest.YCMethodRequest.MUTE_AUDIO:
						// enable true mutes the channel's voice
						ret = mChannelSession.switchChannelVoice(!((YCMediaRequest.YCMuteAudio) request).getEnable());
						break;

					case YCMediaRequest.YCMethodRequest.START_CAMERA:
						ret = mChannelSession.startCamera(mAppContext);
						break;

					case YCMediaRequest.YCMethodRequest.SWITCH_CAMERA:
						ret = mChannelSession.switchCamera(((YCMediaRequest.YCSwitchCamera) request).getCameraType());
						break;

					case YCMediaRequest.YCMethodRequest.START_PUBLISH_VIDEO:
						ret = mChannelSession.startPublishVideo();
						break;

					case YCMediaRequest.YCMethodRequest.STOP_PUBLISH_VIDEO:
						ret = mChannelSession.stopPublishVideo();
						break;

					case YCMediaRequest.YCMethodRequest.START_SUBSCRIBE_VIDEO: {
						YCMediaRequest.YCStartSubscribeVideo req = (YCMediaRequest.YCStartSubscribeVideo) request;
						ret = mChannelSession.startSubcribeVideo(req.getUserGroupId(), req.getStreamId());
					}
					break;

					case YCMediaRequest.YCMethodRequest.STOP_SUBSCRIBE_VIDEO: {
						YCMediaRequest.YCStopSubscribeVideo req = (YCMediaRequest.YCStopSubscribeVideo) request;
						ret = mChannelSession.stopSubcribeVideo(req.getUserGroupId(), req.getStreamId());
					}
					break;

					case YCMediaRequest.YCMethodRequest.START_SERVER_RECORD:
						ret = mChannelSession.startServerRecord(((YCMediaRequest.YCStartServerRecord) request).getProgramId());
						break;

					case YCMediaRequest.YCMethodRequest.STOP_SERVER_RECORD:
						ret = mChannelSession.stopServerRecord();
						break;

					case YCMediaRequest.YCMethodRequest.CHANGE_VIDEO_CODE_RATE:
						// changeCodeRate's result is not used; this case always reports success.
						mChannelSession.changeCodeRate(((YCMediaRequest.YCChangeVideoCodeRate) request).getCodeRate());
						ret = true;
						break;

					case YCMediaRequest.YCMethodRequest.CHANGE_TORCH_MODE:
						// The boolean torch request maps to the session's on or off torch
						// constant.
						ret = mChannelSession.setCameraTorchMode(((YCMediaRequest.YCChangeTorchMode) request).getTorchMode()
								? ChannelSession.kCameraTorchModeTorchOn : ChannelSession.kCameraTorchModeTorchOff);
						break;

					case YCMediaRequest.YCMethodRequest.SEND_CHAT_TEXT:
						// one text is sent as one part
						ret = mChannelSession.sendChatText(((YCMediaRequest.YCSendChatText) request).getText(), 1, 0);
						break;

					// Ids 208 and 209 are handled as YCAddVideoView and YCRemoveVideoView
					// requests, and 214 and 215 as YCAddSpVideoView and YCRemoveSpVideoView; the
					// same ids are also accepted synchronously below.
					case 208: {
						YCMediaRequest.YCAddVideoView req = (YCMediaRequest.YCAddVideoView) request;
						ret = mChannelSession.addVideoView(req.getView());
					}
					break;

					case 209: {
						YCMediaRequest.YCRemoveVideoView req = (YCMediaRequest.YCRemoveVideoView) request;
						ret = mChannelSession.removeVideoView(req.getView());
					}
					break;

					case 214: {
						YCMediaRequest.YCAddSpVideoView req = (YCMediaRequest.YCAddSpVideoView) request;
						ret = mChannelSession.addSpVideoView(req.getView());
					}
					break;
						
					case 215: {
						YCMediaRequest.YCRemoveSpVideoView req = (YCMediaRequest.YCRemoveSpVideoView) request;
						ret = mChannelSession.removeSpVideoView(req.getView());
					}
					break;
					
					default: {
						ret = false;
						break;
					}
					}
					
					if(isMatchPerformance) {
						long l2 = System.currentTimeMillis();
						YCLog.debug(YCMedia.this, "method call end, id:" + request.getMethodId() + ", tag: " + request.getTag() + ", result: " + ret + ", spend time:" + (l2 - l1));
					}
					
					return ret;		
				}
			});
			return true;
		} else {
			// The synchronous path runs on the caller's thread, not the worker thread, and
			// supports only the ids in the switch below.
			if (mChannelSession == null) {
				YCLog.error(this, "requestMethod, channel session not prepare");
				return false;
			}
			boolean ret = false;
			long l1 = 0;

			if(isMatchPerformance) {
				l1 = System.currentTimeMillis();
				YCLog.debug(this, "method call begin, id:" + request.getMethodId() + ", tag: " + request.getTag());
			}

			switch (request.getMethodId()) {
			// Id 202 is handled synchronously as stopCamera.
			case 202:
				ret = mChannelSession.stopCamera();
				break;
			case 208: {
				YCMediaRequest.YCAddVideoView req = (YCMediaRequest.YCAddVideoView) request;
				ret = mChannelSession.addVideoView(req.getView());
			}
			break;
			case 209: {
				YCMediaRequest.YCRemoveVideoView req = (YCMediaRequest.YCRemoveVideoView) request;
				ret = mChannelSession.removeVideoView(req.getView());
			}
			break;
			case 214: {
				YCMediaRequest.YCAddSpVideoView req = (YCMediaRequest.YCAddSpVideoView) request;
				ret = mChannelSession.addSpVideoView(req.getView());
			}
			break;
			case 215: {
				YCMediaRequest.YCRemoveSpVideoView req = (YCMediaRequest.YCRemoveSpVideoView) request;
				ret = mChannelSession.removeSpVideoView(req.getView());
			}
			break;
			// Only tells whether the session reports a bitrate (any value of 0 or more gives
			// true); the value itself is read with getActuallyBitrate.
			case YCMediaRequest.YCMethodRequest.GET_BITRATE:
				ret = mChannelSession.getActuallyBitrate() >= 0;
				break;
			case YCMediaRequest.YCMethodRequest.GET_FPS:
				ret = mChannelSession.getActuallyFps() >= 0;
				break;
			default: {
				YCLog.warn(this, "can't find method proccess %d", request.getMethodId());
				ret = false;
				break;
			}
			}

			if(isMatchPerformance) {
				long l2 = System.currentTimeMillis();
				YCLog.debug(this, "method call end, id:" + request.getMethodId() + ", tag: " + request.getTag() + ", result: " + ret + ", spend time:" + (l2 - l1));
			}

			// The caller receives the per-method result.
			return ret;
		}
	}

	/**
	 * This and the two render-buffer methods post to the worker thread only if a session exists at
	 * call time; earlier calls are dropped.
	 */
	public void setCameraStatusListener(final YCCameraStatusListener listener) {
		if (mChannelSession != null) {
			submitTask(new Runnable() {
				@Override
				public void run() {
					mChannelSession.setCameraStatusListener(listener);
				}
			});
		}
	}

	public void addRenderFrameBuffer(final RenderFrameBuffer buffer) {
		if (mChannelSession != null) {
			submitTask(new Runnable() {
				@Override
				public void run() {
					mChannelSession.addRenderFrameBuffer(buffer);
				}
			});
		}
	}

	public void removeRenderFrameBuffer(final RenderFrameBuffer buffer) {
		if (mChannelSession != null) {
			submitTask(new Runnable() {
				@Override
				public void run() {
					mChannelSession.removeRenderFrameBuffer(buffer);
				}
			});
		}
	}

	/**
	 * Holds the recorder from the latest startRecorderAudio; each start replaces it with a new
	 * FileRecorder.
	 */
	private FileRecorder mRecorder = null;
	public void startRecorderAudio(String filepath) {
		if(filepath == null) {
			YCLog.info(this, "[Audio record and play] startRecorderAudio error because fileName is null ");
			return;
		}

		YCLog.info(this, "[Audio record and play] startRecorderAudio fileName: " + filepath);
		mRecorder = new FileRecorder();
		mRecorder.startRecordToFile(0, filepath, null);
		YCLog.info(this, "[Audio record and play] startRecorderAudio ok");
	}

	/**
	 * Needs a non-null path and a recorder from an earlier start; the recorder stays referenced
	 * after stopping.
	 */
	public void stopRecorderAudio(String filePath) {
		if(filePath == null) {
			YCLog.info(this, "[Audio record and play] stopRecorderAudio error because fileName is null ");
			return;
		}

		if(mRecorder == null) {
			YCLog.info(this, "[Audio record and play] stopRecorderAudio error because mRecorder is null ");
			return;
		}

		YCLog.info(this, "[Audio record and play] stopRecorderAudio fileName: " + filePath);
		mRecorder.stopRecordToFile(filePath);
		YCLog.info(this, "[Audio record and play] stopRecorderAudio ok");
	}

	/**
	 * Holds the player from the latest startPlayAudio; each start replaces it without stopping the
	 * previous one.
	 */
	private FilePlayer mPlayer = null;
	public void startPlayAudio(String filePath) {
		if(filePath == null) {
			YCLog.info(this, "[Audio record and play] startPlayAudio error because fileName is null ");
			return;
		}
		
		YCLog.info(this, "[Audio record and play] startPlayAudio fileName: " + filePath);
		mPlayer = new FilePlayer(0);
		mPlayer.startPlayback(filePath);
		YCLog.info(this, "[Audio record and play] startPlayAudio ok");
	}

	public void stopPlayAudio() {
		if(mPlayer == null) {
			YCLog.info(this, "[Audio record and play] startPlayAudio error because mPlayer is null ");
			return;
		}
		
		YCLog.info(this, "[Audio record and play] stopPlayAudio ");
		mPlayer.stopPlayback();
		YCLog.info(this, "[Audio record and play] stopPlayAudio ok");
	}


	/**
	 * Treats the EVDO, HSPA-family, UMTS, EHRPD and LTE network types as fast. 1xRTT, CDMA, EDGE,
	 * GPRS and IDEN are slow, as is any type not listed, such as an unknown one.
	 */
	static boolean isFastMobileNetwork(Context context) {
		boolean isFast = false;
		TelephonyManager systemService = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (systemService.getNetworkType()){
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			isFast = false;
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			isFast = false;
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			isFast = false;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			isFast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			isFast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			isFast = false;
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			isFast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			isFast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			isFast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			isFast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			isFast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			isFast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			isFast = true;
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			isFast = false;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			isFast = true;
			break;
		}

		return isFast;
	}

	/**
	 * Called from the connectivity receiver; the state code is handed to the session on the worker
	 * thread.
	 */
	final void onNetworkStateChange(final int netState) {
		if(mChannelSession != null) {
			submitTask(new Runnable() {
				@Override
				public void run() {
					mChannelSession.onNetworkStateChange(netState);
				}
			});
		}
	}

	/**
	 * Set the speaker volume through the channel session.
	 * @param volume volume value
	 * @return false without a channel session, otherwise the session's result
	 */
	public boolean adjustSystemVol(int volume) {
		// Unlike most setters here, this calls the session directly on the caller's thread.
		if (mChannelSession == null) {
			return false;
		}
		return mChannelSession.setSpeakerVolume(volume);
	}

	public int getSpeakerVolumeRange() {
		if (mChannelSession == null) {
			return 0;
		}
		return mChannelSession.getSpeakerVolumeRange();
	}

	public boolean getTorchMode() {
		if (mChannelSession == null) {
			return false;
		}
		return mChannelSession.getCameraTorchMode();
	}

	public boolean isCameraStarted() {
		if (mChannelSession == null) {
			return false;
		}
		return mChannelSession.isCameraStarted();
	}

	public boolean setLoudspeakerStatus(boolean enable) {
		if (mChannelSession == null) {
			return false;
		}
		return mChannelSession.setLoudspeakerStatus(enable);
	}

	/** Turns the native new AEC on or off. */
	public static void setNewEngineOn(boolean flag) {
		NativeSetNewAecOn(flag);
	}

	/**
	 * Resets the native audio engine directly through JNI, without going through the session or
	 * the worker thread.
	 */
	public void audioEngineReset() {
		NativeAudioEngineReset();
	}

	// 媒体信令处理

	final void onLoginRes(byte[] bytes){
		// The full login-result event is parsed from the same bytes whose header onEvent already
		// read.
		ProtoEvent.ProtoEvtLoginRes loginRes = new ProtoEvent.ProtoEvtLoginRes();
		loginRes.unmarshal(bytes);

		Log.i(TAG, "[applogin] loginRes:" + loginRes.res + " innerUid:" + loginRes.uid);

		// Only result code 200 tells the session that the protocol link is up, passing the client
		// IP from the event; other codes are only logged.
		if (loginRes.res == 200){
			mChannelSession.onProtoLinkConnected(loginRes.uClientIp);
		}
	}

	/**
	 * Builds a subscribe request for service type 1 and sends its bytes through the protocol
	 * manager; leaveUnicast sends the matching unsubscribe.
	 */
	final void joinUnicast(){
		ProtoReq.SubSvcType subSvcType = new ProtoReq.SubSvcType(1);
		subSvcType.context = "for unicast";
		mProtoMgr.sendRequest(subSvcType.getBytes());
	}

	final void leaveUnicast() {
		ProtoReq.UnSubSvcType unSubSvcType = new ProtoReq.UnSubSvcType(1);
		unSubSvcType.context = "for unicast";
		mProtoMgr.sendRequest(unSubSvcType.getBytes());
	}

	//JNI
	static native void NativeSetNewAecOn(boolean flag);

	/**
	 * Instance native method called by audioEngineReset; setNewEngineOn uses the static native
	 * above it.
	 */
	native void NativeAudioEngineReset();
}
