/*
 * Drives the login screen. initViews wires every button and field to its own listener class, each
 * holding this activity. onCreate registers the screen with LoginManager and ChannelHttpSession,
 * and onDestroy removes both. Login progress is a string state in LoginManager: onLoginFail shows
 * errors only while it reads "DOING", and cancelLogin and finishLogin overwrite it. On success the
 * account is saved, and the app either requests the company list or opens DrawerMainActivity.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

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
import com.yy.yyconference.wxapi.WxLoginHelper;

/**
 * 
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements LoginManager.LoginListener {
    private final String TAG = LoginActivity.class.getSimpleName();

    /**
     * fillPhoneNumber accepts a passed-in number only if it has exactly this many characters.
     */
    private final int PHONE_LENGTH = 11;
    private final int PASSWORD_MIN_LENGTH = 6;

    EditText nameEdit;
    EditText passwordEdit;
    
    private Button loginButton;
    private Button findPasswordButton;
    private Button qqLoginButton = null;
    private Button wechatLoginButton = null;

    String password;
    String phoneNumber;

    ImageButton clearAccountButton;
    ImageButton clearPasswordButton;

    /**
     * The what-code of the delayed message that showWaitMessage sends to LoginHandler.
     */
    private final int MSG_WAIT_LOGIN = 10000;
    private CustomerProgressDialog progressDialog = null;

    WxLoginHelper wxLoginHelper = null;
    WxLoginHelper.WxLoginListener wxListener = null;

    /**
     * Stored as the third-party-login marker in handleLoginSuccess; it stays false unless
     * something sets it.
     */
    boolean flag = false;

    private Handler handler = new LoginHandler(this);
    private ChannelHttpSession.ChannelListener channelCallback = new LoginChannelCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        // Drops the window background so only the layout paints the screen.
        getWindow().setBackgroundDrawable(null);
        LoginManager.getInstance().addListener(this);
        ChannelHttpSession.getInstance().addListener(channelCallback);
    }

    private void initViews() {
        clearAccountButton = (ImageButton) findViewById(R.id.del_accout_btn);
        clearAccountButton.setOnClickListener(new LoginClearAccountListener(this));
        nameEdit = (EditText) findViewById(R.id.name);
        nameEdit.setOnFocusChangeListener(new LoginAccountFocusListener(this));

        clearPasswordButton = (ImageButton) findViewById(R.id.del_password_btn);
        clearPasswordButton.setOnClickListener(new LoginClearPasswordListener(this));
        passwordEdit = (EditText) findViewById(R.id.password);
        passwordEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
        loginButton = (Button) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(new LoginSubmitListener(this));

        findPasswordButton = (Button) findViewById(R.id.find_password_btn);
        findPasswordButton.setOnClickListener(new LoginResetPasswordListener(this));

        qqLoginButton = (Button) findViewById(R.id.qq_login);
        qqLoginButton.setOnClickListener(new LoginWeChatShareListener(this));
        wechatLoginButton = (Button) findViewById(R.id.wechat_login);
        wechatLoginButton.setOnClickListener(new LoginWeChatLoginListener(this));
        fillPhoneNumber();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.debug("onStop");
        // Any stop cancels an in-flight login, including the one caused by startActivityOf opening
        // the next screen.
        cancelLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        LoginManager.getInstance().removeListener(this);
        ChannelHttpSession.getInstance().removeListener(channelCallback);
        progressDialog = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only once a WeChat helper has been created.
        if(wxLoginHelper != null) {
            wxLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * First marks the state "CANCLE" and cancels the pending requests, interrupting running ones.
     * finishLogin then sets "FINISH", so the state always ends as "FINISH".
     */
    final void cancelLogin() {
        LoginManager.getInstance().getLoginState().setState("CANCLE");
        if(LoginManager.getInstance().getLoginRequest() != null) {
            LoginManager.getInstance().getLoginRequest().cancelRequests(getApplication(), true);
        }
        finishLogin();
    }
    private void finishLogin() {
        LoginManager.getInstance().getLoginState().setState("FINISH");
        dismissProgressDialog();
    }

    public void onBack(View view){
        finish();
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the new screen cannot
     * return to login.
     */
    private void startActivityOf(Class<?> cls) {
        Intent it = new Intent(LoginActivity.this, cls);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
    }

    /**
     * Of the server values, only hlsserver is used, stored as the credit. The company-list request
     * uses the static values in YYConferenceApplication, not these arguments. When the member
     * channel count is 0 or below, the list is requested and its reply reaches channelCallback;
     * otherwise the main screen opens at once.
     */
    private void handleLoginSuccess(long uid, long lgToken, String session,
             String rtmpserver, String hlsserver) {
        if(phoneNumber != null) {
            YYConferenceApplication.updatePhoneNum(phoneNumber);
            AccountManager.getInstance().setAccount(phoneNumber);
        }

        AccountManager.getInstance().setIs3rdLogin(flag);

        AccountManager.getInstance().setUid(uid);
        AccountManager.getInstance().setCredit(hlsserver);

        long getMyChannelListSize = ChannelManager.getInstance().getMemberChannelCount();
        if(getMyChannelListSize<= 0) {
            Logger2.debug("handleLoginSuccess getMyChannelListSize <= 0");
            ChannelHttpSession.getInstance().getMyCompanyList(LoginActivity.this,
                    YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
                    YYConferenceApplication.mLgToken, false);
        } else {
            Logger2.debug("handleLoginSuccess start activity DrawerMainActivity");
            startActivityOf(DrawerMainActivity.class);
        }
    }

    private void showWaitMessage(String message) {
        Message msg = new Message();
        msg.what = MSG_WAIT_LOGIN;
        msg.obj = message;
        // Delivered after 200 ms, so a login that finishes first still leaves this message queued.
        handler.sendMessageDelayed(msg, 200);
    }

    private void dismissProgressDialog() {
        if(progressDialog != null) {
            progressDialog.dismiss();
            Logger2.debug("dismissProgressDialog");
        }
    }

    /**
     * The message is used only when the dialog is first created; later calls re-show the same
     * dialog with its old text. The back-key listener is attached once, on creation.
     */
    final void showProgressDialog(String message) {
        if(progressDialog == null) {
            progressDialog = CustomerProgressDialog.showAlerDialog(LoginActivity.this, message, false, false);
            progressDialog.setBackKeyListener(new LoginBackListener(this));
        } else {
            progressDialog.show();
        }
        Logger2.debug("showProgressDialog");
    }
    final void showAlertDialog(String message) {
        CustomerAlerDialog.showAlerDialog(this, message);
    }

    /**
     * A "phoneNum" extra is used only when it is exactly 11 characters. Anything else, for example
     * "12345", clears the intent, and the stored account is shown instead.
     */
    private void fillPhoneNumber() {
        Intent intent = getIntent();
        if(intent != null) {
            CharSequence phoneNumber = intent.getCharSequenceExtra("phoneNum");
            if(phoneNumber != null && phoneNumber.length() == PHONE_LENGTH) {
                nameEdit.setText(phoneNumber);
                return;
            } else {
                // Makes later getIntent calls return null, so the rejected extra is not read
                // again.
                this.setIntent(null);
            }
        } //end of if(intent != null)
        String phoneNum = AccountManager.getInstance().getAccount();
        nameEdit.setText(phoneNum);
    }

    @Override
    public void onLoginSuccess(long uid, long lgToken, String session, String rtmpserver, String hlsserver) {
        handleLoginSuccess(uid, lgToken, session, rtmpserver, hlsserver);
    }

    @Override
    public void onStartLogin() {
        // Saves the account as soon as login starts, before the outcome is known.
        if(phoneNumber != null) {
            AccountManager.getInstance().setAccount(phoneNumber);
            YYConferenceApplication.updatePhoneNum(phoneNumber);
        }
        showWaitMessage(LoginActivity.this.getString(R.string.wait_login));
    }

    @Override
    public void onLoginFail(String message, int errorCode) {
        // Every branch shows its message only while the state is "DOING", so failures after a
        // cancel stay silent. Codes 1180002 and 1180021 get a modal alert; every other code gets a
        // toast. finishLogin runs afterwards in all cases.
        switch(errorCode) {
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
            case 1100008: {
                if(LoginManager.getInstance().getLoginState().getState().equals("DOING")) {
                    YYConferenceApplication.showToast(message);
                }
            }break;
            case 1180002:
            case 1180021: {
                if(LoginManager.getInstance().getLoginState().getState().equals("DOING")) {
                    showAlertDialog(message);
                }
            }break;
            default: { //其他错误
                if(LoginManager.getInstance().getLoginState().getState().equals("DOING")) {
                    YYConferenceApplication.showToast(message);
                }
            }break;
        }
        finishLogin();
    }

    @Override
    public void onLogout() {
    }

    /**
     * Creates the WeChat callback lazily and keeps the same instance on later calls.
     */
    final  void initWxListener() {
        if(wxListener == null) {
            wxListener = new LoginWeChatCallback(this);
        }
    }
}
