/*
 * Stand-in for the library part of libZalsaZaLive/libmediacodec: a Robolectric shadow of the
 * natives of com.zalsaza.live.MediaInterface. Initialising gives a library handle; no audio
 * device is opened.
 */
package com.zalsaza.live.stubs;

import android.content.Context;

import com.zalsaza.live.MediaInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaInterface.class)
public class ShadowMediaInterface {
    static final int SDK_VERSION = 100;

    long library = 0;

    @Implementation
    protected long InitMediaLibrary(int versionCode, byte[] libPath, byte[] settings) {
        library = ShadowChannelSession.handles.incrementAndGet();
        return library;
    }

    @Implementation
    protected int DeinitMediaLibrary() {
        if (library == 0) {
            return -1;
        }
        library = 0;
        return 0;
    }

    @Implementation
    protected static int GetSdkVersion() {
        return SDK_VERSION;
    }

    @Implementation
    protected boolean NativeSetAndroidAudioDeviceObjects(Context applicationContext) {
        return true;
    }
}
