/*
 * Public entry point for buddy and buddy-group operations. Each operation registers the caller's
 * callback with the shared BuddyDispatcher, then builds a request object and sends it through the
 * login module of IIMProtoMgr. The response arrives later at the dispatcher, which calls back
 * asynchronously. Peer and group callbacks stay registered after a response, so they also receive
 * responses to later requests. Answers to an add request use one-shot callbacks keyed by peer.
 */
package com.dalremex.buddy;

import com.im.base.IIMProtoMgr;
import com.im.listener.IMCallBack;
import com.im.listener.IMListener;
import com.im.mobile.YYHandler;
import com.im.outlet.IManager;
import com.im.protocol.channel.IMBuddyRequest;
import com.im.protocol.login.IMLoginRequest;
import com.dalremex.common.ImageData;

import java.util.Collection;

public class BuddyManager implements IManager {
    private static BuddyManager instance = null;

    @Override
    public synchronized YYHandler getHandler() {
        return BuddyDispatcher.getInstance();
    }

    /**
     * Creation and the module request both run under the class lock. The request is sent only on
     * the call that creates the instance.
     */
    public static BuddyManager getInstance() {
        synchronized (BuddyManager.class) {
            if (instance == null) {
                instance = new BuddyManager();
                // 设置需要使用的服务
                IMLoginRequest.IMReqSetUseModule setMod = new IMLoginRequest.IMReqSetUseModule(2);
                IIMProtoMgr.instance().getLogin().sendRequest(setMod);
            }
            return instance;
        }
    }

    /**
     * 构造函数
     */
    private BuddyManager() {
    }

    public void addListener(IMListener listener) {
        BuddyDispatcher.getInstance().addListener(listener);
    }

    public void removeListener(IMListener listener) {
        BuddyDispatcher.getInstance().removeListener(listener);
    }

    /**
     * Private; callers register implicitly through the request methods below.
     */
    private void addCallBack(IMCallBack callBack) {
        BuddyDispatcher.getInstance().addCallBack(callBack);
    }
    public void removeCallBack(IMCallBack callBack) {
        BuddyDispatcher.getInstance().removeCallBack(callBack);
    }

    private void addCallBackByType(int callBackType, IMCallBack callBack) {
        BuddyDispatcher.getInstance().addCallBackByType(callBackType, callBack);
    }

    private void removeCallBackByType(int callBackType, IMCallBack callBack) {
        BuddyDispatcher.getInstance().removeCallBackByType(callBackType, callBack);
    }

    /**
     * The argument order differs from the dispatcher method, which takes the key first.
     */
    private void addCallBackByKey(int callBackType, String key, IMCallBack callBack) {
        BuddyDispatcher.getInstance().addCallBackByKey(key, callBackType, callBack);
    }

    /**
     * 读取好友列表和好友备注名等信息
     */
    public void requestPeerList(PeerCallBack callBack) {
        // removeCallBack also drops the object from the add and delete sets if it implements
        // PeerAddCallBack. After this pair the object is left only in the peer and group sets. The
        // set would already ignore a duplicate add.
        removeCallBack(callBack);
        addCallBack(callBack);

        IMBuddyRequest.IMReqGetPeerList getPeerList = new IMBuddyRequest.IMReqGetPeerList();
        IIMProtoMgr.instance().getLogin().sendRequest(getPeerList);
    }

    /** 更新好友备注名*/
    public void updatePeerRemark(String peer, String remark, PeerCallBack callBack) {
        removeCallBack(callBack);
        addCallBack(callBack);

        IMBuddyRequest.IMReqUpdatePeerRemark updatePeerRemark = new IMBuddyRequest.IMReqUpdatePeerRemark(peer, remark);
        IIMProtoMgr.instance().getLogin().sendRequest(updatePeerRemark);
    }

    /**
     * 添加好友
     */
    public void addPeer(String peer, String nick, String desc, ImageData portrait, PeerAddCallBack callBack) {
        // Type 1 puts the callback in the broadcast add set, where it also receives acks for other
        // peers' add requests.
        removeCallBackByType(1, callBack);
        addCallBackByType(1, callBack);
        IMBuddyRequest.IMReqAddPeerReq addPeer;
        // portrait and portrait.name must be non-null or this throws NullPointerException. The
        // name is encoded with the platform default charset.
        addPeer = new IMBuddyRequest.IMReqAddPeerReq(peer, nick, portrait.bytes, portrait.timestamp, portrait.name.getBytes(), desc);
        IIMProtoMgr.instance().getLogin().sendRequest(addPeer);
    }

    /**
     * 添加好友请求应答,同意
     */
    public void acceptPeerAdd(String peer, PeerAddCallBack callBack) {
        // Keyed type 1 stores the callback under this peer, replacing any earlier one. It is
        // called once, when the ack for this peer arrives.
        addCallBackByKey(1, peer, callBack);
        IMBuddyRequest.IMReqResponseAddPeer resAddPeer;
        // Response code 0 accepts the request.
        resAddPeer = new IMBuddyRequest.IMReqResponseAddPeer(0, peer);
        IIMProtoMgr.instance().getLogin().sendRequest(resAddPeer);
    }

