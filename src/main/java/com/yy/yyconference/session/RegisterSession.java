/*
 * A singleton for the account steps that come before a login: checking a mobile number, verifying
 * an SMS code, registering by mobile, and getting a logo upload token. Each request builds its
 * JSON body with a ConferenceJsonBuilder that has no uid or token, appends a fixed path to the
 * builder's base URL, and posts the body. If a required argument is null, the method logs a
 * warning and returns null. Otherwise it returns the client it posted through. Registered
 * RegisterListener objects are kept in a list, and notifyFailure passes an error code and message
 * to each of them.
 */
package com.yy.yyconference.session;

import android.content.Context;
import android.text.TextUtils;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.AppSessionManager;
import com.yy.yyconference.request.api.ConferenceJsonBuilder;
import com.yy.yyconference.utils.Logger2;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

/**
 * Single-constant enum with no getInstance, so callers reach it through RegisterSession.INSTANCE.
 */
public enum RegisterSession {
	INSTANCE;

	/**
	 * Shared by checkMobile, verifySmsCode and registerByMobile. getLogoToken makes its own client
	 * instead.
	 */
	private com.loopj.android.http.AsyncHttpClient httpClient;
	
	public static interface RegisterListener {
		/**
		 * 将错误码与错误消息通知上层。
		 */
		public void onFailure(int errorCode, String errorMsg);
		
		/**
		 * 将请求短信验证的结果通知上层。
		 */
		public void onResult(int result, String requestId);
		
		/**
		 * 将账号验证的结果通知上层。
		 */
		public void onError(int errorCode, String errorMsg);
		
		/**
		 * 将账号登录的结果通知上层。
		 */
		public void onRegisterResult(int errorCode, String sessionKey, String account, String lgToken);

		/**
		 * 将注册结果中的基本注册信息通知上层。
		 */
		public void onLogin(int errorCode, long uid, long companyid, String lgToken, String sessionKey, String account);
	}
	
	/**
	 * Created on the first addListener call and package-private. Duplicates are kept and null is
	 * not rejected.
	 */
	ArrayList<RegisterListener> listeners = null;
	
	public void addListener(RegisterListener l){
		if (listeners == null){
			listeners = new ArrayList<RegisterListener>();
		}
		
		listeners.add(l);
	}
	
	/**
	 * Only the first entry equal to l is removed.
	 */
	public void removeListener(RegisterListener l){
		if (listeners != null){
			int index = listeners.indexOf(l);
			if (index >= 0){
				listeners.remove(index);
			}
		}
	}	

	
	private RegisterSession() {
		httpClient = new com.loopj.android.http.AsyncHttpClient();
	}
	
	/**
	 * Package-private, for callers in this package. The local named copy refers to the same list
	 * object, not a copy, so a listener that adds or removes listeners during the loop changes the
	 * list being walked; the size is read again on each pass.
	 */
	void notifyFailure(int errorCode, String errorMsg){
		if (listeners == null){
			return;
		}
		ArrayList<RegisterListener> copy = listeners;
		int i;
		for (i=0; i<copy.size(); i++){
			copy.get(i).onFailure(errorCode, errorMsg);
		}
	}

