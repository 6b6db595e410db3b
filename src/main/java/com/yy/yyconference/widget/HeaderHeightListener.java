/*
 * One-shot layout listener that stores the measured height of an XListView's header content in
 * mHeaderViewHeight once layout has run.
 */
package com.yy.yyconference.widget;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    HeaderHeightListener(XListView xlistview1) {
        listView = xlistview1;
    }

    @Override
    public void onGlobalLayout() {
        listView.mHeaderViewHeight = listView.mHeaderViewContent.getHeight();
        // Unregistering after the first callback keeps later layout passes from overwriting the
        // height.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    final XListView listView;
}
