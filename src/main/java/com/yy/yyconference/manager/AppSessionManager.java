/*
 * Keeps process-wide session state in static fields: a lazily created singleton, two upload
 * sessions made by its constructor, and the account and credential from the last login.
 * loginWithCredential records both values before it initialises the login session with the
 * application's key and uid.
 */
package com.yy.yyconference.manager;

import android.content.Context;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.FileUploadSession;

public class AppSessionManager {
	/**
	 * 单例的session
	 */
	public static AppSessionManager instance = null;

	/**
	 * 登录使用的session
	 */
	public static FileUploadSession loginSession = null;
	
	/**
	 * 登录使用的credential
	 */
	public static String credential = null;
	
	/**
	 * 登录使用的account
	 */
	public static String account = null;
	
	/**
	 * 备份使用的session
	 */
	public static FileUploadSession backupSession = null;
	
	/**
	 * token
	 */
	public static String sessionToken = null;
	
	/**
	 * ticket
	 */
	public static String sessionTicket = null;
	
	/**
	 * 上下文
	 */
	private Context context = null;
	
	/**
	 * 构造函数
	 */
	private AppSessionManager() {
		// The sessions are static, yet only this private constructor fills them, so they stay null
		// until getInstance has run once.
		loginSession = new FileUploadSession();
		backupSession = new FileUploadSession();
	}

	/**
	 * 获得单例
	 * @return 单例
	 */
	public static AppSessionManager getInstance() {
		if(instance == null) {
			instance = new AppSessionManager();
		}
		return instance;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void loginWithCredential(String account, String credential) {
		AppSessionManager.credential = credential;
		AppSessionManager.account = account;
		loginSession.init(YYConferenceApplication.mAppKey, YYConferenceApplication.mUid, account, credential);
	}
	
}
