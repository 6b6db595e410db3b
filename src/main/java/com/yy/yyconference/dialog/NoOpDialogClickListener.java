/*
 * A dialog click callback that ignores every click, for buttons needing no action.
 */
package com.yy.yyconference.dialog;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

  @Override public void onClick(DialogInterface dialog, int which) {

  }
}
