/*
 * Confirmation handler for the clear-cache dialog: it empties the shared ImageLoader's memory
 * cache and then its disk cache, shows the clear_cache toast and dismisses the dialog.
 * ClearCacheClickListener creates it and passes itself in.
 */
package com.yy.yyconference.fragment;

import android.content.DialogInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final ClearCacheClickListener clearCacheClickListener;

    ClearCacheConfirmListener(ClearCacheClickListener clickListener) {
        this.clearCacheClickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        YYConferenceApplication.showToast(R.string.clear_cache);
        dialog.dismiss();
    }
}
