/*
 * A singleton that sends user-profile requests: the signed-in user's own info, info for a list of
 * users, a profile update, and a logo upload token. Each request builds a ConferenceJsonBuilder
 * from the uid, token and timestamp, posts the JSON body to the builder's base URL plus a fixed
 * path, and hands the result to a callback object that gets this session. Code in this package
 * reports own-info success or failure through notifySelfInfoLoaded and notifySelfInfoFailed, which
 * walk the registered UserListener list.
 */
package com.yy.yyconference.session;

import android.content.Context;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.request.api.ConferenceJsonBuilder;
import com.yy.yyconference.utils.Logger2;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

/**
 * Single-constant enum, so one instance and one shared client exist for the life of the class.
 */
public enum UserHttpSession {
    INSTANCE;

    private com.loopj.android.http.AsyncHttpClient httpClient;

    public static interface UserListener {
    	public void onUsersInfoLoaded() ;
        public void onSelfInfoLoaded(long userID);
        public void onSelfInfoFailed(String errMsg, int resCode) ;
        public void onLogoToken(String fileName, String bucket, String token) ;
    	public void onUserInfoSet() ;
    }

    /**
     * Null until the first addListener call and package-private. Duplicates and null are kept as
     * given.
     */
    ArrayList<UserListener> listeners = null;

    public void addListener(UserListener l){
    	if (listeners == null){
    		listeners = new ArrayList<UserListener>();
    	}

    	listeners.add(l);
    }

    /**
     * Removes only the first entry equal to l; a listener added twice remains once.
     */
    public void removeListener(UserListener l){
    	if (listeners != null){
    		int index = listeners.indexOf(l);
    		if (index >= 0){
    			listeners.remove(index);
    		}
    	}
    }

    public static UserHttpSession getInstance() {
        return INSTANCE;
    }

    private UserHttpSession() {
        httpClient = new com.loopj.android.http.AsyncHttpClient();
    }
    
    /**
     * Does nothing if no listener was ever added. listeners2 is the same list, not a copy, and its
     * size is read again on each pass.
     */
    void notifySelfInfoLoaded(long id){
    	if (listeners != null){
    		ArrayList<UserListener> listeners2 = listeners;
    		int i;
    		for (i=0; i<listeners2.size(); i++){
    			listeners2.get(i).onSelfInfoLoaded(id);
    		}
    	}
    }

    /**
     * Package-private, so callbacks in this package can report a failed fetch of the user's own
     * info, with the text to show and the result code.
     */
    final void notifySelfInfoFailed(String errMsg, int resCode) {
        if (listeners != null){
            ArrayList<UserListener> listeners2 = listeners;
            int i;
            for (i=0; i<listeners2.size(); i++){
                listeners2.get(i).onSelfInfoFailed(errMsg, resCode);
            }
        }
    }

    /**
     * 请求自己个人信息
     */
    public void getSelfInfo(Context context, long uid, long ts, String lgToken) {
    	// A check failure only logs an error; no listener is notified, so a caller waiting for
    	// onSelfInfoLoaded or onSelfInfoFailed hears nothing.
    	if (context == null || uid == 0 || ts == 0 || lgToken == null) {
    		Logger2.error( "activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || uidList == null");
    		return;
        }
       // The caller's own uid is wrapped in a one-element list, e.g. uid 42 gives [42], so the
       // same GetProp endpoint as getUserInfo serves own info.
       ArrayList<Long> uidList = new ArrayList<Long>();
       uidList.add(uid);
       ConferenceJsonBuilder b = new ConferenceJsonBuilder(uid, lgToken, ts);
       String data2 = b.buildUidListJson(uidList);
       StringEntity entity = new StringEntity(data2, "UTF-8");
        String url = b.getBaseUrl() + "yconf/user/GetProp";
        Logger2.debug(url+ " " + data2);
        // Unlike the other requests, this one passes false and a fixed label instead of a string
        // resource. The uid is given to the callback as well.
        httpClient.post(context, url, null, entity, null,
                		new UserInfoFetchCallback(this, false, "获取自己个人信息", uid));
       
    }

