/*
 * Entry point for login, logout and online queries against the IM login module. Each public call
 * either registers a callback with the ImListenerRegistry singleton or builds an IMLoginRequest
 * and sends it through IIMProtoMgr's login module. Results come back as events handled by that
 * registry. Login and logout share state in IMModuleInitData: logout raises the pending-logout
 * flag, a login issued while that flag is up is parked there instead of sent, and the registry's
 * onLogout later sends the parked request and clears the flag. The login status there becomes true
 * only when a login request is actually sent, and false as soon as a logout request is sent.
 */
package com.dalremex.login;

import com.im.base.IIMProtoMgr;
import com.im.base.IMModuleInitData;
import com.im.listener.IMCallBack;
import com.im.listener.IMListener;
import com.im.login.LoginData;
import com.im.mobile.IMHandlerMgr;
import com.im.mobile.IMMessageHandler;
import com.im.mobile.YYHandler;
import com.im.outlet.IMModule;
import com.im.outlet.IManager;
import com.im.protocol.login.IMLoginEvent;
import com.im.protocol.login.IMLoginRequest;
import com.dalremex.log.ImLogger;

import java.util.ArrayList;

/**
 * Im客户端，负责登录、登出及在线信息查询
 */
public class ImClient implements IManager 
{
	//单例对象
	private static ImClient instance = null;

	/**
	 * Hands out the same registry singleton that addListener and addCallBack fill, so the object
	 * receiving login events is the one holding the listeners.
	 */
	@Override
	public synchronized YYHandler getHandler() 
	{
		return ImListenerRegistry.getInstance();
	}

	/**
	 * ImClient 对外的实例获取方法
	 * @return ImClient实例
	 */
	public static ImClient getInstance() 
	{
		// Locking on the class object means that when several threads make the first call
		// together, only one ImClient is created; every later call still takes the lock.
		synchronized (ImClient.class) 
		{
			if (instance == null) 
				instance = new ImClient();
			return instance;
		}
	}

	/**
	 * ImClient构造方法
	 */
	private ImClient() 
	{
	}

	/**
	 * The registry keeps only ImMessageListener and ImStatusListener instances and ignores any
	 * other IMListener; an object implementing both interfaces goes into both sets.
	 */
	public void addListener(IMListener listener)
	{
		ImListenerRegistry.getInstance().addListener(listener);
	}

	/**
	 * @param listener
	 * 物理删除移除的listener
	 */
	public void removeListener(IMListener listener)
	{
		ImListenerRegistry.getInstance().removeListener(listener);
	}
	
	/**
	 * Private, so login and logout callbacks enter the registry only through login and logout; an
	 * object that is both a login and a logout listener is stored only as a login listener.
	 */
	private void addCallBack(IMCallBack listener)
	{
		ImListenerRegistry.getInstance().addCallBack(listener);
	}
	
	/**
	 * @param listener
	 * 物理删除移除的listener
	 */
	public void removeCallBack(IMCallBack listener)
	{
		ImListenerRegistry.getInstance().removeCallBack(listener);
	}

	/**
	 * 上报推送服务注册信息
	 * @param deviceToken  设备身份
	 * @param appID        推送平台的app标识
	 */ 
	protected void reportDeviceToken(String deviceToken, String appID) 
	{
		// Fire-and-forget: no callback is registered and no local state changes.
		IMLoginRequest.IMClientReportDeviceToken reportTokenRequest = new IMLoginRequest.IMClientReportDeviceToken(deviceToken, appID);
		IIMProtoMgr.instance().getLogin().sendRequest(reportTokenRequest);
	}

	/**启动登录
	 * @param account 账号
	 * @param ticket  登录票据
	 * @param push    推送方式
	 * @param appType App类型
	 */
	public void login(String account,byte[] ticket,long ticketVer,byte[] extra,int appType,int push, ImLoginListener loginListener) 
	{
		//删除listener,设置，防止重复设置
		removeCallBack(loginListener);
		//添加登陆回调接口
		addCallBack(loginListener);
		
		// 网络检查
		if (!IMModule.getInstance().isNetworkUsable())
		{
			// 主动上报失败
			IMLoginEvent.IMEvtLoginRes evt = new IMLoginEvent.IMEvtLoginRes();
			// Without a usable network, nothing is sent. A login result with code 0 is posted to
			// the UI thread instead, and the registry's onLoginRes hands that 0 to every login
			// listener. Because 0 is not 1, no upload token is requested.
			evt.rescode = 0;
			IMHandlerMgr.instance().notify2UIThread(IMMessageHandler.ImLoginMessage.onImLogin, evt);
		}
		else
		{
			// 登录请求：总是算作第三方配置
			LoginData.instance().setUserName(account);
			// Account and ticket are stored in LoginData before the pending-logout check, so they
			// are updated even when the request itself is deferred.
			LoginData.instance().setTicket(ticket);
			//拼装登录请求
			IMLoginRequest.IMReqThirdPartLogin thisReq = new IMLoginRequest.IMReqThirdPartLogin(account,ticket,ticketVer,extra,appType,push);
			//之前的登出未完成时暂存本次登录请求
			if(!IMModuleInitData.getInstance().getHasPreviousLogout())
			{
				//启动c++网络及模块
				IIMProtoMgr.instance().getLogin().run(true);
				//登录IM
				IIMProtoMgr.instance().getLogin().sendRequest(thisReq);
				//保存当前登录状态
				IMModuleInitData.getInstance().setLoginStatus(true);
			}
			else
			{
				// While a logout is pending, the request is parked in IMModuleInitData instead of
				// sent, and login status is left unchanged. The registry's onLogout sends it and
				// sets the status once the logout result arrives.
				ImLogger.info(this, "login:previous logout not over");
				IMModuleInitData.getInstance().setThisLogin(thisReq);
			}
		}
	}

