/*
 * Static entry point for account and token requests. Each request method rejects missing required
 * arguments, builds a JSON body with LoginRequest, or ConferenceJsonBuilder for op tokens, and
 * posts it with a new AsyncHttpClient. It attaches a handler class that reads the reply. Login and
 * register replies reach every SessionListener in one static list, password and verification
 * replies go as Messages to the Handler passed with the request, and token replies go to a
 * per-call listener. A listener therefore has to be added before its reply arrives.
 */
package com.yy.yyconference.session;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.request.api.ConferenceJsonBuilder;
import com.yy.yyconference.request.api.LoginRequest;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class SessionApi {

	public static final int SESSION_TYPE = 2;
	
	/**
	 * One list shared by all requests, so every registered listener sees every login, register and
	 * failure reply, not just those of the request it cares about.
	 */
	private static List<SessionListener> listeners = new ArrayList<SessionListener>();
	/**
	 * Holds only the most recent handler passed in. The reply callbacks keep the handler of their
	 * own request, so a later request does not take over a still-pending reply.
	 */
	public static Handler pendingHandler = null;

	/**
	 * Values used as Message.what by the handler callbacks, which send PASSWORD_STRATEGY,
	 * VERIFICATION_CODE and MODIFY_PASSWORD; text replies put an HTTP status in what instead.
	 */
	public class MessageCode {
		public static final int CODE_ONE = 1;
		public static final int CODE_TWO = 2;
		public static final int PASSWORD_STRATEGY = 4;
		public static final int VERIFICATION_CODE = 5;
		public static final int MODIFY_PASSWORD = 6;
		public static final int CODE_SEVEN = 7;
		public static final int CODE_EIGHT = 8;
	    
	}
	
	/**
	 * onResult receives successful register and account replies, onResultFiltered receives the two
	 * login handlers' success with their silent flag, and onFailure receives a message with either
	 * a server errCode or an HTTP status.
	 */
	public static interface SessionListener {
		void onResult(JSONObject result);
		void onResultFiltered(JSONObject result, boolean silent);
		void onFailure(String errMsg, int errCode);
	}

	/**
	 * Called by LoginTokenCallback once a refresh reply has resCode 0.
	 */
	public static interface CompletionListener {
		void onComplete();
	}
	
	/**
	 * Receives the token from ChannelTokenCallback after a successful op-token request.
	 */
	public static interface TokenListener {
		void onToken(String token);
	}
	
	/**
	 * No duplicate check: adding the same listener twice makes it receive each event twice.
	 */
	public static void addListener(SessionListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * ArrayList.remove drops only the first equal entry.
	 */
	public static void removeListener(SessionListener listener) {
		listeners.remove(listener);
	}
	
	static void notifyResult(JSONObject result) {
		if (listeners != null && listeners.size() > 0) {
			// The for-each loop walks the ArrayList directly, so a listener that adds or removes
			// listeners inside its callback triggers ConcurrentModificationException.
			for (SessionListener listener : listeners) {
				listener.onResult(result);
			}
		}
	}

	static void notifyResultFiltered(JSONObject result, boolean silent) {
		if (listeners != null && listeners.size() > 0) {
			for (SessionListener listener : listeners) {
				listener.onResultFiltered(result, silent);
			}
		}
	}
	
	/**
	 * errCode is a server error code or an HTTP status depending on the caller, so listeners
	 * cannot tell the two apart by type.
	 */
	static void notifyFailure(final String errMsg, final int errCode) {
		if (listeners != null && listeners.size() > 0) {
			for (SessionListener listener : listeners) {
				listener.onFailure(errMsg, errCode);
			}
		}
	}

	/**
	 * Builds a Message with what and the JSON reply in obj; nothing is sent when handler is null.
	 */
	static void sendToHandler(int tag, Handler handler, int what,
			JSONObject result) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = result;
		if(handler != null) {
		   handler.sendMessage(msg);
		}
	}
	/**
	 * Sends a Message with only what set; the text callbacks pass the HTTP status here, so the
	 * receiver sees, for example, 200 where it otherwise sees a MessageCode.
	 */
	static void sendWhat(Handler handler, int what) {
		Message msg = new Message();
		msg.what = what;
		if(handler != null) {
		   handler.sendMessage(msg);
		}
	}

	/**
	 * Posts a credential login built by build3rdCreditLoginJson and returns the client, or null
	 * without sending when context or lgToken is null or lgTokenTS is -1. The reply goes to
	 * LoginResponseHandler with the given silent flag.
	 */
	public static AsyncHttpClient requestLogin(Context context,
			String deviceName, String deviceID, long uid, int credentialType,
			String credential, int clientType, int opType, long lgTokenTS,
			String lgToken, boolean silent) {

		if (context == null || lgToken == null || lgTokenTS == -1) {
			Logger2.d("parameter is null");
			return null;
		}
		// Missing device name and ID are replaced by fixed defaults rather than rejecting the
		// call.
		if (deviceName == null) {
			Logger2.d("deviceName == null");
			deviceName = "YYDefault device";
		}

		if (deviceID == null) {
			Logger2.d("deviceID == null");
			deviceID = "YYDefault ID";

		}

		// A new client per call, returned to the caller once the request has been handed to it.
		AsyncHttpClient client = new AsyncHttpClient();

		String request = LoginRequest.getInstance().build3rdCreditLoginJson(
				deviceName, deviceID, uid, credentialType, credential,
				clientType, opType, lgTokenTS, lgToken);
		String url = LoginRequest.getInstance().getUrl();
		Logger2.info(url);
		client.post(context, url, null, new StringEntity(request, "UTF-8"), null,
				new LoginResponseHandler(false, silent));

		return client;
	}

	/**
	 * Takes lgToken before lgTokenTS, the reverse of requestLogin, so callers switching between
	 * the two must reorder arguments. The reply goes to LoginResponseHandlerAlt.
	 */
	public static AsyncHttpClient requestLoginExtended(Context context,
			String userAccount, String deviceName,
			String deviceID, long uid, int credentialType, String credential,
			int clientType, int opType, int accountType, String lgToken,
			long lgTokenTS, boolean silent) {

		if (context == null || lgToken == null || lgTokenTS == -1) {
			Logger2.d("parameter is null");
			return null;
		}
		if (deviceName == null) {
			Logger2.d("deviceName == null");
			deviceName = "YYDefault device";
		}

		if (deviceID == null) {
			Logger2.d("deviceID == null");
			deviceID = "YYDefault ID";

		}

		AsyncHttpClient client = new AsyncHttpClient();

		// The first two arguments are null here, while requestJoin fills them with account and
		// password.
		String request = LoginRequest.getInstance().buildLoginJson(null, null,
				userAccount, deviceName, deviceID, uid, credentialType,
				credential, clientType, opType, accountType, lgToken, lgTokenTS);

		String url = LoginRequest.getInstance().getUrl();
		Logger2.info(url);
		client.post(context, url, null, new StringEntity(request, "UTF-8"), null,
				new LoginResponseHandlerAlt(false, silent));

		return client;
	}

	/**
	 * Requires accesstoken and uuid; the body comes from build3rdLoginJson and the reply is
	 * reported to the shared listeners by AccountCheckCallback.
	 */
	public static AsyncHttpClient requestRegister(Context context,
			String deviceName, String deviceID, long uid, int credentialType,
			String credential, int clientType, int opType, String nickName,
			String headurl, String accesstoken, String uuid) {

		if (context == null || accesstoken == null || uuid == null) {
			Logger2.d("parameter is null");
			return null;
		}
		if (deviceName == null) {
			Logger2.d("deviceName == null");
			deviceName = "YYDefault device";
		}

		if (deviceID == null) {
			Logger2.d("deviceID == null");
			deviceID = "YYDefault ID";

		}

		AsyncHttpClient client = new AsyncHttpClient();

		String request = LoginRequest.getInstance().build3rdLoginJson(
				deviceName, deviceID, uid, credentialType, credential,
				clientType, opType, nickName, headurl, accesstoken, uuid);
		String url = LoginRequest.getInstance().getUrl();
		Logger2.info(url);
		client.post(context, url, null, new StringEntity(request, "UTF-8"), null,
				new AccountCheckCallback(false));

		return client;
	}

	/**
	 * pendingHandler is set here even though the reply goes through the listeners.
	 */
	public static AsyncHttpClient requestJoin(Context activity,
			String userAccount, String userPassword, String accountName,
			String deviceName, String deviceID, long uid, int credentialType,
			String credential, int clientType, int opType, int accountType,
			Handler handler) {

		if (activity == null || userAccount == null || userPassword == null) {
			Logger2.d("parameter is null");
			return null;
		}
		if (deviceName == null) {
			Logger2.d("deviceName == null");
			deviceName = "YYDefault device";
		}

		if (deviceID == null) {
			Logger2.d("deviceID == null");
			deviceID = "YYDefault ID";

		}

		pendingHandler = handler;

		AsyncHttpClient client = new AsyncHttpClient();

		// No login token is sent: lgToken is null and lgTokenTS is -1, the same value requestLogin
		// rejects.
		String request = LoginRequest.getInstance().buildLoginJson(userAccount,
				userPassword, accountName, deviceName, deviceID, uid,
				credentialType, credential, clientType, opType, accountType,
				null, -1);
		String url = LoginRequest.getInstance().getUrl();
		Logger2.info(url);
		client.post(activity, url, null, new StringEntity(request, "UTF-8"),
				null, new RegisterCheckCallback(false));

		return client;
	}

	/**
	 * Returns null for a missing user. Otherwise the reply reaches handler as PASSWORD_STRATEGY
	 * through the callback's own copy of the handler.
	 */
	public static AsyncHttpClient requestPasswordStrategy(Context context,
			String user, Handler handler) {

		if (context == null || user == null) {
			Logger2.d("parameter is null");
			return null;
		}

		pendingHandler = handler;

		AsyncHttpClient client = new AsyncHttpClient();

		String request = LoginRequest.getInstance()
				.buildModifyPwdStrategyJson(user);
		String url = LoginRequest.getInstance().getUrl();
		// Unlike the login requests, the request body is logged along with the URL.
		Logger2.info(url + " " + request);
		client.post(context, url, null, new StringEntity(request, "UTF-8"), null,
				new PasswordStrategyCallback(false, handler));

		return client;
	}

	/**
	 * Only strategy 2 is accepted. Any other strategy returns null, even though the log message
	 * says a parameter was null.
	 */
	public static AsyncHttpClient requestVerificationCode(Context context, int strategy,
			String callback, Handler handler) {

		if (context == null || strategy != 2) {
			Logger2.d("parameter is null");
			return null;
		}

		pendingHandler = handler;

		AsyncHttpClient client = new AsyncHttpClient();

		// callback is not checked and is passed to the JSON builder as given.
		String request = LoginRequest.getInstance().buildVerificationCodeJson(
				strategy, callback);
		String url = LoginRequest.getInstance().getUrl();
		Logger2.info(url + " " + request);
		client.post(context, url, null, new StringEntity(request, "UTF-8"), null,
				new VerificationCodeCallback(false, handler));

		return client;
	}

	/**
	 * Needs newPassword and smsCode; callback may be null. The reply reaches handler as
	 * MODIFY_PASSWORD.
	 */
	public static AsyncHttpClient requestModifyPassword(Context context,
			String newPassword, String smsCode, String callback,
			Handler handler) {

		if (context == null || newPassword == null || smsCode == null) {
			Logger2.d("parameter is null");
			return null;
		}

		pendingHandler = handler;

		AsyncHttpClient client = new AsyncHttpClient();

		String request = LoginRequest.getInstance().buildModifyPwdByMobileJson(
				newPassword, smsCode, callback);
		String url = LoginRequest.getInstance().getUrl();
		Logger2.info(url);
		client.post(context, url, null, new StringEntity(request, "UTF-8"), null,
				new ModifyPasswordCallback(false, handler));

		return client;
	}

	/**
	 * Requires lgToken and cimToken, but lgTokenTS is not checked here, unlike the login requests.
	 * The reply is read by LoginTokenCallback, which stores the new tokens and then calls
	 * callback.
	 */
	public static AsyncHttpClient requestTokenRefresh(Context context,
			long uid, String lgToken, long lgTokenTS, String cimToken,
			CompletionListener callback) {

		if (context == null || lgToken == null || cimToken == null) {
			Logger2.d("parameter is null");
			return null;
		}

		AsyncHttpClient client = new AsyncHttpClient();

		String request = LoginRequest.getInstance().buildUpdateTokenJson(uid,
				lgToken, lgTokenTS, cimToken);
		String url = LoginRequest.getInstance().getUrl();
		Logger2.info(url);
		// This is the only request whose handler gets true as its first argument.
		client.post(context, url, null, new StringEntity(request, "UTF-8"), null,
				new LoginTokenCallback(true, callback));

		return client;
	}

	/**
	 * Returns nothing, so the caller never sees the client. It also rejects uid 0 and lgTokenTS 0,
	 * where the login requests reject -1.
	 */
	public static void requestOpToken(Context context, long uid,
			long lgTokenTS, String lgToken, int op, TokenListener callback) {

		if (context == null || uid == 0 || lgTokenTS == 0 || lgToken == null)
		{
			Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null ");
			return;
		}
		AsyncHttpClient httpClient = new AsyncHttpClient();
		ConferenceJsonBuilder builder = new ConferenceJsonBuilder(uid, lgToken, lgTokenTS);
		String joinData = builder.buildOpPropsJson(op, uid);
		StringEntity entity = new StringEntity(joinData, "UTF-8");

		// The endpoint path is appended to the builder's base URL, so the base must end with a
		// separator.
		String url = builder.getBaseUrl() + "yconf/room/GetOpToken";
	    Logger2.info(url);
		// The base handler receives the operator_get_channel_cloud_token string as its url
		// argument; the token reaches callback on resCode 0.
		httpClient.post(context, url, null, entity, null,
				new ChannelTokenCallback(
						false,
						YYConferenceApplication.context().getString(
								R.string.operator_get_channel_cloud_token),
						callback));
	}
}
