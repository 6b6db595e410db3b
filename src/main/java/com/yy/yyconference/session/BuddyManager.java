/*
 * Wraps the buddy library's manager for the app. It registers itself once as that manager's
 * listener and forwards invite, accept, delete, list and remark calls to it. Every peer event it
 * receives is passed on to the registered BuddyListener objects in the order they were added.
 * Invitations take a separate path: they post a token request over HTTP through one shared
 * AsyncHttpClient, and the reply is handled by a token callback that carries the caller's
 * ResultCallback.
 */
package com.yy.yyconference.session;

import android.content.Context;

import com.dalremex.common.ImageData;
import com.dalremex.buddy.PeerAddCallBack;
import com.dalremex.buddy.PeerCallBack;
import com.dalremex.buddy.PeerListener;
import com.loopj.android.http.AsyncHttpClient;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.request.api.TokenRequest;
import com.yy.yyconference.utils.Logger2;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.Map;

public class BuddyManager implements PeerListener, PeerCallBack {

    /**
     * Set by getInstance on its first call and null until then; it is public, so other code can
     * read it directly.
     */
    public static BuddyManager instance = null;

    /**
     * One client serves both invitation methods, and sendInvitation hands this same object back to
     * its caller.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Listeners are notified in the order they were added. A listener added twice is called twice,
     * and each remove takes out only its first occurrence.
     */
    private ArrayList<BuddyListener> listeners = new ArrayList<BuddyListener>();

    private BuddyManager() {
        // Because registration happens here, library push events reach this class only after the
        // first getInstance call.
        com.dalremex.buddy.BuddyManager.getInstance().addListener(this);
    }

    public static BuddyManager getInstance() {
        if (instance == null) {
            instance = new BuddyManager();
        }
        return instance;
    }

    public void addBuddyListener(BuddyListener listener) {
        listeners.add(listener);
    }

