/*
 * Defines integer key codes for five groups of media statistics, and for each group a lookup table
 * from key code to the text name under which that statistic is reported. Each nested class only
 * declares int constants. The matching public static map is filled once during class
 * initialization, which runs its initializers in textual order, so the
 * QualityStatisticsReportKeyMap field initializer runs before the static block that fills it. A
 * caller holding a numeric key gets its name by calling get on the map that belongs to the same
 * nested class, because the same number names different statistics in different groups. Nothing
 * here computes values.
 */
package com.zalsaza.live;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so code reaches it as MediaStaticsItem.SomeKey.X or
 * MediaStaticsItem.SomeMap. An instance adds nothing, since there is no instance state.
 */
public class MediaStaticsItem {
    /**
     * Maps QualityStatisticsKey codes to report names. It is the only map created in its own field
     * initializer, which runs before the static block, so the block can put into it straight away.
     * final fixes only the reference: the HashMap contents can still be changed by any caller, and
     * such a change is seen by every reader, since all callers share this one instance.
     */
    public static final Map<Integer, String> QualityStatisticsReportKeyMap = new HashMap<Integer, String>();
    /**
     * Has no initializer. Java's definite-assignment rule therefore requires the static block to
     * assign it exactly once. Dropping that assignment, or reading the field by simple name in the
     * block before it, stops the class from compiling.
     */
    public static final Map<Integer, String> MFirstMediaStaticsKeyMap;
    /**
     * Filled from MAudio5MinKpiStaticsKey. Every key from 0 to 35 has an entry, and every stored
     * name starts with akpi, including those for constants whose Java names start with E_KAPI_.
     */
    public static final Map<Integer, String> MAudio5MinKpiStaticsKeyMap;
    /**
     * Filled from MAudio20sStaticsKey. Several keys are put twice in the static block. HashMap.put
     * replaces the value, so the name stored for such a key is the one from its last put.
     */
    public static final Map<Integer, String> MAudio20sStaticsKeyMap;
    /**
     * Filled from P2pMobStatKey. Its report names are all lower case with no word separators,
     * unlike the camelCase names in the other four maps, so a name copied from another map will
     * not match this style.
     */
    public static final Map<Integer, String> P2pMobStatKeyMap;

    /**
     * Key codes for the 5-minute audio KPI record. The values run densely from 0 to 35 with no
     * gaps, so a new key would take 36. Because the values are reused by other nested classes, a
     * value from this class is only meaningful with MAudio5MinKpiStaticsKeyMap. For example, 0
     * gives akpiMyUid there but videoSendCount in QualityStatisticsReportKeyMap.
     */
    public static class MAudio5MinKpiStaticsKey {
        public static final int E_AKPI_MY_UID = 0;
        public static final int E_AKPI_APP_TYPE = 1;
        public static final int E_AKPI_SID = 2;
        public static final int E_AKPI_SUBSID = 3;
        public static final int E_AKPI_SDK_VERSION = 4;
        public static final int E_AKPI_TERMINAL_TYPE = 5;
        public static final int E_AKPI_NETWORK_TYPE = 6;
        public static final int E_AKPI_CODE_TYPE = 7;
        public static final int E_AKPI_SPEAKER_UID = 8;
        public static final int E_AKPI_IS_VIDEO_USER = 9;
        public static final int E_AKPI_KPI_RESULT = 10;
        public static final int E_AKPI_MP_IP = 11;
        public static final int E_AKPI_MP_TCP_PORT = 12;
        public static final int E_AKPI_MP_UDP_PORT = 13;
        public static final int E_AKPI_LINK_STATE = 14;
        public static final int E_AKPI_LINK_TCP_RTT = 15;
        public static final int E_AKPI_LINK_UDP_RTT = 16;
        public static final int E_AKPI_DNL_LOSS_RATE = 17;
        public static final int E_AKPI_UPL_LOSS_RATE = 18;
        public static final int E_AKPI_IS_AUDIO_MUTE = 19;
        public static final int E_AKPI_IS_SPEAKING = 20;
        public static final int E_AKPI_PACKET_RECV_CNT = 21;
        public static final int E_AKPI_FEC_RECV_CNT = 22;
        public static final int E_AKPI_RECV_RAW_CNT = 23;
        /**
         * The E_KAPI_ members continue the same numbering as the E_AKPI_ ones. Only the Java name
         * differs. For example, E_KAPI_FRAME_PLAY_CNT is 25 and looks up as akpiFramePlayCnt.
         */
        public static final int E_KAPI_FRAME_DECODED_CNT = 24;
        public static final int E_KAPI_FRAME_PLAY_CNT = 25;
        public static final int E_KAPI_FRAME_LOSS_CNT = 26;
        public static final int E_KAPI_FRAME_DISCARD_CNT = 27;
        public static final int E_KAPI_TOTAL_RTT = 28;
        public static final int E_KAPI_PLAY_DELAY = 29;
        public static final int E_KAPI_TOTAL_AUDIO_DELAY = 30;
        public static final int E_KAPI_AUDIO_ERRORS = 31;
        /**
         * Its report string keeps the same spelling as the constant, akpiStatcisDuration. Renaming
         * the Java constant leaves the reported text unchanged, while editing the string in the
         * static block changes what is reported.
         */
        public static final int E_AKPI_STATCIS_DURATION = 32;
        public static final int E_AKPI_RS_FEC_RECV_CNT = 33;
        public static final int E_KAPI_FRAME_DISCARD_INACTIVE_CNT = 34;
        /**
         * Declared last at 35, yet its put in the static block sits between the puts for 20 and
         * 21. HashMap ignores insertion order, so where a put sits does not matter unless a key
         * repeats.
         */
        public static final int E_KAPI_SPEAKER_CLIENT_TYPE = 35;

    }

    /**
     * Key codes for the 20-second audio record, split by prefix into four value blocks: E_BASE_
     * uses 0 to 20, E_UP_ 200 to 216, E_DN_ 400 to 459 and E_OT_ 600 to 604. A new key should stay
     * inside its prefix's range so that prefix and range keep matching. Any chosen value must be
     * unused, because the compiler does not reject two constants with the same int value.
     */
    public static class MAudio20sStaticsKey {
        public static final int E_BASE_MP_IP = 0;
        public static final int E_BASE_MP_TCP_PORT = 1;
        public static final int E_BASE_MP_UDP_PORT = 2;
        public static final int E_BASE_LINK_STATE = 3;
        public static final int E_BASE_LINK_TCP_RTT = 4;
        public static final int E_BASE_LINK_UDP_RTT = 5;
        public static final int E_BASE_TCP_DISCN_TIME = 6;
        public static final int E_BASE_UDP_DISCN_TIME = 7;
        public static final int E_BASE_GLOBAL_ERRORS = 8;
        public static final int E_BASE_DNL_LOSS_RATE = 9;
        public static final int E_BASE_UPL_LOSS_RATE = 10;
        /**
         * E_BASE_CPUS (11) and E_BASE_CPU_RATE (12) are separate keys with separate names,
         * baseCpus and baseCpuRate. Only the key value decides which name a lookup returns.
         */
        public static final int E_BASE_CPUS = 11;
        public static final int E_BASE_CPU_RATE = 12;
        public static final int E_BASE_MEM_RATE = 13;
        /**
         * Reported as baseDeviceState, not with the word Audio that appears in the constant name.
         */
        public static final int E_BASE_AUDIO_DEVICE_STATE = 14;
        public static final int E_BASE_AREA_TYPE_STATUS = 15;
        public static final int E_BASE_WAN_ISP = 16;
        public static final int E_BASE_WAN_AREATYPE = 17;
        public static final int E_BASE_MP_ISP = 18;
        public static final int E_BASE_MP_AREATYPE = 19;
        public static final int E_BASE_FUNCS_CTRL = 20;

        /**
         * The E_UP_ block starts at 200, but 201 is not assigned in this class, so
         * E_UP_UP_RESEND_RATE follows at 202. A lookup of 201 in MAudio20sStaticsKeyMap returns
         * null.
         */
        public static final int E_UP_CODE_TYPE = 200;
        public static final int E_UP_UP_RESEND_RATE = 202;
        public static final int E_UP_STATCIS_DURATION = 203;
        public static final int E_UP_NORMAL_SENT_CNT = 204;
        public static final int E_UP_FEC_SENT_CNT = 205;
        public static final int E_UP_NAK_RESEND_CNT = 206;
        public static final int E_UP_RTO_SENT_CNT = 207;
        public static final int E_UP_PUB_FAIL_CNT = 208;
        public static final int E_UP_ENCODE_DELAY = 209;
        public static final int E_UP_SEND_DELAY = 210;
        public static final int E_UP_TOTAL_PUB_DELAY = 211;
        public static final int E_UP_ACK_RECV_CNT = 212;
        /**
         * Reported as upPublishCnt, without the Req part of the constant name. Callers that search
         * reports by name must use the string, not the constant name.
         */
        public static final int E_UP_PUBLISH_REQ_CNT = 213;
        public static final int E_UP_MISS_RESEND_CNT = 214;
        public static final int E_UP_RS_FEC_SENT_CNT = 215;
        public static final int E_UP_RS_FEC_OPEN = 216;

