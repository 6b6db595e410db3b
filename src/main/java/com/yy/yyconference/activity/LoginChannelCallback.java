/*
 * Channel HTTP listener that picks where to go after login once the user's companies are known. It
 * opens the drawer main screen on fragment 0 when there are neither server room ids nor locally
 * stored recent companies, and on fragment 1 otherwise. It clears the task so the new screen
 * starts fresh.
 */
package com.yy.yyconference.activity;

import android.content.Intent;

import com.yy.yyconference.data.RecentCompanyList;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

class LoginChannelCallback extends ChannelHttpSession.EmptyChannelListener
{
	final LoginActivity activity;
	
	LoginChannelCallback(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void onMyCompaniesLoaded(ArrayList<Integer> roomIds)
    {
        Intent intent = new Intent(activity, DrawerMainActivity.class);
        List companies = RecentCompanyList.getInstance().loadRecentCompanies();
        // A null or empty roomIds list counts as none. For example, no room ids but one recent
        // company still selects fragment 1.
        if( (roomIds == null || roomIds.size() == 0 ) && companies.size() == 0 ){
            intent.putExtra("fragment", 0);
            Logger2.info("into home page");
        }
        else{
            intent.putExtra("fragment", 1);
            Logger2.info("into channel page");
        }
        // CLEAR_TASK works only together with NEW_TASK; it removes the task's existing activities,
        // so back does not return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
