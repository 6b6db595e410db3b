/*
 * Opens ImageViewerActivity for a tapped picture, passing as the "url" extra the "imageInfo" file
 * name from the MessageRecord that ChatAdapter or ImageLoadCallback stored in the view's tag.
 */
package com.yy.yyconference.adapter;

import android.content.Intent;
import android.view.View;

import com.yy.yyconference.activity.ImageViewerActivity;
import com.yy.yyconference.data.MessageRecord;

class ImageClickListener implements View.OnClickListener {

	final ChatAdapter adapter;

	ImageClickListener(ChatAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		MessageRecord mr = (MessageRecord) v.getTag();
		String path = (String)mr.getMessage().getStrExtras().get("imageInfo");
		Intent intent = new Intent(adapter.context, ImageViewerActivity.class);
		intent.putExtra("url", path);
		adapter.context.startActivity(intent);
	}

}
