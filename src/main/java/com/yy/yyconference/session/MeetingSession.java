/*
 * Singleton that turns meeting actions into marshalled protocol requests sent through the
 * application's protocol manager, and turns incoming signal frames back into meeting state and
 * listener calls. Its constructor registers it with SignalDispatcher, whose onFrame calls route
 * join results, group acks and chat frames by type. Chat text, whether it arrives live or as
 * history, is parsed as JSON and appended to the records of the meeting selected in
 * ChannelManager's current channel before MeetingListeners are told. Most send methods share one
 * shape: build a request, set a context string, send it, and on a nonzero return toast and log the
 * code and report false.
 */
package com.yy.yyconference.session;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.cloud.SignalDispatcher;
import com.yy.yyconference.cloud.state.ConnectionState;
import com.yy.yyconference.cloud.json.JsonProps.Int2StrProp;
import com.yy.yyconference.cloud.json.JsonProps.Int2StrProps;
import com.yy.yyconference.cloud.json.JsonProps.Str2StrProp;
import com.yy.yyconference.cloud.protocol.request.ExitMeetingRequest;
import com.yy.yyconference.cloud.protocol.request.JoinGroupRequest;
import com.yy.yyconference.cloud.protocol.request.JoinMeetingRequest;
import com.yy.yyconference.cloud.protocol.request.KickOffRequest;
import com.yy.yyconference.cloud.protocol.request.LeaveGroupRequest;
import com.yy.yyconference.cloud.protocol.request.OpenChannelRequest;
import com.yy.yyconference.cloud.protocol.request.SendTextBatchRequest;
import com.yy.yyconference.cloud.protocol.request.SendTextRequest;
import com.yy.yyconference.cloud.protocol.request.SubscribeSvcRequest;
import com.yy.yyconference.cloud.protocol.request.TokenRequest;
import com.yy.yyconference.cloud.protocol.request.UnsubscribeSvcRequest;
import com.yy.yyconference.cloud.protocol.response.ChatHistoryItem;
import com.yy.yyconference.cloud.protocol.response.JoinGroupAck;
import com.yy.yyconference.cloud.protocol.response.JoinSessionRes;
import com.yy.yyconference.cloud.protocol.response.LeaveGroupAck;
import com.yy.yyconference.cloud.protocol.response.ProtoEventNotify;
import com.yy.yyconference.cloud.protocol.response.TextChatBatchRes;
import com.yy.yyconference.cloud.protocol.response.TextChatRes;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.DisplayItem;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.listener.DataListener;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingSession implements DataListener {
    /**
     * Callbacks fired from onFrame: onEnterMeeting for join results (frame 502), onChatMessage for
     * live chat (512) and onChatHistory for history batches (513).
     */
    public static interface MeetingListener {
        void onEnterMeeting(int meetingId, boolean success, int failTextResId);
        void onChatMessage(long sender, String text, Int2StrProps props);
        void onChatHistory(ChatHistoryItem[] value);
    }

    /**
     * No-op implementation, so a listener can extend it and override only the callbacks it needs.
     */
    public static class EmptyMeetingListener implements MeetingListener {
        @Override
        public void onEnterMeeting(final int meetingId, final boolean success, final int failTextResId) {
        }

        @Override
        public void onChatMessage(final long sender, final String text, final Int2StrProps props) {
        }

        @Override
        public void onChatHistory(final ChatHistoryItem[] value) {
        }
    }

    /**
     * Private, so only getInstance creates it. Registering here means frames reach onFrame as soon
     * as the singleton exists.
     */
    private MeetingSession() {
        SignalDispatcher.getInstance().addListener(this);
    }

    /**
     * The list is created on the first add. Adding the same listener twice stores it twice, so it
     * is then called twice per event.
     */
    public void addListener(MeetingListener meetingListener) {
        if (null == listeners)
            listeners = new ArrayList<>();
        listeners.add(meetingListener);
    }

    /**
     * Removes only the first occurrence found by indexOf through equals. An unknown listener, or a
     * list that was never created, is ignored.
     */
    public void removeListener(MeetingListener meetingListener) {
        if (null == listeners)
            return;
        int position = listeners.indexOf(meetingListener);
        if (position >= 0)
            listeners.remove(position);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MeetingSession getInstance() {
        if (instance == null)
            instance = new MeetingSession();
        return instance;
    }

    /**
     * True only when a current channel exists and its selected meeting id is not -1. kickOff,
     * sendTextChat and sendTextChatBatch return false without sending anything when this fails.
     */
    private boolean hasActiveMeeting() {
        ConferenceSession session = ChannelManager.getInstance().getCurrentChannel();
        return session != null && session.getSelectedMeetingId() != -1;
    }

    /**
     * Compares against the current channel id, not a meeting id. onTextChatBatchRes uses it to
     * filter history by its topSid.
     */
    private boolean isCurrentMeeting(int Sid) {
        return Sid == ChannelManager.getInstance().getCurrentChannelId();
    }

    /**
     * The selected meeting id is compared directly against the session id.
     */
    private boolean isMeetingId(int Sid) {
        ConferenceSession session = ChannelManager.getInstance().getCurrentChannel();
        return session != null && session.getSelectedMeetingId() == Sid;
    }

    /**
     * Same test as hasActiveMeeting.
     */
    private boolean hasMeeting() {
        ConferenceSession session = ChannelManager.getInstance().getCurrentChannel();
        return session != null && session.getSelectedMeetingId() != -1;
    }

    /**
     * Builds a token request from the app key and the app's secret key, tags it with the OPTYPE
     * property, and marshals it. The protocol manager then produces the token, and the result is
     * wrapped in a new String. exitMeeting uses OPTYPE "2".
     */
    public String getOpToken(String OPTYPE){
        YYConferenceApplication app = YYConferenceApplication.context();
        TokenRequest tokenReq = new TokenRequest(YYConferenceApplication.getAppKey(),
                1, 86400, app.getSecretKey());
        tokenReq.addProp(new Str2StrProp("OPTYPE", OPTYPE));
        return new String(YYConferenceApplication.getProtoMgr().getYCTokenHex(tokenReq.marshall()));
    }

    /**
     * REQ_FAILED is a format string that receives the nonzero return code. The same text goes to a
     * toast and to the error log.
     */
    private void showRequestError(int requestRet) {
        String toast = String.format(YYConferenceApplication.context().getResources().getString(R.string.REQ_FAILED), requestRet);
        YYConferenceApplication.showToast(toast);
        Logger2.error(toast);
    }

    /**
     * Sends an open-channel request when ConnectionState.closed is set. The toast is skipped when
     * attempts is 2 or 5.
     */
    private void ensureChannelOpen() {
        if (ConnectionState.getInstance().closed) {
            Logger2.info("channel is closed, try LoginOpenChReq");
            OpenChannelRequest openChannelReq = new OpenChannelRequest();
            openChannelReq.setContext("open channel");
            YYConferenceApplication.getProtoMgr().sendRequest(openChannelReq.marshall());
            // The open request has already been sent by this point whatever the attempts value is.
            // Only the toast depends on it.
            int attempts = ConnectionState.getInstance().attempts;
            if (attempts != 2 && attempts != 5)
                YYConferenceApplication.showToast(R.string.OPERATOR_FAILED2);
        }

    }

    /**
     * Takes a caller-supplied token, unlike exitMeeting, which makes its own. joinMeeting calls
     * this with the join token. Errors are shown but not returned.
     */
    public void exitMeetingWithToken(int meetingId, String token) {
        ExitMeetingRequest exitMeetingReq = new ExitMeetingRequest(meetingId, token);
        exitMeetingReq.setContext("exit_meeting");
        int ret = YYConferenceApplication.getProtoMgr().sendRequest(exitMeetingReq.marshall());
        if (ret != 0)
            showRequestError(ret);
        else
            Logger2.info("liveChannel, id:" + meetingId + ", ret:" + ret + " request json :" + exitMeetingReq.toString());
    }

    /**
     * Gets a fresh OPTYPE "2" token through getOpToken, then sends the same exit request as
     * exitMeetingWithToken.
     */
    public void exitMeeting(int meetingId) {
        String exitToken = getOpToken("2");
        ExitMeetingRequest exitMeetReq = new ExitMeetingRequest(meetingId, exitToken);
        exitMeetReq.setContext("exit_meeting");
        int ret = YYConferenceApplication.getProtoMgr().sendRequest(exitMeetReq.marshall());
        if (ret != 0)
            showRequestError(ret);
        else
            Logger2.info("exitMeeting, id:" + meetingId + ", ret:" + ret);
    }

    public boolean joinMeeting(int meetingId, String token) {
        // Only attempts values 2 and 5 allow a join. For any other value the method returns false
        // at once, with nothing sent and no toast. These are the two values for which
        // ensureChannelOpen skips its toast.
        if (ConnectionState.getInstance().attempts == 2 || ConnectionState.getInstance().attempts == 5) {
            if (ConnectionState.getInstance().closed) {
                Logger2.info("channel is closed, try LoginOpenChReq");
                OpenChannelRequest openChannelReq = new OpenChannelRequest();
                // Unlike ensureChannelOpen, no context is set on this open request and no toast
                // follows.
                YYConferenceApplication.getProtoMgr().sendRequest(openChannelReq.marshall());
            }

            // An exit request for the same meeting id and token goes out before the join. Its
            // failure is shown but does not stop the join.
            exitMeetingWithToken(meetingId, token);
            // The reserve properties carry one entry, key 3 with value "1", sent along with the
            // join.
            Int2StrProps reserve = new Int2StrProps();
            Int2StrProp consoleType = new Int2StrProp(3, "1");
            reserve.addItem(consoleType);
            // The meeting id fills both of the first two id arguments.
            JoinMeetingRequest joinReq = new JoinMeetingRequest(meetingId, meetingId, token, reserve);
            joinReq.setContext("join_meeting");
            int ret = YYConferenceApplication.getProtoMgr().sendRequest(joinReq.marshall());
            if (ret != 0) {
                showRequestError(ret);
                return false;
            } else {
                Logger2.info("intoMeeting, id:" + meetingId + ", ret:" + ret + " request json :" + joinReq.toString());
                return true;
            }
        } else
            return false;
    }

    /**
     * Returns false without sending when no meeting is selected, and reopens the channel first if
     * it is closed. The meeting id fills the first two id arguments and -1 the third.
     * KickOffHandler calls this with channelId 0, privilege 0 and the token from its reply.
     */
    public boolean kickOff(int meetingId, int channelId, long userId, short modifiedPrivilege, String token) {
        if (!hasActiveMeeting())
            return false;
        ensureChannelOpen();
        KickOffRequest kickOffReq = new KickOffRequest(meetingId, meetingId, -1, modifiedPrivilege, channelId, userId, token);
        kickOffReq.setContext("kick_off");
        int ret = YYConferenceApplication.getProtoMgr().sendRequest(kickOffReq.marshall());
        if (ret != 0) {
            showRequestError(ret);
            return false;
        } else {
            Logger2.info("MeetingSession::KickOffReq: ret:" + ret + " request json :" + kickOffReq.toString());
            return true;
        }
    }

    public boolean subscribeSvc() {
        // onFrame calls this after a new meeting is joined. The request carries only the fixed
        // service type and no meeting id.
        SubscribeSvcRequest subSvcReq = new SubscribeSvcRequest(68);
        subSvcReq.setContext("sub_svc");
        int ret = YYConferenceApplication.getProtoMgr().sendRequest(subSvcReq.marshall());
        if (ret != 0) {
            showRequestError(ret);
            return false;
        } else {
            Logger2.info("subSvcType: ret:" + ret + " request json :" + subSvcReq.toString());
            return true;
        }
    }

    public boolean unsubscribeSvc() {
        // 0x44 is the same value as the 68 used by subscribeSvc, so the pair acts on one service
        // type.
        UnsubscribeSvcRequest unsubSvcReq = new UnsubscribeSvcRequest(0x44);
        unsubSvcReq.setContext("unsub_svc");
        int ret = YYConferenceApplication.getProtoMgr().sendRequest(unsubSvcReq.marshall());
        if (ret != 0) {
            showRequestError(ret);
            return false;
        } else {
            Logger2.info("unSubSvcType: ret:" + ret + " request json :" + unsubSvcReq.toString());
            return true;
        }
    }

    /**
     * onFrame calls this with the joined meeting id as topsid and 101 as subsid.
     */
    public boolean joinBroadcastGroup(long topsid, long subsid) {
        JoinGroupRequest jgReq = new JoinGroupRequest(topsid, subsid);
        jgReq.setContext("join_group");
        int ret = YYConferenceApplication.getProtoMgr().sendRequest(jgReq.marshall());
        if (ret != 0) {
            showRequestError(ret);
            return false;
        } else {
            Logger2.info("joinBroadcastGroup: ret:" + ret + " request json :" + jgReq.toString());
            return true;
        }
    }

    /**
     * Mirror of joinBroadcastGroup. A leave-group ack frame (2006) is only logged by onFrame.
     */
    public boolean leaveBroadcastGroup(long topsid, long subsid) {
        LeaveGroupRequest lgReq = new LeaveGroupRequest(topsid, subsid);
        lgReq.setContext("exit_group");
        int ret = YYConferenceApplication.getProtoMgr().sendRequest(lgReq.marshall());
        if (ret != 0) {
            showRequestError(ret);
            return false;
        } else {
            Logger2.info("leaveBroadcastGroup: ret:" + ret + " request json :" + lgReq.toString());
            return true;
        }
    }

    /**
     * Requires a selected meeting, and reopens the channel first if it is closed. The sid comes
     * from the caller, not from the selected meeting.
     */
    public boolean sendTextChat(int sid, String text, Int2StrProps props) {
        if (!hasActiveMeeting())
            return false;

        ensureChannelOpen();
        SendTextRequest sendTxtReq = new SendTextRequest(sid, text, props);
        sendTxtReq.setContext("send_text");
        int ret = YYConferenceApplication.getProtoMgr().sendRequest(sendTxtReq.marshall());
        if (ret != 0) {
            showRequestError(ret);
            return false;
        } else {
            Logger2.info("MeetingSession::textChatReq: ret:" + ret + " request json :" + sendTxtReq.toString());
            return true;
        }
    }

    private void onTextChatRes(byte[] data) {
        // Decodes a live chat frame (512).
        TextChatRes textChatRes = new TextChatRes();
        textChatRes.unmarshall(data);
        Logger2.info("MeetingSession::onTextChatRes:" + textChatRes.toString());

        // Incoming chat is filtered by the selected meeting id, while batch history is filtered by the
        // current channel id.
        if (!isMeetingId(textChatRes.sid)) {
            Logger2.info("MeetingSession::onTextChatRes, Sid is invalid , return Sid:" + textChatRes.topSid);
            return;
        }

        // The message is stored in the meeting records before listeners run, so a listener that
        // reads the records already sees it. Listeners receive the raw text, not the parsed
        // fields.
        onChatMessage(textChatRes.fromUid, textChatRes.text, textChatRes.props);
        if (listeners != null) {
            // Iterates by index over the live list, not over a copy.
            ArrayList<MeetingListener> list = listeners;
            for (int index = 0; index < list.size(); ++index)
                list.get(index).onChatMessage(textChatRes.fromUid, textChatRes.text, textChatRes.props);
        }
    }

    /**
     * Same guard and open-channel step as sendTextChat, but builds a SendTextBatchRequest keyed by
     * tsid.
     */
    public boolean sendTextChatBatch(int tsid, String text, Int2StrProps props) {
        if(!hasActiveMeeting())
            return false;

        ensureChannelOpen();
        SendTextBatchRequest sendTxtBatchReq = new SendTextBatchRequest(tsid, text, props);
        sendTxtBatchReq.setContext("send_text_batch");
        int ret = YYConferenceApplication.getProtoMgr().sendRequest(sendTxtBatchReq.marshall());
        if (ret != 0) {
            showRequestError(ret);
            return false;
        } else {
            Logger2.info("MeetingSession::TextChatBatchReq: ret:" + ret + " request json :" + sendTxtBatchReq.toString());
            return true;
        }
    }

    private void onTextChatBatchRes(byte[] data) {
        TextChatBatchRes textChatBatchRes = new TextChatBatchRes();
        textChatBatchRes.unmarshall(data);
        Logger2.info("MeetingSession::onTextChatBatchRes:" + textChatBatchRes.toString());

        // History is accepted only when its topSid equals the current channel id. A mismatch is
        // logged as an error and dropped.
        if (!isCurrentMeeting(textChatBatchRes.topSid)) {
            Logger2.error("MeetingSession::onTextChatBatchRes, topSid is invalid , return topsid:" + textChatBatchRes.topSid);
            return;
        }
        // As with live chat, records are updated first, and listeners afterwards receive the whole
        // history array.
        onChatHistory(textChatBatchRes.history);
        if (listeners != null) {
            ArrayList<MeetingListener> list = listeners;
            for (int index = 0; index < list.size(); ++index)
                list.get(index).onChatHistory(textChatBatchRes.history);
        }
    }

    /**
     * Called for each accepted live message before listeners run. Only the text reaches the
     * meeting records, and a null text is logged and dropped.
     */
    public void onChatMessage(long sender, String text, Int2StrProps props) {
        if(null != text)
            addChatMessage(text);
        else
            Logger2.info("chat is null");
    }

    /**
     * A null array, null items and items without text are skipped. The rest are added in array
     * order.
     */
    public void onChatHistory(ChatHistoryItem[] history) {
        if(history != null) {
            for(ChatHistoryItem item: history) {
                if ((item != null) && (null != item.text))
                    addChatMessage(item.text);
            }
        }
    }

    /**
     * The text must be a JSON object. A parse error or a missing uid throws JSONException, which
     * is caught here, so the message is dropped with a warning. A missing nickName or comment
     * becomes an empty string through optString.
     */
    private void addChatMessage(String text) {
        try {
            JSONObject json = new JSONObject(text);
            String senderName = json.optString("nickName");
            String msgBody = json.optString("comment");
            long senderUid = json.getLong("uid");

            // The timestamp is the local time of arrival, not a time taken from the message. The
            // sender uid becomes the item id.
            DisplayItem msg = new DisplayItem(0, 1, senderName, null, null, null, msgBody, false, true, new Date());
            msg.setId(senderUid);
            ConferenceSession channel = ChannelManager.getInstance().getCurrentChannel();
            // With no current channel, or no selected meeting, the parsed message is dropped with
            // an info log.
            if(null != channel) {
                Meeting meeting = channel.getSelectedItem();
                if(null != meeting) {
                    // The logged size is the count before this record is added, for example 4 when
                    // this record becomes the fifth.
                    Logger2.info("add chat msg :" + msgBody + " msg size:" + meeting.getRecords().size());
                    meeting.addRecord(msg);
                } else
                    Logger2.info("meetingInfo is null");
            } else
                Logger2.info("channel info is null");
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.warn("prase the chat text json error");
        }
    }

    @Override
    public void onFrame(int type, byte[] data) {
        // Frame types not listed here are ignored.
        switch (type) {
            case 502:    //PROTO_EVENT_SESS_JOIN_RES
                JoinSessionRes joinSessionRes = new JoinSessionRes();
                joinSessionRes.unmarshall(data);
                Logger2.info("Receive PROTO_EVENT_SESS_JOIN_RES res: " + joinSessionRes);
                ConferenceSession session = ChannelManager.getInstance().getCurrentChannel();
                if (session != null) {
                    Meeting meetingInfo = session.getSelectedItem();
                    if (meetingInfo != null) {
                        // A join result for the meeting that is already selected breaks out of the
                        // whole switch. No listener gets onEnterMeeting, and the group join and
                        // subscription are not repeated.
                        if (meetingInfo.getMeetingId() == joinSessionRes.meetingId) {
                            Logger2.info("enter same meeting, id :" + joinSessionRes.meetingId);
                            break;
                        }
                        // Joining a different meeting clears the old meeting's state before the
                        // selection moves.
                        meetingInfo.reset();    //joined other meeting
                    }
                    // The joined meeting becomes the selected one, which matches the isMeetingId
                    // check.
                    session.setSelectedMeetingId(joinSessionRes.meetingId);
                    // The new meeting id doubles as the group topsid.
                    MeetingSession.getInstance().joinBroadcastGroup(joinSessionRes.meetingId, 101L);
                    MeetingSession.getInstance().subscribeSvc();
                }

                // Reached whether or not a current channel exists. Every listener gets the success
                // flag, with into_company_failed as the text resource to show on failure.
                if (listeners != null) {
                    ArrayList<MeetingListener> list = listeners;
                    for (int index = 0; index < list.size(); ++index)
                        list.get(index).onEnterMeeting(joinSessionRes.meetingId, joinSessionRes.success, R.string.into_company_failed);
                }
                break;

            case 510:
                ProtoEventNotify sessNotify = new ProtoEventNotify();
                sessNotify.unmarshall(data);
                break;

            case 2006:    //PROTO_EVENT_LEAVE_GROUP_ACK
                LeaveGroupAck leaveGroupAck = new LeaveGroupAck();
                leaveGroupAck.unmarshall(data);
                Logger2.info("Receive PROTO_EVENT_LEAVE_GROUP_ACK res: " + leaveGroupAck);
                break;

            case 2005:    //PROTO_EVENT_JOIN_GROUP_ACK
                JoinGroupAck joinGroupAck = new JoinGroupAck();
                joinGroupAck.unmarshall(data);
                Logger2.info("Receive PROTO_EVENT_JOIN_GROUP_ACK res: " + joinGroupAck);
                break;

            // Live chat, checked against the selected meeting id.
            case 512:
                onTextChatRes(data);
                break;

            // Chat history batch, checked against the current channel id.
            case 513:
                onTextChatBatchRes(data);
                break;
        }
    }

    @Override
    public void onData(byte[] data) {

    }

    @Override
    public void onAudio(byte[] data) {

    }

    private static MeetingSession instance = null;
    /**
     * Null until the first addListener, so every notify loop checks for null first.
     */
    private ArrayList<MeetingListener> listeners = null;
}
