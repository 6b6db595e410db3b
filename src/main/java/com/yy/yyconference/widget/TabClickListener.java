package com.yy.yyconference.widget;

import android.util.Log;
import android.view.View;

/**
 * Selects the MultiTabView tab whose views contain the clicked view. Clicks on the current tab's
 * view are ignored, as are all clicks when there are no tabs.
 */
class TabClickListener implements View.OnClickListener {
    final MultiTabView tabView;

    TabClickListener(MultiTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        Log.d(MultiTabView.TAG, "tab on click");
        if (tabView.mTabs == null || v == tabView.mCurrentTab.getView()) {
            return ;
        }
        Log.d(MultiTabView.TAG, "find tab");
        // Searches from the last tab down and stops at the first match, so if several tabs contain
        // the view, the one with the highest index is selected.
        for (int t = tabView.mTabs.length - 1; t >= 0; t--) {
            if (tabView.mTabs[t].containsView(v)) {
                Log.d(MultiTabView.TAG, "t = " + t + " found");
                tabView.select(t);
                break;
            }
        }
    }
}
