/*
 * A dialog click callback whose onClick does nothing at all.
 */
package com.yy.yyconference.dialog;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

  @Override public void onClick(DialogInterface dialog, int which) {

  }
}
