/*
 * Dispatches messages for the reset flow, using the activity's sessionState, "DOING" or "FINISH",
 * to decide whether progress UI and error toasts still apply.
 */
package com.yy.yyconference.activity;

import android.os.Handler;
import android.os.Message;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

class ResetPasswordHandler extends Handler {

	final ResetPasswordActivity activity;

	ResetPasswordHandler(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 9999999:
			if (msg.obj != null) {
				// Progress text in obj is shown only while DOING, so a late message after FINISH
				// does not reopen the dialog.
				if (activity.sessionState.getState().compareTo("DOING") == 0) {
					Logger2.info("progress dialog show ");
					activity.showProgressDialog((String) msg.obj);
				}
			}
			break;
		case 4096:
			activity.tickCountdown();
			break;
		case 1000:
			// The toast and dismissal happen only during DOING, but the state becomes FINISH
			// either way.
			if (activity.sessionState.getState().compareTo("DOING") == 0) {
				YYConferenceApplication.showToast(activity
						.getString(R.string.server_net_error));
				activity.dismissProgressDialog();
			}
			activity.sessionState.setState("FINISH");
			break;
		case 1001:
			if (activity.sessionState.getState().compareTo("DOING") == 0) {
				YYConferenceApplication.showToast(activity
						.getString(R.string.server_return_error));
				activity.dismissProgressDialog();
			}
			activity.sessionState.setState("FINISH");
			break;
		// Codes 5 and 6 end the session and close the dialog before parsing, so a null obj still
		// clears the progress.
		case 5:
			activity.sessionState.setState("FINISH");
			activity.dismissProgressDialog();
			if (msg.obj != null) {
				activity.handleVerificationCodeResponse((JSONObject) msg.obj);
			}
			break;
		case 6:
			activity.sessionState.setState("FINISH");
			activity.dismissProgressDialog();
			if (msg.obj != null) {
				activity.handleModifyPasswordResponse((JSONObject) msg.obj);
			}
			break;
		case 4:
			if (msg.obj != null) {
				JSONObject smsResult = (JSONObject) msg.obj;
				// A true return from handleStrategyResponse leaves the session DOING and the
				// dialog up; only false finishes it.
				if (!activity.handleStrategyResponse(smsResult)) {
					activity.sessionState.setState("FINISH");
					activity.dismissProgressDialog();
				}
			}
			break;
		default:
			break;
		}
	}
}
