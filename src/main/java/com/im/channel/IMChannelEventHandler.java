/*
 * Turns raw channel events into typed event objects. The constructor builds a table that maps each
 * numeric event type to an event class. onEvent looks up the class, creates an instance through
 * its no-argument constructor, fills it from the body bytes with unmarshall and hands it to the
 * inherited sendEvnt. Codes are grouped by range: 0–10 for IMP2PMsgEvent, the 200s for
 * IMGroupChatEvent, the 300s and 600s for IMGroupInfoEvent, the 400s for IMP2PMediaChatEvent and
 * the 500s for IMBuddyEvent. Unknown codes and reflection failures are only logged, and nothing is
 * dispatched for them.
 */
package com.im.channel;

import com.im.base.EventHandler;
import com.im.base.IMModuleInitData;
import com.im.protocol.channel.IMBuddyEvent;
import com.im.protocol.channel.IMChannelEvent;
import com.im.protocol.channel.IMGroupChatEvent;
import com.im.protocol.channel.IMGroupInfoEvent;
import com.im.protocol.channel.IMP2PMediaChatEvent;
import com.im.protocol.channel.IMP2PMsgEvent;
import com.dalremex.log.ImLogger;

import java.util.TreeMap;

public class IMChannelEventHandler extends EventHandler
{
    private final static String TAG = "ImChannelEventHandler";
    /**
     * The table is keyed by event type and holds classes rather than instances, so every event
     * gets a fresh object. Keys are not contiguous: 202, 316–399, 403–500, 510–549 and 600–601 are
     * absent. A second put with an existing key would replace the earlier class.
     */
    private TreeMap<Integer, Class<? extends IMChannelEvent.IMEvtChannelBase>> mMapProtocol = new TreeMap<Integer, Class<? extends IMChannelEvent.IMEvtChannelBase>>();

