/*
 * Receives status as text, as an on/off toggle, and as a user status code with login state.
 */
package com.yy.yyconference.listener;

public interface StatusCallback {
	void onText(String statusText);

	void onToggle(boolean isOn);
	
	void onUserStatus(int status, boolean userLoginIn); 
}
