/*
 * Collects the SMS verification code that completes a mobile-number registration and runs the
 * server exchange that follows. onCreate builds the views, creates a CountdownTimer on the shared
 * handler and reads account, password, nickname and callback URL from the launching Intent, which
 * also starts the resend countdown. requestVerificationCode fetches a code and callback URL,
 * register sends the typed code with the encoded password, and a successful registration stores
 * login data and calls updateUserInfo, whose success opens RegisterInfoActivity. The countdown
 * lives in the static YYConferenceApplication.mVerificationCodeTimeCount, and requestState holds
 * DOING, CANCLE or FINISH.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseActivity;
import com.yy.yyconference.core.SessionInfo;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.dialog.CustomerProgressDialog;
import com.yy.yyconference.session.AccountRequests;
import com.yy.yyconference.session.RequestState;
import com.yy.yyconference.utils.CountdownTimer;
import com.yy.yyconference.utils.PasswordEncoder;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

public class VerificationCodeActivity extends BaseActivity {
	private final int codeLength = 6;
	private final int maxTimeCount = 9999999;

	EditText codeInput = null;

	Button nextStepButton = null;

	private TextView titleView = null;

	private Button obtainCodeButton = null;

	public CharSequence account = null;

	private long uid = -1;

	private CharSequence pwd = null;
	private CharSequence nickName = null;
	private String callbackUrl = null;

	private CountdownTimer timer = null;
	private boolean isTiming = false;
	/**
	 * Set to DOING when a request starts, CANCLE by cancelRequests and FINISH after most register
	 * responses; handleModifyUserInfoResponse reads it before reporting a failure.
	 */
	RequestState requestState = new RequestState();

	private CustomerProgressDialog progressDialog = null;

	/**
	 * Client returned by the latest code or user-info request, used by cancelRequests to abort
	 * pending calls; stays null until one of those requests starts.
	 */
	private AsyncHttpClient requestHandle = null;
	/**
	 * Each CountdownTimer tick arrives through this handler and drives updateCountdown; request
	 * responses are passed back through it as well.
	 */
	private Handler handler = new VerificationHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification_code);
		// Views must exist before loadIntentData, because startCountdown disables and relabels
		// obtainCodeButton.
		initViews();
		// 初始化计时器
		initTimer();
		/* 获取相关数据 */
		loadIntentData();
		// 解决软键盘挡住输入框的问题
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	// 初始化计时器
	private void initTimer() {
		timer = new CountdownTimer(handler, 1000L);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and then removing every pending message and callback keeps queued
		// ticks or responses from reaching the destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
		Logger2.d("onDestroy");
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger2.d("onStop");
		cancelRequests();
		// 隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	// 返回
	public void onBack(View v) {
		this.finish();
	}

	private void loadIntentData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			boolean isChanged;
			account = intent.getCharSequenceExtra("account");
			pwd = intent.getCharSequenceExtra("pwd");
			nickName = intent.getCharSequenceExtra("nickName");
			callbackUrl = intent.getStringExtra("callback");
			// A missing changed extra counts as true, giving a fresh 60-second countdown; false
			// resumes from the value already stored in
			// YYConferenceApplication.mVerificationCodeTimeCount.
			isChanged = intent.getBooleanExtra("changed", true);
			Logger2.d("intent data, phone :%s, pwd :%s, nickName:%s, callback:%s, changed:%b", account, "***", nickName, callbackUrl, isChanged);
			// 设置intent的数据无效，以免重复使用之前的数据
			setIntent(null);
			if (isChanged) {
				startCountdown(60);
			} else {
				startCountdown(YYConferenceApplication.mVerificationCodeTimeCount);
			}
		} else {
			Logger2.e(" warning!!!!!!!!! intent is null, translate the data fail from registeractivity to verificationactivity ");
		}
	}

	private void initViews() {
		codeInput = (EditText) this.findViewById(R.id.verification_code);
		codeInput.setOnFocusChangeListener(new PhoneFocusListener(this));
		codeInput.addTextChangedListener(new CodeTextWatcher(this));

		// 监听验证码焦点改变
		codeInput.setOnFocusChangeListener(new CodeFocusListener(this));

		nextStepButton = (Button) this.findViewById(R.id.next_step_btn);
		// 下一步按钮设置为不可用
		nextStepButton.setEnabled(false);
		nextStepButton.setTextColor(this.getResources().getColor(R.color.next_btn_text_color));
		nextStepButton.setOnClickListener(new NextStepClickListener(this));

		obtainCodeButton = (Button) this.findViewById(R.id.obtain_verification_code);
		obtainCodeButton.setOnClickListener(new ObtainCodeClickListener(this));
	}

	/* 获取验证码 */
	final void requestVerificationCode() {
		if (account != null) {
			requestHandle = AccountRequests.requestVerificationCode(this.getApplication(), account.toString(), handler);
			// A null client means the request did not start, so the state is left alone and no
			// dialog appears.
			if (requestHandle != null) {
				Logger2.warn("start request verification code ");
				requestState.setState("DOING");
				showProgressDialog("获取验证码...");
			} else {
				Logger2.warn("request verification code failure");
			}
		}
	}

	/**
	 * 显示对话框
	 * 
	 * @param msg
	 *            显示内容
	 */
	private void showProgressDialog(String msg) {
		// Created once with a back-key listener and reshown while it exists; since
		// dismissProgressDialog clears the field, the next call after a dismiss builds a new
		// dialog with the new message.
		if (progressDialog == null) {
			progressDialog = CustomerProgressDialog.showAlerDialog(this, msg, false, false);
			progressDialog.setBackKeyListener(new BackKeyListener(this));

		} else {
			progressDialog.show();
		}
		Logger2.d("showProgressDialog");
	}

	/** 关闭对话框 */
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			Logger2.d("dismissProgressDialog");
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void cancelRequests() {
		// CANCLE makes handleModifyUserInfoResponse drop failures that arrive later; passing true
		// also lets requests already running be interrupted.
		requestState.setState("CANCLE");
		if (requestHandle != null) {
			requestHandle.cancelRequests(this.getApplication(), true);
		}
		dismissProgressDialog();
	}

	/**
	 * 出错对话框
	 * 
	 * @param msg
	 *            出错提示
	 */
	private void showErrorDialog(String msg) {
		CustomerAlerDialog.showAlerDialog(this, msg);
	}

	/**
	 * startTimerUpdate:开始更新计时器. <br/>
	 * 
	 * @param startCountdown
	 *            倒计时起始秒数
	 */
	private void startCountdown(int startCountdown) {
		Logger2.d("startTimerUpdate, startCount:%d", startCountdown);
		// The resend button stays disabled until updateCountdown brings the count to 0. Example:
		// startCountdown(60) stores 60 and shows the resend label followed by (60s).
		obtainCodeButton.setEnabled(false);
		// 先设置倒计时时间，然后更新UI
		YYConferenceApplication.mVerificationCodeTimeCount = startCountdown;
		isTiming = true;
		obtainCodeButton.setText(this.getString(R.string.obtain_verification_code_again) + "(" + YYConferenceApplication.mVerificationCodeTimeCount + "s)");
	}

	/**
	 * 每隔1秒模拟定时器，更新显示界面
	 */
	final void updateCountdown() {
		if (isTiming) {
			Logger2.d("handleVerificatonCodeUpdateTimer,mTimeCount:%d", YYConferenceApplication.mVerificationCodeTimeCount);
			// The count never drops below 0. Example from 60: ticks 1 to 59 show 59s down to 1s;
			// tick 60 reaches 0, restores the plain label, re-enables the button and clears
			// isTiming. A start of 0 is re-enabled on the first tick.
			if (YYConferenceApplication.mVerificationCodeTimeCount > 0) {
				YYConferenceApplication.mVerificationCodeTimeCount -= 1;
			}
			obtainCodeButton.setText(this.getString(R.string.obtain_verification_code_again) + "(" + YYConferenceApplication.mVerificationCodeTimeCount + "s)");
			if (YYConferenceApplication.mVerificationCodeTimeCount == 0) {
				obtainCodeButton.setText(this.getString(R.string.obtain_verification_code_again));
				obtainCodeButton.setEnabled(true);
				isTiming = false;
			}
		}
	}

	/* 注册 */
	final void register() {
		// callbackUrl comes from the Intent or a successful code response; without it nothing is
		// sent and the SMS-code failure dialog appears instead.
		if (callbackUrl == null) {
			showErrorDialog(this.getString(R.string.register_smscode_fail));
		} else {
			CharSequence smsCode = codeInput.getText();
			Logger2.warn("start register,mPhone:%s,mPwd:%s,smsCode:%s", account, "***", smsCode);
			if (account != null && pwd != null) {
				/* 请求手机注册 */
				boolean result = AccountRequests.registerByMobile(this.getApplication(), account.toString(), PasswordEncoder.encode(pwd.toString()),
						smsCode.toString(), callbackUrl, handler);
				if (result) {
					showProgressDialog("正在注册...");
					requestState.setState("DOING");
				} else {
					Logger2.warn("request register failure,");
				}
			} else {
				Logger2.warn("phone or pwd is null, maybe translate the data fail from registeractivity to verificationactivity by intent");
			}
		}
	}

	/**
	 * updateUserInfo: 修改用户信息. <br/>
	 * 
	 */
	private void updateUserInfo() {
		// Passes the nickname with -1 and nulls for the remaining arguments, using login fields
		// from YYConferenceApplication; it is called from handleRegisterResponse right after
		// updateLoginInfo. No nickname means no request.
		if (nickName != null) {
			requestHandle = AccountRequests.modifyUserInfo(this.getApplication(), YYConferenceApplication.mUid, YYConferenceApplication.mLgToken,
					YYConferenceApplication.mLgTokenTS, nickName.toString(), -1, null, null, null, handler);
			if (requestHandle != null) {
				requestState.setState("DOING");
				Logger2.warn("start update user info ");
			} else {
				Logger2.warn("update user info  fail");
			}
		}
	}

	private void showRegisterDialog(String msg) {
		CustomerAlerDialog.showTwoBtnAlerDialogForRegister(this, msg, new RegisterDialogListener(this));
	}

	/* 处理验证码回码 */
	private void handleVerificationCodeResponse(JSONObject responseObj) {
		String context = null;
		int errCode = -1;
		// A reply is accepted only if chr.context equals the current SessionInfo context; a
		// missing chr or context counts as a mismatch and shows a server-error toast.
		JSONObject chrObj = responseObj.optJSONObject("chr");
		/* 请求结果 */
		if (chrObj != null) {
			context = chrObj.optString("context", null);
		}
		if (context != null && context.equals(SessionInfo.getInstance().getContext())) {
			// A non-null context implies chrObj is non-null here. A missing errCode becomes -1,
			// which the switch below ignores without any message.
			errCode = chrObj.optInt("errCode", -1);
			if (errCode == 0) {
				// 提取服务器返回的url
				callbackUrl = responseObj.optString("callback", null);
				if (callbackUrl == null) {
					Logger2.warn("obtain verification code  fail, return callback is null");
				} else {
					// 从60s开始计时
					startCountdown(60);
				}
			} else {
				switch (errCode) {
				case 1170003:
					// 用户已经存在
					showRegisterDialog(this.getString(R.string.register_error_phone_exist));
					break;
				// 操作过快
				case 1170099:
					showErrorDialog(this.getString(R.string.oper_too_fast));
					break;
				// 没有错误码不处理
				case -1:
					break;

				default:
					Logger2.warn("unhandle the error code :" + errCode + " error msg:" + chrObj.optString("errMsg"));
					YYConferenceApplication.showToast(this.getString(R.string.check_phone_fail) + ",错误码:" + errCode);
					break;
				}
			}
		} else {
			Logger2.warn("obtain verification code  fail, return context is wrong");
			YYConferenceApplication.showToast(this.getString(R.string.server_return_error));
		}
	}

	/* 处理用户注册回码 */
	private void handleRegisterResponse(JSONObject responseObj) {
		String context = null;
		int errCode = -1;
		JSONObject chrObj = responseObj.optJSONObject("chr");

		/* 请求结果 */
		if (chrObj != null) {
			context = chrObj.optString("context", null);
		}
		if (context != null && context.equals(SessionInfo.getInstance().getContext())) {
			errCode = chrObj.optInt("errCode", -1);
			// Success needs a non-empty lgToken, an lgTokenTS other than -1 and a uid other than
			// 0.
			if (errCode == 0) {
				// 设置uid,lgtoken,lgTokenTS
				JSONObject userObj = responseObj.optJSONObject("userInfo");
				uid = userObj.optLong("uid", 0);
				long lgTokenTS = responseObj.optLong("lgTokenTS", -1);
				String lgToken = responseObj.optString("lgToken", null);
				if (lgToken != null && lgToken.length() > 0 && lgTokenTS != -1 && uid != 0) {
					/* 注册成功 保存账号信息 */
					YYConferenceApplication.updateLoginInfo(uid, lgTokenTS, lgToken, null, null);
					Logger2.d("handleRegisterByMobile, register successfully, start update user info");
					/* 修改用户信息 */
					updateUserInfo();
					// Returning skips the FINISH update and dismissal below, so the progress
					// dialog stays up and the state stays DOING while the user-info request runs.
					return;
				} else {
					Logger2.warn("register fail, return kgToken is null");
					YYConferenceApplication.showToast("注册失败");
				}
			} else {
				switch (errCode) {
				case 1170012:
				case 1170097:
				case 1170099:
					Logger2.warn(chrObj.optString("errMsg"));
					showErrorDialog(this.getString(R.string.register_smscode_fail));
					break;
				case 1170098:
				case 1170023:
					Logger2.warn(chrObj.optString("errMsg"));
					showErrorDialog(this.getString(R.string.register_smscode_time_out));
					break;
				// 没有错误码不处理
				case -1:
					// A missing errCode returns before the state update and dismissal below.
					return;

				default:
					Logger2.warn("unhandle the error code :" + errCode + " error msg:" + chrObj.optString("errMsg"));
					YYConferenceApplication.showToast(this.getString(R.string.verification_fail) + ",错误码:" + errCode);
					break;
				}
			}
		} else {
			Logger2.warn("register fail, return context is wrong");
			YYConferenceApplication.showToast(this.getString(R.string.server_return_error));
		}
		// 更新请求状态
		requestState.setState("FINISH");
		dismissProgressDialog();
	}

	/* 处理修改用户信息回码 */
	private void handleModifyUserInfoResponse(JSONObject responseObj) {
		// Only resCode 0 moves on, passing account and password to RegisterInfoActivity;
		// requestState and the progress dialog are not touched here.
		int resCode = responseObj.optInt("resCode", -1);
		if (resCode == 0) {
			Logger2.d("handleSetprop, modify user info success,");

			// 进入注册信息填写界面
			Intent intent = new Intent(VerificationCodeActivity.this, RegisterInfoActivity.class);
			intent.putExtra("account", account);
			intent.putExtra("pwd", pwd);
			this.startActivity(intent);
		} else {
			// 仅在请求进行中时提示
			if (!(requestState.getState().compareTo("DOING") == 0)) {
				return;
			}
			// Every non-zero resCode reaches default, which logs it and shows the register-failed
			// toast with the number.
			switch (resCode) {
			default:
				Logger2.d("handleSetprop, modify user info fail,errCode：%d", resCode);
				YYConferenceApplication.showToast(this.getString(R.string.register_fail) + ",错误码:" + resCode);
				break;
			}
		}
	}
}
