/*
 * Handles taps in the channel popup list. The first two rows are fixed actions (search and
 * create), and every later row is a company whose id the adapter returns for that position.
 * Choosing a different company asks ChannelHttpSession to switch to it, and every tap ends by
 * closing the popup.
 */
package com.yy.yyconference.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelHttpSession;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final ChannelFragment channelFragment;

    ChannelItemClickListener(ChannelFragment fragment) {
        this.channelFragment = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                channelFragment.startSearchChannel();
                break;
            case 1:
                channelFragment.startCreateChannel();
                break;
            default:
                final int companyId = channelFragment.channelAdapter.getItem(position);
                // Tapping the company that is already current only closes the popup.
                if (companyId != ChannelManager.getInstance().getCurrentChannelId()) {
                    ChannelHttpSession.getInstance().refreshCompany(channelFragment.getActivity(), companyId, true);
                }
                break;
        }
        if (channelFragment.popupWindow.isShowing()) {
            channelFragment.popupWindow.dismiss();
        }
    }
}
