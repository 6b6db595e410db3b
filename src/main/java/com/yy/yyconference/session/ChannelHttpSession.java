/*
 * Runs the company-related HTTP calls for the app through one shared AsyncHttpClient, held by a
 * single enum instance. Each request method checks its inputs, builds a MeetingRequest (or
 * ConferenceJsonBuilder) from uid, token and timestamp, and sends either a UTF-8 query-string GET
 * or a UTF-8 JSON POST. It passes a callback object that receives this session, a show-error flag
 * and a localized operator label. refreshCompany leaves the current company's broadcast group,
 * then enterChannel switches the current id, joins the new group, notifies listeners and fetches
 * info, meetings and members. parseChannel and fillChannelInfo copy server JSON into
 * ConferenceSession and Meeting objects.
 */
package com.yy.yyconference.session;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.RecentCompanyList;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.request.api.ConferenceJsonBuilder;
import com.yy.yyconference.request.api.MeetingRequest;
import com.yy.yyconference.utils.Logger2;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public enum ChannelHttpSession {
    /**
     * The single enum constant; its private constructor runs once, so every caller shares one
     * client and one listener list.
     */
    INSTANCE;

    /**
     * Package-private, unsynchronized listener list. It keeps insertion order, which is the order
     * enterChannel notifies in, and it allows duplicates.
     */
    ArrayList<ChannelListener> listeners = new ArrayList<>();

    /**
     * Created once in the constructor and reused by every request method below.
     */
    private AsyncHttpClient httpClient;

    public static ChannelHttpSession getInstance() {
        return INSTANCE;
    }

    private ChannelHttpSession() {
        httpClient = new AsyncHttpClient();
    }

    /**
     * No duplicate check: adding the same listener twice makes it receive every notification
     * twice.
     */
    public void addListener(ChannelListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChannelListener listener) {
        if (listeners == null) {
            return;
        }
        // indexOf matches by equals and only the first match is removed, so a listener added twice
        // needs two removals; an unknown listener is ignored.
        int index = listeners.indexOf(listener);
        if (index >= 0) {
            listeners.remove(index);
        }
    }

    /**
     * Callback contract for company events; the succ flags carry the outcome and the ids name the
     * affected companies.
     */
    public interface ChannelListener {
        public void onCompanyRemoved(boolean succ, int compId);
        public void onCompanyModified(ConferenceSession company);

        public void onMyCompaniesLoaded(ArrayList<Integer> ids);
        public void onCompanyCreated(boolean succ, int compId);
        public void onCompaniesFound(ArrayList<Integer> ids);

        public void onCompanyInfoLoaded(ArrayList<Integer> ids);
        public void onRecentCompaniesLoaded(ArrayList<Integer> ids);

        public void onCompanyEntered(boolean succ, int compID);
        public void onPeopleCountsLoaded(int compID);
        public void onOwnerChanged(long memberId);

        public void onCompanyMembersLoaded(boolean succ, int compID);

        public void onCompanyQuit(boolean succ, int compId);

        public void onLogoTokenReceived(String fileName, String bucket, String token);

        public void onMeetingListLoaded(boolean succ, int compID);
    }

    /**
     * No-op implementation of every method, so a caller can subclass it and override only the
     * events it needs.
     */
    public static class EmptyChannelListener implements ChannelListener {
        @Override
        public void onCompanyModified(ConferenceSession company) {
        }

        @Override
        public void onMyCompaniesLoaded(ArrayList<Integer> ids) {
        }

        @Override
        public void onCompaniesFound(ArrayList<Integer> ids) {
        }

        @Override
        public void onCompanyInfoLoaded(ArrayList<Integer> ids) {
        }

        @Override
        public void onRecentCompaniesLoaded(ArrayList<Integer> ids) {
        }

        @Override
        public void onCompanyEntered(boolean succ, int compID) {
        }

        @Override
        public void onPeopleCountsLoaded(int compID) {
        }

        @Override
        public void onOwnerChanged(long memberId) {
        }

        @Override
        public void onCompanyMembersLoaded(boolean succ, int compID) {
        }

        @Override
        public void onCompanyQuit(boolean succ, int compId) {
        }

        @Override
        public void onLogoTokenReceived(String fileName, String bucket, String token) {
        }

        @Override
        public void onMeetingListLoaded(boolean succ, int compID) {
        }

        @Override
        public void onCompanyCreated(boolean succ, int compID) {
        }

        @Override
        public void onCompanyRemoved(boolean succ, int compId) {
        }
    }

    public void getAppConfig(Context context, long uid, long timestamp, String token) {
        // A zero uid or timestamp counts as missing; the method then only logs and returns, with
        // no request sent and no listener notified.
        if (context == null || uid == 0 || timestamp == 0 || token == null) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null");
            return;
        }
        MeetingRequest request = new MeetingRequest(uid, token, timestamp);
        RequestParams params = request.getParams();
        params.setContentEncoding("UTF-8");
        String url = request.buildRawUrl("/v2/yconf/config");
        Logger2.info(url + " " + params.toString());
        // Errors for the config fetch are not shown to the user (flag false), unlike most requests
        // here.
        httpClient.get(context, url, params,
                new WelcomeWordCallback(this, false, YYConferenceApplication.context().getString(
                        R.string.operator_get_app_config)));
    }

    public void createCompany(Context context, long uid, long timestamp, String token,
                              String name, String intro, String bulletin, int type) {
        // Only name is required; intro and bulletin are passed to the JSON builder even when null,
        // as far as this method checks.
        if (context == null || uid == 0 || timestamp == 0 || token == null || name == null) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || name == null");
            return;
        }
        MeetingRequest request = new MeetingRequest(uid, token, timestamp);
        String jsonStr = request.buildCompanyJson(name, intro, bulletin, type);
        // Encoding the body as UTF-8 keeps non-ASCII company names intact.
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        String url = request.buildUrl("v2/yconf/company/create");
        Logger2.info(url + " " + jsonStr);
        // Content type is passed as null. The returned request handle is tagged with the company
        // name so it can be found by that tag later.
        httpClient.post(context, url, entity, null, new CreateCompanyCallback(this,
                true, YYConferenceApplication.context().getString(R.string.operator_create_company))).setTag(name);

    }

    public void removeCompany(Context context, long uid, long timestamp, String token, int compId) {
        // compId is not validated here; it goes into the JSON body, into the callback, and becomes
        // the request tag.
        if (context == null || uid == 0 || timestamp == 0 || token == null) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null");
            return;
        }
        MeetingRequest request = new MeetingRequest(uid, token, timestamp);
        String jsonStr = request.buildCompIdJson(compId);
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        String url = request.buildUrl("v2/yconf/company/delete");
        Logger2.info(url + " " + jsonStr);
        httpClient.post(context, url, entity, null, new RemoveCompanyCallback(this,
                true, YYConferenceApplication.context().getString(R.string.operator_remove_company), compId)).setTag(compId);
    }

    public void getMyCompanyList(Context context, long uid, long timestamp, String token, boolean showErrorFlag) {
        if (context == null || uid == 0 || timestamp == 0 || token == null) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null");
            return;
        }

        MeetingRequest request = new MeetingRequest(uid, token, timestamp);
        // The peer id is set to the caller's own uid, so the list requested is the user's own
        // companies.
        RequestParams params = request.setPeerId(uid);
        params.setContentEncoding("UTF-8");
        String url = request.buildRawUrl("v2/yconf/company/list");
        Logger2.info(url + " " + params.toString());
        httpClient.get(context, url, params,
                new MyCompaniesSyncCallback(this, showErrorFlag, YYConferenceApplication.context().getString(
                        R.string.operator_get_my_company)));
    }

    public void searchCompany(Context context, long uid, long timestamp, String token, String keyword, int begin, int limit) {
        // A limit of 0 is rejected, while begin is passed through unchecked.
        if (context == null || uid == 0 || timestamp == 0 || token == null
                || keyword == null || limit == 0) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null ");
            return;
        }
        MeetingRequest request = new MeetingRequest(uid, token, timestamp);
        RequestParams params = request.setSearchParams(keyword, begin, limit);
        params.setContentEncoding("UTF-8");
        String url = request.buildRawUrl("v2/yconf/company/search");
        Logger2.info(url + " " + params.toString());
        httpClient.get(context, url, params,
                new CompanyListCallback(this, true, YYConferenceApplication.context().getString(
                        R.string.operator_search_company)));
    }

    public void getCompanyInfo(Context context, long uid, long timestamp, String token, String companyIDList) {
        // companyIDList is a string of ids; enterChannel passes a single id as
        // String.valueOf(compId).
        if (context == null || uid == 0 || timestamp == 0 || token == null || companyIDList == null) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || compIDList == null ");
            return;
        }
        MeetingRequest request = new MeetingRequest(uid, token, timestamp);
        RequestParams params = request.setCompIds(companyIDList);
        params.setContentEncoding("UTF-8");
        String url = request.buildRawUrl("v2/yconf/company/props");
        Logger2.info(url + " " + params.toString());
        httpClient.get(context, url, params,
                new CompanyListNotifyCallback(this, true, YYConferenceApplication.context().getString(
                        R.string.operator_get_company_info)));
    }

    public void getRecentCompanyInfo(Context context, long uid, long timestamp, String token) {
        if (context == null || uid == 0 || timestamp == 0 || token == null) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || compIDList == null ");
            return;
        }
        // Same endpoint as getCompanyInfo, but the ids come from the locally kept recent list, and
        // a different callback is used with error display off.
        String companyIDList = RecentCompanyList.getInstance().getRecentCompanyStr();
        MeetingRequest request = new MeetingRequest(uid, token, timestamp);
        RequestParams params = request.setCompIds(companyIDList);
        params.setContentEncoding("UTF-8");
        String url = request.buildRawUrl("v2/yconf/company/props");
        Logger2.info(url + " " + params.toString());
        httpClient.get(context, url, params,
                new CompanyListSyncCallback(this, false, YYConferenceApplication.context().getString(
                        R.string.operator_get_recent_company_info)));
    }

    /**
     * company.getCompanyId() is sent as the company id field, matching the key parseChannel uses.
     */
    public void modifyCompanyInfo(Context context, long uid, long timestamp,
                                  String token, ConferenceSession company) {
        if (context == null || uid == 0 || timestamp == 0 || token == null || company == null) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || compID == -1 || info == null");
            return;
        }
        MeetingRequest request = new MeetingRequest(uid, token, timestamp);
        // The boolean add-friend flag is sent as 1 or 0, which matches parseChannel reading
        // allow_add_friend == 1 as allowed. The company object itself is handed to the callback.
        String jsonStr = request.buildUpdateCompanyJson(company.getCompanyId(), company.getName(),
                company.getIntro(), company.getLogo(), company.isAddFriendAllowed() ? 1 : 0, company.getBulletin());
        // Same path that getCompanyInfo reads with GET, here written with POST.
        String url = request.buildUrl("v2/yconf/company/props");
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        Logger2.info(url + " " + jsonStr);
        httpClient.post(context, url, entity, null, new ModifyCompanyCallback(this,
                true, YYConferenceApplication.context().getString(R.string.operator_modify_company_info), company));
    }


    public boolean getMeetingList(Context context, long uid, long timestamp,
                                  String token, int compId, boolean showErrorFlag) {
        // -1 stands for an undefined company id and is rejected along with the other missing
        // inputs.
        if (context == null || uid == 0 || timestamp == 0 || token == null ||
                compId == -1) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || comId == ChannelInfo.UNDEFINED_ID");
            return false;
        }
        MeetingRequest request = new MeetingRequest(uid, token, timestamp);
        RequestParams params = request.setCompId(compId);
        params.setContentEncoding("UTF-8");
        String url = request.buildRawUrl("v2/yconf/meeting/list");
        Logger2.info(url + " " + params.toString());
        httpClient.get(context, url, params,
                new MeetingListCallback(this, showErrorFlag, YYConferenceApplication.context().getString(
                        R.string.operator_get_meeting_list), compId));
        // True only means the request was queued; the server's answer arrives later through
        // MeetingListCallback.
        return true;
    }

    public void getCompanyMembers(Context context, long uid, long timestamp,
                                  String token, int comId, boolean showErrorFlag) {
        if (context == null || uid == 0 || timestamp == 0 || token == null ||
                comId == -1) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || compId == ChannelInfo.UNDEFINED_ID");
            return;
        }
        MeetingRequest request = new MeetingRequest(uid, token, timestamp);
        // Unlike getMeetingList, the company id goes through setCompIdParams.
        RequestParams params = request.setCompIdParams(comId);
        params.setContentEncoding("UTF-8");
        String url = request.buildRawUrl("/v2/yconf/admin/list");
        Logger2.info(url + " " + params.toString());
        httpClient.get(context, url, params,
                new ChannelRolesCallback(this, showErrorFlag, YYConferenceApplication.context().getString(
                        R.string.operator_get_company_member), comId));
    }


    public void getMeetingCount(Context context, long uid, long timestamp,
                                String token, int comId, boolean showErrorFlag) {
        if (context == null || uid == 0 || timestamp == 0 || token == null ||
                comId == -1) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || compId == ChannelInfo.UNDEFINED_ID ");
            return;
        }
        MeetingRequest request = new MeetingRequest(uid, token, timestamp);
        // Builds the query with setCompIdOnly; the company id is also given to
        // ChannelCountCallback.
        RequestParams params = request.setCompIdOnly(comId);
        params.setContentEncoding("UTF-8");
        String url = request.buildRawUrl("/v2/yconf/userlist/comp");
        Logger2.info(url + " " + params.toString());
        httpClient.get(context, url, params,
                new ChannelCountCallback(this, showErrorFlag, YYConferenceApplication.context().getString(
                        R.string.operator_get_count_of_meeting), comId));
    }

    public void modifyMemberRole(Context context, long uid, long timestamp,
                                 String token, int compId, long beOpeUid, int role) {
        // beOpeUid is the member whose role changes; 0 is rejected, and role is sent unchanged.
        if (context == null || uid == 0 || timestamp == 0 || token == null ||
                compId == -1 || beOpeUid == 0) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || comID == ChannelInfo.UNDEFINED_ID || beOpeUid == MemberInfo.UNDEFINED_ID");
            return;
        }
        MeetingRequest request = new MeetingRequest(uid, token, timestamp);
        String jsonStr = request.buildPrivilegeJson(compId, beOpeUid, role);
        String url = request.buildUrl("v2/yconf/admin/role");
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        Logger2.info(url + " " + jsonStr);
        httpClient.post(context, url, entity, null, new ModifyRoleCallback(this,
                true, YYConferenceApplication.context().getString(R.string.operator_modify_member_role)));
    }

    public void refreshCompany(Context context, int id, boolean force) {
        YYConferenceApplication instance = YYConferenceApplication.context();
        // Nothing is fetched until the application reports a logged-in state.
        if (instance.mLoginStatus == false) {
            Logger2.info("login status is false, so can't get company info");
            return;
        }
        Logger2.info("compId:" + id + ", force" + force);
        ConferenceSession cur = ChannelManager.getInstance().getCurrentChannel();
        if (cur != null) {
            // Skips the reload only when all of these hold: same id, no force, a non-empty name,
            // and getIds() empty. For example, current id 5, refreshCompany(ctx, 5, false) with a
            // loaded name and no ids returns here. Any other case falls through and re-enters.
            if (cur.getCompanyId() == id && !force && !cur.getName().equals("") && cur.getIds().size() <= 0) {
                Logger2.info("into same company and company info not null, id :" + id);
                return;
            }
            // The old company's id is read for leaving its broadcast group before reset() runs on
            // the same object.
            MeetingSession.getInstance().leaveBroadcastGroup(cur.getCompanyId(), 100L);

            cur.reset();
        }
        // When there is no current channel, cur is null here, so enterChannel will always request
        // company info.
        enterChannel(id, cur);
    }

    public static void exitChannel(Context activity, ConferenceSession curChannelInfo) {
        // The role is read for the globally logged-in uid; getOrCreateMember means a member entry
        // exists after this call.
        int role = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid).getRoleLevel();
        // 255 is the founder's role
        if (role == 255) {
            YYConferenceApplication.showToast(R.string.company_founder_can_not_exit);
        } else {
            if (curChannelInfo == null) {
                Logger2.error("exitChannel error curChannelInfo == null");
                return;
            }
            Meeting curRoomInfo = curChannelInfo.getSelectedItem();

            // A confirmation dialog is shown only when a selected meeting exists and is
            // auto-joined; otherwise the quit request is sent at once.
            boolean discussJoined = (curRoomInfo != null && curRoomInfo.isAutoJoin());
            if (discussJoined) { // show exit company alert
                CustomerAlerDialog.showTwoBtnAlerDialog(activity,
                        YYConferenceApplication.context().getString(R.string.exit_company_but_in_meeting),
                        new ExitChannelConfirmListener(activity, curChannelInfo, curRoomInfo));
            } else {
                ChannelHttpSession.getInstance().quitCompany(activity,
                        YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS,
                        YYConferenceApplication.mLgToken, curChannelInfo.getCompanyId());
            }
        }

    }

    private void enterChannel(int compId, ConferenceSession curChannelInfo) {
        Logger2.info("intoChannelReq compId:" + compId);
        // The new id becomes current and is recorded as recent before any network fetch, so both
        // reflect the switch even if later requests fail.
        ChannelManager.getInstance().setCurrentChannelId(compId);
        RecentCompanyList.getInstance().addRecentCompany(compId);
        MeetingSession.getInstance().joinBroadcastGroup(compId, 100L);
        MeetingSession.getInstance().subscribeSvc();
        if (listeners != null) {
            // Listeners are told of a successful entry right away, before the server has returned
            // any company data.
            ArrayList<ChannelListener> list = listeners;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).onCompanyEntered(true, compId);
            }
        }
        YYConferenceApplication instance = YYConferenceApplication.context();
        // Company info is fetched only when there is no channel object or its name is empty;
        // parseChannel leaves the name empty when the server sends none.
        if (curChannelInfo == null || curChannelInfo.getName().equals("")) {
            getInstance().getCompanyInfo(instance, YYConferenceApplication.mUid,
                    YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken,
                    String.valueOf(compId));
        }

        // The boolean result is ignored here; meetings and members are fetched on every entry with
        // error display on.
        getInstance().getMeetingList(instance, YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, compId, true);
        getInstance().getCompanyMembers(instance, YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, compId, true);
    }

    /**
     * Package-private and reached from exitChannel after the founder and dialog checks; callers
     * outside this flow skip those checks.
     */
    void quitCompany(Context context, long uid, long timestamp, String token, int comId) {
        if (context == null || uid == 0 || timestamp == 0 || token == null ||
                comId == -1) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || compId == ChannelInfo.UNDEFINED_ID");
            return;
        }
        MeetingRequest request = new MeetingRequest(uid, token, timestamp);
        String jsonStr = request.buildCompIdOnlyJson(comId);
        String url = request.buildUrl("v2/yconf/company/quit");
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        Logger2.info(url + " " + entity.toString());

        // Tagged with the company id, as removeCompany does, and the id is also passed to
        // ExitChannelCallback.
        httpClient.post(context, url, entity, null,
                new ExitChannelCallback(this, true, YYConferenceApplication.context().getString(
                        R.string.operator_exit_company), comId)).setTag(comId);
    }

    /**
     * Unlike the other requests, uid and timestamp are not checked for 0 here; only context, token
     * and fileName are required.
     */
    public void getMeetingLogoToken(Context context, long uid, long timestamp,
                                    String token, String fileName) {
        if (context == null || token == null || fileName == null) {
            Logger2.error("parameter is null");
            return;
        }
        // This request uses ConferenceJsonBuilder's base URL plus a path, not
        // MeetingRequest.buildUrl like the others.
        ConferenceJsonBuilder request = new ConferenceJsonBuilder(uid, token, timestamp);
        String jsonStr = request.buildFileNameJson(fileName);
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        String url = request.getBaseUrl() + "yconf/user/GetLogoToken";
        Logger2.info(url + " " + jsonStr);
        // This post overload takes headers (null) before the entity and content type (null).
        httpClient.post(context, url, null, entity, null,
                new CompanyLogoTokenCallback(this, true, YYConferenceApplication.context().getString(
                        R.string.operator_get_meeting_logo_token))).setTag(fileName);
    }

    /**
     * Builds a channel from one company JSON object; returns null when "owner_id" is missing or 0,
     * so callers must check for null. The "owner_id" value is stored as the channel's owner id,
     * and "id" becomes the key passed to getChannel, falling back to -1 when absent.
     */
    ConferenceSession parseChannel(JSONObject obj) {
        ConferenceSession channel = null;
        long ownerId = obj.optLong("owner_id", 0);
        if (ownerId != 0) {
            // A missing id becomes -1, the same value the request methods reject as undefined.
            int companyId = obj.optInt("id", -1);
            channel = ChannelManager.getInstance().getChannel(companyId);
            // Name falls back to an empty string, which refreshCompany and enterChannel read as
            // info not loaded; logo, intro and bulletin fall back to null.
            channel.setName(obj.optString("name", ""));
            channel.setOwnerId(ownerId);
            // "allow_add_friend" defaults to 1, so a missing field counts as allowed; any value
            // other than 1 disallows.
            int i = obj.optInt("allow_add_friend", 1);
            channel.setAddFriendAllowed(i == 1);
            channel.setLogo(obj.optString("logo", null));
            channel.setIntro(obj.optString("intro", null));
            channel.setBulletin(obj.optString("bulletin", null));
            // role defaults to 20 when the server sends none
            MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid)
                    .setRoleLevel(channel.getCompanyId(), obj.optInt("role", Contact2.DEFAULT_ROLE_LEVEL));
        }
        return channel;
    }

    /**
     * Copies one meeting's JSON into the channel's meeting with that id. optInt without a default
     * yields 0 for a missing field, so an absent has_password means unlocked and absent join flags
     * mean 0.
     */
    void fillChannelInfo(ConferenceSession channel, JSONObject obj) {
        int id = obj.optInt("id");
        String name = obj.optString("name");
        int compId = obj.optInt("comp_id");
        int hasPassword = obj.optInt("has_password");
        int micStyle = obj.optInt("mic_style");
        int onAir = obj.optInt("is_onair");
        int isMute = obj.optInt("is_mute");
        int memberJoinFlag = obj.optInt("can_member_join");
        int visitorJoinFlag = obj.optInt("can_visitor_join");
        String url = obj.optString("logo", null);
        // The password falls back to an empty string rather than null, unlike logo.
        String password = obj.optString("password", "");
        // The meeting is looked up by id with flag true. For example,
        // {"id":7,"has_password":1,"can_member_join":1} gives locked true and settings {100:1,
        // 20:0}.
        Meeting meeting = channel.findItem(id, true);
        meeting.setMeetingName(name);
        meeting.setCompanyId(compId);
        meeting.setLocked(hasPassword != 0);
        // mic_style is stored as the meeting status, logo as its note, is_onair as its level and
        // is_mute as pending.
        meeting.setStatus(micStyle);
        meeting.setNote(url);
        meeting.setPassword(password);
        // join permissions keyed by role: 100 for members, 20 for visitors
        Map<Integer, Integer> settings = meeting.getSettings();
        settings.put(100, memberJoinFlag);
        settings.put(20, visitorJoinFlag);
        meeting.setLevel(onAir);
        meeting.setPending(isMute);
    }


}
