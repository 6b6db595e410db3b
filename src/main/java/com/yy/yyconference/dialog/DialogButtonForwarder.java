/*
 * Turns a view click into a call on a supplied DialogInterface listener, reporting the captured
 * CustomerDialog as the dialog.
 */
package com.yy.yyconference.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.yy.yyconference.dialog.CustomerDialog.BottomSheetBuilder;

class DialogButtonForwarder implements View.OnClickListener {

  final BottomSheetBuilder builder;
  final DialogInterface.OnClickListener listener;
  final CustomerDialog dialog;

  DialogButtonForwarder(BottomSheetBuilder builder, DialogInterface.OnClickListener listener, CustomerDialog dialog) {
    this.builder = builder;
    this.listener = listener;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    // The which argument is always 0 rather than a BUTTON_ constant, so a shared listener cannot
    // tell buttons apart by it.
    listener.onClick(dialog, 0);
  }
}
