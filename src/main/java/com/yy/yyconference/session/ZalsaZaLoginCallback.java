/*
 * Receives the media token from the room login request, converts it to a byte array, and logs in
 * to the media SDK with the app id, sid and uid.
 */
package com.yy.yyconference.session;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.yy.yyconference.utils.Logger2;

class ZalsaZaLoginCallback implements RoomHttpSession.OperationCallback {

    final ZalsaZaLiveSession session;
    final int sid;
    final long uid;
    final String appId;
    
    ZalsaZaLoginCallback(ZalsaZaLiveSession session, int sid, long uid, String appId) {
    	this.session =session;
        this.sid = sid;
        this.uid = uid;
        this.appId = appId;
    }
    
    @Override
    public void onResult(String token) {
    	// The token is a space-separated list of hex bytes.
        try {
            String[] substrings = token.split(" ");
            byte[] tokenBytes = new byte[substrings.length];
            for (int index = 0; index < substrings.length; index++) {
            	// For example, the pieces "0a ff" give bytes 10 and -1, since the cast keeps only
            	// the low 8 bits.
            	tokenBytes[index] = (byte)Integer.parseInt(substrings[index], 16);
            }
            Logger2.debug("loginZalsaZaLiveSDK,sid:%d,uid:%d", sid, uid);
            // appId goes through Integer.decode, so a 0x prefix is read as hex, and uid is
            // narrowed to int. A bad hex piece or app id throws NumberFormatException, which is
            // logged and skips the login.
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(Integer.decode(appId), sid, (int)uid, tokenBytes));
        } catch (NumberFormatException e) {
        	Logger2.error("get media cloud token fail:" + e.getMessage());
        }
    }
}
