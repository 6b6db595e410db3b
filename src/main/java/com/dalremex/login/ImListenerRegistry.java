/*
 * Receives login-module events through MessageHandler-annotated methods and fans each out to
 * listeners kept in four copy-on-write sets, split by listener interface. ImClient fills these
 * sets and returns this singleton as its handler. Besides notifying listeners, some handlers
 * change shared state. A successful login asks the channel module for an image upload token. A
 * logout completes the deferred-login handshake in IMModuleInitData. UID and time-difference
 * events update LoginData. Success and failure report events become statistics records passed to
 * the protocol manager's statistics instance.
 */
package com.dalremex.login;

import com.im.base.IIMProtoMgr;
import com.im.base.IMModuleInitData;
import com.im.listener.IMCallBack;
import com.im.listener.IMListener;
import com.im.login.LoginData;
import com.im.mobile.IMMessageHandler;
import com.im.mobile.YYHandler;
import com.im.protocol.channel.IMP2PMsgRequest;
import com.im.protocol.login.IMLoginEvent;
import com.im.protocol.login.IMLoginRequest;
import com.dalremex.log.ImLogger;
import com.yy.hiidostatis.api.j;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Im监听者注册，监听登陆，登出，获得登录票据，接收信令等回调，并把这些回调设置到监听者
 * 
 */
public class ImListenerRegistry extends YYHandler
{
	public static ImListenerRegistry instance = null;

	/**
	 * Created lazily on first call; ImClient reaches the registry only through this method.
	 */
	public static ImListenerRegistry getInstance()
	{
		if (null == instance)
		{
			instance = new ImListenerRegistry();
		}
		return instance;
	}

	// 登录监听
	private CopyOnWriteArraySet<ImLoginListener> loginListeners;
	// 登出监听
	private CopyOnWriteArraySet<ImLogoutListener> logoutListeners;
	// Im信令监听
	private CopyOnWriteArraySet<ImMessageListener> messageListeners;
	// Im状态监听，获取登录票据
	private CopyOnWriteArraySet<ImStatusListener> statusListeners;

	/**
	 * 私有构造方法
	 */
	private ImListenerRegistry()
	{
		// Copy-on-write sets ignore duplicate adds, and each loop below walks a snapshot, so a
		// listener that removes itself inside its callback does not disturb the loop.
		loginListeners = new CopyOnWriteArraySet<ImLoginListener>();
		logoutListeners = new CopyOnWriteArraySet<ImLogoutListener>();
		messageListeners = new CopyOnWriteArraySet<ImMessageListener>();
		statusListeners = new CopyOnWriteArraySet<ImStatusListener>();
	}

	/**
	 * 增加监听
	 * @param listener 监听
	 */
	public void addListener(IMListener listener)
	{
		// 增加监听信令的回调
		if (ImMessageListener.class.isInstance(listener))
			messageListeners.add((ImMessageListener) listener);
		// 增加监听状态的回调
		if (ImStatusListener.class.isInstance(listener))
			statusListeners.add((ImStatusListener) listener);
	}

	/**
	 * 取消监听
	 * @param listener 监听
	 */
	public void removeListener(IMListener listener)
	{
		// 取消监听信令的回调
		if (ImMessageListener.class.isInstance(listener))
			messageListeners.remove((ImMessageListener) listener);
		// 取消监听状态的回调
		if (ImStatusListener.class.isInstance(listener))
			statusListeners.remove((ImStatusListener) listener);
	}

	/**
	 * 增加监听
	 * @param listener 监听
	 */
	public void addCallBack(IMCallBack listener)
	{
		// 增加登陆回调
		if (ImLoginListener.class.isInstance(listener))
			loginListeners.add((ImLoginListener) listener);
		// 增加登出的回调
		else if (ImLogoutListener.class.isInstance(listener))
			logoutListeners.add((ImLogoutListener) listener);
	}

	/**
	 * 取消监听
	 * @param listener 监听
	 */
	public void removeCallBack(IMCallBack listener)
	{
		// 取消登陆的回调
		if (ImLoginListener.class.isInstance(listener))
			loginListeners.remove((ImLoginListener) listener);
		// 取消登出的回调
		else if (ImLogoutListener.class.isInstance(listener))
			logoutListeners.remove((ImLogoutListener) listener);
	}

