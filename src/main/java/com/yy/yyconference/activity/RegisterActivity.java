/*
 * Runs the phone step of sign-up against the RegisterSession singleton in two rounds.
 * requestVerificationCode checks the number's length and sends checkMobile. When that succeeds
 * with a non-empty token, handleCheckMobileResult keeps the token and starts a sixty-step
 * countdown, which updateCountdown lowers one step per call. verifySmsCode refuses to send the
 * code until such a token exists, and handleVerifySmsCodeResult then opens RegisterInfoActivity
 * with the number and the newer token. The countdown value lives in YYConferenceApplication, so it
 * outlives this screen; the session listener is attached in onCreate and detached in onDestroy
 * along with the timer and pending handler messages.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.loopj.android.http.AsyncHttpClient;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseActivity;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.dialog.CustomerProgressDialog;
import com.yy.yyconference.session.RegisterSession;
import com.yy.yyconference.utils.CountdownTimer;
import com.yy.yyconference.utils.Logger2;

/**
 * First registration step: checks the phone number, sends an SMS code, verifies it and then opens
 * the info screen.
 */
public class RegisterActivity extends BaseActivity {

	/**
	 * Minimum phone length; requestVerificationCode rejects any input shorter than this.
	 */
	private final int phoneLength = 11;

	private final int codeLength = 6;

	/**
	 * Set from the phone field each time a code is requested and later sent as the account extra.
	 * A number edited after the request is therefore not the one passed on.
	 */
	public String phoneNumber;

	EditText verificationCodeInput = null;
	EditText phoneInput = null;
	Button nextStepButton = null;
	private Button obtainCodeButton = null;

	private long lastTime = -1;

	private CountdownTimer countDownHelper = null;
	/**
	 * True from startTimer until the count reaches zero. updateCountdown does nothing while it is
	 * false, so ticks outside a countdown are ignored.
	 */
	private boolean counting = false;

	private CustomerProgressDialog progressDialog = null;
	/**
	 * Client returned by the last checkMobile call, which cancelRequest cancels for the
	 * application context. The verify request is never stored here.
	 */
	private AsyncHttpClient requestHandle = null;
	private ImageButton deleteAccountButton = null;

	// receives the count-down ticks
	private Handler handler = new RegisterHandler(this);

	/**
	 * Null until a mobile check succeeds with a non-empty callback. It is replaced by the verify
	 * reply's token before being passed on.
	 */
	String callbackToken;

