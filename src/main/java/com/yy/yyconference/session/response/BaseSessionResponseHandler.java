/*
 * Turns loopj JSON replies into two abstract hooks, onSuccessJson and onSuccessText, that
 * subclasses fill in. For an HTTP 200 it checks the body's "res" field: 401 starts a token
 * renewal, 400 and 404 become a server error, and anything else is a success. A non-200 in the
 * success path counts as a server error, and every onFailure counts as a network error. Errors
 * reach onSuccessText as a code plus a localized message, with an optional toast when
 * showErrorToast is set. Exceptions thrown while handling are logged and swallowed.
 */
package com.yy.yyconference.session.response;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.manager.AccountManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.utils.Logger2;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseSessionResponseHandler extends JsonHttpResponseHandler {

    /**
     * These are compared with the body's "res" value in onSuccess, not with the HTTP status.
     */
    private final  int NOT_FOUND_CODE = 404;
    private final int UNAUTHORIZED_CODE = 401;
    private final int BAD_REQUEST_CODE = 400;

    /**
     * Passed to onSuccessText in place of the real status when a request failed on the network or
     * was rejected by the server.
     */
    public static final int NET_ERROR = 1000;// 网络错误
    public static final int SERVER_ERROR = 1001;// 服务器错误
    protected boolean showErrorToast = false;
    /**
     * Read from application resources when the handler is built, so the application context must
     * exist before any handler is created; the two-argument constructor replaces it.
     */
    protected String operationName = YYConferenceApplication.context().getString(
            R.string.OPERATOR_DEFAULT);

    public BaseSessionResponseHandler(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public BaseSessionResponseHandler(boolean showErrorToast, String operationName) {
        super();
        this.operationName = operationName;
        this.showErrorToast = showErrorToast;
    }

    /**
     * 网络错误时调用
     *
     * @param statusCode 状态码
     */
    protected void onNetError(int statusCode) {
        Logger2.error("request fail,url :" + getRequestURI() + ", context"
                + operationName + ",net error, statusCode = " + statusCode);
        // The real statusCode only reaches the log; subclasses always see NET_ERROR plus the
        // localized network message.
        onSuccessText(NET_ERROR, YYConferenceApplication.context().getString(R.string.net_error));
        if (showErrorToast) {
            YYConferenceApplication.showToast(String.format(YYConferenceApplication.context().getString(
                    R.string.OPERATOR_FAILED1), operationName,
                    YYConferenceApplication.context().getString(R.string.net_error)));
        }
    }

    /**
     * 服务器错误时回调
     */
    protected void onServerError(int statusCode) {
        Logger2.error("request fail, url :" + getRequestURI() + ", context"
                + operationName + ",server return fail, statusCode：" + statusCode);
        // Callers pass either an HTTP status or a body code, but onSuccessText always sees
        // SERVER_ERROR.
        onSuccessText(SERVER_ERROR, YYConferenceApplication.context().getString(R.string.server_error));
        if (showErrorToast) {
            YYConferenceApplication.showToast(String.format(YYConferenceApplication.context().getString(
                    R.string.OPERATOR_FAILED1), operationName,
                    YYConferenceApplication.context().getString(R.string.server_error)));
        }
    }

    /**
     * token过期时调用
     */
    protected void onTokenError(int statusCode) {
        // Unlike the other two error paths, the received code itself is handed to onSuccessText.
        onSuccessText(statusCode, YYConferenceApplication.context().getString(R.string.token_error));
        String credit = AccountManager.getInstance().getCredit();
        long uid = AccountManager.getInstance().getUid();
        // With a stored credit and a uid other than -1, a credit login is started to renew the
        // session; otherwise the user is logged out.
        if (null == credit || credit.length() <= 0 || uid == -1) {
            Logger2.info("logout due to credit is null or lenght is invalid");
            LoginManager.getInstance().logout2(true, false);
        } else {
            Logger2.info("start sclient credit login due to token overdue");
            LoginManager.getInstance().startAccountLogin(credit, uid, true);
        }
        if (showErrorToast) {
            String.format(YYConferenceApplication.context().getString(R.string.OPERATOR_FAILED1),
                    operationName,
                    YYConferenceApplication.context().getString(R.string.token_error));
        }
    }

    public abstract void onSuccessJson(int statusCode, JSONObject response);

    public abstract void onSuccessText(int statusCode, String response);

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            if (200 == statusCode) {
                // A body without "res" yields -1, falls to the default branch and counts as
                // success; for example {"data":1} reaches onSuccessJson.
                int res = response.optInt("res", -1);
                switch (res) {
                    case UNAUTHORIZED_CODE:
                        onTokenError(UNAUTHORIZED_CODE);
                        Logger2.warn("request fail,url :" + getRequestURI()
                                + ",error reason: " + response.optString("error"));
                        break;
                    case BAD_REQUEST_CODE:
                    case NOT_FOUND_CODE:
                        Logger2.warn("request fail,url :" + getRequestURI()
                                + ",error reason: " + response.optString("error"));
                        // SERVER_ERROR is passed here, so the log shows 1001 rather than the
                        // body's 400 or 404.
                        onServerError(SERVER_ERROR);
                        break;
                    default:  //成功情况
                        Logger2.info("request success, url :" + getRequestURI() + ", context"
                                + operationName + " " + response.toString());
                        onSuccessJson(statusCode, response);
                        break;
                }
            } else {
                // A status other than 200 that still arrives in this success callback, such as
                // 204, is treated as a server error.
                onServerError(statusCode);
            }
        } catch (Exception e) {
            // Any exception from the branches above, including one thrown inside a subclass hook,
            // ends here; a toast appears only in a debug environment.
            Logger2.error(e.getMessage() + "," + e.getCause() + "," + e.getStackTrace());
            Logger2.error("Handler http request error, statusCode:" + statusCode + ", context" +
                    operationName + ",response:" + response);
            Logger2.errorStack(e.getStackTrace());
            if (YYConferenceApplication.mIsDebugEnvironment) {
                YYConferenceApplication.showToast("warning, Handle http request fail,exception throw,"
                        + e.getMessage() + getRequestURI());
            }
        }

    }

    /**
     * Array and plain-text bodies are only logged; neither hook runs, so a subclass gets no result
     * for them.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        Logger2.warn("onFailure ,statusCode :" + statusCode + ",response:" + response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger2.warn("onFailure ,statusCode :" + statusCode + ",responseString:" + responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Logger2.warn("onFailure ,statusCode :" + statusCode + ",errorResponse:" + errorResponse+",throwable:"+throwable);
        // Every failure variant ends in onNetError whatever the statusCode, so an HTTP error
        // status is also reported as NET_ERROR.
        onNetError(statusCode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        Logger2.warn("onFailure ,statusCode :" + statusCode + ",errorResponse:" + errorResponse+",throwable:"+throwable);
        onNetError(statusCode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String errResponseStr, Throwable throwable) {
        Logger2.warn("onFailure ,statusCode :" + statusCode + ",errorResponse:" + errResponseStr+",throwable:"+throwable);
        onNetError(statusCode);
    }

}
