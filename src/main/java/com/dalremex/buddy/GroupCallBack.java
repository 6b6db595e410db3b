/*
 * Callback for buddy-group operation results. The dispatcher calls the matching method on every
 * registered GroupCallBack and passes the response's result code as the first argument.
 */
package com.dalremex.buddy;

import com.im.listener.IMCallBack;

import java.util.Collection;
import java.util.Map;

/**
 * Registered through BuddyManager's group methods and kept until removeCallBack is called.
 */
public interface GroupCallBack extends IMCallBack {
    /**
     * 创建好友分组回调
     * @param result
     * @param grpId
     * @param grpName
     */
    public void onCreateGroupResult(final int result, final long grpId, final String grpName);

    /** 获取某分组下的好友回调结果*/
    public void onGetBuddyOfGroup(final int ret, final long grpId, final String grpName, final Collection<String> buddys);
    /** 获取分组列表回调结果*/
    public void onGetBuddyGroupList(final int ret, final Map<Long, String> groups);
    /** 添加至分组回调结果*/
    public void onAddToGroupResult(final int result, final long grpId, final String grpName);
    /** 删除分组回调结果*/
    public void onDelGroupResult(final int ret, final long grpId, final String grpName);
    /** 从分组中删除好友回调结果*/
    public void onDelFromGroupResult(final int ret, final long grpId, final String grpName);
    /** 修改分组名回调结果*/
    public void onChangeGroupNameResult(final int ret, final long grpId, final String grpName);
}
