/*
 * Builds bodies for fetching add-friend and operation tokens, each embedding the routing JSON
 * under "_rt" and setting url to the matching endpoint, which getUrl returns after the build.
 */
package com.yy.yyconference.request.api;

import com.yy.yyconference.request.base.RoutingContext;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

public class TokenRequest extends RoutingContext {
    private String url;

    public TokenRequest(long uid, String lgToken, long lgTokenTs) {
        super(uid, lgToken, lgTokenTs);
    }


    public String getUrl() {
        return this.url;
    }

    /**
     * 获取添加好友Token协议
     */
    public String buildAddFriendTokenJson(long peerId, long companyId, long roomId) {
        JSONObject json = new JSONObject();
        url = getBaseUrl() + "yconf/im/GetAddFriendToken";
        try {
            json.put("_rt", this.getJson());
            // Ids are longs here, unlike the int ids in ConferenceJsonBuilder's room builders.
            json.put("compID", companyId);
            json.put("roomID", roomId);
            json.put("peerID", peerId);
        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return json.toString();
    }

    /**
     * 获取操作Token协议
     */
    public String buildOpTokenJson(long uid, long companyId, long roomId, int op) {
        JSONObject json = new JSONObject();
        url = getBaseUrl() + "yconf/im/GetOpToken";
        try {
            json.put("_rt", this.getJson());
            json.put("compID", companyId);
            json.put("roomID", roomId);
            // The uid argument is sent as the target "peerID"; the uid given to the constructor
            // travels separately inside "_rt".
            json.put("peerID", uid);
            json.put("op", op);
        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return json.toString();
    }


}
