/*
 * Support-library FragmentActivity base that mirrors the status-flag handling of the KJActivity
 * base. Resume turns the application flag on, and stop turns it off when isBackground reports
 * true.
 */
package com.yy.yyconference.base;

import android.support.v4.app.FragmentActivity;

import com.yy.yyconference.YYConferenceApplication;

/**
 * 本项目中，自定义FragmentActivity的基类
 */
public class BaseFragmentActivity extends FragmentActivity {
	@Override
	protected void onResume() {
		super.onResume();
		if (!YYConferenceApplication.context().getAPPStatus()) {
			YYConferenceApplication.context().setAPPStatus(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (YYConferenceApplication.isBackground()) {
			YYConferenceApplication.context().setAPPStatus(false);
		}
	}
}
