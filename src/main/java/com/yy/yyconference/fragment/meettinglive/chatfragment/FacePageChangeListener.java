/*
 * Keeps the face page indicators in step with a ViewPager by checking the indicator at the newly
 * selected page index, and ignores scroll events.
 */
package com.yy.yyconference.fragment.meettinglive.chatfragment;

import android.support.v4.view.ViewPager;

class FacePageChangeListener implements ViewPager.OnPageChangeListener
{
    final FacePageFragment fragment;
    FacePageChangeListener(FacePageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int position)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        //set ui status for each selected page
        fragment.indicators[position].setChecked(true);
    }

}
