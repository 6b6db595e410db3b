/*
 * Once the user's companies load, opens DrawerMainActivity on fragment 0 or 1, with added launch
 * flags, depending on whether any rooms or recent companies exist.
 */
package com.yy.yyconference.activity;

import android.content.Intent;

import com.yy.yyconference.data.RecentCompanyList;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

class SplashChannelCallback extends ChannelHttpSession.EmptyChannelListener {

	final SplashActivity activity;

	SplashChannelCallback(SplashActivity activity) {
		this.activity = activity;
	}

	public void onMyCompaniesLoaded(ArrayList<Integer> roomIds) {
		Intent i = new Intent(activity, DrawerMainActivity.class);
		List<String> recentCompanies = RecentCompanyList.getInstance()
				.loadRecentCompanies();

		// Fragment 0 only when room ids are null or empty and there are no recent companies; e.g.
		// no rooms but one recent entry picks 1.
		if ((roomIds == null || roomIds.size() == 0)
				&& recentCompanies.size() == 0) {
			i.putExtra("fragment", 0);
			Logger2.info("into home page");
		} else {
			i.putExtra("fragment", 1);
			Logger2.info("into channel page");
		}

		i.addFlags(0x8000 | 0x10000000);
		activity.startActivity(i);
	}
}
