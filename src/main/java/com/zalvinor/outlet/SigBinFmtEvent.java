/*
 * Plain data holders that ProtoMgrImpl fills from SDK callbacks and posts toward the UI thread,
 * one class per formatted message. Each subclass inherits the context bytes and carries a static
 * evtType equal to the SDKParam message ID it is posted under. A handler can therefore match the
 * message ID it receives to the class it should cast to.
 */
package com.zalvinor.outlet;

public class SigBinFmtEvent {
    /**
     * 格式化数据包的原形
     */
    static public class SigBinFmtEventBase {
        /**
         * Holds the callback's context array as received; null when the callback supplied none.
         */
        public byte [] context = null; // 上下文数据
    }

    public static class SigBinSrvNameData extends SigBinFmtEventBase {
        static public final int evtType = SDKParam.Message.MSG_BIN_FMT_SRVNAME_DATA;
        public String srvName = null;
        public int innerUri = 0;
        public byte [] binPayload = null;
    }
    public static class SigBinBroadcastMsg extends SigBinFmtEventBase {
        static public final int evtType = SDKParam.Message.MSG_BIN_FMT_BROADCAST_DATA;
        public int svcType = 0;
        public byte [] binPayload = null;
    }

    public static class SigBinUnicastMsg extends SigBinFmtEventBase {
        static public final int evtType = SDKParam.Message.MSG_BIN_FMT_UNICAST_DATA;
        public int svcType = 0;
        public int innerUri = 0;
        public byte [] binPayload = null;
    }

    public static class UserBroadcastMsg extends SigBinFmtEventBase {
        static public final int evtType = SDKParam.Message.MSG_BIN_FMT_USER_BROADCAST;
        public long from = 0;
        public int topSid = 0;
        public int subSid = 0;
        public int svcType = 0;
        public byte [] binPayload = null;
    }

    public static class ProtoPingSdkWithDataBinRes extends SigBinFmtEventBase {
        static public final int evtType = SDKParam.Message.MSG_BIN_FMT_PING_SDK_RES;
        /**
         * ProtoMgrImpl fills this from the callback's first time argument and javaRecvResTime from
         * the clock when that callback ran; values 1000 and 1040 would differ by 40 ms.
         */
        public long javaRecvReqTime= 0;
        public long javaRecvResTime = 0;
        public long cppRecvTime = 0;
        public byte [] binPayload = null;
    }
}
