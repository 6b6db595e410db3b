/*
 * Dialog button handler that opens the album picker for the stored activity through PhotoHelper,
 * then dismisses the clicked dialog.
 */
package com.yy.yyconference.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class AlbumClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    AlbumClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhotoHelper.pickFromAlbum(activity);
        dialog.dismiss();
    }
}
