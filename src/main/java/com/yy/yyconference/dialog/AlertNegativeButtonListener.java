/*
 * Turns a view click into the builder's negative DialogInterface callback, reporting the captured
 * CustomerAlerDialog.
 */
package com.yy.yyconference.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.yy.yyconference.dialog.CustomerAlerDialog.AlertBuilder;

class AlertNegativeButtonListener implements View.OnClickListener {

  final AlertBuilder builder;
  final CustomerAlerDialog dialog;

  AlertNegativeButtonListener(AlertBuilder builder, CustomerAlerDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
     // negativeListener is read at click time, so the builder must have it set before the button
     // is tapped.
     builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
