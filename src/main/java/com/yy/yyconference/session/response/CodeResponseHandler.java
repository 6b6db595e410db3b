/*
 * Handles replies whose outcome is in the body's "code" field and replaces the base class's "res"
 * check entirely. Codes 0 and 6 go to onSuccessJson, code 3 triggers the base class's credit login
 * or logout, and any other code becomes a message through handleErrorCode. Both result hooks are
 * empty here, so outcomes show only through overrides, toasts and the base class's login handling.
 */
package com.yy.yyconference.session.response;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class CodeResponseHandler extends BaseSessionResponseHandler {

    public CodeResponseHandler(boolean showErrorToast) {
        super(showErrorToast);
    }

    public CodeResponseHandler(boolean showErrorToast, String operationName) {
        super(showErrorToast, operationName);
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
    }

    @Override
    public void onSuccessText(int code, String response) {
    }

    private void handleErrorCode(int code) {
        String operateResult = operationName;
        // Codes 2, 4, 7 and 8 append a reason to operationName. Codes 1, 5 and 9 go to
        // onServerError and return early. Any other code, including -1, leaves just operationName.
        // For example, code 7 with operationName "Upload" gives "Upload失败,文件不存在,请刷新".
        switch (code) {
            case 2:
                operateResult += "失败,没有权限";
                break;
            case 4:
                operateResult += "失败,请求参数错误";
                break;
            case 5:
            case 1:
            case 9:
                onServerError(code);
                return;
            case 7:
                operateResult += "失败,文件不存在,请刷新";
                break;
            case 8:
                operateResult += "失败,文件已经存在";
                break;
        }
        // The toast, if enabled, appears before onSuccessText receives the same code and message.
        if (showErrorToast) {
            YYConferenceApplication.showToast(operateResult);
        }
        onSuccessText(code, operateResult);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            if (200 == statusCode) {
                Logger2.info("request success, url :" + getRequestURI()
                        + " " + response.toString());
                // A missing "code" reads as -1, which is neither success nor token error, so it
                // goes to handleErrorCode.
                int code = response.optInt("code", -1);
                if (0 == code || 6 == code) {
                    onSuccessJson(statusCode, response);
                } else if (3 == code) {
                    onTokenError(code);
                } else {
                    handleErrorCode(code);
                }
            } else {
                onServerError(statusCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(e.getMessage() + "," + e.getCause() + "," + e.getStackTrace());
            Logger2.error("Handler http request error, url:" + getRequestURI() + ",response:"
                    + response);
            Logger2.errorStack(e.getStackTrace());
            if (YYConferenceApplication.mIsDebugEnvironment) {
                YYConferenceApplication.showToast("warning, Handle http request "
                        + "fail,exception throw," + e.getMessage() + getRequestURI());
            }
        }
    }
}
