/*
 * Fans group protocol events out to registered client objects. Each method marked @MessageHandler
 * names the channel message it handles, takes the parsed event packet and passes its fields to
 * every member of one of three copy-on-write sets. Info callbacks get list, member and info
 * responses; operation callbacks get new-group, delete-group, add-member-invite, delete-member and
 * quit responses; notify listeners get pushed deletion, membership, join and leave events.
 * Registration sorts objects by the interfaces they implement at runtime, and nothing is removed
 * after delivery, so an object keeps receiving events until removeCallBack or removeListener is
 * called.
 */
package com.dalremex.group;

import com.im.listener.IMCallBack;
import com.im.listener.IMListener;
import com.im.mobile.IMMessageHandler;
import com.im.mobile.YYHandler;
import com.im.protocol.channel.IMGroupInfoEvent;

import java.util.concurrent.CopyOnWriteArraySet;

public class GroupInfoDispatcher extends YYHandler
{
    /**
     * Created lazily by getInstance on first use; every registration below lives on this one
     * shared object.
     */
    public static GroupInfoDispatcher instance = null;
    /**
     * Receives list, member-list and group-info responses. Copy-on-write sets ignore a second add
     * of an equal object, and they let the dispatch loops iterate over a snapshot while other
     * threads register or unregister.
     */
    private CopyOnWriteArraySet<GroupInfoCallBack> groupListCallBacks = new CopyOnWriteArraySet<GroupInfoCallBack>();
    /**
     * Receives pushed notices about group deletion, membership changes and the current user
     * joining or leaving.
     */
    private CopyOnWriteArraySet<GroupNotifyListener> listeners = new CopyOnWriteArraySet<GroupNotifyListener>();
    /**
     * Receives responses to new-group, delete-group, member-invite, member-delete and quit
     * requests.
     */
    private CopyOnWriteArraySet<GroupOpCallBack> groupOpCallBacks = new CopyOnWriteArraySet<GroupOpCallBack>();

    /**
     * 获取单例
     */
    public static GroupInfoDispatcher getInstance()
    {
        // The instance is built on the first call and reused afterwards.
        if (instance == null)
        {
            instance = new GroupInfoDispatcher();
        }
        return instance;
    }

    public void addListener(IMListener listener)
    {
        // Listeners that are not GroupNotifyListener are silently ignored; Class.isInstance
        // returns false for null, so a null listener is never stored.
        if (GroupNotifyListener.class.isInstance(listener))
        {
            listeners.add((GroupNotifyListener) listener);
        }
    }

    public void removeListener(IMListener listener)
    {
        if (GroupNotifyListener.class.isInstance(listener))
        {
            listeners.remove((GroupNotifyListener) listener);
        }
    }

    /**
     * The two checks are independent rather than else-if, so an object implementing both callback
     * interfaces is registered in both sets and receives both kinds of response.
     */
    public void addCallBack(IMCallBack callBack)
    {
        if (GroupOpCallBack.class.isInstance(callBack))
        {
            groupOpCallBacks.add((GroupOpCallBack) callBack);
        }
        if (GroupInfoCallBack.class.isInstance(callBack))
        {
            groupListCallBacks.add((GroupInfoCallBack) callBack);
        }
    }

