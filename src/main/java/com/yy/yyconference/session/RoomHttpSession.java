/*
 * Sends the conference app's meeting, seat, member-list, slide and video requests to an HTTP
 * backend and passes the outcomes to registered listeners. One enum instance owns a single
 * asynchronous HTTP client. Each request method checks its login arguments, builds a JSON body or
 * query parameters with a request builder, logs the URL, and posts or gets it with a dedicated
 * callback object that receives this instance. Helpers such as handleMemberList and
 * updateChannelFromJson write server data into the current channel, meeting and member objects
 * held by ChannelManager and MemberManager, and then notify the room listener list. exitMeeting
 * tears down local media state before it tells the server.
 */
package com.yy.yyconference.session;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.zalsaza.live.YCMedia;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.ChannelInfo;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.request.api.ConferenceJsonBuilder;
import com.yy.yyconference.request.api.MeetingRequest;
import com.yy.yyconference.utils.Logger2;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An enum with one constant gives exactly one instance, so the HTTP client below is created once,
 * when INSTANCE is first touched.
 */
public enum RoomHttpSession {
    INSTANCE;
    /**
     * Shared by every request. Tags set on the handles it returns let turnSeatOn and turnSeatOff
     * cancel an earlier request that carries the same tag.
     */
    private com.loopj.android.http.AsyncHttpClient rmRequest;
    /**
     * Stays null until the first addRoomListener call. Every notify loop checks for null first, so
     * no events are raised before a listener is added.
     */
    ArrayList<RoomListener> roomListeners = null;

    public static RoomHttpSession getInstance() {
        return INSTANCE;
    }

    private RoomHttpSession() {
        rmRequest = new com.loopj.android.http.AsyncHttpClient();
    }

    /**
     * A no-op implementation of every RoomListener method, so a listener can extend it and
     * override only the events it handles.
     */
    public static class RoomListenerAdapter implements RoomListener {

        @Override
        public void onMeetingRemoved(boolean success) {
        }

        @Override
        public void onMeetingCreated(boolean success) {
        }

        @Override
        public void onMeetingJoined(int meetingId, int code, int tipResId, String token) {
        }

        @Override
        public void onMeetingPropertySet(boolean done) {
        }

        @Override
        public void onMeetingExited(int result) {
        }

        @Override
        public void onMemberListLoaded(boolean state, int begin, int length, boolean hasNext) {
        }

        @Override
        public void onMeetingLogoToken(String fileName, String bucket, String token) {
        }
    }

    /**
     * Created lazily by addSeatListener, like roomListeners. It is null until the first
     * registration.
     */
    ArrayList<SeatListener> seatListeners = null;

    /**
     * A no-op implementation of every SeatListener method, for listeners that need only a few of
     * the seat, slide or video events.
     */
    public static class SeatListenerAdapter implements SeatListener {

        @Override
        public void onSeatInfoLoaded(int companyId, int meetingId) {
        }

        @Override
        public void onSeatsCleared(int companyId, int meetingId) {
        }

        @Override
        public void onSeatLockChanged(int companyId, int meetingId, byte seatId, boolean locked) {
        }

        @Override
        public void onSeatTurnedOn(int companyId, int meetingId, byte seatId, long peerId, String tag) {
        }

        @Override
        public void onSeatTurnedOff(int companyId, int meetingId, long peerId, String tag) {
        }

        @Override
        public void onSeatChanged(int nickName, int clientID, byte state) {
        }

        @Override
        public void onPptInfo(int companyId, int meetingId, boolean hasPpt) {
        }

        @Override
        public void onPptOpened(int companyId, int meetingId, boolean success) {
        }

        @Override
        public void onPptTurned(int companyId, int meetingId, boolean success) {
        }

        @Override
        public void onVideoInfoLoaded(int companyId, int meetingId, boolean success, int state) {
        }

        @Override
        public void onVideoInfoUploaded(int companyId, int meetingId, boolean success) {
        }

        @Override
        public void onCameraOpUploaded(int companyId, int meetingId, boolean success) {
        }
    }

    /**
     * Appends without a duplicate check. A listener added twice receives each event twice.
     */
    public void addRoomListener(RoomListener rl) {
        if (roomListeners == null) {
            roomListeners = new ArrayList<RoomListener>();
        }
        roomListeners.add(rl);
    }

    /**
     * indexOf matches by equals and removes only the first occurrence, so a listener added twice
     * must be removed twice. Does nothing when no list exists yet or the listener is absent.
     */
    public void removeRoomListener(RoomListener rl) {
        if (roomListeners != null) {
            int index = roomListeners.indexOf(rl);
            if (index >= 0) {
                roomListeners.remove(index);
            }
        }
    }

    /**
     * Same lazy creation and duplicate behaviour as addRoomListener.
     */
    public void addSeatListener(SeatListener l) {
        if (seatListeners == null) {
            seatListeners = new ArrayList<SeatListener>();
        }
        seatListeners.add(l);
    }

