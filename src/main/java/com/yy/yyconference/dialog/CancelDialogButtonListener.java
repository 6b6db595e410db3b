/*
 * A dialog click callback that cancels the reporting dialog, whatever button was pressed.
 */
package com.yy.yyconference.dialog;

import android.content.DialogInterface;

final class CancelDialogButtonListener implements DialogInterface.OnClickListener {

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
