/*
 * Adapts a view click into the builder's negative DialogInterface callback for the captured
 * CustomerAlerDialog.
 */
package com.yy.yyconference.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.yy.yyconference.dialog.CustomerAlerDialog.AlertBuilder;

class AlertNegativeClickListener implements View.OnClickListener {

  final AlertBuilder builder;
  final CustomerAlerDialog dialog;

  AlertNegativeClickListener(AlertBuilder builder, CustomerAlerDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
     // negativeListener is looked up on each click, so it must be set on the builder before any
     // tap.
     builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
