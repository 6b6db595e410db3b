/*
 * On confirming the clear-cache dialog, empties the image loader's memory cache and then its disk
 * cache, shows the clear_cache toast, and only then dismisses the dialog.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

	final SettingsClearCacheClickListener listener;

	ClearCacheConfirmListener(SettingsClearCacheClickListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		YYConferenceApplication.showToast(R.string.clear_cache);
		dialog.dismiss();
	}
}
