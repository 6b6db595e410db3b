/*
 * Copies the chat text captured at long-press time through url_copy, using the fragment's context.
 * It then shows a toast and dismisses the sheet.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.content.DialogInterface;

import com.yy.yyconference.YYConferenceApplication;

class CopyConfirmListener implements DialogInterface.OnClickListener {
    private final CopyItemLongClickListener listener;
    private final String content;

    CopyConfirmListener(CopyItemLongClickListener listener, String content) {
        this.listener = listener;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        YYConferenceApplication.url_copy(content, listener.fragment.getContext());
        YYConferenceApplication.showToast("复制成功");
        dialog.dismiss();
    }
}
