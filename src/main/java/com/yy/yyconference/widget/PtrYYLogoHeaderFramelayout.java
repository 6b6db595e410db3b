/*
 * A PtrFrameLayout that creates its own PtrLogoHeader in every constructor, so no header has to be
 * set up from outside. initHeader makes the header the header view and registers it for UI
 * callbacks, and getHeader returns it.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrYYLogoHeaderFramelayout extends PtrFrameLayout {
    private PtrLogoHeader mPtrLogoHeader;

    public PtrYYLogoHeaderFramelayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrYYLogoHeaderFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrYYLogoHeaderFramelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    /**
     * 初始化header
     */
    private void initHeader() {
        mPtrLogoHeader = new PtrLogoHeader(getContext());
        setHeaderView(mPtrLogoHeader);
        // Registering the header as a UI handler is what makes it receive the callbacks that drive
        // its animation.
        this.addPtrUIHandler(mPtrLogoHeader);
    }

    public PtrLogoHeader getHeader() {
        return mPtrLogoHeader;
    }
}
