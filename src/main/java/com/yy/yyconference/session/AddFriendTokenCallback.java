/*
 * Turns a signature reply from the server into an ImageData result for the caller's
 * ResultCallback, or logs and toasts when it fails. Only the JSON path does any work, and the
 * callback fires once, only for resCode 0. Every other code reaches the user as a toast, and the
 * callback is never told.
 */
package com.yy.yyconference.session;

import com.dalremex.common.ImageData;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.BaseSessionResponseHandler;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

/**
 * 解析返回的JSON，并把签名数据回调给ResultCallback
 */
class AddFriendTokenCallback extends BaseSessionResponseHandler {
	final BuddyManager mOwner;
	final BuddyManager.ResultCallback mCallback;
	
	AddFriendTokenCallback(BuddyManager owner, boolean outputRawJSON, 
			BuddyManager.ResultCallback callback) {
		// The flag goes straight to the base handler and is not read here.
		super(outputRawJSON);
		mOwner = owner;
		mCallback = callback;
	}
	
	/**
	 * 成功响应的Json回调函数
	 * @param statusCode
	 * @param json
	 */
	@Override
	public void onSuccessJson(int statusCode, JSONObject json) {
		// A missing or non-integer resCode reads as -1 and falls to the generic failure branch.
		int resCode = json.optInt("resCode", -1);
		if (resCode == 0) {
			//返回0时把签名数据回调给ResultCallback
			String nonce = json.optString("nonce");
			long genTS = json.optLong("genTS");
			String sign = json.optString("sign");
		    // The sign string is turned into bytes with the platform default charset. A missing
		    // genTS reads as 0 and a missing nonce as "".
		    ImageData data = new ImageData(sign.getBytes(), genTS, nonce);
		    mCallback.onResult(data);
			
		} else if (resCode == 12) {
			// Code 12 and every other nonzero code differ only in the log wording. Both show the
			// same toast.
			Logger2.error("add friend req error, resCode = %d", resCode);
			// The resource id is appended as a number here, so the toast shows that number rather
			// than the resource text.
			YYConferenceApplication.showToast(R.string.add_friend_req_fail + "resCode = " + resCode);
			
		} else {
			Logger2.error("add friend req, resCode = %d", resCode);
			YYConferenceApplication.showToast(R.string.add_friend_req_fail + "resCode = " + resCode);
		}
	}
	
	/**
	 * A plain-text reply is dropped. Neither the callback nor a toast fires, so a caller waiting
	 * on the result hears nothing.
	 */
	@Override
	public void onSuccessText(int statusCode, String text) {
		
	}
}
