/*
 * Reacts to connectivity broadcasts while logged in. It records net status in IMModuleInitData and
 * passes a code to IMSdkService: 0 for Wi-Fi, 1 for mobile, 2 when unavailable.
 */
package com.im.outlet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.im.base.IMModuleInitData;
import com.im.base.IMSdkService;
import com.dalremex.log.ImLogger;

class NetworkChangeReceiver extends BroadcastReceiver {
	final IMModule outer;

	NetworkChangeReceiver(IMModule aOuter) {
		outer = aOuter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// After logout broadcasts are ignored entirely, so neither the stored net status nor the
		// SDK is updated.
		if (IMModuleInitData.getInstance().getLoginStatus() == false) {
			ImLogger.c(this, "im already logout");
			return;
		}

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if ((info != null) && (info.getState() != null)
					&& (info.getState() == NetworkInfo.State.CONNECTED)) {

				ImLogger.c(this, "network type is %d", info.getType());
				IMModuleInitData.getInstance().setNetStatus(true);

				// When the type equals the stored last type, net status is still set true but the
				// SDK is not told.
				if (IMModuleInitData.getInstance().getLastNetStatus() == info
						.getType()) {
					ImLogger.c("ImModule", "network type not changed", info.getType());
					return;
				}

				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					ImLogger.c("ImModule", "network is TYPE_WIFI");
					IMSdkService.networkStatusChange(0);
					return;
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					ImLogger.c("ImModule", "Network is TYPE_MOBILE");
					IMSdkService.networkStatusChange(1);
					return;
				}
				// other connected network types fall through to "not available"
			}
		}

		// Reached with no manager, no active network, a state other than CONNECTED, or a connected
		// type other than Wi-Fi or mobile, such as Ethernet.
		IMModuleInitData.getInstance().setNetStatus(false);
		IMSdkService.networkStatusChange(2);
		ImLogger.c(this, "network is not available");
	}
}