    /**
     * 请求用户信息
     */
    public void getUserInfo(Context context, long uid, long ts, String lgToken, ArrayList<Long> uidList) {
    	// An empty uidList passes the check and is still posted.
    	if (context == null || uid == 0 || ts == 0 || lgToken == null || uidList == null) {
    		Logger2.error( "activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || uidList == null");
    		return;
        }
    	
       ConferenceJsonBuilder b = new ConferenceJsonBuilder(uid, lgToken, ts);
       String data2 = b.buildUidListJson(uidList);
       StringEntity entity = new StringEntity(data2, "UTF-8");
        String url = b.getBaseUrl() + "yconf/user/GetProp";
        Logger2.debug(url+ " " + data2);
        httpClient.post(context, url, null, entity, null,
                		new UserInfoListFetchCallback(this, false, YYConferenceApplication.context().getString(R.string.operator_get_user_info)));
    }


    /**
     * 修改用户个人信息
     */
    public void setUserInfo(Context context, long uid, long ts,
                                     String lgToken, String nickname,
                                     Integer gender, String profile, String logo, String displayid) {

        // Only context and lgToken are checked. uid, ts and every profile field, including a null
        // gender, go to the builder unchanged.
        if (context == null || lgToken == null ) {
            Logger2.error( "parameter is null");
            return;
        }

       // The update carries the current channel and meeting. If there is no current channel (-1),
       // both ids are sent as 0. With channel 5 in meeting 12, the ids are 5 and 12. With channel
       // 5 but no channel info, meetingId stays 0.
       int channelId = ChannelManager.getInstance().getCurrentChannelId();
       int meetingId = 0;
       if (channelId != -1) {
	        Meeting m = ChannelManager.getInstance().getCurrentChannelInfo();
	        if (m != null) {
	        	meetingId = m.getMeetingId();
	        }
       } else {
    	   channelId = 0;
       }
       
       ConferenceJsonBuilder b = new ConferenceJsonBuilder(uid, lgToken, ts);    
       String data2 = b.buildProfileJson(nickname, gender, profile, logo, displayid, channelId, meetingId);
       StringEntity entity = new StringEntity(data2, "UTF-8");
        String url = b.getBaseUrl() + "yconf/user/SetProp";
        Logger2.debug(url+ " " + data2);
        // The callback receives the nickname, gender, profile and logo that were sent, but not
        // displayid.
        httpClient.post(context, url, null, entity, null,
		                    					new UserInfoUpdateCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_set_user_info),
		                    							nickname, gender, profile, logo));
    }
    
    public void getLogoToken(Context context, long uid, long ts,
            String lgToken, String filename) {
    	if (context == null || lgToken == null || filename == null) {
    		Logger2.error( "parameter is null");
    		return;
        }
    	
    	ConferenceJsonBuilder b = new ConferenceJsonBuilder(uid, lgToken, ts);
    	String data2 = b.buildFileNameJson(filename);
    	StringEntity entity = new StringEntity(data2, "UTF-8");
    	String url = b.getBaseUrl() + "yconf/user/GetLogoToken";
    	Logger2.debug(url+ " " + data2);
    	// Posted on the shared client, unlike RegisterSession.getLogoToken. The file name is the
    	// tag on the request handle.
    	httpClient.post(context, url, null, entity, null,
    			new UserLogoTokenCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_get_logo_token)))
    			.setTag(filename);
    }
    
    /**
     * No-op implementation so a caller can override just the callbacks it needs.
     */
    public static class EmptyUserListener implements UserListener {
    	@Override
    	public void onUsersInfoLoaded() {};
    	@Override
    	public void onSelfInfoLoaded(long userID) {};
    	@Override
    	public void onSelfInfoFailed(String errMsg, int resCode) {};
    	@Override
    	public void onLogoToken(String fileName, String bucket, String token) {};
    	@Override
    	public void onUserInfoSet() {} ;
    }

}