	/**
	 * 执行登出
	 */
	public void logout(ImLogoutListener logoutListener)
	{
		//删除listener,设置，防止重复设置
		removeCallBack((IMCallBack)logoutListener);
		//添加登出回调接口
		addCallBack(logoutListener);
		//判断是否已经请求登出未回调,若是则忽略另外的登出请求
		if(IMModuleInitData.getInstance().getHasPreviousLogout())
		{
			// A second logout sends nothing, but its listener was still added above, so it
			// receives the single onLogout notification for the logout already in flight.
			ImLogger.info(this, "logout:previous logout not over");
		}
		else
		{
			//标识登出进行中
			IMModuleInitData.getInstance().setHasPreviousLogout(true);
			//执行登出
			IMLoginRequest.IMReqLogout logout = new IMLoginRequest.IMReqLogout();
			// The pending flag is raised before sending so that a login arriving before the logout
			// result gets parked; login status drops to false without waiting for that result.
			IIMProtoMgr.instance().getLogin().sendRequest(logout);
			//修改登录状态
			IMModuleInitData.getInstance().setLoginStatus(false);
			
		}
	}
	
	/**
	 * 设置登录票据
	 */
	public void setLoginTicket(byte[] ticket, long ticketVersion, byte[] extra)
	{
		// A sent ticket request has no matching result handler in the registry; callers get no
		// callback for it.
		IMLoginRequest.IMReqSetLoginTicket ticketRequest = new IMLoginRequest.IMReqSetLoginTicket(ticket, ticketVersion, extra);
		IIMProtoMgr.instance().getLogin().sendRequest(ticketRequest);
	}

	/**
	 * 设置重登录通知时间
	 */
	public void setReloginNotifyTime(int reloginNotifyTime)
	{
		IMLoginRequest.IMReqSetReloginNotifyTime notifyTime = new IMLoginRequest.IMReqSetReloginNotifyTime(reloginNotifyTime);
		IIMProtoMgr.instance().getLogin().sendRequest(notifyTime);
	}
	
	/**
	 * 设置当前网络状态
	 */
	public void setNetworkStatus(int status)
	{
		IMLoginRequest.IMReqNetworkStatus networkStatus = new IMLoginRequest.IMReqNetworkStatus(status);
		IIMProtoMgr.instance().getLogin().sendRequest(networkStatus);
	}

	/**
	 * 获取IM在线信息
	 * @param account 账号
	 */
	public void getImOnline(String account) 
	{
		// The answer arrives as an online event and reaches each ImMessageListener through
		// onOnlineResult.
		IMLoginRequest.IMReqGetImOnlie getOnline = new IMLoginRequest.IMReqGetImOnlie(account);
		IIMProtoMgr.instance().getLogin().sendRequest(getOnline);
	}

	/**
	 * 批量获取IM在线信息
	 * @param accountlist 账号列表
	 */
	public void getImOnlineBatch(ArrayList<String> accountlist) 
	{
		// The answer reaches each ImMessageListener as a map from account to result code through
		// onOnlineBatchResult.
		IMLoginRequest.IMReqGetImOnlieBatch getBatchOnline = new IMLoginRequest.IMReqGetImOnlieBatch(accountlist);
		IIMProtoMgr.instance().getLogin().sendRequest(getBatchOnline);
	}
	
	/**
	 * 获取时间差
	 */
	public void getSyncTimeDiff() 
	{
		// The registry's onTimeDiff stores the answer in LoginData, where getTimeDiff reads it.
		IMLoginRequest.IMReqGetSyncTimeDiff timeDiff = new IMLoginRequest.IMReqGetSyncTimeDiff();
		IIMProtoMgr.instance().getLogin().sendRequest(timeDiff);
	}
	
	/**
	 * 获取时间差值
	 */
	public int getTimeDiff()
	{
		// Returns only the last value stored by onTimeDiff; this call sends no request, so call
		// getSyncTimeDiff first to refresh it.
		return LoginData.instance().getTimeDiff();
	}
	
	/**
	 * 设置测试开关
	 */
	@Deprecated
	public void setTestFlag(boolean open,String url)
	{
		IMLoginRequest.IMReqSetTestFlag flag = new IMLoginRequest.IMReqSetTestFlag(open,url);
		IIMProtoMgr.instance().getLogin().sendRequest(flag);
	}
}
