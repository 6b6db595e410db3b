/*
 * Central table of protocol codes, grouped into nested interfaces by concern: request, response
 * and push message ids, result codes, status values, media and codec types, and registration,
 * binding and roster outcomes. Every field is an implicit public static final constant, so callers
 * reach it as, for example, ImConst.ResultCode.SUCCESS. The only behaviour is MediaType mapping
 * each of its constants to an int. The same number can carry different names in different
 * interfaces, so a code must always be read together with the interface it came from.
 */
package com.dalremex.common;

/**
 * Nested interfaces and the enum declared here are implicitly static members, so no instance of
 * ImConst is ever needed to reach them.
 */
public interface ImConst {

    /**
     * Each constant carries an explicit int code from 0 to 2, returned by getValue. ordinal()
     * matches these codes today, but getValue is the one to rely on, because reordering the
     * constants would change ordinal() and not these codes.
     */
    public enum MediaType {

        SCREEN_SHOT(0),
        SMILEY(1),
        AUDIO(2);

        /**
         * The initializer 0 is always replaced by the constructor, so it never survives into a
         * constant.
         */
        private int value = 0;

        /**
         * Java forbids public or protected enum constructors, so SCREEN_SHOT, SMILEY and AUDIO are
         * the only instances.
         */
        private MediaType(int value) {
            this.value = value;
        } // 必须为private

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes fall into bands by prefix: REQ_ values run 0 to 2, RSP_ values run 21 to 27, and PUSH_
     * values run from 200 upward, including three seven-digit ones.
     */
    public interface SiteUri {
		int REQ_SITE_LIST = 0;
		int REQ_ROOM_SITE = 1;
		int REQ_SET_SITE = 2;
		int RSP_SITE_LIST = 21;
		int RSP_ROOM_SITE = 22;
		int RSP_SET_SITE = 23;
		int RSP_RANDOM_SITE = 24;
		int RSP_LOWRATE_SITE = 25;
		int RSP_LOWRATE_START = 26;
		int RSP_LOWRATE_REQ = 27;
		int PUSH_ON_PUSH = 200;
		int PUSH_ON_BROADCAST = 201;
		int PUSH_ISP_IPLIST = 202;
		int PUSH_EDGE_IPLIST = 203;
		int PUSH_ROOMSITE_IP = 204;
		int PUSH_ONPUSH_SMS = 1000403;
		int PUSH_KICKOFF_CHAN_USER_MSG = 1000508;
        int PUSH_ONPUSH_GIFT = 1100001;
    }

    public interface SignalUri {
		int SIG_LOGIN = 0;
		int SIG_LOGOUT = 1;
		int SIG_JOINCHANNEL = 2;
		/**
		 * ANUONYMOUS_USER shares the value 1 with SIG_LOGOUT, so the values in SignalUri are not
		 * one disjoint set, and a value alone cannot tell which meaning applies.
		 */
		int ANUONYMOUS_USER = 1; // 匿名账号的sid
		/**
		 * DEFAULT_URI is 255 here as in ChannelUri, the same value as LoginUri.ANONYMOUS.
		 */
		int DEFAULT_URI = 255;
    }

    public interface ChannelUri {
		int ENTER_CHANNEL = 0;
		int LEAVE_CHANNEL = 1;
		int USER_ENTER_CHANNEL = 2;
		int USER_LEAVE_CHANNEL = 3;
		int DEFAULT_URI = 255;
		/**
		 * BAN_USER and UNBAN_USER are declared after DEFAULT_URI but keep the low values 4 and 5;
		 * declaration order carries no meaning for interface constants.
		 */
		int BAN_USER = 4;
		int UNBAN_USER = 5;
		int FORBIDDEN = 10;
		int CLOSE_FORBIDDEN = 11;
    }

    public interface OnlineStatus {
		int ONLINE = 0;
		int AWAY = 1;
		int HIDDEN = 2;
		int MOBILE_ONLINE = 3;
		int WWF_ONLINE = 4;
		/**
		 * After the contiguous codes 0 to 4 come 8 and 16, and then a separate run from 44 to 48
		 * in which OFFLINE is 45.
		 */
		int LOGIN_ONLINE = 8;
		int INVISIBLE_ONLINE = 16;

		int STATUS_44 = 44;
		int OFFLINE = 45; 
		int STATUS_46 = 46;
		int STATUS_47 = 47;
		int STATUS_48 = 48;
    }