    public void removeBuddyListener(BuddyListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reads the uid and login token from the application statics and forwards them to
     * sendInvitation. The result callback is a FriendRequestSignCallback that holds this manager,
     * the account and the nickname.
     */
    public void inviteBuddy(String myNickName, String account, int companyId, int roomId) {
        Logger2.debug("invitedBuddy, myNickName:" + myNickName + ",buddyAccount:" + account);
        // Integer.decode turns the account into the peer id: "12345" with companyId 7 and roomId 3
        // posts peerId 12345. A leading 0x is read as hex and a leading 0 as octal, and a
        // non-numeric account throws NumberFormatException before anything is sent.
        sendInvitation(
                YYConferenceApplication.context(),
                YYConferenceApplication.mUid,
                YYConferenceApplication.mLgTokenTS,
                YYConferenceApplication.mLgToken,
                Integer.decode(account), companyId, roomId, new FriendRequestSignCallback(this,
                        account, myNickName));
    }

    /**
     * Receives the ImageData result of an invitation request; within this class it is only passed
     * through to the token callbacks.
     */
    public interface ResultCallback {
        void onResult(ImageData imageData);
    }

    /**
     * Passes the caller's callback straight to the library; nothing here notifies the
     * BuddyListener objects.
     */
    public void acceptInvitation(final String buddyAcc, PeerAddCallBack callback) {
        Logger2.debug("acceptInvitation, buddyAcc:" + buddyAcc);
        com.dalremex.buddy.BuddyManager.getInstance().acceptPeerAdd(buddyAcc, callback);
    }

    /**
     * isBidirectional goes unchanged to the library's deletePeer, together with the caller's
     * callback.
     */
    public void deleteBuddy(final String buddyAcc, boolean isBidirectional, PeerAddCallBack peerAddCallBack) {
        Logger2.debug("deleteBuddy, buddyAcc:" + buddyAcc + ",isBidirectional:" + isBidirectional);
        com.dalremex.buddy.BuddyManager.getInstance().deletePeer(buddyAcc, isBidirectional, peerAddCallBack);
    }

    public void fetchBuddyList() {
        Logger2.debug("getBuddyList");
        // Passes this manager as the callback, so results arrive in its own overrides and go out
        // to the listeners instead of being returned.
        com.dalremex.buddy.BuddyManager.getInstance().requestPeerList(this);
    }

    /**
     * 更新好友备注
     */
    public void sendBuddyRequest(String buddyAcc, String remark, PeerCallBack peerRemarkUpdateCallBack) {
        // Forwards directly to the library with the caller's callback; this manager's listeners
        // are not involved.
        com.dalremex.buddy.BuddyManager.getInstance().updatePeerRemark(buddyAcc, remark, peerRemarkUpdateCallBack);
    }

    /**
     * Relays the loaded account map and reason code unchanged to every listener, by index, in the
     * order they were added.
     */
    @Override
    public void onPeerListLoaded(Map<String, String> accounts,int reason) {
        if(null != listeners){
            for (int i = 0; i < listeners.size(); i++) {
                BuddyListener listener = listeners.get(i);
                listener.onBuddyListReceived(accounts, reason);
            }
        }
    }

    /**
     * A remark update reaches listeners as onBuddyStatusChanged, with the peer id and reason.
     */
    @Override
    public void onPeerRemarkUpdated(String id ,int reason) {
        if(null != listeners){
            for (int i = 0; i < listeners.size(); i++) {
                BuddyListener listener = listeners.get(i);
                listener.onBuddyStatusChanged(id,reason);
            }
        }
    }

    /**
     * An accepted add request reaches listeners as onBuddyAgreed.
     */
    @Override
    public void onPeerAddAccepted(String buddyAcc) {
        Logger2.debug("onBuddyAgreed : " + buddyAcc);
        if(null != listeners){
            for (int i = 0; i < listeners.size(); i++) {
                BuddyListener listener = listeners.get(i);
                listener.onBuddyAgreed(buddyAcc);
            }
        }
    }

    /**
     * A rejected add request reaches listeners as onBuddyRefused.
     */
    @Override
    public void onPeerAddRejected(String buddyAcc) {
        Logger2.debug("onBuddyRefused : " + buddyAcc);
        if(null != listeners){
            for (int i = 0; i < listeners.size(); i++) {
                BuddyListener listener = listeners.get(i);
                listener.onBuddyRefused(buddyAcc);
            }
        }
    }

    /**
     * A newly added peer reaches listeners as onBuddyAdded.
     */
    @Override
    public void onPeerNew(String buddyAcc) {
        Logger2.debug("onBuddyAdded : " + buddyAcc);
        if(null != listeners){
            for (int i = 0; i < listeners.size(); i++) {
                BuddyListener listener = listeners.get(i);
                listener.onBuddyAdded(buddyAcc);
            }
        }
    }

    /**
     * An incoming add request is passed on as onBuddyInvited, with the nickname and remark
     * unchanged.
     */
    @Override
    public void onPeerAddRequest(String buddyAccount,String nickname,String remark) {
        Logger2.debug("onBuddyInvited id:" + buddyAccount+",nickname:"+nickname+",comment"+remark);
        if(null != listeners){
            for (int i = 0; i < listeners.size(); i++) {
                BuddyListener listener = listeners.get(i);
                listener.onBuddyInvited(buddyAccount,nickname,remark);
            }
        }
    }

    /**
     * A delete request is passed on as onBuddyDeleted, and the bilateral flag is forwarded as
     * given.
     */
    @Override
    public void onPeerDelRequest(String buddyAcc,boolean bilateral) {
        Logger2.debug("onBuddyDeleted：" + buddyAcc+",b:"+bilateral);
        if(null != listeners){
            for (int i = 0; i < listeners.size(); i++) {
                BuddyListener listener = listeners.get(i);
                listener.onBuddyDeleted(buddyAcc,bilateral);
            }
        }
    }

    /**
     * Each method matches one peer event handled above; reason codes and flags arrive exactly as
     * the library delivered them.
     */
    public interface BuddyListener {
        void onBuddyListReceived(Map<String,String> accounts,int reason);

        void onBuddyStatusChanged(String buddyAcc,int reason);

        void onBuddyAgreed(String buddyAcc);

        void onBuddyRefused(String buddyAcc);

        void onBuddyAdded(String buddyAcc);

        void onBuddyInvited(String account,String nickname,String remark);

        void onBuddyDeleted(String buddyAcc,boolean bilateral);
    }

    /**
     * Returns null and sends nothing when context is null, peerId is 0 or companyId is -1;
     * otherwise returns the shared client.
     */
    public AsyncHttpClient sendInvitation(Context context, long uid, long lgTokenTs, String lgToken, long peerId, long companyId, long roomId,
                                            ResultCallback cb) {
        // When this guard trips, nothing is posted and the callback is never invoked. For example,
        // inviteBuddy with account "0" stops here and gets null back.
        if (null == context || 0 == peerId || -1 == companyId) {
            Logger2.warn("parameter is null");
            return null;
        } else {
            TokenRequest request = new TokenRequest(uid, lgToken, lgTokenTs);
            // The JSON body is built from the peer, company and room ids and sent as a UTF-8
            // string entity to the URL supplied by the same TokenRequest.
            String payload = request.buildAddFriendTokenJson(peerId, companyId, roomId);
            StringEntity entity = new StringEntity(payload, "UTF-8");
            String url = request.getUrl();
            Logger2.info(url + " " + payload);
            // The response goes to AddFriendTokenCallback, which also receives the caller's
            // ResultCallback.
            client.post(context, url, null, entity, null, new AddFriendTokenCallback(this, true, cb));
            return client;
        }
    }

    /**
     * Unlike sendInvitation, this does not reject companyId -1 and returns nothing, so callers
     * cannot tell a skipped request from a sent one.
     */
    public void sendInvitationWithType(Context context, long uid, long lgTokenTs, String lgToken, long peerId, long companyId, long roomId, int op,
                                       ResultCallback cb) {
        if (null == context || 0 == peerId) {
            Logger2.warn("parameter is null");
            return ;
        } else {
            TokenRequest request = new TokenRequest(uid, lgToken, lgTokenTs);
            // op travels in the JSON body built by buildOpTokenJson, and the reply goes to
            // ImOpTokenCallback together with the caller's callback.
            String payload = request.buildOpTokenJson(peerId, companyId, roomId, op);
            StringEntity entity = new StringEntity(payload, "UTF-8");
            String url = request.getUrl();
            Logger2.info(url + " " + payload);
            client.post(context, url, null, entity, null, new ImOpTokenCallback(this, true, cb));

        }
    }
}
