/*
 * Turns a view click into the builder's negative DialogInterface callback, reporting the captured
 * CustomerProgressDialog and BUTTON_NEGATIVE.
 */
package com.yy.yyconference.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.yy.yyconference.dialog.CustomerProgressDialog.ProgressDialogBuilder;

class ProgressNegativeButtonListener implements View.OnClickListener {

  final ProgressDialogBuilder builder;
  final CustomerProgressDialog dialog;

  ProgressNegativeButtonListener(ProgressDialogBuilder builder,CustomerProgressDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
     // negativeListener is read at click time, so the builder must have it set before the button
     // is tapped.
     builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
