/*
 * Confirm handler for the remote-viewer full-screen hint: it closes the dialog and the bottom
 * menu, then schedules a switch to landscape.
 */
package com.yy.yyconference.activity;

import android.content.DialogInterface;
import android.os.Handler;

class ViewerHintConfirmListener implements DialogInterface.OnClickListener {

    final MeetingButtonClickListener buttonListener;

    ViewerHintConfirmListener(MeetingButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        buttonListener.activity.updateBottomMenu(false, true);
        // Landscape is requested 100 ms later by a separate task; the no-argument Handler posts to
        // the Looper of the current thread.
        new Handler().postDelayed(new ViewerHintLandscapeTask(this), 100);
    }
}
