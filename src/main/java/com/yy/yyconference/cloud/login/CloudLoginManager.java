/*
 * Drives login and logout over the cloud signal channel and passes the outcomes to registered
 * listeners. The constructor registers the manager with the shared SignalDispatcher, which calls
 * onFrame with a packet id; ids 1 to 3 are decoded into a login response, a logout response or a
 * forced-out notice. Requests are marshalled and handed to the protocol manager. A nonzero send
 * code shows a toast and is reported at once through the same callbacks a server reply would use.
 * release or reset removes the manager from the dispatcher.
 */
package com.yy.yyconference.cloud.login;

import com.yy.yyconference.cloud.protocol.message.ForcedOutNotice;
import com.yy.yyconference.cloud.protocol.message.LoginResponse;
import com.yy.yyconference.cloud.protocol.message.LogoutResponse;
import com.yy.yyconference.cloud.protocol.request.LoginRequest;
import com.yy.yyconference.cloud.protocol.request.LogoutRequest;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.cloud.SignalDispatcher;
import com.yy.yyconference.listener.DataListener;
import com.yy.yyconference.listener.Resettable;
import com.yy.yyconference.listener.ResultListener;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

public class CloudLoginManager implements Resettable, DataListener {

	/**
	 * Created lazily on the first addListener and set back to null by release, so every use checks
	 * for null first.
	 */
	private ArrayList<ResultListener> listeners = null;

	public CloudLoginManager() {
		SignalDispatcher.getInstance().addListener(this);
	}

	public void release() {
		listeners = null;
		SignalDispatcher.getInstance().removeListener(this);
	}

	public void addListener(ResultListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<ResultListener>();
		}
		listeners.add(listener);
	}

	public void removeListener(ResultListener listener) {
		if (listeners != null) {
			// Removes only the first equal entry, so a listener added twice stays registered once.
			int index = listeners.indexOf(listener);
			if (index >= 0) {
				listeners.remove(index);
			}
		}
	}

	public void sendLoginRequest(long uid, String token){
		YYConferenceApplication app = YYConferenceApplication.context();
		LoginRequest request = new LoginRequest(uid, token);
		int ret = YYConferenceApplication.getProtoMgr().sendRequest(request.marshall());
		// Zero means the request was handed off. Any other code reaches onProgress in place of a
		// server result code, so a send returning 5 gives onProgress(uid, 5).
		if (ret != 0) {
			YYConferenceApplication.showToast(app.getResources().getString(R.string.system_error) + "ret :" + ret);
			if (listeners != null) {
				// A copy, so a listener that adds or removes listeners inside its callback does not
				// change the loop.
				ArrayList<ResultListener> newList = new ArrayList<ResultListener>(listeners);
				for (int i = 0; i < newList.size(); ++i) {
					newList.get(i).onProgress(uid, ret);
				}
			}
		}
		// The token itself is kept out of the log line.
		Logger2.info("channel cloud Send yc login request uid:" + uid + ", ret:" + ret + ", tokenReq: <hidden>" + ", req str: " + request.toString());
	}

	public void sendLogoutRequest() {
		YYConferenceApplication app = YYConferenceApplication.context();
		LogoutRequest request = new LogoutRequest();
		int ret = YYConferenceApplication.getProtoMgr().sendRequest(request.marshall());
		if (ret != 0) {
			YYConferenceApplication.showToast(app.getResources().getString(R.string.system_error) + "ret :" + ret);
			if (listeners != null) {
				ArrayList<ResultListener> newList = listeners;
				for (int i = 0; i < newList.size(); ++i) {
					newList.get(i).onFlag(false);
				}
			}
		}
		Logger2.info("channel cloud Send yc logout request, ret: " + ret);
	}

	private void onLoginResponse(byte[] data) {
		LoginResponse rsp = new LoginResponse();
		rsp.unmarshal(data);
		// udbDescription is a byte array, turned into text here with the platform's default
		// charset.
		Logger2.info("channel cloud YC login res:" + rsp.resCode + ", uid:" + rsp.uid + ", isAnonymous:" + rsp.isAnonymous + ", udbRes:" + rsp.udbRes + ", udbDescription:" + new String(rsp.udbDescription));
		if (rsp.resCode == 200) {
		}
		if (listeners != null) {
			ArrayList<ResultListener> newList = new ArrayList<ResultListener>(listeners);
			for (int i = 0; i < newList.size(); ++i) {
				// Listeners receive the uid and result code carried by the reply, not the values
				// of the original request.
				newList.get(i).onProgress(rsp.uid, rsp.resCode);
			}
		}
	}

	private void onLogoutResponse(byte[] data) {
		LogoutResponse rsp = new LogoutResponse();
		rsp.unmarshal(data);
		Logger2.info("channel cloud YC logout");
		if (listeners != null) {
			ArrayList<ResultListener> newList = listeners;
			for (int i = 0; i < newList.size(); ++i) {
				// true marks a completed logout, while a failed logout send above reports false
				// through the same callback.
				newList.get(i).onFlag(true);
			}
		}
	}

	private void onForcedOut(byte[] data) {
		ForcedOutNotice notice = new ForcedOutNotice();
		notice.unmarshal(data);
		Logger2.info("channel cloud Be forced out: reason" + notice.reason + ", " + notice.detail);
		if (listeners != null) {
			ArrayList<ResultListener> newList = listeners;
			for (int i = 0; i < newList.size(); ++i) {
				// The forced-out reason and detail text go to onResult, a separate callback from
				// the login and logout paths.
				newList.get(i).onResult(notice.reason, notice.detail);
			}
		}
	}

	@Override
	public void onFrame(int pid, byte[] data) {
		// 1: login response, 2: logout response, 3: forced out notice
		switch (pid) {
			case 1:
				onLoginResponse(data);
				break;
			case 2:
				onLogoutResponse(data);
				break;
			case 3:
				onForcedOut(data);
				break;
		}
	}

	/**
	 * onData and onAudio ignore their input; the manager acts only on packets delivered through
	 * onFrame.
	 */
	@Override
	public void onData(byte[] data) {

	}

	@Override
	public void onAudio(byte[] data) {

	}

	@Override
	public void reset() {
		// Unlike release, this leaves the listener list in place and only stops frame delivery
		// from the dispatcher.
		SignalDispatcher.getInstance().removeListener(this);

	}
}
