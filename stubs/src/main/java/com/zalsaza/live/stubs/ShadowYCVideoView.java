/*
 * Stand-in for the renderer of libZalsaZaLive: a Robolectric shadow of the natives of
 * com.zalsaza.live.video.YCVideoView. A view gets a handle and remembers the stream it is linked
 * to; nothing is drawn. As the view is a SurfaceView, the shadow extends Robolectric's.
 */
package com.zalsaza.live.stubs;

import com.zalsaza.live.video.YCVideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(YCVideoView.class)
public class ShadowYCVideoView extends ShadowSurfaceView {
    long linkedGroup = -1;
    long linkedStream = -1;

    @Implementation
    protected long CreateView(int width, int height, boolean enableSyncRefresh) {
        return ShadowChannelSession.handles.incrementAndGet();
    }

    @Implementation
    protected int LinkToVideoStream(long ycontext, long ySource, long videoContext) {
        linkedGroup = ySource;
        linkedStream = videoContext;
        return 0;
    }

    @Implementation
    protected int UnlinkFromVideoStream(long ycontext, long ySource, long videoContext) {
        if (linkedGroup != ySource || linkedStream != videoContext) {
            return -1;
        }
        linkedGroup = -1;
        linkedStream = -1;
        return 0;
    }
}
