/*
 * Click handler that reads the app's integer version code from the application object and hands
 * it, with the about screen's context, to VersionChecker.checkVersionWithToast.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.VersionChecker;
import com.yy.yyconference.utils.Logger2;

class AboutUpdateClickListener implements View.OnClickListener
{
	final AboutYYConferenceActivity activity;
	
	AboutUpdateClickListener(AboutYYConferenceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		Logger2.debug("check update");
		int versionCode = YYConferenceApplication.context().getAppVersionInt();
		// The third argument, true, is passed through unchanged; what it selects is decided inside
		// VersionChecker.
		VersionChecker.checkVersionWithToast(activity.context, versionCode, true);
	}
}
