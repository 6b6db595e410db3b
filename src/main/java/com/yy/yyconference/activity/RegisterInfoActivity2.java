package com.yy.yyconference.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.yy.yyconference.manager.HeadImageManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.session.RegisterHttpSession2;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.session.upload.UploadListener;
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
public class RegisterInfoActivity2 extends BaseActivity implements LoginManager.LoginListener{
	public CharSequence account;
	private CharSequence callback;

    private File photoFile = null;
    private File headImageFile = null;
    private RoundImageView headImageView = null;
	private Button finishButton = null;
	private Bitmap headBitmap = null;
	private ImageButton cameraButton = null;
    private RadioButton maleRadio = null;
    private RadioButton femaleRadio = null;
    private CustomerProgressDialog progressDialog = null;

    String imageName = null;

    private EditText nicknameInput = null;
    private EditText passwordInput = null;

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            onRegisterFailed();
        }

    };

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.people_head_imageView:
				PhotoHelper.pickFromAlbum(RegisterInfoActivity2.this);
				break;

			case R.id.camera:
				PhotoHelper.takePhoto(RegisterInfoActivity2.this);
				break;
			case R.id.finish_btn:
				if (validateInput()) {
                    if (headImageFile != null) {
                        UserHttpSession.getInstance().requestUploadToken(RegisterInfoActivity2.this);
                    } else {
                        submitRegister(null);
                    }
                }
				break;

			default:
				break;
			}
			
		}
	};

	// 头像上传回调
    private UploadListener uploadListener = new UploadListener() {
        @Override
        public void onUploadHeadImageResult(final int errorCode, final String uploadUrl, final int width, final int height,
                                            final String account) {
            // Upload results are matched against the current uid so that another account's upload
            // is ignored.
            if (account == null
                    || !account.contentEquals(String.valueOf(YYConferenceApplication.mUid))) {
                Logger2.info("account:%s is not equal to %d", account, YYConferenceApplication.mUid);
                return;
            }

            if (errorCode != 0) {
                Logger2.info("errorCode is  ERROR.FAIL");
                onRegisterFailed();
                return;
            }
            // Clears pending messages so that the handler's failure path cannot fire after a
            // successful upload.
            RegisterInfoActivity2.this.handler.removeCallbacksAndMessages(null);
            submitRegister(uploadUrl);
        }
    };

	private RegisterHttpSession2.NoOpRegisterListener sessionListener = new RegisterHttpSession2.NoOpRegisterListener() {
		@Override
        public void onRegisterByMobileResult(final int errorCode, final String account, final long uid, final long lgTokenTS, final String lgToken,
                                             final String clToken, final String user) {
            // Ignores register results for any phone number other than the one passed from the
            // previous screen.
            if (account == null || !account.contentEquals(RegisterInfoActivity2.this.account.toString())) {
                Logger2.info("account:%s is not equal to %s", account,
                        RegisterInfoActivity2.this.account);
                return;
            }
            RegisterInfoActivity2.this.handler.removeCallbacksAndMessages(null);

            if (errorCode != 0) {
                onRegisterFailed();
                return;
            }

            YYConferenceApplication.showToast(R.string.register_success);
            navigateToMain(uid, lgTokenTS, lgToken, clToken, user);
        }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_info2);
        RegisterHttpSession2.INSTANCE.addListener(this.sessionListener);
        LoginManager.getInstance().addListener(this);
		initViews();
		readIntentExtras();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginManager.getInstance().removeListener(this);
        RegisterHttpSession2.INSTANCE.removeListener(this.sessionListener);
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
            this.account = intent.getCharSequenceExtra("account");
            this.callback = intent.getCharSequenceExtra("callback");
        } else {
            // Without the extras, account and callback stay null and submitRegister would throw on
            // toString.
            Logger2.error(" warning!!!!!!!!! intent is null, translate the data fail from registeractivity to verificationactivity ");
        }
    }

    private void showProgressDialog(String text) {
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
					PhotoHelper.handleCameraResult(this, resultCode);
					break;

				case 6709:
					if (data != null) {
                        // The name is set only when data is present; otherwise the previous name,
                        // possibly null, is used.
                        imageName = String.valueOf(YYConferenceApplication.mUid) + "_" + TimeUtils.getTimeStamp();
                    }
                    headImageFile = PhotoHelper.handleCropResult(this, resultCode, data, headImageView, imageName);
                    if (headImageFile != null) {
                        UserHttpSession.getInstance().updateHeadImage(this, YYConferenceApplication.mUid,
                                YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, imageName);
                    }
				break;

				default:
					break;
			}
		}
	}

    final boolean validateInput() {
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

    final void uploadHeadImage(String imageName, String up, String cbToken) {

        HeadImageManager.getInstance().setUploadToken(up, cbToken);
        Logger2.debug("start upload head image");
        HeadImageManager.ImageUploader.setUploadListener(this.uploadListener);
        if (headImageFile != null) {
            // The dialog is shown only when the upload actually starts; the result arrives in
            // uploadListener.
            if(HeadImageManager.ImageUploader.upload(headImageFile, imageName)){
                Logger2.info("send show dialog message");
                showProgressDialog(getString(R.string.waiting));
            }

        } else {
            submitRegister(imageName);
        }
    }
	
	final void submitRegister(String imageName) {
		// -1 means no gender was chosen; 1 is male and 0 is female.
		int gender = -1;
		if (maleRadio.isChecked()) {
			// 男
			gender = 1;
		} else if (femaleRadio.isChecked()) {
			// 女
			gender = 0;
		}

		RegisterHttpSession2.INSTANCE.registerByMobile(getApplication(),
                account.toString(),
                nicknameInput.getText().toString(),
                PasswordEncoder.encode(passwordInput.getText().toString()),
                imageName,
                gender,
                callback.toString());

		showProgressDialog(getString(R.string.waiting));
	}

    final void onRegisterFailed() {
        YYConferenceApplication.showToast(getString(R.string.register_fail));
        dismissProgressDialog();
    }

	private void navigateToMain(long uid, long lgTokenTS, String lgToken,
								String clToken, String usinfo) {
		YYConferenceApplication.updateLoginInfo(uid, lgTokenTS, lgToken,
                null, clToken);

        AccountManager accountManager = AccountManager.getInstance();
        accountManager.setAccount(account.toString());
        accountManager.setUid(uid);
        accountManager.setUserInfo(usinfo);
        LoginManager.getInstance().getLoginStatus().setStatus("FINISH");

        Intent intent = new Intent(this, MainActivity.class);
        // Clears the task so that back does not return to the registration screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

    private void navigateToLogin() {
        LoginManager.getInstance().getLoginStatus().setStatus("FINISH");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginStart() {
        Logger2.debug("on start login");

        AccountManager accountManager = AccountManager.getInstance();
        accountManager.setAccount(account.toString());
        YYConferenceApplication.updatePhoneNum(account.toString());
    }

    @Override
    public void onLoginSuccess(long uid, long timestamp, String ssid, String vcToken, String user) {
        Logger2.debug("onLoginSuccess， uid:%d", uid);
        dismissProgressDialog();
        navigateToMain(uid, timestamp, ssid, vcToken, user);
    }

    @Override
    public void onLoginFail(String errorString, int errorCode) {
        Logger2.debug("onLoginFail， errCode:%d， errStr:%s", errorCode, errorString);
        dismissProgressDialog();
        // Shows the error and goes back to login only while a login is in progress.
        if (LoginManager.getInstance().getLoginStatus().getStatus().equals("DOING")) {
            YYConferenceApplication.showToast(errorString);
            navigateToLogin();
        }
    }

    @Override
    public void onLoginLinkClose() {
    }
}
