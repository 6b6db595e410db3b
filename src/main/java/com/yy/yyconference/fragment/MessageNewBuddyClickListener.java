/*
 * Opens NewBuddyActivity when its view is clicked, building the intent from the fragment's host
 * activity and starting it through that activity.
 */
package com.yy.yyconference.fragment;

import android.content.Intent;
import android.view.View;

import com.yy.yyconference.activity.NewBuddyActivity;

class MessageNewBuddyClickListener implements View.OnClickListener {

    final MessageFragment fragment;

    MessageNewBuddyClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), NewBuddyActivity.class));
    }
}
