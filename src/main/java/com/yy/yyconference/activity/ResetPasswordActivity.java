/*
 * Runs a three-step password reset over SessionApi requests whose replies come back through the
 * shared handler. requestPasswordStrategy sends the phone number, and handleStrategyResponse
 * stores the returned callback and strategy and at once requests an SMS code.
 * handleVerificationCodeResponse stores the newer callback and starts the 60-second button
 * countdown. submitNewPassword then sends the encoded password with the code and callback, and
 * handleModifyPasswordResponse closes the screen on success. Each response handler acts on a reply
 * only when its chr.context equals the current LoginRequest session id, and onStop uses
 * requestHandle and sessionState to cancel whatever request is pending.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.loopj.android.http.AsyncHttpClient;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseActivity;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.dialog.CustomerProgressDialog;
import com.yy.yyconference.request.api.LoginRequest;
import com.yy.yyconference.session.SessionApi;
import com.yy.yyconference.session.SessionState;
import com.yy.yyconference.utils.CountdownTimer;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.PasswordEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a activity, which is used to reset password.
 * <p>
 * The steps in this activity :
 * <ul>
 * <li>check whether the phone number is registered, and then get the password strategy</li>
 * <li>obtain the sms verification code to verify the phone number</li>
 * <li>Input new password and confirm the new password</li>
 * </ul>
 */
public class ResetPasswordActivity extends BaseActivity {
	
	/**
	 * Phone length is checked two ways: requestPasswordStrategy needs exactly 11 characters, while
	 * submitNewPassword accepts 11 or more.
	 */
	private final int phoneLength = 11;
	/**
	 * Both the new password and its repeat must reach this length before submitNewPassword sends
	 * anything.
	 */
	private final int minPasswordLength = 6;
	/**
	 * Minimum length of the SMS code field checked in submitNewPassword; a 5-character code is
	 * rejected with the phone reminder alert.
	 */
	private final int minVerifyCodeLength = 6;
	private final int maxInputLength = 9999999;
	
	/**
	 * Account passed in through the "accout" intent extra and copied into phoneInput by initViews.
	 */
	private CharSequence initialAccount = "";
	EditText phoneInput = null;
	ImageButton clearPhoneButton = null;
	
	EditText verifyCodeInput = null;
	EditText passwordInput = null;
	EditText repeatPasswordInput = null;
	Button finishButton = null;
	private Button obtainCodeButton = null;
	
	/**
	 * Callback token from the latest successful strategy or verification code response; while it
	 * is null, submitNewPassword refuses to send. It is reset to null when the code request cannot
	 * be started.
	 */
	private String verifyCallback = null;
	/**
	 * Strategy value from the strategy response, passed on unchanged to
	 * SessionApi.requestVerificationCode; it stays -1 until such a response succeeds.
	 */
	private int strategy = -1;
	
	//Verification code local counter
	private CountdownTimer countdownTimer = null;
	/**
	 * Seconds left before the code button is enabled again; tickCountdown changes it only while
	 * isCounting is true.
	 */
	private int countdownSeconds = 60;
	private boolean isCounting = false;
	
	//loading dialog
	private CustomerProgressDialog progressDialog = null;
	
	//request session
	SessionState sessionState = new SessionState();
	/**
	 * Client returned by the most recent SessionApi call; cancelRequest uses it to cancel
	 * in-flight requests for the application context.
	 */
	private AsyncHttpClient requestHandle = null;
	
