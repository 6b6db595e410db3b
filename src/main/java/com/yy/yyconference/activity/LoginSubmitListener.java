/*
 * Login button handler. It copies the account and password fields onto the activity and rejects,
 * with an alert, an account that is empty or shorter than 11 characters. It then sets the
 * activity's flag to false and starts the account login through LoginManager.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.manager.LoginManager;

class LoginSubmitListener implements View.OnClickListener
{
	final LoginActivity activity;
	
	LoginSubmitListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.phoneNumber = activity.nameEdit.getText().toString();
        activity.password = activity.passwordEdit.getText().toString();
        if(activity.phoneNumber.length()==0)
        {
            //提示手机号为空
            CustomerAlerDialog.showAlerDialog(activity,
                    activity.getResources().getString(R.string.register_phone_is_null));
            return;
        }
        else if(activity.phoneNumber.length()<11)
        {
            //用户名长度不足
            activity.showAlertDialog(activity.getString(R.string.register_phone_reminder));
            // Only length is checked: a 10-character entry stops here, while 11 or more characters
            // of any kind pass.
            return;
        }
        
        // The WeChat path sets flag to true instead, so flag records which kind of login was
        // started last.
        activity.flag = false;
        LoginManager.getInstance().startConferenceLogin(activity.phoneNumber,activity.password);
	}
}
