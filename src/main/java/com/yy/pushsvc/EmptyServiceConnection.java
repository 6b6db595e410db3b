/*
 * Implements ServiceConnection with both callbacks left empty, for binds whose connect and
 * disconnect events need no handling.
 */
package com.yy.pushsvc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class EmptyServiceConnection implements ServiceConnection {

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

}
