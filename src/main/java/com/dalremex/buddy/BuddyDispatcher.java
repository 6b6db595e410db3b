/*
 * Routes buddy-related server responses and notifications to the callbacks and listeners the app
 * has registered, and is used as one shared dispatcher. Registration methods sort each incoming
 * object by the interface it implements into separate sets or keyed maps. Each @MessageHandler
 * method then walks the matching set and calls every member, or looks up a peer-keyed callback,
 * calls it once and removes it. PeerAddCallBack objects are stored only through the type- or
 * key-based methods, where small integer type codes choose the target collection. Codes the
 * switches do not list are ignored without error.
 */
package com.dalremex.buddy;

import com.im.listener.IMCallBack;
import com.im.listener.IMListener;
import com.im.mobile.IMMessageHandler;
import com.im.mobile.YYHandler;
import com.im.protocol.channel.IMBuddyEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class BuddyDispatcher extends YYHandler {
    // 整个event分发器是单例
    static public BuddyDispatcher instance = null;

    /**
     * Broadcast sets: every member gets every matching response. CopyOnWriteArraySet ignores
     * duplicate adds and allows removal while another thread iterates.
     */
    private CopyOnWriteArraySet<PeerCallBack> peerCallBacks;
    private CopyOnWriteArraySet<PeerAddCallBack> addCallBacks;
    /**
     * One-shot callbacks for answers to incoming add requests, keyed by peer ID. Type 1 fills this
     * map and type 2 fills delCallBacksByPeer. A later put for the same peer replaces the earlier
     * callback, and onPeerAddResServerAck removes an entry after calling it.
     */
    private Map<String, PeerAddCallBack> addCallBacksByPeer;
    private Map<String, PeerAddCallBack> delCallBacksByPeer;
    /**
     * Type 3 set, notified of every delete-peer result.
     */
    private CopyOnWriteArraySet<PeerAddCallBack> delCallBacks;
    private CopyOnWriteArraySet<PeerListener> buddyListeners;
    private CopyOnWriteArraySet<GroupCallBack> groupCallBacks;

    /**
     * 构造函数
     */
    private BuddyDispatcher() {
        peerCallBacks = new CopyOnWriteArraySet<PeerCallBack>();
        addCallBacks = new CopyOnWriteArraySet<PeerAddCallBack>();
        addCallBacksByPeer = new HashMap<String, PeerAddCallBack>();
        delCallBacksByPeer = new HashMap<String, PeerAddCallBack>();
        delCallBacks = new CopyOnWriteArraySet<PeerAddCallBack>();
        buddyListeners = new CopyOnWriteArraySet<PeerListener>();
        groupCallBacks = new CopyOnWriteArraySet<GroupCallBack>();
    }

    /**
     * Creates the dispatcher lazily on the first call and returns the same object afterwards.
     */
    static public BuddyDispatcher getInstance() {
        if (instance == null) {
            instance = new BuddyDispatcher();
        }
        return instance;
    }

    /**
     * 添加监听接口
     */
    public void addListener(IMListener listener) {
        // isInstance is false for null, so null listeners are ignored, as are IMListener objects
        // that are not PeerListener.
        if (PeerListener.class.isInstance(listener)) {
            buddyListeners.add((PeerListener) listener);
        }
    }

    /**
     * 删除监听接口
     */
    public void removeListener(IMListener listener) {
        if (PeerListener.class.isInstance(listener)) {
            buddyListeners.remove((PeerListener) listener);
        }
    }

    /**
     * 添加回调接口
     */
    public void addCallBack(IMCallBack callBack) {
        // The checks are not exclusive, so an object implementing both interfaces goes into both
        // sets. An object that is only a PeerAddCallBack is not stored here and must be registered
        // through addCallBackByType or addCallBackByKey.
        if (PeerCallBack.class.isInstance(callBack)) {
            peerCallBacks.add((PeerCallBack) callBack);
        }

        if (GroupCallBack.class.isInstance(callBack)) {
            groupCallBacks.add((GroupCallBack) callBack);
        }
    }

    public void removeCallBack(IMCallBack callBack) {
        if (PeerCallBack.class.isInstance(callBack)) {
            peerCallBacks.remove((PeerCallBack) callBack);
        }

        if (GroupCallBack.class.isInstance(callBack)) {
            groupCallBacks.remove((GroupCallBack) callBack);
        }

        // This branch undoes addCallBackByType for both type 1 and type 3 at once. It does not
        // touch the peer-keyed maps.
        if (PeerAddCallBack.class.isInstance(callBack)) {
            addCallBacks.remove((PeerAddCallBack) callBack);
            delCallBacks.remove((PeerAddCallBack) callBack);
        }
    }

    public void addCallBackByType(int callBackType, IMCallBack callBack) {
        if (PeerAddCallBack.class.isInstance(callBack)) {
            // Type 1 selects the add-result set and type 3 the delete-result set. Any other code,
            // and a null callback, leave everything unchanged.
            switch(callBackType) {
                case 1:
                    addCallBacks.add((PeerAddCallBack) callBack);
                    break;

                case 3:
                    delCallBacks.add((PeerAddCallBack) callBack);
                    break;
            }
        }
    }

    public void removeCallBackByType(int callBackType, IMCallBack callBack) {
        if (PeerAddCallBack.class.isInstance(callBack)) {
            switch(callBackType) {
                case 1:
                    addCallBacks.remove((PeerAddCallBack) callBack);
                    break;

                case 3:
                    delCallBacks.remove((PeerAddCallBack) callBack);
                    break;
            }
        }
    }

    public void addCallBackByKey(String key, int callBackType, IMCallBack callBack) {
        if (PeerAddCallBack.class.isInstance(callBack)) {
            // In this method codes 1 and 2 select the two maps, and type 3 is ignored. Putting the
            // same key again overwrites the stored callback.
            switch(callBackType) {
                case 1:
                    addCallBacksByPeer.put(key, (PeerAddCallBack) callBack);
                    break;

                case 2:
                    delCallBacksByPeer.put(key, (PeerAddCallBack) callBack);
                    break;
            }
        }
    }

    public void removeCallBackByKey(String key, int callBackType, IMCallBack callBack) {
        if (PeerAddCallBack.class.isInstance(callBack)) {
            // Only the key selects the entry. The callBack argument only has to pass the type
            // check, so it need not be the stored object.
            switch(callBackType) {
                case 1:
                    addCallBacksByPeer.remove(key);
                    break;

                case 2:
                    delCallBacksByPeer.remove(key);
                    break;
            }
        }
    }

    /**
     * 读取好友列表，和好友备注
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGetMyPeerListRes)
    public void onPeerListRes(IMBuddyEvent.IMEvtPeerListRes peerListRes) {
        for (PeerCallBack callBack : peerCallBacks) {
            if (callBack != null) {
                // toMapPeers() is evaluated again for each registered callback.
                callBack.onPeerListLoaded(peerListRes.toMapPeers(), peerListRes.mResCode);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMUpdatePeerRemarkRes)
    public void onUpdatePeerRemarkRes(IMBuddyEvent.IMEvtUpdatePeerRemarkRes updatePeerRemarkRes) {
        for (PeerCallBack callBack : peerCallBacks) {
            if (callBack != null) {
                callBack.onPeerRemarkUpdated(updatePeerRemarkRes.mPeer, updatePeerRemarkRes.mResCode);
            }
        }
    }

    /**
     * 添加好友时的回应
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMAddPeerServerAck)
    public void onPeerAddServerAck(IMBuddyEvent.IMEvtPeerAddServerAck peerAddServerAck) {
        // Every callback in addCallBacks receives every add acknowledgement, whichever peer it
        // asked about.
        for(PeerAddCallBack callBack : addCallBacks) {
            if (callBack != null) {
                callBack.onPeerAddResult(peerAddServerAck.mPeer, peerAddServerAck.mResCode);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMAddPeerResServerAck)
    public void onPeerAddResServerAck(IMBuddyEvent.IMEvtPeerAddResServerAck peerAddResServerAck) {
        // The same peer ID is looked up in both maps. Each callback found is called and then
        // removed, so a second ack for that peer finds nothing. An ack for a peer with no entry is
        // ignored.
        PeerAddCallBack callBack = addCallBacksByPeer.get(peerAddResServerAck.mPeer);
        if (callBack != null) {
            callBack.onPeerAddResult(peerAddResServerAck.mPeer, peerAddResServerAck.mResCode);
            addCallBacksByPeer.remove(peerAddResServerAck.mPeer);
        }

        PeerAddCallBack delCallBack = delCallBacksByPeer.get(peerAddResServerAck.mPeer);
        if (delCallBack != null) {
            delCallBack.onPeerAddResult(peerAddResServerAck.mPeer, peerAddResServerAck.mResCode);
            delCallBacksByPeer.remove(peerAddResServerAck.mPeer);
        }
    }

    /** 删除好友时的返回结果 */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMDelPeerServerAck)
    public void onPeerDelServerAck(IMBuddyEvent.IMEvtPeerDelServerAck peerDelServerAck) {
        // Delete results reuse onPeerAddResult; the delete set holds PeerAddCallBack objects.
        for(PeerAddCallBack callBack : delCallBacks) {
            if (callBack != null) {
                callBack.onPeerAddResult(peerDelServerAck.mPeer, peerDelServerAck.mResCode);
            }
        }
    }

    /**
     * 好友添加时的返回消息通知
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMAddPeerPeerRes)
    public void onPeerAddResponseNtfy(IMBuddyEvent.IMEvtPeerAddResponseNtfy peerAddResponse) {
        // Outer loop over response items, inner loop over listeners. Only codes 0 and 1 are
        // delivered. Example: items with codes 0 and 2 and two listeners produce two
        // onPeerAddAccepted calls and nothing for the second item.
        for (IMBuddyEvent.PeerAddResponseItem resItem : peerAddResponse.mPeersResponse) {
            for(PeerListener listener : buddyListeners) {
                if (listener != null) {
                    if (resItem.mResCode == 0) {
                        listener.onPeerAddAccepted(resItem.mPeer);
                    } else if (resItem.mResCode == 1) {
                        listener.onPeerAddRejected(resItem.mPeer);
                    }
                }
            }
        }
    }

    /**
     * 添加成为新好友的好友ID
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMAddPeerNewPeerNtfy)
    public void onPeerNewNtfy(IMBuddyEvent.IMEvtPeerNewNtfy peerNew) {
        // Each new peer ID is delivered separately to each listener.
        for (String newPeer : peerNew.mNewPeersNotify) {
            for (PeerListener listener : buddyListeners) {
                if (listener != null) {
                    listener.onPeerNew(newPeer);
                }
            }
        }
    }

    /** 添加好友请求*/
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMAddPeerReqNtfy)
    public void onPeerAddReqNtfy(IMBuddyEvent.IMEvtPeerAddReqNtfy peerAddReq) {
        for (IMBuddyEvent.PeerAddReqItem addItem : peerAddReq.mPeerAddReqs) {
            for (PeerListener listener : buddyListeners) {
                if (listener != null) {
                    // The item's mCustomData is passed as the listener's details argument.
                    listener.onPeerAddRequest(addItem.mPeer, addItem.mNick, addItem.mCustomData);
                }
            }
        }
    }

    /** 被好友删除 */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMDelPeerReqNtfy)
    public void onPeerDelReqNtfy(IMBuddyEvent.IMEvtPeerDelReqNtfy peerDelReq) {
        for (IMBuddyEvent.PeerDelReqItem delItem : peerDelReq.mPeerDelReqs) {
            for (PeerListener listener : buddyListeners) {
                if (listener != null) {
                    // mIsBid is passed through as the listener's isBlock flag.
                    listener.onPeerDelRequest(delItem.mPeer, delItem.mIsBid);
                }
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMCreatePeerGroupRes)
    public void onCreateBuddyGroupRes(IMBuddyEvent.IMEvtCreateBuddyGroupRes createBuddyGroupRes) {
        // Group results go to every registered GroupCallBack, with the response code first,
        // whichever request the callback was registered for.
        for(GroupCallBack callback : groupCallBacks) {
            if (callback != null) {
                callback.onCreateGroupResult(createBuddyGroupRes.mResCode, createBuddyGroupRes.mGrpId, createBuddyGroupRes.mGrpName);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMAddPeerToGroupRes)
    public void onAddBuddyToGroupRes(IMBuddyEvent.IMEvtAddBuddyToGroupRes addBuddyToGroupRes) {
        for (GroupCallBack callBack : groupCallBacks) {
            if (callBack != null) {
                callBack.onAddToGroupResult(addBuddyToGroupRes.mResCode, addBuddyToGroupRes.mGrpId, addBuddyToGroupRes.mGrpName);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMDeletePeerGroupRes)
    public void onDelBuddyGroupRes(IMBuddyEvent.IMEvtDelBuddyGroupRes delBuddyGroupRes) {
        for (GroupCallBack callback : groupCallBacks) {
            if (callback != null) {
                callback.onDelGroupResult(delBuddyGroupRes.mResCode, delBuddyGroupRes.mGrpId, delBuddyGroupRes.mGrpName);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMDelPeerFromGroupRes)
    public void onDelBuddyOfGroupRes(IMBuddyEvent.IMEvtDelBuddyOfGroupRes delBuddyOfGroup) {
        for (GroupCallBack callback : groupCallBacks) {
            if (callback != null) {
                callback.onDelFromGroupResult(delBuddyOfGroup.mResCode, delBuddyOfGroup.mGrpId, delBuddyOfGroup.mGrpName);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMChangePeerGroupNameRes)
    public void onChangeBuddyGroupNameRes(IMBuddyEvent.IMEvtChangeBuddyGroupNameRes changeBuddyGroupName) {
        for (GroupCallBack callback : groupCallBacks) {
            if (callback != null) {
                callback.onChangeGroupNameResult(changeBuddyGroupName.mResCode, changeBuddyGroupName.mGrpId, changeBuddyGroupName.mGrpName);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGetPeerGroupListRes)
    public void onGetBuddyGroupListRes(IMBuddyEvent.IMEvtGetBuddyGroupListRes getBuddyGroupListRes) {
        for (GroupCallBack callback : groupCallBacks) {
            if (callback != null) {
                // The list response carries no group ID or name, only the code and the group map.
                callback.onGetBuddyGroupList(getBuddyGroupListRes.mResCode, getBuddyGroupListRes.mBuddyGroup);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGetPeerOfGroupRes)
    public void onGetBuddyOfGroupRes(IMBuddyEvent.IMEvtGetBuddyOfGroupRes getBuddyOfGroupRes) {
        for(GroupCallBack callback : groupCallBacks) {
            if (callback != null) {
                callback.onGetBuddyOfGroup(getBuddyOfGroupRes.mResCode, getBuddyOfGroupRes.mGrpId, getBuddyOfGroupRes.mGrpName, getBuddyOfGroupRes.mBuddy);
            }
        }
    }

}
