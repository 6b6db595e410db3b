/*
 * Routes cloud broadcast events to the live fragment, picking the action from the numeric code
 * passed as company_id. Seat and speaker codes trigger view refreshes, one code syncs the main
 * speaker index and remote rotation with the room, and others forward typed event payloads to the
 * fragment's handlers. It also shows a toast when a kick_off operation reports result 0.
 */
package com.yy.yyconference.fragment.meettinglive;

import com.yy.yyconference.cloud.protocol.event.PptOpenEvent;
import com.yy.yyconference.cloud.protocol.event.PptPageEvent;
import com.yy.yyconference.cloud.protocol.message.BroadcastEvent;
import com.yy.yyconference.cloud.protocol.message.CloudEvent;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.ZalsaZaLiveSession;

class CloudBroadcastListener extends ChannelCloudBroadcast.NoOpListener {
    final LiveFragment liveFragment;

    CloudBroadcastListener(LiveFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onBroadcastEvent(int company_id, BroadcastEvent event) {
        // Codes not listed fall to default and are ignored; code 10000 refreshes the main speaker
        // before the seats.
        switch (company_id) {
            case 10000:
                this.liveFragment.refreshMainSpeaker();
                this.liveFragment.refreshSeats();
                return;
            case 30001:
            case 30003:
                this.liveFragment.refreshSeats();
                return;
            case 30005:
                // With no room the event is dropped and mainSpeakerIndex keeps its old value.
                if (this.liveFragment.room != null) {
                    // The main speaker changed: stop local camera and microphone.
                    if (this.liveFragment.mainSpeakerIndex != this.liveFragment.room.i()) {
                        if (ZalsaZaLiveSession.getInstance().isPublishing()) {
                            ZalsaZaLiveSession.getInstance().closeCamera();
                        }
                        if (ZalsaZaLiveSession.getInstance().isMicActive()) {
                            ZalsaZaLiveSession.getInstance().closeMic();
                        }
                    }
                    // Stored only after the comparison above, so the next event compares against
                    // this value; storing it first would make the check never fire.
                    this.liveFragment.mainSpeakerIndex = this.liveFragment.room.i();
                    this.liveFragment.setRemoteRotation(this.liveFragment.room.h());
                    return;
                }
                return;
            case 30009:
                // The cast throws ClassCastException unless the event for this code is a
                // PptOpenEvent; the same holds for PptPageEvent and CloudEvent below.
                this.liveFragment.handleMeetingMuteState((PptOpenEvent) event);
                return;
            case 30010:
                this.liveFragment.handleMeetingStateInfo((PptPageEvent) event);
                return;
            case 30012:
                this.liveFragment.updateAudioInteractiveCount(((CloudEvent) event).a);
                return;
            default:
                return;
        }
    }

    @Override
    public void onOperationResult(int company_id, int meeting_id, String t, int result) {
        // result is tested first, so t is read only when the operation reports 0.
        if (result == 0 && t.equals("kick_off")) {
            YYConferenceApplication.showToast(this.liveFragment.getString(R.string.kick_off_success));
        }
    }
}
