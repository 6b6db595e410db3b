/*
 * Delivers intents to the apps that PushAppManager knows, looked up by app ID. Each app can get a
 * broadcast limited to its package, an ordered broadcast, or an explicit start of HJRemoteService
 * inside its package that carries the app's receiver components. The fan-out methods walk every
 * registered app or a given package list. Every method changes the caller's Intent (package,
 * action, component, extras) before sending, so an Intent reused across calls keeps the last
 * values set. context and pushAppManager must be set before any send.
 */
package com.yy.pushsvc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.PushAppManager.AppInfo;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;

public class BaseBroadcastSender {
	private static final String TAG = "BaseBroadcastSender";
	protected Context context = null;
	protected PushAppManager pushAppManager = null;
	/**
	 * Prepended to each app ID to build the per-app action in sendBroadcastToAllAppExcept; if it
	 * is never set, Java string concatenation makes the action start with "null".
	 */
	protected String actionPrefix = null;
	
	public BaseBroadcastSender(Context context, PushAppManager pushAppManager)
	{
		this.context = context;
		this.pushAppManager = pushAppManager;
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	public void setPushAppManager(PushAppManager pushAppManager)
	{
		this.pushAppManager = pushAppManager;
	}
	
	public void setActionPrefix(String actionPrefix)
	{
		this.actionPrefix = actionPrefix;
	}
	
	/*
	 * 向指定的用户发送广播
	 */
	protected boolean sendBroadcastToApp(int appID, Intent intent)
	{
		// Returns true only when the app is found and has a package name; true means sendBroadcast
		// was called, not that any receiver got the intent.
		PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToApp enter appID="+appID);
		
		boolean bSuc = false;
		
		AppInfo appInfo = this.pushAppManager.getApp(appID);
		if(appInfo != null && appInfo.getPkgName() != null)
		{
			intent.setPackage(appInfo.getPkgName());
			this.context.sendBroadcast(intent);
			
			bSuc = true;
			PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToApp appID="+appID+", packageName="+appInfo.getPkgName());
		}
		else
		{
			if(appInfo == null)
			{
				PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToApp appInfo == null");
			}
			else if(appInfo.getPkgName() == null)
			{
				PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToApp appInfo.mPackageName == null");
			}
		}
		return bSuc;
	}
	
	/*
	 * 通过启动应用的HJRemoteService向指定的用户发送消息
	 */
	protected boolean sendBroadcastToAppSavely(int appID, String type, Intent intent)
	{
		// Starts HJRemoteService in the app's package by explicit component instead of
		// broadcasting. It adds the app's receiver components under "AppReceivers" only when that
		// list is non-empty, and always adds the type under "PushMessageType". It returns true
		// once startService has been called.
		PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToAppSavely enter appID="+appID);
		
		boolean bSuc = false;
		
		AppInfo appInfo = this.pushAppManager.getApp(appID);
		if(appInfo != null && appInfo.getPkgName() != null)
		{
			ArrayList<ComponentName> appReceivers = appInfo.getComponents();
			if(appReceivers != null && appReceivers.size() > 0)
			{
				intent.putExtra("AppReceivers", appReceivers);
			}
			else
			{
				PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToAppSavely no receivers");
			}
			intent.putExtra("PushMessageType", type);
			
			intent.setComponent(new ComponentName(appInfo.getPkgName(), 
					HJRemoteService.class.getName()));
			
			PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToAppSavely appID="+appID+", packageName="+appInfo.getPkgName());
			
			this.context.startService(intent);
			
			bSuc = true;
		}
		else
		{
			if(appInfo == null)
			{
				PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToAppSavely appInfo == null");
			}
			else if(appInfo.getPkgName() == null)
			{
				PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToAppSavely appInfo.mPackageName == null");
			}
		}
		return bSuc;
	}
	
	protected boolean sendOrderedBroadcastToApp(int appID, Intent intent)
	{
		boolean bSuc = false;
		
		AppInfo appInfo = this.pushAppManager.getApp(appID);
		if(appInfo != null && appInfo.getPkgName() != null)
		{
			intent.setPackage(appInfo.getPkgName());
			// A null permission means receivers need no permission. Unlike the other senders, this
			// one logs nothing when the app or its package is missing.
			this.context.sendOrderedBroadcast(intent, null);
			bSuc = true;
			
			PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendOrderedBroadcastToApp appID="+appID);
		}
		return bSuc;
	}
	
	/*
	 * 向除了except之外的所有用户扩发送广播
	 */
	protected void sendBroadcastToAllAppExcept(Intent intent, Collection<Integer> excludeAppID)
	{
		PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToAllApp enter");
		Map<Integer, AppInfo> mapAppInfo = this.pushAppManager.getApps();
		if(null == mapAppInfo)
		{
			PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToAllApp no app");
		}
		else
		{
			for(Entry<Integer, AppInfo> entry : mapAppInfo.entrySet())
			{	
				if(entry.getValue() == null)
				{
					continue;
				}
				// Exclusion is tested against the app key stored in AppInfo, not the map key, so
				// the two must agree for an excluded ID to be skipped.
				if(null != excludeAppID && excludeAppID.contains(entry.getValue().getAppKey()))
				{
					continue;
				}
				if(entry.getValue().getPkgName() != null)
				{
					// The action is rebuilt for each app, e.g. prefix "P." with key 12 gives
					// "P.12". The same Intent is reused, so after the loop it holds the last app's
					// action and package.
					intent.setAction(this.actionPrefix + entry.getKey());
					intent.setPackage(entry.getValue().getPkgName());
					this.context.sendBroadcast(intent);
					
					PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToAllApp appID="+entry.getKey()+
							", packageName="+entry.getValue().getPkgName()+", action="+this.actionPrefix+entry.getKey());
				}
				else{
					PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToAllApp appID="+entry.getKey());
				}
			}
		}		
	}
	
	protected void sendBroadcastToAllApp(Intent intent)
	{
		sendBroadcastToAllAppExcept(intent, null);		
	}
	/*
	 * 向包名被包含在applist中的程序发送广播
	 */
	protected void sendBroadcastToPackages(Intent intent, Collection<String> pkgList)
	{
		// Does nothing on a null intent, a null or empty list, or a missing context; null entries
		// inside the list are skipped.
		if(null == intent || null == pkgList ||  pkgList.size() <= 0 || null == this.context)
		{
			PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToPackages invalid args");
		}
		else
		{
			PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToPackages size of pkg list is "+pkgList.size());
			for(String j : pkgList)
			{
				PushLog.getInstance().log(ELogLevel.INFO, "BaseBroadcastSender.sendBroadcastToPackages send broadcast to "+j);
				if(null != j)
				{
					intent.setPackage(j);
					this.context.sendBroadcast(intent);
				}
			}
		}		
	}
}
