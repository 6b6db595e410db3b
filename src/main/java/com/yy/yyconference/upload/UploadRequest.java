/*
 * Builds request URLs, form parameters and JSON bodies for the upload API on top of ClientInfo's
 * inherited params map. Every constructor, and both URL builders, copy params into params3. Every
 * *Params helper adds fields to that same params3 and returns it, so fields pile up across calls
 * on one instance. The JSON helpers build a fresh object each time and return its string form.
 */
package com.yy.yyconference.upload;

import android.os.Build;

import com.loopj.android.http.RequestParams;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.request.base.ClientInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadRequest extends ClientInfo {
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    /**
     * One shared RequestParams object: values set by earlier helper calls stay in it.
     */
    private RequestParams params3 = new RequestParams();

    /**
     * Platform is fixed at 1, and the app version, OS release and device model come from the
     * running build.
     */
    public UploadRequest(long uid, String lgToken, long lgTokenTS) {
        super(uid, lgToken, lgTokenTS, 1L, YYConferenceApplication.getAppVersion(),
                Build.VERSION.RELEASE, Build.MODEL);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            params3.put(entry.getKey(), entry.getValue());
        }
    }

    public UploadRequest(long uid, String lgToken, long lgTokenTS, long platform, String appVer,
                         String osVer, String device) {
        super(uid, lgToken, lgTokenTS, platform, appVer, osVer, device);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            params3.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Encodes lgToken, appVer, osVer and device from the fields rather than from params, so
     * repeated calls give the same values. It then copies params into params3 and puts params3
     * after "?". UTF-8 is a charset Java always supports, so the catch is not reached for these
     * calls.
     */
    public String buildSignedUrl(String method) {
        try {
            params.put("lgtoken", URLEncoder.encode(lgToken, "UTF-8"));
            params.put("app_ver",URLEncoder.encode(appVer, "UTF-8"));
            params.put("os_ver", URLEncoder.encode(osVer, "UTF-8"));
            params.put("device", URLEncoder.encode(device, "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            params3.put(entry.getKey(), entry.getValue());
        }
        return getBaseUrl() + method + "?" + params3.toString();
    }

    /**
     * Returns the URL with no query string. The parameters stay in params3 so they can be sent as
     * the request body.
     */
    public String buildUrl(String method) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            params3.put(entry.getKey(), entry.getValue());
        }
        return getBaseUrl() + method;
    }

    /**
     * Together with the other *Params helpers, this returns the same object each time, so, for
     * example, calling fileIdParams after pageParams sends offset, count and file_id together.
     */
    public RequestParams pageParams(int offset, int count) {
        params3.put("offset", offset);
        params3.put("count", count);
        return params3;
    }

    public RequestParams fileCountParams(long fileId, int count) {
        params3.put("file_id", fileId);
        params3.put("count", count);
        return params3;
    }

    /**
     * The same keys that onTokenReceived later reads back from the token response.
     */
    public RequestParams showNameMd5Params(String showName, String md5) {
        params3.put("show_name", showName);
        params3.put("md5", md5);
        return params3;
    }

    /**
     * A failed put leaves out that key and every later one, and still returns what was built so
     * far.
     */
    public String fileInfoJson(String showName, String realName, String bs2Token, String md5, int fileType, long fileSize) {
        JSONObject json = new JSONObject();
        try {
            json.put("show_name", showName);
            json.put("real_name", realName);
            json.put("bs2token", bs2Token);
            json.put("md5", md5);
            json.put("file_type", fileType);
            json.put("file_size", fileSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String fileIdJson(long fileId) {
        JSONObject json = new JSONObject();
        try {
            json.put("file_id", fileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String fileIdShowNameJson(long fileId, String showName) {
        JSONObject json = new JSONObject();
        try {
            json.put("file_id", fileId);
            json.put("show_name", showName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Gives the same one-field body as fileIdJson.
     */
    public String fileIdOnlyJson(long fileId) {
        JSONObject json = new JSONObject();
        try {
            json.put("file_id", fileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public RequestParams fileIdParams(long fileId) {
        params3.put("file_id", fileId);
        return params3;
    }

    /**
     * Adds three keys at once, overwriting any file_id already in params3.
     */
    public RequestParams fileCompParams(long fileId, int compId, int meetingId) {
        params3.put("file_id", fileId);
        params3.put("comp_id", compId);
        params3.put("meeting_id", meetingId);
        return params3;
    }
}
