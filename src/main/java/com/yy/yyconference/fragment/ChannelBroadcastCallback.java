/*
 * Reacts to cloud broadcast events for a ChannelFragment by integer event code. Depending on the
 * code, it redraws the channel UI, reloads the user's company list, closes a progress dialog, or
 * shows a blocking alert. Each alert gets a listener holding this callback, so the click handler
 * can reach the fragment. Codes not in the switch are ignored.
 */
package com.yy.yyconference.fragment;

import com.yy.yyconference.cloud.protocol.message.BroadcastEvent;
import com.yy.yyconference.cloud.protocol.message.CompanyMsg;
import com.yy.yyconference.cloud.protocol.message.EventMessage;
import com.yy.yyconference.cloud.protocol.message.KickOffResMsg;
import com.yy.yyconference.cloud.protocol.message.MeetingMsg;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.utils.Logger2;

class ChannelBroadcastCallback extends ChannelCloudBroadcast.NoOpListener {

    final ChannelFragment fragment;

    ChannelBroadcastCallback(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each code fixes the message class the event is cast to, so an event must arrive with the
     * class its code expects or the cast throws.
     */
    @Override
    public void onBroadcastEvent(int what, BroadcastEvent event) {
        switch (what) {
            case 30004: {
                fragment.updateChannelUI();
            } break;
            case 30001: {
                KickOffResMsg kickOffRes = (KickOffResMsg) event;
                // A null uid array skips the check; otherwise each entry equal to the logged-in
                // uid raises the kick-off alert.
                if (kickOffRes.kickedUids != null) {
                    for (int i = 0; i < kickOffRes.kickedUids.length(); i++) {
                        if (kickOffRes.kickedUids.optLong(i) == YYConferenceApplication.mUid) {
                            CustomerAlerDialog.showAlerDialog(fragment.getActivity(),
                                    fragment.getString(R.string.kick_off_by_other),
                                    new KickOffDialogListener(this), false, false);
                        }
                    }
                }
            } break;
            case 30002: {
                // Reloads the company list with the stored uid and login token, then redraws the
                // channel UI.
                ChannelHttpSession.getInstance().getMyCompanyList(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, false);
                fragment.updateChannelUI();
            } break;
            case 30008: {
                MeetingMsg meetingMsg = (MeetingMsg) event;
                // Only deletions made by a manager raise the alert; other meeting events with this
                // code pass silently.
                if (meetingMsg.byManager) {
                    CustomerAlerDialog.showAlerDialog(fragment.getActivity(),
                            fragment.getString(R.string.meeting_detete_by_manager),
                            new ManagerDeleteDialogListener(this), false, false);
                }
            } break;
            case 101:
                // Only events in the "company" category close the progress dialog; other
                // categories have no effect.
                if (((EventMessage) event).category.equals("company")) {
                    Logger2.info("into company time out,dismiss progress dialog");
                    fragment.dismissProgress();
                }
                break;
            case 30014:
                CompanyMsg msg = (CompanyMsg) event;
                // The alert appears only when the deleted company is the one currently open and
                // another user removed it, so the user's own deletions stay silent.
                if (msg.companyId == ChannelManager.getInstance().getCurrentChannelId() && YYConferenceApplication.mUid != msg.operatorUid) {
                    CustomerAlerDialog.showAlerDialog(fragment.getActivity(), "频道已被删除", new ChannelDeletedDialogListener(this), false, false);
                }
            break;
        }
    }
}
