/*
 * Turns a signature reply into an ImageData result for the BuddyManager ResultCallback, in the
 * same way as the add-friend handler. Failures are only logged and toasted. The callback is not
 * told, so a caller waiting on it gets no answer.
 */
package com.yy.yyconference.session;

import com.dalremex.common.ImageData;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.response.BaseSessionResponseHandler;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

/**
 * 解析返回的JSON，并把签名数据回调给ResultCallback
 */
class ImOpTokenCallback extends BaseSessionResponseHandler {
	final BuddyManager mOwner;
	final BuddyManager.ResultCallback mCallback;
	
	ImOpTokenCallback(BuddyManager owner, boolean outputRawJSON, 
			BuddyManager.ResultCallback callback) {
		// The flag is passed unchanged to the base handler.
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
		// resCode defaults to -1 when the field is absent, which leads to the error toast.
		int resCode = json.optInt("resCode", -1);
		if (0 == resCode) {
			//返回0时把签名数据回调给ResultCallback
			String nonce = json.optString("nonce");
			long genTS = json.optLong("genTS");
			String sign = json.optString("sign");
		    // Missing fields fall back to empty strings and 0. Only resCode 0 ever reaches the
		    // callback.
		    ImageData data = new ImageData(sign.getBytes(), genTS, nonce);
		    // Example: {"resCode":0,"nonce":"n","genTS":5,"sign":"s"} yields ImageData with the
		    // bytes of "s", timestamp 5 and nonce "n".
		    mCallback.onResult(data);
			
		} else if (resCode == 12) {
			Logger2.error("add friend req error, resCode = %d", resCode);
			// The toast text is a fixed string literal with the code appended; it is not looked up
			// as a resource.
			YYConferenceApplication.showToast("2131034366resCode = " + resCode);
			
		} else {
			Logger2.error("add friend req, resCode = %d", resCode);
			YYConferenceApplication.showToast("2131034366resCode = " + resCode);
		}
	}
	
	/**
	 * A text body produces neither a callback nor a toast.
	 */
	@Override
	public void onSuccessText(int statusCode, String text) {
		
	}
}
