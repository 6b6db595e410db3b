/*
 * Runnable that redraws the meeting file list by calling the activity's refreshFileList when run.
 */
package com.yy.yyconference.activity;

class MeetingFileRefreshRunnable implements Runnable {

    MeetingFileActivity activity;

    MeetingFileRefreshRunnable(MeetingFileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.refreshFileList();
    }
}
