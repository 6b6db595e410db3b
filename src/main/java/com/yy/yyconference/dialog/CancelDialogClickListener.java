/*
 * Cancels whichever dialog reports the click; the which argument is ignored.
 */
package com.yy.yyconference.dialog;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
