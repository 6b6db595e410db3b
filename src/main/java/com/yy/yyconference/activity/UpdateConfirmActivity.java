/*
 * Update prompt that reads the download URL and the MD5 from the intent extras and keeps them in
 * package-visible fields for the confirm and cancel button listeners, which receive the activity.
 */
package com.yy.yyconference.activity;

import android.os.Bundle;
import android.widget.Button;

import com.yy.yyconference.R;
import com.yy.yyconference.base.BaseConfActivity;
import com.yy.yyconference.utils.Logger2;

public class UpdateConfirmActivity extends BaseConfActivity{
	String downloadUrl = null;
	String md5 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_confirm);
		
		Bundle bundle = getIntent().getExtras();
		// Without extras, both values stay null; they are logged either way.
		if(bundle!=null) {
			downloadUrl = bundle.getString("url");
			md5 = bundle.getString("md5");
		}
		
		Logger2.debug("onCreate downloadUrl: [" + downloadUrl + "] md5Str: [" + md5 + "]");
		Button btnOk = (Button)findViewById(R.id.confirm_update);
		btnOk.setOnClickListener(new UpdateConfirmDownloadClickListener(this));
		
		Button btnCanel = (Button)findViewById(R.id.cancle_update);
		btnCanel.setOnClickListener(new UpdateConfirmCancelClickListener(this));
		
		// Touches outside the window do not close it, so the user has to choose confirm or cancel.
		this.setFinishOnTouchOutside(false);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
