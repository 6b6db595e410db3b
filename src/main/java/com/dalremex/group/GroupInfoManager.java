package com.dalremex.group;

import com.im.base.IIMProtoMgr;
import com.im.listener.IMCallBack;
import com.im.listener.IMListener;
import com.im.mobile.YYHandler;
import com.im.outlet.IManager;
import com.im.protocol.channel.IMGroupInfoRequest;
import com.im.protocol.login.IMLoginRequest;
import com.dalremex.common.ImageData;

import java.util.ArrayList;

/**
 * Entry point for group requests. Each call registers the callback given, then sends the request
 * on the channel link.
 */
public class GroupInfoManager implements IManager
{
    private static GroupInfoManager instance = null;

    @Override
    public synchronized YYHandler getHandler()
    {
        // The cast restates the declared type; the dispatcher is already a YYHandler.
        return (YYHandler) GroupInfoDispatcher.getInstance();
    }

    /**
     * The first creation also tells the login link to use module 1. That request is sent once per
     * process, inside the lock.
     */
    public static GroupInfoManager getInstance()
    {
        synchronized(GroupInfoManager.class)
        {
            if(instance == null)
            {
                instance = new GroupInfoManager();
                // Sent while holding the class lock, so concurrent first callers wait until it has
                // been issued.
                IMLoginRequest.IMReqSetUseModule req = new IMLoginRequest.IMReqSetUseModule(1);
                IIMProtoMgr.instance().getLogin().sendRequest(req);

            }
            return instance;
        }
    }

    private GroupInfoManager()
    {
    }
    public void addListener(IMListener groupListener)
    {
        GroupInfoDispatcher.getInstance().addListener(groupListener);
    }

    public void removeListener(IMListener groupListener)
    {
        GroupInfoDispatcher.getInstance().removeListener(groupListener);
    }


    /**
     * Callbacks stay registered after their response arrives. They keep receiving later broadcasts
     * until unregisterCallBack is called.
     */
    private void registerCallBack(IMCallBack callBack)
    {
        GroupInfoDispatcher.getInstance().addCallBack(callBack);
    }
    public void unregisterCallBack(IMCallBack callBack)
    {
        GroupInfoDispatcher.getInstance().removeCallBack(callBack);
    }

    public void getMyGroupList(GroupInfoCallBack callBack)
    {
        // Removing before adding keeps the callback from sitting in a set twice. With sets, add
        // alone would already do that; the remove-then-add pair is harmless.
        this.unregisterCallBack(callBack);
        this.registerCallBack(callBack);

        IMGroupInfoRequest.IMReqMyGroupList pkt = new IMGroupInfoRequest.IMReqMyGroupList();
        IIMProtoMgr.instance().getChannel().sendRequest(pkt);

    }

    public void getGroupMemberList(Long gid, GroupInfoCallBack callBack)
    {
        this.unregisterCallBack(callBack);
        this.registerCallBack(callBack);

        IMGroupInfoRequest.IMReqGroupMemberList pkt = new IMGroupInfoRequest.IMReqGroupMemberList(gid);
        IIMProtoMgr.instance().getChannel().sendRequest(pkt);

    }

    /** 发送组的信息 获取组信息
     * @param bizGid  组的yyid
     * @param callBack 　回调函数 GroupInfoCallBack
     *    public void onGroupInfo(int resCode, Long gid,
     *      int grpType,             组类型
     *     Long creatorId,       创建者的ID
     *     Long ownerId,        拥有者的ID
     *     int MemberSizeLimit, 最大人数限制
     *     String groupName,    组名称
     *     String groupDesc)   组的描述
     */
    public void getGroupInfo(long bizGid, GroupInfoCallBack callBack)
    {
        this.unregisterCallBack(callBack);
        this.registerCallBack(callBack);
        IMGroupInfoRequest.IMReqGetGroupInfo pkt = new IMGroupInfoRequest.IMReqGetGroupInfo(bizGid);
        IIMProtoMgr.instance().getChannel().sendRequest(pkt);

    }

