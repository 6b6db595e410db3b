package com.yy.yyconference.stubs;

import android.app.Activity;

import com.yy.yyconference.wxapi.WxLoginHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands for the WeChat app and its SDK that WxLoginHelper signs in through: the WeChat user set
 * in openId (one per device) approves the request, and the helper's listener gets the sign-in
 * system's name with the app id, that user's open id and a fresh access token.
 */
@Implements(WxLoginHelper.class)
public class ShadowWxLoginHelper {
    /** The WeChat user signed in on this device; null means the user cancels. */
    public static String openId = "wx-user-1";

    private static final SecureRandom random = new SecureRandom();
    private WxLoginHelper.WxLoginListener listener;

    @Implementation
    protected void setListener(WxLoginHelper.WxLoginListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void login(Activity activity) {
        if (listener == null) {
            return;
        }
        if (openId == null) {
            listener.onAuthCancelled("wechat");
            return;
        }
        Map<String, String> tokens = new HashMap<String, String>();
        tokens.put("appid", activity.getPackageName());
        tokens.put("openid", openId);
        tokens.put("access_token", Long.toHexString(random.nextLong()));
        listener.onAuthSuccess("wechat", tokens);
    }
}
