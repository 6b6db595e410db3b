/*
 * Shared integer codes: the message IDs under which ProtoMgrImpl posts events to YYHandlerMgr, and
 * the request result codes.
 */
package com.zalvinor.outlet;

public class SDKParam {

    /**
     * messageId 1 carries the raw bytes from onEvent; IDs 2 to 6 carry typed SigBinFmtEvent
     * objects and equal each class's evtType.
     */
    public static class Message {
        // 主消息ID
        static public final int      messageId                      = 1;

        // 格式化消息类型
        static public final int      MSG_BIN_FMT_SRVNAME_DATA       = 2;
        static public final int      MSG_BIN_FMT_BROADCAST_DATA     = 3;
        static public final int      MSG_BIN_FMT_UNICAST_DATA       = 4;
        static public final int      MSG_BIN_FMT_USER_BROADCAST     = 5;
        static public final int      MSG_BIN_FMT_PING_SDK_RES       = 6;

    }

    public static class RequestRes {
        static public final int REQ_SUCCESS = 0;    // 成功
        /**
         * Same value IProtoMgr returns on rejected input or a cleared implementation.
         */
        static public final int REQ_FAILED = -1;    // 失败
        static public final int REQ_TOO_QUICK = 1;  // 过于频繁
    }
}
