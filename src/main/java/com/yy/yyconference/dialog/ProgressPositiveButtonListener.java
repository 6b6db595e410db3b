/*
 * Turns a view click into the builder's positive DialogInterface callback, reporting the captured
 * CustomerProgressDialog and BUTTON_POSITIVE.
 */
package com.yy.yyconference.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.yy.yyconference.dialog.CustomerProgressDialog.ProgressDialogBuilder;

class ProgressPositiveButtonListener implements View.OnClickListener {

  final ProgressDialogBuilder builder;
  final CustomerProgressDialog dialog;

  ProgressPositiveButtonListener(ProgressDialogBuilder builder, CustomerProgressDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    // positiveListener is read at click time, so the builder must have it set before the button is
    // tapped.
    builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
  }
}
