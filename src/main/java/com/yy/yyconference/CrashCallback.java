/*
 * Listens for crashes: it logs the crash flag and detail through Logger2, then asks the
 * application to restart itself.
 */
package com.yy.yyconference;

import com.yy.sdk.crashreport.CrashReporter;
import com.yy.yyconference.utils.Logger2;

class CrashCallback implements CrashReporter.CrashListener {

    final YYConferenceApplication application;

    CrashCallback(YYConferenceApplication application) {
        this.application = application;
    }

    @Override
    public void onCrash(boolean flag, final String detail) {
        Logger2.error("CrashReport:crashCallback arg0=" + flag + ", arg1=" + detail);

        application.restartAppForCrash();
    }
}
