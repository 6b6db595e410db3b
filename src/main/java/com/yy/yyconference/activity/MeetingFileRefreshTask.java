/*
 * Runnable that calls the activity's refreshFileList when run, redrawing the meeting file list.
 */
package com.yy.yyconference.activity;

class MeetingFileRefreshTask implements Runnable {

    MeetingFileActivity activity;

    MeetingFileRefreshTask(MeetingFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshFileList();
    }
}
