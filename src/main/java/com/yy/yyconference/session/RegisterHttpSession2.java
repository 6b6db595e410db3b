/*
 * Runs the phone-number registration steps as JSON POSTs under yconf/udb/ and yconf/user/:
 * checking the mobile number, verifying the SMS code, registering, and fetching a logo token.
 * Requests go through an asynchronous client held by the single enum instance, and listeners sit
 * in a lazily created list. Each request method returns the client it posted through, or null when
 * a required argument is missing.
 */
package com.yy.yyconference.session;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.request.RequestSession;
import com.yy.yyconference.utils.Logger2;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

public enum RegisterHttpSession2 {
    INSTANCE;

    public static interface RegisterListener {
        void onCheckMobileResult(int retCode, String sessionID);
        void onVerifySmsResult(int code, String registerTicket, String defLogoToken, String lgCookie);
        void onRegisterSuccess(int retCode, long lgUid, long lgToken, String lgCookie,
                String nextLogoToken, String servToken);
        void onLogoTokenResult(int retCode, String logoToken);
        void onError(int operationId, String error);
    }
    
    /**
     * Every method is empty, so a subclass can override only the callbacks it needs.
     */
    public static class NoOpRegisterListener implements RegisterListener {

        @Override
        public void onCheckMobileResult(int retCode, String sessionID) {}

        @Override
        public void onVerifySmsResult(int code, String registerTicket, String defLogoToken,
                String lgCookie) {}

        @Override
        public void onRegisterSuccess(int retCode, long lgUid, long lgToken, String lgCookie,
                String nextLogoToken, String servToken) {}

        @Override
        public void onLogoTokenResult(int retCode, String logoToken) {}

        @Override
        public void onError(int operationId, String error) {}
    }
    
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Null until the first addListener. Duplicates are kept, and removeListener drops only the
     * first equal entry.
     */
    ArrayList<RegisterListener> listeners = null; 
    
    public void addListener(RegisterListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<RegisterHttpSession2.RegisterListener>();
        }
        listeners.add(listener);
    }
    
    public void removeListener(RegisterListener listener) {
        if (listeners != null) {
            int idx = listeners.indexOf(listener);
            if (idx >= 0) {
                listeners.remove(idx);
            }
        }
    }
    
    /**
     * Delivers only onError, to each listener in list order. The field is copied to a local first
     * so the null check and the loop see the same list. Because size is re-read on every pass, a
     * listener added during the loop is also called.
     */
    private void notifyListeners(int operId, String error) {
        ArrayList<RegisterListener> curListeners = listeners;
        if (curListeners == null) {
            return;
        }
        for (int i = 0; i < curListeners.size(); i++) {
            RegisterListener listener = curListeners.get(i);
            listener.onError(operId, error);
        }
    }

    public AsyncHttpClient checkMobile(Context context,
            String phone) {
        if (context == null || phone == null) {
            Logger2.warn("parameter is null");
            return null;
        }
        
        // No uid, token or cookie exist before registration, so the session gets only an empty
        // string.
        RequestSession requestSession = new RequestSession("");            
        String jsonStr = requestSession
                .buildCheckMobileRequest(phone);
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        String url = requestSession.getBaseUrl() + "yconf/udb/CheckMobile";
        Logger2.info(url + " " + jsonStr);
        // The handler receives this session and a localized operation label. The method returns
        // right after posting, before any reply.
        httpClient.post(context, url,
                null, entity, null, new CheckMobileResponseHandler(this,
                        true, YYConferenceApplication.context().getString(
                                R.string.operator_check_mobile)));
        
        // This is the shared client, the same object on every call, not a handle to this single
        // request.
        return httpClient;
    }
  
    public AsyncHttpClient verifySmsCode(final Context context,
            String phone, String smscode, String sessionID) {
        if (context == null || phone == null || smscode == null || sessionID == null) {
            Logger2.warn("parameter is null");
            return null;
        }
        
        RequestSession requestSession = new RequestSession("");      
        String jsonStr = requestSession.buildVerifySmsCodeRequest(phone, smscode, sessionID);
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        String url = requestSession.getBaseUrl() + "yconf/udb/VerifySmscode";
        // Only the URL is logged. The body with phone, code and session id is left out, unlike
        // checkMobile, which logs its body.
        Logger2.info(url);
        
        httpClient.post(context, url, null, entity,
                null, new VerifySmsCodeResponseHandler(this, true, 
                        YYConferenceApplication.context().getString(R.string.operator_verify_smscode)));
        
        return httpClient;
    }
    
    public AsyncHttpClient registerByMobile(final Context context,
            String phone, String registerTicket, String smsCookie, String defaultLogoToken, int regsiterType,
            String pwdMd5) {
        // defaultLogoToken and regsiterType are not checked here.
        if (context == null || phone == null || registerTicket == null || smsCookie == null || pwdMd5 == null) {
            Logger2.warn("parameter is null");
            return null;
        }
        
        String logoPathInLogoPage = null;
        // For example, a token "abc" becomes the fixed image-host prefix followed by "abc". With a
        // null or empty token the request is built with a null logo path.
        if (!TextUtils.isEmpty(defaultLogoToken)) {
            logoPathInLogoPage = "http://logoimage.cdn.example/" + defaultLogoToken;
        }
        
        RequestSession requestSession = new RequestSession("");            
        String jsonStr = requestSession.buildRegisterByMobileRequest(phone, registerTicket, smsCookie,
                logoPathInLogoPage, regsiterType, pwdMd5);
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        String url = requestSession.getBaseUrl() + "yconf/udb/RegisterByMobileNoSms";
        Logger2.info(url);
        httpClient.post(context, url, null,
                entity, null, new RegisterResponseHandler(this, true, 
                        YYConferenceApplication.context().getString(R.string.operator_register)));
        
        return httpClient;
    }
    
    public AsyncHttpClient fetchLogoToken(Context context, String md5Pwd) {
        if (context == null || md5Pwd == null) {
            Logger2.error("parameter is null");
            return null;
        }
        
        // A client local to this call shadows the shared field, so the client returned here
        // differs from the one the other methods return.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestSession requestSession = new RequestSession();
        String jsonStr = requestSession.buildGetLogoTokenRequest(md5Pwd);
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        String url = requestSession.getBaseUrl() + "yconf/user/GetLogoToken";
        Logger2.info(url);
        // Tagged with the hashed password argument. The label is the same register operation
        // string that registerByMobile uses.
        httpClient.post(context, url, null, entity,
                null, new LogoTokenResponseHandler(this, true, 
                        YYConferenceApplication.context().getString(R.string.operator_register))).setTag(md5Pwd);

        return httpClient;
    }
    
}
