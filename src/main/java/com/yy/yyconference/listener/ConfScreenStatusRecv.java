/*
 * Maps screen power broadcasts onto the application's status: screen on sets it true, screen off
 * sets it false, and unlock only logs. An intent carries one action, so at most one of the
 * independent checks matches.
 */
package com.yy.yyconference.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

public class ConfScreenStatusRecv extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            Logger2.print("power on");
            YYConferenceApplication.context().setAPPStatus(true);
        }
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Logger2.print("power off");
            YYConferenceApplication.context().setAPPStatus(false);
        }
		if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            Logger2.print("unlock screen");
        }		

		
	}

}