        /**
         * The E_DN_ block covers 400 to 434 and 444 to 459. The same numbers 400 to 402 also
         * appear in MFirstMediaStaticsKey and 400 to 405 in QualityStatisticsKey. So 400 looks up
         * as dnSpeakerUid here, isVideoUser in MFirstMediaStaticsKeyMap and videoUpLink in
         * QualityStatisticsReportKeyMap.
         */
        public static final int E_DN_SPEAKER_UID = 400;
        public static final int E_DN_IS_VIDEO_USER = 401;
        public static final int E_DN_IS_AUDIO_MUTE = 402;
        public static final int E_DN_IS_SPEAKING = 403;
        /**
         * Declared among the 400-range members but valued 449, just above
         * E_DN_FRAME_DISCARD_INACTIVE_CNT at 448. Declaration order has no effect; only the value
         * matters, so the next free value must be found by scanning the whole class.
         */
        public static final int E_DN_SPEAKER_CLIENT_TYPE = 449;
        public static final int E_DN_CODE_TYPE = 404;
        public static final int E_DN_STATICS_DURATION = 405;


        /**
         * 406 to 418 run in order from here. The values 406 to 434 are contiguous, which a new key
         * must not collide with.
         */
        public static final int E_DN_PACKET_RECV_CNT = 406;
        public static final int E_DN_FEC_RECV_CNT = 407;
        public static final int E_DN_NAK_REPORT_CNT = 408;
        public static final int E_DN_PACKET_LOSS_CNT = 409;
        public static final int E_DN_RECV_RAW_CNT = 410;
        public static final int E_DN_FRAME_DECODED_CNT = 411;
        public static final int E_DN_FRAME_PLAY_CNT = 412;
        public static final int E_DN_FRAME_LOSS_CNT = 413;
        public static final int E_DN_FRAME_DISCARD_CNT = 414;
        public static final int E_DN_TOTAL_RTT = 415;
        public static final int E_DN_PLAY_DELAY = 416;
        public static final int E_DN_TOTAL_AUDIO_DELAY = 417;
        public static final int E_DN_AUDIO_ERRORS = 418;

        /**
         * The jitter pair is 419 and 420, reported as dnMinJitter and dnManJitter, exactly as
         * spelled in the static block.
         */
        public static final int E_DN_MIN_JITTER_RANGE = 419;
        public static final int E_DN_MAX_JITTER_RANGE = 420;
        public static final int E_DN_FRAME_NET_LATE_CNT = 421;
        public static final int E_DN_FRAME_PLAY_LATE_CNT = 422;
        /**
         * E_DN_NO_AUDIO_REASON (423) and E_DN_IS_AUDIO_DEVICE_READY (424) are reported as
         * dnNoAudioReason and dnIsDevciceReady. The reported text follows the string, not the
         * constant name.
         */
        public static final int E_DN_NO_AUDIO_REASON = 423;
        public static final int E_DN_IS_AUDIO_DEVICE_READY = 424;
        public static final int E_DN_SYSTEM_PLAY_TIME = 425;
        public static final int E_DN_SPEAKING_NOT_FIND_TIMES = 426;
        public static final int E_DN_ENABLE_LOWLATE = 427;
        public static final int E_DN_FRAME_DECODED_ADDITION_CNT = 428;
        public static final int E_DN_FRAME_PLAY_GAP_CNT = 429;
        public static final int E_DN_FRAME_RECV_CNT = 430;
        public static final int E_DN_FRAME_PARSE_FAILURE_CNT = 431;
        public static final int E_DN_FRAME_DECODE_MISS_MUTE_CNT = 432;
        public static final int E_DN_FRAME_DECODE_MISS_CODE_CNT = 433;
        public static final int E_DN_PACKET_INVALID_CNT = 434;
        /**
         * The value jumps from 434 to 444 here. The values 435 to 443 are unassigned in this class
         * and return null from MAudio20sStaticsKeyMap.
         */
        public static final int E_DN_RECV_INVALID_FRAMEID_CNT = 444;
        public static final int E_DN_RS_FEC_RECV_CNT = 445;
        public static final int E_DN_RS_FEC_RECOVERED_CNT = 446;
        public static final int E_DN_RS_FEC_FAIL_CNT = 447;
        public static final int E_DN_FRAME_DISCARD_INACTIVE_CNT = 448;

        /**
         * The flow and interval keys come in matching runs of five. The flow for n speakers is 449
         * + n and its interval is 454 + n, so for three speakers the flow key is 452 and the
         * interval key is 457. Adding a sixth pair would collide with nothing below 460, but 455
         * is already taken by the first interval.
         */
        public static final int E_DN_ONE_SPEAKER_AUDIO_FLOW = 450;
        public static final int E_DN_TWO_SPEAKER_AUDIO_FLOW = 451;
        public static final int E_DN_THREE_SPEAKER_AUDIO_FLOW = 452;
        public static final int E_DN_FOUR_SPEAKER_AUDIO_FLOW = 453;
        public static final int E_DN_FIVE_SPEAKER_AUDIO_FLOW = 454;
        public static final int E_DN_ONE_SPEAKER_AUDIO_INTERVAL = 455;
        public static final int E_DN_TWO_SPEAKER_AUDIO_INTERVAL = 456;
        public static final int E_DN_THREE_SPEAKER_AUDIO_INTERVAL = 457;
        public static final int E_DN_FOUR_SPEAKER_AUDIO_INTERVAL = 458;
        public static final int E_DN_FIVE_SPEAKER_AUDIO_INTERVAL = 459;

        /**
         * The E_OT_ block uses 600 to 604. The same 600 to 602 values name other statistics in
         * MFirstMediaStaticsKey, so these keys must be looked up only in MAudio20sStaticsKeyMap.
         */
        public static final int E_OT_SDK_VERSION = 600;
        public static final int E_OT_TERMINAL_TYPE = 601;
        public static final int E_OT_NETWORK_TYPE = 602;
        public static final int E_OT_APP_TYPE = 603;
        public static final int E_OT_APPID = 604;
    }

    /**
     * Key codes for the first-media record, laid out like MAudio20sStaticsKey: 0 to 5 for general
     * fields, 200 to 215 with gaps, E_FM_AD_ at 400 to 402 and E_FM_VD_ at 600 to 602. Every
     * constant here has exactly one put in the static block, so no later put overrides a name.
     */
    public static class MFirstMediaStaticsKey {
        public static final int E_FM_APP_TYPE = 0;
        public static final int E_FM_TERMINAL_TYPE = 1;
        public static final int E_FM_NETWORK_TYPE = 2;
        public static final int E_FM_SVN_VERSION = 3;
        public static final int E_FM_SESSION_LOGIN_SPENT = 4;
        public static final int E_FM_SDK_BRANCH = 5;
        public static final int E_FM_FETCH_PROXY_RESULT = 200;
        public static final int E_FM_LOGIN_PROXY_RESULT = 201;
        public static final int E_FM_FETCH_PROXY_SPENT = 202;
        public static final int E_FM_TCP_LOGIN_SPENT = 203;
        public static final int E_FM_UDP_LOGIN_SPENT = 204;
        /**
         * Value 205 is skipped between E_FM_UDP_LOGIN_SPENT (204) and this key, so a lookup of 205
         * returns null.
         */
        public static final int E_FM_MP_IP = 206;
        public static final int E_FM_MP_TCP_PORT = 207;
        public static final int E_FM_MP_UDP_PORT = 208;
        public static final int E_FM_LINK_STATE = 209;
        public static final int E_FM_LINK_TCP_RTT = 210;
        public static final int E_FM_LINK_UDP_RTT = 211;
        /**
         * Values 212 and 213 are skipped before this key.
         */
        public static final int E_FM_MY_WAN_IP = 214;
        /**
         * Looks up as staticsDuration, spelled differently from the constant name. The map string,
         * not the constant, is what appears in a report.
         */
        public static final int E_FM_STAITCS_DURATION = 215;
        /**
         * The E_FM_AD_ keys drop the prefix in their report names. E_FM_AD_FIRST_PULL_LATE, for
         * example, reports as audioPullLate.
         */
        public static final int E_FM_AD_IS_VIDEO_USER = 400;
        public static final int E_FM_AD_FIRST_AUDIO_SPENT = 401;
        public static final int E_FM_AD_FIRST_PULL_LATE = 402;
        /**
         * The E_FM_VD_ keys also report without the prefix, as hasVideo, inChannelTime and
         * firstVideoSpent.
         */
        public static final int E_FM_VD_HAS_VIDEO = 600;
        public static final int E_FM_VD_IN_CHANNEL_TIME = 601;
        public static final int E_FM_VD_FIRST_VIDEO_SPENT = 602;
    }

