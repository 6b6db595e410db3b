package com.zalsaza.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalsaza.live.stubs.MediaCloudServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The media SDK as the meeting screen's live session drives it (the Application initialised
 * YCMedia): configure, log in with the media token, open the mic; another member of the meeting
 * is played at the stand-in's side.
 */
@RunWith(RobolectricTestRunner.class)
public class YCMediaTest {
    static final int APP_ID = 1001;
    static final int UID = 7001;
    static int nextSid = 3100;

    final List<Message> received = new ArrayList<Message>();
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received.add(Message.obtain(msg));
        }
    };
    int sid;

    @Before
    public void setUp() {
        sid = nextSid++;
        YCMedia.getInstance().addMsgHandler(handler);
    }

    @After
    public void tearDown() {
        YCMedia.getInstance().removeMsgHandler(handler);
    }

    private void login() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(APP_ID, new HashMap<Integer, Integer>()));
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(APP_ID, sid, UID, new byte[] {0x0a, (byte) 0xff, 0x10}));
    }

    private Object await(int what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message msg : received) {
                if (msg.what == what) {
                    received.remove(msg);
                    return msg.obj;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void loginGivesTheReadyAndLinkStates() throws Exception {
        login();
        YCMessage.AudioLinkInfo audio = (YCMessage.AudioLinkInfo) await(201);
        YCMessage.VideoLinkInfo video = (YCMessage.VideoLinkInfo) await(101);
        assertNotNull(audio);
        assertEquals(1, audio.state);
        assertNotNull(video);
        assertEquals(1, video.state);
        assertEquals(APP_ID, video.appId);
    }

    @Test
    public void openMicGivesThisUsersMicStateAndReachesTheMeeting() throws Exception {
        login();
        assertNotNull(await(201));
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
        YCMessage.MicStateInfo mic = (YCMessage.MicStateInfo) await(203);
        assertNotNull(mic);
        assertEquals(1, mic.state);
        assertTrue(MediaCloudServer.get().member(APP_ID, sid, UID).isMicOpen());
    }

    @Test
    public void anotherMembersCameraArrivesAsAVideoStream() throws Exception {
        login();
        assertNotNull(await(101));
        long streamId = MediaCloudServer.get().join(APP_ID, sid, 7002).publishVideo();
        YCMessage.VideoStreamInfo stream = (YCMessage.VideoStreamInfo) await(102);
        assertNotNull(stream);
        assertEquals(1, stream.state);
        assertEquals(streamId, stream.streamId);
        assertEquals(sid, stream.userGroupId);
    }
}
