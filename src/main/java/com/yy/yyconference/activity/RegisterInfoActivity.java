/*
 * Completes sign-up after the SMS step, using the account and callback extras that
 * RegisterActivity puts on its intent. The user fills in nickname, password and gender, and may
 * pick or shoot a photo whose crop result sets headImageFile and triggers a getLogoToken request.
 * startHeadUpload uploads that file through loginSession and leaves the next step to
 * HeadUploadCallback, or calls submitRegistration directly when no image exists. As a LoginManager
 * listener, the activity stores credentials and opens DrawerMainActivity in a cleared task on
 * success, or returns to LoginActivity when a login in the DOING state fails.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseActivity;
import com.yy.yyconference.dialog.CustomerProgressDialog;
import com.yy.yyconference.manager.AccountManager;
import com.yy.yyconference.manager.AppSessionManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.session.RegisterSession;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.utils.PasswordEncoder;
import com.yy.yyconference.utils.TimeUtils;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.PhotoHelper;
import com.yy.yyconference.widget.RoundImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Second registration step: collects nickname, password, gender and an optional head image, then
 * registers and logs in.
 */
public class RegisterInfoActivity extends BaseActivity implements LoginManager.LoginListener{
	/**
	 * Phone number taken from the account extra; submitRegistration, navigateToMain and
	 * onStartLogin all read it.
	 */
	public CharSequence account;
	/**
	 * Token from the previous step, sent as the last registerByMobile argument.
	 */
	private CharSequence callback;

    private File photoFile = null;
    /**
     * Set from the crop result. Whether it is null decides, in startHeadUpload, between uploading
     * first and registering directly.
     */
    private File headImageFile = null;
    private RoundImageView headImageView = null;
	private Button finishButton = null;
	private Bitmap headBitmap = null;
	private ImageButton cameraButton = null;
    private RadioButton maleRadio = null;
    private RadioButton femaleRadio = null;
    private CustomerProgressDialog progressDialog = null;

    /**
     * Set to uid_timestamp on each crop result that carries data; the same name goes to
     * getLogoToken and to handleCropResult.
     */
    String imageName = null;

    private EditText nicknameInput = null;
    private EditText passwordInput = null;

    Handler handler = new RegisterInfoHandler(this);

	/**
	 * One listener shared by the head image, the camera button and the finish button.
	 */
	private View.OnClickListener clickListener = new RegisterInfoClickListener(this);

