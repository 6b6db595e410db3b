/*
 * Fans push events out to registered AppEventListener observers: each message goes to
 * onDataReceivedWithId and each token to onDataReceived, in the order the observers were added.
 * The single instance is created eagerly.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;

import java.util.LinkedList;
import java.util.List;

public class PushDispatcher {
	private static PushDispatcher instance = new PushDispatcher();
	private List<AppEventListener> observers;

	public static PushDispatcher getInstance() {
		return instance;
	}

	/**
	 * The same observer can be added twice and is then called twice; removeObserver drops one
	 * occurrence.
	 */
	public void addObserver(AppEventListener observer) {
		observers.add(observer);

	}

	public void removeObserver(AppEventListener observer) {
		observers.remove(observer);
	}

	public void onPushMessage(long msgId, byte[] content) {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "got push msg, num of obs = " + observers.size());
		for (AppEventListener observer : observers) {
			observer.onDataReceivedWithId(msgId, content);
		}
	}

	public void onToken(byte[] token) {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "got token, num of obs = " + observers.size());
		for (AppEventListener observer : observers) {
			observer.onDataReceived(token);
		}
	}

    private PushDispatcher() {
        this.observers = new LinkedList<AppEventListener>();
    }
}
