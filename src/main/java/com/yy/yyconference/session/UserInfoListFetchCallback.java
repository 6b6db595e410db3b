/*
 * Applies a batch user-info reply. On resCode 0, each entry in info updates or creates the shared
 * contact for its uid, and then every UserListener hears onUsersInfoLoaded once. Nonzero codes
 * show a toast, with codes 4 and 5 getting their own messages. Fields are read with strict
 * getters, so a missing key throws JSONException, which is shown as a toast and logged.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.response.BaseSessionResponseHandler;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoListFetchCallback extends BaseSessionResponseHandler {

	final UserHttpSession session;
	
	UserInfoListFetchCallback(UserHttpSession session, boolean inChildThread, String tag) {
		super(inChildThread, tag);
		this.session = session;
	}

    @Override
    public void onSuccessJson(int code, JSONObject json) {
        Logger2.debug("statuscode:" + code + " " + json.toString());
        try {
        	int resCode = json.getInt("resCode");
        	if (0 == resCode) {
        		JSONArray array = json.getJSONArray("info");
        		int arlength = array.length();
        		// Because the strict getters throw mid-loop, entries before a bad one stay
        		// applied, while later entries and the listener calls are skipped.
        		for(int i = 0;i<arlength;i++){
        		    JSONObject userInfo = array.getJSONObject(i);
        	        long userId = userInfo.getLong("uid");
        	        Contact2 contact = MemberManager.getInstance().getOrCreateMember(userId);
        	        contact.setName(userInfo.getString("name"));
        	        contact.setRemark(userInfo.getString("sign"));
        	        contact.setAvatarUrl(userInfo.getString("logo"));
        	        contact.setGender(userInfo.getInt("gender"));
        		}
        		// Listeners are told only after every entry has been applied, so they see the full
        		// batch.
        		if (session.listeners != null) {
        			ArrayList<UserHttpSession.UserListener> listeners = session.listeners;
        		    for (int index = 0; index < listeners.size(); ++index) {
        		        listeners.get(index).onUsersInfoLoaded();
        		    }
        		}
        		
        	} else {
                if (resCode == 4) {
                    YYConferenceApplication.showToast(R.string.remove_company_failed_4);
                } else if (resCode == 5) {
                    YYConferenceApplication.showToast(R.string.remove_company_failed_5);
                } else {
                    Logger2.error("Get user info failed! error code: %d", resCode);
                    YYConferenceApplication.showToast(R.string.get_user_info_failed);
                }
            }
        } catch (JSONException e) {
        	String errorStr = String.format("parse json error: %s", e.getMessage());
        	YYConferenceApplication.showToast(errorStr);
        	Logger2.error(errorStr);
        }
    }
    
    @Override
    public void onSuccessText(int code, String text) {
    }
}
