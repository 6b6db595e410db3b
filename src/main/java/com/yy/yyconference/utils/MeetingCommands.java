/*
 * Holds the operation names used for meeting and channel requests, and turns them and numeric
 * result codes into Chinese display text. isSupportedOperation accepts 28 of the 33 names;
 * EXIT_MEETING, SEARCH_RECENT_COMPANY, UPDATE_CHANNEL_USER_INFO and the two camera names are
 * rejected. getOperationLabel and getResultMessage map their input through switch statements and
 * fall back to an empty string for anything they do not list. Every member is static, so the
 * constants are the only shared data.
 */
package com.yy.yyconference.utils;

public class MeetingCommands {

    /**
     * Each value is matched by exact, case-sensitive String comparison in the methods below, so
     * "Join_Meeting" matches neither JOIN_MEETING nor any label.
     */
    public static final String MODIFY_ROLER = "modify_roler";
    public static final String EXIT_ROLER = "exit_roler";
    public static final String MEETING_CONTROL = "meeting_control";
    public static final String SUB_SVC = "sub_svc";
    public static final String UNSUB_SVC = "unsub_svc";
    public static final String JOIN_GROUP = "join_group";
    public static final String EXIT_GROUP = "exit_group";
    public static final String MODIFY_COMPANY = "modify_company";
    public static final String JOIN_MEETING = "join_meeting";
    /**
     * EXIT_MEETING is absent from both isSupportedOperation and getOperationLabel, so it is
     * rejected and labelled with an empty string.
     */
    public static final String EXIT_MEETING = "exit_meeting";
    public static final String GET_MEETING_LIST = "get_meeting_list";
    public static final String CREATE_MEETING = "create_meeting";
    public static final String REMOVE_MEETING = "remove_meeting";
    public static final String GET_COMPANY_MEMBER = "get_company_member";
    public static final String GET_MY_COMPANY = "get_my_company";
    /**
     * SEARCH_RECENT_COMPANY has a label, but isSupportedOperation returns false for it;
     * UPDATE_CHANNEL_USER_INFO is handled the same way.
     */
    public static final String SEARCH_RECENT_COMPANY = "search_recent_company";
    public static final String SEARCH_MY_COMPANY = "search_my_company";
    public static final String HOT_SEARCH_MY_COMPANY = "hot_search_my_company";
    public static final String GET_DB_CHANNEL_INFO = "get_db_channel_info";
    public static final String QUERY_MEETING_USER_COUNT = "query_meeting_user_count";
    public static final String UPDATE_CHANNEL_USER_INFO = "update_channel_user_info";
    public static final String KICK_OFF = "kick_off";
    public static final String SET_MEETING_PWD = "set_meeting_pwd";
    public static final String CLEAR_MEETING_PWD = "clear_meeting_pwd";
    public static final String MODIFY_ROSTRUM_MODE = "modify_rostrum_mode";
    public static final String PULL_ONLINE_USER = "pull_online_user";
    public static final String QUERY_USER_INFO = "query_user_info";
    public static final String MODIFY_PPT_INFO = "modify_ppt_info";
    /**
     * Neither camera name is accepted by isSupportedOperation or given a label, so
     * getOperationLabel returns an empty string for both.
     */
    public static final String CHANGE_CAMERA_ORIENTATION = "change_camera_orientation";
    public static final String CHANGE_CAMERA_STATUS = "change_camera_status";
    public static final String FETCH_CHANNEL_INFO = "fetch_channel_info";
    public static final String SEND_TEXT = "send_text";
    public static final String SEND_TEXT_BATCH = "send_text_batch";

    /**
     * Returns true only when the name equals one of the listed constants, stopping at the first
     * match. A null operation throws NullPointerException because equals is called on it.
     */
    public static boolean isSupportedOperation(String operation) {
        return operation.equals(MODIFY_COMPANY) ||
                operation.equals(JOIN_MEETING) ||
                operation.equals(GET_MEETING_LIST) ||
                operation.equals(CREATE_MEETING) ||
                operation.equals(REMOVE_MEETING) ||
                operation.equals(GET_COMPANY_MEMBER) ||
                operation.equals(GET_MY_COMPANY) ||
                operation.equals(SEARCH_MY_COMPANY) ||
                operation.equals(HOT_SEARCH_MY_COMPANY) ||
                operation.equals(GET_DB_CHANNEL_INFO) ||
                operation.equals(FETCH_CHANNEL_INFO) ||
                operation.equals(QUERY_MEETING_USER_COUNT) ||
                operation.equals(KICK_OFF) ||
                operation.equals(SET_MEETING_PWD) ||
                operation.equals(CLEAR_MEETING_PWD) ||
                operation.equals(MODIFY_ROSTRUM_MODE) ||
                operation.equals(PULL_ONLINE_USER) ||
                operation.equals(QUERY_USER_INFO) ||
                operation.equals(MODIFY_PPT_INFO) ||
                operation.equals(FETCH_CHANNEL_INFO) ||
                operation.equals(SEND_TEXT) ||
                operation.equals(SEND_TEXT_BATCH) ||
                operation.equals(MODIFY_ROLER) ||
                operation.equals(MEETING_CONTROL) ||
                operation.equals(EXIT_ROLER) ||
                operation.equals(SUB_SVC) ||
                operation.equals(UNSUB_SVC) ||
                operation.equals(JOIN_GROUP) ||
                operation.equals(EXIT_GROUP)
                ;
    }

