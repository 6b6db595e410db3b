/*
 * Dispatches toolbar clicks by view id. The drawer button calls the activity listener's onSelect
 * when one is attached, and the contact button opens ContactActivity. Clicks from any other view
 * do nothing.
 */
package com.yy.yyconference.fragment;

import android.content.Intent;
import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.activity.ContactActivity;

class MessageToolbarClickListener implements View.OnClickListener {

    final MessageFragment fragment;

    MessageToolbarClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawer_button:
                if (fragment.activityListener != null) {
                    fragment.activityListener.onSelect();
                }
                break;
            case R.id.contact_btn:
                fragment.startActivity(new Intent(fragment.getActivity(), ContactActivity.class));
                break;
        }
    }
}
