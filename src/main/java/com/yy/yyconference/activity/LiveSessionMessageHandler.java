/*
 * Turns live-session messages into MeetingLiveActivity UI changes. Notify messages drive the
 * speaking label, the per-seat speak bars and mic-failure handling. Broadcast messages drive the
 * camera preview and the remote view. Both methods share the activity's mLayoutOnSpeaking tag: a
 * pending request value is consumed and reset to -1 once its outcome arrives, so a later message
 * does not apply it again.
 */
package com.yy.yyconference.activity;

import android.os.Message;
import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.session.ZalsaZaLiveSession;
import com.yy.yyconference.utils.Logger2;

class LiveSessionMessageHandler implements ZalsaZaLiveSession.MessageListener {

	final MeetingLiveActivity activity;

	LiveSessionMessageHandler(MeetingLiveActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public void onNotifyMessage(Message message) {
		// arg1 is an int widened to long so it can be compared with seat uids.
		long uid = message.arg1;
		switch (message.what) {
		default:
			Logger2.info((new StringBuilder()).append("can't handle the message:").append(message.what).toString());
			break;

		case 3:
			// tag 0: audio requested, 1: video requested, -1: idle
			if (message.arg1 == 1) {
				// Every tag read casts to Integer, so the tag must be null or an Integer.
				if ((activity.mLayoutOnSpeaking.getTag() != null) && ((Integer) activity.mLayoutOnSpeaking.getTag()).intValue() == 0) {
					Logger2.debug("micinfo open");
					activity.mTextViewOnSpeaking.setText(activity.getString(R.string.on_speaking_audio));
					activity.mLayoutStartAudioVideo.setEnabled(true);
					activity.mLayoutOnSpeaking.setTag(Integer.valueOf(-1));
					activity.mLayoutStartAudioVideo.setVisibility(View.GONE);
					activity.mLayoutOnSpeaking.setVisibility(View.VISIBLE);
				} else if ((activity.mLayoutOnSpeaking.getTag() != null) && ((Integer) activity.mLayoutOnSpeaking.getTag()).intValue() == 1) {
					// The video branch relabels and swaps the layouts but, unlike the audio
					// branch, does not enable the start control.
					activity.mTextViewOnSpeaking.setText(activity.getString(R.string.on_speaking_video));
					activity.mLayoutOnSpeaking.setTag(Integer.valueOf(-1));
					activity.mLayoutStartAudioVideo.setVisibility(View.GONE);
					activity.mLayoutOnSpeaking.setVisibility(View.VISIBLE);

				}

			} else {
				// A pending video request keeps the layouts unchanged here; the camera branches of
				// onBroadcastMessage reset its tag.
				if (activity.mLayoutOnSpeaking.getTag() != null && ((Integer) activity.mLayoutOnSpeaking.getTag()).intValue() == 1)
					break;
				Logger2.debug((new StringBuilder()).append("micinfo close").toString());
				activity.mLayoutStartAudioVideo.setVisibility(View.VISIBLE);
				activity.mLayoutOnSpeaking.setVisibility(View.GONE);
				activity.mLayoutStartAudioVideo.setEnabled(true);
				activity.mLayoutOnSpeaking.setTag(Integer.valueOf(-1));
			}
			break;

		case 1:
			// room must be loaded, since getSlot is called without a check. A matching seat shows
			// its bar when arg2 is above 6 and records the time: 7 shows the bar, 6 hides it.
			for (int i = 0; i < SeatData.seatCount; i++) {
				SeatData seatData = activity.room.getSlot(i);
				if (uid == (long) seatData.uid) {
					if (message.arg2 > 6) {
						activity.seatSpeakBars[i].setVisibility(View.VISIBLE);
						seatData.setTimestamp(System.currentTimeMillis());
					} else {
						activity.seatSpeakBars[i].setVisibility(View.GONE);
					}
				}
			}
			break;

		case 2:
			int speakState = message.arg2;
			for (int i = 0; i < SeatData.seatCount; i++) {
				SeatData seatData = activity.room.getSlot(i);
				// The bar is hidden only for state 2; any other state leaves it as it is.
				if (seatData.uid == (long) uid && speakState != 1 && speakState == 2) {
					activity.seatSpeakBars[i].setVisibility(View.GONE);
				}
			}
			break;

		case 4:
			Logger2.debug("mic permission is forbidden ");
			activity.showOpenMicFailed();
			// Only a pending audio request is cancelled and the start control restored; a pending
			// video request is left alone.
			if ((activity.mLayoutOnSpeaking.getTag() != null) && ((Integer) activity.mLayoutOnSpeaking.getTag()).intValue() == 0) {
				activity.mLayoutStartAudioVideo.setVisibility(View.VISIBLE);
				activity.mLayoutOnSpeaking.setVisibility(View.GONE);
				activity.mLayoutStartAudioVideo.setEnabled(true);
				activity.mLayoutOnSpeaking.setTag(Integer.valueOf(-1));

			}
			break;
		}
	}

	@Override
	public void onBroadcastMessage(Message message) {
		switch (message.what) {
		default:
			Logger2.info((new StringBuilder()).append("can't handle the message:").append(message.what).toString());
			break;

		// Id 100 is accepted silently, without the default branch's log line.
		case 100:
			break;

		case 1:
			activity.handleCameraViewCreate(message);
			activity.mSwitchBtn.setEnabled(true);

			activity.mLayoutStartAudioVideo.setVisibility(View.GONE);
			activity.mLayoutOnSpeaking.setVisibility(View.VISIBLE);

			// The label changes only for a pending request; with tag -1 the previous label stays.
			if (activity.mLayoutOnSpeaking.getTag() != null && ((Integer) activity.mLayoutOnSpeaking.getTag()).intValue() == 0) {
				activity.mTextViewOnSpeaking.setText(activity.getString(R.string.on_speaking_audio));
				activity.mLayoutOnSpeaking.setTag(Integer.valueOf(-1));
			} else if (activity.mLayoutOnSpeaking.getTag() != null && ((Integer) activity.mLayoutOnSpeaking.getTag()).intValue() == 1) {
				Logger2.debug("camera preview");
				activity.mTextViewOnSpeaking.setText(activity.getString(R.string.on_speaking_video));
				activity.mLayoutStartAudioVideo.setEnabled(true);
				activity.mLayoutOnSpeaking.setTag(Integer.valueOf(-1));
			}
			break;

		case 3:
			Logger2.debug("camera off");
			activity.handleCameraViewOff();
			activity.mLayoutStartAudioVideo.setVisibility(View.VISIBLE);
			activity.mLayoutOnSpeaking.setVisibility(View.GONE);
			activity.mLayoutStartAudioVideo.setEnabled(true);
			activity.mSwitchBtn.setEnabled(true);
			activity.mLayoutOnSpeaking.setTag(Integer.valueOf(-1));

			break;

		case 5:
			activity.handleRemoteViewOn();
			break;

		case 4:
		case 7:
			Logger2.debug("camera open fail");
			activity.mLayoutStartAudioVideo.setEnabled(true);
			activity.mLayoutOnSpeaking.setTag(Integer.valueOf(-1));
			activity.mSwitchBtn.setEnabled(true);
			// Both ids clear the pending request and re-enable the controls; only 4 shows the
			// failure notice.
			if (4 == message.what)
				activity.showOpenCameraFailed();
			break;

		case 6:
			activity.handleRemoteViewOff();
			break;

		}
	}
}
