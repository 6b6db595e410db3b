/*
 * Adds no behaviour of its own: both constructors pass straight to the cube-sdk footer, so it can
 * be created in code or inflated from XML.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.loadmore.LoadMoreDefaultFooterView;

/**
 * Footer of the paged lists (cloud files, online people): cube-sdk's load-more footer, which shows
 * loading, "load more" and "no more" as the container reports them.
 */
public class LoadMoreFooterView extends LoadMoreDefaultFooterView {

    public LoadMoreFooterView(Context context) {
        super(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
