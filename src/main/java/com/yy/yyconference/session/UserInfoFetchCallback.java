/*
 * Handles the reply to a profile fetch for one uid. On resCode 0 it scans the info array for the
 * entry whose uid matches, copies name, sign, logo and gender into the shared contact record, and
 * reports success. If no entry matches, it reports failure with the generic message. Nonzero codes
 * map to failure messages, and a plain-text reply reports failure with that text and the HTTP
 * code.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.response.BaseSessionResponseHandler;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

class UserInfoFetchCallback extends BaseSessionResponseHandler {
	
	final UserHttpSession session;
	final long uid;
	
	UserInfoFetchCallback(UserHttpSession session, boolean inChildThread, String tag, long uid) {
		super(inChildThread, tag);
		this.session = session;
		this.uid = uid;
	}
	
	@Override
    public void onSuccessJson(int code, JSONObject json) {
    	int resCode = json.optInt("resCode", -1);
    	if (0 == resCode) {
    		JSONArray array = json.optJSONArray("info");
    		int arlength = array == null ? 0 : array.length();
    		// An empty or missing info array still counts as loaded for the requested uid, and no
    		// contact is changed.
    		if (array == null || arlength <= 0) {
    			session.notifySelfInfoLoaded(uid);
    			return;
    		}
    		for(int i=0;i<arlength;i++){
    		    JSONObject userInfo = array.optJSONObject(i);
    		    if(userInfo == null){
    		        continue;
    		    }
    		    long userId = userInfo.optLong("uid");
    		    // Entries for other users are skipped; only the first match is applied before
    		    // returning.
    		    if(userId == uid){
    		        Contact2 contact = MemberManager.getInstance().getOrCreateMember(userId);
                    contact.setName(userInfo.optString("name"));
                    contact.setRemark(userInfo.optString("sign"));
                    String logoStr = userInfo.optString("logo");
                    contact.setAvatarUrl(logoStr);
                    contact.setGender(userInfo.optInt("gender"));
                    session.notifySelfInfoLoaded(userId);
                    return;
    		    }
    		    
    		}
			session.notifySelfInfoFailed(YYConferenceApplication.context().getString(R.string.get_user_info_failed), resCode);
    	} else {
            if (resCode == 4) {
                session.notifySelfInfoFailed(YYConferenceApplication.context().getString(R.string.remove_company_failed_4), resCode);
            } else if (resCode == 5){
                session.notifySelfInfoFailed(YYConferenceApplication.context().getString(R.string.remove_company_failed_5), resCode);
            } else {
                Logger2.error("Get user info failed! error code: %d", resCode);
                // For codes other than 4 and 5 the reported code is 20, not the server's. For
                // example, resCode 7 is logged as 7 but passed on as 20.
                session.notifySelfInfoFailed(YYConferenceApplication.context().getString(R.string.get_user_info_failed), 20);
            }
        }
    }
    
    @Override
    public void onSuccessText(int code, String text) {
        session.notifySelfInfoFailed(text, code);
    }
}