	private RegisterSession.RegisterListener sessionListener = new RegisterInfoSessionListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_info2);
        // Both listeners are added after setContentView and before the views and extras are read;
        // onDestroy removes them in the opposite order.
        RegisterSession.INSTANCE.addListener(this.sessionListener);
        LoginManager.getInstance().addListener(this);
		initViews();
		readIntentExtras();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginManager.getInstance().removeListener(this);
        RegisterSession.INSTANCE.removeListener(this.sessionListener);
	}
	
	/**
	 * 返回
	 * @param v
	 */
	public void onBack(View v) {
		finish();
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger2.debug("onStop");
	}
	
	/**
	 * 读取上个vindow传进来的注册信息
	 */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        if (intent != null) {
            // getCharSequenceExtra returns null for a missing key, so a sender that omits one
            // leaves that field null.
            this.account = intent.getCharSequenceExtra("account");
            this.callback = intent.getCharSequenceExtra("callback");
        } else {
            // Without the extras, account and callback stay null and submitRegistration would throw on
            // toString.
            Logger2.error(" warning!!!!!!!!! intent is null, translate the data fail from registeractivity to verificationactivity ");
        }
    }

    final void showProgressDialog(String text) {
        // Reuses a single dialog and shows it again if hidden; dismissing keeps it for later use.
        if (this.progressDialog == null) {
            this.progressDialog = CustomerProgressDialog.showAlerDialog(this, text,
                    false, false);
        } else {
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
        }
        Logger2.debug("showProgressDialog");
    }

    final void dismissProgressDialog() {
        if (this.progressDialog != null) {
            Logger2.debug("dismissProgressDialog");
            // The field is not cleared, so a later showProgressDialog shows this same dialog again
            // with its original text.
            this.progressDialog.dismiss();
        }
    }
	
	private void initViews() {
		cameraButton = (ImageButton) this.findViewById(R.id.camera);
        headImageView = (RoundImageView) this.findViewById(R.id.people_head_imageView);
        headImageView.setOnClickListener(clickListener);
		cameraButton.setOnClickListener(clickListener);

		maleRadio = (RadioButton) this.findViewById(R.id.male_radioButton);
		femaleRadio = (RadioButton) this.findViewById(R.id.female_radioButton);
		
		finishButton = (Button) this.findViewById(R.id.finish_btn);
		finishButton.setOnClickListener(clickListener);

        nicknameInput = (EditText) this.findViewById(R.id.nickname);
        passwordInput = (EditText) this.findViewById(R.id.password);
	}

    private String createImageName() {
        Date date = new Date(System.currentTimeMillis());
        // Produces a name such as "IMG_2020-01-02 03:04:05.jpg" at second resolution, so two calls
        // in the same second collide.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyy-MM-dd HH:mm:ss");
        String dateImageName = format.format(date);
        return dateImageName + ".jpg";
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, including a cancelled pick or crop, is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// 9162 is a picked photo and 3023 a taken photo; both go on to cropping, and 6709
				// is the cropped result.
				case 9162:
					if (data != null) {
						PhotoHelper.cropImage(this, data.getData());
					}
					break;

				case 3023:
					// resultCode is always RESULT_OK here because of the outer check.
					PhotoHelper.handleCameraResult(this, resultCode);
					break;

				case 6709:
					if (data != null) {
                        // The name is set only when data is present; otherwise the previous name,
                        // possibly null, is used.
                        imageName = String.valueOf(YYConferenceApplication.mUid) + "_" + TimeUtils.getTimeStamp();
                    }
                    // handleCropResult is given the head view and imageName and returns a file or
                    // null; only a non-null file leads to the logo token request under that same
                    // name.
                    headImageFile = PhotoHelper.handleCropResult(this, resultCode, data, headImageView, imageName);
                    if (headImageFile != null) {
                        UserHttpSession.getInstance().getLogoToken(this, YYConferenceApplication.mUid,
                                YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, imageName);
                    }
				break;

				default:
					break;
			}
		}
	}

    final boolean validateInput() {
        // Example: "  Ann  " trims to "Ann", three characters, and passes; a name of 21 characters
        // after trimming fails.
        String nickname = nicknameInput.getText().toString().trim();
        // The nickname is trimmed, and 1 to 20 characters are accepted.
        if (nickname.isEmpty() || nickname.length() > 20) {
            Toast.makeText(this, R.string.register_nickname_tips, Toast.LENGTH_SHORT).show();
            return false;
        }
        String password = passwordInput.getText().toString();
        // Passwords need at least six characters; they are not trimmed.
        if (password.isEmpty() || password.length() < 6) {
            Toast.makeText(this, R.string.register_password_tips, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    final void startHeadUpload(String imageName, String up, String cbToken) {

        Logger2.debug("start upload head image");
        // The callback is attached before the file check, so it is set even when no upload
        // happens.
        AppSessionManager.loginSession.setCallback(new HeadUploadCallback(this));
        if (headImageFile != null) {
            // The dialog is shown only when the upload actually starts; the result arrives in
            // HeadUploadCallback.
            if(AppSessionManager.loginSession.uploadFile(headImageFile, imageName)){
                Logger2.info("send show dialog message");
                showProgressDialog(getString(R.string.waiting));
            }

        } else {
            // Without a head image, registration goes ahead at once with the given imageName.
            submitRegistration(imageName);
        }
    }
	
	final void submitRegistration(String imageName) {
		// -1 means no gender was chosen; 1 is male and 0 is female.
		int gender = -1;
		if (maleRadio.isChecked()) {
			// 男
			gender = 1;
		} else if (femaleRadio.isChecked()) {
			// 女
			gender = 0;
		}

		// The password is sent as PasswordEncoder.encode of the raw text. The nickname is sent
		// untrimmed, unlike the trimmed value that validateInput checked.
		RegisterSession.INSTANCE.registerByMobile(getApplication(),
                account.toString(),
                nicknameInput.getText().toString(),
                PasswordEncoder.encode(passwordInput.getText().toString()),
                imageName,
                gender,
                callback.toString());

		// The waiting dialog is shown after the request call; onRegisterFailed and the login
		// callbacks dismiss it.
		showProgressDialog(getString(R.string.waiting));
	}

    final void onRegisterFailed() {
        YYConferenceApplication.showToast(getString(R.string.register_fail));
        dismissProgressDialog();
    }

	private void navigateToMain(long uid, long lgTokenTS, String lgToken,
								String clToken, String usinfo) {
		// The application's login fields are updated before AccountManager is filled in.
		YYConferenceApplication.updateLoginInfo(uid, lgTokenTS, lgToken,
                null, clToken);

        AccountManager accountManager = AccountManager.getInstance();
        accountManager.setAccount(account.toString());
        accountManager.setUid(uid);
        accountManager.setCredit(usinfo);
        // Once the state is FINISH, a later onLoginFail no longer passes its DOING check.
        LoginManager.getInstance().getLoginState().setState("FINISH");

        Intent intent = new Intent(this, DrawerMainActivity.class);
        // Clears the task so that back does not return to the registration screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

    private void navigateToLogin() {
        LoginManager.getInstance().getLoginState().setState("FINISH");
        Intent intent = new Intent(this, LoginActivity.class);
        // Same cleared task as navigateToMain, so back navigation cannot reach the registration
        // screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStartLogin() {
        Logger2.debug("on start login");

        AccountManager accountManager = AccountManager.getInstance();
        // The phone account is saved both to AccountManager and to the application as the phone
        // number.
        accountManager.setAccount(account.toString());
        YYConferenceApplication.updatePhoneNum(account.toString());
    }

    @Override
    public void onLoginSuccess(long uid, long timestamp, String ssid, String vcToken, String user) {
        Logger2.debug("onLoginSuccess， uid:%d", uid);
        // Mapping into navigateToMain: timestamp becomes lgTokenTS, ssid becomes lgToken, vcToken
        // becomes clToken and user becomes usinfo.
        dismissProgressDialog();
        navigateToMain(uid, timestamp, ssid, vcToken, user);
    }

    @Override
    public void onLoginFail(String errorString, int errorCode) {
        Logger2.debug("onLoginFail， errCode:%d， errStr:%s", errorCode, errorString);
        // The dialog closes even when the state is not DOING; in that case the error is neither
        // shown nor acted on.
        dismissProgressDialog();
        // Shows the error and goes back to login only while a login is in progress.
        if (LoginManager.getInstance().getLoginState().getState().equals("DOING")) {
            YYConferenceApplication.showToast(errorString);
            navigateToLogin();
        }
    }

    @Override
    public void onLogout() {
    }
}
