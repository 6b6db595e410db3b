/*
 * Forwards a tap on a face grid cell to the owning FacePageFragment's faceListener, casting the
 * list entry at that position to Faceicon.
 */
package com.yy.yyconference.fragment.meettinglive.chatfragment;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.data.Faceicon;

import java.util.List;

class FaceItemClickListener implements AdapterView.OnItemClickListener{
    final List faces;
    final FacePageFragment fragment;

    FaceItemClickListener(FacePageFragment fragment, List faces) {
        this.fragment = fragment;
        this.faces = faces;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The listener is read on every click, so one set after construction still takes effect;
        // with none set, the tap is ignored.
        if(fragment.faceListener != null){
            //notify listener for selected face
            fragment.faceListener.onFaceSelected((Faceicon) faces.get(position));
        }
    }
}
