/*
 * Database result callback for the image viewer. The envelope's extra is an Object array with the
 * image URL at index 0 and the Bitmap at index 1, and the Bitmap is shown in the photo view.
 */
package com.yy.yyconference.activity;

import android.graphics.Bitmap;

import com.yy.yyconference.listener.MessageEnvelope;
import com.yy.yyconference.manager.DbAsyncHandler;

class ImageViewerLoadListener implements DbAsyncHandler.DbResultCallback
{
	final ImageViewerActivity activity;
	
	ImageViewerLoadListener(ImageViewerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDbResult(MessageEnvelope msg)
	{
		Object[] result = (Object[]) msg.extra;
        String url = (String)result[0];
        Bitmap bitmap = (Bitmap)result[1];
        // A null bitmap passed to setImageBitmap clears the view's image.
        activity.photoView.setImageBitmap(bitmap);
	}
}
