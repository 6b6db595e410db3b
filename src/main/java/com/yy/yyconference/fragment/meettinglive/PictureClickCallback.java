/*
 * Page callback for the live slides. Load and error events are ignored.
 */
package com.yy.yyconference.fragment.meettinglive;

import com.yy.yyconference.data.DisplayItem;

class PictureClickCallback implements LiveFragment.PageCallback {
    private final LiveFragment fragment;

    PictureClickCallback(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageLoaded(int position) {
    }

    @Override
    public void onPageError(int position) {
    }

    @Override
    public void onPageSelected(int position) {
        // For the selected position, takes the label of the room's display item at that position
        // and appends a fixed text. The result is passed to two calls.
        org.kymjs.kjframe.c.f.a(((DisplayItem) fragment.room.getDisplayItems().get(position)).getLabel() + "点击图片的");
        org.kymjs.kjframe.ui.p.b(fragment.getActivity(),
                ((DisplayItem) fragment.room.getDisplayItems().get(position)).getLabel() + "点击图片的");
    }
}
