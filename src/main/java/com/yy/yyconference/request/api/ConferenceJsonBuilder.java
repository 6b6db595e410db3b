/*
 * Builds the JSON request bodies for conference calls: mobile and SMS checks, registration,
 * company, room, seat, profile and user-right requests. Each builder makes a new JSONObject,
 * embeds the routing JSON from the inherited RoutingContext (getJson) under "chr" or "_rt", adds
 * its own fields and returns the serialized string. The embedded object is the shared field
 * itself, so whatever the chosen constructor or a later populateJson call put into it is what gets
 * sent. Any exception while filling is caught and logged, and the caller still gets the JSON built
 * up to that point.
 */
package com.yy.yyconference.request.api;

import android.text.TextUtils;

import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.request.base.RoutingContext;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class ConferenceJsonBuilder extends RoutingContext {

    /**
     * With no arguments the routing JSON stays empty, so the "_rt" or "chr" entry serializes as
     * {}; the generated session id lives only in the BaseRequest field.
     */
    public ConferenceJsonBuilder() {
        super();
    }

    /**
     * Writes the given session id, or a generated one when it is null or empty, into the routing
     * JSON as "context".
     */
    public ConferenceJsonBuilder(String sessionId) {
        super(sessionId);
    }

    /**
     * Writes uid, lgToken and lgTokenTS into the routing JSON, so every builder on this instance
     * sends them.
     */
    public ConferenceJsonBuilder(long uid, String lgToken, long lgTokenTs) {
        super(uid, lgToken, lgTokenTs);
    }

    /**
     * Uses the "chr" key for the routing JSON, as the SMS and register builders do, while the
     * others below use "_rt". With org.json, putting a null mobile removes the key instead of
     * sending null.
     */
    public String buildMobileJson(String mobile) {
        JSONObject json = new JSONObject();

        try {
            json.put("chr", this.getJson());
            json.put("mobile", mobile);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    /**
     * 构造带短信验证码的JSON
     */
    public String buildSmsCodeJson(String mobile, String smsCode, String callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("chr", this.getJson());
            json.put("callback", callback);
            json.put("mobile", mobile);
            json.put("smsCode",  smsCode);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    /**
     * 注册协议
     */
    public String buildRegisterJson(String mobile, String name, String password, String logo,int gender,String callback) {
        // Top-level fields carry the account data, and the nested info object carries the profile
        // part: name, plus gender and logo only when given.
        JSONObject json = new JSONObject();
        JSONObject infoJson = new JSONObject();

        try {
            json.put("chr", this.getJson());
            json.put("callback", callback);
            json.put("mobile", mobile);
            json.put("password", password);

            infoJson.put("name", name);
            // A gender of -1 means not given, so the key is left out rather than sent as -1.
            if (gender != -1) {
                infoJson.put("gender", gender);
            }

            // TextUtils.isEmpty treats null and "" alike, so an empty logo string is not sent.
            if (!TextUtils.isEmpty(logo)) {
                infoJson.put("logo", logo);
            }
            json.put("info", infoJson);

        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }
    /**
     * Sends only the routing JSON under "_rt"; buildEmptyJson produces the same shape.
     */
    public String buildRtJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("_rt", this.getJson());
        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    /**
     * 构造带key和limit的JSON
     */
    public String buildKeyLimitJson(String key, long limit) {
        JSONObject json = new JSONObject();

        try {
            json.put("_rt", this.getJson());
            json.put("key", key);
            // limit is put as a long, so values beyond the int range are sent unchanged.
            json.put("limit", limit);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    public String buildCompanyIdListJson(long [] companyId) {

        JSONObject json = new JSONObject();

        try {
            json.put("_rt", this.getJson());
            // The ids are copied into a JSONArray so they are sent as a JSON list.
            JSONArray idArray = new JSONArray();
            // A null array makes this for-each throw inside the try, so the result then carries
            // only "_rt".
            for (long id : companyId) {
                idArray.put(id);
            }
            json.put("compIDList", idArray);

        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    public String buildCompanyInfoJson(long companyId, ConferenceSession session){
        JSONObject json = new JSONObject();

        JSONObject infoJson = new JSONObject();

        try {
            json.put("_rt", this.getJson());
            json.put("compID", companyId);
            // A null session throws here inside the try, leaving only "_rt" and "compID" in the
            // result.
            infoJson.put("name", session.getName());
            // The value sent as allowAddFriend comes from the session's allow-add-friend flag.
            infoJson.put("allowAddFriend", session.isAddFriendAllowed());

            json.put("info", infoJson);

        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    public String buildNameJson(String name){
        JSONObject json = new JSONObject();

        JSONObject infoJson = new JSONObject();

        try {
            json.put("_rt", this.getJson());

            infoJson.put("name", name);
            json.put("info", infoJson);

        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    public String buildCompanyJson(int companyId) {
        JSONObject json = new JSONObject();

        try {
            json.put("_rt", this.getJson());
            // Sends the id under "compID"; buildCompanyIdJson sends the same int under
            // "companyId", so choose the builder by the key the endpoint reads.
            json.put("compID", companyId);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    public String buildCompanyIdJson(int companyId) {
        JSONObject json = new JSONObject();

        try {
            json.put("_rt", this.getJson());
            json.put("companyId", companyId);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    /**
     * 构造不带任何参数的json request
     */
    public String buildEmptyJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("_rt", this.getJson());
        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    /**
     * 构造带用户UID列表的JSON
     */
    public String buildUidListJson(ArrayList<Long> uidList) {
        JSONObject json = new JSONObject();

        try {
            json.put("_rt", this.getJson());
            // JSONArray(Collection) copies the list's Long values in order, so they are sent as
            // numbers.
            JSONArray array=new JSONArray(uidList);
            json.put("UIDList", array);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    /**
     * 修改用户的信息
     */
    public String buildProfileJson(String name, Integer gender, String sign,
                                   String logo, String lgBs2Token,Integer companyId,Integer conferenceId) {
        JSONObject json = new JSONObject();

        JSONObject infoJson = new JSONObject();

        try {
            json.put("_rt", this.getJson());
            // name is dropped when null or empty, but sign is checked only for null, so an empty
            // sign is still sent.
            if (name != null && !name.isEmpty()) {
                infoJson.put("name", name);
            }
            if (gender != null) {
                infoJson.put("gender", gender);
            }
            if (sign != null) {
                infoJson.put("sign", sign);
            }
            // bs2Token goes at the top level, not inside info, and only when a non-empty logo is
            // sent.
            if (logo != null && !logo.isEmpty()) {
                infoJson.put("logo", logo);
                json.put("bs2Token", lgBs2Token);
            }
            json.put("info", infoJson);
            // companyId and conferenceId are boxed Integers; a null one removes its key rather
            // than sending null.
            json.put("companyId",companyId);
            json.put("conferenceId",conferenceId);

        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    /**
     * 构造带文件名的json request
     */
    public String buildFileNameJson(String fileName) {
        JSONObject json = new JSONObject();

        try {
            // Unlike the other builders this adds no routing JSON; the body holds fileName only.
            json.put("fileName", fileName);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    public String buildRoomJson(int companyId, int roomId) {
        JSONObject json = new JSONObject();

        try {
            json.put("_rt", this.getJson());
            // Produces the same compID and roomID shape as buildRoomLookupJson and
            // buildRoomInfoJson.
            json.put("compID", companyId);
            json.put("roomID", roomId);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    public String buildRoomLookupJson(int companyId, int roomId) {
        JSONObject json = new JSONObject();

        try {
            json.put("_rt", this.getJson());
            json.put("compID", companyId);
            json.put("roomID", roomId);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    /**
     * 锁麦协议
     */
    public String buildSeatLockJson(int companyId, int roomId, byte seatId,boolean toSeat) {
        JSONObject json = new JSONObject();

        try {
            json.put("_rt", this.getJson());
            json.put("compID", companyId);
            json.put("roomID", roomId);
            // seatId is a byte that widens to int, so it is sent as a plain number; the toSeat
            // flag is sent under the key "lock".
            json.put("seatID", seatId);
            json.put("lock", toSeat);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    public String buildSeatPeerJson(int companyID,int ChannelId,byte seatId,long uid) {
        JSONObject json = new JSONObject();

        try {
            json.put("_rt", this.getJson());
            json.put("compID", companyID);
            // ChannelId is sent under the "roomID" key.
            json.put("roomID", ChannelId);
            json.put("seatID", seatId);
            // uid here is the peer's id, sent as "peerID", separate from any uid inside the
            // routing JSON.
            json.put("peerID", uid);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    public String buildRoomPeerJson(int companyID,int roomId,long uid) {
        JSONObject json = new JSONObject();

        try {
            json.put("_rt", this.getJson());
            json.put("compID", companyID);
            json.put("roomID", roomId);
            json.put("peerID",uid);

        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    public String buildSeatJson(int companyID,int roomId,byte seatId) {
        JSONObject json = new JSONObject();

        try {
            json.put("_rt", this.getJson());
            json.put("compID", companyID);
            json.put("roomID", roomId);
            json.put("seatID", seatId);

        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    /**
     * 构造带用户属性列表的协议，各项权限的有效期为当前时间起24小时
     */
    public String buildPropsJson(int companyId, int roomId, int op, int sid,long uid) {
        JSONObject json = new JSONObject();

        try {
            json.put("_rt", this.getJson());
            json.put("compID", companyId);
            json.put("roomID", roomId);
            json.put("op", op);

            // Each property is its own one-key object in the array, in this order: UID, SID, then
            // six rights.
            JSONArray array = new JSONArray();
            JSONObject u32Props = new JSONObject();
            u32Props.put("UID", uid);
            array.put(u32Props);

            JSONObject u32Props2 = new JSONObject();
            u32Props2.put("SID", sid);
            array.put(u32Props2);

            // ts is an absolute time in seconds: with the clock at 1,000,000,000 ms it is
            // 1,000,000 plus 86,400, giving 1,086,400. All six rights below share this one value.
            long ts = 24 * 3600 + System.currentTimeMillis() / 1000;
            JSONObject u32Props3 = new JSONObject();
            u32Props3.put("AUDIO_RECV", ts);
            array.put(u32Props3);

            JSONObject u32Props4 = new JSONObject();
            u32Props4.put("AUDIO_SEND", ts);
            array.put(u32Props4);

            JSONObject u32Props5 = new JSONObject();
            u32Props5.put("TEXT_RECV", ts);
            array.put(u32Props5);

            JSONObject u32Props6 = new JSONObject();
            u32Props6.put("TEXT_SEND", ts);
            array.put(u32Props6);

            JSONObject u32Props7 = new JSONObject();
            u32Props7.put("VIDEO_RECV", ts);
            array.put(u32Props7);

            JSONObject u32Props8 = new JSONObject();
            u32Props8.put("VIDEO_SEND", ts);
            array.put(u32Props8);

            json.put("u32Props", array);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }
        return json.toString();

    }

    public String buildOpPropsJson(int op,long uid) {
        JSONObject json = new JSONObject();
        try {
            json.put("_rt", this.getJson());
            // compID and roomID are fixed at 0, and only the UID entry is sent, with no SID or
            // timed rights.
            json.put("compID", 0);
            json.put("roomID", 0);
            json.put("op", op);

            JSONArray array = new JSONArray();
            JSONObject u32Props = new JSONObject();
            u32Props.put("UID", uid);
            array.put(u32Props);

            json.put("u32Props", array);

        } catch (Exception e) {
            Logger2.e("gen json error");
        }

        return json.toString();
    }

    public String buildRoomInfoJson(int companyId, int roomId) {
        JSONObject json = new JSONObject();
        try {
            json.put("_rt", this.getJson());
            json.put("compID", companyId);
            json.put("roomID", roomId);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }
        return json.toString();
    }

}