    public interface LoginUri {
		int LOGIN = 0;
		int LOGOUT = 1;
		int KICKOFF = 2;
		int IPLIST = 3;
		int HEARTBEAT_PING = 4;
		int HEARTBEAT_PONG = 5;
		int INFO = 6;
		int INDICATION = 7;
		int GENERAL = 8;

		/**
		 * Application numbers 251 to 255 live in the same interface as the message codes 0 to 8,
		 * and the two ranges do not overlap.
		 */
		int APP_ID_251 = 251;
		int APP_ID_252 = 252;
		int APP_ID_253 = 253;
		int TINYVISITOR = 254; // 临时账号的应用号
		int ANONYMOUS = 255; // 匿名账号的应用号
    }

    public interface ResultCode {
		/**
		 * SUCCESS is 200, the only value ResultChecker.isSuccess accepts; every other code here,
		 * and any other int, counts as failure there.
		 */
		int SUCCESS = 200;
		int DOES_NOT_MATCH = 2;
		int REPEAT_LOGIN = 3;
		int NOT_LOGIN = 4;
		int CODE_5 = 5;
		int NOT_FOUND = 404;
		int NOT_AUTHORIZATION = 406;
		int VERSION_DENIED = 407;
    }

    public interface AuthResult {
		/**
		 * These are declared as byte, so they fit byte fields without casts; comparing them with
		 * an int still works by widening.
		 */
		byte OK = 0;
		byte WAIT = 1;
		byte SMSOK = 2;
		byte ERROR = 3;
		byte UNKNOWN = 4;
    }

    public interface ApResult {
		int OK = 0;
		int ERROR = 1;
    }

    public interface FileResult {
		byte OK = 0;
		byte ERROR = 1;
		byte FILE_NOT_FOUND = 2;
		byte READ_FAILURE = 3;
		byte NO_PERMISSION = 4;
		byte ZERO_FILE_ERROR = 5;
    }

    public interface MsgResult {
		int OK = 0;
		int ERROR = 1;
		int NOT_FOUND_SESSION = 2;
		int NOT_LOGIN = 3;
		int ANONYMOUS_DEFEND = 4;
		int MSG_FORMAT_ERROR = 5;
		int CMD_NOT_SUPPORT = 64;
		int DEFAULT = 255;
    }

    public interface AccountResult {
		int OK = 0;
		int ERROR = 1;
		int UNSUPPORT_ACCOUNT_TYPE = 2;
    }

    public interface RateResult {
		int OK = 0;
		int RATE_TOO_LOW = 1;
		int NOT_SUPPORT = 2;
		int RETRY = 3;

		/**
		 * MULTI alone is a byte while the other rate codes are ints; assigning it to an int
		 * widens, but assigning the ints to a byte needs a cast.
		 */
		byte MULTI = 4;
    }

    public interface CallVerifyResult {
		int SUCCESS = 0;
		int ERROR = 1;
		int VERIFY_EMAIL = 2;
		int VERIFY_PEER_PHONE = 3;
		int VERIFY_PEER_MOBILE = 4;
		int HAS_ACCEPTED_MEDIA = 5;
    }

    public interface CodecType {
		byte AVC = 0;
		byte AAC = 1;
		byte MJPEG = 2;
		byte G711 = 3;
		byte PNG = 4;
    }

    public interface RosterEvent {
		int REFRESH_ROSTER = 1;
		int CHECK_MY_INFO = 2;
        int CHECK_ROSTER_STATE = 3;
		int CHECK_ROSTER_INFO = 4;
        int ADD_MY_ROSTER_FAILURE = 5;
		/**
		 * Some values repeat across interfaces: 406 also appears in ResultCode and RosterCode, and
		 * 761 also appears in RosterCode.
		 */
		int CHECK_ROSTER_INFO_FAILURE = 406;
		int INVAILD = 510;
		int PUSH_MSG_FAILURE = 511;
		int CALLBACK_STATE = 512;
		int GET_USER_INFO_FAIL = 761;
    }

    public interface ProfileModifyType{
		int MOBILE_MOODIFY_AVATAR = 0;
		int MOBILE_MOODIFY_NICK = 1;
		int MOBILE_MOODIFY_SEX = 2;
		int MOBILE_MOODIFY_BIRTHDAY = 3;
		int MOBILE_MOODIFY_NOTES = 4;
		int MOBILE_MOODIFY_POSITION = 5;
    }