    /**
     * Key codes for the P2P statistics record. Values are neither contiguous nor in declaration
     * order: 0, 7, 14, 15, 19, 32, 34 to 49, 53, 54, 61 to 79 and 82 to 84 are unused. A new key
     * must avoid every used value, because a repeated value would make the later put in the static
     * block replace the earlier name.
     */
    public static class P2pMobStatKey {
        public static final int P2P_TOTAL_STREAM_FLOW = 1;
        public static final int P2P_VALID_STREAM_FLOW = 2;       //过滤了重复包、丢包
        public static final int SERVER_TOTAL_STREAM_FLOW = 3;    //服务器从别家收到的流量
        public static final int SERVER_VALID_STREAM_FLOW = 4;    //服务器从别家收到的有效流量（排除重复的，延迟收到的视频，延迟收到的视频是指该派发的某个宝宝的视频失败，但是后来重新派发成功了，而客户端实际上对于这个宝宝已经本地填充了帧）
        public static final int SIGNAL_UP_FLOW = 5;              //客户端发上行到服务器的信令流
        public static final int SIGNAL_DOWN_FLOW = 6;            //客户端从服务器收到的信令流
        public static final int REAL_UPLINK_STREAM_SUM = 8;    //实际上行的视频路数
        public static final int MAX_UPLINK_STREAM_SUM = 9;        //最大上行视频路数
        public static final int SUBSCRIBE_TIMEOUT_TIMES = 10;    //订阅超时次数（10秒未收到服务器的回复）
        public static final int SUBSCRIBE_FAILED_TIMES = 11;    //订阅失败次数（服务器直接回响应包，但是携带错误码）
        public static final int SUBSCRIBE_SUCCESS_TIMES = 12;    //订阅成功次数

        /**
         * The two keys declared together here are far apart in value, 13 and 31. USE_UDP_RECV_DATA
         * reports as isudpconnected.
         */
        public static final int INVALID_PACKET_NUM = 13;
        public static final int USE_UDP_RECV_DATA = 31;

        /**
         * The 20 to 30 run is contiguous. Its keys are declared before 16 to 18, which fall in the
         * gap after 13.
         */
        public static final int IS_SUPPORT_UPNP = 20;
        public static final int IS_WAN_IP = 21;
        public static final int TOTAL_PEER_NODES = 22;         //同服
        public static final int ACTIVE_PUNCH_NODES = 23;
        public static final int PASSIVE_PUNCH_NODES = 24;
        /**
         * IS_ONLY_PUNCH_OUT (25) reports as isonlypunchout, and WITHIN_NET_PEER_NODES (26) reports
         * as lanpeernodes.
         */
        public static final int IS_ONLY_PUNCH_OUT = 25;
        public static final int WITHIN_NET_PEER_NODES = 26;    //同网
        public static final int TOTAL_ELIMINATE_NODES = 27;    //累计淘汰节点数（包括主动重连和在该统计周期内重打洞的节点）
        public static final int CURRENT_ELIMINATE_NODES = 28;    //当前淘汰节点数
        public static final int TRY_PUNCH_NUM = 29;
        public static final int PUNCH_FAIL_NUM = 30;

        /**
         * Fills 16 to 18. These three are declared after the 20s but are numerically smaller.
         */
        public static final int SERVER_SIGNAL_UP_FLOW = 16;    //p2p发送到服务器的信令包，用于对比和服务器的一致性
        public static final int SERVER_P2P_SIGNAL_UP_FLOW = 17;    //直接用于收包，服务器回应p2p的上行信令包
        public static final int SERVER_P2P_SIGNAL_DOWN_FLOW = 18;    //直接用于收包，服务器发给p2p的下行信令包

        /**
         * The 50 to 52 run reports as substreammaxdelay, subscribelostratio and maxtoproxydelay.
         * The value 50 is also VIDEO_AUDIENCE in QualityStatisticsKey, which reports as
         * videoAudience.
         */
        public static final int SUBSTREAM_MAX_DELAY = 50;    //子流最大延时
        public static final int SUBSCRIBE_LOST_RATIO = 51;    //订阅丢包率
        public static final int SUBSTREAM_MAX_TOPROXY_DELAY = 52;    //最大子流到sdk延时

        public static final int REACH_UP_STREAM_LIMIT = 55;    //是否到达上行路数限制

        public static final int TOTAL_SUBSCRIPTIONS = 56;    //总订阅流路数
        public static final int FORCE_SUBSCRIPTIONS = 57;    //主动订阅路数(包括全局和局部)
        public static final int SUPER_NODE_SUBSCRIPTIONS = 58;    //超级节点订阅路数(包括全局和局部)

        public static final int P2P_PLUGIN_TYPE = 59;
        public static final int SDK_VERSION = 60;

        /**
         * 80 and 81 report as spklosscount and latepackcount. The same numbers are
         * CORRECT_AREA_TYPE_NUM and WRONG_AREA_TYPE_NUM in QualityStatisticsKey.
         */
        public static final int SPEAKER_LOST_PACK_COUNTS = 80;
        public static final int LATE_PACK_COUNTS = 81;

        public static final int VIDEO_SEND_COUNT = 85;
        public static final int VIDEO_RECV_COUNT = 86;

        /**
         * 87 and 88 report as toomuchsignalupflow and toomuchsignaldownflow. The map string is
         * spelled differently from these constant names.
         */
        public static final int TOO_MUCH_SINAL_UPLINK_FLOW = 87;
        public static final int TOO_MUCH_SINAL_DOWNLINK_FLOW = 88;

        /**
         * Placed last among the stream keys but valued 33, between USE_UDP_RECV_DATA (31) and the
         * 50 range. 33 also names Q_UPLINK_RTO in QualityStatisticsKey.
         */
        public static final int SEND_VIDEO_NUM = 33;

        /**
         * 89 is the highest value in this class, so a key appended after it would take 90 unless
         * it fills an earlier gap.
         */
        public static final int UPLOAD_NUM_DIFF = 89;//跟服务器回应上行数差异，上行数较服务器多为负数
    }

