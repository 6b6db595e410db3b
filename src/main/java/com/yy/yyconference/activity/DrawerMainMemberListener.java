/*
 * Index listener that refreshes the drawer's unread badge. On each onIndex call, whatever the
 * type, it sets the adapter's count to the IM unread count plus the unread new-buddy count, then
 * redraws the list.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.listener.IndexListener;
import com.yy.yyconference.manager.BuddyManager;
import com.yy.yyconference.manager.IMConversationManager;

class DrawerMainMemberListener implements IndexListener
{
	final DrawerMainActivity activity;
	
	DrawerMainMemberListener(DrawerMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onIndex(int type)
	{
		// Example: an IM unread count of 3 and 2 unread new buddies set the badge to 5.
		activity.drawerAdapter.setUnreadCount(IMConversationManager.getInstance().getUnreadCount()
				+BuddyManager.getInstance().getUnreadNewBuddyCount());
		activity.drawerAdapter.notifyDataSetChanged();
	}
}
