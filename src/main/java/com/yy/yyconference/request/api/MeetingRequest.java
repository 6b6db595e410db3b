/*
 * Builds request URLs, query parameters and JSON bodies for conference calls. The constructor
 * copies whatever entries the inherited params map holds after the ClientInfo constructor into
 * params2, a loopj RequestParams. The set* methods add fields to that same params2 and return it,
 * so values build up across calls on one instance. buildUrl and buildRawUrl copy params into
 * params2 again before returning a URL, and getParams hands params2 to the caller. The build*Json
 * methods touch neither map and return a fresh JSON string each time.
 */
package com.yy.yyconference.request.api;

import android.os.Build;

import com.loopj.android.http.RequestParams;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.request.base.ClientInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingRequest extends ClientInfo {
    /**
     * Returned to callers by getParams and the set* methods, and filled from params only by the
     * copy loops in this class.
     */
    private com.loopj.android.http.RequestParams params2 = new com.loopj.android.http.RequestParams();

    /**
     * Uses client 1 plus the running app version, OS release and device model as the client info,
     * through the constructor below, so params2 gets the base fields too.
     */
    public MeetingRequest(long uid, String lgtoken, long lgtoken_ts) {
        this(uid, lgtoken, lgtoken_ts, 1,
                YYConferenceApplication.getAppVersion(),
                Build.VERSION.RELEASE, Build.MODEL);
    }

    public MeetingRequest(long uid, String lgtoken, long lgtoken_ts, int client, String info_ver, String os_ver, String device_model) {
        super(uid, lgtoken, lgtoken_ts, client, info_ver, os_ver, device_model);
        // The copy runs after super, so params2 starts with every entry the ClientInfo constructor
        // left in params.
        Iterator it2 = params.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it2.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            params2.put(key, value);
        }
    }


    public String buildUrl(String cgi) {
        try {
            // The four client fields are URL-encoded as UTF-8 and written back into params,
            // replacing the values set earlier, so the copy below carries the encoded form.
            params.put("lgtoken", URLEncoder.encode(lgToken, "UTF-8"));
            params.put("app_ver", URLEncoder.encode(appVer, "UTF-8"));
            params.put("os_ver", URLEncoder.encode(osVer, "UTF-8"));
            params.put("device", URLEncoder.encode(device, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Copies after encoding, so params2 ends with the encoded client fields alongside any set*
        // fields.
        Iterator it2 = params.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it2.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            params2.put(key, value);
        }

        // The query is params2's string form, so it also includes any fields a set* method added
        // earlier on this instance.
        return getBaseUrl() + cgi + "?" + params2.toString();
    }

    /**
     * Does the same copy as buildUrl, but without re-encoding and without a query string; the
     * fields stay in params2 for getParams.
     */
    public String buildRawUrl(String cgi) {
        Iterator it2 = params.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it2.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            params2.put(key, value);
        }

        return getBaseUrl() + cgi;
    }

    /**
     * Returns the live params2, so the caller sees later set* calls and its own changes reach this
     * instance.
     */
    public RequestParams getParams() {
        return params2;
    }

    /**
     * Android's JSONObject.put drops a key whose value is null, so a null name, logo or meeting
     * name is left out of the body.
     */
    public String buildCompanyJson(String strCompanyName, String logoName, String strMeetingName, int allow) {
        JSONObject result = new JSONObject();
        try {
            result.put("name", strCompanyName);
            result.put("logo", logoName);
            result.put("meeting_name", strMeetingName);
            result.put("allow", allow);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * For example, 42 gives {"comp_id":42}.
     */
    public String buildCompIdJson(int company_id) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", company_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * 0 means no peer: params2 is returned untouched, so a peer_id from an earlier call stays.
     */
    public RequestParams setPeerId(long peer_id) {
        if (0 != peer_id) {
            params2.put("peer_id", peer_id);
        }
        return params2;
    }


    /**
     * The string is stored as given, with no splitting or checking.
     */
    public RequestParams setCompIds(String comp_ids) {
        params2.put("comp_ids", comp_ids);
        return params2;
    }


    /**
     * Partial update: comp_id is always sent, and each other field only when given, with null
     * marking an omitted string and -1 an omitted allow value. For example, (5, null, "hi", null,
     * -1, null) gives comp_id 5 and intro "hi" only.
     */
    public String buildUpdateCompanyJson(int company_id, String strCompanyName, String introduction, String logoName, int allow, String bulletin) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", company_id);
            if (strCompanyName != null) {
                result.put("name", strCompanyName);
            }
            if (introduction != null) {
                result.put("intro", introduction);
            }

            if (logoName != null) {
                result.put("logo", logoName);
            }

            if (allow != -1) {
                result.put("allow", allow);
            }
            if (bulletin != null) {
                result.put("bulletin", bulletin);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();

    }

    /**
     * Search paging fields, passed through unchecked.
     */
    public RequestParams setSearchParams(String key, int offset, int count) {
        params2.put("key", key);
        params2.put("offset", offset);
        params2.put("count", count);

        return params2;
    }

    /**
     * Unlike buildUpdateCompanyJson, every field is put; a null string is dropped by
     * JSONObject.put rather than sent as null.
     */
    public String buildCompanyInfoJson(int company_id, String company_name, String company_intro, String logo) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", company_id);
            result.put("name", company_name);
            result.put("intro", company_intro);
            result.put("logo", logo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * The extra braces only form a nested block. The output is the same comp_id and meeting_id
     * pair as buildMeetingJson and buildMeetingIdOnlyJson.
     */
    public String buildMeetingIdJson(int company_id, int meeting_id) {
        {
            JSONObject result = new JSONObject();
            try {
                result.put("comp_id", company_id);
                result.put("meeting_id", meeting_id);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

    }

    /**
     * Same effect as setCompIdOnly and setCompIdParams.
     */
    public RequestParams setCompId(int company_id) {
        params2.put("comp_id", company_id);
        return params2;
    }

    /**
     * The meeting name goes under "name", not under "meeting_name" as in buildCompanyJson.
     */
    public String buildMeetingNameJson(int comp_id, int meeting_id, String meeting_name) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", comp_id);
            result.put("meeting_id", meeting_id);
            result.put("name", meeting_name);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * The logo name goes under "logo", the same key buildCompanyJson uses for a company logo.
     */
    public String buildMeetingLogoJson(int comp_id, int meeting_id, String meeting_logo) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", comp_id);
            result.put("meeting_id", meeting_id);
            result.put("logo", meeting_logo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Same keys as buildPasswordJson; the password goes in as given, and null drops the key.
     */
    public String buildMeetingPasswordJson(int comp_id, int meeting_id, String password) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", comp_id);
            result.put("meeting_id", meeting_id);
            result.put("password", password);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * micStyle is sent under "mic_style" as a plain int, and its value is not checked here.
     */
    public String buildMicStyleJson(int comp_id, int meeting_id, int micStyle) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", comp_id);
            result.put("meeting_id", meeting_id);
            result.put("mic_style", micStyle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }


    /**
     * All three flags are sent in one body under the keys below, passed as given.
     */
    public String buildJoinPermissionJson(int comp_id, int meeting_id, int can_member_join, int can_visitor_join, int is_onair) {
        {
            JSONObject result = new JSONObject();
            try {
                result.put("comp_id", comp_id);
                result.put("meeting_id", meeting_id);
                result.put("can_member_join", can_member_join);
                result.put("can_visitor_join", can_visitor_join);
                result.put("is_onair", is_onair);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

    }

    /**
     * enterPermission is sent under "enter_permission" with no range check.
     */
    public String buildEnterPermissionJson(int comp_id, int meeting_id, int enterPermission) {
        {
            JSONObject result = new JSONObject();
            try {
                result.put("comp_id", comp_id);
                result.put("meeting_id", meeting_id);
                result.put("enter_permission", enterPermission);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

    }

    /**
     * Carries only is_onair, which buildJoinPermissionJson also sends alongside the join flags.
     */
    public String buildOnAirJson(int company_id, int meeting_id, int is_onAir) {
        {
            JSONObject result = new JSONObject();
            try {
                result.put("comp_id", company_id);
                result.put("meeting_id", meeting_id);
                result.put("is_onair", is_onAir);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

    }


    /**
     * The mute flag is keyed is_mute, and nothing limits it to 0 or 1.
     */
    public String buildMuteJson(int company_id, int meeting_id, int is_mute) {
        {
            JSONObject result = new JSONObject();
            try {
                result.put("comp_id", company_id);
                result.put("meeting_id", meeting_id);
                result.put("is_mute", is_mute);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }
    }


    /**
     * Same body as buildMeetingPasswordJson.
     */
    public String buildPasswordJson(int company_id, int meeting_id, String password) {
        {
            JSONObject result = new JSONObject();
            try {
                result.put("comp_id", company_id);
                result.put("meeting_id", meeting_id);
                result.put("password", password);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }
    }


    /**
     * For example, (3, 8) gives a body with comp_id 3 and meeting_id 8.
     */
    public String buildMeetingJson(int company_id, int meeting_id) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", company_id);
            result.put("meeting_id", meeting_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * peer_id stays a long, so ids above the int range are kept whole; ban_time is passed through
     * unchanged.
     */
    public String buildBanJson(int company_id, int meetingId, long peer_id, int ban_time) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", company_id);
            result.put("meeting_id", meetingId);
            result.put("peer_id", peer_id);
            result.put("ban_time", ban_time);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public RequestParams setCompAndMeetingId(int comp_id, int meeting_id) {
        params2.put("comp_id", comp_id);
        params2.put("meeting_id", meeting_id);
        return params2;
    }

    /**
     * Delegates, so both names yield the same body.
     */
    public String buildSeatJson(int comp_id, int meeting_id, int seat_id) {
        return buildSeatIdJson(comp_id, meeting_id, seat_id);
    }

    /**
     * For example, (1, 2, 3) gives comp_id 1, meeting_id 2 and seat_id 3.
     */
    public String buildSeatIdJson(int comp_id, int meeting_id, int seat_id) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", comp_id);
            result.put("meeting_id", meeting_id);
            result.put("seat_id", seat_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Same keys as buildMeetingJson.
     */
    public String buildMeetingIdOnlyJson(int comp_id, int meeting_id) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", comp_id);
            result.put("meeting_id", meeting_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Same body as buildSeatIdJson, plus peer_id.
     */
    public String buildSeatPeerJson(int comp_id, int meeting_id, int seat_id, long peer_id) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", comp_id);
            result.put("meeting_id", meeting_id);
            result.put("seat_id", seat_id);
            result.put("peer_id", peer_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Like buildSeatPeerJson, without seat_id.
     */
    public String buildPeerJson(int comp_id, int meeting_id, long peer_id) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", comp_id);
            result.put("meeting_id", meeting_id);
            result.put("peer_id", peer_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Puts comp_id alone and leaves any meeting_id already in params2 in place.
     */
    public RequestParams setCompIdOnly(int compId) {
        params2.put("comp_id", compId);
        return params2;
    }

    /**
     * Meeting-scoped paging; offset and count share their keys with setSearchParams.
     */
    public RequestParams setMeetingPagingParams(int compId, int meetingId, int offset, int count) {
        params2.put("comp_id", compId);
        params2.put("meeting_id", meetingId);
        params2.put("offset", offset);
        params2.put("count", count);
        return params2;
    }

    /**
     * uids is passed as one string, with no parsing here.
     */
    public RequestParams setUids(int compId, String uids) {
        params2.put("comp_id", compId);
        params2.put("uids", uids);
        return params2;
    }

    /**
     * Same as setCompId.
     */
    public RequestParams setCompIdParams(int comp_id) {
        params2.put("comp_id", comp_id);
        return params2;
    }

    /**
     * Company-level: no meeting_id is sent, only the peer and its privilege value.
     */
    public String buildPrivilegeJson(int comp_id, long peer_id, int privilege) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", comp_id);
            result.put("peer_id", peer_id);
            result.put("privilege", privilege);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Identical to setCompAndMeetingId and setCompAndMeetingIdParams.
     */
    public RequestParams setCompAndMeetingParams(int comp_id, int meeting_id) {
        params2.put("comp_id", comp_id);
        params2.put("meeting_id", meeting_id);
        return params2;
    }

    /**
     * ppt is nested as a JSON object, not a string, and a null ppt drops the key.
     */
    public String buildPptJson(int comp_id, int meeting_id, org.json.JSONObject ppt) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", comp_id);
            result.put("meeting_id", meeting_id);
            result.put("ppt", ppt);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Builds the same body as buildPptJson.
     */
    public String buildPptUpdateJson(int comp_id, int meeting_id, org.json.JSONObject ppt) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", comp_id);
            result.put("meeting_id", meeting_id);
            result.put("ppt", ppt);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Same as setCompAndMeetingParams.
     */
    public RequestParams setCompAndMeetingIdParams(int comp_id, int meeting_id) {
        params2.put("comp_id", comp_id);
        params2.put("meeting_id", meeting_id);
        return params2;
    }

    /**
     * The status argument goes out under the key "state".
     */
    public String buildStateJson(int comp_id, int meeting_id, int status) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", comp_id);
            result.put("meeting_id", meeting_id);
            result.put("state", status);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * op is sent as given, next to comp_id and meeting_id.
     */
    public String buildOpJson(int comp_id, int meeting_id, int op) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", comp_id);
            result.put("meeting_id", meeting_id);
            result.put("op", op);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Same output as buildCompIdJson.
     */
    public String buildCompIdOnlyJson(int company_id) {
        JSONObject result = new JSONObject();
        try {
            result.put("comp_id", company_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

}
