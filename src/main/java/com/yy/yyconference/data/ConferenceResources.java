/*
 * Holds manager references for one conference session and implements Resettable so they can be
 * torn down together. The constructor only stores the context, and reset() calls reset() on the
 * account and screen managers that are present before dropping both references.
 */
package com.yy.yyconference.data;

import android.content.Context;

import com.yy.yyconference.listener.Resettable;
import com.yy.yyconference.manager.AccountManager;
import com.yy.yyconference.manager.BuddyManager;
import com.yy.yyconference.manager.IMConversationManager;

public class ConferenceResources implements Resettable{
	
	public ConferenceResources(Context context) {
		this.context = context;
	}
	
	@Override
	public void reset() {
		if (accountManager != null) {
			accountManager.reset();
		}
		// The field is cleared even when it was already null, so calling reset() twice makes no
		// second call on the same manager.
		accountManager = null;
		if (screenManager != null) {
			screenManager.reset();
		}
		screenManager = null;
	}
	private Context context = null;
	private AccountManager accountManager = null;
	private BuddyManager chatManager = null;
	private IMConversationManager screenManager = null;
}
