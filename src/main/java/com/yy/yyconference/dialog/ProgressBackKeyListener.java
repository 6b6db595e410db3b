/*
 * Intercepts the back key on a CustomerProgressDialog and hands it to the dialog's
 * mListener.onBack callback instead of default handling.
 */
package com.yy.yyconference.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.yy.yyconference.dialog.CustomerProgressDialog.ProgressDialogBuilder;

class ProgressBackKeyListener implements DialogInterface.OnKeyListener {

  final ProgressDialogBuilder builder;
  final CustomerProgressDialog dialog;

  ProgressBackKeyListener(ProgressDialogBuilder builder,CustomerProgressDialog dialog){
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    boolean isCallBack = false;
    // Only a back key press in its ACTION_DOWN phase triggers onBack; other keys and actions fall
    // through.
    if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
      if (dialog.mListener!=null) {
        dialog.mListener.onBack();
        isCallBack = true;
      }
    }
    // True consumes the event; false, when no listener is set or the key is not back-down, lets
    // the dialog's default key handling run.
    return isCallBack;
  }
}
