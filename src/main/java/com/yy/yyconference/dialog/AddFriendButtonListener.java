/*
 * Forwards a click on the add-friend view to the listener returned by the builder's addFriendView,
 * passing the owning dialog as the DialogInterface.
 */
package com.yy.yyconference.dialog;

import android.view.View;

import com.yy.yyconference.dialog.CustomerDialog.BottomSheetBuilder;

class AddFriendButtonListener implements View.OnClickListener {

  final BottomSheetBuilder builder;
  final CustomerDialog dialog;

  AddFriendButtonListener(BottomSheetBuilder builder, CustomerDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    // The which argument is 0, not a BUTTON_ constant.
    builder.addFriendView.getAddFriendDialogClickListener().onClick(dialog, 0);
  }
}
