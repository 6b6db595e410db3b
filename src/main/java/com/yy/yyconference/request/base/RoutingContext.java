/*
 * Keeps the routing JSON object that request builders embed under "_rt" or "chr", plus optional
 * routing fields (term, client context, service id, two keys) that start unset. Each constructor
 * sets a session id and writes a different starting set of keys; populateJson and toString later
 * copy every field that is not -1 or null into that same object. Because getJson hands out the
 * live object, these writes show up in bodies built afterwards, and this class never removes a key
 * once written.
 */
package com.yy.yyconference.request.base;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.PasswordEncoder;

import org.json.JSONObject;

public class RoutingContext extends BaseRequest {

    // JSONObject对象,存放登录token等字段
    protected JSONObject json = new JSONObject();

    final int sentinel2 = -1;

    private int term;

    private String clientContext;

    // 路由参数
    private int routingSvid;
    private long routingK1;
    private long routingK2;

    /**
     * 构造函数
     */
    public RoutingContext() {
        // Nothing is written to json here, so a builder made this way sends an empty routing
        // object until populateJson runs.
        this.term = -1;
        this.routingSvid = -1;
        this.routingK1 = -1;
        this.routingK2 = -1;

        // 根据当前时间和appKey本地生成session
        setSessionId(PasswordEncoder.encode(System.currentTimeMillis() + YYConferenceApplication.mAppKey));

    }

    public RoutingContext(long uid, String lgToken, long lgTokenTs) {
        super(uid, lgToken, lgTokenTs);
        this.term = -1;
        this.routingSvid = -1;
        this.routingK1 = -1;
        this.routingK2 = -1;

        // 根据当前时间和appKey本地生成session
        setSessionId(PasswordEncoder.encode(System.currentTimeMillis() + YYConferenceApplication.mAppKey));

        try {
            // 写入json key-value数据
            json.put("uid", uid);
            // A null lgToken makes org.json remove that key, so only uid and lgTokenTS remain.
            json.put("lgToken", lgToken);
            json.put("lgTokenTS", lgTokenTs);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }
    }

    /**
     * 使用传入的session构造。其中term,clientContext,routingSVID, routingK1, routingK2非必须赋值的值
     *
     * @param sessionId 会话session，为空时本地生成
     */
    public RoutingContext(String sessionId) {
        super(sessionId);
        this.term = -1;
        this.routingSvid = -1;
        this.routingK1 = -1;
        this.routingK2 = -1;

        // 传入的session为空,则本地生成一个
        if (sessionId == null || sessionId.length() == 0) {
            // The local parameter is reassigned too, so the generated id, not the empty one, is
            // written as "context" below.
            sessionId = PasswordEncoder.encode(System.currentTimeMillis() + YYConferenceApplication.mAppKey);
            setSessionId(sessionId);
        }

        try {
            // 写入json key-value数据
            json.put("context", sessionId);
        } catch (Exception e) {
            Logger2.e("gen json error");
        }

    }

    public JSONObject getJson() {
        return json;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public int getTerm() {
        return this.term;
    }

    public void setClientContext(String clientContext) {
        this.clientContext = clientContext;
    }

    public String getClientContext() {
        return this.clientContext;
    }

    public void setRoutingSvid(int routingSvid) {
        this.routingSvid = routingSvid;
    }

    public int getRoutingSvid() {
        return this.routingSvid;
    }

    public void setRoutingK1(long routingK1) {
        this.routingK1 = routingK1;
    }

    public long getRoutingK1() {
        return this.routingK1;
    }

    public void setRoutingK2(long routingK2) {
        this.routingK2 = routingK2;
    }

    public long getRoutingK2() {
        return this.routingK2;
    }

    public void populateJson() {
        try {
            // Adds fields only when set: -1 marks unset numbers and null unset strings. Keys
            // already written by the constructor are overwritten, not duplicated.
            if (uid != -1) {
                json.put("uid", uid);
            }
            if (term != -1) {
                json.put("term", term);
            }
            if (clientContext != null) {
                json.put("clientContext", clientContext);
            }
            if (routingSvid != -1) {
                json.put("routingSVID", routingSvid);
            }
            if (routingK1 != -1) {
                json.put("routingK1", routingK1);
            }
            if (routingK2 != -1) {
                json.put("routingK2", routingK2);
            }
            if (lgToken != null) {
                json.put("lgToken", lgToken);
            }
            if (lgTokenTs != -1) {
                json.put("lgTokenTS", lgTokenTs);
            }
        } catch (Exception e) {
            Logger2.logError("gen json error");
        }
    }

    @Override
    public String toString() {
        // Performs the same writes as populateJson, so converting to a string also changes json;
        // on an exception it returns null.
        String jsonStr = null;

        try {
            // 写入json key-value数据
            if (uid != -1) {
                json.put("uid", uid);
            }
            if (term != -1) {
                json.put("term", term);
            }
            if (clientContext != null) {
                json.put("clientContext", clientContext);
            }
            if (routingSvid != -1) {
                json.put("routingSVID", routingSvid);
            }
            if (routingK1 != -1) {
                json.put("routingK1", routingK1);
            }
            if (routingK2 != -1) {
                json.put("routingK2", routingK2);
            }
            if (lgToken != null) {
                json.put("lgToken", lgToken);
            }
            if (lgTokenTs != -1) {
                json.put("lgTokenTS", lgTokenTs);
            }
            jsonStr = json.toString();

        } catch (Exception e) {
            Logger2.logError("gen json error");
        }

        return jsonStr;
    }

    public final byte[] toBytes() {
        // String.getBytes() with no charset uses the platform default charset.
        return toString().getBytes();
    }


}