    /**
     * 添加好友请求应答，拒绝
     */
    public void rejectPeerAdd(String peer, PeerAddCallBack callBack) {
        // Keyed type 2 uses the separate delete map, but the same ack handler calls it.
        addCallBackByKey(2, peer, callBack);
        IMBuddyRequest.IMReqResponseAddPeer resAddPeer;
        // Response code 1 rejects the request.
        resAddPeer = new IMBuddyRequest.IMReqResponseAddPeer(1, peer);
        IIMProtoMgr.instance().getLogin().sendRequest(resAddPeer);
    }

    /**
     * 删除好友，如果不想看到回调，callback = null
     */
    public void deletePeer(String peer, boolean isBid, PeerAddCallBack callBack) {
        // With a null callback neither call stores anything, because isInstance(null) is false,
        // and the request is still sent.
        removeCallBackByType(3, callBack);
        addCallBackByType(3, callBack);
        IMBuddyRequest.IMReqDelPeerReq delPeer;
        delPeer = new IMBuddyRequest.IMReqDelPeerReq(isBid, peer);
        IIMProtoMgr.instance().getLogin().sendRequest(delPeer);
    }

    /**
     * 确认被添加为好友
     */
    public void confirmPeerAdd(String peer) {
        // No callback is registered, so no caller is notified of the outcome.
        IMBuddyRequest.IMReqConfirmResponseReq confirmRes;
        confirmRes = new IMBuddyRequest.IMReqConfirmResponseReq(peer);
        IIMProtoMgr.instance().getLogin().sendRequest(confirmRes);
    }

    /**
     * 创建分组
     */
    public void createBuddyGroup(String name, GroupCallBack callBack) {
        // Each group method registers the same way. The callback receives every kind of group
        // response, not only the one for this request.
        removeCallBack(callBack);
        addCallBack(callBack);

        IMBuddyRequest.IMReqCreateBuddyGroupReq createBuddyGroup = new IMBuddyRequest.IMReqCreateBuddyGroupReq(name);
        IIMProtoMgr.instance().getLogin().sendRequest(createBuddyGroup);
    }

    /** 添加到好友分组*/
    public void addBuddyToGroup(String grpName, long grpId, Collection<String> addGroup, GroupCallBack callBack) {
        removeCallBack(callBack);
        addCallBack(callBack);

        IMBuddyRequest.IMReqAddBuddyToGroupReq reqAddBuddyToGroup = new IMBuddyRequest.IMReqAddBuddyToGroupReq(grpId, grpName, addGroup);
        IIMProtoMgr.instance().getLogin().sendRequest(reqAddBuddyToGroup);
    }

    public void deleteBuddyGroup(String grpName, long grpId, GroupCallBack callBack) {
        removeCallBack(callBack);
        addCallBack(callBack);

        IMBuddyRequest.IMReqDelBuddyGroupReq reqDelBuddyGroup = new IMBuddyRequest.IMReqDelBuddyGroupReq(grpId, grpName);
        IIMProtoMgr.instance().getLogin().sendRequest(reqDelBuddyGroup);
    }

    /** 从分组中删除好友*/
    public void deleteBuddyOfGroup(String grpName, long grpId, Collection<String> buddies, GroupCallBack callBack) {
        removeCallBack(callBack);
        addCallBack(callBack);

        IMBuddyRequest.IMReqDelBuddyOfGroupReq delBuddyOfGroup = new IMBuddyRequest.IMReqDelBuddyOfGroupReq(grpId, grpName, buddies);
        IIMProtoMgr.instance().getLogin().sendRequest(delBuddyOfGroup);
    }

    /** 更改分组名称*/
    public void changeBuddyGroupName(String grpName,long grpId, String newName, GroupCallBack callBack) {
        removeCallBack(callBack);
        addCallBack(callBack);

        IMBuddyRequest.IMReqChangeBuddyGroupNameReq changeBuddyGroupName = new IMBuddyRequest.IMReqChangeBuddyGroupNameReq(grpId, grpName, newName);
        IIMProtoMgr.instance().getLogin().sendRequest(changeBuddyGroupName);
    }

    public void getBuddyGroupList(GroupCallBack callBack) {
        removeCallBack(callBack);
        addCallBack(callBack);

        IMBuddyRequest.IMReqGetBuddyGroupListReq reqGetBuddyGroupListReq = new IMBuddyRequest.IMReqGetBuddyGroupListReq();
        IIMProtoMgr.instance().getLogin().sendRequest(reqGetBuddyGroupListReq);
    }

    public void getBuddyOfGroup(String grpName, long grpId, GroupCallBack callBack) {
        removeCallBack(callBack);
        addCallBack(callBack);

        IMBuddyRequest.IMReqGetBuddyOfGroupReq getBuddyOfGroup = new IMBuddyRequest.IMReqGetBuddyOfGroupReq(grpId, grpName);
        IIMProtoMgr.instance().getLogin().sendRequest(getBuddyOfGroup);
    }
}
