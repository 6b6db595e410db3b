/*
 * Finishes a deferred picture load for ChatAdapter: when the cache returns, it replaces the
 * placeholder with the scaled bitmap and makes the picture clickable.
 */
package com.yy.yyconference.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.yy.yyconference.data.MessageRecord;
import com.yy.yyconference.listener.MessageEnvelope;
import com.yy.yyconference.manager.DbAsyncHandler;
import com.yy.yyconference.utils.BitmapUtils;

class ImageLoadCallback implements DbAsyncHandler.DbResultCallback {

	final ImageView imageView;
	final int[] size;
	final MessageRecord message;
	final ChatAdapter adapter;

	ImageLoadCallback(ChatAdapter adapter, ImageView imageView, int[] size, MessageRecord message) {
		super();
		this.imageView = imageView;
		this.size = size;
		this.message = message;
		this.adapter = adapter;
	}

	@Override
	public void onDbResult(MessageEnvelope env) {
		if (env != null) {
			// The result extra is expected to be an array holding the file name at index 0 and the
			// bitmap at index 1.
			Object[] res = (Object[]) env.extra;
			String filename = (String) res[0];
			Bitmap bitmap = (Bitmap) res[1];

			// only update the view if it still shows the requested picture
			if (imageView != null && imageView.getTag().equals(filename)) {
				if (bitmap != null) {
					imageView.setImageBitmap(BitmapUtils.scale(bitmap, size[0], size[1]));
					// The tag changes from the file name to the record, which ImageClickListener
					// needs to open the viewer.
					imageView.setTag(message);
					imageView.setOnClickListener(adapter.clickListener);
					imageView.setOnLongClickListener(adapter.longClickListener);
				}
			}
		}
	}
	
}