    /**
     * Returns the Chinese label for an operation name, e.g. KICK_OFF gives "踢人". Switching on a
     * null String throws NullPointerException, so callers must pass a non-null name.
     */
    public static String getOperationLabel(String operation) {
        switch (operation) {
            case MODIFY_COMPANY: return "修改频道";
            case JOIN_MEETING: return "进入房间";
            case GET_MEETING_LIST: return "获取频道房间列表";
            case CREATE_MEETING: return "创建房间";
            case REMOVE_MEETING: return "删除房间";
            case GET_MY_COMPANY: return "获取我的频道";
            case SEARCH_RECENT_COMPANY: return "获取最近访问频道";
            case SEARCH_MY_COMPANY: return "搜索频道";
            case HOT_SEARCH_MY_COMPANY: return "获取热门频道";
            case GET_COMPANY_MEMBER: return "获取频道成员";
            case FETCH_CHANNEL_INFO: return "获取房间信息";
            case GET_DB_CHANNEL_INFO: return "获取频道信息";
            case QUERY_MEETING_USER_COUNT: return "获取房间人数";
            case KICK_OFF: return "踢人";
            case SET_MEETING_PWD: return "设置房间密码";
            case CLEAR_MEETING_PWD: return "清除房间密码";
            case MODIFY_ROSTRUM_MODE: return "设置房间模式";
            case PULL_ONLINE_USER: return "同步在线成员信息";
            case QUERY_USER_INFO: return "查询成员信息";
            case MODIFY_PPT_INFO: return "PPT操作";
            case SEND_TEXT: return "发送公屏";
            case SEND_TEXT_BATCH: return "批量发送公屏";
            case MODIFY_ROLER: return "修改角色";
            case EXIT_ROLER: return "退出频道";
            case MEETING_CONTROL: return "修改与会人员权限";
            case SUB_SVC: return "订阅数据广播";
            case UNSUB_SVC: return "取消订阅数据广播";
            case JOIN_GROUP: return "加入广播组";
            case EXIT_GROUP: return "退出广播组";
            case UPDATE_CHANNEL_USER_INFO: return "同步成员信息";
        }

        // Reached for any name without a case; callers get an empty string, never null.
        return "";
    }

    /**
     * Maps a server result code to a Chinese message; 0 is success and each other listed code
     * names a failure. Codes fall in bands: 1–8 general request errors, 11–15 entry and capacity
     * limits, 21–27 an unsupported operation and token checks, then 33, 35 and 40 as single cases,
     * and 101–106 channel and room management.
     */
    public static String getResultMessage(int result) {
        switch (result) {
            case 0: return "成功";
            case 1: return "操作过快";
            case 2: return "操作用户不存在";
            case 3: return "被操作用户不存在";
            case 4: return "频道不存在";
            case 5: return "房间不存在";
            case 6: return "其他参数错误";
            case 7: return "无权限操作用户，请检查自己的身份";
            case 8: return "服务器保存数据失败";

            // Codes 9 and 10 have no case and fall through to the empty-string return.
            case 11: return "请输入密码";
            case 12: return "进频道或房间出现多端互踢";
            case 13: return "多端互踢超时";
            case 14: return "频道人数达到上限";
            case 15: return "当前进入人数过多";
            case 21: return "操作不支持";
            case 22: return "令牌超时";
            case 23: return "令牌摘要对比失败";
            case 24: return "令牌长度不对";
            case 25: return "令牌格式不对";
            case 26: return  "未支持的AppKey";
            case 27: return "令牌未知错误";
            case 33: return "检验flag位错误";
            case 35: return "因被踢出，10分钟内禁止进入房间";
            case 40: return "密码错误";
            case 101: return "访问频率限制";
            // Codes 4 and 102 carry the same channel-not-found text, so the message alone does not
            // tell which code was sent.
            case 102: return "频道不存在";
            case 103: return  "参数错误";
            case 104: return "数据库操作错误";
            case 105: return "已创建50个房间";
            case 106: return "房间已经存在";
        }

        // Any unlisted code, including negatives and gaps such as 16–20 or 41–100, returns an
        // empty string; e.g. getResultMessage(9) returns "".
        return "";
    }

}
