/*
 * Click handler that closes the image viewer by finishing its activity, whichever view is clicked.
 */
package com.yy.yyconference.activity;

import android.view.View;

class ImageViewerCloseListener implements View.OnClickListener
{
	final ImageViewerActivity activity;
	
	ImageViewerCloseListener(ImageViewerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
