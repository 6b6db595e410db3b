/*
 * Receives the result of the addPeer call made by FriendRequestSignCallback and picks one toast
 * per result code, logging the friend id and code first.
 */
package com.yy.yyconference.session;

import com.dalremex.buddy.PeerAddCallBack;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

/**
 * 添加好友请求结果回调，按结果码提示用户
 */
class FriendRequestResultCallback implements PeerAddCallBack {
	final FriendRequestSignCallback mParent;
	
	FriendRequestResultCallback(FriendRequestSignCallback parent) {
		mParent = parent;
	}

	@Override
	public void onPeerAddResult(String yourId, int rescode) {
		Logger2.debug("add friend request friend id:"+yourId+",rescode :"+rescode);
		// Codes 0 and 8 resolve the success and duplicate strings, 254 passes the timeout resource
		// id straight to showToast, and every other code, negative ones included, falls to the
		// generic failure string.
		switch (rescode) {
		case 0:
			YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.add_friend_req_succcess));
			break;
		case 8:
			YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.add_friend_req_duplicate));
			break;
		case 254:
			YYConferenceApplication.showToast(R.string.net_time_out_error);
			break;
		default:
			YYConferenceApplication.showToast(YYConferenceApplication.context().getString(R.string.add_friend_req_fail));
			break;
		}
	}
}
