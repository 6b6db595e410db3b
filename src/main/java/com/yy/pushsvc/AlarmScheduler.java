/*
 * Runs a repeating wake-up alarm for the push service. startAlarm schedules a broadcast every
 * intervalSeconds and registers a HeartbeatReceiver on the service to catch it. stopAlarm cancels
 * that alarm and unregisters the receiver, so the two calls must come in pairs.
 */
package com.yy.pushsvc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AlarmScheduler 
{	
	HJPushService service = null;
	
	private BroadcastReceiver alarmReceiver = new HeartbeatReceiver(this);
	
	private static int intervalSeconds = 270;
	
	public AlarmScheduler(HJPushService svc)
	{
		this.service = svc;
	}
	
	public void startAlarm()
	{
		Intent i = new Intent();
		i.setAction(DeviceInfo.getAlarmAction());
		PendingIntent pi = PendingIntent.getBroadcast(service, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager mgr = (AlarmManager)service.getSystemService(Context.ALARM_SERVICE);
		// With 270 seconds, the first broadcast fires 270000 ms from now and then repeats every
		// 270000 ms; RTC_WAKEUP wakes the device for each one.
		mgr.setRepeating(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis()+intervalSeconds*1000), intervalSeconds*1000, pi);
		
		service.registerReceiver(alarmReceiver, new IntentFilter(DeviceInfo.getAlarmAction()));		
	}
	
	public void stopAlarm()
	{		
		Intent i = new Intent();
		i.setAction(DeviceInfo.getAlarmAction());
		// An equal intent with request code 0 gives back the PendingIntent that startAlarm
		// scheduled, which is what lets cancel match it.
		PendingIntent pi = PendingIntent.getBroadcast(service, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager mgr = (AlarmManager)service.getSystemService(Context.ALARM_SERVICE);
		mgr.cancel(pi);
		service.unregisterReceiver(alarmReceiver);
	}

}
