/*
 * Builds login, third-party login, password-change and token-refresh request bodies and remembers
 * the endpoint URL of the last one built. Callers reach it through the lazily created static
 * instance, so url, requestBody and the inherited routing state are shared by every caller. Each
 * builder first sets url from getBaseUrl, then replaces requestBody with a new object, fills it
 * and returns its string; getUrl must be read after the build. Most bodies here hold a plain
 * "context" session id; only buildUpdateTokenJson fills and embeds the routing JSON.
 */
package com.yy.yyconference.request.api;

import android.util.Log;

import com.yy.yyconference.request.base.RoutingContext;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.PasswordEncoder;

import org.json.JSONObject;
import org.kymjs.kjframe.http.u;

public class LoginRequest extends RoutingContext {


    /**
     * Replaced by each builder; as a field, its contents stay until the next build.
     */
    private JSONObject requestBody = null;

    public static LoginRequest instance = null;

    /**
     * Created on first call with the no-arg constructor, which generates a session id but leaves
     * the routing JSON empty.
     */
    public static LoginRequest getInstance() {
        if (instance == null) {
            instance = new LoginRequest();
        }

        return instance;
    }

    private String url;

    public LoginRequest() {
        super();
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * 构造登录协议的JSON
     */
    public String buildLoginJson(String user, String password, String callback, String deviceName, String deviceId, long terminalType,
                                 int verInt, String verStr, int ver, int lcid, int encType, String credit, long uid) {
        url = getBaseUrl() + "yconf/udb/YCLogin";
        try {
            requestBody = new JSONObject();

            JSONObject devicejson = new JSONObject();
            devicejson.put("deviceName", deviceName);
            devicejson.put("deviceID", deviceId);

            JSONObject headjson = new JSONObject();
            headjson.put("deviceInfo", devicejson);
            headjson.put("terminalType", terminalType);
            headjson.put("verInt", verInt);
            headjson.put("verStr", verStr);
            requestBody.put("protoHead", headjson);
            // The session id generated in the constructor is sent as "context" at the top level of
            // the body.
            requestBody.put("context", getSessionId());
            requestBody.put("ver", ver);
            requestBody.put("lcid", lcid);
            // A null callback is sent as an empty string, so the key is always present.
            if (callback == null) {
                requestBody.put("callback", "");
            } else {
                requestBody.put("callback", callback);
            }

            requestBody.put("encType", encType);

            // password, user and credit are added only when non-null, and uid only when it is not
            // -1, so callers pass null or -1 for the ones that do not apply.
            if (password != null)
                requestBody.put("password", password);


            if (user != null)
                requestBody.put("user", user);

            if (credit != null) {
                requestBody.put("credit", credit);
            }

            if (uid != -1) {
                requestBody.put("uid", uid);
            }

        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return requestBody.toString();
    }

    /**
     * 第三方登录集成
     */
    public String build3rdLoginJson(String deviceName, String deviceId, long terminalType,
                                    int verInt, String verStr, int ver, int lcid,
                                    String thirdsys, String thirdappid, String thirdopenid, String thirdtoken) {

        url = getBaseUrl() + "yconf/udb/YC3rdLogin";
        try {
            requestBody = new JSONObject();

            JSONObject devicejson = new JSONObject();
            devicejson.put("deviceName", deviceName);
            devicejson.put("deviceID", deviceId);

            JSONObject headjson = new JSONObject();
            headjson.put("deviceInfo", devicejson);
            headjson.put("terminalType", terminalType);
            headjson.put("verInt", verInt);
            headjson.put("verStr", verStr);
            requestBody.put("protoHead", headjson);

            String clientIP = u.a();
            Log.e("devlog", "local ip = " + clientIP);
            requestBody.put("clientIP", clientIP);
            // The context here is new on each call: PasswordEncoder.encode of the current
            // millisecond count followed by thirdappid, not the stored session id.
            requestBody.put("context", PasswordEncoder.encode(System.currentTimeMillis() + thirdappid));
            requestBody.put("ver", ver);
            requestBody.put("lcid", lcid);

            requestBody.put("thirdsys", thirdsys);
            requestBody.put("thirdappid", thirdappid);
            requestBody.put("thirdopenid", thirdopenid);
            requestBody.put("thirdtoken", thirdtoken);
        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return requestBody.toString();
    }

    public String build3rdCreditLoginJson(String deviceName, String deviceId, long terminalType,
                                          int verInt, String verStr, int ver, int lcid,
                                          long uid, String credit) {

        url = getBaseUrl() + "yconf/udb/YC3rdCreditLogin";
        try {
            requestBody = new JSONObject();

            JSONObject devicejson = new JSONObject();
            devicejson.put("deviceName", deviceName);
            devicejson.put("deviceID", deviceId);

            JSONObject headjson = new JSONObject();
            headjson.put("deviceInfo", devicejson);
            headjson.put("terminalType", terminalType);
            headjson.put("verInt", verInt);
            headjson.put("verStr", verStr);
            requestBody.put("protoHead", headjson);

            String clientIP = u.a();
            Log.e("devlog", "local ip = " + clientIP);
            requestBody.put("clientIP", clientIP);
            // The leading empty string makes + concatenate: with millis 5 and uid 7 the input is
            // "57", whereas long + long would add to 12.
            requestBody.put("context", PasswordEncoder.encode("" + System.currentTimeMillis() + uid));
            requestBody.put("ver", ver);
            requestBody.put("lcid", lcid);
            requestBody.put("uid", uid);
            requestBody.put("credit", credit);

        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return requestBody.toString();
    }

    /**
     * 构建修改密码策略的JSON request
     */
    public String buildModifyPwdStrategyJson(String user) {
        url = getBaseUrl() + "yconf/udb/GetModifyPwdStrategy";
        try {
            requestBody = new JSONObject();

            JSONObject headjson = new JSONObject();
            // Here "chr" holds only the session id as "context", built fresh rather than taken
            // from getJson.
            headjson.put("context", getSessionId());
            requestBody.put("chr", headjson);
            requestBody.put("user", user);
        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return requestBody.toString();
    }

    public String buildVerificationCodeJson(int strategy, String callback) {
        url = getBaseUrl() + "yconf/udb/GetVerificationCode";
        try {
            requestBody = new JSONObject();

            JSONObject headjson = new JSONObject();
            headjson.put("context", getSessionId());
            requestBody.put("chr", headjson);

            requestBody.put("strategy", strategy);
            if (callback == null) {
                requestBody.put("callback", "");
            } else {
                requestBody.put("callback", callback);
            }
        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return requestBody.toString();
    }

    public String buildModifyPwdByMobileJson(String newPassword, String smsCode,String callback) {
        url = getBaseUrl() + "yconf/udb/ModifyPwdByMobile";
        try {
            requestBody = new JSONObject();

            JSONObject headjson = new JSONObject();
            headjson.put("context", getSessionId());
            requestBody.put("chr", headjson);

            requestBody.put("newPassword", newPassword);
            requestBody.put("smsCode", smsCode);
            if (callback==null){
                requestBody.put("callback", "");
            }else{
                requestBody.put("callback",callback);
            }
        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return requestBody.toString();
    }

    /**
     * 构造更新token的JSON request
     */
    public String buildUpdateTokenJson(long uid, String lgToken, long lgTokenTS, String user) {
        url = getBaseUrl() + "yconf/lg/UpdateToken";
        try {

            requestBody = new JSONObject();

            // These setters change the instance's fields, and populateJson then copies every
            // non-sentinel field into the shared routing JSON, so the values stay there for later
            // builds on the same instance.
            setUid(uid);
            setLgToken(lgToken);
            setLgTokenTs(lgTokenTS);

            populateJson();

            JSONObject contextjson = getJson();

            requestBody.put("_rt", contextjson);
            JSONObject userjs = new JSONObject();
            userjs.put("user", user);
        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return requestBody.toString();
    }
}
