/*
 * Adapts a view click into the builder's positive DialogInterface callback for the captured
 * CustomerAlerDialog.
 */
package com.yy.yyconference.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.yy.yyconference.dialog.CustomerAlerDialog.AlertBuilder;

class AlertPositiveClickListener implements View.OnClickListener {

  final AlertBuilder builder;
  final CustomerAlerDialog dialog;

  AlertPositiveClickListener(AlertBuilder builder, CustomerAlerDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    // positiveListener is looked up on each click, so it must be set on the builder before any
    // tap.
    builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
  }
}
