/*
 * Dismisses the captured CustomerDialog when the attached view is clicked, without invoking any
 * builder callback.
 */
package com.yy.yyconference.dialog;

import android.view.View;

import com.yy.yyconference.dialog.CustomerDialog.BottomSheetBuilder;

class DismissDialogClickListener implements View.OnClickListener {

  final BottomSheetBuilder builder;
  final CustomerDialog dialog;

  DismissDialogClickListener(BottomSheetBuilder builder, CustomerDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    // dismiss, unlike cancel, does not fire an OnCancelListener.
    dialog.dismiss();
  }
}
