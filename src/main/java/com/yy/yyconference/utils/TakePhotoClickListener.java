/*
 * Dialog button handler that starts camera capture through PhotoHelper.takePhoto for the stored
 * activity, then dismisses the clicked dialog.
 */
package com.yy.yyconference.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class TakePhotoClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    TakePhotoClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhotoHelper.takePhoto(activity);
        dialog.dismiss();
    }
}
