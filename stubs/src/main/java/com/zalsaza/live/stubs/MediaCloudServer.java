/*
 * Stand-in for the live media cloud behind libZalsaZaLive/libmediacodec: a small in-memory
 * server. Each ChannelSession of this process is one client (its native calls come through
 * ShadowChannelSession); other users of a meeting are played through join(). It keeps, per
 * meeting (app id + sid), who is in it, whose mic is open and which video streams are published,
 * and answers with the native events the SDK decodes (MediaEvent layout: event type, then the
 * fields): link events after login, audio stream started/stopped for a mic, video stream
 * arrived/closed for a publish, chat text. No audio or video data is carried.
 */
package com.zalsaza.live.stubs;

import com.im.base.Marshallable;
import com.zalsaza.live.ChannelSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaCloudServer {
    /** MediaEvent.evtType codes the server sends */
    static final int MET_AUDIO_LINK_STATUS = 104;
    static final int MET_AUDIO_STREAM_STARTED = 105;
    static final int MET_AUDIO_STREAM_STOPPED = 106;
    static final int MET_VIDEO_LINK_STATUS = 108;
    static final int MET_VIDEO_STREAM_ARRIVED = 109;
    static final int MET_VIDEO_STREAM_CLOSED = 110;
    static final int MET_VIDEO_STREAM_STARTED = 118;
    static final int MET_CHAT_TEXT = 133;
    static final int LINK_CONNECTED = 1;
    static final int SERVER_IP = 0x7f000001;
    static final short AUDIO_PORT = 8000;
    static final short VIDEO_PORT = 8001;

    private static final MediaCloudServer INSTANCE = new MediaCloudServer();

    public static MediaCloudServer get() {
        return INSTANCE;
    }

    /** A member of a meeting: a device session or a played user. */
    public class Member {
        final int appId;
        final int sid;
        final int uid;
        final ChannelSession device;
        boolean micOpen = false;
        long streamId = -1;
        final List<Long> subscribed = new ArrayList<Long>();

        Member(int appId, int sid, int uid, ChannelSession device) {
            this.appId = appId;
            this.sid = sid;
            this.uid = uid;
            this.device = device;
        }

        public void openMic() {
            synchronized (MediaCloudServer.this) {
                micOpen = true;
                toOthers(this, event(MET_AUDIO_STREAM_STARTED).putInt(uid));
            }
        }

        public void closeMic() {
            synchronized (MediaCloudServer.this) {
                if (micOpen) {
                    micOpen = false;
                    toOthers(this, event(MET_AUDIO_STREAM_STOPPED).putInt(uid));
                }
            }
        }

        /** Publishes this member's camera: a new stream, announced to the others. */
        public long publishVideo() {
            synchronized (MediaCloudServer.this) {
                if (streamId == -1) {
                    streamId = ((long) uid << 32) | ++streamSeq;
                    toOthers(this, arrived(this));
                }
                return streamId;
            }
        }

        public void stopVideo() {
            synchronized (MediaCloudServer.this) {
                if (streamId != -1) {
                    toOthers(this, event(MET_VIDEO_STREAM_CLOSED).putInt64(sid).putInt64(streamId));
                    streamId = -1;
                }
            }
        }

        public void sendText(byte[] text) {
            synchronized (MediaCloudServer.this) {
                toOthers(this, event(MET_CHAT_TEXT).putInt(uid).putInt(sid).putInt(0).putInt(0).putBytes32(text));
            }
        }

        public void leave() {
            synchronized (MediaCloudServer.this) {
                closeMic();
                stopVideo();
                meeting(appId, sid).remove(uid);
            }
        }

        public boolean isMicOpen() {
            synchronized (MediaCloudServer.this) {
                return micOpen;
            }
        }

        /** The video stream this member publishes, as the others are told of it; -1 for none. */
        public long streamId() {
            synchronized (MediaCloudServer.this) {
                return streamId;
            }
        }
    }

    /** A MediaEvent payload under construction. */
    static class Event extends Marshallable {
        final int type;

        Event(int type) {
            this.type = type;
            pushInt(type);
        }

        Event putInt(int v) {
            pushInt(v);
            return this;
        }

        Event putInt64(long v) {
            pushInt64(v);
            return this;
        }

        Event putShort(short v) {
            pushShort(v);
            return this;
        }

        Event putBytes32(byte[] v) {
            pushBytes32(v);
            return this;
        }
    }

    /** meetings by app id and sid: uid -> member, in joining order */
    private final Map<Long, Map<Integer, Member>> meetings = new HashMap<Long, Map<Integer, Member>>();
    private final Map<ChannelSession, Member> devices = new HashMap<ChannelSession, Member>();
    private long streamSeq = 0;

    /** Plays another user who joins the meeting sid of app appId. */
    public synchronized Member join(int appId, int sid, int uid) {
        Member member = new Member(appId, sid, uid, null);
        enter(member);
        return member;
    }

    /** The member uid of the meeting sid of app appId, or null. */
    public synchronized Member member(int appId, int sid, int uid) {
        return meeting(appId, sid).get(uid);
    }

    synchronized int login(ChannelSession session, int appId, int sid, int uid, byte[] token) {
        if (token == null || token.length == 0) {
            return -1;
        }
        logout(session);
        Member member = new Member(appId, sid, uid, session);
        devices.put(session, member);
        enter(member);
        send(member, event(MET_AUDIO_LINK_STATUS).putInt(LINK_CONNECTED).putInt(SERVER_IP).putShort(AUDIO_PORT));
        send(member, event(MET_VIDEO_LINK_STATUS).putInt(appId).putInt(LINK_CONNECTED).putInt(SERVER_IP).putShort(VIDEO_PORT));
        for (Member other : meeting(appId, sid).values()) {
            if (other != member && other.micOpen) {
                send(member, event(MET_AUDIO_STREAM_STARTED).putInt(other.uid));
            }
            if (other != member && other.streamId != -1) {
                send(member, arrived(other));
            }
        }
        return 0;
    }

    synchronized int logout(ChannelSession session) {
        Member member = devices.remove(session);
        if (member == null) {
            return -1;
        }
        member.leave();
        return 0;
    }

    synchronized int openMic(ChannelSession session) {
        Member member = devices.get(session);
        if (member == null) {
            return -1;
        }
        member.openMic();
        return 0;
    }

    synchronized int closeMic(ChannelSession session) {
        Member member = devices.get(session);
        if (member == null) {
            return -1;
        }
        member.closeMic();
        return 0;
    }

    /** The device's camera publish: the stream goes to the others, its start to the device. */
    synchronized int startPublishVideo(ChannelSession session) {
        Member member = devices.get(session);
        if (member == null) {
            return -1;
        }
        long streamId = member.publishVideo();
        send(member, event(MET_VIDEO_STREAM_STARTED).putInt64(member.sid).putInt64(streamId));
        return 0;
    }

    synchronized int stopPublishVideo(ChannelSession session) {
        Member member = devices.get(session);
        if (member == null) {
            return -1;
        }
        member.stopVideo();
        return 0;
    }

    /** A subscribe names a stream published in the device's meeting. */
    synchronized int subscribe(ChannelSession session, long groupId, long streamId, boolean on) {
        Member member = devices.get(session);
        if (member == null) {
            return -1;
        }
        if (!on) {
            return member.subscribed.remove(streamId) ? 0 : -1;
        }
        if (groupId != member.sid || findStream(member, streamId) == null) {
            return -1;
        }
        if (!member.subscribed.contains(streamId)) {
            member.subscribed.add(streamId);
        }
        return 0;
    }

    synchronized int sendText(ChannelSession session, byte[] text) {
        Member member = devices.get(session);
        if (member == null) {
            return -1;
        }
        member.sendText(text);
        return 0;
    }

    private Member findStream(Member member, long streamId) {
        for (Member other : meeting(member.appId, member.sid).values()) {
            if (other.streamId == streamId) {
                return other;
            }
        }
        return null;
    }

    private void enter(Member member) {
        Map<Integer, Member> meeting = meeting(member.appId, member.sid);
        Member old = meeting.get(member.uid);
        if (old != null) {
            old.leave();
        }
        meeting.put(member.uid, member);
    }

    private Map<Integer, Member> meeting(int appId, int sid) {
        long key = ((long) appId << 32) | (sid & 0xffffffffL);
        Map<Integer, Member> meeting = meetings.get(key);
        if (meeting == null) {
            meeting = new LinkedHashMap<Integer, Member>();
            meetings.put(key, meeting);
        }
        return meeting;
    }

    private Event event(int type) {
        return new Event(type);
    }

    private Event arrived(Member publisher) {
        return event(MET_VIDEO_STREAM_ARRIVED).putInt64(publisher.sid).putInt64(publisher.streamId)
                .putInt(publisher.uid).putInt(0);
    }

    private void toOthers(Member from, Event event) {
        for (Member other : new ArrayList<Member>(meeting(from.appId, from.sid).values())) {
            if (other != from) {
                send(other, event);
            }
        }
    }

    /** Played users receive nothing; a device session gets the event through its own SDK code. */
    private void send(Member to, Event event) {
        if (to.device != null) {
            to.device.handleMediaEvent(event.type, event.marshall());
        }
    }
}
