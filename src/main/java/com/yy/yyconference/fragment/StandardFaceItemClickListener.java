/*
 * Turns a tap in the face grid into a call on the fragment's face listener: the delete icon goes
 * to onFaceLongPress and any other icon to onFaceSelected. Without a listener the tap is ignored.
 */
package com.yy.yyconference.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.data.FaceRule;
import com.yy.yyconference.data.Faceicon;

import java.util.List;

class StandardFaceItemClickListener implements AdapterView.OnItemClickListener {

    final StandardFacePageFragment fragment;
    final List faceList;

    StandardFaceItemClickListener(StandardFacePageFragment fragment, List faceList) {
        this.fragment = fragment;
        this.faceList = faceList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.faceSelectListener != null) {
            // The grid position indexes faceList directly, so the list must be in the same order
            // as the grid's items.
            Faceicon faceIcon = (Faceicon) faceList.get(position);
            if (FaceRule.isDeleteIcon(faceIcon)) {
                fragment.faceSelectListener.onFaceLongPress(faceIcon);
            } else {
                fragment.faceSelectListener.onFaceSelected(faceIcon);
            }
        }
    }
}
