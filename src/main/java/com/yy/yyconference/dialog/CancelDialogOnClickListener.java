/*
 * Cancels the dialog passed to the callback, regardless of which button fired.
 */
package com.yy.yyconference.dialog;

import android.content.DialogInterface;

final class CancelDialogOnClickListener implements DialogInterface.OnClickListener {

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