	/**
	 * Passed to every SessionApi request and to the CountdownTimer, so responses and timer events
	 * both arrive through this handler.
	 */
	private Handler handler = new ResetPasswordHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// readIntent must run before initViews so initialAccount is filled when phoneInput gets
		// its text; the timer is created last, after obtainCodeButton exists for tickCountdown.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		readIntent();
		initViews();
		initCountdownTimer();
	}
	
	/**
	 * initial the timer
	 */
	private void initCountdownTimer() {
		countdownTimer = new CountdownTimer(handler, 1000L);
	}
	
	private void initViews() {
		finishButton = (Button)findViewById(R.id.finish_btn);
		finishButton.setTextColor(getResources().getColor(R.color.finish_btn_text_color));
		finishButton.setEnabled(false);
		finishButton.setOnClickListener(new ResetPasswordFinishClickListener(this));
		
		clearPhoneButton = (ImageButton)findViewById(R.id.del_accout_btn);
		clearPhoneButton.setOnClickListener(new ResetPasswordClearInputListener(this));
		
		phoneInput = (EditText)findViewById(R.id.name);
		phoneInput.setText(initialAccount);
		phoneInput.setOnFocusChangeListener(new ResetPasswordFocusChangeListener(this));
		
		verifyCodeInput = (EditText)findViewById(R.id.verification_code);
		obtainCodeButton = (Button)findViewById(R.id.obtain_verification_code);
		obtainCodeButton.setOnClickListener(new ResetPasswordGetCodeClickListener(this));
		
		passwordInput = (EditText)findViewById(R.id.password);
		repeatPasswordInput = (EditText)findViewById(R.id.repeat_password);
		
		bindTextWatchers();
	}
	
	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// getCharSequenceExtra returns null when the extra is absent, so initialAccount can
			// become null here.
			initialAccount = intent.getCharSequenceExtra("accout");
		}
	}
	
	public void onBack(View view) {
		finish();
	}
	
	/**
	 * Marks the session state first, then cancels all requests the client holds for the
	 * application context, interrupting running ones as the true argument asks, and closes the
	 * progress dialog.
	 */
	private void cancelRequest() {
		sessionState.setState("CANCLE");
		if (requestHandle != null)
			requestHandle.cancelRequests(getApplication(), true);
		this.dismissProgressDialog();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Logger2.debug("onStop");
		// Leaving the screen abandons any pending strategy, code or reset request.
		cancelRequest();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// countdownTimer is null here only if onCreate did not reach initCountdownTimer.
		if (countdownTimer != null) {
			countdownTimer.stop();
		}
	}
	
	/**
	 * bind the text watcher to text view
	 */
	private void bindTextWatchers() {
		phoneInput.addTextChangedListener(new ResetPasswordPhoneWatcher(this));
		verifyCodeInput.addTextChangedListener(new ResetPasswordVerifyCodeWatcher(this));
		passwordInput.addTextChangedListener(new ResetPasswordNewPasswordWatcher(this));
		repeatPasswordInput.addTextChangedListener(new ResetPasswordConfirmPasswordWatcher(this));
	}
	
	private void showAlertDialog(String message) {
		CustomerAlerDialog.showAlerDialog(ResetPasswordActivity.this, message);
	}
	
	/**
	 * Disables the code button and labels it "60s"; tickCountdown then counts the label down.
	 */
	private void startCountdown() {
		obtainCodeButton.setEnabled(false);
		countdownSeconds = 60;
		isCounting = true;
		obtainCodeButton.setText(countdownSeconds + "s");
	}
	
	/**
	 * decrease the local time counter
	 */
	final void tickCountdown() {
		// Each call while counting removes one second: starting at 60, the 59th call shows "1s"
		// and the 60th reaches 0, re-enables the button and switches its label to the obtain-again
		// text. The > 0 check keeps the counter from going negative.
		if (isCounting) {
			if (countdownSeconds > 0)
				countdownSeconds--;
			
			if (countdownSeconds == 0) {
				obtainCodeButton.setEnabled(true);
				isCounting = false;
				obtainCodeButton.setText(getString(R.string.obtain_verification_code_again));
			} else {
				obtainCodeButton.setText(countdownSeconds + "s");
			}
		}
	}
	
	final void requestPasswordStrategy() {
		// Empty input gets the phone-is-null alert, exactly 11 characters sends the request, and
		// any other length, such as 10, gets the phone reminder alert.
		if (phoneInput.getText().length() == 0) {
			CustomerAlerDialog.showAlerDialog(ResetPasswordActivity.this, getResources()
					.getString(R.string.register_phone_is_null));
		} else if (phoneInput.getText().length() == phoneLength) {
			requestHandle = SessionApi.requestPasswordStrategy(getApplication(), 
					phoneInput.getText().toString(), handler);
			
			// A null client means nothing was sent, so no progress dialog is shown and the session
			// state is left unchanged.
			if (requestHandle != null) {
				sessionState.setState("DOING");
				Logger2.info("开始获取修改密码策略");
				showProgressDialog("获取验证码...");
			} else {
				Logger2.info("获取修改密码策略失败");
			}
		} else {
			showAlertDialog(getString(R.string.register_phone_reminder));
		}
	}
	
	final void submitNewPassword() {
		// Both checks are minimums: the SMS code needs at least 6 characters and the phone at
		// least 11; otherwise the phone reminder alert is shown.
		if (verifyCodeInput.getText().length() >= minVerifyCodeLength
				&& phoneInput.getText().length() >= phoneLength) {
			String password = passwordInput.getText().toString();
			String repeatPassword = repeatPasswordInput.getText().toString();
			
			// One alert covers a short password, a short repeat and a mismatch; compareTo returns
			// 0 only for identical strings.
			if (password.length() <  minPasswordLength
					|| repeatPassword.length() < minPasswordLength
					|| password.compareTo(repeatPassword) != 0) {
				showAlertDialog(getString(R.string.modify_pwd_not_same));
			} else if (verifyCallback == null) {
				showAlertDialog(getString(R.string.modify_pwd_smscode_fail));
			} else {
				// The password is sent as PasswordEncoder.encode output, together with the typed
				// code and the stored callback.
				requestHandle = SessionApi.requestModifyPassword(getApplication(), PasswordEncoder.encode(password), 
						verifyCodeInput.getText().toString(), verifyCallback, handler);
				
				if (requestHandle != null) {
					Logger2.info("开始修改密码");
					this.sessionState.setState("DOING");
					showProgressDialog("修改密码...");
				} else {
					Logger2.info("开始修改密码 request failure");
				}
			}
		} else {
			showAlertDialog(getString(R.string.register_phone_reminder));
		}
	}
	
	final void showProgressDialog(String message) {
		// The dialog and its back-key listener are created on the first call only; later calls
		// re-show the same dialog, so their message argument is not applied.
		if (progressDialog == null) {
			progressDialog = CustomerProgressDialog.showAlerDialog(this,
					message, false, false);
			progressDialog.setBackKeyListener(new ResetPasswordProgressListener(this));
		} else
			progressDialog.show();
	}
	
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Handle request response of getting the password strategy
	 * @param response the server response
	 * @return true if the verification code request was started
	 */
	final boolean handleStrategyResponse(JSONObject response) {
		String context = null;
		// Stays false on every path except a verification code request that was actually issued.
		boolean started = false;
		
		try {
			// getJSONObject throws JSONException when "chr" is missing, which lands in the catch
			// below with the server parameter toast.
			JSONObject chrObject = response.getJSONObject("chr");
			// Only a reply whose context equals the current LoginRequest session id is processed;
			// any other reply gets the server parameter toast.
			if (chrObject != null)
				context = chrObject.getString("context");
			
			//current request is responsed by server
		    if (null != context && context.equals(LoginRequest.getInstance().getSessionId())) {
		    	//judge the error code
		    	int errCode = -1;
		    	// errCode keeps -1 only when chrObject is null, and a -1 code is then dropped
		    	// without any message.
		    	if (null != chrObject) {
		    		errCode = chrObject.getInt("errCode");
		    	}
		    	
		    	if (errCode != 0) {//Request error
		    		// Code 1170001 gets the unregistered-phone alert; every other nonzero code is
		    		// logged with errMsg and toasted with the code appended.
		    		if (1170001 == errCode) {
		    			showAlertDialog(getString(R.string.modify_pwd_phone_unregister));
		    		} else if (errCode != -1) {
		    			Logger2.info("unhandle the error code :" + errCode + " error msg:"
		    					+ chrObject.getString("errMsg"));
						YYConferenceApplication.showToast(getString(R.string.check_phone_fail)
								+ ",错误码:" + errCode);
		    		}
		    	} else {//Request is success
		    		// The "_rt" value is not used, but getJSONObject throws when it is missing, so
		    		// such a reply ends in the catch block.
		    		response.getJSONObject("_rt");
					// getString and getInt also throw on missing keys, with the same result.
					verifyCallback = response.getString("callback");
					strategy = response.getInt("strategy");			
					
					if (verifyCallback == null) {
						Logger2.info("获取修改密码策略失败, callback is null");
						YYConferenceApplication.showToast(getString(R.string.server_return_parameter));
					} else {
						// The strategy step chains straight into the SMS code request, using the
						// callback and strategy just received.
						requestHandle = SessionApi.requestVerificationCode(getApplication(), strategy,
								verifyCallback, handler);
						
						if (requestHandle != null) {
							Logger2.info("获取修改密码验证码");
							this.sessionState.setState("DOING");
							started = true;
						} else {
							Logger2.info("获取修改密码验证码 request failure");
							// Clearing the callback keeps submitNewPassword from sending a reset
							// for a code that was never requested.
							verifyCallback = null;
						}
					}
		    	}
		    } else {
		    	Logger2.info("获取修改密码策略失败, return context is wrong");
		    	YYConferenceApplication.showToast(getString(R.string.server_return_parameter));
		    }
		} catch (JSONException e) {
			e.printStackTrace();
			Logger2.info(e.getMessage());
			YYConferenceApplication.showToast(getString(R.string.server_return_parameter));
		}
		
		return started;
	}
	
	/**
	 * Handle request response of getting SMS verification code
	 * @param response the server response
	 */
	final void handleVerificationCodeResponse(JSONObject response) {
		String context = null;
		try {
			JSONObject chrObject = response.getJSONObject("chr");
			if (chrObject != null)
				context = chrObject.getString("context");
		
			// Uses the same session-id filter as handleStrategyResponse; here every nonzero code
			// other than -1 is logged and toasted with the code, with no special cases.
			if (null != context && context.equals(LoginRequest.getInstance().getSessionId())) {
				int errCode = -1;
		    	if (null != chrObject) {
		    		errCode = chrObject.getInt("errCode");
		    	}
		    	
		    	if (errCode != 0) {//Request error
		    		if (errCode != -1) {
		    			Logger2.info("unhandle the error code :" + errCode + " error msg:"
		    					+ chrObject.getString("errMsg"));
						YYConferenceApplication.showToast(getString(R.string.obtian_vefication_fail)
								+ ",错误码:" + errCode);
		    		}
		    	} else {//Request is success
		    		response.getJSONObject("_rt");
					// Replaces the callback from the strategy step; submitNewPassword sends this
					// newer value.
					verifyCallback = response.getString("callback");
					
					if (verifyCallback == null) {
						Logger2.info("获取验证码失败, callback is null");
						YYConferenceApplication.showToast(getString(R.string.server_return_parameter));
					} else {
						// Dropping the reference makes the next showProgressDialog build a new
						// dialog with its own message instead of re-showing this one.
						progressDialog = null;
						// The countdown starts only after the server confirms the code was sent.
						startCountdown(); 
						YYConferenceApplication.showToast(R.string.operation_send_verification_code);
					}
		    	}
			} else {
				YYConferenceApplication.showToast(getString(R.string.server_return_parameter));
				Logger2.info("获取验证码失败, return context is wrong");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger2.info(e.getMessage());
			YYConferenceApplication.showToast(getString(R.string.server_return_parameter));
		}
	}
	
	/**
	 * Handle request response of resetting the password
	 * @param response the server response
	 */
	final void handleModifyPasswordResponse(JSONObject response) {
		try {
			String context = null;
			JSONObject chrObject = response.getJSONObject("chr");
			if (chrObject != null)
				context = chrObject.getString("context");
		
			if (null != context && context.equals(LoginRequest.getInstance().getSessionId())) {
				int errCode = -1;
		    	if (null != chrObject) {
		    		errCode = chrObject.getInt("errCode");
		    	}
		    	
		    	if (errCode != 0) {//Request error
		    		// Codes 1170012, 1170016 and 1170097 all show the SMS-code-failure alert,
		    		// 1170098 and 1170023 show the code-timed-out alert, and other nonzero codes
		    		// are toasted with the code.
		    		if (1170012 == errCode) {
		    			showAlertDialog(getString(R.string.modify_pwd_smscode_fail));
		    		} else if (1170098 == errCode || 1170023 == errCode) {
		    			// optString does not throw when errMsg is absent, unlike the getString
		    			// used in the other branch.
		    			Logger2.info(chrObject.optString("errMsg"));
		    			showAlertDialog(getString(R.string.register_smscode_time_out));
		    		} else if (1170016 == errCode) {
		    			showAlertDialog(getString(R.string.modify_pwd_smscode_fail));
		    		} else if (1170097 == errCode) {
		    			showAlertDialog(getString(R.string.modify_pwd_smscode_fail));
		    		} else if (errCode != -1){ //Other error code
		    			Logger2.info("unhandle the error code :" + errCode + " error msg:"
		    					+ chrObject.getString("errMsg"));
						YYConferenceApplication.showToast(getString(R.string.modify_pwd_fail)
								+ ",错误码:" + errCode);
		    		}
		    	} else {//Request is success
					// uid, term and uri are read but not kept; a missing one throws, so the
					// success toast and finish happen only for a complete reply.
					JSONObject jRT = response.getJSONObject("_rt");
					if (null != jRT) {
						jRT.getString("uid");
						jRT.getInt("term");
					}
					
					response.getInt("uri");
					
					YYConferenceApplication.showToast(getString(R.string.modify_pwd_success));
					
					// Closing the screen is the only success outcome; every failure leaves the
					// user here to retry.
					ResetPasswordActivity.this.finish();
				}
		    } else {
		    	Logger2.info("修改密码失败, return context is wrong");
		    	YYConferenceApplication.showToast(getString(R.string.server_return_parameter));
		    }
		} catch (JSONException e) {
			e.printStackTrace();
			Logger2.info(e.getMessage());
			YYConferenceApplication.showToast(getString(R.string.server_return_parameter));
		}
	}
}