    /**
     * Key codes for the quality record, the largest group, with values spread from 0 to 813. The
     * groups are 0 to 36, 40 to 44, scattered values from 49 to 82, 300 to 376, 400 to 405, 500 to
     * 529 and 802 to 813. The 500 block is declared first, so declaration order is no guide to
     * numeric order. Check every group before picking a value for a new key.
     */
    public static class QualityStatisticsKey {
        /**
         * Reports as sdkVersion, while Q_PLATFORM_SDK_REVISION (527) reports as
         * platformSdkRevision. The map string, not the constant name, decides the reported text.
         */
        public static final int Q_SDK_REVISION = 500;
        /**
         * 501 is put last of all in the quality section of the static block. Its placement has no
         * effect because no other key uses 501.
         */
        public static final int CLIENT_VERSION = 501;
        /**
         * 502 to 505, 508 to 510 and 515 are unassigned in this block.
         */
        public static final int Q_AREA_TYPE_STATUS = 506;
        public static final int Q_PLUGIN_TYPE = 507;
        public static final int Q_RECV_VIDEO_PROXY_DELAY = 511;
        public static final int Q_RECV_VIDEO_LOGIN_DELAY = 512;
        public static final int Q_RECV_FORCE_CONNECT_TIMES = 513;
        public static final int Q_SEND_OVERMUCH_AUDIOS_TIMES = 514;
        public static final int Q_VIDEO_RECV_STREAM_ID = 516;
        public static final int Q_UDP_CONNECTED = 517;
        public static final int Q_APPLICATION_TYPE = 518;
        public static final int Q_AUDIO_LATE_PLAY_COUNT = 520;
        public static final int Q_VIDEO_MAX_PENDING_COUNT = 521;
        public static final int Q_AUDIO_MAX_PENDING_COUNT = 522;
        public static final int Q_VIDEO_BAD_QUALITY_COUNT = 523;
        public static final int Q_VIDEO_NO_DRAW_TIME = 524;
        /**
         * Declared after 524 but valued 519, filling the slot between Q_APPLICATION_TYPE (518) and
         * Q_AUDIO_LATE_PLAY_COUNT (520).
         */
        public static final int Q_VIDEO_LATE_PLAY_COUNT = 519;
        public static final int Q_VIDEO_LOSS_RATE = 525;
        public static final int Q_PRINT_COUNT = 526;
        public static final int Q_PLATFORM_SDK_REVISION = 527;
        public static final int Q_STAY_TIME_IN_20S_CYCLE = 528;
        public static final int Q_STAY_TIME_IN_5MIN_CYCLE = 529;
        /**
         * The 0 to 36 run starts here and is contiguous. For example, 12 is Q_ENCODE_RANGE, which
         * reports as encodeRange.
         */
        public static final int Q_VIDEO_SEND_COUNT = 0;
        public static final int Q_VIDEO_ACT_RESEND_COUNT = 1;    //主动重传帧数
        public static final int Q_VIDEO_PAS_RESEND_COUNT = 2;    //被动重传帧数
        public static final int Q_VIDEO_ACK_COUNT = 3;    //已确认帧数
        public static final int Q_VIDEO_UNACK_COUNT = 4;    //未确认帧数
        public static final int Q_VIDEO_REAL_SEND_COUNT = 5;    //实际发送帧数(包括重传)
        public static final int Q_REAL_CODE_RATE = 6;    //实际编码码率
        public static final int Q_REAL_FRAME_RATE = 7;    //实际发送帧率(包括重传)
        public static final int Q_ACK_RTT_AVG = 8;    //ack rtt平均值
        public static final int Q_ACK_RTT_MIN = 9;    //ack rtt最小值
        public static final int Q_ACK_RTT_MAX = 10;    //ack rtt最大值
        public static final int Q_ACK_RTT_VAR = 11;    //ack rtt 方差
        public static final int Q_ENCODE_RANGE = 12;    //编码范围
        public static final int Q_ENCODE_TIME_AVG = 13;    //编码耗时平均值
        public static final int Q_ENCODE_TIME_MIN = 14;    //编码耗时最小值
        public static final int Q_ENCODE_TIME_MAX = 15;    //编码耗时最大值
        public static final int Q_ENCODE_TIME_VAR = 16;    //编码耗时方差
        public static final int Q_ENCODE_FRAME_QUALITY_AVG = 17;    //编码平均帧质量(QP)
        public static final int Q_OVER_CAP_RATE = 18;    //超限帧比例(大于20k)
        public static final int Q_VIDEO_ENCODE_DELAY = 19;    //编码延迟
        public static final int Q_VIDEO_SEND_DELAY = 20;    //发送延迟
        public static final int Q_VIDEO_ACK_DELAY = 21;    //ack延迟
        public static final int Q_VIDEO_SEND_FLOW = 22;    //视频发送流量
        public static final int Q_VIDEO_BIGGER_FLOW = 23;    //较大帧流量占比(大于5k)
        public static final int Q_VIDEO_MAX_SEND_FLOW = 24;    //单秒最大发送流量
        public static final int Q_VIDEO_BEYOND_STANDARD_FLOW_TIMES = 25;    //超标准流量次数
        public static final int Q_REAL_SEND_COUNT = 26;    //实际发送包数(包括alu包)
        public static final int Q_VIDEO_SMALLER_FLOW = 27;
        public static final int Q_VIDEO_UNACK_REASON = 28;
        public static final int Q_VIDEO_ENCODE_JITTER = 29;    //编码延迟方差
        /**
         * Reports as encodeTimeAvg2, distinct from Q_ENCODE_TIME_AVG (13), which reports as
         * encodeTimeAvg.
         */
        public static final int Q_ENCODE_TIME_AVG_2 = 30;    //编码耗时平均值-排除前1s
        public static final int Q_ENCODE_PSNR_AVG = 31;    //编码psnr
        public static final int Q_ENCODE_LOW_PSNR_RATIO = 32;    //低psnr帧占比
        public static final int Q_UPLINK_RTO = 33;
        public static final int Q_DUPLICATED_ACK_NUM = 34;    //重复确认次数
        public static final int Q_MAX_ACK_INTERVAL = 35;    //最大确认间隔
        public static final int Q_VIDEO_CAPTURE_JITTER = 36;    //平均采集码率抖动
        /**
         * Declared inside the 0 to 36 run but valued 70. Numerically it belongs with the 49 to 82
         * scattered group, between VIDEO_PLAY_FAST (63) and VIDEO_ANCHRO (72).
         */
        public static final int VIDEO_SEND_LOSS = 70;    //视频数据发送丢包


        /**
         * 37 to 39 are unused, and this run covers 40 to 44. The 40 and 41 keys report as
         * publisherSaveRtt and noSwitchProxyReason.
         */
        public static final int Q_PUBLISHER_SAVE_RTT = 40; // SDK到ProxyRtt
        public static final int Q_NO_SWITCH_PROXY_REASON = 41;

        public static final int Q_STREAM_SAVE_RTT = 42;
        public static final int Q_STREAM_SAVE_RTO = 43;
        public static final int Q_STREAM_SAVE_LOSS_RATE = 44;


        /**
         * The 300 run continues to 376 with one gap, at 366. A new key in this range must use 366
         * or a value above 376.
         */
        public static final int Q_VIDEO_PLAY_COUNT = 300;    //播放帧数
        public static final int Q_VIDEO_PLAY_LOSS_COUNT = 301;    //未播放帧数
        public static final int Q_VIDEO_DOWN_RESEND_COUNT = 302;    //重传帧数
        public static final int Q_RECV_LATE_COUNT = 303; //太晚收到的帧数(超过6s)
        public static final int Q_VIDEO_PLAY_DELAY = 304;    //播放延迟(不包括卡顿)
        public static final int Q_VIDEO_TOTAL_DELAY = 305; //总延迟(包括卡顿)
        public static final int Q_VIDEO_WATCH_DELAY = 306; //播放延迟(不包括卡顿)收发端ntp
        public static final int Q_VIDEO_PENDING_DELAY = 307;    //累计等待最久的帧rtp差值
        public static final int Q_SENDER_TO_RECEIVER_RTT = 308;    //累计等待最久的帧ntp差值(发送包对应的rtt)
        public static final int Q_PLAY_JITTER_CHANGE_TIMES = 309;    //播放乱序次数
        public static final int Q_VIDEO_AUDIO_PLAY_SYNC = 310;    //音视频同步
        public static final int Q_ALL_RECV_PACKET_FLOW = 311;    //所有上行路数收到的包量总和
        public static final int Q_FROM_SERVER_PACKET_FLOW = 312;    //从主服务器流上收到的包量
        public static final int Q_ALL_RECV_STREAM_FLOW = 313;    //所有上行路数收到的流量总和
        public static final int Q_FROM_SERVER_STREAM_FLOW = 314;    //从主服务器流上收到的流量
        public static final int Q_FROM_SERVER_SIGNAL_FLOW = 315;    //从主服务器信令上收到的流量,包括p2p的
        public static final int Q_CLIENT_LOCAL_RTT = 316;
        public static final int Q_YY_AUDIO_JITTER = 317;        //音频过大码率抖动
        public static final int Q_TOTAL_ACCOUNTS = 318;
        public static final int Q_SAME_USERGROUP_NUM = 319;
        public static final int Q_NO_VIDEO_REASON = 320;            //无画面原因
        public static final int Q_VIDEO_TOTAL_LOSS_COUNT = 321; //总丢帧数
        public static final int Q_VIDEO_TRANSPORT_DELAY = 322; //传输延迟(不包括卡顿)
        public static final int Q_LOSS_COUNT_EXCEPT_B_FRAME = 323; //非B帧丢帧数（有丢帧非B帧影响画质）
        public static final int Q_VIDEO_LOSS_REASON = 324;
        public static final int Q_FIVE_MINUTE_LOSS_REASON = 325;
        public static final int Q_MERGE_RESEND_COUNT = 326;        //视频帧解析时合并的重传帧数
        public static final int Q_DECODE_REQUIRE_RESEND_COUNT = 327;        //解析时发现解析错误要求重传的帧数
        public static final int Q_ACTIVE_SERVER_RESEND_COUNT = 328;        //从主服务要回的帧数
        public static final int Q_RESEND_SERVER_RESEND_COUNT = 329;
        public static final int Q_RESEND_FAIL_REASON = 330;
        public static final int Q_DOWNLINK_RTO = 331;                    //下行重传RTO
        /**
         * The constant ends in a lowercase l. The map string is maxDownlinkResendInterval, so
         * lookups must use the constant exactly as declared.
         */
        public static final int Q_MAX_DOWNLINK_RESEND_INTERVAl = 332;        //最大下行重传间隔
        public static final int Q_DUPLICATED_VIDEO = 333;        //重复帧数
        public static final int Q_AUDIO_CHANGE_JITTER = 334;
        public static final int Q_USING_NEW_YY_CHANNEL = 335;
        public static final int Q_AUDIO_SEND_JITTER = 336;
        public static final int Q_NEW_YY_RTT = 337;
        public static final int Q_AUDIO_LOSS_COUNT = 338;
        public static final int Q_AUDIO_DISCARD_COUNT = 339;
        public static final int Q_AUDIO_FIVE_MIN_LOSS_TYPE = 340;
        public static final int Q_VIDEO_FAST_ACCESS_SEQ_COUNT = 341;
        public static final int Q_VIDEO_SUBSCRIBE_DELAY = 342;
        /**
         * Reports as videoFastAccessIframeDelay. The string spells Access, unlike the constant,
         * and Q_VIDEO_FAST_ASSECC_PLAY_DELAY likewise reports as videoFastAccessPlayDelay.
         */
        public static final int Q_VIDEO_FAST_ASSECC_IFRAME_DELAY = 343;
        public static final int Q_VIDEO_FAST_ASSECC_PLAY_DELAY = 344;
        public static final int Q_NEW_VIDEO_QUALITY = 345;
        public static final int Q_MAX_DECODE_DELAY = 346;
        public static final int Q_VIDEO_DISCARD_COUNT = 347;
        public static final int Q_AUDIO_PLAY_COUNT = 348;
        public static final int Q_AUDIO_SENT_COUNT = 349;
        public static final int Q_AUDIO_RESENT_COUNT = 350;
        public static final int Q_AUDIO_DUPLICATED_RESENT = 351;
        public static final int Q_AUDIO_DOWNLINK_RTO = 352;
        public static final int Q_VIDEO_RSND_DUPLICATE = 353;
        public static final int Q_VIDEO_NORSND_DUPLICATE = 354;
        public static final int Q_VIDEO_AVER_DECODE_USE = 355;
        public static final int Q_VIDEO_FRAME_RATE = 356;
        public static final int Q_VIDEO_B_RATE = 357;
        public static final int Q_VIDEO_DISCARD_P = 358;
        public static final int Q_VIDEO_RESOLUTION_HEIGHT = 359;
        public static final int Q_VIDEO_RESOLUTION_WIDTH = 360;
        public static final int Q_DECODE_TYPE = 361;
        public static final int Q_VIDEO_RENDER_DISCARD_COUNT = 362;