    public interface RosterCode {
		/**
		 * Codes cluster in bands: 200 to 300, 400 to 419, 453 to 513, 703 to 788 and 10100 to
		 * 10120.
		 */
		int REQ_ACCEPT = 200;
		int REQ_ADD_MOBILE_ROSTER = 202;
		int CODE_204 = 204;
		int REQ_ROSTER_ADD_APPROVAL = 300;

		int RSP_DELETE_ROSTER_OK = 400;
		int RSP_DELETE_ROSTER_FAIL = 401;
		int RSP_BLACKLIST_ADD_OK = 403;
		int RSP_DELETE_BLACKLIST_OK = 404;
		int RSP_DELETE_BLACKLIST_FAIL = 405;
		int RSP_ADD_FRIEND_FAIL = 406;
		int RSP_ADD_FRIEND_NEEDAPPROVAL = 407;
		int RSP_ADD_FRIEND_BLACKLIST = 408;
		int RSP_ADD_FAIL_EXISTED = 409;
		int RSP_FIND_FRIENDINFO = 414;
		int RSP_MODIFY_FRIEND_REMARK = 415;
		int RSP_MODIFY_FRIEND_GROUP = 416;
		int RSP_ADD_GROUP_NAME = 417;
		int RSP_DEL_GROUP_NAME = 418;
		int RSP_MOD_GROUP_NAME = 419;

		int RSP_ROSTER_CHECK = 453;
		int RSP_MUCSERVICE_OP_MSG_FAILURE = 504;
		int RSP_MUCSERVICE_NOT_CONNECT = 505;
		int PUSH_OFFLINE = 506;
		int PUSH_DISMISS = 507;
		int PUSH_ADD_MEMBER = 508;
		int PUSH_MEMBER_QUIT = 509;
		int PUSH_OTHERS_PRIVATE_ROSTER = 510;
		int REQ_PRIVATE_ROSTER_OK = 511;
		int REQ_PRIVATE_ROSTER_IN_SERVRINGRCOM_FAIL = 512;
		int REQ_PRIVATE_ROSTER_SEE_OTHERS_FAIL = 513;
		int REQ_PRIVATE_ROSTER_BLACKLIST_FAIL = 703;
		int REQ_PRIVATE_ROSTER_UNKNOWN_FAIL = 704;
		int REQ_MATCH_FRIEND_OK = 706;
		int REQ_MATCH_FRIEND_BLACKLIST_FAIL = 707;
		int REQ_MATCH_FRIEND_ADD_FRIEND_FAIL = 708;
		int REQ_PRIVATE_ROSTER_DISABLE = 761;
		int REQ_CHANGE_PRIVATE_ROSTER_OPTION_FAIL = 763;
		int REQ_MATCH_FRIEND_EDUCATION_FAIL = 764;
		int PUSH_UPDATE_PRIVATEROSTER_OPTION_FAIL = 767;
		int UPDATE_PRIVATEROSTER_OPTION_OK = 783;
		int ROSTER_CANNOT_COMMUNICATE = 784;
		int ROSTER_NOT_ALLOW_COMMUNICATE = 785;
		int GET_CHAN_ROSTER_TOKEN_FAIL = 786;
		int MC_SEND_MSG_FAIL = 787;
		int MC_PUSH_MSG_FAIL = 788;

		int RSP_SEARCH_MOBILE_ROSTER_OK = 10100;
		int RSP_SEARCH_MOBILE_ROSTER_FAILURE = 10101;
		int RSP_SEARCH_MOBILE_ROSTER_IP_DENIED = 10102;
		int RSP_SEARCH_MOBILE_ROSTER_NONET = 10103;
		int RSP_SET_INVISIBLE_ROSTER_OK = 10104;
		int RSP_OPERATE_BLACKLIST_OK = 10105;
		int RSP_CHANGE_ROSTER_MEMO_OK = 10110;
		int CODE_10111 = 10111;
		int CODE_10112 = 10112;
		int CODE_10113 = 10113;
        int RSP_GET_ROSTER_TAG_FAILURE = 10114;
		int RSP_ADD_ROSTER_TAG_FAILURE = 10115;
		int CODE_10116 = 10116;
		int CODE_10117 = 10117;
        int RSP_MODIFY_ROSTER_TAG_FAILURE = 10118;
		int RSP_DEL_ROSTER_TAG_FAILURE = 10119;
		int CODE_10120 = 10120;
    }

