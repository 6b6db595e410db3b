/*
 * Polls ActivityManager every 500 ms on a dedicated "ANRDetector" thread to see whether this
 * process is NOT_RESPONDING, and tells a listener once per episode. Polling begins when checkNow
 * is called and stops after a new ANR is reported, until checkNow is called again. While that same
 * ANR persists, polling continues without reporting. The reported flag clears once a check finds
 * no such entry.
 */
package com.yy.sdk.crashreport.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.List;

public class ANRDetector
{
    public static interface ANRListener {
        public void onProcessError(ActivityManager.ProcessErrorStateInfo errorState);
    }

	private static final String TAG = "ANRDetector";

    private ANRCheckTask checker;

	public ANRDetector(Context context, ANRListener listener) {
        HandlerThread thread = new HandlerThread("ANRDetector");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
		checker = new ANRCheckTask(context, handler, listener);
	}

    /**
     * Runs one check on the caller's thread; if no new ANR is found, later checks are posted to
     * the detector thread.
     */
    public void checkNow() {
        checker.run();
    }

    static class ANRCheckTask implements Runnable {
        private Context context;
        private Handler handler;
        private ANRListener listener;
        /**
         * Set once an ANR for this process has gone to the listener and cleared when a check finds
         * none, so one ongoing ANR is reported once.
         */
        private boolean reported = false;

        public ANRCheckTask(Context context, Handler handler, ANRListener listener) {
            this.context = context;
            this.handler = handler;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Avoid repeating report ANR, but if this ANR hasn't solved ever, we can not detect any ANR until it finished.
            if (isAnrActive()) {
                // A fresh ANR stops polling, and the report callback's checkNow resumes it.
                cancelRecheck();
            } else {
                // Example: with no ANR, the next check runs 500 ms later; with an ANR still
                // present but already reported, isAnrActive returns false, so polling goes on
                // until it clears.
                scheduleRecheck();
            }
        }

        private void scheduleRecheck() {
            handler.postDelayed(this, 500);
        }

        public void cancelRecheck() {
            handler.removeCallbacks(this);
        }

        /**
         * True only on the first check that sees this pid NOT_RESPONDING; a missing
         * ActivityManager or null error list counts as no ANR and resets reported.
         */
        private boolean isAnrActive() {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                reported = false;
                return false;
            }

            List<ActivityManager.ProcessErrorStateInfo> errors = am.getProcessesInErrorState();
            if (errors == null) {
                reported = false;
                return false;
            }

            for (ActivityManager.ProcessErrorStateInfo info : errors) {
                // Entries for other processes, or for other conditions such as a crash, are
                // ignored.
                if (info.pid == android.os.Process.myPid() && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    if (!reported) {
                        reported = true;
                        Log.e(TAG, "process error: " + info.condition + ", pid: "
                                + info.pid + ", name: " + info.processName
                                + "msg: " + info.shortMsg);
                        if (listener != null) {
                            listener.onProcessError(info);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            reported = false;
            return false;
        }
    }
}