	/**
	 * A rescode of 1 counts as success and triggers the upload-token request before listeners run.
	 * Every login listener receives the raw code, including the 0 that ImClient posts when no
	 * network is available. Listeners stay registered afterwards until removeCallBack is called.
	 */
	@MessageHandler(message = IMMessageHandler.ImLoginMessage.onImLogin)
	/**
	 * 处理登录结果消息
	 * @param res 登录结果
	 */
	public void onLoginRes(IMLoginEvent.IMEvtLoginRes res)
	{
		if (res.rescode == 1) 
		{
			// 登录成功，开始获取上传token
			IMP2PMsgRequest.IMReqGetImageUploadHttpToken loginQuery = new IMP2PMsgRequest.IMReqGetImageUploadHttpToken();
			IIMProtoMgr.instance().getChannel().sendRequest(loginQuery);
		}
		// 登录的回调通知到登录监听
		for (ImLoginListener listener : loginListeners)
		{
			if (listener != null)
				listener.onLoginResult(res.rescode);
		}
	}

	@MessageHandler(message = IMMessageHandler.ImLoginMessage.onImOnlineStateChange)
	/**
	 * 处理在线状态改变
	 * @param change 在线状态
	 */
	public void onOnlineStatChange(IMLoginEvent.IMEvtOnlineStatChange change)
	{
	}

	@MessageHandler(message = IMMessageHandler.ImLoginMessage.onImSyncServerTime)
	/**
	 * 同步服务器时间
	 * @param res 同步结果
	 */
	public void onSyncServerTime(IMLoginEvent.IMEvtSyncServerTime res)
	{
	}

	/**
	 * The order matters. The native login module is stopped first, then restarted only if a logout
	 * was pending and a login was parked. The flag is cleared in every case, including a logout
	 * event that no local logout() started. Example: logout() raises the flag, login() parks its
	 * request, and this event then sends that login before the logout listeners are told.
	 */
	@MessageHandler(message = IMMessageHandler.ImLoginMessage.onImLogout)
	/**
	 * 处理登出结果
	 * @param logout 登出结果
	 */
	public void onLogout(IMLoginEvent.IMEvtLogout logout)
	{
		// 重置c++登录状态
		IIMProtoMgr.instance().getLogin().run(false);
		// 判断是否还有登录请求需要处理
		if (IMModuleInitData.getInstance().getHasPreviousLogout())
		{
			ImLogger.info(this, "previous logout over");
			// The parked request is cleared after sending, so a later logout event will not send
			// it again.
			IMLoginRequest.IMReqThirdPartLogin thisReq = IMModuleInitData.getInstance().getNextLogin();
			if (null != thisReq)
			{
				ImLogger.info(this, "start next login");
				// 再次启动c++网络及模块
				IIMProtoMgr.instance().getLogin().run(true);
				//登录IM
				IIMProtoMgr.instance().getLogin().sendRequest(thisReq);
				//修改登录状态
				IMModuleInitData.getInstance().setLoginStatus(true);
				//清除下一次登录请求
				IMModuleInitData.getInstance().setThisLogin(null);
			}
		}
		//清除标志
		IMModuleInitData.getInstance().setHasPreviousLogout(false);
		
		// 登出结果的回调通知到登出监听
		for (ImLogoutListener listener : logoutListeners)
		{
			// Logout listeners are notified after any parked login has already been sent, and they
			// remain registered.
			if (listener != null)
				listener.onLogout();
		}
		
	}
	
	@MessageHandler(message = IMMessageHandler.ImLoginMessage.onImWriteLog)
	/**
	 * 信令日志记录
	 * @param log 信令日志
	 */
	public void onWriteLog(IMLoginEvent.IMEvtWriteLog log)
	{
		// The native message is passed as an argument to a "%s" pattern, so any percent sign
		// inside it is not read as a format directive.
		ImLogger.info("CPP_NATIVE", "%s",log.mMsg);
	}
	

	@MessageHandler(message = IMMessageHandler.ImLoginMessage.onImStateNotify)
	/**
	 * 网络状态改变回调
	 * @param state 网络连接状态
	 */
	public void onImState(IMLoginEvent.IMEvtImState state)
	{
		// 回调通知到消息监听
		for (ImMessageListener listener : messageListeners)
		{
			if (listener != null)
				listener.onImState(state.stateCode);
		}
	}

	/**
	 * Each status listener gets the account that needs a ticket; a listener can answer through
	 * ImClient.setLoginTicket.
	 */
	@MessageHandler(message = IMMessageHandler.ImLoginMessage.onImAskLoginTicket)
	/**
	 * 对应云平台来生成登录ticket的信令
	 * @param ticket 信令内容
	 */
	public void onAskLoginTicket(IMLoginEvent.IMEvtAskLoginTicket ticket)
	{
		// 回调通知到状态监听
		for (ImStatusListener listener : statusListeners)
		{
			if (listener != null)
				listener.onAskLoginTicket(ticket.account);
		}
	}
	
