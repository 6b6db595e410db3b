/*
 * Builds the list of page image URLs from an opened-presentation response and passes it to the
 * activity.
 */
package com.yy.yyconference.activity;

import com.yy.yyconference.upload.UploadFileHttpSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class PPTUploadCallback extends UploadFileHttpSession.EmptyUploadListener {
	private final PPTInfoActivity activity;
	
	PPTUploadCallback(PPTInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPptOpened(JSONObject resp) {
		ArrayList<String> imageUrlList = new ArrayList<String>();
		// The response must hold a "urls" object with a "pages" array, or the next calls throw.
		// Each page adds its "bs2Url", or an empty string if absent. No pages still sends an empty
		// list.
		JSONObject urls = resp.optJSONObject("urls");
		JSONArray pages = urls.optJSONArray("pages");
		int size = pages.length();
		if (size > 0) {
			for(int i = 0; i < size; i++) {
				JSONObject page = pages.optJSONObject(i);
				imageUrlList.add(page.optString("bs2Url"));
			}
		}
		activity.updateFileList(imageUrlList);
	}

}