    /** 创建讨论组
     * @param groupImageData 组的头像
     * @param grpType 创建的组的类型
     * @param memberSizeLimit　最大人数限制
     * @param groupName 组的名称
     * @param groupDesc 组的描述
     * @param callBack 　GroupOpCallBack
     *     public void onNewGroup(String groupName, Long gid, int resCode)
     *
     */
    public void createGroup(ImageData groupImageData,
            int grpType,
            int memberSizeLimit,
            String groupName,
            String groupDesc,
            GroupOpCallBack callBack)
    {
        this.unregisterCallBack(callBack);
        this.registerCallBack(callBack);
        // groupImageData must be non-null; its fields are read directly.
        IMGroupInfoRequest.IMReqCreateGroup pkt = new IMGroupInfoRequest.IMReqCreateGroup(grpType, memberSizeLimit,
         groupName, groupDesc, groupImageData.bytes, groupImageData.timestamp,groupImageData.name);
        IIMProtoMgr.instance().getChannel().sendRequest(pkt);

    }

    /** 解散讨论组
     * @param groupImageData 组的头像
     * @param bizGid　组的ID
     * @param callBack 　GroupOpCallBack
     *     public void onDelGroup(Long gid, int resCode)
     *
     */
    public void dismissGroup(ImageData groupImageData,
            long bizGid,
            GroupOpCallBack callBack)
    {

        this.unregisterCallBack(callBack);
        this.registerCallBack(callBack);
        // groupImageData is dereferenced, so a null image makes this throw before anything is
        // sent.
        IMGroupInfoRequest.IMReqDismissGroup pkt = new IMGroupInfoRequest.IMReqDismissGroup(bizGid, groupImageData.bytes, groupImageData.timestamp, groupImageData.name);
        IIMProtoMgr.instance().getChannel().sendRequest(pkt);

    }
    /**
     * 拉人到组里
     * @param groupImageData 组的头像
     * @param groupId　群的ID
     * @param members　拉进去的用户ID列表
     * @param callBack 　GroupOpCallBack
         public void onAddMemberInvite(Long gid, int resCode)
     *
     */
    public void inviteToGroup(ImageData groupImageData,
            long groupId,
            ArrayList<String> members,
            GroupOpCallBack callBack)
    {
        this.unregisterCallBack(callBack);
        this.registerCallBack(callBack);
        IMGroupInfoRequest.IMReqInviteToGroup pkt = new IMGroupInfoRequest.IMReqInviteToGroup(groupId, groupImageData.bytes,
                groupImageData.timestamp, groupImageData.name, members);
        IIMProtoMgr.instance().getChannel().sendRequest(pkt);

    }

    /** 从群中踢人
     * @param groupImageData 组的头像
     * @param groupId 群的ID
     * @param members　踢出对象ID列表
     * @param reason 踢出的理由
     * @param callBack 　GroupOpCallBack
         public void onDelMember(Long gid, int resCode)
     *
     */
    public void kickFromGroup(ImageData groupImageData, long groupId, ArrayList<String> members, String reason, GroupOpCallBack callBack)
    {
        this.unregisterCallBack(callBack);
        this.registerCallBack(callBack);
        IMGroupInfoRequest.IMReqKickFromGroup pkt = new IMGroupInfoRequest.IMReqKickFromGroup(groupId,
                groupImageData.bytes, groupImageData.timestamp,groupImageData.name, members, reason );
        IIMProtoMgr.instance().getChannel().sendRequest(pkt);
    }

    /** 离开讨论组
     * @param groupId 群的ID
     * @param reason  离开的理由
     * @param callBack 　GroupOpCallBack
         public void onQuitGroup(Long gid, int resCode)
     *
     */
    public void leaveGroup(long groupId,
            String reason,
            GroupOpCallBack callBack)
    {
        this.unregisterCallBack(callBack);
        this.registerCallBack(callBack);
        IMGroupInfoRequest.IMReqLeaveGroup pkt = new IMGroupInfoRequest.IMReqLeaveGroup(groupId, reason);
        IIMProtoMgr.instance().getChannel().sendRequest(pkt);
    }
}
