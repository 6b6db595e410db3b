/*
 * Click listener that makes an XListView start loading more items through startLoadMore when its
 * target view is tapped.
 */
package com.yy.yyconference.widget;

import android.view.View;

class LoadMoreClickListener
    implements android.view.View.OnClickListener {

    LoadMoreClickListener(XListView xlistview1) {
        listView = xlistview1;
    }

    @Override
    public void onClick(View view) {
        listView.startLoadMore();
    }

    final XListView listView;
}
