/*
 * Handles the answer to a contact deletion. Result code 0 drops the contact locally and removes
 * any conversation with them, showing the success toast at once or after the database callback.
 * Any other code shows a failure toast.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.manager.BuddyManager;
import com.yy.yyconference.manager.IMConversationManager;

class ContactActivityDeleteResponseListener implements com.dalremex.buddy.PeerAddCallBack{

	final ContactActivityDeleteConfirmListener confirmListener;

	ContactActivityDeleteResponseListener(ContactActivityDeleteConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void onPeerAddResult(String peerId, int resCode) {
		if(resCode == 0) {
			// With code 0 but a null or empty peer id, nothing happens, not even a toast.
			if(peerId!=null && peerId.length()>0) {
				// Long.decode parses the peer id string, so a non-numeric id throws
				// NumberFormatException here.
				BuddyManager.getInstance().removeBuddy(new Contact2(Long
						.decode(peerId).longValue()));
				if (IMConversationManager.getInstance().findConversation(
						peerId) != null) {
					IMConversationManager.getInstance().deleteConversation(
							IMConversationManager.getInstance()
									.findConversation(peerId),
							new ContactActivityDeleteCallback(this));
				} else {
					YYConferenceApplication.showToast(confirmListener.activity.getString(R.string.delete_req_succcess));
				}
			}
		} else {
			YYConferenceApplication.showToast(confirmListener.activity.getString(R.string.delete_req_fail));
		}
	}
}