    /**
     * The table is filled only here. A new event class needs a put in this constructor, or onEvent
     * will reject its code as invalid.
     */
    public IMChannelEventHandler(IMChannelImpl aImImplBase)
    {
        super(aImImplBase);

        mMapProtocol.put(0, IMP2PMsgEvent.IMEvtSendP2PMsgRes.class);
        mMapProtocol.put(1, IMP2PMsgEvent.IMEvtSendP2PMsgTimeOut.class);
        mMapProtocol.put(2, IMP2PMsgEvent.IMEvtRecvP2PMsg.class);
        mMapProtocol.put(3, IMP2PMsgEvent.IMEvtAskForAppSignature.class);
        mMapProtocol.put(4, IMP2PMsgEvent.IMEvtSendP2PMsgResWithSign.class);
        mMapProtocol.put(5,
                         IMP2PMsgEvent.IMEvtGetImageUploadHttpToken.class);
        mMapProtocol.put(6, IMP2PMsgEvent.IMEvtRecvP2PMsg2.class);
        mMapProtocol.put(7, IMP2PMsgEvent.IMEvtMultiSendMsgRes.class);
        mMapProtocol.put(8, IMP2PMsgEvent.IMEvtRecvAppSysMsg.class);
        mMapProtocol.put(9, IMP2PMsgEvent.IMEvtPullSysMsgRes.class);
        mMapProtocol.put(10, IMP2PMsgEvent.IMEvtPullHistoryP2PMsg.class);

        mMapProtocol.put(200, IMGroupChatEvent.IMEvtSendGroupChatMsgRes.class);
        mMapProtocol.put(201, IMGroupChatEvent.IMEvtRecvGroupChatMsg.class);
        mMapProtocol.put(203, IMGroupChatEvent.IMEvtRecvChatRoomMsg.class);

        mMapProtocol.put(400, IMP2PMediaChatEvent.IMEvtMediaLoginDataRes.class);
        mMapProtocol.put(401, IMP2PMediaChatEvent.IMEvtMediaLoginDataFailed.class);
        mMapProtocol.put(402, IMP2PMediaChatEvent.IMEvtMediaPeerNotify.class);

        mMapProtocol.put(300, IMGroupInfoEvent.IMEvtGetMyGroupListRes.class);
        mMapProtocol.put(301, IMGroupInfoEvent.IMEvtGetGroupMemberListRes.class);
        mMapProtocol.put(302, IMGroupInfoEvent.IMEvtGroupOpNewGroupNotify.class);
        mMapProtocol.put(303, IMGroupInfoEvent.IMEvtGroupOpDelGroupNotify.class);
        mMapProtocol.put(304, IMGroupInfoEvent.IMEvtGroupOpCommNotify.class);
        mMapProtocol.put(305, IMGroupInfoEvent.IMEvtGroupOpAddMemberNotify.class);
        mMapProtocol.put(306, IMGroupInfoEvent.IMEvtGroupOpDelMemberNotify.class);
        mMapProtocol.put(307, IMGroupInfoEvent.IMEvtGroupNewGroupRes.class);
        mMapProtocol.put(308, IMGroupInfoEvent.IMEvtGroupDelGroupRes.class);
        mMapProtocol.put(309, IMGroupInfoEvent.IMEvtGroupAddMemberInvRes.class);
        mMapProtocol.put(310, IMGroupInfoEvent.IMEvtGroupDelMemberRes.class);
        mMapProtocol.put(311, IMGroupInfoEvent.IMEvtGroupAgreeJoinRes.class);
        mMapProtocol.put(312, IMGroupInfoEvent.IMEvtGroupOpMyselfJoinNotify.class);
        mMapProtocol.put(313, IMGroupInfoEvent.IMEvtGroupOpMyselfLeaveNotify.class);
        mMapProtocol.put(314, IMGroupInfoEvent.IMEvtGroupInfoRes.class);
        mMapProtocol.put(315, IMGroupInfoEvent.IMEvtQuitGroupRes.class);

        mMapProtocol.put(602, IMGroupInfoEvent.IMEvtGetChatRoomOnlineUserCountRes.class);
        mMapProtocol.put(603, IMGroupInfoEvent.IMEvtJoinChatRoomRes.class);
        mMapProtocol.put(605, IMGroupInfoEvent.IMEvtGetChatRoomInfoRes.class);
        // TreeMap orders entries by key, so putting 605 before 604 has no effect on lookups or
        // ordering.
        mMapProtocol.put(604, IMGroupInfoEvent.IMEvtQuitChatRoomRes.class);
        mMapProtocol.put(606, IMGroupInfoEvent.IMEvtGetChatRoomMembersRes.class);
        mMapProtocol.put(607, IMGroupInfoEvent.IMEvtChatRoomMemberStateChange.class);

        mMapProtocol.put(501, IMBuddyEvent.IMEvtPeerListRes.class);
        mMapProtocol.put(502, IMBuddyEvent.IMEvtUpdatePeerRemarkRes.class);

        mMapProtocol.put(503, IMBuddyEvent.IMEvtPeerAddServerAck.class);
        mMapProtocol.put(504, IMBuddyEvent.IMEvtPeerAddResServerAck.class);
        mMapProtocol.put(505, IMBuddyEvent.IMEvtPeerDelServerAck.class);

        mMapProtocol.put(506, IMBuddyEvent.IMEvtPeerAddResponseNtfy.class);
        mMapProtocol.put(507, IMBuddyEvent.IMEvtPeerNewNtfy.class);
        mMapProtocol.put(508, IMBuddyEvent.IMEvtPeerAddReqNtfy.class);
        mMapProtocol.put(509, IMBuddyEvent.IMEvtPeerDelReqNtfy.class);

        mMapProtocol.put(550, IMBuddyEvent.IMEvtCreateBuddyGroupRes.class);
        mMapProtocol.put(551, IMBuddyEvent.IMEvtAddBuddyToGroupRes.class);
        mMapProtocol.put(552, IMBuddyEvent.IMEvtDelBuddyGroupRes.class);
        mMapProtocol.put(553, IMBuddyEvent.IMEvtDelBuddyOfGroupRes.class);
        mMapProtocol.put(554, IMBuddyEvent.IMEvtChangeBuddyGroupNameRes.class);
        mMapProtocol.put(555, IMBuddyEvent.IMEvtGetBuddyGroupListRes.class);
        mMapProtocol.put(556, IMBuddyEvent.IMEvtGetBuddyOfGroupRes.class);
    }

    @Override
    public void onEvent(int eType, byte[] body)
    {
        try
        {
            Class<? extends IMChannelEvent.IMEvtChannelBase> cls = mMapProtocol.get(eType);
            // get returns null for a code with no entry. That case is logged as an error and the
            // body is discarded.
            if (cls == null)
            {
                ImLogger.e(IMModuleInitData.getInstance().IMMODULE_TAG, "invalid index = " + eType);
            }
            else
            {
                // newInstance needs each registered class to have an accessible no-argument
                // constructor. Otherwise one of the two reflection exceptions below is caught and
                // the event is dropped.
                IMChannelEvent.IMEvtChannelBase evt = cls.newInstance();
                // The object is filled from body before dispatch, so receivers get a decoded
                // event. Only the two reflection exceptions are caught here, so any runtime
                // exception from unmarshall or sendEvnt leaves this method.
                evt.unmarshall(body);
                sendEvnt(evt);
            }
        }
        catch (InstantiationException e)
        {
            // Reflection failures are logged at debug level with the event type, while an unknown
            // code is logged at error level.
            ImLogger.d(IMModuleInitData.getInstance().IMMODULE_TAG, "InstantiationException: eType=%d", eType);
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            ImLogger.d(IMModuleInitData.getInstance().IMMODULE_TAG, "IllegalAccessException: eType=%d", eType);
            e.printStackTrace();
        }
    }
}
