/*
 * Launch screen that either shows the login and register buttons or, when a saved credential and
 * uid exist, plays the logo animation and logs in automatically. It registers itself with
 * LoginManager before starting either a ticket login or an account login, chosen by whether the
 * stored account is a third-party login, and gets the outcome through the LoginListener callbacks.
 * On success it stores the uid and credential, requests the company list and opens the main drawer
 * screen when member channels exist. On failure it shows the error and falls back to the login
 * screen. The listeners added in onCreate and autoLogin are removed in onDestroy.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseActivity;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.dialog.CustomerProgressDialog;
import com.yy.yyconference.manager.AccountManager;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.utils.Logger2;

public class SplashActivity extends BaseActivity implements LoginManager.LoginListener{

	private final int waitMessageWhat = 11;
	private final int loginMessageWhat = 6;
	private final int delayMessageWhat = 9999999;
	/**
	 * True when the saved account came from a third-party login; autoLogin then uses ticket login
	 * instead of account login.
	 */
	private boolean autoLoginEnabled = false;

	private CustomerProgressDialog progressDialog = null;

	/**
	 * Set while a login is running; onBackPressed ignores the back button then, so the screen
	 * cannot be left mid-login.
	 */
	private boolean loginInProgress = false;

	private Handler handler = new SplashHandler(this);

	/**
	 * Queues the text for SplashHandler under code delayMessageWhat after 200 ms, so the
	 * login-wait text is handled on the handler's thread after a short delay.
	 */
	private void sendDelayedMessage(String delayedValue){
		Message delayedMessage = new Message();
		delayedMessage.what = delayMessageWhat;
		delayedMessage.obj = delayedValue;
		handler.sendMessageDelayed(delayedMessage, 200);
	}

	final void showProgressDialog(String strMsg) {
		Logger2.debug("showProgressDialog");
	}

	/**
	 * The null check lets this run even if no dialog was ever created; onDestroy clears the field
	 * afterwards.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null){
			progressDialog.dismiss();
			Logger2.debug("dismissProgressDialog");
		}
	}

	/**
	 * Held in a field so that the same instance can be removed from ChannelHttpSession in
	 * onDestroy.
	 */
	private ChannelHttpSession.ChannelListener channelListener = new SplashChannelCallback(this);




	/**
	 * The saved credential and the saved uid are read from AccountManager in onCreate; auto-login
	 * needs a non-empty credential and a uid other than -1.
	 */
	private String token;
	private long tokenTimestamp;

	private LinearLayout loginView;
	private ImageView logoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Translucent status bar flags start at API 19; the tint manager paints a white bar behind
		// the translucent status bar.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			// Translucent status bar with a white tint
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(this.getResources().getColor(R.color.white));
		}

		// -1 means no status extra; it also stays -1 when there is no intent, so auto-login is
		// still possible.
		int status = -1;

		Intent intent = getIntent();
		if (intent != null) {
			// status 1 opens the login screen, status 2 finishes this screen
			status = intent.getIntExtra("status", -1);
			if (status == 1) {
				Intent intent_login = new Intent(this, LoginActivity.class);
				intent_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent_login);
				Logger2.debug("start login avtivity");
			} else if (status == 2) {
				this.finish();
			}
			// After this, getIntent in this activity returns null, so the status extra is read
			// only once.
			this.setIntent(null);
		}

		// Read before the layout is set so that autoLogin knows which login call to make.
		autoLoginEnabled = AccountManager.getInstance().is3rdLogin();
		token = AccountManager.getInstance().getCredit();
		tokenTimestamp = AccountManager.getInstance().getUid();

		setContentView(R.layout.splash_activity);
		initViews();

		// Status 1 forces the login screen even when a credential is saved: a credential with uid
		// 123 and status -1 auto-logs in, while the same values with status 1 just show the
		// buttons.
		if(!TextUtils.isEmpty(token) && tokenTimestamp != -1 && status != 1){
			loginView.setVisibility(View.INVISIBLE);
			AnimationDrawable logoAnimView = (AnimationDrawable) getResources().getDrawable(R.drawable.logo_animation_list);
			logoView.setImageDrawable(logoAnimView);
			boolean mBoolean = logoAnimView != null & !logoAnimView.isRunning();
			// The animation is started only when it is not already running, so it does not
			// restart.
			if (mBoolean) {
				logoAnimView.start();
			}
			autoLogin(token, tokenTimestamp);
		} else {
			loginView.setVisibility(View.VISIBLE);
		}
		ChannelHttpSession.getInstance().addListener(channelListener);
		Logger2.debug("onCreate");
	}

	private void initViews() {
		logoView = (ImageView) findViewById(R.id.splash_logo);
		loginView = (LinearLayout) findViewById(R.id.login_view);
		Button loginBtn = (Button) findViewById(R.id.start_login_btn);
		Button regBtn = (Button) findViewById(R.id.start_register_btn);

		loginBtn.setOnClickListener(new SplashLoginClickListener(this));
		regBtn.setOnClickListener(new SplashRegisterClickListener(this));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger2.debug("onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChannelHttpSession.getInstance().removeListener(channelListener);
		LoginManager.getInstance().removeListener(this);
		dismissProgressDialog();
		progressDialog = null;
	}


	@Override
	public void onBackPressed() {
		// While a login is in progress, the back press is swallowed entirely.
		if (!loginInProgress){
			super.onBackPressed();
		}
	}

	/**
	 * Saves the uid and credential for the next launch's auto-login, then requests the company
	 * list.
	 */
	private void handleLoginSuccess(long uid, long timestamp, String domain, String passwd, String token){
		loginInProgress = false;
		AccountManager.getInstance().setUid(uid);
		AccountManager.getInstance().setCredit(token);

		ChannelHttpSession.getInstance().getMyCompanyList(this, YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, false);

		// With no member channels, the screen stays as it is; only when at least one exists does
		// it open DrawerMainActivity in a cleared task.
		if (ChannelManager.getInstance().getMemberChannelCount() <= 0){
			Logger2.debug("handleLoginSuccess getMyChannelListSize <= 0");

		} else {
			Logger2.debug("handleLoginSuccess start activity DrawerMainActivity");

			startActivityClearTop(DrawerMainActivity.class);
		}
	}


	/**
	 * Shared fallback after a missing credential, a failed login or a cancel: marks the login
	 * state FINISH, opens LoginActivity, shows the buttons again and replaces the animation with
	 * the static logo.
	 */
	private void gotoLoginActivity(){
		loginInProgress = false;
		LoginManager.getInstance().getLoginState().setState("FINISH");
		startActivity(new Intent( this, LoginActivity.class));
		loginView.setVisibility(View.VISIBLE);
		logoView.setImageDrawable(getResources().getDrawable(R.drawable.ic_logo));
	}

	private void autoLogin(String token, long uid){
		// Covers calls with an empty or null token or uid -1 by going straight to the login
		// screen.
		if(token == null || token.length() <= 0 || uid == -1){
			gotoLoginActivity();
			return;
		}

		// Registered before the login starts, so the start, success and failure callbacks from the
		// call below can reach this screen.
		LoginManager.getInstance().addListener(this);

		if(autoLoginEnabled){
			LoginManager.getInstance().startTicketLogin(token, uid, false);
		} else{
			LoginManager.getInstance().startAccountLogin(token, uid, false);
		}
	}

	private void showAlertDialog(String strMsg) {
		CustomerAlerDialog.showAlerDialog(this, strMsg);
	}

	/**
	 * Marks the state CANCLE, cancels any pending request on the application context, then falls
	 * back to the login screen.
	 */
	private void cancelLogin(){
		LoginManager.getInstance().getLoginState().setState("CANCLE");
		if(LoginManager.getInstance().getLoginRequest() != null) {
			LoginManager.getInstance().getLoginRequest().cancelRequests(this.getApplication(), true);
		}
		gotoLoginActivity();
	}

	@Override
	public void onStartLogin() {

		// Set here, when LoginManager reports the start, so the back button is blocked from that
		// point on.
		loginInProgress = true;
		YYConferenceApplication.updatePhoneNum( AccountManager.getInstance().getAccount());
		sendDelayedMessage(getString(R.string.wait_login));
	}

	@Override
	public void onLoginSuccess(long uid, long timestamp, String domain, String passwd, String token) {
		handleLoginSuccess(uid, timestamp, domain, passwd, token);
	}

	@Override
	public void onLoginFail(String errmsg, int errorCode) {
		// Whatever the code, the error text is shown only while the login state is DOING, so not
		// after cancelLogin has set it to CANCLE; the screen then falls back to login in every
		// case.
		switch (errorCode) {
		case 0:
		case 2:
		case 4:
		case 5:
		case 10:
		case 20:
		case 409:
		case 1000:
		case 1001:
		case 1100002:
		case 1100003:
		case 1100004:
		case 1100005:
		case 1100006:
		case 1100007:
		case 1100008:
		case 1180002:
			if (LoginManager.getInstance().getLoginState().getState().equals("DOING"))
			YYConferenceApplication.showToast(errmsg);
			break;

		default:
			if (LoginManager.getInstance().getLoginState().getState().equals("DOING"))
			YYConferenceApplication.showToast(errmsg);
			break;
		}
		gotoLoginActivity();
	}

	@Override
	public void onLogout() {

	}

	/**
	 * NEW_TASK together with CLEAR_TASK discards the existing task, so pressing back on the new
	 * screen does not return to the splash.
	 */
	private void startActivityClearTop(Class<?> to) {
		Intent i = new Intent(SplashActivity.this, to);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
	}
}