	/**
	 * Returns the shared client on success and null when context or strMobile is null. Nothing is
	 * posted and no listener is told in the null case.
	 */
	public com.loopj.android.http.AsyncHttpClient checkMobile(Context context, String strMobile){
		com.loopj.android.http.AsyncHttpClient httpHandle = null;
		if (context == null || strMobile == null) {
			Logger2.warn("parameter is null");
			return null;
	    }

	    ConferenceJsonBuilder b = new ConferenceJsonBuilder("");
		String data2 = b.buildMobileJson(strMobile);
	    StringEntity entity = new StringEntity(data2, "UTF-8");
	    // The endpoint is the builder's base URL plus a fixed path; each of the four requests uses
	    // a different path.
	    String url = b.getBaseUrl() + "yconf/udb/CheckMobile";
	    Logger2.debug(url+ " " + data2);
	    // The request handle is not tagged or kept, so only the client reaches the caller.
	    httpClient.post(context, url, null, entity, null,
	                    		new RegisterResultCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_check_mobile)));
	    // Each of the first three methods returns this same shared client object.
	    httpHandle = httpClient;
		return httpHandle;
	}
	
	public com.loopj.android.http.AsyncHttpClient verifySmsCode(Context context, String strMobile, String strCode, String requestId){
		com.loopj.android.http.AsyncHttpClient httpHandle = null;
		if (context == null || strMobile == null || strCode == null || requestId == null) {
			Logger2.warn("parameter is null");
			return null;
	    }
	    

		ConferenceJsonBuilder b = new ConferenceJsonBuilder("");
		String data2 = b.buildSmsCodeJson(strMobile, strCode, requestId);
	    StringEntity entity = new StringEntity(data2, "UTF-8");
	    String url = b.getBaseUrl() + "yconf/udb/VerifySmscode";
	    Logger2.debug(url+ " " + data2);
	    // This step uses RegisterErrorCallback, unlike the RegisterResultCallback used by
	    // checkMobile.
	    httpClient.post(context, url, null, entity, null,
	                    		new RegisterErrorCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_verify_smscode)));
	    httpHandle = httpClient;

		return httpHandle;
	}

	public com.loopj.android.http.AsyncHttpClient registerByMobile(Context context, String strMobile, String strName, String strPwd, String strLogoId,
	        int sex, String strProfile) {
		com.loopj.android.http.AsyncHttpClient httpHandle = null;
		// strLogoId is not checked and sex is a primitive, so these two may be anything.
		// strProfile, however, must not be null.
		if (context == null || strMobile == null || strName == null || strPwd == null || strProfile == null) {
			Logger2.warn("parameter is null");
			return null;
	    }
	    
	    String strLogoUrl = null;
	    // The logo URL is built only for a non-empty logo id: the URL from getBS2FileUrl for the
	    // current AppSessionManager.account, with the id appended. For a null or empty id,
	    // strLogoUrl stays null and goes to the builder that way.
	    if (!TextUtils.isEmpty(strLogoId)) {
	        strLogoUrl = YYConferenceApplication.getBS2FileUrl(AppSessionManager.account);
	        strLogoUrl = strLogoUrl + strLogoId;
	    }

		ConferenceJsonBuilder b = new ConferenceJsonBuilder("");
		String data2 = b.buildRegisterJson(strMobile, strName, strPwd, strLogoUrl,
		                			sex, strProfile);
	    StringEntity entity = new StringEntity(data2, "UTF-8");
	    String url = b.getBaseUrl() + "yconf/udb/RegisterByMobileNoSms";
	    // the request body carries the password, so only the url is logged
	    Logger2.debug(url);
	    httpClient.post(context, url, null, entity, null,
	                    		new RegisterLoginCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_register)));
	    httpHandle = httpClient;

		return httpHandle;
	}
	
	public com.loopj.android.http.AsyncHttpClient getLogoToken(Context context, String strFileName) {
		com.loopj.android.http.AsyncHttpClient httpHandle = null;
		if (context == null || strFileName == null) {
			Logger2.error( "parameter is null");
			return null;
	    }
		// A new client is created on each call, so the handle returned differs from the shared one
		// and from earlier calls.
		httpHandle = new com.loopj.android.http.AsyncHttpClient();
	    // This builder is made with the no-argument constructor, unlike the other three methods
	    // here.
	    ConferenceJsonBuilder b = new ConferenceJsonBuilder();
	    String data2 = b.buildFileNameJson(strFileName);
	    StringEntity entity = new StringEntity(data2, "UTF-8");
	    String url = b.getBaseUrl() + "yconf/user/GetLogoToken";
	    Logger2.debug(url+ " " + data2);
	    // The file name is set as the tag on the request handle. The label comes from the same
	    // string resource that registerByMobile uses.
	    httpHandle.post(context, url, null, entity, null, 
	    						new RegisterSessionCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_register)))
	    		.setTag(strFileName);
	    return httpHandle;
	}
	
	/**
	 * No-op implementation for subclassing; the semicolons after the method bodies are empty
	 * declarations and change nothing.
	 */
	public static class EmptyRegisterListener implements RegisterListener {
		@Override
		public void onFailure(int errorCode, String errorMsg) {};
		@Override
		public void onResult(int result, String requestId) {};
		@Override
		public void onError(int errorCode, String errorMsg) {};
		@Override
		public void onRegisterResult(int errorCode, String sessionKey, String account, String lgToken) {};
		@Override
		public void onLogin(int errorCode, long uid, long companyid, String lgToken, String sessionKey, String account) {};
	}
}
