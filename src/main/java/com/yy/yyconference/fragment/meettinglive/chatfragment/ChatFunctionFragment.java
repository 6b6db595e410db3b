/*
 * Shows a two-row chat menu and turns taps on its rows into numeric menu indexes for one
 * registered FaceSelectListener. initWidget must run first, because it looks up both rows and
 * registers this fragment as their click listener. widgetClick then maps the images row to 0 and
 * the photo row to 1, and notifyMenuItem forwards that index, dropping it silently when no
 * listener is set.
 */
package com.yy.yyconference.fragment.meettinglive.chatfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yy.yyconference.R;
import com.yy.yyconference.listener.FaceSelectListener;

import org.kymjs.kjframe.ui.SupportFragment;

public class ChatFunctionFragment extends SupportFragment{

    private LinearLayout imagesView;
    private LinearLayout photoView;
    private FaceSelectListener menuListener;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.chat_item_menu, null);
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        imagesView = (LinearLayout) view.findViewById(R.id.chat_menu_images);
        photoView = (LinearLayout) view.findViewById(R.id.chat_menu_photo);
        imagesView.setOnClickListener(this);
        photoView.setOnClickListener(this);
    }

    public void setMenuListener(FaceSelectListener listener){
        menuListener = listener;
    }

    @Override
    protected void widgetClick(View view) {
        super.widgetClick(view);
        // Views are matched by identity against the two stored rows, so a click from any other
        // view sends nothing.
        if (view == imagesView) {
            notifyMenuItem(0);
        }else if (view == photoView ){
            notifyMenuItem(1);
        }
    }

    private void notifyMenuItem(int index) {
        if(menuListener != null){
            menuListener.onMenuItem(index);
        }
    }
}