	/**
	 * Kept in a field so that the same instance can be removed in onDestroy.
	 */
	private RegisterSession.RegisterListener sessionListener = new RegisterSessionCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The listener is added before super.onCreate, so it is in place before any request can be
		// made.
		RegisterSession.INSTANCE.addListener(this.sessionListener);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register2);
		
		initViews();

		initTimer();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		RegisterSession.INSTANCE.removeListener(this.sessionListener);

		if (countDownHelper != null)
			countDownHelper.stop();

		Logger2.debug("onDestroy");

		// Drops pending timer ticks so that handleTimerUpdate does not run against a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onStop() {
		super.onStop();

		Logger2.debug("onStop");

		// Leaving the screen cancels the in-flight request and closes its progress dialog.
		cancelRequest();
		// Asks for the soft keyboard to be hidden while stopped, after onCreate had asked for it
		// to be always visible.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void onBack(View v) {
		finish();
	}

	private void initViews() {

		phoneInput = (EditText) findViewById(R.id.phone_num);

		phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));

		verificationCodeInput = (EditText) findViewById(R.id.verification_code);

		verificationCodeInput.addTextChangedListener(new PhoneCodeWatcher(this));

		verificationCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					phoneInput.setBackgroundResource(R.drawable.corner_white);

					// The shared count survives this activity, so an unfinished countdown keeps
					// the button disabled.
					if (YYConferenceApplication.mVerificationCodeTimeCount > 0) {
						obtainCodeButton.setEnabled(false);
					}
				} else {
					phoneInput.setBackgroundResource(R.drawable.bottom_paint);
					// Losing focus enables the button whatever the countdown state.
					obtainCodeButton.setEnabled(true);
				}

			}
		});
		nextStepButton = (Button) findViewById(R.id.next_step_btn);
		// Starts disabled, and nothing in this class enables it.
		nextStepButton.setEnabled(false);
		nextStepButton.setTextColor(getResources().getColor(
				R.color.next_btn_text_color));
		nextStepButton.setOnClickListener(new RegisterNextClickListener(this));

		obtainCodeButton = (Button) findViewById(R.id.obtain_verification_code);
		obtainCodeButton.setOnClickListener(new RegisterGetCodeClickListener(this));

		deleteAccountButton = (ImageButton) findViewById(R.id.del_account_btn);
		deleteAccountButton.setOnClickListener(new ClearPhoneClickListener(this));

	}

	final void requestVerificationCode() {
		phoneNumber = phoneInput.getText().toString();
        // Any input shorter than eleven characters is rejected; longer input is sent as it is.
        if (phoneNumber.length() < phoneLength) {
            CustomerAlerDialog
                    .showAlerDialog(this,
                            getResources().getString(
                                    R.string.register_phone_reminder));
        } else {
            // checkMobile returns the client used, or null when no request was started. Only a
            // non-null handle gets a progress dialog and becomes cancellable in onStop.
            requestHandle = RegisterSession.INSTANCE.checkMobile(getApplication(),
                    phoneNumber);
            if (requestHandle != null) {
                Logger2.info("start request verification code ");
                showProgressDialog("获取验证码...");
            } else {
                Logger2.info("request verification code failure");
            }
        }
	}

	private void initTimer() {
		// Ticks arrive once per second through handler, and each tick lowers the count by one.
		countDownHelper = new CountdownTimer(handler, 1000L);
	}

	private void showProgressDialog(String text) {
		// Overwrites progressDialog without dismissing any dialog already held there;
		// dismissProgressDialog clears the field so the next show starts fresh.
		this.progressDialog = CustomerProgressDialog.showAlerDialog(this, text,
				false, false);
		Logger2.debug("showProgressDialog");
	}

	final void dismissProgressDialog() {
		if (this.progressDialog != null) {
			Logger2.debug("dismissProgressDialog");
			this.progressDialog.dismiss();
			// Nulled so that a second dismiss call does nothing.
			this.progressDialog = null;
		}
	}

	private void cancelRequest() {
		if (this.requestHandle != null) {
			// With true, the client also interrupts requests that are already running, not only
			// queued ones.
			this.requestHandle.cancelRequests(this.getApplication(),
					true);
		}
		dismissProgressDialog();
	}

	final void showAlertDialog(String text) {
		CustomerAlerDialog.showAlerDialog(this, text);
	}

	private void startTimer(int startCount) {
		Logger2.debug("startTimerUpdate, startCount:%d", startCount);

		// Example: startTimer(60) disables the button and labels it with "(60s)"; sixty later
		// updateCountdown calls bring the count to 0.
		obtainCodeButton.setEnabled(false);

		// The count is stored in the application-wide field so that other code can see the
		// countdown still running.
		YYConferenceApplication.mVerificationCodeTimeCount = startCount;

		counting = true;

		obtainCodeButton.setText(getString(R.string.obtain_verification_code_again)
				+ "(" + YYConferenceApplication.mVerificationCodeTimeCount + "s)");
	}

	final void updateCountdown() {
		if (counting) {
			Logger2.debug("handleVerificatonCodeUpdateTimer,mTimeCount:%d",
					YYConferenceApplication.mVerificationCodeTimeCount);

			// Counts down to zero, never below; at zero the button label loses its seconds suffix
			// and the button is enabled again.
			if (YYConferenceApplication.mVerificationCodeTimeCount > 0)
				YYConferenceApplication.mVerificationCodeTimeCount--;

			obtainCodeButton.setText(getString(R.string.obtain_verification_code_again)
					+ "(" + YYConferenceApplication.mVerificationCodeTimeCount + "s)");

			// Example: with the count at 1, a call lowers it to 0 and sets the label with "(0s)".
			// This branch then replaces the label with the plain one, enables the button and stops
			// counting.
			if (YYConferenceApplication.mVerificationCodeTimeCount == 0) {
				obtainCodeButton.setText(getString(R.string.obtain_verification_code_again));
				obtainCodeButton.setEnabled(true);
				counting = false;
			}
		}
	}

	final void verifySmsCode(String phone, String smsCode, String callback) {
		// Checks the field saved by a successful mobile check, not the parameter; without it the
		// code cannot be verified.
		if (this.callbackToken == null) {
			showAlertDialog(getString(R.string.register_smscode_fail));
		} else {
			Logger2.info("start verifySmsCode,mPhone:%s", phone);
			// Unlike checkMobile, this client is not kept in requestHandle, so cancelRequest in
			// onStop cannot cancel it, though it still dismisses its dialog.
			AsyncHttpClient requestObj = RegisterSession.INSTANCE.verifySmsCode(
					getApplication(), phone, smsCode, callback);
			if (requestObj != null) {
				showProgressDialog("正在注册...");
			} else {
				Logger2.info("request verifySmsCode failure,");
			}
		}
	}

	private void showRegisterDialog(String text) {
		CustomerAlerDialog.showTwoBtnAlerDialogForRegister(this, text,
				new LoginRedirectListener(this));
	}

	final void handleCheckMobileResult(int erroCode, String callback) {
		// Dismissed first, so every outcome, including the ones that only log, leaves no progress
		// dialog open.
		dismissProgressDialog();

		switch (erroCode) {
		case 0:
			// A success with an empty callback is treated as a failure and starts no timer.
			if (callback == null || callback.length() == 0) {
				Logger2.info("handleCheckMobile  fail, return callback is null");
				break;
			}
			// Kept for verifySmsCode's null check. A later failed check never clears an earlier
			// token.
			this.callbackToken = callback;
			// Starts a sixty-second wait before another code can be requested.
			startTimer(60);
			// If this moves focus, the code field's focus listener keeps the get-code button
			// disabled while the shared count is above zero.
			verificationCodeInput.requestFocus();
			YYConferenceApplication.showToast(R.string.operation_send_verification_code);
			break;
		// This code means the number is already registered; the dialog's button closes this
		// screen.
		case 1170003:
			showRegisterDialog(getString(R.string.register_error_phone_exist));
			break;
		case 1170099:
			showAlertDialog(getString(R.string.oper_too_fast));
			break;
		default:
			// Any other code, negative ones included, is shown in a toast with the number appended
			// to the check_phone_fail text.
			YYConferenceApplication.showToast(getString(R.string.check_phone_fail)
					+ ",错误码:" + erroCode);
			break;
		}
	}

	final void handleVerifySmsCodeResult(int erroCode, String callback) {
		dismissProgressDialog();

		switch (erroCode) {
		case 0:
			// As in the mobile check, success without a token is only logged. The user stays on
			// this screen with the progress dialog already closed.
			if (callback == null || callback.length() == 0) {
				Logger2.info("handleVerifySmsCode fail, return callback is null");
				break;
			}

			// 验证成进入信息填写页面
			this.callbackToken = callback;
			Intent intent = new Intent(this, RegisterInfoActivity.class);
			// The next screen reads the "account" and "callback" extras under these same keys.
			intent.putExtra("account", this.phoneNumber);
			intent.putExtra("callback", this.callbackToken);
			startActivity(intent);
			// Finishing here means back from the info screen does not return to this one.
			this.finish();
			break;
		// These three codes share the wrong-code message. Here 1170099 maps to that message, not
		// to the too-fast alert used by the mobile check.
		case 1170012:
		case 1170097:
		case 1170099:
			showAlertDialog(getString(R.string.register_smscode_fail));
			break;
		case 1170023:
		case 1170098:
			showAlertDialog(getString(R.string.register_smscode_time_out));
			break;
		default:
			showAlertDialog(getString(R.string.verification_fail) + ",错误码:" + erroCode);
			break;
		}
	}
}
