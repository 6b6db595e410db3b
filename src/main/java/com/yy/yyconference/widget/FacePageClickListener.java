/*
 * Click listener for one tab of a FacePagerSlidingTabStrip: tapping the tab moves the strip's
 * pager to the page at the stored index.
 */
package com.yy.yyconference.widget;

import android.view.View;

class FacePageClickListener implements View.OnClickListener {
    final FacePagerSlidingTabStrip strip;
    final int index;
  FacePageClickListener(FacePagerSlidingTabStrip strip,int index) {
      this.strip = strip;
      this.index = index;
  }
    @Override
    public void onClick(View view) {
        strip.pager.setCurrentItem(index);
    }
}