        public static final int Q_VIDEO_TCP_RTT_AVG = 363;
        public static final int Q_VIDEO_TCP_RTT_MAX = 364;
        public static final int Q_VIDEO_TCP_RTT_CNT = 365;
        /**
         * 366 is skipped between Q_VIDEO_TCP_RTT_CNT (365) and this key.
         */
        public static final int Q_VIDEO_UDP_RTT_AVG = 367;
        public static final int Q_VIDEO_UDP_RTT_MAX = 368;
        public static final int Q_VIDEO_UDP_RTT_CNT = 369;
        public static final int Q_VIDEO_TCP_RECONNECT_CNT = 370;
        public static final int Q_VIDEO_TCP_DISCONNECT_TIME = 371;
        public static final int Q_VIDEO_UDP_RECONNECT_COUNT = 372;
        public static final int Q_VIDEO_UDP_DISCONNECT_TIME = 373;
        public static final int Q_STREAM_ERROR_TYPE = 374;
        public static final int Q_VIDEO_ERROR_TYPE = 375;
        public static final int Q_ANDROID_HARD_DECODE_CRASH = 376;

        /**
         * 800 and 801 are unused before this run of 802 to 813. The WIFI key reports as
         * networktyepWifi, exactly as the string is written.
         */
        public static final int Q_NetworkType_3G = 802;
        public static final int Q_NetworkType_WIFI = 803;
        public static final int Q_NetworkType_2G = 804;
        public static final int Q_SWITCHNETWORK_TIMES = 805;
        public static final int Q_STAYING_TIME = 806;
        public static final int Q_SIGNAL_LEVEL = 807;
        public static final int Q_SWITCHBACKGROUND_TIMES = 808;
        public static final int Q_RECV_PACKETS = 809;
        public static final int Q_REPEAT_PACKETS = 810;
        /**
         * The low and high keys are separate entries, 811 and 812. Each is looked up on its own
         * and gives its own name.
         */
        public static final int Q_DEVICE_UINQUE_ID_LOW = 811;
        public static final int Q_DEVICE_UINQUE_ID_HIGH = 812;
        public static final int Q_NETWORK_TYPE = 813;

        /**
         * The scattered keys 49, 50, 51, 62, 63, 72, 80, 81 and 82 sit between the 40 and 300
         * groups. WRONG_AREA_TYPE_NUM (81) is declared before CORRECT_AREA_TYPE_NUM (80), which
         * has no effect on lookups.
         */
        public static final int VIDEO_EXCEPT_STREAMID = 49;
        public static final int VIDEO_AUDIENCE = 50;
        public static final int VIDEO_CLIP = 51;
        public static final int AUDIO_PLAY_FAST = 62;
        public static final int VIDEO_PLAY_FAST = 63;
        public static final int VIDEO_ANCHRO = 72;
        public static final int WRONG_AREA_TYPE_NUM = 81;
        public static final int CORRECT_AREA_TYPE_NUM = 80;
        public static final int WRONG_ISP_NUM = 82;

        /**
         * 400 to 405 reuse the numbers of E_DN_SPEAKER_UID through E_DN_STATICS_DURATION in
         * MAudio20sStaticsKey. Passing one of these keys to the wrong map returns a different
         * statistic's name rather than null.
         */
        public static final int VIDEO_UP_LINK = 400;
        public static final int VIDEO_UP_LOSS = 401;
        public static final int VIDEO_DOWN_LINK = 402;
        public static final int VIDEO_DOWN_LOSS = 403;
        public static final int VIDEO_RTT = 404;
        public static final int CLIENT_TOP_SID = 405;
    }

