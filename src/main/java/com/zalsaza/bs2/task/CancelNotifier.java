/*
 * Broadcasts cancellation, so each observer registered through subscribe receives CANCEL_CODE when
 * cancelAll runs.
 */
package com.zalsaza.bs2.task;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public class CancelNotifier extends Observable {
	private static final String TAG = "TaskManager";
	public static final Integer CANCEL_CODE = 1;
    
    /**
     * 取消所有的请求
     */
    public void cancelAll(){
    	Log.d(TAG, "All task Cancelled.");
    	// Without setChanged, notifyObservers returns without calling any observer.
    	this.setChanged();
    	this.notifyObservers(CANCEL_CODE);
    }
    
    public void subscribe(Observer observer){
    	super.addObserver(observer);
    }
}
