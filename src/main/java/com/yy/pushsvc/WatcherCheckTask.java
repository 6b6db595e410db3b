/*
 * Background retry that tries to start and bind the watcher up to five times, using values
 * captured when the task was built.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.AppUtils;

class WatcherCheckTask implements Runnable {

	final WatcherConnection connection;
	final boolean stopRequested;
	final String watcherPackageName;
	final int appKey;

	WatcherCheckTask(WatcherConnection conn, boolean stop,
			String packageName, int key) {
		super();

		connection = conn;
		stopRequested = stop;
		watcherPackageName = packageName;
		appKey = key;
	}

	@Override
	public void run() {

		for (int index = 0; index < 5; index++) {

			try {
				// Sleeps 0, 10, 20, 30 and then 40 ms before the successive tries, about 100 ms in
				// total; an interrupt is printed and the loop continues.
				Thread.sleep(index * 10);

				if (!stopRequested && watcherPackageName != null
						&& AppUtils.isPackageExist(connection.service.getApplicationContext(), watcherPackageName) && appKey != -1) {

					if (connection.service.startAndBindWatcher(appKey)) {
						return;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

}
