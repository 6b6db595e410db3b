/*
 * Once signing data arrives, it sends the stored friend id and greeting to the buddy service's
 * addPeer, which reports to FriendRequestResultCallback.
 */
package com.yy.yyconference.session;

import com.dalremex.common.ImageData;

/**
 * 拿到签名数据后发起添加好友请求
 */
class FriendRequestSignCallback implements BuddyManager.ResultCallback {	
	final BuddyManager mOwner;
	final String mFriendId;
	final String mHelloMessage;
	
	FriendRequestSignCallback(BuddyManager owner, String friendId, String helloMessage) {
		mOwner = owner;
		mFriendId = friendId;
		mHelloMessage = helloMessage;
	}
	
	@Override
	public void onResult(ImageData data) {	
		// A null result ends the request silently, with no toast.
		if (null != data) {
			com.dalremex.buddy.BuddyManager.getInstance().addPeer(mFriendId, mHelloMessage, "", 
				data, new FriendRequestResultCallback(this));
		}
	}
}
