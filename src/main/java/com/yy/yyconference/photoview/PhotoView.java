/*
 * Wraps the library's zoomable image view so that a click listener set on it also fires when the
 * image is tapped. Each tap goes through the library's own view-tap hook, which forwards the event
 * to that same listener.
 */
package com.yy.yyconference.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Zoomable image of the image viewer (PhotoView library); the zoom handler takes the touches, so a
 * single tap is passed to the click listener.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // The listener is still registered the normal way. The hook below adds a second route to
        // it, passing the tapped view and ignoring the x and y coordinates.
        super.setOnClickListener(listener);
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Passing null leaves a tap hook installed that does nothing.
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }
}
