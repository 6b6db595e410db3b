/*
 * Coordinates the app's sign-in flows: it starts conference, account, ticket, registration and
 * cloud-token logins over HTTP, tracks progress in a shared SessionState, and relays start,
 * success, failure and logout events to registered LoginListener objects. Callback objects built
 * with this instance receive the HTTP, channel and IM replies, and the package-private methods
 * (notifyLoginSuccess, notifyLoginFail, startImLogin, obtainSelfInfo, initImListeners) carry the
 * later stages for code in this package. setLoginInfo must run before the IM login or the
 * self-info request, because both read the identity it stores. logout2 tears down IM, channel and
 * application state, and reset removes every hook and drops the singleton.
 */
package com.yy.yyconference.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.im.login.LoginData;
import com.yy.pushsvc.PushMgr;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.cloud.login.CloudLoginManager;
import com.yy.yyconference.listener.Resettable;
import com.yy.yyconference.listener.ResultListener;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.session.SessionApi;
import com.yy.yyconference.session.SessionState;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.PasswordEncoder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoginManager implements Resettable{
	
	/**
	 * 20 * 1000 ms is twenty seconds; only silent logins are gated by it, through isLoginAllowed.
	 */
	private final long LOGIN_INTERVAL_MS = 20 * 1000;// 登录间隔时间
	// 用于管理登入登出功能的类的实例
	CloudLoginManager channelSession = new CloudLoginManager();
	// 用于管理登入状态的类的实例
	private SessionState loginState = new SessionState();
	// 登入http接口
	private com.loopj.android.http.AsyncHttpClient loginRequest = null;
	// 登入状态的监听者
	private List<LoginListener> listeners = new ArrayList<LoginListener>();

	/**
	 * Built lazily by getInstance and cleared by reset, so the next getInstance builds a fresh
	 * manager and registers its hooks again.
	 */
	private static LoginManager instance = null;
	/**
	 * Zero means no silent login has been let through yet, and isLoginAllowed then allows the next
	 * one regardless of time.
	 */
	private long lastLoginTime = 0L;
	/**
	 * Stays -1 until setLoginInfo runs; obtainSelfInfo sends it together with tokenTimestamp and
	 * token.
	 */
	long uid = -1L;
	long tokenTimestamp;// ts
	String token;
	String imTicket;
	String extraToken;//云接入token
	
	int loginStage = 0;
	
	private TimeSetReceiver timeSetReceiver = null;
	
	public static final int FAIL_CODE = -1;

	private LoginManager() {

		// Instance field initializers run before this body, so every callback object declared
		// further down already exists when it is registered here.
		Log.e("devuser","init Login Manager");
		// 设置Http相关返回数据监听者
		SessionApi.addListener(sessionListenerB);
		SessionApi.addListener(sessionListenerA);
		UserHttpSession.getInstance().addListener(userSessionListener);
		channelSession.addListener(channelListener);
		// 设置Im相关返回数据监听者
		com.dalremex.login.ImClient.getInstance().addListener(imMessageListener);
		com.dalremex.login.ImClient.getInstance().addListener(imStatusListener);
		
		// Watches for the system clock being changed; the receiver stays registered until reset
		// unregisters it.
		timeSetReceiver = new TimeSetReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		YYConferenceApplication.context().registerReceiver(timeSetReceiver, filter);
	}

	public static LoginManager getInstance() {

		if (null == instance) {
			instance = new LoginManager();
		}

		return instance;
	}
	
	/**
	 * Stores the identity that later stages read: startImLogin uses imTicket, and obtainSelfInfo
	 * uses uid, tokenTimestamp and token. A null imTicket makes startImLogin throw
	 * NullPointerException, so call this first.
	 */
	public void setLoginInfo(long uid, long lt, String token, String imTicket) {
		this.uid = uid;
		this.tokenTimestamp = lt;
		this.token = token;
		this.imTicket = imTicket;
	}
	/**
	 * 获得登入对象
	 */
	public com.loopj.android.http.AsyncHttpClient getLoginRequest() {

		// Holds whatever the most recent start method got back from SessionApi; each start call
		// overwrites it, and null means that request could not be built.
		return loginRequest;
	}

	/**
	 * 获得当前登入状态
	 */
	public SessionState getLoginState() {

		return loginState;
	}

	/**
	 * 增加登入监听
	 * 
	 * @param listener
	 */
	public void addListener(LoginListener listener) {

		// Listeners are kept in insertion order and not de-duplicated, so one added twice is
		// called twice per event; removeListener drops only the first match.
		listeners.add(listener);
	}

	/**
	 * 取消登入监听
	 * 
	 * @param listener
	 */
	public void removeListener(LoginListener listener) {

		listeners.remove(listener);
	}
	
	public int getLoginStage() {
		return loginStage;
	}

	/**
	 * 监听验证相关
	 */
	private SessionApi.SessionListener sessionListenerA = new CreditLoginCallback(
			this);

	/**
	 * Like every callback field here, built with this manager as its argument; the constructor
	 * registers the session, user, channel and IM message and status callbacks, while
	 * imLoginListener and imLogoutListener are passed per call to login and logout and only
	 * dropped from the registry in reset.
	 */
	private SessionApi.SessionListener sessionListenerB = new NormalLoginCallback(
			this);

	private ResultListener channelListener = new YcLoginCallback(this);

	private com.dalremex.login.ImLoginListener imLoginListener = new ImLoginCallback(this);

	private com.dalremex.login.ImStatusListener imStatusListener = new ImConnectCallback(this);

	private com.dalremex.login.ImMessageListener imMessageListener = new ImStatusCallback(this);

	private UserHttpSession.UserListener userSessionListener = new UserInfoCallback(
			this);

	// 用户登入登出接口监听
	private com.dalremex.login.ImLogoutListener imLogoutListener = new ImLogoutCallback(this);

	/**
	 * 登入状态接口类
	 *
	 */
	public interface LoginListener {
		/**
		 * 登入开始
		 */
		void onStartLogin();

		/**
		 * 登入成功
		 * 
		 * @param uid
		 * @param tokenTimestamp
		 * @param token
		 * @param imTicket
		 * @param extraToken
		 */
		void onLoginSuccess(long uid, long tokenTimestamp, String token, String imTicket,String extraToken);

		/**
		 * 登入失败
		 * 
		 * @param msg
		 * @param code
		 */
		void onLoginFail(String msg, int code);
		
		/**
		 * Called through notifyLogout at the very start of logout2, before IM, channel and
		 * application state are torn down.
		 */
		void onLogout();
	}

	/**
	 * android系统时间设置广播接收器
	 *
	 */
	public class TimeSetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter holds only ACTION_TIME_CHANGED, but the action is still checked before
			// the IM time difference is synced again.
			if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
				refreshIm();
				Log.e("devuser","time set !!!!!!!!");
			}
		}

	}
	
	public void refreshIm() {
		// Asks the IM client to recompute its sync time difference after the device clock has been
		// moved.
		com.dalremex.login.ImClient.getInstance().getSyncTimeDiff();
	}

	/**
	 * 登入状态接口监听的空适配器
	 *
	 */
	public static class LoginAdapter implements LoginListener {

		/**
		 * Empty bodies let a caller extend LoginAdapter and override only the events it needs.
		 */
		@Override
		public void onStartLogin() {

		}

		@Override
		public void onLoginSuccess(long uid, long tokenTimestamp,
				String token, String imTicket,String extraToken) {

		}

		@Override
		public void onLoginFail(String msg, int code) {

		}

		@Override
		public void onLogout() {
			
		}

	}

	/**
	 * 通知用户开始登入
	 */
	private void notifyStartLogin() {
		Logger2.info("Login notifyStartLogin");
		// Listeners run synchronously on the calling thread, in registration order.
		if (null != listeners && listeners.size() > 0) {
			for (LoginListener listener : listeners) {
				listener.onStartLogin();
			}
		}
	}

	/**
	 * 通知用户登入成功
	 * 
	 * @param uid
	 * @param tokenTimestamp
	 * @param token
	 * @param imTicket
	 * @param extraToken
	 */
	final void notifyLoginSuccess(long uid, long tokenTimestamp,
			String token, String imTicket,String extraToken) {
		Logger2.info("Login notifyLoginSuccess");
		// The login flags are set before any listener runs, so listeners already see the logged-in
		// state.
		YYConferenceApplication.context().setLogin(true);
		YYConferenceApplication.context().mLoginStatus = true;
		// Binds push delivery to the application's uid using the push ticket the application
		// holds; that ticket must be non-null at this point.
		PushMgr.getInstance().appBind(String.valueOf(YYConferenceApplication.mUid), YYConferenceApplication.mPushAuthUniTicket.getBytes());
		Logger2.debug("bind push server,acc:"+YYConferenceApplication.mUid+", uid:"+LoginData.instance().getUserID());
		if (null != listeners && listeners.size() > 0) {
			for (LoginListener listener : listeners) {
				listener.onLoginSuccess(uid, tokenTimestamp, token, imTicket,extraToken);
			}
		}
		// Once listeners have been told, the app configuration is requested with the application's
		// stored login token and timestamp, not the token passed to this method.
		ChannelHttpSession.getInstance()
		.getAppConfig(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,YYConferenceApplication.mLgToken);
	}

	

	/**
	 * 通知用户登入失败
	 * 
	 * @param msg
	 * @param code
	 */
	void notifyLoginFail(String msg, int code) {
		Logger2.info("Login notifyLoginFail");
		// Failure only informs listeners; loginState is left as it was.
		if (null != listeners && listeners.size() > 0) {
			for (LoginListener listener : listeners) {
				listener.onLoginFail(msg, code);
			}
		}
	}
	
	private void notifyLogout() {
		Logger2.info("Logout notifyLogout");
		if (null != listeners && listeners.size() > 0) {
			for (LoginListener listener : listeners) {
				listener.onLogout();
			}
		}
	}

	/**
	 * 判断当前登入是否已结束（已取消或已完成）
	 */
	final boolean isLoginFinished() {
		// Matches the state strings exactly as SessionState stores them; any other state,
		// including DOING, counts as unfinished.
		return loginState.getState().equals("CANCLE")
				|| loginState.getState().equals("FINISH");
	}

	/**
	 * 判断两次登入动作时，是否满足时间间隔
	 */
	private boolean isLoginAllowed() {
		boolean allow = false;
		long cTime = (new Date()).getTime();
		// Worked example: last allowed at 10,000 ms and now 25,000 ms gives 15,000 < 20,000, so
		// the call is refused and lastLoginTime stays 10,000; a call at 30,000 ms passes and
		// becomes the new reference.
		if ((cTime - lastLoginTime) >= LOGIN_INTERVAL_MS || 0L == lastLoginTime) {
			lastLoginTime = cTime;
			allow = true;
		}
		Logger2.info("allow login : " + allow + ", current time :" + cTime + ", last time :" + lastLoginTime);
		return allow;
	}

	/**
	 * 初始化接收Im消息的数据处理监听者
	 */
	final void initImListeners() {
		Logger2.info("init IM listener, uid:" + AccountManager.getInstance().getUid());
		// AccountManager is reset unconditionally, the others only if they already exist so
		// resetting does not create them; the getInstance calls after that make sure each
		// IM-facing manager exists for the new session.
		AccountManager.getInstance().reset();
		if(BuddyManager.instance != null)
			BuddyManager.getInstance().reset();
		if(IMConversationManager.instance != null)
			IMConversationManager.getInstance().reset();
		if(DbAsyncHandler.instance != null)
			DbAsyncHandler.getInstance().reset();
		IMConversationManager.getInstance();
		BuddyManager.getInstance();
		ConferenceMsgManager.getInstance();
	}

	/**
	 * 开始曝光会议号登入
	 * 
	 * @param conferenceId
	 * @param password
	 */
	public void startConferenceLogin(String conferenceId, String password) {
		Logger2.info("Login startConferenceLogin");
		// Only delegates; password encoding, the state change and failure reporting happen in
		// requestConferenceLogin.
		requestConferenceLogin(conferenceId, password);
	}
	
	/**
	 * 开始账号登入
	 * @param account
	 * @param credit
	 * @param isSilent
	 */
	public void startAccountLogin(String account, long credit, boolean isSilent) {
		//判断是否为静默登入
		if(isSilent) {
			Logger2.info("start silent credit login");
			// A silent login inside the twenty-second window returns with no request and no
			// listener call.
			if (!isLoginAllowed()){
				return;
			}
		}
		// 调用登入http接口进行登入
		if (null != YYConferenceApplication.context().mTm) {
			loginRequest = SessionApi.requestLoginExtended(
					YYConferenceApplication.context(),
					"",
					Build.MODEL,
					YYConferenceApplication.context().mTm.getDeviceId(),
					2123972248L, YYConferenceApplication.mAppVerInt,
					String.valueOf(YYConferenceApplication.mAppVerInt),
					0x0001, 0x0804, 0, account, credit, isSilent);
			// 如果登入请求成功，改变状态
			if (loginRequest != null) {
				Logger2.info("start login");
				// Silent logins neither set DOING nor call onStartLogin, so listeners are not told
				// that a login began.
				if(!isSilent) {
					loginState.setState("DOING");
					// 通知外部登入开始
					notifyStartLogin();
				}
			} else {
				// Unlike the conference and registration paths, a null request here only logs;
				// listeners get no failure.
				Logger2.info("start login request parameter failure");
			}
		}
	}
	
	/**
	 * 开始ticket登入
	 * @param ticket
	 * @param uid
	 * @param isSilent
	 */
	public void startTicketLogin(String ticket, long uid, boolean isSilent) {
		//判断是否为静默登入
		if(isSilent) {
			Logger2.info("start silent credit login");
			if (!isLoginAllowed()){
				return;
			}
		}
		// 调用登入http接口进行登入
		if (null != YYConferenceApplication.context().mTm) {
			// Same flow as startAccountLogin, but it authenticates with the uid and ticket instead
			// of an account and credit value.
			loginRequest = SessionApi.requestLogin(
					YYConferenceApplication.context(),
					Build.MODEL,
					YYConferenceApplication.context().mTm.getDeviceId(),
					2123972248L, YYConferenceApplication.mAppVerInt,
					String.valueOf(YYConferenceApplication.mAppVerInt),
					0x0001, 0x0804, uid, ticket , isSilent);
			// 如果登入请求成功，改变状态
			if (loginRequest != null) {
				Logger2.info("start login");
				if(!isSilent) {
					loginState.setState("DOING");
					// 通知外部登入开始
					notifyStartLogin();
				}
			} else {
				Logger2.info("start login request parameter failure");
			}
		}
	}
	
	
	/**
	 * 会议登入
	 * @param conferenceId
	 * @param pwd
	 */
	private void requestConferenceLogin(String conferenceId, String pwd) {
			//调用登入http接口进行登入
			if(null != YYConferenceApplication.context().mTm) {
				// The password goes through PasswordEncoder before it is put into the join
				// request.
				loginRequest = SessionApi
							.requestJoin(YYConferenceApplication.context(),
								conferenceId,
								PasswordEncoder.encode(pwd),
								"",
								Build.MODEL,
								YYConferenceApplication.context().mTm.getDeviceId(),
								2123972248L,
								YYConferenceApplication.mAppVerInt,
								String.valueOf(YYConferenceApplication.mAppVerInt),
								0x0001, 0x0804, 0, null);
				// 如果登入请求成功，改变状态
				if(loginRequest != null){
					Logger2.info("start login");
					loginState.setState("DOING");
				    // 通知外部登入开始
				    notifyStartLogin();
				} else {
					Logger2.info("start login request parameter failure");
					// A request that could not be built is reported at once as FAIL_CODE with the
					// localized login_fail text.
					notifyLoginFail(YYConferenceApplication.context().getString(R.string.login_fail), FAIL_CODE);
				}
						
			}  
	}

	/**
	 * 开始用户注册及登入
	 *
	 * @param account
	 * @param pwd
	 * @param token
	 * @param tk
	 */
	public void startUserLogin(String account, String pwd, String token,
			String tk) {
		//请求注册及登入http接口进行注册及登入
		if(null != YYConferenceApplication.context().mTm) {
			// Registers and logs in with one request; the DOING state and the start and failure
			// notices follow the same rules as the conference path.
			loginRequest = SessionApi
				.requestRegister(YYConferenceApplication.context(),
								Build.MODEL,YYConferenceApplication.context().mTm
								.getDeviceId(), 2123972248L,
								YYConferenceApplication.mAppVerInt,
								String.valueOf(YYConferenceApplication.mAppVerInt),
								0x0001, 0x0804,
								account, pwd, token, tk);
			// 如果登入请求成功，改变状态
			if(loginRequest != null){
				Logger2.info("start login");
				loginState.setState("DOING");
			    // 通知外部登入开始
			    notifyStartLogin();
			} else {
				Logger2.info("start login request parameter failure");
				notifyLoginFail(YYConferenceApplication.context().getString(R.string.login_fail), FAIL_CODE);
			}				
		} 
	}
	
	
	/**
	 * 开始云接入登入（包括主动调用登入及自动登入）
	 * 
	 * @param uid
	 */
	public void startChannelCloudLogin(long uid) {
		// 更新登入状态
		Logger2.info("Login startChannelCloudLogin");
		// DOING is set before the token request, so isLoginFinished reports unfinished while it is
		// in flight; the reply goes to LoginTokenCallback together with the uid.
		loginState.setState("DOING");
		// 经由http请求login口令
		SessionApi.requestOpToken(YYConferenceApplication.context(), uid,
				YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, 16,
				new LoginTokenCallback(this,uid));
	}

	/**
	 * 开始IM登入（包括主动调用登入及自动登入）
	 * 
	 * @param uid
	 */
	void startImLogin(long uid){
		// The two branches differ only in the sixth argument to login; both send the stored
		// imTicket and report to imLoginListener.
		if (!YYConferenceApplication.mIsDebugEnvironment) {
			// im登入
			Logger2.info("Login startIMLogin normal environment login,");
			com.dalremex.login.ImClient.getInstance().login(String.valueOf(uid), imTicket.getBytes(), 1L,
					"1".getBytes(), 0, 0, imLoginListener);
		} else {
			
			Logger2.info("Login startIMLogin test environment login,");
			com.dalremex.login.ImClient.getInstance().login(String.valueOf(uid), imTicket.getBytes(), 1L,
					"1".getBytes(), 0, 44, imLoginListener);

		}
	}

	/**
	 * 开始获取个人资料，在注册后或登入成功后调用
	 */
	final void obtainSelfInfo(){
		// Reads the uid, tokenTimestamp and token stored by setLoginInfo, so those must already
		// hold the current login.
		Logger2.info("Login startObtainMyselInfo");
		//得到个人资料
		UserHttpSession.getInstance().getSelfInfo(
				YYConferenceApplication.context(), uid, tokenTimestamp, token);
	}

	/**
	 * 登出
	 * 当需要重启但不是自动登录的的时候应先解绑push服务，如果还是自动登录则再登录时候需要再获取，
	 * 否则push还会收到状态不好的用户的推送
	 * @param needRestart 是否要重启程序
	 * @param autoLogin 重启登录后是否自动登录
	 */
	public void logout2(boolean needRestart, boolean autoLogin) {
		Logger2.info("YYConference logout : autologin:" + autoLogin
				+ ",restart:" + needRestart);
		// Listeners hear onLogout first, while the IM and channel sessions are still up.
		notifyLogout();
		// im登出
		Logger2.info("IM logout");
		com.dalremex.login.ImClient.getInstance().logout(imLogoutListener);
		// channel登出
		Logger2.info("channel logout");
		channelSession.sendLogoutRequest();
		Logger2.info("YYConferenceApplication data reset");
		// Application logout and the manager resets run before the restart branch, so a restart
		// begins from cleared channel, member and message state.
		YYConferenceApplication.context().logout();
		ChannelManager.getInstance().reset();
		MemberManager.getInstance().reset();
		ConferenceMsgManager.getInstance().reset();
		if(com.yy.yyconference.upload.UploadManager.instance != null)
			com.yy.yyconference.upload.UploadManager.getInstance().reset();
		YYConferenceApplication.context().mLoginStatus = false;
		// Push is unbound only on a restart without auto-login; with auto-login both the binding
		// and the login flag are left as they are for the restarted app.
		if (needRestart) {
			//手动登出的需要重启的需要解绑，防止推送了状态不好的用户消息
			if(!autoLogin) {
				YYConferenceApplication.context().setLogin(false);
				Logger2.debug("unbind push server, accout:" + YYConferenceApplication.mUid + " ,uid:" + LoginData.instance().getUserID());
				PushMgr.getInstance().appUnbind(String.valueOf(YYConferenceApplication.mUid), YYConferenceApplication.mPushAuthUniTicket.getBytes());
			}
			Logger2.info("YYConferenceApplication restart : autologin:" + autoLogin);
			YYConferenceApplication.context().restartApplication(autoLogin);
		} else {
			// Without a restart the login flag is cleared, but push stays bound.
			YYConferenceApplication.context().setLogin(false);
		}
		// The uid goes last, once the push unbind has read it.
		YYConferenceApplication.mUid = 0;
	}

	@Override
	public void reset() {
		// Undoes each registration the constructor made, then clears lastLoginTime so a later
		// silent login is allowed at once.
		YYConferenceApplication.context().unregisterReceiver(timeSetReceiver);
		com.dalremex.login.ImClient.getInstance().removeListener(imMessageListener);
		com.dalremex.login.ImClient.getInstance().removeListener(imStatusListener);
		com.dalremex.login.ImListenerRegistry.getInstance().removeCallBack(imLoginListener);
		com.dalremex.login.ImListenerRegistry.getInstance().removeCallBack(imLogoutListener);
		SessionApi.removeListener(sessionListenerB);
		SessionApi.removeListener(sessionListenerA);
		UserHttpSession.getInstance().removeListener(userSessionListener);
		channelSession.reset();
		channelSession.removeListener(channelListener);
		lastLoginTime = 0;
		// With instance null, the next getInstance builds a new manager with fresh state and
		// callbacks; LoginListener registrations on this instance do not carry over.
		instance = null;
	}

}