	@MessageHandler(message = IMMessageHandler.ImLoginMessage.onImUidUpdate)
	/**
	 * 处理UID更新
	 * @param update UID更新结果
	 */
	public void onUidUpdate(IMLoginEvent.IMEvtUidUpdate update)
	{
		// The account reported here overwrites the user name that ImClient.login stored in
		// LoginData.
		ImLogger.info(this, "account:%s, uid:%s", update.mUserAccount, update.mUserID);
		//更新下uid
		LoginData.instance().setUserName(update.mUserAccount);
		LoginData.instance().setUserID(update.mUserID);
	}
	
	@MessageHandler(message = IMMessageHandler.ImLoginMessage.onImGetImOnline)
	/**
	 * 在线信息回调通知
	 * @param res 在线信息结果
	 */
	public void onOnlineResult(IMLoginEvent.IMEvtGetImOnlineRes res)
	{
		for (ImMessageListener listener : messageListeners)
		{
			if (listener != null)
				listener.onOnlineResult(res.account, res.rescode);
		}
	}
	
	@MessageHandler(message = IMMessageHandler.ImLoginMessage.onImGetImOnlineBatch)
	/**
	 * 多个用户在线消息回调通知
	 * @param res 在线信息结果
	 */
	public void onOnlineBatchResult(IMLoginEvent.IMEvtGetImOnlineBatchRes res)
	{
		for (ImMessageListener listener : messageListeners)
		{
			if (listener != null)
				listener.onOnlineBatchResult(res.batchOnlineRes);
		}
	}
	
	@MessageHandler(message = IMMessageHandler.ImLoginMessage.onImGetSrvTimeDiff)
	/**
	 * 时间差回调通知
	 * @param res 时间差结果
	 */
	public void onTimeDiff(IMLoginEvent.IMEvtGetSyncTimeDiffRes res)
	{
		ImLogger.info(this, "TimeDiff:%d", res.mTimeDiff);
		// The value is stored before listeners run, so ImClient.getTimeDiff called inside
		// onTimeDiff already sees the new value.
		LoginData.instance().setTimeDiff(res.mTimeDiff);
		for (ImMessageListener listener : messageListeners)
		{
			if (listener != null)
				listener.onTimeDiff(res.mTimeDiff);
		}
	}

	@MessageHandler(message = IMMessageHandler.ImLoginMessage.onImReportSuccess)
	/*
	 * 成功事件上报
	 */
	public void onReportSuccess(IMLoginEvent.IMEvtReportSuccess evt)
	{
		j stat = new j();
		stat.a("uid", evt.mUserId);
		stat.a("eid", evt.mActId);
		stat.a("label", evt.mActType);
		// When mStatType is 4, mDuration goes with bak1 for an mParm of "sender" or with bak2 for
		// "recver", and with neither otherwise. The restime and reqtime entries of mOthers go with
		// sid and subsid. For any other type, mParm goes with sid.
		if (evt.mStatType == 4)
		{
			if(evt.mParm.equals("sender"))
			{
				stat.a("bak1", evt.mDuration);
			}
			else if(evt.mParm.equals("recver"))
			{
				stat.a("bak2", evt.mDuration);
			}
			stat.a("sid", evt.mOthers.get("restime"));
			stat.a("subsid", evt.mOthers.get("reqtime"));
		}
		else
		{
			ImLogger.info(this, "report success,eid:%s,sid:%s",evt.mActId,evt.mParm);
			stat.a("sid", evt.mParm);
		}
		// Both report handlers finish with this same call under the name "imcloudstatistic".
		IIMProtoMgr.instance().getStatisInstance().a("imcloudstatistic", stat.c(), true, true);
	}
	
	/*
	 * 失败上报
	 */
	@MessageHandler(message = IMMessageHandler.ImLoginMessage.onImReportFailure)
	public void onReportFailure(IMLoginEvent.IMEvtReportFailure evt)
	{
		// Unlike the success path, failure is always logged; mFailCode goes with bak1 and mParm
		// with sid.
		ImLogger.info(this, "report failure,eid:%s",evt.mActId);
		j stat = new j();
		stat.a("uid", evt.mUserId);
		stat.a("eid", evt.mActId);
		stat.a("label", evt.mActType);
		stat.a("bak1", evt.mFailCode);
		stat.a("sid", evt.mParm);
		IIMProtoMgr.instance().getStatisInstance().a("imcloudstatistic", stat.c(), true, true);
	}
}
