/*
 * Sends the company requests of the conference client as JSON POSTs through one shared
 * asynchronous HTTP client. Each public request method checks its login arguments and builds a
 * RequestSession from uid, cookie and token. It asks that session for the JSON body and base URL,
 * logs both, and posts to a path under yconf/comp/. Replies arrive later in a handler object that
 * is handed this session, and the request methods return nothing about the outcome. Id-list and
 * company listeners are kept in two lazily created lists on the single enum instance.
 */
package com.yy.yyconference.session;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Company;
import com.yy.yyconference.request.RequestSession;
import com.yy.yyconference.utils.Logger2;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public enum CompanyHttpSession {
    INSTANCE;

    /**
     * Receives a list of company ids; registered through addIdListCallback.
     */
    public static interface IdListCallback {
        void onIdListReceived(ArrayList<Integer> compIdList);
    }
    
    /**
     * onCompanyUpdated hands over one company, while onResult carries only a success flag.
     */
    public static interface CompanyCallback {
        void onCompanyUpdated(Company company);
        void onResult(boolean success);
    }
    
    /**
     * Given per canEnterRoom call instead of being registered in a list.
     */
    public static interface CanEnterRoomListener {
        void onCanEnterRoom(int retCode);
    }
    
    /**
     * Shared by every request method of this singleton.
     */
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    
    /**
     * Both lists stay null until the first add and have package access. No duplicate check is
     * made, so the same callback can be held twice.
     */
    ArrayList<IdListCallback> idListCallbacks = null;
    ArrayList<CompanyCallback> companyCallbacks = null;
    
    public static CompanyHttpSession getInstance() {
        return INSTANCE;
    }
    
    public void addIdListCallback(IdListCallback callback) {
        if (idListCallbacks == null) {
            idListCallbacks = new ArrayList<CompanyHttpSession.IdListCallback>();
        }
        idListCallbacks.add(callback);
    }
    
    /**
     * indexOf compares with equals and only the first match is removed, so a callback added twice
     * needs two calls; a callback never added is ignored.
     */
    public void removeIdListCallback(IdListCallback callback) {
        if (idListCallbacks != null) {
            int idx = idListCallbacks.indexOf(callback);
            if (idx >= 0) {
                idListCallbacks.remove(idx);
            }
        }
    }
    
    public void addCompanyCallback(CompanyCallback callback) {
        if (companyCallbacks == null) {
            companyCallbacks = new ArrayList<CompanyHttpSession.CompanyCallback>();
        }
        companyCallbacks.add(callback);
    }
    
    public void removeCompanyCallback(CompanyCallback callback) {
        if (companyCallbacks != null) {
            int idx = companyCallbacks.indexOf(callback);
            if (idx >= 0) {
                companyCallbacks.remove(idx);
            }
        }
    }
    
    /**
     * 请求公司列表
     */
    public void fetchMyCompanyList(Context context, long lgUid, long lgToken, String lgCookie) throws UnsupportedEncodingException {
        // A zero uid or token or a null cookie counts as not logged in. The call is logged as an
        // error and returns before any request, so no callback follows.
        if (context == null || lgUid == 0 || lgToken == 0 || lgCookie == null) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null");
            return;
        }
        
        final RequestSession session = 
                new RequestSession(lgUid, lgCookie, lgToken);
        String entityStr = session.buildMyListRequest();
        // Built without a charset argument, so the entity's default encoding applies, unlike the
        // methods below that pass UTF-8.
        StringEntity entity = new StringEntity(entityStr);

        String url = session.getBaseUrl() + "yconf/comp/MyList";
        Logger2.info(url + " " + entityStr);
        // The two nulls are the header array and the content type string, so no extra headers are
        // sent.
        httpClient.post(context, url, null,
                entity,
                null, new MyListResponseHandler(this, true));
    }
    
    public void searchCompanies(Context context, long lgUid, long lgToken, String lgCookie, String keyword,
            long limit) throws UnsupportedEncodingException {
        // Besides the login checks, a null keyword or a limit of 0 also stops the search. A
        // negative limit still passes.
        if (context == null || lgUid == 0 || lgToken == 0 || lgCookie == null || keyword == null || limit == 0) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null ");
            return;
        }
        
        final RequestSession session = 
                new RequestSession(lgUid, lgCookie, lgToken);
        String jsonStr = session.buildSearchRequest(keyword, limit);
        // Explicit UTF-8 so a non-ASCII keyword is encoded as such in the body.
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        String url = session.getBaseUrl() + "yconf/comp/Search";
        Logger2.info(url + " " + jsonStr);
        
        httpClient.post(context, url, null,
                entity, 
                null, new SearchResponseHandler(this, true));
    }
    
    public void getCompanyProps(Context context, long lgUid, final long lgToken, final String lgCookie,
            long[] compIDList) throws UnsupportedEncodingException {
        // A null or empty id array is rejected, so each request carries at least one id.
        if (context == null || lgUid == 0 || lgToken == 0 || lgCookie == null || compIDList == null
                || compIDList.length == 0) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || compIDList == null || compIDList.length == 0");
            return;
        }
        final RequestSession requestSession = 
                new RequestSession(lgUid, lgCookie, lgToken);

        String jsonStr = requestSession.buildGetPropRequest(compIDList);
        StringEntity entity = new StringEntity(jsonStr);
        String url = requestSession.getBaseUrl() + "yconf/comp/GetProp";
        Logger2.info(url + " " + jsonStr);
        httpClient.post(context, url, null,
                entity,
                null,
                new GetPropResponseHandler(this, true));
    }
    
    public void setCompanyProps(Context context, long lgUid, long lgToken, String lgCookie,
            long compID, final Company info) throws UnsupportedEncodingException {
        // -1 is the only compID refused here. info is required because buildSetPropRequest takes
        // it together with compID.
        if (context == null || lgUid == 0 || lgToken == 0 || lgCookie == null || compID == -1 || info == null) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || compID == -1 || info == null");
            return;
        }
        final RequestSession requestSession = new RequestSession(lgUid,
                lgCookie, lgToken);

        String jsonStr = requestSession.buildSetPropRequest(compID, info);
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        String url = requestSession.getBaseUrl() + "yconf/comp/SetProp";
        Logger2.info(url + " " + jsonStr);
        // The returned request handle is tagged with the Company object, so the request can later
        // be found by that tag, for example to cancel it through the client.
        httpClient.post(context, url, null,
                entity, 
                null, new SetPropResponseHandler(this, true)).setTag(info);
    }
    
    public void createCompany(Context context, long lgUid, long lgToken, String lgCookie,
            String compName) throws UnsupportedEncodingException {
        if (context == null || lgUid == 0 || lgToken == 0 || lgCookie == null || compName == null) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null || name == null");
            return;
        }
        final RequestSession requestSession = new RequestSession(lgUid,
                lgCookie, lgToken);

        String jsonStr = requestSession.buildCreateRequest(compName);
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        String url = requestSession.getBaseUrl() + "yconf/comp/Create";
        Logger2.info(url + " " + jsonStr);
        // Tagged with the requested name. The handler also gets a localized operation label read
        // from the application context, not from the context argument.
        httpClient.post(context, url, null,
                entity,
                null,
                new CreateCompanyResponseHandler(this, true, 
                        YYConferenceApplication.context().getString(R.string.operator_create_company)))
                .setTag(compName);
    }
    
    public void dismissCompany(Context context, long lgUid, long lgToken, String lgCookie,
            int compId) throws UnsupportedEncodingException {
        // compId is not range-checked here, so any value, -1 included, is sent.
        if (context == null || lgUid == 0 || lgToken == 0 || lgCookie == null) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null");
            return;
        }
        final RequestSession requestSession = new RequestSession(lgUid,
                lgCookie, lgToken);

        String jsonStr = requestSession.buildDismissRequest(compId);
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        String url = requestSession.getBaseUrl() + "yconf/comp/_Dismiss";
        Logger2.info(url + " " + jsonStr);
        // Tagged with the company id, boxed as an Integer.
        httpClient.post(context, url, null,
                entity,
                null,
                new DismissCompanyResponseHandler(this, true,
                        YYConferenceApplication.context().getString(R.string.operator_create_company)))
                .setTag(compId);
    }
    
    /**
     * Only the login values feed this request; the list comes back to the handler.
     */
    public void fetchHotSearchList(Context context, long lgUid, long lgToken, String lgCookie){
        if (context == null || lgUid == 0 || lgToken == 0 || lgCookie == null) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null");
            return;
        }
        final RequestSession requestSession = new RequestSession(lgUid,
                lgCookie, lgToken);

        String jsonStr = requestSession.buildGetHotSearchListRequest();
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        String url = requestSession.getBaseUrl() + "yconf/comp/GetHotSearchList";
        Logger2.info(url + " " + jsonStr);
        httpClient.post(context, url, null,
                entity,
                null,
                new HotSearchListResponseHandler(this, true, 
                        YYConferenceApplication.context().getString(R.string.operator_get_hot_search)));
    }
    
    /**
     * Tagged with companyID, so the count request for one company can be told apart from others.
     */
    public void addHotSearchCount(Context context, 
            long lgUid, long lgToken, String lgCookie, int companyID){
        if (context == null || lgUid == 0 || lgToken == 0 || lgCookie == null) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null");
            return;
        }
        final RequestSession requestSession = new RequestSession(lgUid,
                lgCookie, lgToken);

        String jsonStr = requestSession.buildAddHotSearchCountRequest(companyID);
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        String url = requestSession.getBaseUrl() + "yconf/comp/AddHotSearchCnt";
        Logger2.info(url + " " + jsonStr);
        httpClient.post(context, url, null,
                entity,
                null,
                new AddHotSearchResponseHandler(this, true,
                        YYConferenceApplication.context().getString(R.string.operator_add_hot_search)))
                .setTag(companyID);
    }
    
    /**
     * The listener travels with this one request inside its handler. When the login check fails it
     * is never called.
     */
    public void canEnterRoom(Context context, final long lgUid, long lgToken, String lgCookie, 
            final int companyID, final int roomId, final CanEnterRoomListener listener) {
        if (context == null || lgUid == 0 || lgToken == 0 || lgCookie == null) {
            Logger2.error("activity == null || uid == 0 || lgTokenTS == 0 || lgToken == null");
            return;
        }
        
        final RequestSession requestSession = new RequestSession(lgUid, lgCookie,
                lgToken);
        final String jsonStr = requestSession.buildCanEnterRoomRequest(companyID, roomId);
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");
        String url = requestSession.getBaseUrl() + "/yconf/comp/CanEnterRoom";
        Logger2.info(url + " " + jsonStr);
        httpClient.post(context, url, null,
                entity,
                null, new CanEnterRoomResponseHandler(this, true, 
                        YYConferenceApplication.context().getString(R.string.operator_into_meeting), listener))
                .setTag(companyID);
    }
}
