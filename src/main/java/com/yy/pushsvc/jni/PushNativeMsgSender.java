/*
 * Holds a reference to the push service and defines the environment-init message. PushInitEnv
 * serializes the platform byte, token, device id, device mode and client version through the
 * Marshallable push helpers.
 */
package com.yy.pushsvc.jni;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.Marshallable;

public class PushNativeMsgSender {
    public HJPushService mContext;

    public PushNativeMsgSender(HJPushService context) {
        mContext = context;
    }

    public void InitEnv(byte[] token, byte[] devId, byte[] devMode, int cliVer) {
        new PushInitEnv(token, devId, devMode, cliVer);
    }

    public static class PushInitEnv extends Marshallable {

        public final byte PLATFM_ANDROID = 0;
        public byte mOsPlatfm = PLATFM_ANDROID;
        public byte[] mToken;
        public int mCliVer;
        public byte[] mDevId;
        public byte[] mDevMode;

        public PushInitEnv(byte[] token, byte[] devId, byte[] devMode,
                int cliVer) {
            this.mToken = token;
            this.mCliVer = cliVer;
            this.mDevId = devId;
            this.mDevMode = devMode;
        }

        @Override
        public byte[] marshall() {
            // The order of these pushes is the wire order: one platform byte, then the three byte
            // arrays, then the int version. Reordering them changes the layout the reader on the
            // other side sees.
            pushByte(mOsPlatfm);
            pushBytes(mToken);
            pushBytes(mDevId);
            pushBytes(mDevMode);

            pushInt(mCliVer);

            return super.marshall();
        }
    }

}
