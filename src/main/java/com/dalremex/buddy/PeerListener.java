/*
 * Listener for buddy notifications. The dispatcher calls it once per item in a notification. For
 * add responses only codes 0 and 1 reach the accept and reject methods.
 */
package com.dalremex.buddy;

import com.im.listener.IMListener;

public interface PeerListener extends IMListener {
    /** 接受到添加好友请求 */
    public void onPeerAddRequest(final String peerNum, final String nickName, final String details);
    /** 删除好友请求 */
    public void onPeerDelRequest(final String peerNum, final boolean isBlock);
     /** 对方同意添加 */
    public void onPeerAddAccepted(final String peerNum);
    /** 对方拒绝添加 */
    public void onPeerAddRejected(final String peerNum);
    /** 新好友 */
    public void onPeerNew(final String peerNum);
}
