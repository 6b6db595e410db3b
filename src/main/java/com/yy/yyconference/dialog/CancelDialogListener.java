/*
 * A dialog button callback that cancels its dialog on any click.
 */
package com.yy.yyconference.dialog;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
