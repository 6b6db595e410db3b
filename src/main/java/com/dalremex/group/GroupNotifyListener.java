package com.dalremex.group;

import com.im.listener.IMListener;

import java.util.ArrayList;

/**
 * YYGroup notify Listener.
 */
public interface GroupNotifyListener extends IMListener {

    /**
     * myself joined group.
     * @param gid group id.
     */
    void onMyselfJoin(Long gid);

    /**
     * group members added.
     * @param gid group id.
     * @param addMembers member list.
     */
    void onMembersAdded(Long gid, ArrayList<String> addMembers);

    /**
     * group deleted.
     * @param gid group id.
     * @param opAccount op account.
     */
    void onGroupDeleted(Long gid, String opAccount);

    /**
     * myself leave group.
     * @param gid group id.
     */
    void onMyselfLeave(Long gid);

    /**
     * group members removed.
     * @param gid group id.
     * @param members members.
     */
    void onMembersRemoved(Long gid, ArrayList<String> members);

}
