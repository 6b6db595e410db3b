/*
 * Handles room-service replies by the body's "code" field instead of "res". Codes 0 and 40502
 * count as success, 10101 and 10102 start the base class's token renewal, and everything else
 * becomes a failure message in handleErrorCode. A missing channel, code 10301, also makes the
 * broadcast service leave the current company. The result hooks are empty, so only overrides,
 * toasts and the base class's login handling make outcomes visible.
 */
package com.yy.yyconference.session.response;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.utils.Logger2;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class RoomResponseHandler extends BaseSessionResponseHandler {


    public RoomResponseHandler(boolean showErrorToast) {
        super(showErrorToast);
    }

    public RoomResponseHandler(boolean showErrorToast, String operationName) {
        super(showErrorToast, operationName);
    }

    /**
     * Called only for code 10301; it makes ChannelCloudBroadcast leave the current company.
     */
    private void refreshBroadcast() {
        //刷新频道广播
        ChannelCloudBroadcast.getInstance().leaveCurrentCompany();
    }

    @Override
    public void onSuccessJson(int statusCode, JSONObject response) {
    }

    @Override
    public void onSuccessText(int code, String response) {
    }

    private void handleErrorCode(int code) {
        String operateResult = operationName;
        // Each listed code appends its reason to operationName. Codes 20001 to 20003, 30001 and
        // 30002 go to onServerError and return without this method's toast. Unlisted codes,
        // including -1 from a missing field, append the generic failure text. For example, code
        // 10403 with operationName "Join" gives "Join失败,密码错误".
        switch (code) {
            case 10001:
                operateResult += "失败,请求参数错误";
                break;
            case 10002:
                operateResult += "失败,缺少请求参数错误";
                break;
            case 10003:
                operateResult += "失败,没有权限";
                break;
            case 10401:
                operateResult += "失败,房间不存在";
                break;
            case 10402:
                operateResult += "失败,坐席位置不存在";
                break;
            case 10403:
                operateResult += "失败,密码错误";
                break;
            case 10301:
                operateResult += "失败,频道不存在";
                refreshBroadcast();
                break;
            case 40401:
                operateResult += "失败，被踢出房间,暂时不能进入房间";
                break;
            case 40402:
                operateResult += "失败,用户已经不在房间里";
                break;
            case 40503:
                operateResult += "失败,文件鉴权不通过";
                break;
            case 40502:
                operateResult += "失败,该文件已经存在,不能上传";
                break;
            case 40504:
                operateResult += "失败,没有权限";
                break;
            case 40505:
                operateResult += "失败,PPT内容错误";
                break;
            case 40506:
                operateResult += "失败,PPT内容为空";
                break;
            case 40507:
                operateResult += "失败,非主讲人,无法打开PPT";
                break;
            case 40508:
                operateResult += "失败,文件错误";
                break;
            case 20001:
            case 20002:
            case 20003:
            case 30001:
            case 30002:
                onServerError(code);
                return;
            case 40301:
                operateResult += "失败，你已创建3个频道";
                break;
            case 40302:
                operateResult += "失败，你已创建50个房间";
                break;
            case 40001:
                operateResult += "失败，该房间名字已经存在";
                break;
            case 40303:
                operateResult += "失败,请稍后再试";
                break;
            default:
                operateResult += "失败";
                break;
        }
        // The toast comes before the hook is told, and onSuccessText gets the body code itself
        // rather than SERVER_ERROR.
        if (showErrorToast) {
            YYConferenceApplication.showToast(operateResult);
        }
        onSuccessText(code, operateResult);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            if (200 == statusCode) {
                Logger2.info("request success, url :" + getRequestURI() + ", context"
                        + operationName + " " + response.toString());
                int code = response.optInt("code", -1);
                // Both codes send the whole body to onSuccessJson.
                if (0 == code || 40502 == code) {
                    onSuccessJson(statusCode, response);
                } else if (10101 == code || 10102 == code) {
                    onTokenError(code);
                } else {
                    handleErrorCode(code);
                }
            } else {
                onServerError(statusCode);
            }
        } catch (Exception e) {
            // Exceptions, including those from subclass hooks, are logged and swallowed; only a
            // debug environment shows a toast.
            Logger2.error(e.getMessage() + "," + e.getCause() + "," + e.getStackTrace());
            Logger2.error("Handler http request error, url:" + getRequestURI() + ", context"
                    + operationName + ",response:" + response + ",cause:" + e.getMessage());
            Logger2.errorStack(e.getStackTrace());
            if (YYConferenceApplication.mIsDebugEnvironment) {
                YYConferenceApplication.showToast("warning, Handle http request "
                        + "fail,exception throw," + e.getMessage() + getRequestURI());
            }
        }
    }
}