    public interface PersonalLabelOp{
		int REQ_ADD_PERSONAL_LABEL = 0;
		int RSP_ADD_PERSONAL_LABEL = 1;
		int REQ_MOD_PERSONAL_LABEL = 2;
		int RSP_MOD_PERSONAL_LABEL = 3;
		int REQ_DEL_PERSONAL_LABEL = 4;
		int RSP_DEL_PERSONAL_LABEL = 5;
		int DYNAMIC_ADD_FRIEND = 10;
    }

    public interface SessionState {
		int SESSION_ALIVE = 0;
		int SESSION_HUNGUP = 1;
		int SESSION_BREAK_UP = 2;
		int SESSION_DUPLICATED = 3;
		int SESSION_DENIED = 4;
		int SESSION_VISITOR_ONLY = 5;
    }

    public interface YesNo {
        /**
         * This is a three-valued flag: UNKNOWN, 2, keeps an unset state apart from an explicit no.
         */
        byte N = 0;
        byte Y = 1;
        byte UNKNOWN = 2;
    }

    public interface TlvOption {
		int TLV_OPTION_SUPPORT_TEXT = 0;
		int TLV_OPTION_SUPPORT_CALL = 1;
		int TLV_OPTION_SUPPORT_VIDEO = 2;
    }

    public interface RegisterResult {
        int REG_SUCCESS = 0;
		int REG_SMS = 1;
		int REG_PWD_ERROR = 2;
		int REG_NICK_EXIST = 3;
		int REG_WEAK_PWD = 4;
		int REG_NOT_PROVE_MOBILE = 5;
		int REG_MOBILE_ESISTS = 6;
		int REG_BAN = 7;
		int REG_IP_CTRL = 8;
		int SYS_ERROR = 9;
		int USER_INPUT_ERROR = 10;
		/**
		 * UNKNOWN_ERROR is the only negative value, -1, while the others run from 0 to 10.
		 */
		int UNKNOWN_ERROR = -1;
    }

    public interface BindType {
        int GENERAL = 0;
		int BIND_MOBILE = 1;
		int BIND_MAIL = 2;
		int UNKNOWN = 255;
    }

    public interface RegisterType {
		int GENERAL = 0;
		int REG_MOBILE = 1;
		int REG_MAIL = 2;
		int REG_VISITOR = 4;
    }

    public interface CallResponse {
		int ACCEPT = 0;
		int REJECT = 1;
		int ACCEPT_MEDIA = 2;
		int REJECT_MEDIA = 3;
		int CLOSE = 4;
		int CANCEL = 5;
		int CALLER_CANCAL = 6;
    }

    public interface AudioFormat {
        int CSV = 0;
		int PCM = 1;
		int SILK = 2;
		int UNKNOWN = 255;
    }

    public interface ServiceType {
		int COMMAND = 0;
		int SESSION = 1;
		int MUC = 2;
		int NS = 3;
		int NODE = 4;
		int CLIENT = 5;
		int UNKNOWN = 255;
    }

    public interface ServerType {
        int GENERAL = 0;
		int EDGESERVER = 1;
		int UNKNOWN = 255;
    }

    public interface AlarmType {
		int ALARM_ELEC_SWITCH = 0;
		int ALARM_TEMPERATURE = 1;
		int ALARM_ALLSWITCH = 2;
    }

    public interface PlatformType {
        int MOBILE = 0;
		int PC = 1;

		/**
		 * PLATFORM is a compile-time constant equal to MOBILE, 0; Java inlines such values into
		 * the classes that use them, so changing it requires recompiling those classes.
		 */
		int PLATFORM = MOBILE;
    }

    public interface VideoCodec {
        int H264 = 0;
		int H265 = 1;
		int VP8 = 2;
		int UNKNOWN = 255;
    }

    public interface UpdateFileResult {
		byte UPDATE_FILE_OK = 0;
		byte UPDATE_FILE_ERROR = 1;
		byte UPDATE_FILE_NO_SESSION = 2;
		byte UPDATE_FILE_SISUSER_ERROR = 3;
		byte UPDATE_FILE_EMPTY_FILENAME = 4;
		byte UPDATE_FILE_PATH_ERROR = 5;
		byte UPDATE_FILE_DIR_SMALL = 6;
		byte UPDATE_FILE_SAVE_ERROR = 7;
    }

    public interface UidType {
		byte GENERAL = 0;
		byte YYUID = 1;
    }

    /**
     * GENERAL and YYUID carry the same values, 0 and 1, as in UidType, and MOBILE adds 2.
     */
    public interface AccountType {
		byte GENERAL = 0;
		byte YYUID = 1;
		byte MOBILE = 2;
    }

    public interface MessageConstants {
    }

}
