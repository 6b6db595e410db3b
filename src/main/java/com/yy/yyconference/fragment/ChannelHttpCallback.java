/*
 * Feeds channel HTTP results back into ChannelFragment. Entering a company clears per-channel
 * state and redraws, and loaded company info or meetings also redraw. A loaded company list
 * refills the adapter, quitting resets the current session, and a successful removal reloads the
 * company list. Callbacks not overridden keep the base listener's empty behaviour.
 */
package com.yy.yyconference.fragment;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.RecentCompanyList;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

class ChannelHttpCallback extends ChannelHttpSession.EmptyChannelListener {

    final ChannelFragment fragment;

    ChannelHttpCallback(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompanyEntered(boolean successful, int companyId) {
        // Clearing runs before the redraw so the UI is built from the new company's state; both
        // run whether or not entering succeeded.
        fragment.clearForChannelSwitch(companyId);
        fragment.updateChannelUI();
    }

    @Override
    public void onCompanyMembersLoaded(boolean successful, int code) {
        //do nothing so far
    }

    @Override
    public void onCompanyInfoLoaded(ArrayList<Integer> cids) {
        fragment.updateChannelUI();
    }

    @Override
    public void onMyCompaniesLoaded(ArrayList<Integer> roomIds) {
        // Fills the adapter from ChannelManager's member channel ids plus the recent-company ids.
        ArrayList<Integer> recentIds = RecentCompanyList.getInstance().getRecentCompanyIds();
        fragment.channelAdapter.setData(ChannelManager.getInstance().getMemberChannelIds(), recentIds);
    }

    @Override
    public void onMeetingListLoaded(boolean successful, int code) {
        // The progress dialog is closed whether or not loading succeeded.
        if (successful) {
            fragment.updateChannelUI();
        }
        fragment.dismissProgress();
    }

    @Override
    public void onCompanyQuit(boolean successful, int code) {
        ConferenceSession session = ChannelManager.getInstance().getCurrentChannel();
        // With no current channel there is nothing to reset, so a null session is skipped.
        if (session != null) {
            session.reset();
        }
    }

    @Override
    public void onCompanyRemoved(boolean successful, int code) {
        Logger2.debug("onDeleteChannelResult res " + successful);
        if (successful) {
            // After removing a company, reloads the company list so it no longer shows.
            ChannelHttpSession.getInstance().getMyCompanyList(fragment.getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, false);
        }
    }
}
