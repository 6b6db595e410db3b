/*
 * Click handler that opens the reset-password screen and passes the account field's current text
 * as an extra.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.view.View;

class LoginResetPasswordListener implements View.OnClickListener
{
	final LoginActivity activity;
	
	LoginResetPasswordListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		//启动重置密码页面
        Intent intent = new Intent(activity,ResetPasswordActivity.class);
        // The key "accout" must match the one ResetPasswordActivity reads; getText() yields an
        // Editable, which is stored as a CharSequence extra.
        intent.putExtra("accout",activity.nameEdit.getText());
        activity.startActivity(intent);
	}
}