    static {
        // The quality map is filled first, since its HashMap already exists. Each of the other
        // maps is then assigned a new HashMap before its own puts. Put order matters only where
        // the same key is put twice, because HashMap keeps the last value written for a key.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_SEND_COUNT, "videoSendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_ACT_RESEND_COUNT, "videoActResendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_PAS_RESEND_COUNT, "videoPasResendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_ACK_COUNT, "videoAckCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_UNACK_COUNT, "videoUnackCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_REAL_SEND_COUNT, "videoRealSendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_REAL_CODE_RATE, "realCodeRate");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_REAL_FRAME_RATE, "realFrameRate");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ACK_RTT_AVG, "ackRttAvg");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ACK_RTT_MIN, "ackRttMin");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ACK_RTT_MAX, "ackRttMax");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ACK_RTT_VAR, "ackRttVar");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_RANGE, "encodeRange");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_TIME_AVG, "encodeTimeAvg");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_TIME_MIN, "encodeTimeMin");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_TIME_MAX, "encodeTimeMax");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_TIME_VAR, "encodeTimeVar");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_FRAME_QUALITY_AVG, "encodeFrameQualityAvg");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_OVER_CAP_RATE, "overCapRate");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_ENCODE_DELAY, "videoEncodeDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_SEND_DELAY, "videoSendDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_ACK_DELAY, "videoAckDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_SEND_FLOW, "videoSendFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_BIGGER_FLOW, "videoBiggerFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_MAX_SEND_FLOW, "videoMaxSendFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_BEYOND_STANDARD_FLOW_TIMES, "videoBeyondStandardFlowTimes");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_REAL_SEND_COUNT, "realSendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_SMALLER_FLOW, "videoSmallerFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_UNACK_REASON, "videoUnackReason");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_ENCODE_JITTER, "videoEncodeJitter");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_TIME_AVG_2, "encodeTimeAvg2");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_PSNR_AVG, "encodePsnrAvg");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ENCODE_LOW_PSNR_RATIO, "encodeLowPsnrRatio");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_UPLINK_RTO, "uplinkRto");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_DUPLICATED_ACK_NUM, "duplicatedAckNum");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_MAX_ACK_INTERVAL, "maxAckInterval");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_CAPTURE_JITTER, "videoCaptureJitter");


        // Covers the 40 to 44 run.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_PUBLISHER_SAVE_RTT, "publisherSaveRtt");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NO_SWITCH_PROXY_REASON, "noSwitchProxyReason");

        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_STREAM_SAVE_RTT, "streamSaveRtt");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_STREAM_SAVE_RTO, "streamSaveRto");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_STREAM_SAVE_LOSS_RATE, "streamSaveLossRate");

        // Covers the 300 to 376 run in numeric order, skipping 366.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_PLAY_COUNT, "videoPlayCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_PLAY_LOSS_COUNT, "videoPlayLossCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_DOWN_RESEND_COUNT, "videoDownResendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_RECV_LATE_COUNT, "recvLateCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_PLAY_DELAY, "videoPlayDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TOTAL_DELAY, "videoTotalDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_WATCH_DELAY, "videoWatchDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_PENDING_DELAY, "videoPendingDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_SENDER_TO_RECEIVER_RTT, "senderToReceiverRtt");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_PLAY_JITTER_CHANGE_TIMES, "playJitterChangeTimes");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_AUDIO_PLAY_SYNC, "videoAudioPlaySync");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ALL_RECV_PACKET_FLOW, "allRecvPacketFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_FROM_SERVER_PACKET_FLOW, "fromServerPacketFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ALL_RECV_STREAM_FLOW, "allRecvStreamFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_FROM_SERVER_STREAM_FLOW, "fromServerStreamFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_FROM_SERVER_SIGNAL_FLOW, "fromServerSignalFlow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_CLIENT_LOCAL_RTT, "clientLocalRtt");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_YY_AUDIO_JITTER, "yyAudioJitter");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_TOTAL_ACCOUNTS, "totalAccounts");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_SAME_USERGROUP_NUM, "sameUsergroupNum");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NO_VIDEO_REASON, "noVideoReason");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TOTAL_LOSS_COUNT, "videoTotalLossCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TRANSPORT_DELAY, "videoTransportDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_LOSS_COUNT_EXCEPT_B_FRAME, "lossCountExceptBFrame");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_LOSS_REASON, "videoLossReason");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_FIVE_MINUTE_LOSS_REASON, "fiveMinuteLossReason");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_MERGE_RESEND_COUNT, "mergeResendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_DECODE_REQUIRE_RESEND_COUNT, "decodeRequireResendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ACTIVE_SERVER_RESEND_COUNT, "activeServerResendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_RESEND_SERVER_RESEND_COUNT, "resendServerResendCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_RESEND_FAIL_REASON, "resendFailReason");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_DOWNLINK_RTO, "downLinkRto");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_MAX_DOWNLINK_RESEND_INTERVAl, "maxDownlinkResendInterval");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_DUPLICATED_VIDEO, "duplicatedVideo");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_CHANGE_JITTER, "audioChangeJitter");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_USING_NEW_YY_CHANNEL, "usingNewYYChannel");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_SEND_JITTER, "audioSendJitter");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NEW_YY_RTT, "newYYRtt");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_LOSS_COUNT, "audioLossCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_DISCARD_COUNT, "audioDiscardCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_FIVE_MIN_LOSS_TYPE, "audioFiveMinLossType");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_FAST_ACCESS_SEQ_COUNT, "videoFastAccessSeqCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_SUBSCRIBE_DELAY, "videoSubscribeDelay");

        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_FAST_ASSECC_IFRAME_DELAY, "videoFastAccessIframeDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_FAST_ASSECC_PLAY_DELAY, "videoFastAccessPlayDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NEW_VIDEO_QUALITY, "newVideoQuality");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_MAX_DECODE_DELAY, "maxDecodeDelay");

        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_DISCARD_COUNT, "videoDiscardCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_PLAY_COUNT, "audioPlayCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_SENT_COUNT, "audioSentCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_RESENT_COUNT, "audioResentCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_DUPLICATED_RESENT, "audioDuplicatedResent");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_DOWNLINK_RTO, "audioDownlinkRto");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_RSND_DUPLICATE, "videoRsndDuplicate");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_NORSND_DUPLICATE, "videoNorsndDuplicate");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_AVER_DECODE_USE, "videoAverDecodeUse");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_FRAME_RATE, "videoFrameRate");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_B_RATE, "videoBRate");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_DISCARD_P, "videoDiscardP");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_RESOLUTION_HEIGHT, "videoResolutionHeight");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_RESOLUTION_WIDTH, "videoResolutionWidth");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_DECODE_TYPE, "decodeType");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_RENDER_DISCARD_COUNT, "videoRenderDiscardCount");

        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TCP_RTT_AVG, "videoTcpRttAvg");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TCP_RTT_MAX, "videoTcpRttMax");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TCP_RTT_CNT, "videoTcpRttCnt");

        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_UDP_RTT_AVG, "videoUdpRttAvg");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_UDP_RTT_MAX, "videoUdpRttMax");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_UDP_RTT_CNT, "videoUdpRttCnt");

        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TCP_RECONNECT_CNT, "videoTcpReconnectCnt");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_TCP_DISCONNECT_TIME, "videoTcpDisconnectTime");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_UDP_RECONNECT_COUNT, "videoUdpReconnectCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_UDP_DISCONNECT_TIME, "videoUdpDisconnectTime");

        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_STREAM_ERROR_TYPE, "streamErrorType");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_ERROR_TYPE, "videoErrorType");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_ANDROID_HARD_DECODE_CRASH, "androidHardDecodeCrash");

        // Covers the 500 block, except Q_VIDEO_LATE_PLAY_COUNT and the entries from 520 up, which
        // are put just after it. 501 comes at the end of the quality section.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_SDK_REVISION, "sdkVersion");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AREA_TYPE_STATUS, "areaTypeStatus");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_PLUGIN_TYPE, "pluginType");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_RECV_VIDEO_PROXY_DELAY, "recvVideoProxyDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_RECV_VIDEO_LOGIN_DELAY, "recvVideoLoginDelay");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_RECV_FORCE_CONNECT_TIMES, "recvForceConnectTimes");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_SEND_OVERMUCH_AUDIOS_TIMES, "sendOvermuchAudiosTimes");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_RECV_STREAM_ID, "videoRecvStreamId");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_UDP_CONNECTED, "udpConnected");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_APPLICATION_TYPE, "applicationType");

        // 519 is put here with 520 to 529, not with 511 to 518 above.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_LATE_PLAY_COUNT, "videoLatePlayCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_LATE_PLAY_COUNT, "audioLatePlayCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_MAX_PENDING_COUNT, "videoMaxPendingCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_AUDIO_MAX_PENDING_COUNT, "audioMaxPendingCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_BAD_QUALITY_COUNT, "videoBadQualityCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_NO_DRAW_TIME, "videoNoDrawTime");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_VIDEO_LOSS_RATE, "videoLossRate");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_PRINT_COUNT, "printCount");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_PLATFORM_SDK_REVISION, "platformSdkRevision");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_STAY_TIME_IN_20S_CYCLE, "stayTimeIn20SCycle");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_STAY_TIME_IN_5MIN_CYCLE, "stayTimeIn5MinCycle");

        // Covers 802 to 813. Q_SWITCHNETWORK_TIMES reports as switchNetWork and
        // Q_SWITCHBACKGROUND_TIMES as switchBackGroundTimes.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NetworkType_3G, "networkType3G");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NetworkType_WIFI, "networktyepWifi");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NetworkType_2G, "networkType2G");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_SWITCHNETWORK_TIMES, "switchNetWork");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_STAYING_TIME, "stayingTime");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_SIGNAL_LEVEL, "signalLevel");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_SWITCHBACKGROUND_TIMES, "switchBackGroundTimes");

        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_RECV_PACKETS, "recvPackets");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_REPEAT_PACKETS, "repeatPackets");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_DEVICE_UINQUE_ID_LOW, "deviceUinqueIdLow");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_DEVICE_UINQUE_ID_HIGH, "deviceUinqueIdHigh");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.Q_NETWORK_TYPE, "networkType");


        // VIDEO_EXCEPT_STREAMID (49) reports as videoExcept, and VIDEO_SEND_LOSS (70) is put in
        // this group with the other scattered keys.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_EXCEPT_STREAMID, "videoExcept");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_AUDIENCE, "videoAudience");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_CLIP, "videoClip");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.AUDIO_PLAY_FAST, "audioPlayFast");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_PLAY_FAST, "videoPlayFast");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_SEND_LOSS, "videoSendLoss");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_ANCHRO, "videoAnchro");

        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.CORRECT_AREA_TYPE_NUM, "correctAreaTypeNum");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.WRONG_AREA_TYPE_NUM, "wrongAreaTypeNum");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.WRONG_ISP_NUM, "wrongIspNum");

        // Puts the 400 to 405 keys into the quality map only. The identically valued 20-second
        // keys go into their own map further down, so the two sets do not overwrite each other.
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_UP_LINK, "videoUpLink");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_UP_LOSS, "videoUpLoss");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_DOWN_LINK, "videoDownLink");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_DOWN_LOSS, "videoDownLoss");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.VIDEO_RTT, "videoRtt");
        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.CLIENT_TOP_SID, "clientTopSid");

        QualityStatisticsReportKeyMap.put(QualityStatisticsKey.CLIENT_VERSION, "clientVersion");

        // A separate HashMap per group is what lets the same key value carry different names.
        // Putting these keys into QualityStatisticsReportKeyMap instead would replace its names
        // for 0 to 20, 400 to 405 and others.
        MAudio20sStaticsKeyMap = new HashMap<Integer, String>();
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_MP_IP, "baseMpIp");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_MP_TCP_PORT, "baseMpTcpPort");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_MP_UDP_PORT, "baseMpUdpPort");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_LINK_STATE, "baseLinkState");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_LINK_TCP_RTT, "baseLinkTcpRtt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_LINK_UDP_RTT, "baseLinkUdpRtt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_TCP_DISCN_TIME, "baseTcpDiscnTime");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_UDP_DISCN_TIME, "baseUdpDiscnTime");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_GLOBAL_ERRORS, "baseGlobalErrors");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_DNL_LOSS_RATE, "baseDnlLossRate");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_UPL_LOSS_RATE, "baseUplLossRate");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_CPUS, "baseCpus");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_CPU_RATE, "baseCpuRate");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_MEM_RATE, "baseMemRate");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_AUDIO_DEVICE_STATE, "baseDeviceState");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_AREA_TYPE_STATUS, "baseAreaTypeStatus");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_WAN_ISP, "baseWanIsp");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_WAN_AREATYPE, "baseWanAreaType");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_MP_ISP, "baseMpIsp");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_MP_AREATYPE, "baseMpAreaType");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_BASE_FUNCS_CTRL, "baseFuncsCtrl");

        // E_UP_ puts, covering 200 and 202 to 216.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_CODE_TYPE, "upCodeType");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_UP_RESEND_RATE, "upUpResendRate");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_STATCIS_DURATION, "upStatcisDuration");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_NORMAL_SENT_CNT, "upNormalSentCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_FEC_SENT_CNT, "upFecSentCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_NAK_RESEND_CNT, "upNakResendCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_RTO_SENT_CNT, "upRtoSentCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_PUB_FAIL_CNT, "upPubFailCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_ENCODE_DELAY, "upEncodeDelay");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_SEND_DELAY, "upSendDelay");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_TOTAL_PUB_DELAY, "upTotalPubDelay");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_ACK_RECV_CNT, "upAckRecvCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_PUBLISH_REQ_CNT, "upPublishCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_MISS_RESEND_CNT, "upMissResendCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_RS_FEC_SENT_CNT, "upRsFecSentCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_UP_RS_FEC_OPEN, "upRsFecOpen");

        // E_DN_ puts. Several keys put in this first pass are put again further down, and for
        // those keys the later put decides the stored name.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_SPEAKER_UID, "dnSpeakerUid");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_IS_VIDEO_USER, "dnIsVideoUser");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_IS_AUDIO_MUTE, "dnIsAudioMute");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_IS_SPEAKING, "dnIsSpeaking");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_SPEAKER_CLIENT_TYPE, "dnSpeakerClientType");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_CODE_TYPE, "dnCodeType");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_STATICS_DURATION, "dnStaticsDuration");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_PACKET_RECV_CNT, "dnPacketRecvCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FEC_RECV_CNT, "dnFecRecvCnt");
        // Put again further down with the same name, dnFrameRecvCnt, so the stored value is
        // unchanged.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_RECV_CNT, "dnFrameRecvCnt");
        // Put again further down as dnFrameParseFailureCnt. HashMap.put replaces the value, so
        // after initialization 431 maps to dnFrameParseFailureCnt, not dnFrameParseFailCnt.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_PARSE_FAILURE_CNT, "dnFrameParseFailCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DECODE_MISS_MUTE_CNT, "dnFrameDecodeMissMuteCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DECODE_MISS_CODE_CNT, "dnFrameDecodeMissCodeCnt");
        // 445 is put again at the end of the E_DN_ puts with the same name.
        // E_DN_RS_FEC_RECOVERED_CNT and E_DN_RS_FEC_FAIL_CNT are put only here.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_RS_FEC_RECV_CNT, "dnRsFecRecvCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_RS_FEC_RECOVERED_CNT, "dnRsFecRecoveredCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_RS_FEC_FAIL_CNT, "dnRsFecFailCnt");
        // Puts the five flow keys 450 to 454 and then the five interval keys 455 to 459, each with
        // a distinct name.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_ONE_SPEAKER_AUDIO_FLOW, "dnOneSpeakerAudioFlow");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_TWO_SPEAKER_AUDIO_FLOW, "dnTwoSpeakerAudioFlow");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_THREE_SPEAKER_AUDIO_FLOW, "dnThreeSpeakerAudioFlow");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FOUR_SPEAKER_AUDIO_FLOW, "dnFourSpeakerAudioFlow");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FIVE_SPEAKER_AUDIO_FLOW, "dnFiveSpeakerAudioFlow");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_ONE_SPEAKER_AUDIO_INTERVAL, "dnOneSpeakerAudioInterval");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_TWO_SPEAKER_AUDIO_INTERVAL, "dnTwoSpeakerAudioInterval");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_THREE_SPEAKER_AUDIO_INTERVAL, "dnThreeSpeakerAudioInterval");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FOUR_SPEAKER_AUDIO_INTERVAL, "dnFourSpeakerAudioInterval");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FIVE_SPEAKER_AUDIO_INTERVAL, "dnFiveSpeakerAudioInterval");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_NAK_REPORT_CNT, "dnNakReportCnt");

        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_PACKET_LOSS_CNT, "dnPacketLossCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_RECV_RAW_CNT, "dnRecvRawCnt");
        // Reports as dnFrameDecodeCnt, without the d of the constant name.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DECODED_CNT, "dnFrameDecodeCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_PLAY_CNT, "dnFramePlayCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_LOSS_CNT, "dnFrameLossCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DISCARD_CNT, "dnFrameDiscardCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DISCARD_INACTIVE_CNT, "dnFrameDiscardInActiveCnt");

        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_TOTAL_RTT, "dnTotalRtt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_PLAY_DELAY, "dnPlayDelay");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_TOTAL_AUDIO_DELAY, "dnTotalAudioDelay");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_AUDIO_ERRORS, "dnAudioErrors");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_MIN_JITTER_RANGE, "dnMinJitter");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_MAX_JITTER_RANGE, "dnManJitter");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_NET_LATE_CNT, "dnNetlateCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_PLAY_LATE_CNT, "dnPlaylateCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_NO_AUDIO_REASON, "dnNoAudioReason");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_IS_AUDIO_DEVICE_READY, "dnIsDevciceReady");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_SYSTEM_PLAY_TIME, "dnSystemPlayTime");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_SPEAKING_NOT_FIND_TIMES, "dnNotFindSpeakingTimes");
        // 434 is put again further down as dnPacketInvalidCnt, which replaces
        // dnRecvInvalidPacketCnt, so the later name is what a lookup returns. 444 is also put
        // twice, both times as dnRecvInvalidFrameidCnt.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_PACKET_INVALID_CNT, "dnRecvInvalidPacketCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_RECV_INVALID_FRAMEID_CNT, "dnRecvInvalidFrameidCnt");

        // Puts for 427 to 429, which appear nowhere else in this block. The lines after them
        // repeat earlier keys, so deleting one of those repeats can change a stored name.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_ENABLE_LOWLATE, "dnIsEnableLowlate");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DECODED_ADDITION_CNT, "dnDecodedAddtionCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_PLAY_GAP_CNT, "dnPlayGapCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_RECV_CNT, "dnFrameRecvCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_PARSE_FAILURE_CNT, "dnFrameParseFailureCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DECODE_MISS_MUTE_CNT, "dnFrameDecodeMissMuteCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_FRAME_DECODE_MISS_CODE_CNT, "dnFrameDecodeMissCodeCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_PACKET_INVALID_CNT, "dnPacketInvalidCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_RECV_INVALID_FRAMEID_CNT, "dnRecvInvalidFrameidCnt");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_DN_RS_FEC_RECV_CNT, "dnRsFecRecvCnt");

        // E_OT_ puts for 600 to 604.
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_OT_SDK_VERSION, "otSdkVersion");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_OT_TERMINAL_TYPE, "otTerminalType");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_OT_NETWORK_TYPE, "otNetworkType");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_OT_APP_TYPE, "otAppType");
        MAudio20sStaticsKeyMap.put(MAudio20sStaticsKey.E_OT_APPID, "otAppId");

        // A fresh map for the first-media keys.
        MFirstMediaStaticsKeyMap = new HashMap<Integer, String>();
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_APP_TYPE, "appType");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_TERMINAL_TYPE, "terminalType");
        // networkType is also the name for Q_NETWORK_TYPE (813) in the quality map. Because the
        // maps are separate, the shared string causes no collision.
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_NETWORK_TYPE, "networkType");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_SVN_VERSION, "svnVersion");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_SESSION_LOGIN_SPENT, "sessionLoginSpent");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_SDK_BRANCH, "sdkBranch");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_FETCH_PROXY_RESULT, "fetchProxyResult");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_LOGIN_PROXY_RESULT, "loginProxyResult");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_FETCH_PROXY_SPENT, "fetchProxySpent");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_TCP_LOGIN_SPENT, "tcpLoginSpent");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_UDP_LOGIN_SPENT, "udpLoginSpent");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_MP_IP, "mpIp");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_MP_TCP_PORT, "mpTcpPort");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_MP_UDP_PORT, "mpUdpPort");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_LINK_STATE, "linkState");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_LINK_TCP_RTT, "linkTcpRtt");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_LINK_UDP_RTT, "linkUdpRtt");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_MY_WAN_IP, "myWanIp");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_STAITCS_DURATION, "staticsDuration");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_AD_IS_VIDEO_USER, "isVideoUser");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_AD_FIRST_AUDIO_SPENT, "firstAudioSpent");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_AD_FIRST_PULL_LATE, "audioPullLate");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_VD_HAS_VIDEO, "hasVideo");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_VD_IN_CHANNEL_TIME, "inChannelTime");
        MFirstMediaStaticsKeyMap.put(MFirstMediaStaticsKey.E_FM_VD_FIRST_VIDEO_SPENT, "firstVideoSpent");

        // A fresh map for the 5-minute KPI keys, populated for every value from 0 to 35.
        MAudio5MinKpiStaticsKeyMap = new HashMap<Integer, String>();
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_MY_UID, "akpiMyUid");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_APP_TYPE, "akpiAppType");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_SID, "akpiSid");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_SUBSID, "akpiSubSid");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_SDK_VERSION, "akpiSdkVersion");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_TERMINAL_TYPE, "akpiTerminalType");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_NETWORK_TYPE, "akpiNetworkType");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_CODE_TYPE, "akpiCodeType");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_SPEAKER_UID, "akpiSpeakerUid");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_IS_VIDEO_USER, "akpiIsVideoUser");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_KPI_RESULT, "akpiKpiResult");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_MP_IP, "akpiMpIp");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_MP_TCP_PORT, "akpiMpTcpPort");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_MP_UDP_PORT, "akpiMpUdpPort");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_LINK_STATE, "akpiLinkState");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_LINK_TCP_RTT, "akpiLinkTcpRtt");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_LINK_UDP_RTT, "akpiLinkUdpRtt");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_DNL_LOSS_RATE, "akpiDnlLossRate");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_UPL_LOSS_RATE, "akpiUplLossRate");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_IS_AUDIO_MUTE, "akpiIsAudioMute");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_IS_SPEAKING, "akpiIsSpeaking");
        // Key 35 is put here, between the puts for 20 and 21. A HashMap does not keep insertion
        // order, so iterating this map yields no particular order whatever the put order.
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_SPEAKER_CLIENT_TYPE, "akpiSpeakerClientType");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_PACKET_RECV_CNT, "akpiPacketRecvCnt");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_FEC_RECV_CNT, "akpiFecRecvCnt");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_RECV_RAW_CNT, "akpiRecvRawCnt");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_FRAME_DECODED_CNT, "akpiFrameDecodedCnt");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_FRAME_PLAY_CNT, "akpiFramePlayCnt");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_FRAME_LOSS_CNT, "akpiFrameLossCnt");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_FRAME_DISCARD_CNT, "akpiFrameDiscardCnt");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_TOTAL_RTT, "akpiTotalRtt");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_PLAY_DELAY, "akpiPlayDelay");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_TOTAL_AUDIO_DELAY, "akpiTotalAudioDelay");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_AUDIO_ERRORS, "akpiAudioErrors");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_STATCIS_DURATION, "akpiStatcisDuration");
        // Reports as akpiRsfecRecCnt, exactly as written.
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_AKPI_RS_FEC_RECV_CNT, "akpiRsfecRecCnt");
        MAudio5MinKpiStaticsKeyMap.put(MAudio5MinKpiStaticsKey.E_KAPI_FRAME_DISCARD_INACTIVE_CNT, "akpiFrameDiscardInActiveCnt");

        // A fresh map for the P2P keys, which start at 1 because this group uses no key 0.
        P2pMobStatKeyMap = new HashMap<Integer, String>();
        P2pMobStatKeyMap.put(P2pMobStatKey.P2P_TOTAL_STREAM_FLOW, "totalstreamflow");
        P2pMobStatKeyMap.put(P2pMobStatKey.P2P_VALID_STREAM_FLOW, "validstreamflow");
        P2pMobStatKeyMap.put(P2pMobStatKey.SERVER_TOTAL_STREAM_FLOW, "sertotalstreamflow");
        P2pMobStatKeyMap.put(P2pMobStatKey.SERVER_VALID_STREAM_FLOW, "servalidstreamflow");
        P2pMobStatKeyMap.put(P2pMobStatKey.SIGNAL_UP_FLOW, "signalupflow");
        P2pMobStatKeyMap.put(P2pMobStatKey.SIGNAL_DOWN_FLOW, "signaldownflow");
        P2pMobStatKeyMap.put(P2pMobStatKey.REAL_UPLINK_STREAM_SUM, "realupstreamnum");
        P2pMobStatKeyMap.put(P2pMobStatKey.MAX_UPLINK_STREAM_SUM, "maxupstreamnum");
        P2pMobStatKeyMap.put(P2pMobStatKey.SUBSCRIBE_TIMEOUT_TIMES, "subscribetimeouttimes");
        P2pMobStatKeyMap.put(P2pMobStatKey.SUBSCRIBE_FAILED_TIMES, "subscribefailtimes");
        P2pMobStatKeyMap.put(P2pMobStatKey.SUBSCRIBE_SUCCESS_TIMES, "subscribesuccesstimes");

        P2pMobStatKeyMap.put(P2pMobStatKey.IS_SUPPORT_UPNP, "issupportupnp");
        P2pMobStatKeyMap.put(P2pMobStatKey.IS_WAN_IP, "iswanip");
        P2pMobStatKeyMap.put(P2pMobStatKey.TOTAL_PEER_NODES, "totalpeernodes");
        P2pMobStatKeyMap.put(P2pMobStatKey.ACTIVE_PUNCH_NODES, "activepunchnodes");
        P2pMobStatKeyMap.put(P2pMobStatKey.PASSIVE_PUNCH_NODES, "passivepunchnodes");

        P2pMobStatKeyMap.put(P2pMobStatKey.IS_ONLY_PUNCH_OUT, "isonlypunchout");
        // Reports as lanpeernodes, not a name derived from WITHIN_NET.
        P2pMobStatKeyMap.put(P2pMobStatKey.WITHIN_NET_PEER_NODES, "lanpeernodes");
        P2pMobStatKeyMap.put(P2pMobStatKey.TOTAL_ELIMINATE_NODES, "totaleliminatenodes");
        P2pMobStatKeyMap.put(P2pMobStatKey.CURRENT_ELIMINATE_NODES, "cureliminatenodes");
        P2pMobStatKeyMap.put(P2pMobStatKey.TRY_PUNCH_NUM, "trypunchnum");
        P2pMobStatKeyMap.put(P2pMobStatKey.PUNCH_FAIL_NUM, "punchfailnum");

        // USE_UDP_RECV_DATA (31) reports as isudpconnected.
        P2pMobStatKeyMap.put(P2pMobStatKey.USE_UDP_RECV_DATA, "isudpconnected");
        P2pMobStatKeyMap.put(P2pMobStatKey.SUBSTREAM_MAX_DELAY, "substreammaxdelay");
        P2pMobStatKeyMap.put(P2pMobStatKey.SUBSCRIBE_LOST_RATIO, "subscribelostratio");
        P2pMobStatKeyMap.put(P2pMobStatKey.SUBSTREAM_MAX_TOPROXY_DELAY, "maxtoproxydelay");

        P2pMobStatKeyMap.put(P2pMobStatKey.SERVER_SIGNAL_UP_FLOW, "serversignalupflow");
        P2pMobStatKeyMap.put(P2pMobStatKey.SERVER_P2P_SIGNAL_UP_FLOW, "serverp2psignalupflow");
        P2pMobStatKeyMap.put(P2pMobStatKey.SERVER_P2P_SIGNAL_DOWN_FLOW, "serverp2psignaldownflow");

        P2pMobStatKeyMap.put(P2pMobStatKey.INVALID_PACKET_NUM, "invalidpacketnum");
        P2pMobStatKeyMap.put(P2pMobStatKey.P2P_PLUGIN_TYPE, "p2pplugintype");
        P2pMobStatKeyMap.put(P2pMobStatKey.SEND_VIDEO_NUM, "sendvideonum");
        P2pMobStatKeyMap.put(P2pMobStatKey.SPEAKER_LOST_PACK_COUNTS, "spklosscount");
        P2pMobStatKeyMap.put(P2pMobStatKey.LATE_PACK_COUNTS, "latepackcount");

        P2pMobStatKeyMap.put(P2pMobStatKey.VIDEO_SEND_COUNT, "videosendcount");
        P2pMobStatKeyMap.put(P2pMobStatKey.VIDEO_RECV_COUNT, "videorecvcount");
        P2pMobStatKeyMap.put(P2pMobStatKey.TOO_MUCH_SINAL_UPLINK_FLOW, "toomuchsignalupflow");
        P2pMobStatKeyMap.put(P2pMobStatKey.TOO_MUCH_SINAL_DOWNLINK_FLOW, "toomuchsignaldownflow");
        // The last put. Once class initialization reaches this point, all five maps hold their
        // final contents, and the JVM makes them visible to any thread that then uses the class.
        P2pMobStatKeyMap.put(P2pMobStatKey.UPLOAD_NUM_DIFF, "uploadnumdiff");
    }


}
