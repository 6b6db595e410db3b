/*
 * Performs the logout once the user confirms. It closes the dialog and finishes the host activity,
 * which it reaches through the click listener's fragment. It then clears the stored credit, sets
 * the uid to -1 and calls logout2 on LoginManager.
 */
package com.yy.yyconference.fragment;

import android.content.DialogInterface;

import com.yy.yyconference.manager.AccountManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.utils.Logger2;

class ExitLoginConfirmListener implements DialogInterface.OnClickListener {
    final ExitLoginClickListener exitLoginClickListener;

    ExitLoginConfirmListener(ExitLoginClickListener listener) {
        this.exitLoginClickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Logger2.info("logout account by yourselft");
        exitLoginClickListener.settingFragment.getActivity().finish();
        AccountManager.getInstance().setCredit(null);
        AccountManager.getInstance().setUid(-1L);
        LoginManager.getInstance().logout2(true, false);
    }
}