    /**
     * Mirrors addCallBack by removing the object from each set whose interface it implements;
     * removing an object that is not registered does nothing.
     */
    public void removeCallBack(IMCallBack callBack)
    {
        if (GroupOpCallBack.class.isInstance(callBack))
        {
            groupOpCallBacks.remove((GroupOpCallBack) callBack);
        }
        if (GroupInfoCallBack.class.isInstance(callBack))
        {
            groupListCallBacks.remove((GroupInfoCallBack) callBack);
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGetMyGroupListRes)
    public void onMyGroupList(IMGroupInfoEvent.IMEvtGetMyGroupListRes pkt)
    {
        // Every registered info callback gets every list response, not only the one whose request
        // caused it, and stays registered afterwards; the loop sees the set as it was when
        // iteration began.
        for (GroupInfoCallBack groupListCallBack : groupListCallBacks)
        {
            if (groupListCallBack != null)
            {
                groupListCallBack.onMyGroupList(pkt.mResCode,
                        pkt.mMyGroupIDList);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGetGroupMemberListRes)
    public void onGroupMemberList(IMGroupInfoEvent.IMEvtGetGroupMemberListRes pkt)
    {
        for (GroupInfoCallBack groupListCallBack : groupListCallBacks)
        {
            if (groupListCallBack != null)
            {
                groupListCallBack.onGroupMemberList(pkt.mResCode, pkt.mGid, pkt.mAccs);
            }
        }
    }

    /**
     * Forwards the push to every listener in the set at the start of the loop.
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGroupOpDelGroupNotify)
    public void onGroupDeletedNotify(IMGroupInfoEvent.IMEvtGroupOpDelGroupNotify pkt)
    {
        for (GroupNotifyListener listener : listeners)
        {
            if (listener != null)
            {
                listener.onGroupDeleted(pkt.mGid, pkt.mOpAccount);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGroupOpAddMemberNotify)
    public void onMembersAddedNotify(IMGroupInfoEvent.IMEvtGroupOpAddMemberNotify pkt)
    {
        for (GroupNotifyListener listener : listeners)
        {
            if (listener != null)
            {
                listener.onMembersAdded(pkt.mGid, pkt.mAddMembers);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGroupOpDelMemberNotify)
    public void onMembersRemovedNotify(IMGroupInfoEvent.IMEvtGroupOpDelMemberNotify pkt)
    {
        for (GroupNotifyListener listener : listeners)
        {
            if (listener != null)
            {
                listener.onMembersRemoved(pkt.mGid, pkt.mAddMembers);
            }
        }
    }

    /**
     * onNewGroup takes the name, then the gid, then the result code, unlike the info callbacks,
     * which put the result code first; the arguments must follow the interface's order exactly.
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGroupNewGroupRes)
    public void onNewGroup(IMGroupInfoEvent.IMEvtGroupNewGroupRes pkt)
    {
        for (GroupOpCallBack groupOpCallBack : groupOpCallBacks)
        {
            if (groupOpCallBack != null)
            {
                groupOpCallBack.onNewGroup(pkt.mGrpName, pkt.mGid, pkt.mResCode);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGroupDelGroupRes)
    public void onDelGroup(IMGroupInfoEvent.IMEvtGroupDelGroupRes pkt)
    {
        for (GroupOpCallBack groupOpCallBack : groupOpCallBacks)
        {
            if (groupOpCallBack != null)
            {
                groupOpCallBack.onDelGroup(pkt.mGid, pkt.mResCode);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGroupAddMemberInvRes)
    public void onAddMemberInvite(IMGroupInfoEvent.IMEvtGroupAddMemberInvRes pkt)
    {
        for (GroupOpCallBack groupOpCallBack : groupOpCallBacks)
        {
            if (groupOpCallBack != null)
            {
                groupOpCallBack.onAddMemberInvite(pkt.mGid, pkt.mResCode);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGroupDelMemberRes)
    public void onDelMember(IMGroupInfoEvent.IMEvtGroupDelMemberRes pkt)
    {
        for (GroupOpCallBack groupOpCallBack : groupOpCallBacks)
        {
            if (groupOpCallBack != null)
            {
                groupOpCallBack.onDelMember(pkt.mGid, pkt.mResCode);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGroupOpMyselfJoinNotify)
    public void onMyselfJoinNotify(IMGroupInfoEvent.IMEvtGroupOpMyselfJoinNotify pkt)
    {
        for (GroupNotifyListener listener : listeners)
        {
            if (listener != null)
            {
                // Join and leave notices carry only the group id.
                listener.onMyselfJoin(pkt.mGid);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGroupOpMyselfLeaveNotify)
    public void onMyselfLeaveNotify(IMGroupInfoEvent.IMEvtGroupOpMyselfLeaveNotify pkt)
    {
        for (GroupNotifyListener listener : listeners)
        {
            if (listener != null)
            {
                listener.onMyselfLeave(pkt.mGid);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGroupInfoRes)
    public void onGroupInfo(IMGroupInfoEvent.IMEvtGroupInfoRes pkt)
    {
        for (GroupInfoCallBack groupListCallBack : groupListCallBacks)
        {
            if (groupListCallBack != null)
            {
                // The eight packet fields map by position to onGroupInfo's parameters: result
                // code, gid, type, creator, owner, member limit, name and description.
                groupListCallBack.onGroupInfo(pkt.mResCode, pkt.mGid, pkt.mGrpType, pkt.mCreaterUID, pkt.mOwnerUID,
                        pkt.mMemberSizeLimit, pkt.mGroupName, pkt.mGroupDisc);
            }
        }
    }

    /**
     * Quit responses go to the operation callbacks, like the responses for new-group,
     * delete-group, invite and member delete.
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGroupQuitRes)
    public void onQuitGroup(IMGroupInfoEvent.IMEvtQuitGroupRes pkt)
    {
        for (GroupOpCallBack groupOpCallBack : groupOpCallBacks)
        {
            if (groupOpCallBack != null)
            {
                groupOpCallBack.onQuitGroup(pkt.mGid, pkt.mResCode);
            }
        }
    }


}
