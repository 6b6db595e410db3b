package com.dalremex.group;

import com.im.listener.IMCallBack;

import java.util.ArrayList;
import java.util.Map;

/**
 * YYGroupInfo Call Back.
 */
public interface GroupInfoCallBack extends IMCallBack {

    /**
     * my group list.
     * @param resCode result code.
     * @param myGroupIDList group id list.
     */
    public void onMyGroupList(int resCode, Map<Long, Integer> myGroupIDList);


    /**
     * group member list.
     * @param resCode result code.
     * @param gid group id.
     * @param accs accounts.
     */
    public void onGroupMemberList(int resCode, Long gid, ArrayList<String> accs);

    /**
     * group info response.
     * @param resCode result code.
     * @param gid group id.
     * @param groupType group type.
     * @param createrUid creator uid.
     * @param ownerUid owner uid.
     * @param memberSizeLimit limit.
     * @param groupName group name.
     * @param groupDisc group disc.
     */
    public void onGroupInfo(int resCode, Long gid, int groupType,
                            Long createrUid, Long ownerUid,
                            int memberSizeLimit, String groupName,
                            String groupDisc);
}
