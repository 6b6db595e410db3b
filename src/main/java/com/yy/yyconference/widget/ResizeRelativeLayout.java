/*
 * A RelativeLayout that passes each size change to at most one listener. It tells the listener the
 * new and old width and height.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout extends RelativeLayout {
    
    
    public interface SizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
    /**
     * Holds one listener only: a new setListener call replaces the old one, and null stops
     * forwarding.
     */
    private SizeChangedListener listener;

    public void setListener(SizeChangedListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With no listener set, the size change is simply ignored.
        if(listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
        
    }
    public ResizeRelativeLayout(Context context) {
        super(context);
    }
    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ResizeRelativeLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
