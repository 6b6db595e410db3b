/*
 * Base activity that keeps the application's status flag in step with visibility. Resume sets the
 * flag true if it is false, and stop sets it false when isBackground reports true.
 */
package com.yy.yyconference.base;

import com.yy.yyconference.YYConferenceApplication;

import org.kymjs.kjframe.KJActivity;

/**
 * 本项目中，自定义FragmentActivity的基类
 */
public abstract class BaseCustomerFragmentActivity extends KJActivity {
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
