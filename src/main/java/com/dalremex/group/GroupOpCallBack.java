package com.dalremex.group;

import com.im.listener.IMCallBack;

/**
 * YYGroup operation Call Back.
 */
public interface GroupOpCallBack extends IMCallBack {


    /**
     * new Group response.
     * @param groupName group name,
     * @param gid group id.
     * @param resCode result code.
     */
    void onNewGroup(String groupName, Long gid, int resCode);


    /**
     * Del group response.
     * @param gid group id.
     * @param resCode result code.
     */
    void onDelGroup(Long gid, int resCode);


    /**
     * Add member invite response.
     * @param gid group id.
     * @param resCode result code.
     */
    void onAddMemberInvite(Long gid, int resCode);

    /**
     * Del member response.
     * @param gid group id.
     * @param resCode result code.
     */
    void onDelMember(Long gid, int resCode);

    /**
     * Quit response.
     * @param gid group id.
     * @param resCode result code.
     */
    void onQuitGroup(Long gid, int resCode);
}
