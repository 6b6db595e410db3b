/*
 * Shows the about screen: it inflates the layout, binds the views, writes the app name followed by
 * the version into the version label, and attaches click listeners to the back row and the
 * check-update row.
 */
package com.yy.yyconference.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseStatusBarActivity;

public class AboutYYConferenceActivity extends BaseStatusBarActivity {
	@Bind(R.id.btn_back)
	RelativeLayout iv_back;
	@Bind(R.id.about_yy_layout_check_update)
	RelativeLayout layout_check_update;
	@Bind(R.id.tv_name_version)
	TextView tv_name_version;
	Context context = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_yy_conference);
		context = this;
		// Must follow setContentView, because binding looks the ids up in the inflated layout; the
		// bound fields are null before this call.
		ButterKnife.bind(this);
		// A failure while reading the version is only printed, so the screen still opens and the
		// two listeners below are still attached.
		try{
			tv_name_version.setText(getResources().getString(R.string.app_name) + YYConferenceApplication.getAppVersion());
		}catch (Exception e){
			e.printStackTrace();
		}
		iv_back.setOnClickListener(new BackClickListener(this));
		layout_check_update.setOnClickListener(new AboutUpdateClickListener(this));
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}
}
