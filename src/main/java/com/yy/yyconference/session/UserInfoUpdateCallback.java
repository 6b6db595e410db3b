/*
 * Completes a profile update for the signed-in user, whose uid comes from
 * YYConferenceApplication.mUid. The values sent with the request are kept on the callback. Once
 * the server returns resCode 0, they are copied into the local contact record and each
 * UserListener hears onUserInfoSet; other codes show a failure toast.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.response.BaseSessionResponseHandler;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoUpdateCallback extends BaseSessionResponseHandler {
	
	final UserHttpSession session;
	
	/**
	 * Values sent in the request; null means that field was not part of the update.
	 */
	final String nickname;
	final Integer gender;
	final String signature;
	final String logoUrl;

	UserInfoUpdateCallback(UserHttpSession session, boolean inChildThread, String tag, String nickname, Integer gender, String signature, String logoUrl) {
		super(inChildThread, tag);
		this.session = session;
		this.nickname = nickname;
		this.gender = gender;
		this.signature = signature;
		this.logoUrl = logoUrl;
	}
	
	@Override
    public void onSuccessJson(int code, JSONObject json) {
        Logger2.debug("statuscode:" + code + " " + json.toString());
        try {
        	// A reply without resCode throws here and ends in the parse-error toast, with no local
        	// change.
        	int resCode = json.getInt("resCode");
        	if (0 == resCode) {
        		Contact2 user = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
        		// Name and logo are applied only when non-empty, while a signature is applied even
        		// when empty. An empty string can therefore clear the remark but not the name or
        		// avatar.
        		if (nickname != null && !nickname.isEmpty()) {
					user.setName(nickname);
        		}
        		if (null != gender) {
					user.setGender(gender);
        		}
        		if (signature != null) {
					user.setRemark(signature);
        		}
        		if(logoUrl != null&&!logoUrl.isEmpty()){
        		    user.setAvatarUrl(logoUrl);
        		}
        		if (session.listeners != null) {
					ArrayList<UserHttpSession.UserListener> listeners = session.listeners;
        			for (int i=0; i<listeners.size(); ++i) {
        				listeners.get(i).onUserInfoSet();
        			}
        		}
        	} else {
                if (resCode == 5) {
                    YYConferenceApplication.showToast(R.string.remove_company_failed_5);
                } else {
                    Logger2.error("Set user info failed! error code: %d", resCode);
                    YYConferenceApplication.showToast(R.string.set_user_info_failed);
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
