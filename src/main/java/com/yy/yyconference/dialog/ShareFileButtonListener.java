/*
 * Handles clicks on the share dialog's buttons: it closes the dialog, then shares mShareUrl
 * through WeiXin or QQ, or copies it to the clipboard helper.
 */
package com.yy.yyconference.dialog;

import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.share.ShareHelper;

class ShareFileButtonListener implements View.OnClickListener {

  final ShareFileDialog dialog;

  ShareFileButtonListener(ShareFileDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    // Dismissal happens first for any clicked view, even one that matches none of the three
    // buttons.
    dialog.dismiss();
    // Buttons are matched by reference against the dialog's fields; the description passed is
    // empty and the icon is fixed.
    if (v == dialog.mShareWxBtn) {
      ShareHelper.share2(ShareHelper.Type.WeiXin, dialog.mContext, dialog.mTitle, "", R.drawable.ic_ppt_small, dialog.mShareUrl);
    } else if (v == dialog.mShareQQBtn) {
      ShareHelper.share2(ShareHelper.Type.QQ, dialog.mContext, dialog.mTitle, "", R.drawable.ic_ppt_small, dialog.mShareUrl);
    } else if (v == dialog.mShareCopyBtn) {
      YYConferenceApplication.url_copy(dialog.mShareUrl, dialog.mContext);
      // Only the copy path shows a toast confirming success.
      YYConferenceApplication.showToast(R.string.share_meeting_copy_url_success);
    }
  }

}