    /**
     * Removes only the first equal entry and ignores listeners that are not registered.
     */
    public void removeSeatListener(SeatListener l) {
        if (seatListeners != null) {
            int index = seatListeners.indexOf(l);
            if (index >= 0) {
                seatListeners.remove(index);
            }
        }
    }

    /**
     * Does nothing but log an error when the context or login token is null, uid or the token
     * timestamp is 0, or either id is -1. Otherwise it posts the seat JSON to the lock endpoint.
     */
    public void lockSeat(final Context activity, long uid, long lgTokenTS, String lgToken, int companyID, final int meetingID, final byte seatID) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == -1 || meetingID == -1) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);

            String body = meetingRequest.buildSeatJson(companyID, meetingID, seatID);
            StringEntity stringEntity = new StringEntity(body, "UTF-8");

            String url = meetingRequest.buildUrl("v2/yconf/seat/lock");

            Logger2.info(url + " " + body);
            // The returned handle is tagged with the meeting id boxed as an Integer, so requests
            // for one meeting share a tag.
            rmRequest.post(activity, url, null, stringEntity, null, new LockSeatCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_lock_seat), companyID, meetingID, seatID)).setTag(Integer.valueOf(meetingID));
        }
    }

    /**
     * Same argument check as lockSeat. The body carries only the seat id, and the callback
     * receives the same label string that lockSeat uses.
     */
    public void unlockSeat(final Context activity, long uid, long lgTokenTS, String lgToken, int companyID, final int meetingID, final byte seatID) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == -1 || meetingID == -1) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);

            String body = meetingRequest.buildSeatIdJson(companyID, meetingID, seatID);
            StringEntity stringEntity = new StringEntity(body, "UTF-8");

            String url = meetingRequest.buildUrl("v2/yconf/seat/unlock");

            Logger2.info(url + " " + body);
            rmRequest.post(activity, url, null, stringEntity, null, new UnlockSeatCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_lock_seat), companyID, meetingID, seatID)).setTag(Integer.valueOf(meetingID));
        }
    }

    /**
     * Same argument check as lockSeat. The body holds just the company and meeting ids, and this
     * request is not tagged.
     */
    public void clearSeat(final Context activity, long uid, long lgTokenTS, String lgToken, int companyID, final int meetingID) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == -1 || meetingID == -1) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);

            String body = meetingRequest.buildMeetingIdOnlyJson(companyID, meetingID);
            StringEntity stringEntity = new StringEntity(body, "UTF-8");

            String url = meetingRequest.buildUrl("v2/yconf/seat/clear");

            Logger2.info(url + " " + body);
            rmRequest.post(activity, url, null, stringEntity, null,
                    new ClearSeatCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_clear_seat), companyID, meetingID));
        }
    }

    /**
     * Posts the seat and peer pair to the seat-on endpoint. The caller's tag serves as the
     * callback label and as the request tag.
     */
    public void turnSeatOn(final Context activity, long uid, long lgTokenTS, String lgToken, int companyID, int meetingID, final byte seatID, long peerID, String tag) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == -1 || meetingID == -1) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);

            String body = meetingRequest.buildSeatPeerJson(companyID, meetingID, seatID, peerID);
            StringEntity stringEntity = new StringEntity(body, "UTF-8");

            String url = meetingRequest.buildUrl("v2/yconf/seat/on");

            Logger2.info(url + " " + body);
            // Cancels any request still in flight under this tag, interrupting it if it is
            // running, so that rapid repeated actions leave only the newest one pending.
            rmRequest.cancelRequestsByTAG(tag, true);
            rmRequest.post(activity, url, null, stringEntity, null, new OnSeatCallback(this, true, tag, companyID, meetingID, seatID, peerID)).setTag(tag);
        }
    }

    /**
     * Same validation and tag cancellation as turnSeatOn, but the body names only the peer.
     * isAudio is forwarded to the callback in two argument positions.
     */
    public void turnSeatOff(final Context activity, long uid, long lgTokenTS, String lgToken, int companyID, int meetingID, long peerID, String tag, boolean isAudio) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == -1 || meetingID == -1) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
            String body = meetingRequest.buildPeerJson(companyID, meetingID, peerID);
            StringEntity stringEntity = new StringEntity(body, "UTF-8");

            String url = meetingRequest.buildUrl("v2/yconf/seat/off");

            Logger2.info(url + " " + body);
            rmRequest.cancelRequestsByTAG(tag, true);
            rmRequest.post(activity, url, null, stringEntity, null, new OffSeatCallback(this, isAudio, tag, isAudio, companyID, meetingID, peerID)).setTag(tag);
        }
    }

    /**
     * A GET rather than a POST. The ids travel as query parameters, and the URL comes from
     * buildRawUrl instead of buildUrl.
     */
    public void getSeatInfo(Context activity, long uid, long lgTokenTS, String lgToken, int companyID, int meetingID) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == -1 || meetingID == -1) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);

            RequestParams stringEntity = meetingRequest.setCompAndMeetingId(companyID, meetingID);
            stringEntity.setContentEncoding("UTF-8");

            String url = meetingRequest.buildRawUrl("v2/yconf/seat/info");

            Logger2.info(url + " " + stringEntity.toString());
            rmRequest.get(activity, url, stringEntity, new SeatInfoHandler(this, true, YYConferenceApplication.context().getString(R.string.operator_get_seatinfo), companyID, meetingID));
        }
    }

    /**
     * True only when a current channel exists and its selected meeting id is not -1, the value
     * exitMeeting stores on leaving.
     */
    private boolean hasJoinedChannel() {
        ConferenceSession channel = ChannelManager.getInstance().getCurrentChannel();

        return channel != null && channel.getSelectedMeetingId() != -1;
    }

    /**
     * Refuses with false, and sends nothing, when no meeting is selected. The login arguments are
     * not validated here. True means the post was queued, not that the server accepted the kick.
     */
    public boolean kickOutMember(Context activity, long uid, long lgTokenTS, String lgToken, int companyID, int channelID, long kickUid, int kickType) {
        if (!hasJoinedChannel()) {
            return false;
        }

        MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
        String body = meetingRequest.buildBanJson(companyID, channelID, kickUid, kickType);
        StringEntity stringEntity = new StringEntity(body, "UTF-8");

        String url = meetingRequest.buildUrl("v2/yconf/meeting/kickoff");

        Logger2.info(url + " " + body);
        rmRequest.post(activity, url, stringEntity, null, new KickOffHandler(this, true, YYConferenceApplication.context().getString(R.string.kick_out), channelID, kickUid));

        return true;
    }

    /**
     * companyID is not compared with -1 here, unlike the seat calls. The request is tagged with
     * the room name.
     */
    public void createMeeting(Context activity, long uid, long lgTokenTS, String lgToken, int companyID, String roomName, String password, String logo) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || roomName == null) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || name == null");
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);

            String body = meetingRequest.buildCompanyInfoJson(companyID, roomName, password, logo);
            StringEntity stringEntity = new StringEntity(body, "UTF-8");

            String url = meetingRequest.buildUrl("v2/yconf/meeting/create");

            Logger2.info(url + " " + body);

            rmRequest.post(activity, url, stringEntity, null, new CreateMeetingHandler(this, true, YYConferenceApplication.context().getString(R.string.operator_create_meeting))).setTag(roomName);
        }
    }

    /**
     * Checks only the context and login arguments, not the ids. The request carries no tag.
     */
    public void deleteMeeting(Context activity, long uid, long lgTokenTS, String lgToken, int comp_id, int channelID) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || name == null");
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);

            String body = meetingRequest.buildMeetingIdJson(comp_id, channelID);
            StringEntity stringEntity = new StringEntity(body, "UTF-8");

            String url = meetingRequest.buildUrl("v2/yconf/meeting/delete");

            Logger2.info(url + " " + body);
            rmRequest.post(activity, url, stringEntity, null,
                    new RemoveMeetingHandler(this, true, YYConferenceApplication.context().getString(R.string.operator_remove_meeting)));
        }
    }

    /**
     * Copies one meeting record from a server JSON object onto the meeting with that id in the
     * given channel. Every read uses an opt getter, so a missing key gives 0 or an empty string
     * instead of an exception. Example: {"id":7,"has_password":1,"can_member_join":1} locks
     * meeting 7, puts 1 under key 100, and puts 0 under key 20 because can_visitor_join is absent.
     */
    final void updateChannelFromJson(ConferenceSession channel, JSONObject jsObj) {

        int currentMeetingID = jsObj.optInt("id");
        String meeting_name = jsObj.optString("name");
        int meeting_comp_id = jsObj.optInt("comp_id");
        // Any nonzero value counts as password protected. Only 0, or a missing key, leaves the
        // meeting unlocked.
        boolean has_password = jsObj.optInt("has_password") == 0 ? false : true;
        int mic_style = jsObj.optInt("mic_style");

        int is_onair = jsObj.optInt("is_onair");
        int can_member_join = jsObj.optInt("can_member_join");;
        int can_visitor_join = jsObj.optInt("can_visitor_join");


        int is_mute = jsObj.optInt("is_mute");
        String logo = jsObj.optString("logo");
        String password = jsObj.optString("password", "");

        // The second argument to findItem is true. The result is used directly, with no null
        // check.
        Meeting meeting = channel.findItem(currentMeetingID, true);

        meeting.setMeetingName(meeting_name);
        meeting.setCompanyId(meeting_comp_id);
        meeting.setLocked(has_password);
        // Server field names differ from the setters: mic_style is stored as the status, and
        // below, logo becomes the note.
        meeting.setStatus(mic_style);

        meeting.setNote(logo);
        meeting.setPassword(password);


        // join permissions keyed by role privilege
        Map<Integer, Integer> powerMap = meeting.getSettings();

        // These put calls overwrite only keys 100 and 20. Any other entries already in the
        // settings map are kept.
        powerMap.put(100, can_member_join);
        powerMap.put(20, can_visitor_join);
        // is_onair goes to setLevel and is_mute to setPending. syncLiveState later tests isPending
        // on the current meeting.
        meeting.setLevel(is_onair);
        meeting.setPending(is_mute);

    }

    /**
     * Stores comp_id as ChannelManager's current channel before the request is sent, so that state
     * changes even if the join later fails. Returns false, after logging, when the login arguments
     * are missing. Returns true once the post is queued; channelID and password are not checked.
     */
    public boolean joinMeeting(final Context activity, long uid, long lgTokenTS, String lgToken, int comp_id, final int channelID, String password) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || name == null");
            return false;
        } else {
            ChannelManager.getInstance().setCurrentChannelId(comp_id);
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
            String body = meetingRequest.buildMeetingPasswordJson(comp_id, channelID, password);
            StringEntity stringEntity = new StringEntity(body, "UTF-8");

            String url = meetingRequest.buildUrl("v2/yconf/meeting/join");

            Logger2.info(url + " " + body);
            rmRequest.post(activity, url, stringEntity, null,
                    new JoinMeetingCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_into_meeting), channelID));

            return true;
        }
    }

    /**
     * Acts only when the current channel exists and its selected meeting equals channelID. In any
     * other case nothing happens, including no server call. Local teardown runs before the
     * optional request, so the client leaves the meeting even if that request is skipped or fails.
     */
    public void exitMeeting(Context activity, long uid, long lgTokenTS, String lgToken, int comp_id, int channelID, boolean isTimeout) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null");
        } else {
            ConferenceSession channel = ChannelManager.getInstance().getCurrentChannel();
            if (channel != null) {
                Meeting meeting = channel.getItemById(channelID);

                if (channel.getSelectedMeetingId() == channelID) {
                    MeetingSession.getInstance().exitMeeting(channelID);
                    MeetingSession.getInstance().leaveBroadcastGroup(channelID, 101L);
                    ZalsaZaLiveSession.getInstance().logout();

                    meeting.reset();

                    // -1 marks that no meeting is selected. From here on hasJoinedChannel returns
                    // false, and kickOutMember refuses.
                    channel.setSelectedMeetingId(-1);

                    // Listeners hear of the exit before the server request is even queued.
                    if (roomListeners != null) {

                        // Listeners are told with result 0 once the meeting is left.
                        for (int i = 0; i < roomListeners.size(); i++) {
                            roomListeners.get(i).onMeetingExited(0);
                        }
                    }

                    // A timed-out exit skips the server request entirely and does only the local
                    // teardown above.
                    if (!isTimeout) {
                        MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
                        String body = meetingRequest.buildMeetingJson(comp_id, channelID);
                        StringEntity stringEntity = new StringEntity(body, "UTF-8");

                        String url = meetingRequest.buildUrl("v2/yconf/meeting/exit");

                        Logger2.info(url + " " + body);
                        rmRequest.post(activity, url, stringEntity, null,
                                new ExitMeetingCallback(this, false, YYConferenceApplication.context().getString(R.string.operator_exit_meeting)));
                    }
                }
            }
        }
    }

    /**
     * The label follows the password length: an empty string selects the clear-password label and
     * any other value selects the set-password label. The chosen label becomes both the callback
     * text and the request tag.
     */
    public void setMeetingPassword(Context activity, long uid, long lgTokenTS, String lgToken, int comp_id, int channelID, String password) {
        MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
        String body = meetingRequest.buildPasswordJson(comp_id, channelID, password);
        StringEntity stringEntity = new StringEntity(body, "UTF-8");

        String tag;
        if (password.length() > 0) {
            tag = YYConferenceApplication.context().getString(R.string.operator_set_meeting_pwd);
        } else {
            tag = YYConferenceApplication.context().getString(R.string.operator_clear_meeting_pwd);
        }
        postMeetingProps(activity, uid, lgTokenTS, lgToken, meetingRequest, stringEntity, tag);
    }

    /**
     * This method and the modify methods after it differ only in the JSON builder and the label.
     * Each one builds the body first and leaves the login check to postMeetingProps, which drops
     * the request after logging if that check fails.
     */
    public void modifyRostrum(Context activity, long uid, long lgTokenTS, String lgToken, int comp_id, int channelID, int stepStyle) {
        MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
        String body = meetingRequest.buildMicStyleJson(comp_id, channelID, stepStyle);

        postMeetingProps(activity, uid, lgTokenTS, lgToken, meetingRequest, new StringEntity(body, "UTF-8"), YYConferenceApplication.context().getString(R.string.operator_modify_meeting_rostrum));
    }

    public void modifyEnterPermission(Context activity, long uid, long lgTokenTS, String lgToken, int comp_id, int channelID, int userType) {
        MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
        String body = meetingRequest.buildEnterPermissionJson(comp_id, channelID, userType);

        postMeetingProps(activity, uid, lgTokenTS, lgToken, meetingRequest, new StringEntity(body, "UTF-8"), YYConferenceApplication.context().getString(R.string.operator_modify_meeting_enter_permission));
    }

    public void modifyOnAir(Context activity, long uid, long lgTokenTS, String lgToken, int comp_id, int channelID, int isOnair) {
        MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
        String body = meetingRequest.buildOnAirJson(comp_id, channelID, isOnair);

        postMeetingProps(activity, uid, lgTokenTS, lgToken, meetingRequest, new StringEntity(body, "UTF-8"), YYConferenceApplication.context().getString(R.string.operator_modify_meeting_on_air));
    }

    public void modifyName(Context activity, long uid, long lgTokenTS, String lgToken, int comp_id, int channelID, String name) {
        MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
        String body = meetingRequest.buildMeetingNameJson(comp_id, channelID, name);

        postMeetingProps(activity, uid, lgTokenTS, lgToken, meetingRequest, new StringEntity(body, "UTF-8"), YYConferenceApplication.context().getString(R.string.operator_modify_meeting_name));
    }

    public void modifyLogo(Context activity, long uid, long lgTokenTS, String lgToken, int comp_id, int channelID, String logo) {
        MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
        String body = meetingRequest.buildMeetingLogoJson(comp_id, channelID, logo);

        postMeetingProps(activity, uid, lgTokenTS, lgToken, meetingRequest, new StringEntity(body, "UTF-8"), YYConferenceApplication.context().getString(R.string.operator_modify_meeting_logo));
    }

    public void modifyControl(Context activity, long uid, long lgTokenTS, String lgToken, int comp_id, int channelID, int controlStyle) {
        MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
        String body = meetingRequest.buildMuteJson(comp_id, channelID, controlStyle);

        postMeetingProps(activity, uid, lgTokenTS, lgToken, meetingRequest, new StringEntity(body, "UTF-8"), YYConferenceApplication.context().getString(R.string.operator_modify_meeting_control));
    }

    /**
     * The shared sender for every meeting-property change; all of them go to the props endpoint.
     * Because the label doubles as the request tag, every request from one modify method carries
     * the same tag.
     */
    private void postMeetingProps(Context activity, long uid, long lgTokenTS, String lgToken, MeetingRequest meetingRequest, StringEntity stringEntity, String tag) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || name == null");
        } else {
            String url = meetingRequest.buildUrl("v2/yconf/meeting/props");

            Logger2.info(url + " " + stringEntity.toString());

            rmRequest.post(activity, url, stringEntity, null,
                    new SetMeetingPropertyCallback(this, true, tag)).setTag(tag);
        }
    }

    /**
     * Merges one page of the online-member list into the current meeting and the member cache,
     * then reports the page to room listeners. When no current meeting exists, nothing is updated
     * and no listener is told.
     */
    void handleMemberList(JSONArray users, int offset, boolean hasNext) {
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();

        if (meeting != null) {
            if (users != null) {
                // Only the first page (offset 0) clears the selected ids. Later pages append, so
                // pages must begin with offset 0 to rebuild the list.
                if (offset == 0) {
                    meeting.clearSelectedIds();
                }

                for (int i = 0; i < users.length(); i++) {
                    try {
                        final JSONObject user = users.getJSONObject(i);

                        long uid = user.optLong("uid");

                        // The uid is added before the contact fields are filled. If a later read
                        // in this entry throws, the uid stays in the list.
                        meeting.addSelectedId(Long.valueOf(uid), false);

                        // getOrCreateMember returns the cached contact for this uid or makes one,
                        // so repeated pages update the same contact object.
                        Contact2 contact = MemberManager.getInstance().getOrCreateMember(uid);

                        contact.setName(user.optString("nickname"));
                        contact.setRemark(user.optString("signature"));
                        contact.setAvatarUrl(user.optString("avatar"));
                        contact.setGender(user.optInt("gender"));

                        JSONObject role_info = user.optJSONObject("role");
                        if (role_info != null) {
                            final int comp_id = role_info.optInt("comp_id");
                            // When the role object lacks a privilege, Contact2.DEFAULT_ROLE_LEVEL
                            // is used. With no role object at all, the contact's role level is
                            // left untouched.
                            final int privilege = role_info.optInt("privilege", Contact2.DEFAULT_ROLE_LEVEL);

                            contact.setRoleLevel(comp_id, privilege);
                        }
                    } catch (JSONException e) {
                        continue;
                    }
                }

                if (roomListeners != null) {
                    for (int i = 0; i < roomListeners.size(); i++) {
                        // The length reported is users.length(), skipped entries included.
                        // Example: offset 20 with 10 entries gives onMemberListLoaded(true, 20,
                        // 10, hasNext), and the list is not cleared.
                        roomListeners.get(i).onMemberListLoaded(true, offset, users.length(), hasNext);
                    }
                }
            } else {
                // A null array is reported as a failure, with length 0 and the same offset.
                if (roomListeners != null) {
                    for (int i = 0; i < roomListeners.size(); i++) {
                        roomListeners.get(i).onMemberListLoaded(false, offset, 0, hasNext);
                    }
                }
            }
        }
    }

    public void getOnlineUserList(Context activity, long uid, long lgTokenTS, String lgToken, int comp_id, int channelID, int count, int offset) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || comp_id == -1 || -1 == channelID) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || compId == ChannelInfo.UNDEFINED_ID || MeetingInfo.UNDEFINED_ID == meetingId");
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
            // offset is sent as a request parameter and is also handed to the callback.
            // handleMemberList later receives it as the page start.
            RequestParams stringEntity = meetingRequest.setMeetingPagingParams(comp_id, channelID, offset, count);
            stringEntity.setContentEncoding("UTF-8");

            String url = meetingRequest.buildRawUrl("v2/yconf/userlist/meeting");

            Logger2.info(url + " " + stringEntity.toString());
            // Tagged with the company id, unlike the seat calls, which tag by meeting id.
            rmRequest.get(activity, url, stringEntity,
                    new UserListCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_get_online_people_list), offset)).setTag(Integer.valueOf(comp_id));
        }
    }

    /**
     * Fetches slide information by GET with company and meeting query parameters. The result
     * reaches seat listeners through the callback. Tagged with the company id.
     */
    public void getPptInfo(Context activity, long uid, long lgTokenTS, String lgToken, int companyID, int meetingID) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == -1 || -1 == meetingID) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || compId == ChannelInfo.UNDEFINED_ID || MeetingInfo.UNDEFINED_ID == meetingId");
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);

            RequestParams ent = meetingRequest.setCompAndMeetingParams(companyID, meetingID);
            ent.setContentEncoding("UTF-8");

            String url = meetingRequest.buildRawUrl("v2/yconf/meeting/pptinfo");

            Logger2.info(url + " " + ent.toString());
            rmRequest.get(activity, url, ent, new PptInfoCallback(this, false, YYConferenceApplication.context().getString(R.string.operator_get_meeting_pptinfo), companyID, meetingID)).setTag(Integer.valueOf(companyID));
        }
    }

    /**
     * Returns false, after logging, when the context or login arguments are missing. True only
     * means the post was queued. The ids are not checked against -1.
     */
    public boolean openPpt(final Context activity, long uid, long lgTokenTS, String lgToken, int companyID, int meetingID, JSONObject pptInfo) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || name == null");
            return false;
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
            String body = meetingRequest.buildPptJson(companyID, meetingID, pptInfo);
            StringEntity stringEntity = new StringEntity(body, "UTF-8");

            String url = meetingRequest.buildUrl("v2/yconf/meeting/pptinfo");

            Logger2.info(url + " " + body);
            rmRequest.post(activity, url, stringEntity, null,
                    new OpenPptCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_open_ppt_file), companyID, meetingID));

            return true;
        }
    }

    /**
     * The tag is used only as the callback label; it is not set on the request, so nothing cancels
     * earlier flips. ispeer fills the callback's boolean argument, which the other calls set to a
     * constant.
     */
    public boolean turnPpt(final Context activity, long uid, long lgTokenTS, String lgToken, int companyID, int meetingID, JSONObject pptInfo, String tag, boolean ispeer) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || name == null");
            return false;
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
            String body = meetingRequest.buildPptUpdateJson(companyID, meetingID, pptInfo);
            StringEntity stringEntity = new StringEntity(body, "UTF-8");

            String url = meetingRequest.buildUrl("v2/yconf/meeting/pptop");

            Logger2.info(url + " " + body);
            rmRequest.post(activity, url, stringEntity, null,
                    new PptFlipCallback(this, ispeer, tag, companyID, meetingID));

            return true;
        }
    }

    /**
     * Same pattern as getPptInfo but for the video endpoint, again tagged with the company id.
     */
    public void getVideoInfo(Context activity, long uid, long lgTokenTS, String lgToken, int companyID, int meetingID) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == -1 || -1 == meetingID) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || compId == ChannelInfo.UNDEFINED_ID || MeetingInfo.UNDEFINED_ID == meetingId");
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);

            RequestParams stringEntity = meetingRequest.setCompAndMeetingIdParams(companyID, meetingID);
            stringEntity.setContentEncoding("UTF-8");

            String url = meetingRequest.buildRawUrl("v2/yconf/meeting/videoinfo");

            Logger2.info(url + " " + stringEntity.toString());
            rmRequest.get(activity, url, stringEntity,
                    new VideoInfoCallback(this, false, YYConferenceApplication.context().getString(R.string.operator_get_camera_orientation), companyID, meetingID)).setTag(Integer.valueOf(companyID));
        }
    }

    /**
     * Sends direction as the state field of the video-info body. Returns false only when the login
     * check fails.
     */
    public boolean uploadVideoInfo(final Context activity, long uid, long lgTokenTS, String lgToken, int companyID, int meetingID, int direction) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || name == null");
            return false;
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
            String body = meetingRequest.buildStateJson(companyID, meetingID, direction);
            StringEntity stringEntity = new StringEntity(body, "UTF-8");

            String url = meetingRequest.buildUrl("v2/yconf/meeting/videoinfo");

            Logger2.info(url + " " + body);
            rmRequest.post(activity, url, stringEntity, null,
                    new UploadVideoInfoCallback(this, false, YYConferenceApplication.context().getString(R.string.operator_upload_camera_orientation), companyID, meetingID));

            return true;
        }
    }

    /**
     * Posts cameraOp in the op field. Returns false only when the login check fails and true once
     * the post is queued.
     */
    public boolean uploadCameraOp(final Context activity, long uid, long lgTokenTS, String lgToken, int companyID, int meetingID, int cameraOp) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || name == null");
            return false;
        } else {
            MeetingRequest meetingRequest = new MeetingRequest(uid, lgToken, lgTokenTS);
            String body = meetingRequest.buildOpJson(companyID, meetingID, cameraOp);
            StringEntity stringEntity = new StringEntity(body, "UTF-8");

            String url = meetingRequest.buildUrl("/v2/yconf/meeting/videoop");

            Logger2.info(url + " " + body);
            rmRequest.post(activity, url, stringEntity, null,
                    new CameraOpCallback(this, false, YYConferenceApplication.context().getString(R.string.operator_upload_camera_op), companyID, meetingID));

            return true;
        }
    }

    /**
     * Records a page change in the current meeting's history and sends the owner's name and code,
     * the current page and the whole history through turnPpt. Nothing is sent when there is no
     * current meeting or it has no owner.
     */
    public void sendPageHistory(int page, String tag, boolean ispeer) {
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();

        if (meeting != null) {
            JSONObject pptHistory = new JSONObject();

            ChannelInfo ci = meeting.getOwner();

            if (ci != null) {
                try {
                    pptHistory.put("realname", ci.getName());
                    pptHistory.put("name", ci.getCode());
                    pptHistory.put("curpage", page);

                    List<Map<Integer, Long>> history = meeting.getHistory();

                    // keep at most 100 entries
                    if (history.size() >= 100) {
                        history.remove(0);
                    }

                    // Each history item is a one-entry map from page number to the YCMedia tick
                    // count at the time of the change.
                    Map<Integer, Long> h = new HashMap<Integer, Long>();

                    h.put(page, YCMedia.getTickCount());

                    history.add(h);

                    JSONArray hja = new JSONArray();


                    // Only the first entry of each map is read. Every map built above has exactly
                    // one.
                    for (Map<Integer, Long> item : history) {
                        JSONObject hjo = new JSONObject();

                        Iterator<Map.Entry<Integer, Long>> iterator = item.entrySet().iterator();
                        if (iterator.hasNext()) {
                            Map.Entry<Integer, Long> entry = iterator.next();
                            hjo.put("page", entry.getKey());
                            hjo.put("time", entry.getValue());
                        }

                        hja.put(hjo);
                    }
                    pptHistory.put("history", hja);

                    // Uses the application-wide uid and login token, not arguments of this method.
                    // turnPpt's boolean result is ignored.
                    RoomHttpSession.getInstance().turnPpt(YYConferenceApplication.context(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, meeting.getCompanyId(),
                            meeting.getMeetingId(), pptHistory, tag, ispeer);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends page -1 with the close-file label through sendPageHistory. The owner check repeats the
     * one inside that method.
     */
    public void closePpt(boolean ispeer) {
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();

        if (meeting != null) {
            ChannelInfo ci = meeting.getOwner();
            if (ci != null) {
                sendPageHistory(-1, YYConferenceApplication.context().getString(R.string.operator_close_ppt_file), ispeer);
            }
        }
    }

    /**
     * Brings the local microphone and stream in line with the current meeting's state. It stops
     * publishing when the user holds no slot but is still publishing, and it closes an open
     * microphone in that case too.
     */
    public static void syncLiveState(int meetingID) {
        Meeting meeting = ChannelManager.getInstance().getCurrentChannelInfo();

        if (meeting != null) {
            if (!meeting.containsSlot(YYConferenceApplication.mUid) && ZalsaZaLiveSession.getInstance().isPublishing()) {
                ZalsaZaLiveSession.getInstance().stopPublishing();
                if (ZalsaZaLiveSession.getInstance().isMicActive()) {
                    ZalsaZaLiveSession.getInstance().closeMic();
                }
            }

            Contact2 contact = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);

            // Also closes the microphone when the meeting is pending, the user is not in the first
            // slot and the user's role level is below 200. A user at level 200 or above, or in the
            // first slot, keeps the microphone.
            if (meeting.isPending() && !meeting.isFirstSlot(YYConferenceApplication.mUid) && contact.getRoleLevel() < 200 && ZalsaZaLiveSession.getInstance().isMicActive()) {
                ZalsaZaLiveSession.getInstance().closeMic();
            }
        }
    }

    /**
     * A one-method result hook. getMediaCloudToken hands it to its response handler instead of
     * going through the listener lists.
     */
    public interface OperationCallback {
        public void onResult(String result);
    }

    /**
     * Uses ConferenceJsonBuilder instead of MeetingRequest, and forms the URL by appending a path
     * to getBaseUrl. The body carries the seat id, the seat state and the caller's uid. The
     * caller's callback is passed to MediaCloudTokenCallback, and the request is not tagged.
     */
    public void getMediaCloudToken(final Context activity, long uid, long lgTokenTS, String lgToken, int companyID, final int meetingID, int seatID, int seatState, final OperationCallback callback) {
        if (activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == -1 || meetingID == -1) {
            Logger2.e("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || companyID == ChannelInfo.UNDEFINED_ID || meetingID == MeetingInfo.UNDEFINED_ID");
        } else {
            ConferenceJsonBuilder meetingRequest = new ConferenceJsonBuilder(uid, lgToken, lgTokenTS);

            String body = meetingRequest.buildPropsJson(companyID, meetingID, seatState, seatID, uid);
            StringEntity stringEntity = new StringEntity(body, "UTF-8");

            String url = meetingRequest.getBaseUrl() + "yconf/room/GetOpToken";

            Logger2.info(url + " " + body);
            rmRequest.post(activity, url, null, stringEntity, null,
                    new MediaCloudTokenCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_get_media_cloud_token), callback));
        }
    }

    /**
     * The check covers only null context, token and file name; uid and the timestamp may be 0
     * here. The request is tagged with the logo file name.
     */
    public void getLogoToken(Context activity, long uid, long lgTokenTS, String lgToken, String logo) {
        if (activity == null || lgToken == null || logo == null) {
            Logger2.e("parameter is null");
        } else {
            ConferenceJsonBuilder meetingRequest = new ConferenceJsonBuilder(uid, lgToken, lgTokenTS);

            String body = meetingRequest.buildFileNameJson(logo);
            StringEntity stringEntity = new StringEntity(body, "UTF-8");

            String url = meetingRequest.getBaseUrl() + "yconf/user/GetLogoToken";

            Logger2.info(url + " " + body);
            rmRequest.post(activity, url, null, stringEntity, null,
                    new MeetingLogoTokenCallback(this, true, YYConferenceApplication.context().getString(R.string.operator_get_meeting_logo_token))).setTag(logo);
        }
    }

    /**
     * Meeting-level events, raised by the room callbacks and by exitMeeting and handleMemberList.
     */
    public interface RoomListener {
        public void onMeetingRemoved(boolean success);

        public void onMeetingCreated(boolean success);

        public void onMeetingJoined(int meetingId, int code, int tipResId, String token);

        public void onMeetingPropertySet(boolean done);

        public void onMeetingExited(int result);

        public void onMemberListLoaded(boolean state, int begin, int length, boolean hasNext);

        public void onMeetingLogoToken(String fileName, String bucket, String token);
    }

    /**
     * Seat-level events: each reports the reply to one seat, PPT or video request, with the company
     * and meeting ids the request was made for.
     */
    public interface SeatListener {
        public void onSeatInfoLoaded(int companyId, int meetingId);

        public void onSeatsCleared(int companyId, int meetingId);

        public void onSeatTurnedOn(int companyId, int meetingId, byte seatId, long peerId, String tag);

        public void onSeatTurnedOff(int companyId, int meetingId, long peerId, String tag);

        public void onSeatLockChanged(int companyId, int meetingId, byte seatId, boolean locked);

        public void onSeatChanged(int nickName, int clientID, byte state);

        public void onPptInfo(int companyId, int meetingId, boolean hasPpt);

        public void onPptOpened(int companyId, int meetingId, boolean success);

        public void onPptTurned(int companyId, int meetingId, boolean success);

        public void onVideoInfoLoaded(int companyId, int meetingId, boolean success, int state);

        public void onVideoInfoUploaded(int companyId, int meetingId, boolean success);

        public void onCameraOpUploaded(int companyId, int meetingId, boolean success);
    }
}
