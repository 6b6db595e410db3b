/*
 * Contract for creating a ProgressDialog from a string resource id or from text, retrieving the
 * current one and dismissing it.
 */
package com.yy.yyconference.dialog;

import android.app.ProgressDialog;

public interface ProgressDialogFactory {

    ProgressDialog createProgressDialog(final int msgId);
    ProgressDialog createProgressDialog(final String msg);

    ProgressDialog getProgressDialog();
    void dismissProgressDialog();
}
